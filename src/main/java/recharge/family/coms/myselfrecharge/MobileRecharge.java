/*
 * A screen that takes a number, an amount and, when needed, a transaction pin, posts a recharge
 * request and shows the result in a dialog. onCreate reads the provider id, service id and
 * provider name from the launching Intent, sets the title and hint from the service id, and starts
 * MobileDetail to show the provider image. The recharge button checks the fields and runs
 * RechargeMobile, which posts form-encoded fields off the UI thread. On a Success reply it records
 * when the pin was accepted and holds the pin in Constants.ACCEPTED_PIN, so later recharges can
 * skip the pin field. The contact button picks a contact, and onActivityResult puts that contact's
 * first phone number into the number field.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.CommonUtility;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class MobileRecharge extends Activity {
	
	ImageView mCancel, mHome, mSetting, mSupport,mSignOut,mCancelIV,
				mContactList,mRechargeIV,mImage;
	SharedPreferences mPreference;
	TextView mRechargeType;
	Typeface mBrushTypeface;
	Dialog mPreogressDialog;
	EditText mMobileET,mAmountET,mPinET;
	/**
	 * mMobile, mAmount and mPin are read from the fields in the click handler before
	 * RechargeMobile reads them on its background thread.
	 */
	String mUserName,mSID,mMobile,mAmount,mSpID,mSpName,mPin;
	/**
	 * Set once in onCreate, it decides whether the pin field is shown and whether the typed pin or
	 * the held pin is sent.
	 */
	boolean mPinReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_recharge);
		mPreference = Constants.getSharedPreference(MobileRecharge.this);
		mImage = (ImageView) findViewById(R.id.provider);
		mContactList = (ImageView) findViewById(R.id.contact_list);
		mRechargeIV = (ImageView) findViewById(R.id.recharge);
		mCancelIV = (ImageView) findViewById(R.id.cancel);
		mMobileET = (EditText) findViewById(R.id.mobileNumber);
		mAmountET = (EditText) findViewById(R.id.amount);
		mPinET = (EditText) findViewById(R.id.pin);
		mRechargeType = (TextView) findViewById(R.id.rechargeText);
		// These extras are put by MobileRechargeProviderPicker as Strings. sid must be present,
		// because mSID.equals is called on it below.
		mSpID = getIntent().getStringExtra("id");
		mSID = getIntent().getStringExtra("sid");
		mSpName = getIntent().getStringExtra("spname");
		mUserName = mPreference.getString(Constants.USERNAME, "");
		mSignOut = (ImageView) findViewById(R.id.signout);
		mBrushTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Brush-Script-Std-Medium_8614.ttf");
		mHome = (ImageView) findViewById(R.id.home);
		mSetting = (ImageView) findViewById(R.id.setting);
		mSupport = (ImageView) findViewById(R.id.support);
		mCancel = (ImageView) findViewById(R.id.cancel);
		// the pin has to be entered again once a day has passed since it was last accepted, or when none is held
		mPinReq = Constants.ACCEPTED_PIN.equals("") || (mPreference.getLong(Constants.PIN_ENTERED_TIME, 0)+Constants.ONE_DAY_INTERVAL)<=(new Date()).getTime();
		mRechargeType.setTypeface(mBrushTypeface);
		if(mPinReq){
			mPinET.setVisibility(View.VISIBLE);
		}else{
			mPinET.setVisibility(View.GONE);
		}
		// Service id 1 is DTH: contact picking is hidden and the number may be up to 16
		// characters. Ids 2 to 4 change only the title and hint, and any other id keeps the
		// layout's text.
		if(mSID.equals("1")){
			mRechargeType.setText("DTH Recharge");
			mMobileET.setHint("Enter DTH Number");
			mContactList.setVisibility(View.GONE);
			mMobileET.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
		}else if(mSID.equals("2")){
			mRechargeType.setText("Mobile Recharge");
			mMobileET.setHint("Enter Mobile Number");
		}else if(mSID.equals("3")){
			mRechargeType.setText("PostPaid Recharge");
			mMobileET.setHint("Enter Mobile Number");
		}else if(mSID.equals("4")){
			mRechargeType.setText("DataCard Recharge");
			mMobileET.setHint("Enter DataCard Number");
		}
		// MobileDetail does nothing in the background and only sets the provider image from
		// mSpName in onPostExecute.
		new MobileDetail().execute();
		
		
		// Cancel goes back through a fresh Home screen, while the home button just finishes and
		// returns to whatever is underneath.
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent lIntent = new Intent(MobileRecharge.this, Home.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MobileRecharge.this.finish();
			}
		});
		
		mHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobileRecharge.this.finish();
			}
		});
		
		mSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		mSupport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent lIntent = new Intent(MobileRecharge.this, ContactUs.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MobileRecharge.this.finish();				
			}
		});
		
		mSignOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// commit writes the cleared logged-in flag at once, so it is stored before Login
				// starts and this screen finishes.
				mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
				Intent lIntent = new Intent(MobileRecharge.this,Login.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MobileRecharge.this.finish();	
			}
		});
		
		mContactList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent lIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				// Request code 0 is the only case that onActivityResult handles.
				startActivityForResult(lIntent, 0);
			}
		});
		
		// mCancelIV is the same R.id.cancel view as mCancel. This later setOnClickListener
		// replaces the earlier listener, so a tap only finishes this screen.
		mCancelIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobileRecharge.this.finish();
			}
		});
		
		mRechargeIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMobile = mMobileET.getText().toString().trim();
				mAmount = mAmountET.getText().toString().trim();
				// Both fields must be non-empty after trimming. When the pin is required, it must
				// also be non-empty before a request is sent.
				if(!mMobile.equals("") && !mAmount.equals("")){
					if(mPinReq){
						mPin = mPinET.getText().toString().trim();
						if(!mPin.equals(""))
							new RechargeMobile().execute();
						else
							new ViewUtilities().displayToast("Enter Pin", "failure", MobileRecharge.this);	
					}else{
						// Without the pin field, the pin accepted earlier in this process is sent
						// as tranpass.
						mPin = Constants.ACCEPTED_PIN;
						new RechargeMobile().execute();
					}
				}else{
					new ViewUtilities().displayToast("Plz Provide Complete Detail", "failure", MobileRecharge.this);
				}
			}
		});
	}
	
	@Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
            super.onActivityResult(reqCode, resultCode, data);
 	        // The picked contact URI is first turned into a contact id, and then the first phone
 	        // row for that id is read.
 	        switch (reqCode) {
             case 0:
            	if (resultCode == RESULT_OK) {
            		Uri lContactData = data.getData();
            		Cursor lCursor = getContentResolver().query(lContactData, new String[] { ContactsContract.Contacts._ID }, null, null, null);
            		String id = null;
                    if (lCursor.moveToFirst()) {
                            id = lCursor.getString(lCursor.getColumnIndex(ContactsContract.Contacts._ID ));
                    }
                    lCursor.close();

                    String phoneNumber = null;
                    Cursor phones = getContentResolver().query(Phone.CONTENT_URI, 
                    								new String[]{Phone.DATA}, 
                    								Phone.CONTACT_ID+"= ? ",
                    								new String[] { id }, null);

                    if (phones.moveToFirst()) {
                            phoneNumber = phones.getString(phones.getColumnIndex(Phone.DATA));
                    }
                    phones.close();
                    try {
						if(phoneNumber==null || phoneNumber.equals("")){
							new ViewUtilities().displayToast("No Mobile Number Found", "failure", MobileRecharge.this);
						}else{
							// keep only the last 10 digits
							if(phoneNumber.length()>10){
								// For example, a 13-character number with a +91 prefix keeps
								// characters 3 to 12. Spaces or dashes count toward the 10 as
								// well.
								phoneNumber = phoneNumber.substring(phoneNumber.length()-10, phoneNumber.length());
							}
		                    mMobileET.setText(phoneNumber);
						}
					} catch (Exception e) {
						new ViewUtilities().displayToast("No Mobile Number Found", "failure", MobileRecharge.this);
					}
				}
			break;
 	        }
 	}
	
	/**
	 * Builds a dialog 80% as wide as the current window. On success the reply is split on commas:
	 * field 1 is shown as the transaction id and field 2 as the balance, so "Success,T1,250" shows
	 * T1 and 250. A failure shows a red "Recharge Failed", and a red balance line only when
	 * insuffBal is set.
	 */
	private void displayMsg(String transactionId,boolean success,boolean insuffBal) {
		try {
			final Dialog dialog = new Dialog(MobileRecharge.this, R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.msg_display);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.setCancelable(true);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.80), WindowManager.LayoutParams.WRAP_CONTENT);
			TextView lYesButton = (TextView) dialog.findViewById(R.id.button);
			TextView lMsg = (TextView) dialog.findViewById(R.id.msg1);
			TextView lMsg1 = (TextView) dialog.findViewById(R.id.msg2);
			TextView lMsgSuccess = (TextView) dialog.findViewById(R.id.success_msg);
			if(success){
				lMsgSuccess.setText("Recharge Successful");
				if(transactionId.contains(",")){
					lMsg.setText("Trasaction Id : "+transactionId.split(",")[1]);
					lMsg1.setText("Available Balance : "+transactionId.split(",")[2]);
				}
				
			}else{
				lMsgSuccess.setText("Recharge Failed");
				lMsgSuccess.setTextColor(Color.RED);
				lMsg.setText("Transaction Id : No Transaction id");
				if(insuffBal){
					lMsg1.setText("Insufficient Balance");
					lMsg1.setTextColor(Color.RED);
				}else{
					lMsg1.setText("");	
				}
						
			}
			lYesButton.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * calling the service for rechrage the mobile*/
	public class RechargeMobile extends AsyncTask<String, String, String> {

		/**
		 * doInBackground returns null, so the reply reaches onPostExecute through this field. It
		 * stays null if the post throws.
		 */
		String lResponse;

		@Override
		protected String doInBackground(String... params) {
			try {
				// Each value is URL-encoded as UTF-8, so an & or = in the input cannot split a
				// field. Only this part, without tranpass, is written to the log.
				String lRechargeLog = "username=" + encodeParam(mUserName) + "&sid=" 
									+ encodeParam(mSID) + "&spid=" + encodeParam(mSpID) 
									+ "&mobileno="+ encodeParam(mMobile) 
									+ "&amount=" + encodeParam(mAmount);
				String lRechargeReq = lRechargeLog
		                      		+ "&tranpass="+encodeParam(mPin) ;
				Log.e(getClass().getName(), "lRechargeReq - " + lRechargeLog);
				lResponse = CustomHttpClient.executeHttpPost(Constants.RECHARGE_URL, lRechargeReq,CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(getClass().getName(), "lRechargeResponse - " + lResponse);
			return null;
		}

		private String encodeParam(String value) throws UnsupportedEncodingException {
			// String.valueOf turns a null field into the text "null" instead of throwing.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown on the UI thread before the post starts and is
			// dismissed first thing in onPostExecute.
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Recharging Mobile...", MobileRecharge.this);
			mPreogressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (mPreogressDialog != null)
					mPreogressDialog.dismiss();
				// A null, empty or "0" reply gives a plain failure dialog. A comma reply whose
				// first field is Success, in any case, counts as success, and other comma replies
				// count as failure. A reply without a comma gets a dialog only when it matches the
				// insufficient-balance text, ignoring case.
				if (lResponse != null && !lResponse.equals("")) {
					if(!lResponse.equals("0")){
						if(lResponse.contains(",")){
							if(lResponse.split(",")[0].equalsIgnoreCase("Success")){
								if(mPinReq){
									// The pin is recorded only after a success with a typed pin.
									// Saving the time restarts the one-day window, the stored PIN
									// preference is removed, and the typed pin becomes the
									// in-memory pin that later recharges reuse.
									mPreference.edit().putLong(Constants.PIN_ENTERED_TIME,new Date().getTime()).commit();
									mPreference.edit().remove(Constants.PIN).commit();
									Constants.ACCEPTED_PIN = mPin;
								}
								displayMsg(lResponse, true,false);
							}else{
								displayMsg(lResponse, false,false);
							}
						}else{
							//insufficient balance
							if(lResponse.equalsIgnoreCase("Sorry Insufficiant Balance"))
								displayMsg(lResponse, false,true);
						}
					}else{
						displayMsg("", false,false);
					}
				}else{
					displayMsg("", false,false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * shows the image of the selected provider*/
	public class MobileDetail extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The image is set on the UI thread, since onPostExecute runs there.
				new CommonUtility().setImages(mImage, mSpName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
