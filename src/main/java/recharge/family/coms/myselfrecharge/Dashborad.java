/*
 * Shows a dashboard screen of image tiles, each opening another activity with a slide-in
 * animation, and displays the user's balance. `onCreateView` reads the stored username, binds the
 * tiles and attaches their listeners, then starts `GetMasterBalance`. When that task finishes it
 * starts `GetBalance`. `GetBalance` then shows the wallet amount from its own response with the
 * integer master balance added. Both tasks share the balance text and the progress bar, and each
 * hides the text while it runs.
 */
package recharge.family.coms.myselfrecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;

/**
 * The inner task classes are non-static, so each running task holds this fragment and its views,
 * and every callback calls `getActivity()` or touches views bound in `onCreateView`.
 */
public class Dashborad extends Fragment{
	
	// widget	
	ImageView mMobilereCharge;
	ImageView mPostPaid;
	ImageView mDTHRecharge;
	ImageView mDataCard;
	ImageView mElectricityBill;
	ImageView mInsuranceBill;
	ImageView mDTHConnection;
	ImageView mTravelBooking;
	ImageView mContactUs;
	ImageView mMoneyTrasfer;
	ImageView mLogout;
	/**
	 * This field binds the same `money_transfer` view as `mMoneyTrasfer`; the click listener is
	 * attached through this field.
	 */
	ImageView mMoneyTransfer;
	ImageView mMybalance;
	ImageView mOurBank;
	ImageView mAddTicket;
	ImageView mLastTransaction;
	ImageView mAccountReport;
    ImageView mTransferPayment;
    ImageView mPanCard,mBusinessPlan,mAddUser;
    ImageView mPaymentReq;
	TextView mBalance;
	DrawerLayout mDrawerLayout;
	ImageView mMenu;
	/**
	 * This field binds the same `logout` view as `mLogout`; the sign-out listener is attached
	 * through this field.
	 */
	ImageView mSignOut;
	ImageView mIncomeLevel;
	/**
	 * This is read once when the view is created and is sent as the `username` parameter by both
	 * balance tasks; it is the empty string when nothing is stored.
	 */
	String mUserName;
	
		/**
		 * Both tasks use this bar: each task's `onPreExecute` shows it and its `onPostExecute`
		 * hides it.
		 */
		ProgressBar mProgress;
		
