/*
 * Lists the banks returned for the logged-in user. onCreate starts PullBankList, which POSTs the
 * stored username and parses the reply on the background thread into mProviderList. Back on the UI
 * thread, the task binds that list to mListView through OurBankAdaptar. When nothing was parsed,
 * it shows a toast and closes the screen instead.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.OurBankAdaptar;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class OurBank  extends Activity{

	SharedPreferences mPreference;
	ImageView mSignOut,mHome,mSetting,mSupport;
	ListView mListView;
	Dialog mPreogressDialog;
	String mUserName;
	/**
	 * Filled only by PullBankList; stays null when the request or the parsing fails.
	 */
	ArrayList<HashMap<String, Object>>mProviderList;
	OurBankAdaptar mAdaptar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.our_bank);
		mPreference = Constants.getSharedPreference(this);
		mListView=(ListView) findViewById(R.id.bankList);
		mUserName = mPreference.getString(Constants.USERNAME, "");
		// The view with id menu acts as the back control and simply closes this activity.
		mHome=(ImageView) findViewById(R.id.menu);
		
		mHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		new PullBankList().execute();
	}
	
	public class PullBankList extends AsyncTask<String, String, String> {

		String lLoginResponse = "";

		@Override
		protected String doInBackground(String... params) {
			Log.e(getClass().getName(), "lLoginRequest - username=" + mUserName);
			try {
				lLoginResponse = CustomHttpClient.executeHttpPost(Constants.BANK_URL,"username=" + URLEncoder.encode(mUserName, "UTF-8"), CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
				// Parsing happens here, off the UI thread. Any network or JSON failure jumps to
				// the catch and leaves mProviderList null, which onPostExecute treats as no banks.
				ObjectMapper lMapper = new ObjectMapper();
				String lProviderJson = lMapper.readValue(lLoginResponse, JsonNode.class).findValues("feed").get(0).toString();
				// The first "feed" field in the tree is reserialized and read as a list of maps,
				// one for each bank row.
				mProviderList= lMapper.readValue(lProviderJson,ArrayList.class);					
			} catch (Exception e1) {
					e1.printStackTrace();
			}

			
			Log.e(getClass().getName(), "lLoginResponse - " + lLoginResponse);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Fetching Bank...",OurBank.this);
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
				// A failed fetch (null) and an empty feed both lead to the toast and then finish.
				if (mProviderList != null&& mProviderList.size()>0) 
				{
					mAdaptar = new OurBankAdaptar(OurBank.this,R.layout.provider_view,mProviderList);
					mListView.setAdapter(mAdaptar);
					
				} else {
					new ViewUtilities().displayToast("No Bank Found", "failure",OurBank.this);
					finish();
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
