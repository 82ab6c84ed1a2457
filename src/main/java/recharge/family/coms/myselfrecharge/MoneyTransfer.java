/*
 * Shows the money transfer screen with its title set in the brush font and wires the shared header
 * buttons. Cancel opens a fresh Home screen and finishes. Home only finishes. Support opens
 * ContactUs and finishes. Sign-out clears the logged-in preference before opening Login.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

public class MoneyTransfer extends Activity {
	
	ImageView mCancel, mHome, mSetting, mSupport,mSignOut;
	SharedPreferences mPreference;
	TextView mRechargeType;
	Typeface mBrushTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_transfer);
		mPreference = Constants.getSharedPreference(MoneyTransfer.this);

		mSignOut = (ImageView) findViewById(R.id.signout);
		// The font is loaded from the app's assets by this exact path, so the file must ship under
		// assets/fonts with this name.
		mBrushTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Brush-Script-Std-Medium_8614.ttf");
		mRechargeType = (TextView) findViewById(R.id.rechargeText);
		mRechargeType.setTypeface(mBrushTypeface);
		mHome = (ImageView) findViewById(R.id.home);
		mSetting = (ImageView) findViewById(R.id.setting);
		mSupport = (ImageView) findViewById(R.id.support);
		mCancel = (ImageView) findViewById(R.id.cancel);
		
		// Unlike home, which just returns to the previous screen, cancel starts Home explicitly
		// with the slide-in animation.
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent lIntent = new Intent(MoneyTransfer.this, Home.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MoneyTransfer.this.finish();
			}
		});
		
		mHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoneyTransfer.this.finish();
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
				Intent lIntent = new Intent(MoneyTransfer.this, ContactUs.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MoneyTransfer.this.finish();				
			}
		});
		
		mSignOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// commit stores the cleared flag synchronously, so Login sees the user as logged
				// out before this screen finishes.
				mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
				Intent lIntent = new Intent(MoneyTransfer.this,Login.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
				MoneyTransfer.this.finish();	
			}
		});
		
	}
}