		// preference
		SharedPreferences mPreference;
		//Master Balance
		int mMasterBalance = 0;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.dashboard, container, false);	
		
		// The preferences must be loaded before the username is read; the sign-out handler reuses
		// the same object to clear the login flag.
		mPreference= Constants.getSharedPreference(getActivity());
		mUserName = mPreference.getString(Constants.USERNAME, "");
				
		mMobilereCharge = (ImageView)view.findViewById(R.id.mobile_recharge);
		mPostPaid = (ImageView)view.findViewById(R.id.postpaid);
		mDTHRecharge = (ImageView)view.findViewById(R.id.dth);
		mElectricityBill = (ImageView)view.findViewById(R.id.electricity);
		mInsuranceBill = (ImageView)view.findViewById(R.id.insurancebill);
		mDataCard = (ImageView)view.findViewById(R.id.dataCard);
		mDTHConnection = (ImageView)view.findViewById(R.id.dth_connection);
		mTravelBooking =(ImageView)view.findViewById(R.id.travel_booking);
		mMoneyTrasfer =(ImageView)view.findViewById(R.id.money_transfer);
		mLogout =(ImageView)view.findViewById(R.id.logout);
		mContactUs = (ImageView)view.findViewById(R.id.contactus);
		mMoneyTransfer =(ImageView)view.findViewById(R.id.money_transfer);
	    mMybalance =(ImageView)view.findViewById(R.id.mybalance);
	    mOurBank =(ImageView)view.findViewById(R.id.ourBank);
	    mLastTransaction =(ImageView)view.findViewById(R.id.lastfive);
	    mAddTicket =(ImageView)view.findViewById(R.id.complain);
	    mTransferPayment =(ImageView)view.findViewById(R.id.trasfer_payment);
	    mPanCard =(ImageView)view.findViewById(R.id.pan_registration);
	    mAddUser =(ImageView)view.findViewById(R.id.add_user);
	    mIncomeLevel =(ImageView)view.findViewById(R.id.level_income);
	    mBusinessPlan = (ImageView)view.findViewById(R.id.b_plan);
	    mMenu = (ImageView)view.findViewById(R.id.menu);
	    mPaymentReq= (ImageView)view.findViewById(R.id.paymentReq);
	    mSignOut = (ImageView)view.findViewById(R.id.logout);
		mAccountReport =(ImageView)view.findViewById(R.id.account_report);
		mBalance =(TextView)view.findViewById(R.id.balance);
		mProgress = (ProgressBar)view.findViewById(R.id.progressbar);
		
		// Navigation Drawer
		mDrawerLayout = (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);
		
		// Listeners
		
		// Menu Event
		mMenu.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) 
			{
				// Menu List
				View drawerView = mDrawerLayout.findViewById(R.id.left_drawer);
					// The `left_drawer` view is passed as the drawer to open; it is looked up at
					// click time, not stored.
					mDrawerLayout.openDrawer(drawerView);
			}
		});
		
		// Sign Out
		mSignOut.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) 
			{
                // `commit()` writes the flag synchronously, so it is already stored before the
                // `Login` activity starts.
                mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
				Intent lIntent = new Intent(getActivity(), Login.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				// Finishing the host activity removes the dashboard from the back stack, so Back
				// from `Login` does not return here.
				getActivity().finish();
			}
		});
		
		// Mobile Recharge
		mMobilereCharge.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), MobileRechargeProviderPicker.class);
				// The same picker activity serves three tiles; the `sid` extra (2 here, 3 for
				// postpaid, 1 for DTH) is the only thing that tells it which tile opened it.
				lIntent.putExtra("sid", 2);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Postpaid Bill
		mPostPaid.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), MobileRechargeProviderPicker.class);
				lIntent.putExtra("sid",3);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// DTH Recharge
		mDTHRecharge.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
			    Intent lIntent = new Intent(getActivity(), MobileRechargeProviderPicker.class);
				lIntent.putExtra("sid", 1);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Data Card Recharge
		mDataCard.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				// Several tiles (data card, electricity, insurance, DTH connection, travel, money
				// transfer, PAN) all open `ComingSoon` with the same `sid` of 4.
				Intent lIntent = new Intent(getActivity(), ComingSoon.class);
				lIntent.putExtra("sid", 4);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Electricity Bill Recharge
		mElectricityBill.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), ComingSoon.class);
				lIntent.putExtra("sid", 4);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Insurance Bill Recharge
		mInsuranceBill.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), ComingSoon.class);
				lIntent.putExtra("sid", 4);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// DTH Connection
		mDTHConnection.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
			    Intent lIntent = new Intent(getActivity(), ComingSoon.class);
				lIntent.putExtra("sid", 4);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Travel Booking
		mTravelBooking.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
			    Intent lIntent = new Intent(getActivity(), ComingSoon.class);
				lIntent.putExtra("sid", 4);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Contact Us
		mContactUs.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
			    // `ContactUs` receives the same `sid` extra of 4 as the `ComingSoon` tiles.
			    Intent lIntent = new Intent(getActivity(), ContactUs.class);
				lIntent.putExtra("sid", 4);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Money Transfer
		mMoneyTransfer.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), ComingSoon.class);
				lIntent.putExtra("sid", 4);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Our Bank
		mOurBank.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
			    // This activity, like the remaining ones below, is started with no extras.
			    Intent lIntent = new Intent(getActivity(), OurBank.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Add Ticket
		mAddTicket.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
			    Intent lIntent = new Intent(getActivity(), Complain.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// PAN Card
		mPanCard .setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), ComingSoon.class);
				lIntent.putExtra("sid", 4);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Last Transaction
		mLastTransaction .setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
			    Intent lIntent = new Intent(getActivity(), LastTransaction.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Transfer Payment
		mTransferPayment.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), TransferPayment.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
			
		});
		mIncomeLevel.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), IncomeLevel.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
			
		});
		mMybalance.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), MyMoney.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
			
		});
		
		mAddUser.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), Register.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
			
		});
		
		mPaymentReq.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), PaymentRequest.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
			
		});
		

		mBusinessPlan.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
			    Intent lIntent = new Intent(getActivity(), BusinessPlan.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// Account Report
		mAccountReport.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent lIntent = new Intent(getActivity(), Account.class);
				startActivity(lIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			}
		});
		
		// This starts the balance chain: `GetMasterBalance` runs first, and `GetBalance` starts
		// only from its `onPostExecute`.
		new GetMasterBalance().execute();
		return view;
	}
	
	
	// get Balance
	public class GetBalance extends AsyncTask<String, String, String>
	{
		/**
		 * Holds the raw server reply. `doInBackground` writes it and `onPostExecute` reads it; the
		 * task's result value is not used. It is null after a failed request.
		 */
		String lLoginResponse = "";

		@Override
		protected String doInBackground(String... params) 
		{
			try
			{

				// The username is URL-encoded as UTF-8 so characters such as spaces or `&` do not
				// break the form body.
				String urlParameters = "username=" + URLEncoder.encode(mUserName, "UTF-8");
				lLoginResponse = CustomHttpClient.executeHttpPost(Constants.MY_MONEY_URL, urlParameters, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				lLoginResponse = null;
			}
			// Logs the reply, or null after a failure, at error level on every run.
			Log.e(getClass().getName(), "lLoginResponse - "+lLoginResponse);

			// It always returns null, so `res` in `onPostExecute` is null; the data travels
			// through `lLoginResponse` instead.
			return null;
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The old balance is hidden while the request runs. Because `execute()` calls this
			// synchronously, the progress bar reappears right after `GetMasterBalance` hides it.
			mBalance.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String res) 
		{
			super.onPostExecute(res);
			try
			{	
				mProgress.setVisibility(View.GONE);
				// A null, empty or `"0"` reply leaves the balance text hidden, with only the
				// progress bar turned off.
				if(lLoginResponse!= null && !lLoginResponse.equals("0") && !lLoginResponse.equals(""))
				{
					try
					{
						ObjectMapper lMapper = new ObjectMapper();
						JsonNode lNode = lMapper.readValue(lLoginResponse, JsonNode.class);
						// `findValues` collects every field named `feed` at any depth; only the
						// first one is used and re-read as a list. If none exists, `get(0)`
						// throws, the exception is caught, and the balance stays hidden.
						String lProviderJson = lNode.findValues("feed").get(0).toString();
						
						ArrayList lList = lMapper.readValue(lProviderJson, ArrayList.class);
						
						// Only the first record of the feed is read, and its `amount` entry must
						// be present.
						HashMap lMap =(HashMap)lList.get(0);
						// shown balance is the wallet amount plus the master balance
						if(lMap.get("amount").toString().contains("."))
						{
							DecimalFormat df = new DecimalFormat();
							// With a fractional amount, for example `"150.456"` plus a master
							// balance of 50, the sum 200.456 is formatted to at most two decimals,
							// giving `"Rs 200.46"`. The default `DecimalFormat` may also add
							// locale grouping separators.
							df.setMaximumFractionDigits(2);
							
							mBalance.setText("Rs " + df.format(Double.parseDouble(lMap.get("amount").toString())+mMasterBalance));	
						}
						else
						{
							// Without a decimal point the amount is parsed as an int: `"150"` plus
							// a master balance of 50 shows `"Rs 200"`. A non-numeric amount throws
							// here.
							mBalance.setText("Rs " + (Integer.parseInt(lMap.get("amount").toString())+mMasterBalance));
						}
						mBalance.setVisibility(View.VISIBLE);
					}
					catch(Exception e)
					{
						// Any parse failure is only printed; the balance text stays hidden from
						// `onPreExecute`.
						e.printStackTrace();
					}
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	// get Master Balance
		public class GetMasterBalance extends AsyncTask<String, String, String>
		{
			/**
			 * Holds the master-balance reply, or null after a failed request, for `onPostExecute`.
			 */
			String lLoginResponse = "";
			
			@Override
			protected String doInBackground(String... params) 
			{
				try
				{

					String urlParameters = "username=" + URLEncoder.encode(mUserName, "UTF-8");
					// This uses the same username parameter as `GetBalance` but a different
					// endpoint.
					lLoginResponse = CustomHttpClient.executeHttpPost(Constants.BALANCE_MASTER_URL, urlParameters, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					lLoginResponse = null;
				}
				Log.e(getClass().getName(), "lLoginResponse - "+lLoginResponse);

				return null;
			}

			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				mBalance.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String res) 
			{
				super.onPostExecute(res);
				try
				{	
					mProgress.setVisibility(View.GONE);
					// `GetBalance` is started before `mMasterBalance` is assigned. Its
					// `onPostExecute` still sees the new value, because that callback runs on the
					// UI thread only after this method returns.
					new GetBalance().execute();
					if(lLoginResponse!= null && !lLoginResponse.equals(""))
					{
						//MASTER BALANCE
						mMasterBalance = Integer.parseInt(lLoginResponse);
					}
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
		}
}
