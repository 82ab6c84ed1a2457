/*
 * Collects the old, new and confirm values, checks them locally, posts them in the background and
 * reports the reply with a toast. onCreate reads the username from shared preferences and the
 * action type from the launching intent, then adjusts the header and hints for PIN mode. The
 * submit handler copies the three fields into member strings before starting ChangePassTask, whose
 * doInBackground reads them. The screen stays open after either outcome; only the back and cancel
 * icons close it.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

/**
 * Changes either the password or the PIN. An "actiontype" extra of "pass" selects the password and
 * any other value the PIN. Both use the same fields and request, which sends the action type.
 */
public class ChangePass extends Activity {
	EditText mOldPassET, mNewPassET, mConfrimPassET;
	TextView mSubmitTV;
	ImageView mCancel, mBack;
	String mOldPass, mNewPass, mConfrmPass, mUserName, mActionType;
	Dialog mPreogressDialog;
	SharedPreferences mPreference;
	TextView mHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass);
		mPreference = Constants.getSharedPreference(this);
		mOldPassET = (EditText) findViewById(R.id.oldPass);
		mNewPassET = (EditText) findViewById(R.id.newPass);
		mConfrimPassET = (EditText) findViewById(R.id.confirmPass);
		mSubmitTV = (TextView) findViewById(R.id.submit);
		mCancel = (ImageView) findViewById(R.id.cancel);
		mBack = (ImageView) findViewById(R.id.menu);
		mHeader = (TextView) findViewById(R.id.header);
		mUserName = mPreference.getString(Constants.USERNAME, "");
		// The launcher must supply this extra: getStringExtra gives null when it is absent, and
		// the equals call below would then throw.
		mActionType = getIntent().getStringExtra("actiontype");
		if(mActionType.equals("pass")){
			mHeader.setText("Change Password");
		}
		else{
			mHeader.setText("Change Pin");
			mOldPassET.setHint("Enter Old Pin");
			mNewPassET.setHint("Enter New Pin");
			mConfrimPassET.setHint("Confirm New Pin");
		}
		
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mSubmitTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOldPass = mOldPassET.getText().toString();
				mNewPass = mNewPassET.getText().toString();
				mConfrmPass = mConfrimPassET.getText().toString();
				
				// Any of the three fields left exactly empty stops submission before a network
				// call is made.
				if(mOldPass.equals("") || mNewPass.equals("")|| mConfrmPass.equals("")){
					new ViewUtilities().displayToast("Provide Complete Detail", "failure", ChangePass.this);
					return;
				}
				// For example, a new value "1234" with confirm "1243" is rejected locally. When
				// they match, the confirm value is still sent to the server as cpass.
				if(!mNewPass.equals(mConfrmPass)){
					new ViewUtilities().displayToast("Password Mismatch", "failure", ChangePass.this);
					return;
				}
				new ChangePassTask().execute();
			}
		});

	}


	/**
	 * Posts the username, the old, new and confirm values and the action type. Only a reply of exactly "1" counts
	 * as success.
	 */
	public class ChangePassTask extends AsyncTask<String, String, String>
	{
		/**
		 * Starts empty and is set to null if the post throws, so both cases reach the failure
		 * branch.
		 */
		String lLoginResponse="";

		@Override
		protected String doInBackground(String... params) {
			try {
				
				
				String lRequest = "username="+URLEncoder.encode(mUserName, "UTF-8")
						+"&oldpass="+URLEncoder.encode(mOldPass, "UTF-8")
						+"&newpass="+URLEncoder.encode(mNewPass, "UTF-8")
						+"&cpass="+URLEncoder.encode(mConfrmPass, "UTF-8")
						+"&actiontype="+URLEncoder.encode(mActionType, "UTF-8");
				// The action type is forwarded unchanged, so the server decides between password
				// and PIN from it.
				lLoginResponse = CustomHttpClient.executeHttpPost(Constants.CHANGE_PASSWORD, lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			} catch (Exception e) {
				e.printStackTrace();
				lLoginResponse = null;
			}
			Log.e(getClass().getName(), "ChangePass - "+lLoginResponse);
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Changing Password...",ChangePass.this);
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
				// null is tested first so equals is never called on null. Any reply other than
				// exactly "1", such as "0", "" or " 1", then shows the failure toast.
				if(lLoginResponse==null || !lLoginResponse.equals("1") || lLoginResponse.equals("") ){
					new ViewUtilities().displayToast("Failed To Change Password", "failure", ChangePass.this);
					return;
				}
				new ViewUtilities().displayToast("Password Change Success", "success", ChangePass.this);
				
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
