/*
 * Lists the logged-in user's account records for one date. onCreate reads the username from shared
 * preferences, sets mDate to today and starts ShowList. Tapping the calendar icon or the date text
 * opens a picker, whose OK button replaces mDate, shows it and runs ShowList again. ShowList posts
 * the username and date in the background. Back on the UI thread it turns the reply's "feed" array
 * into maps for AccountAdaptar. The background task reads mUserName and mDate as shared fields, so
 * both must be set before each execute.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.AccountAdaptar;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class Account extends Activity {

	ListView mListView;
	ImageView mBack, mCalendar;
	SharedPreferences mPreference;
	/**
	 * mDate always holds a yyyy-MM-dd string in the English locale, which is the form sent as the
	 * rdate parameter.
	 */
	String mUserName,mDate;
	AccountAdaptar lAdater ;
	TextView mRechargeType, mDateTV, mGo;
	Typeface mBrushTypeface;
	ImageView mCancel ;
	Dialog mPreogressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_layout);
		mPreference = Constants.getSharedPreference(this);
		mUserName = mPreference.getString(Constants.USERNAME, "");

		mBrushTypeface = Typeface.createFromAsset(getAssets(), "fonts/Brush-Script-Std-Medium_8614.ttf");

		mListView = (ListView) findViewById(R.id.training_list);
		mBack = (ImageView) findViewById(R.id.menu);
		mCalendar = (ImageView) findViewById(R.id.calendar);
		mDateTV = (TextView) findViewById(R.id.date);
		mGo = (TextView) findViewById(R.id.go);

		mUserName = mPreference.getString(Constants.USERNAME, "");

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		mDate = dateFormatter.format(new Date());

		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		mCalendar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayDatePicker();
			}
		});
		
		mDateTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayDatePicker();
			}
		});

		// The first load runs with today's date even though mDateTV has not been set to show it.
		new ShowList().execute(); 
	}

	private void displayDatePicker() {
		try{
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.date_picker);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			Button lOk = (Button)dialog.findViewById(R.id.ok_calendar_button);
			
			final DatePicker lDatePicker = (DatePicker)dialog.findViewById(R.id.datePicker);

			Calendar lCal = Calendar.getInstance();
			// The picker always opens at today's date, not at the date last chosen. The null
			// listener means its value is only read when OK is pressed.
			lDatePicker.init(lCal.get(Calendar.YEAR), lCal.get(Calendar.MONTH),lCal.get(Calendar.DAY_OF_MONTH), null );
			lOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// DatePicker months are zero-based like Calendar.MONTH, so the value is passed
					// straight to Calendar without adjustment.
					int lMonth = lDatePicker.getMonth();
					int lDay = lDatePicker.getDayOfMonth();
					int lYear = lDatePicker.getYear();
					Calendar lCal = Calendar.getInstance();

					lCal.set(Calendar.DATE, lDay);
					lCal.set(Calendar.MONTH, lMonth);
					lCal.set(Calendar.YEAR, lYear);

					SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					// Format.format accepts the millisecond count as a Number, which
					// SimpleDateFormat formats as a date.
					mDate = dateFormatter.format(lCal.getTimeInMillis());
					mDateTV.setText(mDate);

					// Each OK press starts a new task, and that task overwrites the shared
					// progress dialog field.
					new ShowList().execute();
				}
			});

			dialog.show();  

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public class ShowList extends AsyncTask<String, String, String>
	{
		/**
		 * Stays null when the post throws, which onPostExecute treats the same as an empty or "0"
		 * reply.
		 */
		String lResponse ;

		@Override
		protected String doInBackground(String... params) {
			try {
				// The body is form-encoded as username=...&rdate=..., so spaces or symbols in the
				// username are escaped.
				String lReq = "username="+URLEncoder.encode(mUserName, "UTF-8")+"&rdate="+URLEncoder.encode(mDate, "UTF-8");
				Log.e(getClass().getName(), "lReq - "+lReq);
				lResponse = CustomHttpClient.executeHttpPost(Constants.ACCOUNT, lReq, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(getClass().getName(), "lRechargeResponse - "+lResponse);
			// The result is passed through the lResponse field rather than the return value, so
			// onPostExecute ignores its argument.
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Fetching Records...",Account.this);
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
				// A null, empty or "0" reply shows a failure toast and clears the list, so records
				// for a previous date are not left on screen.
				if(lResponse==null || lResponse.equals("") || lResponse.equals("0") ){
					new ViewUtilities().displayToast("Something went wrong", "failure", Account.this);
					mListView.setAdapter(null);
					return;
				}

				ObjectMapper lMapper = new ObjectMapper();

				JsonNode node = lMapper.readValue(lResponse, JsonNode.class);    	
				// findValues collects every field named "feed" anywhere in the tree and takes the
				// first. If none exists, get(0) throws, the catch below only prints it, and the
				// previous adapter stays.
				String lProviderJson  = node.findValues("feed").get(0).toString();
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> mProviderList = (List<HashMap<String, Object>>) lMapper.readValue(lProviderJson, ArrayList.class);
				// An empty feed array clears the list instead of keeping the old rows.
				if(mProviderList.size() > 0){
					Log.e("Accoutn", "mProviderList - "+mProviderList);
					lAdater = new AccountAdaptar(Account.this, R.layout.account_row, mProviderList);
					mListView.setAdapter(lAdater);
				}
				else{
					mListView.setAdapter(null);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
