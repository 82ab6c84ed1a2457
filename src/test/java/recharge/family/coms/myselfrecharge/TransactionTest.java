package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import recharge.coms.myselfrecharge.R;

public class TransactionTest extends ScreenTest {
    /** ravi recharges 9876543210 (transaction 1001) and the too short 98765 (1002, refunded). */
    private static void twoRecharges() {
        loggedInAs("ravi");
        MobileRecharge screen = start(RechargeTest.recharge("1", "2", "Airtel"));
        RechargeTest.rechargeFor(screen, "9876543210", "100", "1234");
        RechargeTest.rechargeFor(screen, "98765", "20", "1234");
    }

    private static ListView list(android.app.Activity screen, int id) {
        ListView list = screen.findViewById(id);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void dayListShowsTheRechargesAndTakesOneComplaintEach() {
        twoRecharges();
        LastTransaction screen = start(LastTransaction.class);
        ListView list = list(screen, R.id.transaction_listview);
        assertEquals(View.GONE, screen.findViewById(R.id.norecord).getVisibility());
        View done = list.getAdapter().getView(0, null, list);
        assertEquals("9876543210", text(done, R.id.mobile));
        assertEquals("Transc id : 1001", text(done, R.id.id));
        assertEquals("100 Rs", text(done, R.id.amount));
        String cdate = ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("cdate").toString();
        assertEquals(cdate.substring(8, 10) + "-" + cdate.substring(5, 7) + "-" + cdate.substring(0, 4) + "\n"
                + java.time.LocalTime.parse(cdate.substring(11)).format(java.time.format.DateTimeFormatter.ofPattern("hh:mm a")),
                text(done, R.id.time));
        assertEquals("Success", text(done, R.id.status));
        assertEquals("Failure", text(list.getAdapter().getView(1, null, list), R.id.status));

        done.findViewById(R.id.add_complain).performClick();
        waitForToast("Submitting Success");
        done.findViewById(R.id.add_complain).performClick();
        waitForToast("Complain all ready exist");
        ListView complaints = list(start(Complain.class), R.id.listview);
        assertEquals("1001", text(complaints.getAdapter().getView(1, null, complaints), R.id.id));

        click(screen, R.id.calendar);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2016, 9, 1);
        picker.findViewById(R.id.ok_calendar_button).performClick();
        waitForToast("No Transaction found");
        assertEquals("2016-10-01", text(screen, R.id.date));
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.norecord).getVisibility());
    }

    @Test
    public void refundsListTheFailedRecharge() {
        twoRecharges();
        LastRefund screen = start(LastRefund.class);
        ListView list = list(screen, R.id.refund_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Transc id : 1002", text(list.getAdapter().getView(0, null, list), R.id.id));
    }

    @Test
    public void complaintsAreListedAndASolvedOneOpens() {
        loggedInAs("ravi");
        Complain screen = start(Complain.class);
        click(screen, R.id.submit);
        assertEquals("Plz Enter the Complain", toast());
        type(screen, R.id.slot_blocker_comment_et, "Recharge & bonus missing");
        click(screen, R.id.submit);
        waitForToast("Submitting Success");
        waitUntil(screen::isFinishing);

        Complain again = start(Complain.class);
        ListView list = list(again, R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View solved = list.getAdapter().getView(0, null, list);
        assertEquals("Solved", text(solved, R.id.status));
        assertEquals("Pending", text(list.getAdapter().getView(1, null, list), R.id.status));
        assertEquals("No data", text(list.getAdapter().getView(1, null, list), R.id.id));

        Dialog before = ShadowDialog.getLatestDialog();
        list.performItemClick(null, 1, 1);
        assertSame(before, ShadowDialog.getLatestDialog());
        list.performItemClick(solved, 0, 0);
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("9800000009", text(popup, R.id.Alert_Title));
        assertEquals("Recharge credited after the operator delay.", text(popup, R.id.Alert_Message));
    }

    @Test
    public void supportTicketIsSent() {
        loggedInAs("ravi");
        AddTicket screen = start(AddTicket.class);
        click(screen, R.id.recharge);
        assertEquals("Please Provide Detail", toast());
        type(screen, R.id.message, "Please call me");
        click(screen, R.id.recharge);
        waitForToast("Sent Successfully");
    }
}
