/*
 * Tests mobile recharge end to end against the portal: the provider picker, the form's validation
 * order, the result dialog, how a PIN entered once is remembered, and filling the number from a
 * picked contact. recharge() builds the screen's intent, and rechargeFor() fills the form and
 * waits for the new result dialog, whose views the tests then read. Contacts is a minimal content
 * provider, registered under the contacts authority, so the contact-pick flow can complete.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

public class RechargeTest extends ScreenTest {
    /**
     * Puts all three extras on as strings, matching what the picker sends, as asserted in the
     * picker test.
     */
    static Intent recharge(String id, String sid, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), MobileRecharge.class)
                .putExtra("id", id).putExtra("sid", sid).putExtra("spname", name);
    }

    /** Fills the form, taps Recharge and returns the result dialog. */
    static Dialog rechargeFor(MobileRecharge screen, String number, String amount, String pin) {
        type(screen, R.id.mobileNumber, number);
        type(screen, R.id.amount, amount);
        type(screen, R.id.pin, pin);
        // The dialog open before the click is remembered, so that a result dialog left from an
        // earlier call is not taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(screen, R.id.recharge);
        // The msg1 lookup must also succeed, so the wait ends only once the new dialog's content
        // has been set.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.msg1) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickerShowsTheServiceProvidersAndOpensTheRecharge() {
        loggedInAs("ravi");
        // The picker gets "sid" as an int here, yet forwards it as the string "1", as asserted
        // below.
        MobileRechargeProviderPicker picker = start(new Intent(RuntimeEnvironment.getApplication(),
                MobileRechargeProviderPicker.class).putExtra("sid", 1));
        GridView grid = picker.findViewById(R.id.provider_grid);
        waitUntil(() -> grid.getAdapter() != null);
        // For sid 1 the portal lists four providers. Item 1 shows the expected drawable and, when
        // clicked, sends id "22" with its name.
        assertEquals(4, grid.getAdapter().getCount());
        View logo = grid.getAdapter().getView(1, null, grid).findViewById(R.id.image);
        assertEquals(R.drawable.dth_dishtv, shadowOf(((ImageView) logo).getDrawable()).getCreatedFromResId());
        grid.performItemClick(logo, 1, 1);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MobileRecharge.class.getName(), next.getComponent().getClassName());
        assertEquals("22", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("sid"));
        assertEquals("DISH TV", next.getStringExtra("spname"));
    }

    @Test
    public void pickerWithoutProvidersSaysSoAndCloses() {
        // No login is set up. Sid 4 yields no providers, so the picker shows a toast and closes
        // itself.
        MobileRechargeProviderPicker picker = start(new Intent(RuntimeEnvironment.getApplication(),
                MobileRechargeProviderPicker.class).putExtra("sid", 4));
        waitForToast("No Provider Found");
        assertTrue(picker.isFinishing());
    }

    @Test
    public void rechargeWithThePinShowsTheTransactionThenUsesTheStoredPin() {
        loggedInAs("ravi");
        MobileRecharge screen = start(recharge("1", "2", "Airtel"));
        assertEquals("Mobile Recharge", text(screen, R.id.rechargeText));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pin).getVisibility());
        Dialog result = rechargeFor(screen, "9876543210", "100", "1234");
        assertEquals("Recharge Successful", text(result.getWindow().getDecorView(), R.id.success_msg));
        assertEquals("Trasaction Id : 1001", text(result.getWindow().getDecorView(), R.id.msg1));
        assertEquals("Available Balance : 2400", text(result.getWindow().getDecorView(), R.id.msg2));
        // The entered PIN must not be stored as a plain preference value, even though the next
        // screen no longer asks for it.
        assertFalse(Constants.getSharedPreference(screen).getAll().containsValue("1234"));

        MobileRecharge again = start(recharge("1", "2", "Airtel"));
        assertEquals(View.GONE, again.findViewById(R.id.pin).getVisibility());
        // The second recharge sends an empty PIN and a decimal amount; the balance goes from 2400
        // to 2349.5, that is, 2400 minus 50.5.
        result = rechargeFor(again, "9876543210", "50.5", "");
        assertEquals("Available Balance : 2349.5", text(result.getWindow().getDecorView(), R.id.msg2));
    }

    @Test
    public void rechargeRefusals() {
        loggedInAs("mohan");
        MobileRecharge screen = start(recharge("1", "2", "Airtel"));
        // Refusals come in order: empty fields give one toast, a missing PIN another, and only
        // then does the portal answer.
        click(screen, R.id.recharge);
        assertEquals("Plz Provide Complete Detail", toast());
        type(screen, R.id.mobileNumber, "9876543210");
        type(screen, R.id.amount, "10");
        click(screen, R.id.recharge);
        assertEquals("Enter Pin", toast());

        // A wrong PIN still produces a result dialog, with a failure title and a placeholder
        // instead of a transaction id.
        View wrongPin = rechargeFor(screen, "9876543210", "10", "0000").getWindow().getDecorView();
        assertEquals("Recharge Failed", text(wrongPin, R.id.success_msg));
        assertEquals("Transaction Id : No Transaction id", text(wrongPin, R.id.msg1));
        // With the right PIN, an amount of 151 is refused for balance. After these failures the
        // PIN preference is still empty.
        View tooMuch = rechargeFor(screen, "9876543210", "151", "3456").getWindow().getDecorView();
        assertEquals("Insufficient Balance", text(tooMuch, R.id.msg2));
        assertEquals("", Constants.getSharedPreference(screen).getString(Constants.PIN, ""));
    }

    /** Contacts with one person whose number carries a country code. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers two kinds of query. Any path under /contacts gets one row with contact id "7";
         * any other query whose first argument is "7" gets one row with a number that carries a
         * country code. Each row has one value, so the caller's projection must name exactly one
         * column, or MatrixCursor rejects the row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/contacts")) {
                cursor.addRow(new Object[] {"7"});
            } else if ("7".equals(args[0])) {
                cursor.addRow(new Object[] {"+919812345678"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactButtonPicksTheLastTenDigits() {
        // Registering under ContactsContract.AUTHORITY routes the screen's contact queries to
        // Contacts above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MobileRecharge screen = start(recharge("1", "2", "Airtel"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pin).getVisibility());
        click(screen, R.id.contact_list);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result names contact 7. The screen then looks up that contact's number and
        // keeps its last ten digits, so "+919812345678", which is 13 characters, becomes
        // "9812345678".
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("9812345678", text(screen, R.id.mobileNumber));
    }
}
