/*
 * Covers the login screen. A good login stores the trimmed username and the logged-in flag and
 * opens Home; a missing field or wrong password leaves the user logged out; and the screen's links
 * open their screens or close it.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;

import org.junit.Test;
import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

public class LoginTest extends ScreenTest {
    @Test
    public void loginStoresTheUserAndOpensHome() {
        Login login = start(Login.class);
        type(login, R.id.username, " ravi ");
        type(login, R.id.password, "ravi@123");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
        assertEquals(Home.class.getName(), next(login));
        // The username was typed with surrounding spaces, so this shows it is trimmed before it is
        // stored.
        assertEquals("ravi", Constants.getSharedPreference(login).getString(Constants.USERNAME, ""));
        assertTrue(Constants.getSharedPreference(login).getBoolean(Constants.LOGGED_IN, false));
    }

    @Test
    public void wrongPasswordFailsAndEmptyFieldSendsNothing() {
        Login login = start(Login.class);
        type(login, R.id.username, "ravi");
        click(login, R.id.login);
        // The missing-password toast is read without waiting, so it comes from the screen's own
        // check before any request is made.
        assertEquals("Please Provide Detail", toast());
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        waitForToast("Login Failed");
        assertFalse(login.isFinishing());
        // Here the default is false, so the flag must be absent or false after a failed login.
        assertFalse(Constants.getSharedPreference(login).getBoolean(Constants.LOGGED_IN, false));
    }

    @Test
    public void linksOpenTheirScreens() {
        Login login = start(Login.class);
        click(login, R.id.forgotPass);
        assertEquals(ForgotPassword.class.getName(), next(login));
        click(login, R.id.registration);
        assertEquals(Register.class.getName(), next(login));
        click(login, R.id.cancel);
        assertTrue(login.isFinishing());
    }
}
