/*
 * Shows the transactions for one day for the username stored in shared preferences. The day
 * defaults to today and the list reloads each time a date is confirmed in the picker dialog.
 * onCreate wires the views and starts a ShowList task, and displayDatePicker updates mDate and its
 * label before starting another one. ShowList posts the username and mDate to the transaction URL
 * off the main thread and keeps the raw reply in its own field. onPostExecute then turns the
 * reply's first "feed" value into list rows or clears the list.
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
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.TransactionAdapter;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class LastTransaction extends Activity{

	ListView mListView;
	Dialog mPreogressDialog;
	ProgressBar mProgress;
	Typeface mBrushTypeface;
	/**
	 * mDate is the yyyy-MM-dd day sent as rdate; it is set on the main thread before each ShowList
	 * starts and read by that task in the background.
	 */
	String mUserName,mDate;
	SharedPreferences mPreference;
	TextView mGo,mDateTV,mNoRecord;
	ImageView mCalendar,mHome;
	TextView mRechargeType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_transaction);
		
		mPreference=Constants.getSharedPreference(this);
		mProgress=(ProgressBar)findViewById(R.id.loading);
		// With no stored username this is an empty string, which is still sent as the username
		// parameter.
		mUserName=mPreference.getString(Constants.USERNAME, "");
		mHome=(ImageView)findViewById(R.id.menu);
		mListView=(ListView)findViewById(R.id.transaction_listview);
		mBrushTypeface=Typeface.createFromAsset(getAssets(),"fonts/Brush-Script-Std-Medium_8614.ttf");
		mRechargeType=(TextView)findViewById(R.id.rechargeText);
		mNoRecord=(TextView)findViewById(R.id.norecord);
		mDateTV=(TextView)findViewById(R.id.date);
		mGo=(TextView)findViewById(R.id.go);
		mCalendar=(ImageView)findViewById(R.id.calendar);
		mRechargeType.setTypeface(mBrushTypeface);
		
		mDate=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());
		mDateTV.setText(mDate);
		
		mHome.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	});
		
		mCalendar.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		displayDatePicker();
	}
	});
		
		mDateTV.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			displayDatePicker();	
		}
	});
		
		// First load, for today; each later date choice starts its own ShowList instance, since an
		// AsyncTask can run only once.
		new ShowList().execute();
}


/**
 * Builds a fresh title-less dialog on each call, with the picker preset to today rather than to
 * the current mDate; back or an outside touch closes it without changing mDate.
 */
private void displayDatePicker()
{
	try
	{
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.date_picker);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		Button lOk=(Button)dialog.findViewById(R.id.ok_calendar_button);
		final DatePicker lDatePicker = (DatePicker)dialog.findViewById(R.id.datePicker);
		final Calendar lCal=Calendar.getInstance();
		
		lDatePicker.init(lCal.get(Calendar.YEAR), lCal.get(Calendar.MONTH), lCal.get(Calendar.DAY_OF_MONTH), null);
		
		lOk.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// DatePicker months and Calendar.MONTH are both zero-based, so the third month comes
			// back as 2, is set as 2, and formats as 03.
			final int lMonth=lDatePicker.getMonth();
			final int lDay=lDatePicker.getDayOfMonth();
			final int lYear=lDatePicker.getYear();
			
			// A new Calendar keeps the current time of day; only the date fields are replaced, and
			// the output pattern drops the time.
			Calendar lCal=Calendar.getInstance();
			lCal.set(Calendar.DAY_OF_MONTH, lDay);
			lCal.set(Calendar.MONTH, lMonth);
			lCal.set(Calendar.YEAR, lYear);
		
			mDate=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(lCal.getTimeInMillis());
			mDateTV.setText(mDate); 
			
			// The earlier rows stay on screen until this task's onPostExecute replaces or clears
			// them.
			new ShowList().execute();
		}
	});
	
		dialog.show();	
}catch(Exception e)
{
e.printStackTrace();
}
}


public class ShowList extends AsyncTask<String, String, String>
{
/**
 * Carries the server reply from doInBackground to onPostExecute, since the task's result value is
 * always null; it becomes null after any exception during encoding or the request.
 */
String lLoginResponse = "";
@Override
protected String doInBackground(String... params) {
	try
	{
		// Only the username is URL-encoded; mDate holds just digits and hyphens from the fixed
		// pattern.
		String lRequest="username="+URLEncoder.encode(mUserName, "UTF-8")+"&rdate="+mDate;
		lLoginResponse=CustomHttpClient.executeHttpPost(Constants.TRANSACTION_URL, lRequest,CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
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
	// Shown on the main thread before the request and dismissed first thing in onPostExecute.
	mPreogressDialog = new ViewUtilities().displayProgressDialog("Pulling Transaction List...",LastTransaction.this);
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
	
// "0", "" and null all give the toast. The rows of an earlier date are cleared and mNoRecord shown.
if(lLoginResponse != null && !(lLoginResponse.equals("0")) && !(lLoginResponse.equals("")))
{
	try
	{
		ObjectMapper lMapper = new ObjectMapper();
		JsonNode lRoot = lMapper.readValue(lLoginResponse, JsonNode.class);
		// findValues searches the whole tree and get(0) takes the first "feed" match; with none it
		// throws, and the catch below leaves the previous list and mNoRecord as they were.
		lRoot = lRoot.findValues("feed").get(0);
		String lProviderJson = lRoot.toString();
		
		// The feed is parsed again as a raw list, so each JSON object becomes one map row for
		// TransactionAdapter; a non-array feed throws into the same catch.
		ArrayList<HashMap<String, Object>> mProviderList = lMapper.readValue(lProviderJson, ArrayList.class);
		TransactionAdapter lAdapter = new TransactionAdapter(LastTransaction.this, R.layout.trasaction_row, mProviderList);
		mListView.setAdapter(lAdapter);	
		mNoRecord.setVisibility(View.GONE);
		
	}catch(Exception e)
	{
		e.printStackTrace();
	}
}
else	
{
	new ViewUtilities().displayToast("No Transaction found", "failure",LastTransaction.this);
	mListView.setAdapter(null);
	mNoRecord.setVisibility(View.VISIBLE);
}
}
catch(Exception e)
{
e.printStackTrace();
	}
	}
}
}
