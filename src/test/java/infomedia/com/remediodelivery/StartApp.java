/*
 * Starts from the launch Intent that the package manager builds from the manifest. Each screen is
 * opened with the Intent the previous one started, left to run for two seconds, and its visible
 * text is printed. The walk goes on only while the current screen is SplashPage or LoginPage. It
 * stops after the first other screen has been printed, or at LoginPage when no login property is
 * given.
 */
package infomedia.com.remediodelivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start command (README): opens the launcher activity that the manifest declares, under
 * Robolectric and against the API stand-in, follows it to the next screen, and prints each screen
 * with its text. With -Dlogin=user:password it also logs in on LoginPage. surefire runs it only when
 * named: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // The first screen that is neither type has already been opened and printed by open, but
        // it is not followed further.
        while (screen instanceof SplashPage || screen instanceof LoginPage) {
            if (screen instanceof LoginPage) {
                // The value is split at its first colon, so "a:b:c" gives user "a" and password
                // "b:c". A value with no colon has no second part and throws.
                String login = System.getProperty("login");
                if (login == null) {
                    return;
                }
                ((EditText) screen.findViewById(R.id.edit_username)).setText(login.split(":", 2)[0]);
                ((EditText) screen.findViewById(R.id.edit_password)).setText(login.split(":", 2)[1]);
                // If this login starts no activity, Screens.nextScreen fails the test with "timed
                // out" after 15 seconds.
                screen.findViewById(R.id.btn_login).performClick();
            }
            screen = open(Screens.nextScreen(screen));
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // The wait lets network replies and other posted work reach the views before their text is
        // read.
        Screens.settle(2000);
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + type.getSimpleName() + " ==" + text);
        return screen;
    }

    /**
     * Walks depth first. A view that is not VISIBLE is skipped along with its whole subtree. Each
     * TextView, including buttons and edit fields, adds its text, or its hint in brackets when the
     * text is empty. An empty view with no hint adds nothing.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                text.append("\n  ").append(textView.getText());
            } else if (textView.getHint() != null) {
                text.append("\n  [").append(textView.getHint()).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
