/*
 * Runs LoginPage under Robolectric. login fills both fields, taps the button and returns the page,
 * and each test then checks where the app went and what was saved in preferences. Accepted
 * credentials open HomePage with id and hasLoggedIn saved. Rejected ones toast the server's
 * message and save nothing. A blank username stops at a field error before any request.
 */
package infomedia.com.remediodelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    private static LoginPage login(String username, String password) {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.edit_username)).setText(username);
        ((EditText) page.findViewById(R.id.edit_password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
        return page;
    }

    @Test
    public void goodLoginIsSavedAndOpensHome() {
        LoginPage page = login("ravi", "ravi123");
        assertEquals(HomePage.class.getName(), Screens.nextScreen(page).getComponent().getClassName());
        assertEquals("1", Screens.prefs().getString("id", null));
        assertTrue(Screens.prefs().getBoolean("hasLoggedIn", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginPage page = login("ravi", "wrong");
        // The reply arrives asynchronously, so the test waits for the toast before reading it.
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A failed login leaves no id behind and the logged-in flag false.
        assertFalse(Screens.prefs().contains("id"));
        assertFalse(Screens.prefs().getBoolean("hasLoggedIn", false));
    }

    @Test
    public void blankFieldIsNotSent() {
        LoginPage page = login("  ", "ravi123");
        assertEquals("please enter user name", ((EditText) page.findViewById(R.id.edit_username)).getError().toString());
        // login shows the progress dialog first of all, so no dialog proves that login never ran.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
