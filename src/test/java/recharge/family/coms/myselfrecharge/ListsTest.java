/*
 * Checks the two list screens that load from the portal: the bank list with its formatted rows and
 * logos, and the income-level list. It also checks the empty state when the portal has no data for
 * the user. Each test waits for the adapter to be set, since the lists are filled after the load
 * returns.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import org.junit.Test;
import recharge.coms.myselfrecharge.R;

public class ListsTest extends ScreenTest {
    @Test
    public void ourBankListsTheBanksWithTheirLogos() {
        loggedInAs("ravi");
        OurBank screen = start(OurBank.class);
        ListView list = screen.findViewById(R.id.bankList);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Rows prefix the account number and IFSC code with their labels; row 1 is the second of
        // the two banks.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("HDFC Bank", text(row, R.id.name));
        assertEquals("A/C No : 50100012345", text(row, R.id.ac_number));
        assertEquals("IFSC CODE : HDFC0000123", text(row, R.id.ifsc));
        ImageView logo = row.findViewById(R.id.image);
        // The logo is fetched in the background, so the test waits until the image view holds the
        // drawable type Picasso sets, compared by simple class name.
        waitUntil(() -> logo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void incomeLevelsCountTheSponsorTree() {
        loggedInAs("ravi");
        IncomeLevel screen = start(IncomeLevel.class);
        ListView list = screen.findViewById(R.id.income_level);
        waitUntil(() -> list.getAdapter() != null);
        // Fifteen rows show, one per level, as "Level N : count"; zero counts are kept, as row 3
        // shows.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("Level 1 : 1", text(list.getAdapter().getView(0, null, list), R.id.name));
        assertEquals("Level 2 : 1", text(list.getAdapter().getView(1, null, list), R.id.name));
        assertEquals("Level 3 : 0", text(list.getAdapter().getView(2, null, list), R.id.name));
        assertEquals(View.GONE, screen.findViewById(R.id.no_record).getVisibility());
    }

    @Test
    public void unknownUserGetsNoLevels() {
        loggedInAs("nobody");
        IncomeLevel screen = start(IncomeLevel.class);
        // For an unknown user the load fails, a toast is shown, and the no-record view is made
        // visible.
        waitForToast("Something went wrong");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_record).getVisibility());
    }
}
