/*
 * Lists recharge transactions in trasaction_row views and lets the user file a complaint about any
 * row. getView fills in the number, the date and time, amount, transaction id, status and card
 * type. It then makes add_complain copy that row's number, id and amount into adapter fields and
 * start a SubmitComplain task. The task posts those values, with the user name read at
 * construction, to Constants.ADD_COMPLAIN. It shows a progress dialog while it runs and a toast
 * when it ends. Because the request values live in shared adapter fields, a task sends whichever
 * row was clicked last.
 */
package recharge.family.coms.adaptar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class TransactionAdapter extends ArrayAdapter<HashMap<String, Object>> {

	private LayoutInflater _inflater;
	private List<HashMap<String, Object>> mDetailList;

	Context context;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute. One field serves every task, so a
	 * newer task replaces the reference to an older task's dialog.
	 */
	Dialog mPreogressDialog;

	/**
	 * Read once in the constructor from shared preferences. It is an empty string when no USERNAME
	 * is stored.
	 */
	String mUserName;
	/**
	 * mMobile, mAmount and mTracId are written by the click listener just before a task starts,
	 * and are read by doInBackground.
	 */
	String mMobile;
	String mAmount;
	String mTracId;

	public TransactionAdapter(Context context, int resourceId, List<HashMap<String, Object>> Items)
	{
		super(context, resourceId, Items);
		this._inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDetailList = Items;
		this.context = context;
		mUserName = Constants.getSharedPreference(context).getString(Constants.USERNAME, "");
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.trasaction_row, null);
		}

		final TextView lMobile = (TextView) convertView.findViewById(R.id.mobile);
		final TextView lType = (TextView) convertView.findViewById(R.id.type);
		final TextView lAmount = (TextView) convertView.findViewById(R.id.amount);
		final TextView lId = (TextView) convertView.findViewById(R.id.id);
		final TextView lTime = (TextView) convertView.findViewById(R.id.time);
		final TextView lStatus = (TextView) convertView.findViewById(R.id.status);
		final TextView lAddComplain = (TextView) convertView.findViewById(R.id.add_complain);

		// Any missing key, non-String status or unparsable date stops the rest of this row from
		// being filled, including the click listener. The exception is printed and the view is
		// returned.
		try
		{
			// The status is cast to String. A null status makes the equalsIgnoreCase call below
			// throw, and the catch handles it.
			String lStatusText = (String) mDetailList.get(position).get("status");
			lMobile.setText(mDetailList.get(position).get("rnumber").toString());
			
			// "cdate" is parsed as yyyy-MM-dd HH:mm:ss and shown as dd-MM-yyyy and hh:mm a. A value in
			// another format throws ParseException, which the catch below handles.
			String date = new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(mDetailList.get(position)
					.get("cdate").toString()));
			
			// SimpleDateFormat.parse(String) reads only what its pattern needs and ignores the
			// rest, so the same cdate feeds both parsers. For example, a time part of 14:05:00
			// shows as 02:05 PM.
			String time= new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mDetailList.get(position).get("cdate").toString()));
			lTime.setText(date+"\n"+time);
			lAmount.setText(mDetailList.get(position).get("amount").toString()+" Rs");
			lId.setText("Transc id : "+mDetailList.get(position).get("tran_id").toString());		
			lStatus.setText(lStatusText);
			lAddComplain.setVisibility(View.VISIBLE);
		
			// For example, "FAILURE" shows a red "FAILURE"; an empty status shows a blue
			// "Pending"; "SUCCESS" or any other text shows a green "Success".
			if(lStatusText.equalsIgnoreCase("Failure")){
				lStatus.setTextColor(Color.parseColor("#b30000"));
				lStatus.setText(lStatusText);
			}else if(lStatusText.equalsIgnoreCase("")){
				lStatus.setTextColor(Color.parseColor("#0099ff"));
				lStatus.setText("Pending");
			}else{
				lStatus.setTextColor(Color.parseColor("#008000"));
				lStatus.setText("Success");
				
			}
			
		    String lTypeText = mDetailList.get(position).get("card_type").toString();
		
		    lType.setText(lTypeText);
			
			lAddComplain.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The values are read from the list when the row is clicked, not when it was
					// bound, so they match the list at click time.
					mMobile = mDetailList.get(position).get("rnumber").toString();
					mTracId = mDetailList.get(position).get("tran_id").toString();
					mAmount	= mDetailList.get(position).get("amount").toString();
					
					// An AsyncTask instance can execute only once, so each click creates a new
					// task.
					new SubmitComplain().execute();
				}
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return convertView;
		
	}

	@Override
	public int getItemViewType(final int position) {
		return position;

	}

	/**
	 * this class sends the complaint to the server and fetches the response
	 */
	public class SubmitComplain extends AsyncTask<String, String, String> {

		/**
		 * Holds the raw server reply. doInBackground sets it and onPostExecute reads it; it stays
		 * null if the post throws.
		 */
		String lResponse;

		/**
		 * posts the complaint for the selected transaction
		 */
		protected String doInBackground(String... args) 
		{
			try 
			{
				// The values are URL-encoded into the form body.
				String lRequest  ="username="+URLEncoder.encode(mUserName, "UTF-8")+"&tranid="+URLEncoder.encode(mTracId, "UTF-8")+"&amount="+URLEncoder.encode(mAmount, "UTF-8")+"&mobile="+URLEncoder.encode(mMobile, "UTF-8");
				// Logs the full request body, including the user name, at error level.
				Log.e(getClass().getName(), "lRechargeReq - "+lRequest);
				lResponse =CustomHttpClient.executeHttpPost(Constants.ADD_COMPLAIN, lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);	
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			Log.e(getClass().getName(), "lRechargeResponse - "+lResponse);	
			// The reply reaches onPostExecute through lResponse, not through this return value.
			return null;
		}

		/**
		 * called once the thread starts executing
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is visible while the post
			// is in flight.
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Submitting Complain...", context);
			mPreogressDialog.show();
		}

		/**
		 * called after doInBackground; shows the result of the submission
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try 
			{
				// The dialog is dismissed before the toast, on the UI thread.
				if (mPreogressDialog != null) 
				{
					mPreogressDialog.dismiss();
				}
				
				// Only a reply exactly equal to "1" counts as success. A null reply, an empty
				// reply, or any other text, including the reply left unset by a failed request,
				// shows the failure toast.
				if (lResponse == null || lResponse.equals("") ||!lResponse.equals("1")) 
				{
					new ViewUtilities().displayToast("Complain all ready exist", "failure", context);
				}
				else 
				{
					new ViewUtilities().displayToast("Submitting Success", "success", context);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

		}

	}
}
