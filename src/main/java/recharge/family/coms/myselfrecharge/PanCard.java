/*
 * Shows a static screen with a styled heading and the common navigation icons, and fetches
 * nothing. Cancel opens Home, the home icon just closes this activity, support opens ContactUs,
 * and sign-out resets the LOGGED_IN preference before opening Login. The cancel, support and
 * sign-out paths each finish this activity after starting the next one, so it is not kept on the
 * back stack.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

public class PanCard extends Activity{
	
	SharedPreferences mPreference;
	TextView mRechargeType;
	ImageView mSignOut,mCancel;
	Typeface mBrushTypeface;
	ImageView mHome,mSetting,mSupport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pan_card);
		mPreference = Constants.getSharedPreference(this);
		mSignOut=(ImageView) findViewById(R.id.signout);
		mBrushTypeface = Typeface.createFromAsset(getAssets(), "fonts/Brush-Script-Std-Medium_8614.ttf");
		mRechargeType=(TextView) findViewById(R.id.rechargeText);
		// The heading uses a Brush Script font loaded from assets; createFromAsset throws if that
		// file name does not match an asset.
		mRechargeType.setTypeface(mBrushTypeface);
		mHome=(ImageView) findViewById(R.id.home);
		mSetting=(ImageView) findViewById(R.id.setting);
		mSupport=(ImageView) findViewById(R.id.support);
		mCancel=(ImageView) findViewById(R.id.cancel);
		
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent lIntent=new Intent(PanCard.this,Home.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.fixed_position);
				finish();
			}
		});
		
		mHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				Intent lIntent=new Intent(PanCard.this,ContactUs.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.fixed_position);
				finish();
			}
		});
		mSignOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the flag synchronously, so it is stored before Login starts.
				mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
				Intent lIntent=new Intent(PanCard.this,Login.class);
				startActivity(lIntent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.fixed_position);
				finish();
			}
		});
	}
}
