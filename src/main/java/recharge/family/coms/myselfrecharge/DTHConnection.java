/*
 * Shows the DTH connection screen, with its title in a brush-script font and a PIN field that
 * appears only when the stored PIN time is older than the allowed interval. Its buttons lead to
 * Home, ContactUs or Login, or return to the previous screen. Sign-out clears the logged-in flag
 * before it opens Login.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

public class DTHConnection extends Activity {
    SharedPreferences mPreference;
    TextView mRechargeType;
    /**
     * Computed once in onCreate and not checked again while the activity stays open.
     */
    boolean mPinReq;
    Typeface mBrushTypeface;
    EditText mPinET;
    ImageView mHome, mSetting, mSupport, mCancel, mSignOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth_connection);
        mPreference = Constants.getSharedPreference(this);
        mSignOut = (ImageView) findViewById(R.id.signout);

        // The font is loaded from the app's assets on every onCreate and applied only to the
        // recharge title text.
        mBrushTypeface = Typeface.createFromAsset(getAssets(),"fonts/Brush-Script-Std-Medium_8614.ttf");
        mRechargeType = (TextView) findViewById(R.id.rechargeText);
        mRechargeType.setTypeface(mBrushTypeface);
        mPinET = (EditText) findViewById(R.id.pin);
        mHome = (ImageView) findViewById(R.id.home);
        mSetting = (ImageView) findViewById(R.id.setting);
        mSupport = (ImageView) findViewById(R.id.support);
        mCancel = (ImageView) findViewById(R.id.cancel);
        // The PIN is required once now is past the stored time plus ONE_DAY_INTERVAL. A missing
        // time defaults to 0, so with nothing stored the PIN is required.
        mPinReq = mPreference.getLong(Constants.PIN_ENTERED_TIME, 0) + Constants.ONE_DAY_INTERVAL < new Date().getTime();
        if (mPinReq) {
            mPinET.setVisibility(View.VISIBLE);
        } else {
            mPinET.setVisibility(View.GONE);
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel opens Home (the dashboard) explicitly, while Home only finishes and returns to the
                // previous activity.
                Intent lIntent = new Intent(DTHConnection.this, Home.class);
                startActivity(lIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
                // Finishing removes this screen from the back stack, so pressing back from Home
                // does not return here.
                finish();
            }
        });
        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Support replaces this screen with ContactUs, and the finish below drops
                // DTHConnection from the back stack.
                Intent lIntent = new Intent(DTHConnection.this, ContactUs.class);
                startActivity(lIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
                finish();
            }
        });
        mSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the logged-in flag is already false before Login
                // starts.
                mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
                Intent lIntent = new Intent(DTHConnection.this, Login.class);
                startActivity(lIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
                finish();
            }
        });
    }
}
