/*
 * Runs the splash screen on its own, without the ScreenTest base or the portal. It checks that
 * after its delay the screen only reports that the app has expired: it shows that toast, starts no
 * other screen and stays open.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import recharge.coms.myselfrecharge.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashEndsExpired() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing 1600 ms of looper time lets the splash's delayed step run before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.Toast_Message);
        assertEquals("Sorry App Expired", message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
