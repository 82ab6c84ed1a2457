/*
 * Shows the static business plan layout. Its only behaviour is the menu icon, whose click finishes
 * the activity and returns to the screen that started it.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import recharge.coms.myselfrecharge.R;

public class BusinessPlan extends Activity {

	ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_plan);

		mBack= (ImageView) findViewById(R.id.menu);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}
}
