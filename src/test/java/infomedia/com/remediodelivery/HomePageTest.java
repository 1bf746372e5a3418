/*
 * Exercises HomePage's two lists end to end. Screens.home opens the home screen for a staff id,
 * and Screens.card finds the card with a given displayed id in a list and returns its view. cards
 * renders each visible card as one string. The tests cover list contents, reloading after a
 * server-side change, rebuilding the views without duplicate rows, leaving while requests are
 * pending, the history's status icons, and what a card tap saves and opens.
 */
package infomedia.com.remediodelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /** Each card of a list as "label id, date, count, amount". */
    private static List<String> cards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            cards.add(Screens.text(card, R.id.txt_pre) + " " + Screens.text(card, R.id.txt_prescrpid) + ", "
                    + Screens.text(card, R.id.txt_date_time) + ", " + Screens.text(card, R.id.txt_itemcount) + ", "
                    + Screens.text(card, R.id.txt_amount));
        }
        return cards;
    }

    @Test
    public void newOrdersListOtcThenPrescription() {
        HomePage home = Screens.home("1");
        // The PRE201 card is located first, so the list has been bound before its cards are read.
        Screens.card(home, R.id.my_recycler_view2, "PRE201");
        // The REMEDIO id gets the OTC label and the PRE id the prescription label.
        assertEquals(List.of("OTC ORDER ID : REMEDIO101, 2026-12-10 10:30:00, 2, 160.00",
                        "PRESCRIPTION ID : PRE201, 2026-12-10 11:15:00, 3, 660.00"),
                cards(home.findViewById(R.id.my_recycler_view2)));
    }

    @Test
    public void swipeRefreshShowsTheChangedList() {
        HomePage home = Screens.home("3");
        RecyclerView list = home.findViewById(R.id.my_recycler_view2);
        Screens.card(home, R.id.my_recycler_view2, "PRE205");
        assertEquals(2, list.getChildCount());
        // The delivery is recorded on the server directly, so the list can only change through a
        // reload.
        Screens.api("deliverystaff_orderdelivered", "prescription_id=205&staff_id=3&order_status=delivered");

        // The reload goes through onRefresh on the NewOrders fragment found in the manager.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewOrders) {
                ((NewOrders) fragment).onRefresh();
            }
        }
        // The test waits for the row count to drop, then settles, so any late callback that would
        // append rows has had time to run.
        Screens.until(() -> list.getChildCount() == 1);
        Screens.settle(500);
        // The adapter's count is checked, not just the visible children, so rows added off screen
        // would still fail the test.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("REMEDIO105", Screens.text(list.getChildAt(0), R.id.txt_prescrpid));
        // The history now holds prescription orders alone.
        Screens.card(Screens.home("3"), R.id.recycler_orderhistory, "PRE205");
    }

    /** Takes the lists off the screen and puts them back, which builds their views again. */
    private static void showListsAgain(HomePage home) {
        FragmentManager fragments = home.getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            // commitNow detaches and then attaches each fragment at once, which destroys and
            // rebuilds its view and makes it load its list again.
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
        }
    }

    @Test
    public void historyShownAgainHasNoRepeatedRows() {
        HomePage home = Screens.home("1");
        Screens.card(home, R.id.recycler_orderhistory, "PRE202");
        showListsAgain(home);
        RecyclerView list = home.findViewById(R.id.recycler_orderhistory);
        Screens.until(() -> list.getAdapter() != null);
        // The history holds two orders, so a reload that appended to the old rows would give four.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingWhileTheListsLoadIsSafe() {
        // The id is stored by hand and the screen built through an ActivityController, so the test
        // can drive the lifecycle down to destroy.
        Screens.prefs().edit().putString("id", "1").commit();
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
        Screens.card(home.get(), R.id.recycler_orderhistory, "PRE202");
        showListsAgain(home.get());
        // The screen is destroyed while the reloads from showListsAgain are still in flight.
        home.pause().stop().destroy();
        // The reloaded lists arrive after their screen has gone, and nothing may fail then.
        Screens.settle(1000);
    }

    @Test
    public void historyMarksDeliveredAndCancelled() {
        HomePage home = Screens.home("1");
        View delivered = Screens.card(home, R.id.recycler_orderhistory, "REMEDIO102");
        View cancelled = Screens.card(home, R.id.recycler_orderhistory, "PRE202");
        // A delivered history order shows the tick image and a cancelled one the cancel image.
        assertEquals(R.drawable.tick, shadowOf(((ImageView) delivered.findViewById(R.id.img_deliverystatus))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cancel, shadowOf(((ImageView) cancelled.findViewById(R.id.img_deliverystatus))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardTapsOpenTheOrder() {
        HomePage home = Screens.home("1");
        Screens.card(home, R.id.my_recycler_view2, "REMEDIO101").performClick();
        Intent details = Screens.nextScreen(home);
        assertEquals(CustomerDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("neworders", details.getStringExtra("cliked_card"));
        // A tap on REMEDIO101 stores the id "101" under both id keys and the displayed id under
        // both id-text keys, with pay_type "0".
        assertEquals("101", Screens.prefs().getString("prescr_id", null));
        assertEquals("101", Screens.prefs().getString("foodid", null));
        assertEquals("REMEDIO101", Screens.prefs().getString("PRESCR_VARIABLE", null));
        assertEquals("REMEDIO101", Screens.prefs().getString("ORDER_VARIABLE", null));
        assertEquals("0", Screens.prefs().getString("pay_type", null));
        // The tap also finishes HomePage, so back from the details does not return to a stale
        // list.
        assertTrue(home.isFinishing());

        home = Screens.home("1");
        Screens.card(home, R.id.recycler_orderhistory, "PRE202").performClick();
        // A history card tap opens the same screen, but marked "orderhistory".
        assertEquals("orderhistory", Screens.nextScreen(home).getStringExtra("cliked_card"));
        assertEquals("202", Screens.prefs().getString("prescr_id", null));
    }
}
