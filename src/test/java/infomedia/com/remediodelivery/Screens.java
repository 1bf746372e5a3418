package infomedia.com.remediodelivery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app's screens the way a person would, and reads the API stand-in's state. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds: Volley and SplashPage's thread post to it. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the app run for a while, for what it should not do. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static HomePage home(String staffId) {
        prefs().edit().putString("id", staffId).commit();
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    /** Waits for the card of the given order id in a list, scrolling it into view, and returns it. */
    static View card(Activity screen, int listId, String orderId) {
        RecyclerView list = screen.findViewById(listId);
        View[] card = new View[1];
        int[] next = {0};
        until(() -> {
            card[0] = findCard(list, orderId);
            if (card[0] == null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return card[0] != null;
        });
        return card[0];
    }

    static View findCard(RecyclerView list, String orderId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txt_prescrpid).equals(orderId)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps an order's card in HomePage and opens CustomerDetails as the card asks, loaded. */
    static CustomerDetails details(String staffId, int listId, String orderId) {
        HomePage home = home(staffId);
        card(home, listId, orderId).performClick();
        CustomerDetails details = Robolectric.buildActivity(CustomerDetails.class, nextScreen(home)).setup().get();
        RecyclerView items = details.findViewById(R.id.recycler_customerorders);
        until(() -> items.getAdapter() != null && items.getChildCount() == items.getAdapter().getItemCount());
        return details;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Posts a form to the API stand-in, as another device would, and returns its answer. */
    static String api(String endpoint, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Config.BASE_URL + endpoint).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return body.toString(StandardCharsets.UTF_8.name());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
