/*
 * Shows the logged-in user's money screen: a combined balance figure and a list of wallet records,
 * both fetched by POSTing the stored username to server endpoints. onCreate wires the footer icons
 * and starts two independent tasks, GetMasterBalance and ShowList. GetMasterBalance stores its
 * integer result in mMasterBalance and then launches GetBalance. GetBalance displays its own
 * amount plus mMasterBalance, so the two balance tasks always run in that order. mBalance and
 * mProgress are shared by the two balance tasks, while ShowList uses its own progress dialog and
 * fills mListView through MyBalAdaptar.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.MyBalAdaptar;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class MyMoney extends Activity{
	
	SharedPreferences mPreference;
	TextView mBalance,mRechargeType;
	String mUserName;
	ImageView mSignOut,mHome,mSetting,mSupport;
	Dialog mPreogressDialog;
	ListView mListView;
	ProgressBar mProgress;
	Typeface mBrushTypeface;
	/**
	 * Added to the amount shown by GetBalance; stays 0 if the master request fails or returns
	 * something that is not an integer.
	 */
	int mMasterBalance=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_balance);
		mPreference = Constants.getSharedPreference(this);
		mBalance=(TextView) findViewById(R.id.balance);
		mProgress=(ProgressBar) findViewById(R.id.loading);
		// Falls back to an empty string when no username is stored, and that value is still sent
		// in every request below.
		mUserName = mPreference.getString(Constants.USERNAME, "");
		mSignOut=(ImageView) findViewById(R.id.signout);
		mHome=(ImageView) findViewById(R.id.home);
		mSetting=(ImageView) findViewById(R.id.setting);
		mSupport=(ImageView) findViewById(R.id.support);
		mBrushTypeface = Typeface.createFromAsset(getAssets(), "fonts/Brush-Script-Std-Medium_8614.ttf");
		mRechargeType=(TextView) findViewById(R.id.rechargeText);
		mListView=(ListView) findViewById(R.id.balance_list);
		mRechargeType.setTypeface(mBrushTypeface);
		
		mHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent lIntent=new Intent(MyMoney.this,ContactUs.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.fixed_position);
				finish();
			}
		});
		mSignOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the LOGGED_IN flag is reset; the stored username is left in place, and
				// commit writes it before Login starts.
				mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
				Intent lIntent=new Intent(MyMoney.this,Login.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.fixed_position);
				finish();
			}
		});
		// Both tasks start together and run independently; GetBalance is not started here because
		// it needs the master balance first.
		new GetMasterBalance().execute();
		new ShowList().execute();
	}
	
	/**
	 * Fetches the user's main balance and shows it in mBalance with mMasterBalance added; it is
	 * started only from GetMasterBalance.onPostExecute.
	 */
	public class GetBalance extends AsyncTask<String, String, String> {

		String lLoginResponse = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8");
				lLoginResponse = CustomHttpClient.executeHttpPost(Constants.MY_MONEY_URL,lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			} catch (Exception e) {
				e.printStackTrace();
				// null marks a failed request, which onPostExecute reports with a failure toast.
				lLoginResponse = null;
			}
			Log.e(getClass().getName(), "lLoginResponse - " + lLoginResponse);
			// The response is handed to onPostExecute through the field lLoginResponse, not
			// through the result parameter.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBalance.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				mProgress.setVisibility(View.INVISIBLE);
				// A null, empty or "0" response is treated as a failure.
				if(lLoginResponse!=null && !lLoginResponse.equals("0") && !lLoginResponse.equals("")){
					try {
						ObjectMapper lMapper = new ObjectMapper();
						// Takes the first "feed" field found anywhere in the JSON tree and
						// reserializes it. It is then read as a list whose first element is a map
						// holding "amount".
						String lProviderJson = lMapper.readValue(lLoginResponse, JsonNode.class).findValues("feed").get(0).toString();
						HashMap<String, String>lMap = (HashMap<String, String>) lMapper.readValue(lProviderJson,ArrayList.class).get(0);
						// A decimal amount is shown with at most two fraction digits. For example,
						// amount "120.456" with master 50 gives 170.456, shown as "Rs 170.46". A
						// whole amount "120" gives "Rs 170".
						if(lMap.get("amount").toString().contains(".")){
							DecimalFormat df=new DecimalFormat();
							df.setMaximumFractionDigits(2);
							mBalance.setText("Rs "+df.format(Double.parseDouble(lMap.get("amount"))+mMasterBalance));
						} else {
							mBalance.setText("Rs "+(Integer.parseInt(lMap.get("amount"))+mMasterBalance));
						}
						mBalance.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					new ViewUtilities().displayToast("Failed To Get Your Balance", "failure",MyMoney.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the master balance, which must be a plain integer string, and then chains
	 * GetBalance.
	 */
	public class GetMasterBalance extends AsyncTask<String, String, String> {

		String lLoginResponse = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8");
				lLoginResponse = CustomHttpClient.executeHttpPost(Constants.BALANCE_MASTER_URL,lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			} catch (Exception e) {
				e.printStackTrace();
				lLoginResponse = null;
			}
			Log.e(getClass().getName(), "lLoginResponse - " + lLoginResponse);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBalance.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				mProgress.setVisibility(View.GONE);
				// Starting GetBalance before mMasterBalance is assigned still keeps the order. Its
				// onPostExecute runs on this UI thread only after this method returns, so it sees
				// the new value. It is started even when the master request failed.
				new GetBalance().execute();
				if(lLoginResponse!=null && !lLoginResponse.equals("")){
					// A body that is not an integer, such as "12.5", throws here, is caught below,
					// and leaves mMasterBalance at 0.
					mMasterBalance= Integer.parseInt(lLoginResponse);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	//AsyncTask for pulling the wallet records from the server to display them in the ListView
	public class ShowList extends AsyncTask<String, String, String> {

		/**
		 * Raw server body; stays null if the request throws.
		 */
		String lResponse;
		 
		@Override
		protected String doInBackground(String... params) {
			try {
				String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8");
				Log.e(getClass().getName(), "lRechargeReq - " + lRequest);
				lResponse = CustomHttpClient.executeHttpPost(Constants.WALET_LIST,lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(getClass().getName(), "lRechargeResponse - " + lResponse);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so onPostExecute can dismiss it after the request finishes.
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Fetching Records...",MyMoney.this);
			mPreogressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (mPreogressDialog != null) 
				{
					mPreogressDialog.dismiss();
				}
				// A null, empty or "0" response means there are no records. A parse error below is
				// only logged, which leaves the list empty with the dialog already dismissed.
				if (lResponse != null && !lResponse.equals("")&& !lResponse.equals("0")) 
				{
					ObjectMapper lMapper = new ObjectMapper();
					String lProviderJson = lMapper.readValue(lResponse,JsonNode.class).findValues("feed").get(0).toString();
					// The feed array is read as a list of maps, one for each row built from
					// R.layout.income_row.
					List<HashMap<String, Object>>mProviderList = lMapper.readValue(lProviderJson,ArrayList.class);
					MyBalAdaptar lAdater=new MyBalAdaptar(MyMoney.this,R.layout.income_row,mProviderList);
					mListView.setAdapter(lAdater);
					}
				else 
				{
					new ViewUtilities().displayToast("Something went wrong", "failure",MyMoney.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
