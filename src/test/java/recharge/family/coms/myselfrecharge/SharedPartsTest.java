/*
 * Checks two shared pieces outside any one screen: the BrushScript text view's font choice, and
 * the HTTP helper's return values against the portal. font() reads a typeface's family name
 * through its Robolectric shadow and returns null when there is no typeface.
 */
package recharge.family.coms.myselfrecharge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import recharge.coms.myselfrecharge.R;
import recharge.family.coms.custom.BrushScript;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;

public class SharedPartsTest extends ScreenTest {
    private static String font(Typeface typeface) {
        return typeface == null ? null : shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void brushScriptTakesTheBrushFontOnlyWhenItsAttributeIsSet() {
        BrushScript named = new BrushScript(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, "brush").build());
        // The fontName attribute "brush" selects the brush font file; without the attribute
        // another face is used, and the Login title shows the brush font.
        assertEquals("fonts/Brush-Script-Std-Medium_8614.ttf", font(named.getTypeface()));
        BrushScript plain = new BrushScript(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        assertNotEquals("fonts/Brush-Script-Std-Medium_8614.ttf", font(plain.getTypeface()));
        assertEquals("fonts/Brush-Script-Std-Medium_8614.ttf", font(((android.widget.TextView) start(Login.class).findViewById(R.id.title)).getTypeface()));
    }

    @Test
    public void httpGetReturnsTheBodyOnlyForOk() throws Exception {
        // A found image returns its body, which contains "PNG" from the PNG file signature; a
        // missing image returns null.
        assertTrue(CustomHttpClient.executeHttpGet(RuntimeEnvironment.getApplication(), Constants.IMAGE_URL + "sbi.png").contains("PNG"));
        assertNull(CustomHttpClient.executeHttpGet(RuntimeEnvironment.getApplication(), Constants.IMAGE_URL + "none.png"));
        // The login endpoint answers "1" for valid credentials, and a POST to a missing path
        // returns an empty string rather than null.
        assertEquals("1", CustomHttpClient.executeHttpPost(Constants.LOGIN_URL, "username=ravi&pass=ravi%40123 ", null));
        assertEquals("", CustomHttpClient.executeHttpPost(Constants.SERVER_URL + "missing", "", null));
    }
}
