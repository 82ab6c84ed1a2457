/*
 * Shows a static screen whose website text comes from Constants.SERVER_URL. Tapping the menu icon
 * calls finish, which closes the screen.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

/**
 * Static screen showing the portal's web address. The menu icon closes it.
 */
public class ContactUs extends Activity {

	ImageView mBack;
	TextView mWebsite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);

		mWebsite = (TextView) findViewById(R.id.website);
		// Filled once in onCreate, so the text shows the value the constant holds when the screen
		// opens.
		mWebsite.setText(Constants.SERVER_URL);
		mBack = (ImageView) findViewById(R.id.menu);
		// On this screen the menu icon only acts as a back button.
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
