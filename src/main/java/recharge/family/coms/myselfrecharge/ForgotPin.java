/*
 * Asks the server to reset the transaction pin for the entered username, posting it URL-encoded to
 * the forgot-pin endpoint and reporting the reply in a toast. A non-empty trimmed username starts
 * validateUser; its background step performs the POST, and its UI-thread steps show and then
 * dismiss a progress dialog around it. Only a reply of exactly 1 counts as success, and after it
 * the screen closes itself two seconds later; on any other outcome the screen stays open so the
 * user can retry.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class ForgotPin extends Activity{
	
	TextView mLoginTV;
	EditText mUserIdET;
	ImageView mBack;
	String mUserName;
	TextView mLogindetail;
	SharedPreferences mPreference;
	TextView mWelcome;
	Dialog mPreogressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pin);
		mPreference = Constants.getSharedPreference(this);
		mLoginTV = (TextView)findViewById(R.id.login);
		mUserIdET = (EditText)findViewById(R.id.username);
		mWelcome = (TextView)findViewById(R.id.welcome);
		mLogindetail = (TextView)findViewById(R.id.logindetailtext);
		mBack = (ImageView)findViewById(R.id.menu);
		
		Typeface lBrushTypeface = Typeface.createFromAsset(getAssets(), "fonts/Brush-Script-Std-Medium_8614.ttf");
		Typeface.createFromAsset(getAssets(), "fonts/Courier-Std-Medium_12112.ttf");
		mWelcome.setTypeface(lBrushTypeface);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mLoginTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored in a field before execute because the background step reads mUserName
				// from there.
				mUserName = mUserIdET.getText().toString().trim();
				if(!mUserName.equals(""))
					new validateUser().execute();
				else{
					new ViewUtilities().displayToast("Please Provide UserName", "failure", ForgotPin.this);
				}
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean lHandled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			lHandled = true;
		} else {
			lHandled = super.onKeyDown(keyCode, event);
		}
		return lHandled;
	}
	
	/**
	 * If encoding or the POST throws, lLoginResponse keeps its initial empty value, which
	 * onPostExecute treats as no answer.
	 */
	public class validateUser extends AsyncTask<String, String, String>{
		String lLoginResponse = "";
		@Override
		protected String doInBackground(String... params) {
			try {

				String lParams = "username="+URLEncoder.encode(mUserName, "UTF-8");
				Log.e(getClass().getName(), "lParams - " + lParams);
					
				lLoginResponse = CustomHttpClient.executeHttpPost(Constants.FORGOT_PIN_URL, lParams, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Log.e(getClass().getName(), "lLoginResponse - " + lLoginResponse);
			
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown before the background step runs and is dismissed at the start of
			// onPostExecute on every path.
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Requesting...", ForgotPin.this);
			mPreogressDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				
				if(mPreogressDialog != null){
					mPreogressDialog.dismiss();
				}

				// Null or empty leads to Something Went Wrong. Of the other replies only the exact
				// text "1" is a success; "0" or "error" shows Request Failed.
				if (lLoginResponse != null && !lLoginResponse.equals("")) {
					if(lLoginResponse.length() >0) {
						if(lLoginResponse.equals("1")) {
							new ViewUtilities().displayToast("Request Successful", "success", ForgotPin.this);
							// The delayed finish runs on the UI thread that created this Handler,
							// two seconds after the success toast appears.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 2000);
						}else{
							new ViewUtilities().displayToast("Request Failed", "failure", ForgotPin.this);
						}
					}
				}else{
					new ViewUtilities().displayToast("Something Went Wrong", "failure", ForgotPin.this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
