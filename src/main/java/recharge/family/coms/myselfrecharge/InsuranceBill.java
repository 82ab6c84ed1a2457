/*
 * Collects a mobile number, an amount and, when required, a transaction PIN, then posts a recharge
 * request for the provider named in the launching Intent. onCreate reads the provider id, sid and
 * name extras, and decides from the cached PIN and its last-use time whether the PIN field is
 * shown. It also wires the navigation buttons and runs InsuraceDetail to pick the provider logo.
 * The recharge button validates the inputs and runs RechargeMobile, which posts the form and
 * reports the outcome. After a success with a typed PIN, RechargeMobile records the time and
 * caches that PIN in Constants.ACCEPTED_PIN, so later screens can skip the prompt.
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
import java.util.Date;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class InsuranceBill extends Activity {
	ImageView mCancel, mHome, mSetting, mSupport, mSignOut, mImage,
			mRechargeIV, mCancelIV;
	Dialog mPreogressDialog;
	SharedPreferences mPreference;
	EditText mMobileET, mAmountET, mPinET;
	String mUserName, mSpID, mSpName, mSID, mMobile, mAmount, mPin;
	Typeface mBrushTypeface;
	TextView mRechargeType;
	/**
	 * Computed once in onCreate and read by both the click handler and RechargeMobile, so it does
	 * not change while this screen stays open.
	 */
	boolean mPinReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_layout);

		mPreference = Constants.getSharedPreference(this);
		mImage = (ImageView) findViewById(R.id.provider);
		mRechargeIV = (ImageView) findViewById(R.id.recharge);
		mCancelIV = (ImageView) findViewById(R.id.cancel);
		mMobileET = (EditText) findViewById(R.id.mobileNumber);
		mAmountET = (EditText) findViewById(R.id.amount);
		mPinET = (EditText) findViewById(R.id.pin);

		// These extras are sent unchanged as spid and sid. A missing one stays null and makes the
		// request encoding throw, which ends as a failed recharge.
		mSpID = getIntent().getStringExtra("id");
		mSID = getIntent().getStringExtra("sid");
		mSpName = getIntent().getStringExtra("spname");
		mUserName = mPreference.getString(Constants.USERNAME, "");

		mSignOut = (ImageView) findViewById(R.id.signout);
		mBrushTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Brush-Script-Std-Medium_8614.ttf");
		mRechargeType = (TextView) findViewById(R.id.rechargeText);
		mRechargeType.setTypeface(mBrushTypeface);
		mHome = (ImageView) findViewById(R.id.home);

		mSetting = (ImageView) findViewById(R.id.setting);
		mSupport = (ImageView) findViewById(R.id.support);
		// mCancel and mCancelIV are looked up by the same id, so whichever listener is set last is
		// the one that runs; both only finish the activity.
		mCancel = (ImageView) findViewById(R.id.cancel);
		// The PIN must be entered again once a day has passed since it was last used, or when none is held
		mPinReq = Constants.ACCEPTED_PIN.equals("") || mPreference.getLong(Constants.PIN_ENTERED_TIME,
				0) + Constants.ONE_DAY_INTERVAL < new Date()
				.getTime();

		mRechargeType.setTypeface(mBrushTypeface);

		// Hiding the field is what lets the click handler send the cached PIN instead of reading
		// this field.
		if (mPinReq) {
			mPinET.setVisibility(View.VISIBLE);
		} else {
			mPinET.setVisibility(View.GONE);
		}

		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent lIntent = new Intent(InsuranceBill.this, Home.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.fixed_position);
				// Finishing after starting Home keeps this screen off the back stack.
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
				Intent lIntent = new Intent(InsuranceBill.this,
						ContactUs.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.fixed_position);
				finish();

			}
		});

		new InsuraceDetail().execute();
		mSignOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes the cleared flag synchronously, so it is stored before Login
				// opens.
				mPreference.edit().putBoolean(Constants.LOGGED_IN, false)
						.commit();
				Intent lIntent = new Intent(InsuranceBill.this, Login.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.fixed_position);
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
				mMobile = mMobileET.getText().toString().trim();
				mAmount = mAmountET.getText().toString().trim();
				mPin = mPinET.getText().toString().trim();

				// Both values are trimmed first, so whitespace-only input is rejected the same as
				// empty input.
				if (mMobile.equals("") || mAmount.equals("")) {
					new ViewUtilities().displayToast(
							"Plz Provide Complete Detail", "failure",
							InsuranceBill.this);
				} else {

					if (mPinReq) {
						mPin = mPinET.getText().toString().trim();
						if (mPin.equals("")) {
							new ViewUtilities().displayToast("Enter Pin",
									"failure", InsuranceBill.this);
						} else {
							new RechargeMobile().execute();
						}
					} else {

						// With the PIN field hidden, the PIN cached after an earlier successful
						// recharge is sent instead.
						mPin = Constants.ACCEPTED_PIN;
						new RechargeMobile().execute();

					}
				}
			}
		});

	}

	/**
	 * Does no background work; the logo is chosen in onPostExecute on the UI thread after an empty
	 * doInBackground.
	 */
	public class InsuraceDetail extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// Names are matched exactly and case-sensitively, and several names share one
				// drawable. A name matching none leaves the layout's default image. A null name
				// throws, is caught, and also leaves that image.
				if (mSpName.equals("Aircel")) {
					mImage.setImageResource(R.drawable.mobile_aircel);

				} else if (mSpName.equals("Airtel")) {
					mImage.setImageResource(R.drawable.mobile_airtel);
				} else if (mSpName.equals("BSNL - TOPUP")) {
					mImage.setImageResource(R.drawable.mobile_bsnl_topup);
				} else if (mSpName.equals("BSNL Recharge")) {
					mImage.setImageResource(R.drawable.mobile_bsnl_special);
				} else if (mSpName.equals("DOCOME-SPECIAL")) {
					mImage.setImageResource(R.drawable.mobile_docomo_special);
				} else if (mSpName.equals("DOCOMO")) {
					mImage.setImageResource(R.drawable.mobile_docomo);
				} else if (mSpName.equals("MTNL - RECHARGE")) {
					mImage.setImageResource(R.drawable.mobile_mtnl_validity_special);
				} else if (mSpName.equals("MTNL TOPUP")) {
					mImage.setImageResource(R.drawable.mobile_mtnl);
				} else if (mSpName.equals("MTS")) {
					mImage.setImageResource(R.drawable.mobile_mts);
				} else if (mSpName.equals("RECHARGE VIDEOCON")) {
					mImage.setImageResource(R.drawable.mobile_aircel);
				} else if (mSpName.equals("RECHARGE VIDEOCON SPL")) {
					mImage.setImageResource(R.drawable.mobile_aircel);
				} else if (mSpName.equals("RELIANCE - CDMA")) {
					mImage.setImageResource(R.drawable.mobile_relience_cdma);
				} else if (mSpName.equals("RELIANCE - GSM")) {
					mImage.setImageResource(R.drawable.mobile_relience_gsm);
				} else if (mSpName.equals("TATA INDICOM")) {
					mImage.setImageResource(R.drawable.mobile_tata_indicome);
				} else if (mSpName.equals("UNINOR")) {
					mImage.setImageResource(R.drawable.mobile_telenor);
				} else if (mSpName.equals("UNINOR - SPL")) {
					mImage.setImageResource(R.drawable.mobile_telenor_special);
				} else if (mSpName.equals("VIRGIN - CDMA")) {
					mImage.setImageResource(R.drawable.mobile_virgin_cdma);
				} else if (mSpName.equals("VIRGIN - GSM")) {
					mImage.setImageResource(R.drawable.mobile_virgin_gsm);
				} else if (mSpName.equals("VODAFONE")) {
					mImage.setImageResource(R.drawable.mobile_vodafone);
				} else if (mSpName.equals("IDEA")) {
					mImage.setImageResource(R.drawable.mobile_idea);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads the activity's fields when it runs, so the click handler must set mMobile, mAmount and
	 * mPin before calling execute.
	 */
	public class RechargeMobile extends AsyncTask<String, String, String> {

		String lResponse;

		@Override
		protected String doInBackground(String... params) {

			try {

				// Every value is URL-encoded as UTF-8, so an & or = inside a number or PIN cannot
				// split the form. A null field makes encode throw, leaving lResponse null.
				String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8") + "&sid=" + URLEncoder.encode(mSID, "UTF-8")
						+ "&spid=" + URLEncoder.encode(mSpID, "UTF-8") + "&mobileno=" + URLEncoder.encode(mMobile, "UTF-8")
						+ "&amount=" + URLEncoder.encode(mAmount, "UTF-8") + "&tranpass=" + URLEncoder.encode(mPin, "UTF-8");

				// The transaction PIN is masked before logging
				Log.e(this.getClass().getName(), "lRechargeReq - "
						+ lRequest.substring(0, lRequest.indexOf("&tranpass="))
						+ "&tranpass=***");
				lResponse = CustomHttpClient.executeHttpPost(
						Constants.RECHARGE_URL, lRequest,
						CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Exceptions are only printed; lResponse then stays null and onPostExecute shows the
			// failure toast.
			Log.e(this.getClass().getName(), "lRechargeResponse - " + lResponse);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPreogressDialog = new ViewUtilities().displayProgressDialog(
					"Recharging Mobile...", InsuranceBill.this);
			mPreogressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				if (mPreogressDialog != null)
					mPreogressDialog.dismiss();
				// Only the text before the first comma decides the outcome, ignoring case.
				// "SUCCESS,1234" counts as success, while "Failed,1234" or a reply without that
				// word counts as failure.
				if (lResponse == null || !lResponse.split(",")[0].equalsIgnoreCase("Success")) {
					new ViewUtilities().displayToast("Recharge Failed",
							"failure", InsuranceBill.this);

				} else {
					new ViewUtilities().displayToast("Recharge Success",
							"success", InsuranceBill.this);
					// Only a newly typed PIN is saved. When the cached PIN was used, the stored
					// time is left alone, so the prompt returns a day after the last typed PIN.
					// The PIN preference key is removed, and the value is then kept only in
					// Constants.ACCEPTED_PIN.
					if (mPinReq) {
						mPreference
								.edit()
								.putLong(Constants.PIN_ENTERED_TIME,
										new Date().getTime()).commit();
						mPreference.edit().remove(Constants.PIN).commit();
						Constants.ACCEPTED_PIN = mPin;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
