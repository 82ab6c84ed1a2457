/*
 * Collects a bank choice, a transaction id and an amount, and sends them as a payment request for
 * the logged-in user. The submit icon, mRechargeIV, reads the three inputs into fields and rejects
 * an empty id or amount with a toast. Otherwise it starts RechargeMobile, which URL-encodes the
 * fields together with the stored username into a form POST and reports success or failure by
 * toast. The back and cancel icons both just close the activity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class PaymentRequest extends Activity{

	SharedPreferences mPreference;
	String mUserName;
	TextView mRechargeType;
	ImageView mCancelIV,mRechargeIV,mBack;
	Dialog mPreogressDialog;
	Spinner mBank;
	EditText mTransIDET,mAmountET;
	Typeface mBrushTypeface;
	/**
	 * These fields hold the inputs as captured on each submit click. RechargeMobile reads these
	 * fields, not the views, so they must be set before the task starts.
	 */
	String mTrancId,mAmount,mBankOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_req);
		mPreference = Constants.getSharedPreference(this);
		mRechargeIV=(ImageView) findViewById(R.id.recharge);
		mCancelIV=(ImageView) findViewById(R.id.cancel);
		mTransIDET=(EditText) findViewById(R.id.trancId);
		mAmountET=(EditText) findViewById(R.id.amount);
		mRechargeType=(TextView) findViewById(R.id.rechargeText);
		mUserName = mPreference.getString(Constants.USERNAME, "");
		mBack = (ImageView) findViewById(R.id.menu);
		mBank=(Spinner) findViewById(R.id.bank);
		mBrushTypeface = Typeface.createFromAsset(getAssets(), "fonts/Brush-Script-Std-Medium_8614.ttf");
		mRechargeType.setTypeface(mBrushTypeface);

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mCancelIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mRechargeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTrancId=mTransIDET.getText().toString().trim();
				mAmount=mAmountET.getText().toString().trim();
				// The spinner's selected entry is sent as its display text.
				mBankOption=mBank.getSelectedItem().toString();
				// Only emptiness after trimming is checked; for example, an amount of "  " trims
				// to "" and is rejected.
				if(mTrancId.equals("") || mAmount.equals("")){
					new ViewUtilities().displayToast("Plz Provide Complete Detail", "failure",PaymentRequest.this);
				}
				else {
					new RechargeMobile().execute();
				}
			}
		});
	}


	//AsyncTask for sending the payment request to the server
	public class RechargeMobile extends AsyncTask<String, String, String> {

			String lResponse;
			 
			@Override
			protected String doInBackground(String... params) {
				try {
					// Each value is URL-encoded on its own, so characters like & or = cannot split
					// the form fields; for example, id "A&B" is sent as tranid=A%26B.
					String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8")+"&bank="+URLEncoder.encode(mBankOption, "UTF-8")+"&amount="+URLEncoder.encode(mAmount, "UTF-8")+"&tranid="+URLEncoder.encode(mTrancId, "UTF-8");
					Log.e(getClass().getName(), "lRechargeReq - " + lRequest);
					// lResponse stays null if the post throws.
					lResponse = CustomHttpClient.executeHttpPost(Constants.PAYMENT_REQ,lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e(getClass().getName(), "lRechargeResponse - " + lResponse);
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mPreogressDialog = new ViewUtilities().displayProgressDialog("Requesting...",PaymentRequest.this);
				mPreogressDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					if (mPreogressDialog != null) 
					{
						mPreogressDialog.dismiss();
					}
					// Only a body of exactly "1" counts as success; null, empty or any other text
					// is reported as a failure.
					if (lResponse != null && (!lResponse.equals("") && lResponse.equals("1"))) 
					{
						new ViewUtilities().displayToast("Request Success", "success",PaymentRequest.this);
					} else {
						new ViewUtilities().displayToast("Request Failed", "failure",PaymentRequest.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
