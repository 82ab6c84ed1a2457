/*
 * Splash screen that animates the logo and, after 1.5 seconds, routes to Home if the stored
 * LOGGED_IN flag is true or to Login otherwise. It does so only while the device clock is before a
 * fixed cut-off. From Lollipop on, the Login launch shares the logo through a scene transition
 * named "contact", and the splash finishes half a second later so the transition can run. Older
 * versions slide in and finish at once. Past the cut-off it shows only a toast, and the splash
 * stays open.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class MainActivity extends Activity {

	ImageView mLogo;
	SharedPreferences mPreferences;
	/**
	 * Read once in onCreate, so a change to the preference during the delay is not seen.
	 */
	Boolean mLoggedIn;
	TextView mWebsiteDetail,mWelcome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	
		mPreferences=Constants.getSharedPreference(this);
		mLoggedIn=mPreferences.getBoolean(Constants.LOGGED_IN, false);
		mWebsiteDetail=(TextView)findViewById(R.id.websitedetail);
		mWelcome=(TextView)findViewById(R.id.welcome);
		mLogo=(ImageView)findViewById(R.id.logo);
		Typeface lBrushTypeface=Typeface.createFromAsset(getAssets(),"fonts/Brush-Script-Std-Medium_8614.ttf");
		Typeface mCourierTypeface=Typeface.createFromAsset(getAssets(), "fonts/Courier-Std-Medium_12112.ttf");
		mWelcome.setTypeface(lBrushTypeface);
		mWebsiteDetail.setTypeface(mCourierTypeface);
		new ViewUtilities().zoomInZoomOutAnimation(mLogo, true, MainActivity.this);
		
		new Handler().postDelayed(new Runnable() {
		
		@Override
		public void run() {
			// The app refuses to start after this point in time (epoch millis)
			long expiryTime=Long.parseLong("1476818257934");
			// Uses the device clock, so the result follows whatever time the device is set to.
			if(new Date().getTime() < expiryTime)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					View sharedView=MainActivity.this.findViewById(R.id.logo);
					String transitionName="contact";
					ActivityOptions lTransitionActivity=ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, sharedView, transitionName);
			
					if(mLoggedIn)
					{
						// Home starts without the transition bundle; only the Login launch shares
						// the logo.
						Intent lIntent=new Intent(MainActivity.this,Home.class);
						startActivity(lIntent);
					}
					else
					{
						Intent lIntent=new Intent(MainActivity.this,Login.class);
						startActivity(lIntent,lTransitionActivity.toBundle());
					}
					// Finishing after 500 ms rather than at once keeps this activity alive while
					// the shared-element transition starts.
					new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {						
						finish();
					}
				}, 500);
				}
				else
				{
					if(mLoggedIn)
					{
						startActivity(new Intent(MainActivity.this,Home.class));
					}
					else
					{
					 startActivity(new Intent(MainActivity.this,Login.class));
					}
					// Applies to whichever activity was just started, before this one finishes.
					overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
					MainActivity.this.finish();
				}	
			}else
			{
				new ViewUtilities().displayToast("Sorry App Expired", "failure",MainActivity.this);
			}
	}
	}, 1500);
}
}
