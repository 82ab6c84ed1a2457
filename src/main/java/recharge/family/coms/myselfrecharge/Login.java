/*
 * Collects a username and password, posts them to the login URL in a background validateUser task,
 * and treats any reply other than null, empty or "0" as success. On success it stores the login in
 * shared preferences, opens Home and closes itself. The click copies the trimmed credentials into
 * mUserName and mPassword before starting the task, because doInBackground reads those fields off
 * the main thread. Register and ForgotPassword open with the same slide-in animation, and cancel
 * closes the screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class Login extends Activity {
	
	ImageView mLoginTV,mRegister,mCancelTV;
	TextView mLogindetail,mForgotPass;
	SharedPreferences mPreference;	
	EditText mPasswordET,mUserIdET;
	String mPassword,mUserName;
	Dialog mPreogressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	
		mPreference = Constants.getSharedPreference(this);
		mLoginTV=(ImageView)findViewById(R.id.login);
		mRegister=(ImageView)findViewById(R.id.registration);
		mCancelTV=(ImageView)findViewById(R.id.cancel);
		mPasswordET=(EditText)findViewById(R.id.password);
		mUserIdET=(EditText)findViewById(R.id.username);
		mLogindetail=(TextView)findViewById(R.id.logindetailtext);
		mForgotPass=(TextView)findViewById(R.id.forgotPass);
		Typeface lBrushTypeface=Typeface.createFromAsset(getAssets(),"fonts/Brush-Script-Std-Medium_8614.ttf");
		Typeface mCourierTypeface=Typeface.createFromAsset(getAssets(), "fonts/Courier-Std-Medium_12112.ttf");
		mLogindetail.setTypeface(mCourierTypeface);
		
		mLoginTV.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			mUserName=mUserIdET.getText().toString().trim();
			mPassword=mPasswordET.getText().toString().trim();
			
			// Both values are trimmed first, so whitespace-only input counts as empty and no
			// request is sent.
			if(!mUserName.equals("") && !mPassword.equals("")){
				new validateUser().execute();
			}
			else{
				new ViewUtilities().displayToast("Please Provide Detail", "failure", Login.this);
			}
		}
	});
		
		mRegister.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(Login.this,Register.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
		}
	});	
	
		mForgotPass.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent lIntent=new Intent(Login.this,ForgotPassword.class);
			startActivity(lIntent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
		}
	});
		
		mCancelTV.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
}
	public class validateUser extends AsyncTask<String, String, String>
	{
	/**
	 * Holds the reply for onPostExecute, because doInBackground always returns null; any exception
	 * sets it to null so the failure branch runs.
	 */
	String lLoginResponse = "";
	@Override
	protected String doInBackground(String... params) {
		try
		{
			// Both values are encoded, so a "&" in a password is sent as %26 and cannot split the
			// form body.
			String lRequest="username="+URLEncoder.encode(mUserName, "UTF-8")+"&pass="+URLEncoder.encode(mPassword, "UTF-8");
			lLoginResponse=CustomHttpClient.executeHttpPost(Constants.LOGIN_URL, lRequest,CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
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
	protected void onPreExecute() {
		super.onPreExecute();
		mPreogressDialog = new ViewUtilities().displayProgressDialog("Logging In...",Login.this);
		mPreogressDialog.show();
		}
     @Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	try
	{
	if (mPreogressDialog != null)
	{
		mPreogressDialog.dismiss();
	}
		
	// The reply body is not parsed; any other non-empty text counts as a successful login.
	if(lLoginResponse != null && !(lLoginResponse.equals("0")) && !(lLoginResponse.equals("")))
	{
		// Reads the username box again instead of using mUserName; each put is committed by its
		// own editor.
		mPreference.edit().putString(Constants.USERNAME, mUserIdET.getText().toString().trim()).commit();
		// MainActivity reads this flag to send later launches straight to Home.
		mPreference.edit().putBoolean(Constants.LOGGED_IN,true).commit();
		// Stores the ONE_DAY_INTERVAL constant itself, not the current time.
		mPreference.edit().putLong(Constants.PIN_ENTERED_TIME,Constants.ONE_DAY_INTERVAL).commit();
		Intent lIntent=new Intent(Login.this,Home.class);
		startActivity(lIntent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
		// Removes Login from the back stack, so Back from Home does not return here.
		finish();
	}
	else
	{
		new ViewUtilities().displayToast("Login Failed", "failure",Login.this);
	}
	}
	catch(Exception e)
	{
	e.printStackTrace();
	}
		}
	}
}
