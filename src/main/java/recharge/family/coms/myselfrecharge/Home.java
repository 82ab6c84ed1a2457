/*
 * Hosts the Dashborad fragment in a drawer layout and fills the left drawer with seven rows built
 * by MenuAdapter; the last row shows the stored username. A tapped row goes to openMenu, which
 * picks an intent by position, and then the drawer is closed. Logout clears the logged-in flag in
 * the shared preferences, opens Login and finishes this screen.
 */
package recharge.family.coms.myselfrecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.MenuAdapter;
import recharge.family.coms.util.Constants;

/**
 * Screen after login: the Dashborad fragment inside a drawer layout whose slide menu holds the
 * account actions.
 */
public class Home extends FragmentActivity {

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	SharedPreferences mPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		mPreference = Constants.getSharedPreference(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// The order matches the icons MenuAdapter gives positions 0 to 6. Row 6 shows the user.
		List<String> lMenu = Arrays.asList("Change Password", "Change Pin", "Forgot Pin", "Share",
				"Rate Us", "Logout", "User");
		// Gives "" when no username is stored, and that is what the user row receives.
		String lUserName = mPreference.getString(Constants.USERNAME, "");
		mDrawerList.setAdapter(new MenuAdapter(this, R.layout.menu_row, lMenu, null, lUserName, 0));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMenu(position);
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// Only on a first start: after a recreation the fragment manager restores Dashborad
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new Dashborad()).commit();
		}
	}

	private void openMenu(int position) {
		String lStoreLink = "market://details?id=" + getPackageName();
		Intent lIntent;
		switch (position) {
		case 0:
			// Rows 0 and 1 open the same ChangePass screen; only the "actiontype" extra, "pass" or
			// "pin", tells them apart.
			lIntent = new Intent(this, ChangePass.class).putExtra("actiontype", "pass");
			break;
		case 1:
			lIntent = new Intent(this, ChangePass.class).putExtra("actiontype", "pin");
			break;
		case 2:
			lIntent = new Intent(this, ForgotPin.class);
			break;
		case 3:
			lIntent = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " : " + lStoreLink);
			break;
		case 4:
			lIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lStoreLink));
			break;
		case 5:
			// commit writes synchronously, so the cleared flag is stored before Login starts and
			// this screen finishes.
			mPreference.edit().putBoolean(Constants.LOGGED_IN, false).commit();
			startActivity(new Intent(this, Login.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
			finish();
			return;
		// Also catches any position above 6; returning here skips startActivity, so nothing opens.
		default:
			// row 6 only shows the user
			return;
		}
		startActivity(lIntent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.fixed_position);
	}
}
