/*
 * Shows the signed-in user's fifteen income levels as a list. onCreate reads the stored username,
 * hides the no-record label and starts ShowList. ShowList posts the username to the income-level
 * endpoint on a background thread and keeps the raw reply in its own field. Back on the UI thread
 * it either turns the reply into fifteen strings for a TeamAdaptar or reveals the no-record label.
 * The progress dialog opened in onPreExecute is dismissed in onPostExecute whichever branch runs.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.TeamAdaptar;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class IncomeLevel extends Activity {
	
	ListView mListView;
	ImageView mHome;
	Typeface mBrushTypeface ;
	Dialog mPreogressDialog;
	SharedPreferences mPreference;
	String mUserName;
	TextView mNoRecord, mRechargeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_level);
		
		mPreference = Constants.getSharedPreference(this);
		// When no username has been stored, an empty string is used and the request is still sent
		// with it.
		mUserName = mPreference.getString(Constants.USERNAME, "");
		mBrushTypeface = Typeface.createFromAsset(getAssets(), "fonts/Brush-Script-Std-Medium_8614.ttf");
		
		mHome = (ImageView) findViewById(R.id.menu);
		mListView = (ListView)findViewById(R.id.income_level);
		mNoRecord = (TextView)findViewById(R.id.no_record);
		mNoRecord.setVisibility(View.GONE);
		
		mHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		new ShowList().execute();
			
	}
	
	/**
	 * Must be executed from the UI thread, because onPreExecute and onPostExecute touch views.
	 */
	public class ShowList extends AsyncTask<String, String, String> {

		String lResponse;

		@Override
		protected String doInBackground(String... params) {
			
			try {
			String lRequest  = "username="+URLEncoder.encode(mUserName, "UTF-8");	
			Log.e(this.getClass().getName(), "lRechargeReq - "+lRequest);
			// Any exception, including a network failure, leaves lResponse null, which
			// onPostExecute treats as a failure.
			lResponse = CustomHttpClient.executeHttpPost(Constants.CHECK_INCOME_LEVEL_URL, lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(this.getClass().getName(), "lRechargeResponse - "+lResponse);
			// The reply travels through the lResponse field, so onPostExecute ignores this null
			// result.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Fetching Records...", IncomeLevel.this);
			mPreogressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				if (mPreogressDialog != null)
					mPreogressDialog.dismiss();
				if (lResponse == null || lResponse.equals("")
						|| lResponse.equals("0")) {
					
					new ViewUtilities().displayToast("Something went wrong", "failure", IncomeLevel.this);
					mNoRecord.setVisibility(View.VISIBLE);
				} else {
					
					ObjectMapper lMapper = new ObjectMapper();
					// findValues collects every field named feed anywhere in the reply. The first
					// match is serialized back to text so it can be read again as a list of maps.
					// With no feed field, get(0) throws and the outer catch leaves the screen
					// without a list.
					String lProviderJson = lMapper
							.readValue(lResponse, JsonNode.class)
							.findValues("feed").get(0).toString();
					ArrayList<HashMap<String, Object>> lMapList = lMapper
							.readValue(lProviderJson, ArrayList.class);
					// Only the first map is used. For {"feed":[{"level1":"5",…,"level15":"0"}]}
					// the list runs "5" … "0" in key order.
					HashMap<String, Object> lMap = lMapList.get(0);
					
					List<String> lList = new ArrayList<String>();
					// A missing key makes get return null and toString throw, so all fifteen keys
					// must be present for any list to appear.
					lList.add(lMap.get("level1").toString());
					lList.add(lMap.get("level2").toString());
					lList.add(lMap.get("level3").toString());
					lList.add(lMap.get("level4").toString());
					lList.add(lMap.get("level5").toString());
					lList.add(lMap.get("level6").toString());
					lList.add(lMap.get("level7").toString());
					lList.add(lMap.get("level8").toString());
					lList.add(lMap.get("level9").toString());
					lList.add(lMap.get("level10").toString());
					lList.add(lMap.get("level11").toString());
					lList.add(lMap.get("level12").toString());
					lList.add(lMap.get("level13").toString());
					lList.add(lMap.get("level14").toString());
					lList.add(lMap.get("level15").toString());
					
					TeamAdaptar lAdater = new TeamAdaptar(IncomeLevel.this, R.layout.teams_row,
							lList);
					Log.e("ImcomeLevel", "lList - "+lList);
					mListView.setAdapter(lAdater);
					mNoRecord.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
 
 
}
