/*
 * Base class for the screen tests. It runs them under Robolectric, creates one PortalStandIn the
 * first time it finds none, resets it before each test, and offers helpers to set login state,
 * start screens, type, click, read text and wait. Screens answer clicks after background work, so
 * tests pair a click with waitUntil, waitForToast or clickForToast, which pump the main looper
 * until the result shows.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import portal.PortalStandIn;
import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

/** Screens run against the portal stand-in, started once and reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Shared by every subclass through this static field; it is null until the first setup creates
     * it.
     */
    static PortalStandIn portal;

    @Before
    public void resetPortal() throws Exception {
        // The instance is made once and its url is set as the system property recharge.portal.url.
        // Later tests only call reset().
        if (portal == null) {
            portal = new PortalStandIn(Paths.get("stubs", "portal"), 0);
            System.setProperty("recharge.portal.url", portal.url());
        }
        portal.reset();
    }

    /** The state Login leaves behind for a user. */
    static void loggedInAs(String user) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the screen started next already sees the user,
        // LOGGED_IN as true and PIN_ENTERED_TIME set to ONE_DAY_INTERVAL.
        Constants.getSharedPreference(context).edit().putString(Constants.USERNAME, user)
                .putBoolean(Constants.LOGGED_IN, true).putLong(Constants.PIN_ENTERED_TIME, Constants.ONE_DAY_INTERVAL).commit();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The class is recovered from the intent's component, so the intent must be explicit.
            // A missing class becomes an AssertionError, so callers need no checked exception.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the Activity through create, start and resume, so its views exist when
            // this returns.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock keeping pace, while the background tasks answer, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        // The ten-second limit is wall-clock time, while each step advances the looper's own clock
        // by 10 ms. The condition is checked after each step, so it is tested at least once even
        // past the limit.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The message includes the latest toast, to show what the screen last reported.
                fail("timed out; last toast: " + toast());
            }
            try {
                // The real sleep gives background threads time to answer between looper steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; otherwise it reads the text from the custom
        // toast layout's Toast_Message view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.Toast_Message)).getText().toString();
    }

    static void waitForToast(String text) {
        // Compares against the latest toast only, so an earlier toast with the same text also
        // satisfies it.
        waitUntil(() -> text.equals(toast()));
    }

    /** Clicks and waits for the next toast, which it returns. */
    static String clickForToast(Activity activity, int id) {
        // Counting shown toasts, rather than comparing text, lets a toast that repeats the
        // previous message still count as new.
        int shown = ShadowToast.shownToastCount();
        click(activity, id);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

    /**
     * Sets the text directly, so text watchers run but no key events are simulated.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the click listener on the calling thread; the view must exist in the
        // Activity, or this throws.
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The class name of the next Activity the given one started, or null. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Removes the intent from the queue. It returns null both when nothing was started and for
        // an implicit intent with no component, such as a share.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
