/*
 * Collects a name, mobile number, user id and password and posts them as a url-encoded form to
 * REGISTRATION_URL, with the stored username as sponsor. The click handler trims the fields and
 * starts the RegisterUser task only when all four are filled. The task shows a progress dialog,
 * posts on a background thread, then on the main thread shows a success toast and closes the
 * screen two seconds later, or shows a failure toast.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.net.URLEncoder;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

/**
 * Adds a user whose sponsor is the stored user. Only a reply of exactly "1" counts as created.
 */
public class Register extends Activity {

	SharedPreferences mPreference;
	ImageView mRegisterIV, mCancelIV, mBack;
	EditText mNameET, mMobileET, mUserIdET, mPasswordET;
	/**
	 * Set by the click handler on the main thread just before RegisterUser starts, and read by its
	 * background thread.
	 */
	String mSponsor, mName, mMobile, mUserName, mPassword;
	Dialog mPreogressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mPreference = Constants.getSharedPreference(this);
		// Read once at creation; with no stored username the sponsor is sent as an empty value.
		mSponsor = mPreference.getString(Constants.USERNAME, "");
		mNameET = (EditText) findViewById(R.id.name);
		mMobileET = (EditText) findViewById(R.id.mobileNumber);
		mUserIdET = (EditText) findViewById(R.id.username);
		mPasswordET = (EditText) findViewById(R.id.password);
		mRegisterIV = (ImageView) findViewById(R.id.recharge);
		mCancelIV = (ImageView) findViewById(R.id.cancel);
		mBack = (ImageView) findViewById(R.id.menu);

		// Back and Cancel share one listener: both close the screen without sending anything.
		View.OnClickListener lClose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		mBack.setOnClickListener(lClose);
		mCancelIV.setOnClickListener(lClose);

		mRegisterIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mName = mNameET.getText().toString().trim();
				mMobile = mMobileET.getText().toString().trim();
				mUserName = mUserIdET.getText().toString().trim();
				mPassword = mPasswordET.getText().toString().trim();
				// The values were trimmed first, so a field holding only spaces counts as empty
				// and nothing is sent.
				if (mName.equals("") || mMobile.equals("") || mUserName.equals("") || mPassword.equals("")) {
					new ViewUtilities().displayToast("Please Provide Detail", "failure", Register.this);
				} else {
					new RegisterUser().execute();
				}
			}
		});
	}

	public class RegisterUser extends AsyncTask<String, String, String> {

		/**
		 * Carries the server's reply from doInBackground to onPostExecute. It stays null when the
		 * post throws, and onPostExecute then treats that as a failure.
		 */
		String lResponse;

		@Override
		protected String doInBackground(String... params) {
			try {
				// Each value is URL-encoded, so e.g. a name "A & B" goes out as name=A+%26+B and
				// cannot split the form.
				String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8")
						+ "&pass=" + URLEncoder.encode(mPassword, "UTF-8")
						+ "&name=" + URLEncoder.encode(mName, "UTF-8")
						+ "&mobileno=" + URLEncoder.encode(mMobile, "UTF-8")
						+ "&sponsor=" + URLEncoder.encode(mSponsor, "UTF-8");
				lResponse = CustomHttpClient.executeHttpPost(Constants.REGISTRATION_URL, lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(getClass().getName(), "lResponse - " + lResponse);
			// The reply travels in lResponse, not in the return value, so result is always null in
			// onPostExecute.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Registering...", Register.this);
			mPreogressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (mPreogressDialog != null)
					mPreogressDialog.dismiss();
				// Compares the whole reply exactly: "1" with a space or newline around it counts
				// as a failure.
				if ("1".equals(lResponse)) {
					new ViewUtilities().displayToast("Registration Successful", "success", Register.this);
					// finish runs 2000 ms later, so the success toast shows while the screen is
					// still open.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 2000);
				} else {
					new ViewUtilities().displayToast("Registration Failed", "failure", Register.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
