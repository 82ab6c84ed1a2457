/*
 * Sends a support message from the logged-in user. In onCreate, the send icon copies the message
 * text into mMsg. If the text is not empty, it starts AddTickey, which posts the username and
 * message to the complaint endpoint and reports the outcome with a toast. Other icons close the
 * screen, open ContactUs, or sign out by clearing the logged-in flag and opening Login. mUserName
 * and mMsg are fields set on the UI thread before the task reads them in the background.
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLEncoder;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class AddTicket extends Activity {

	ImageView mCancel, mTransfer, mHome,mSetting, mSupport, mSignOut;
	Typeface mBrushTypeface;
	TextView mRechargeType;
	ListView mListView;
	Dialog mPreogressDialog;
	ProgressBar mProgress;
	SharedPreferences mPreference;
	String mUserName, mMsg;
	EditText mMsgET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain);
		mPreference = Constants.getSharedPreference(this);
		mProgress = (ProgressBar) findViewById(R.id.loading);

		mUserName = mPreference.getString(Constants.USERNAME, "");

		mSignOut = (ImageView) findViewById(R.id.signout);
		mHome = (ImageView) findViewById(R.id.home);
		mSetting = (ImageView) findViewById(R.id.setting);
		mSupport = (ImageView) findViewById(R.id.support);
		mListView = (ListView) findViewById(R.id.refund_listview);


		mBrushTypeface = Typeface.createFromAsset(getAssets(), "fonts/Brush-Script-Std-Medium_8614.ttf");
		mRechargeType = (TextView) findViewById(R.id.rechargeText);
		mMsgET = (EditText) findViewById(R.id.message);
		// Only the heading gets the brush script typeface, which is loaded from the app's assets.
		mRechargeType .setTypeface(mBrushTypeface);


		mTransfer = (ImageView) findViewById(R.id.recharge);
		mCancel = (ImageView) findViewById(R.id.cancel);



		mTransfer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// mMsg must be captured here before execute, because doInBackground reads the
				// field instead of the EditText.
				mMsg = mMsgET.getText().toString();
				// Only an exactly empty string is rejected, so a message of just spaces is still
				// sent.
				if(!mMsg.equals("")){
				new AddTickey().execute();
				}
				else{
					new ViewUtilities().displayToast("Please Provide Detail", "failure", AddTicket.this);
				}
			}
		});



		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		mHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


		mSupport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent lIntent = new Intent(AddTicket.this, ContactUs.class);
				startActivity(lIntent);
				// The slide-in animation plays, then finish removes this screen, so Back from
				// ContactUs does not return here.
				AddTicket.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				finish();
			}
		});

		mSignOut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes the flag synchronously, so it is stored before the Login screen is
				// started.
				mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
				Intent lIntent = new Intent(AddTicket.this, Login.class);
				startActivity(lIntent);
				AddTicket.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				finish();
			}
		});

	}

	public class AddTickey extends AsyncTask<String, String, String>
	{
		/**
		 * Starts empty and is set to null if the post throws. Both count as failure in
		 * onPostExecute.
		 */
		String lLoginResponse="";

		@Override
		protected String doInBackground(String... params) {
			try {
				
				// The form body carries the username and the message as desc1, each URL-encoded in
				// UTF-8.
				String lRequest = "username="+URLEncoder.encode(mUserName, "UTF-8")+"&desc1="+URLEncoder.encode(mMsg, "UTF-8");
				Log.e("AddTicket", "lRequest - "+lRequest);
				lLoginResponse = CustomHttpClient.executeHttpPost(Constants.COMPLAIN_URL, lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			} catch (Exception e) {
				e.printStackTrace();
				lLoginResponse = null;
			}
			Log.e(getClass().getName(), "lLoginResponse - "+lLoginResponse);
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in a field so onPostExecute can dismiss it once the reply
			// arrives.
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Sending Support Ticketogin...",AddTicket.this);
			mPreogressDialog.show();
		};
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try{
				if(mPreogressDialog !=null)
				{
					mPreogressDialog.dismiss();
				}
				// Only null, "0" or empty count as failure. Any other reply text, such as "1" or a
				// longer server message, shows the success toast.
				if(lLoginResponse==null || lLoginResponse.equals("0") || lLoginResponse.equals("") ){
					new ViewUtilities().displayToast("Failed", "failure", AddTicket.this);
					return;
				}
				new ViewUtilities().displayToast("Sent Successfully", "success", AddTicket.this);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
