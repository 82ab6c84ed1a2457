/*
 * Fetches the signed-in user's refund list and shows it in a ListView. onCreate reads the
 * username, sets the header font, wires the home, support and sign-out buttons, then starts
 * GetBalance. GetBalance posts the username to the refund endpoint in the background. Back on the
 * UI thread, it parses the reply's feed array into maps for a TransactionAdapter.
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
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.TransactionAdapter;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class LastRefund extends Activity {

	ListView mListView;
	ImageView mSupport, mSetting, mSignOut, mHome;
	Dialog mPreogressDialog;
	SharedPreferences mPreference;
	String mUserName;
	TextView mRechargeType;
	Typeface mBrushTypeface;
	ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund);

		mPreference = Constants.getSharedPreference(this);
		mProgress = (ProgressBar) findViewById(R.id.loading);
		mUserName = mPreference.getString(Constants.USERNAME, "");
		mSignOut = (ImageView) findViewById(R.id.signout);
		mHome = (ImageView) findViewById(R.id.home);
		mSetting = (ImageView) findViewById(R.id.setting);
		mSupport = (ImageView) findViewById(R.id.support);
		mListView = (ListView) findViewById(R.id.refund_listview);
		mBrushTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Brush-Script-Std-Medium_8614.ttf");
		mRechargeType = (TextView) findViewById(R.id.rechargeText);
		mRechargeType.setTypeface(mBrushTypeface);

		mHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Home only closes this screen, returning to whichever one launched it.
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
				Intent lIntent = new Intent(LastRefund.this, ContactUs.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.fixed_position);
				finish();

			}
		});

		mSignOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit stores the cleared flag synchronously, before Login is started.
				mPreference.edit().putBoolean(Constants.LOGGED_IN, false)
						.commit();
				Intent lIntent = new Intent(LastRefund.this, Login.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.fixed_position);
				finish();

			}
		});

		new GetBalance().execute();
	}

	/**
	 * Loads the refund list. The reply travels through lLoginResponse, and the null returned by
	 * doInBackground is ignored.
	 */
	public class GetBalance extends AsyncTask<String, String, String> {
		String lLoginResponse = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8");
				lLoginResponse = CustomHttpClient.executeHttpPost(
						Constants.REFUND_URL, lRequest,
						CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			} catch (Exception e) {
				e.printStackTrace();
				// Setting null here routes a failed request into the same failure toast as an
				// empty or "0" reply.
				lLoginResponse = null;
			}
			Log.e(this.getClass().getName(), "lLoginResponse - "
					+ lLoginResponse);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog(
					"Pulling Refund List...", LastRefund.this);
			mPreogressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				if (mPreogressDialog != null)
					mPreogressDialog.dismiss();
				// A null, "0" or empty reply shows the failure toast and leaves the list without
				// rows.
				if (lLoginResponse == null || lLoginResponse.equals("0")
						|| lLoginResponse.equals("")) {

					new ViewUtilities().displayToast(
							"Failed To Get Refund List", "failure",
							LastRefund.this);
				} else {
					try {

						ObjectMapper lMapper = new ObjectMapper();
						// The whole reply is searched for fields named feed, and the first value
						// found is re-read as a list of maps. Each map becomes one trasaction_row
						// row, so {"feed":[{…},{…}]} yields two rows. With no feed field, get(0)
						// throws into the inner catch.
						String lProviderJson = lMapper
								.readValue(lLoginResponse, JsonNode.class)
								.findValues("feed").get(0).toString();
						ArrayList<HashMap<String, Object>> mProviderList = lMapper
								.readValue(lProviderJson, ArrayList.class);

						TransactionAdapter lAdapter = new TransactionAdapter(
								LastRefund.this, R.layout.trasaction_row,
								mProviderList);
						mListView.setAdapter(lAdapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
