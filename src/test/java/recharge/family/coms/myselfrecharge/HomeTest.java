/*
 * Exercises the Home dashboard for a logged-in user: the balance shown, the drawer opening, where
 * every tile and drawer row leads, and sign-out. Each test starts from home(), which logs a user
 * in and starts the screen.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import java.time.Duration;
import org.junit.Test;
import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

public class HomeTest extends ScreenTest {
    private Home home() {
        loggedInAs("ravi");
        Home home = start(Home.class);
        // The balance view becomes visible only once the dashboard has loaded, so waiting on it
        // keeps later reads from seeing an empty screen.
        waitUntil(() -> home.findViewById(R.id.balance).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void dashboardShowsWalletPlusMasterBalanceInsideTheDrawer() {
        Home home = home();
        assertEquals("Rs 3000", text(home, R.id.balance));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(home.findViewById(R.id.left_drawer)));
        click(home, R.id.menu);
        // The drawer opens by animation, so the looper runs for a second of its own clock.
        // computeScroll is then called by hand to advance the drawer's settling before the open
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.left_drawer)));
    }

    @Test
    public void tilesOpenTheirScreens() {
        Home home = home();
        // Each row holds a tile's view id, the Activity it should start and the int extra "sid"
        // expected on the intent. getIntExtra defaults to 0, so a row expecting 0 passes whether
        // the extra is 0 or absent.
        Object[][] tiles = {
            {R.id.mobile_recharge, MobileRechargeProviderPicker.class, 2}, {R.id.postpaid, MobileRechargeProviderPicker.class, 3},
            {R.id.dth, MobileRechargeProviderPicker.class, 1}, {R.id.dataCard, ComingSoon.class, 4},
            {R.id.electricity, ComingSoon.class, 4}, {R.id.insurancebill, ComingSoon.class, 4},
            {R.id.dth_connection, ComingSoon.class, 4}, {R.id.travel_booking, ComingSoon.class, 4},
            {R.id.money_transfer, ComingSoon.class, 4}, {R.id.pan_registration, ComingSoon.class, 4},
            {R.id.contactus, ContactUs.class, 4}, {R.id.ourBank, OurBank.class, 0}, {R.id.complain, Complain.class, 0},
            {R.id.lastfive, LastTransaction.class, 0}, {R.id.trasfer_payment, TransferPayment.class, 0},
            {R.id.level_income, IncomeLevel.class, 0}, {R.id.mybalance, MyMoney.class, 0}, {R.id.add_user, Register.class, 0},
            {R.id.paymentReq, PaymentRequest.class, 0}, {R.id.b_plan, BusinessPlan.class, 0}, {R.id.account_report, Account.class, 0},
        };
        for (Object[] tile : tiles) {
            click(home, (Integer) tile[0]);
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent only.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            assertEquals(tile[2], intent.getIntExtra("sid", 0));
        }
    }

    @Test
    public void signOutClearsTheLoginAndOpensLogin() {
        Home home = home();
        click(home, R.id.logout);
        assertEquals(Login.class.getName(), next(home));
        assertTrue(home.isFinishing());
        // With a default of true, this passes only if the flag was written as false, not merely
        // removed.
        assertFalse(Constants.getSharedPreference(home).getBoolean(Constants.LOGGED_IN, true));
    }

    @Test
    public void drawerRowsRunTheirActions() {
        Home home = home();
        ListView menu = home.findViewById(R.id.left_drawer);
        // There are seven rows: rows 0 to 5 each start one Activity, and row 6 is the user line.
        assertEquals(7, menu.getCount());
        View userRow = menu.getAdapter().getView(6, null, menu);
        assertEquals("User : ravi", text(userRow, R.id.textView2));
        assertEquals("CHANGE PIN", text(menu.getAdapter().getView(1, null, menu), R.id.textView2));

        // Intents are collected for rows 0 to 5 only. The queue must then be empty, which shows
        // that clicking row 6 started nothing.
        Intent[] opened = new Intent[6];
        for (int row = 0; row <= 6; row++) {
            menu.performItemClick(null, row, row);
            if (row < 6) {
                opened[row] = shadowOf(home).getNextStartedActivity();
            }
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        // Rows 0 and 1 both open ChangePass and are told apart by the "actiontype" extra, "pass"
        // or "pin". Row 3 shares text naming the app's package, and row 4 opens its market page.
        assertEquals(ChangePass.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("pass", opened[0].getStringExtra("actiontype"));
        assertEquals("pin", opened[1].getStringExtra("actiontype"));
        assertEquals(ForgotPin.class.getName(), opened[2].getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, opened[3].getAction());
        assertTrue(opened[3].getStringExtra(Intent.EXTRA_TEXT).contains("recharge.coms.myselfrecharge"));
        assertEquals("market://details?id=recharge.coms.myselfrecharge", opened[4].getDataString());
        // Row 5 signs out: it opens Login, finishes Home and writes LOGGED_IN as false.
        assertEquals(Login.class.getName(), opened[5].getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(Constants.getSharedPreference(home).getBoolean(Constants.LOGGED_IN, true));
    }
}
