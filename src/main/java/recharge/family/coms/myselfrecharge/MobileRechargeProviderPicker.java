/*
 * Lists the recharge providers for one service and passes the chosen one on to MobileRecharge.
 * onCreate reads the integer sid extra and starts PullProviderList, which posts it to the provider
 * URL, parses the JSON reply with Jackson and stores the list in mProviderList. onPostExecute then
 * fills the grid, or shows a toast and finishes when no providers came back. A grid tap passes the
 * item's id, sid and spname as String extras to MobileRecharge and closes this screen.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.MobileProviderAdapter;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class MobileRechargeProviderPicker extends Activity {

	ImageView mHome, mSetting, mSupport,mSignOut;
	SharedPreferences mPreference;
	Dialog mPreogressDialog;
	GridView mGridView;
	/**
	 * Filled on the background thread by PullProviderList. Each element is one JSON object of the
	 * feed, held as a map keyed by field name.
	 */
	ArrayList<HashMap<String,Object>> mProviderList;
	MobileProviderAdapter mAdaptar;
	int mServiceCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_recharge_provider);
		mPreference = Constants.getSharedPreference(MobileRechargeProviderPicker.this);
		mGridView = (GridView) findViewById(R.id.provider_grid);
		// An int extra that is 0 when the caller did not supply it. It is sent unchanged as the
		// sid form field.
		mServiceCode = getIntent().getIntExtra("sid", 0);
		mSignOut = (ImageView) findViewById(R.id.signout);
		mHome = (ImageView) findViewById(R.id.home);
		mSetting = (ImageView) findViewById(R.id.setting);
		mSupport = (ImageView) findViewById(R.id.support);
		
		mHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobileRechargeProviderPicker.this.finish();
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
				Intent lIntent = new Intent(MobileRechargeProviderPicker.this, ContactUs.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MobileRechargeProviderPicker.this.finish();				
			}
		});
		new PullProviderList().execute();
		
		mSignOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
				Intent lIntent = new Intent(MobileRechargeProviderPicker.this,Login.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MobileRechargeProviderPicker.this.finish();	
			}
		});

		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
				// id and sid fall back to empty strings when absent, but spname must be present
				// because toString is called on it directly. sid travels as a String, which
				// MobileRecharge compares with "1" to "4".
				HashMap<String, Object> lMap = mProviderList.get(position);
				String lId = lMap.containsKey("id")?lMap.get("id").toString():"";
				String lSID = lMap.containsKey("sid")?lMap.get("sid").toString():"";
				Intent lIntent = new Intent(MobileRechargeProviderPicker.this, MobileRecharge.class);
				lIntent.putExtra("id", lId);
				lIntent.putExtra("sid", lSID);
				lIntent.putExtra("spname", lMap.get("spname").toString());
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MobileRechargeProviderPicker.this.finish();
			}
		});
		
	}

	public class PullProviderList extends AsyncTask<String, String, String> {

		/**
		 * Starts as "" so that the log line below prints an empty reply when the post fails.
		 */
		String lLoginResponse = "";

		@Override
		protected String doInBackground(String... params) {
			Log.e(getClass().getName(),"lLoginRequest - sid=" + mServiceCode);
			try {
				lLoginResponse = CustomHttpClient.executeHttpPost(Constants.ALL_PROVIDER_URL, 
						                                          "sid=" + mServiceCode,
						                                          CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
				ObjectMapper lMapper = new ObjectMapper();
				// Any failure here, including a reply with no feed node where get(0) throws, is
				// caught. mProviderList is then left unassigned, and onPostExecute treats null as
				// no providers.
				JsonNode rootNode = lMapper.readValue(lLoginResponse,JsonNode.class);
				// the provider list is the first "feed" node of the response
				String lProviderJson = rootNode.findValues("feed").get(0).toString();
				// Jackson reads the JSON array as a list and turns each object element into a map,
				// which the adapter and the click handler index by key.
				mProviderList = lMapper.readValue(lProviderJson,ArrayList.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(getClass().getName(), "lLoginResponse - " + lLoginResponse);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Fetching Provider...", MobileRechargeProviderPicker.this);
			mPreogressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (mPreogressDialog != null)
					mPreogressDialog.dismiss();
				// With no providers, the toast is shown and this screen closes, so the user
				// returns to the screen underneath.
				if (mProviderList != null && mProviderList.size()>0) {
					mAdaptar = new MobileProviderAdapter(MobileRechargeProviderPicker.this, R.layout.provider_view, mProviderList);
					mGridView.setAdapter(mAdaptar);
				}else{
					new ViewUtilities().displayToast("No Provider Found", "failure", MobileRechargeProviderPicker.this);
					MobileRechargeProviderPicker.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
