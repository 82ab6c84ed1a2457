package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import recharge.coms.myselfrecharge.R;

public class UserTest extends ScreenTest {
    static void logIn(String user, String password, String expectedToast) {
        Login login = start(Login.class);
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        click(login, R.id.login);
        if (expectedToast == null) {
            waitUntil(login::isFinishing);
        } else {
            waitForToast(expectedToast);
        }
    }

    @Test
    public void registeredUserCanLogIn() {
        loggedInAs("sita");
        Register register = start(Register.class);
        type(register, R.id.name, "Asha Rao");
        type(register, R.id.mobileNumber, "9800000044");
        type(register, R.id.username, "asha");
        click(register, R.id.recharge);
        assertEquals("Please Provide Detail", toast());
        type(register, R.id.password, "asha@1");
        click(register, R.id.recharge);
        waitForToast("Registration Successful");

        Register again = start(Register.class);
        for (int field : new int[] {R.id.name, R.id.mobileNumber, R.id.username, R.id.password}) {
            type(again, field, "asha");
        }
        click(again, R.id.recharge);
        waitForToast("Registration Failed");
        logIn("asha", "asha@1", null);
    }

    private static ChangePass changePass(String action, String old, String fresh, String confirm) {
        ChangePass screen = start(new Intent(RuntimeEnvironment.getApplication(), ChangePass.class).putExtra("actiontype", action));
        type(screen, R.id.oldPass, old);
        type(screen, R.id.newPass, fresh);
        type(screen, R.id.confirmPass, confirm);
        click(screen, R.id.submit);
        return screen;
    }

    @Test
    public void changePasswordChecksTheConfirmationAndTheOldOne() {
        loggedInAs("ravi");
        changePass("pass", "ravi@123", "new1", "new2");
        assertEquals("Password Mismatch", toast());
        changePass("pass", "wrong", "new1", "new1");
        waitForToast("Failed To Change Password");
        assertEquals("Change Password", text(changePass("pass", "ravi@123", "new1", "new1"), R.id.header));
        waitForToast("Password Change Success");
        logIn("ravi", "ravi@123", "Login Failed");
        logIn("ravi", "new1", null);
    }

    @Test
    public void changedPinIsTheOneARechargeTakes() {
        loggedInAs("ravi");
        assertEquals("Change Pin", text(changePass("pin", "1234", "4321", "4321"), R.id.header));
        waitForToast("Password Change Success");
        logIn("ravi", "ravi@123", null);
        MobileRecharge screen = start(RechargeTest.recharge("1", "2", "Airtel"));
        Dialog refused = RechargeTest.rechargeFor(screen, "9876543210", "10", "1234");
        assertEquals("Recharge Failed", text(refused.getWindow().getDecorView(), R.id.success_msg));
        Dialog done = RechargeTest.rechargeFor(screen, "9876543210", "10", "4321");
        assertEquals("Recharge Successful", text(done.getWindow().getDecorView(), R.id.success_msg));
    }
}
