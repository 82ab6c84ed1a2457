/*
 * Drives the forgot-password and forgot-PIN screens through one shared flow against the portal. An
 * empty username is refused on the device, an unknown user is refused by the portal, and a known
 * user succeeds and the screen closes.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;

import android.app.Activity;
import org.junit.Test;
import recharge.coms.myselfrecharge.R;

public class ForgotTest extends ScreenTest {
    private void request(Class<? extends Activity> screen) {
        Activity activity = start(screen);
        click(activity, R.id.login);
        // The empty-name toast is read right after the click without waiting, so the screen raises
        // it before any request is sent.
        assertEquals("Please Provide UserName", toast());
        type(activity, R.id.username, "nobody");
        click(activity, R.id.login);
        waitForToast("Request Failed");
        type(activity, R.id.username, "sita");
        click(activity, R.id.login);
        waitForToast("Request Successful");
        waitUntil(activity::isFinishing);
    }

    @Test
    public void forgotPasswordAsksThePortal() {
        request(ForgotPassword.class);
    }

    @Test
    public void forgotPinAsksThePortal() {
        request(ForgotPin.class);
    }
}
