/*
 * Shows a static placeholder layout. The menu icon's click finishes the activity and returns to
 * the previous screen; nothing else on it reacts to input.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import recharge.coms.myselfrecharge.R;

public class ComingSoon extends Activity {

	ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coming_soon);

		mBack= (ImageView) findViewById(R.id.menu);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}
}
