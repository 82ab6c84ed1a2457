/*
 * Posts the stored username, a receiver and an amount as a url-encoded form to TRANSFER_URL. The
 * click handler trims both inputs and starts the Transfer task only when both are filled. The task
 * shows a progress dialog, posts on a background thread, then on the main thread either shows a
 * success toast and closes the screen two seconds later, or shows a failure toast.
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
 * Moves an amount from the stored user's wallet to another user's. Only a reply of exactly "1"
 * counts as moved.
 */
public class TransferPayment extends Activity {

	SharedPreferences mPreference;
	ImageView mTransferIV, mCancelIV, mBack;
	EditText mReceiverET, mAmountET;
	/**
	 * mReceiver and mAmount are set on the main thread right before Transfer starts and are read
	 * by its background thread.
	 */
	String mUserName, mReceiver, mAmount;
	Dialog mPreogressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_payment);
		mPreference = Constants.getSharedPreference(this);
		// Read once at creation; with no stored username the sender is sent as an empty value.
		mUserName = mPreference.getString(Constants.USERNAME, "");
		mReceiverET = (EditText) findViewById(R.id.receiver);
		mAmountET = (EditText) findViewById(R.id.amount);
		mTransferIV = (ImageView) findViewById(R.id.recharge);
		mCancelIV = (ImageView) findViewById(R.id.cancel);
		mBack = (ImageView) findViewById(R.id.menu);

		View.OnClickListener lClose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		mBack.setOnClickListener(lClose);
		mCancelIV.setOnClickListener(lClose);

		mTransferIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReceiver = mReceiverET.getText().toString().trim();
				mAmount = mAmountET.getText().toString().trim();
				// The amount is checked only for being non-empty; its text is sent as typed, e.g.
				// "12.50".
				if (mReceiver.equals("") || mAmount.equals("")) {
					new ViewUtilities().displayToast("Plz Provide Complete Detail", "failure", TransferPayment.this);
				} else {
					new Transfer().execute();
				}
			}
		});
	}

	public class Transfer extends AsyncTask<String, String, String> {

		/**
		 * Carries the reply from doInBackground to onPostExecute. It stays null when encoding or
		 * the post throws, which counts as a failure.
		 */
		String lResponse;

		@Override
		protected String doInBackground(String... params) {
			try {
				// URL-encoding keeps a receiver name such as "a&b" from adding an extra form
				// field.
				String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8")
						+ "&tousername=" + URLEncoder.encode(mReceiver, "UTF-8")
						+ "&amount=" + URLEncoder.encode(mAmount, "UTF-8");
				Log.e(getClass().getName(), "lRequest - " + lRequest);
				lResponse = CustomHttpClient.executeHttpPost(Constants.TRANSFER_URL, lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(getClass().getName(), "lResponse - " + lResponse);
			// The result goes through lResponse, so onPostExecute's result parameter is always
			// null.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog("Transferring...", TransferPayment.this);
			mPreogressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (mPreogressDialog != null)
					mPreogressDialog.dismiss();
				// Only the exact text "1" counts as moved; any other reply, or none, shows the
				// failure toast.
				if ("1".equals(lResponse)) {
					new ViewUtilities().displayToast("Transfer Successful", "success", TransferPayment.this);
					// The screen closes 2000 ms after the success toast, so the toast is seen
					// first.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 2000);
				} else {
					new ViewUtilities().displayToast("Transfer Failed", "failure", TransferPayment.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
