package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import recharge.coms.myselfrecharge.R;

public class WalletTest extends ScreenTest {
    static MyMoney wallet(String user) {
        loggedInAs(user);
        MyMoney screen = start(MyMoney.class);
        ListView list = screen.findViewById(R.id.balance_list);
        waitUntil(() -> screen.findViewById(R.id.balance).getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return screen;
    }

    @Test
    public void walletShowsBalanceAndHistory() {
        MyMoney screen = wallet("ravi");
        assertEquals("Rs 3000", text(screen, R.id.balance));
        ListView list = screen.findViewById(R.id.balance_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("admin", text(row, R.id.match));
        assertEquals("2500", text(row, R.id.amount));
        assertEquals("Credit", text(row, R.id.status));
    }

    @Test
    public void transferMovesMoneyBetweenWallets() {
        loggedInAs("ravi");
        TransferPayment screen = start(TransferPayment.class);
        type(screen, R.id.receiver, "sita");
        click(screen, R.id.recharge);
        assertEquals("Plz Provide Complete Detail", toast());
        type(screen, R.id.amount, "300");
        type(screen, R.id.receiver, "nobody");
        click(screen, R.id.recharge);
        waitForToast("Transfer Failed");
        type(screen, R.id.receiver, "sita");
        click(screen, R.id.recharge);
        waitForToast("Transfer Successful");
        waitUntil(screen::isFinishing);

        MyMoney ravi = wallet("ravi");
        assertEquals("Rs 2700", text(ravi, R.id.balance));
        ListView list = ravi.findViewById(R.id.balance_list);
        assertEquals("Debit", text(list.getAdapter().getView(1, null, list), R.id.status));
        assertEquals("Rs 1100", text(wallet("sita"), R.id.balance));
    }

    @Test
    public void paymentRequestIsStoredOnlyWithAnAmount() {
        loggedInAs("ravi");
        PaymentRequest screen = start(PaymentRequest.class);
        Spinner banks = screen.findViewById(R.id.bank);
        assertEquals(2, banks.getCount());
        banks.setSelection(1);
        type(screen, R.id.amount, "5000");
        click(screen, R.id.recharge);
        assertEquals("Plz Provide Complete Detail", toast());
        type(screen, R.id.trancId, "UTR778");
        type(screen, R.id.amount, "0");
        click(screen, R.id.recharge);
        waitForToast("Request Failed");
        type(screen, R.id.amount, "5000");
        click(screen, R.id.recharge);
        waitForToast("Request Success");
    }

    @Test
    public void accountReportListsTheDayAndFollowsThePickedDate() {
        loggedInAs("ravi");
        TransferPayment transfer = start(TransferPayment.class);
        type(transfer, R.id.receiver, "sita");
        type(transfer, R.id.amount, "300");
        click(transfer, R.id.recharge);
        waitForToast("Transfer Successful");

        Account screen = start(Account.class);
        ListView list = screen.findViewById(R.id.training_list);
        waitUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Desc : Transfer to sita", text(row, R.id.desc));
        assertEquals("Debit : 300", text(row, R.id.title2));
        assertEquals("Current Balance : 2200.0", text(row, R.id.venue));

        click(screen, R.id.calendar);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2016, 9, 1);
        picker.findViewById(R.id.ok_calendar_button).performClick();
        assertEquals("2016-10-01", text(screen, R.id.date));
        waitUntil(() -> list.getAdapter() == null);
    }
}
