/*
 * Covers screens outside the main flows: static pages that close from their menu, the shared
 * header bar on three service screens, and the bill-payment screens. The bill screens follow the
 * same validation and PIN rules as mobile recharge. payBill runs one full scenario per bill screen
 * and ends by reading the wallet balance through WalletTest.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends ScreenTest {
    @Test
    public void staticScreensCloseFromTheirMenu() {
        for (Class<? extends Activity> type : java.util.List.of(BusinessPlan.class, ComingSoon.class, ContactUs.class)) {
            Activity screen = start(type);
            click(screen, R.id.menu);
            assertTrue(screen.isFinishing());
        }
        // The contact page shows portal.url() as its website text, tying the screen to the portal
        // in use.
        assertEquals(portal.url(), text(start(ContactUs.class), R.id.website));
    }

    @Test
    public void headerBarsCancelHomeSupportAndSignOut() {
        for (Class<? extends Activity> type : java.util.List.of(DTHConnection.class, MoneyTransfer.class, PanCard.class)) {
            // Sign-out inside the loop clears LOGGED_IN, so each pass logs in again before
            // starting the next screen.
            loggedInAs("ravi");
            Activity screen = start(type);
            click(screen, R.id.cancel);
            assertEquals(Home.class.getName(), next(screen));
            click(screen, R.id.support);
            assertEquals(ContactUs.class.getName(), next(screen));
            click(screen, R.id.signout);
            assertEquals(Login.class.getName(), next(screen));
            assertFalse(Constants.getSharedPreference(screen).getBoolean(Constants.LOGGED_IN, true));
            // A fresh instance is started for the home button, since the first one was already
            // used for sign-out.
            Activity other = start(type);
            click(other, R.id.home);
            assertTrue(other.isFinishing());
        }
        // This instance starts after the loop's last sign-out, and its PIN field is visible.
        assertEquals(View.VISIBLE, start(DTHConnection.class).findViewById(R.id.pin).getVisibility());
    }

    private void payBill(Class<? extends Activity> type) {
        loggedInAs("ravi");
        // The extras are passed as strings, the same form the provider picker puts on the intent
        // it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("id", "3").putExtra("sid", "2").putExtra("spname", "IDEA");
        Activity screen = start(intent);
        waitUntil(() -> ((ImageView) screen.findViewById(R.id.provider)).getDrawable() != null);
        assertEquals(R.drawable.mobile_idea, shadowOf(((ImageView) screen.findViewById(R.id.provider)).getDrawable()).getCreatedFromResId());
        // Checks run in a fixed order: empty fields first, then a missing PIN, then the portal's
        // answer. A wrong PIN of 9999 and an amount of 5000 with the right PIN both fail before
        // 100 succeeds.
        click(screen, R.id.recharge);
        assertEquals("Plz Provide Complete Detail", toast());
        type(screen, R.id.mobileNumber, "9876543210");
        type(screen, R.id.amount, "100");
        click(screen, R.id.recharge);
        assertEquals("Enter Pin", toast());
        type(screen, R.id.pin, "9999");
        assertEquals("Recharge Failed", clickForToast(screen, R.id.recharge));
        type(screen, R.id.pin, "1234");
        type(screen, R.id.amount, "5000");
        assertEquals("Recharge Failed", clickForToast(screen, R.id.recharge));
        type(screen, R.id.amount, "100");
        assertEquals("Recharge Success", clickForToast(screen, R.id.recharge));

        // A second start of the same intent hides the PIN field and recharges without one, so the
        // PIN state from the first success carries over.
        Activity again = start(intent);
        assertEquals(View.GONE, again.findViewById(R.id.pin).getVisibility());
        type(again, R.id.mobileNumber, "9876543210");
        type(again, R.id.amount, "100");
        assertEquals("Recharge Success", clickForToast(again, R.id.recharge));
        // After two successful recharges of 100, the wallet screen reads Rs 2800.
        assertEquals("Rs 2800", text(WalletTest.wallet("ravi"), R.id.balance));
    }

    @Test
    public void electricityBillRecharges() {
        payBill(ElectricityBill.class);
    }

    @Test
    public void insuranceBillRecharges() {
        payBill(InsuranceBill.class);
    }
}
