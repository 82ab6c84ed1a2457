/*
 * Launches one activity under Robolectric and reports what it shows. PortalStandIn serves files
 * from stubs/portal, and its url is put in recharge.portal.url. Optional system properties store a
 * logged-in user in the shared preferences, choose the activity and add intent extras. After the
 * activity is set up, the main looper is run for 3 s of simulated time. The test then prints the
 * view tree, any showing dialog, every toast shown and the next activity started, and draws the
 * screen into target/screen.png.
 */
package recharge.family.coms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import portal.PortalStandIn;
import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

/**
 * Starts the app as a user does, with Robolectric as its host: the portal stand-in comes up, the
 * launcher MainActivity opens, and after 3 s what the screen shows is printed and a picture of it is
 * written to target/screen.png. Run: mvn -q test -Dtest=Start
 * -Dstart.activity=Name launches another screen instead, with -Dstart.extras=key=text,key=int:2 and,
 * with -Dstart.user=name, that user logged in as Login leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        PortalStandIn portal = new PortalStandIn(Paths.get("stubs", "portal"), 0);
        System.setProperty("recharge.portal.url", portal.url());
        Context app = RuntimeEnvironment.getApplication();
        String user = System.getProperty("start.user");
        // Writes the username and logged-in flag that Home's logout clears, plus a PIN entry time
        // of ONE_DAY_INTERVAL.
        if (user != null) {
            Constants.getSharedPreference(app).edit().putString(Constants.USERNAME, user).putBoolean(Constants.LOGGED_IN, true)
                    .putLong(Constants.PIN_ENTERED_TIME, Constants.ONE_DAY_INTERVAL).commit();
        }
        String name = System.getProperty("start.activity", "MainActivity");
        // A name with no dot is looked up in the myselfrecharge package, e.g. "Home" becomes
        // recharge.family.coms.myselfrecharge.Home; a dotted name is used as given.
        Intent intent = new Intent().setClassName(app, name.contains(".") ? name : "recharge.family.coms.myselfrecharge." + name);
        // An empty property yields one empty entry, which has no "=" and is skipped. For example,
        // "actiontype=pin,count=int:2" adds the string "pin" and the int 2. The split limit of 2
        // keeps any further "=" inside the value.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length == 2 && pair[1].startsWith("int:")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1].substring(4)));
            } else if (pair.length == 2) {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before they are read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Each of the 300 rounds moves the paused main looper's clock 10 ms, 3 s in all. Posted
        // delays, such as the 2 s finish after a success toast, run within that time. The real
        // sleep gives background threads such as AsyncTasks wall-clock time to finish.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName());
        print(screen);
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each shown toast must have a custom view containing a Toast_Message text view;
            // otherwise this line throws.
            System.out.println("== toast: " + ((TextView) toast.getView().findViewById(R.id.Toast_Message)).getText());
        }
        // Shows the intent the activity started, if any, e.g. Login after a logout.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("== opens: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));

        // Uses the laid-out size of the decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist for the file to be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        portal.stop();
    }

    /**
     * Walks the views depth first and skips hidden views together with their children. EditText is
     * tested before TextView because it is a TextView too; it prints as "[text] (hint)". A
     * TextView with text prints that text, and a TextView without text prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            TextView field = (TextView) view;
            System.out.println("[" + field.getText() + "] (" + field.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
