/*
 * Checks what SplashPage does on start under Robolectric. Each test builds the activity and reads
 * the snackbar text and colour it shows, then uses Screens.nextScreen, which pumps the main looper
 * for up to 15 seconds, to learn which activity it starts next. The three cases are: online with
 * no saved login, online with a saved "hasLoggedIn" flag, and offline until a connectivity
 * broadcast arrives.
 */
package infomedia.com.remediodelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    /**
     * Compares by class name because the started Intent carries only a component name, not a
     * Class.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void connectedWithoutLoginOpensLoginPage() {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        TextView message = splash.findViewById(R.id.snackbar_text);
        assertEquals("Good! Connected to Internet", message.getText().toString());
        assertEquals(Color.WHITE, message.getCurrentTextColor());
        assertEquals(LoginPage.class.getName(), screen(Screens.nextScreen(splash)));
    }

    @Test
    public void savedLoginOpensHomePage() {
        // The flag is committed before the activity is built, so it is already stored when
        // SplashPage starts.
        Screens.prefs().edit().putBoolean("hasLoggedIn", true).commit();
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        assertEquals(HomePage.class.getName(), screen(Screens.nextScreen(splash)));
    }

    @Test
    public void offlineWaitsForTheNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, Robolectric's ConnectivityManager reports that no network is
        // connected.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        TextView message = splash.findViewById(R.id.snackbar_text);
        assertEquals("Sorry! Not connected to internet", message.getText().toString());
        assertEquals(Color.RED, message.getCurrentTextColor());
        assertEquals("RETRY", Screens.text(splash.getWindow().getDecorView(), R.id.snackbar_action));
        // Pumps the looper for 3.5 seconds of wall-clock time, so any delayed move to the next
        // screen would have been posted by then; none may be.
        Screens.settle(3500);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only after the network is restored does this broadcast go out, so the move to LoginPage
        // must come from SplashPage reacting to it, not from a timer.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(LoginPage.class.getName(), screen(Screens.nextScreen(splash)));
    }
}
