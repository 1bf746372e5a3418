/*
 * Checks the actions CustomerDetails offers on an opened order: marking it delivered, cancelling
 * with a reason, calling the customer, getting map directions, and returning to HomePage. Server
 * effects are checked by querying the order lists again through Screens.api. So each test asserts
 * both the screen change and the stored result. Permissions for calling and location are granted
 * only in the tests that need them.
 */
package infomedia.com.remediodelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    /**
     * Every action that ends the details screen must start HomePage and finish, leaving a single
     * home screen.
     */
    private static void returnsHome(CustomerDetails details) {
        assertEquals(HomePage.class.getName(), Screens.nextScreen(details).getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void deliveredOrderMovesToTheHistory() {
        CustomerDetails details = Screens.details("2", R.id.my_recycler_view2, "REMEDIO103");
        details.findViewById(R.id.btn_picked).performClick();
        returnsHome(details);
        // The delivered OTC order leaves the new orders and appears in the history under order_id,
        // with order_status "5".
        assertFalse(Screens.api("deliverystaff_getallorders", "staff_id=2").contains("REMEDIO103"));
        assertTrue(Screens.api("deliverystaff_orderhistory", "staff_id=2")
                .contains("\"order_id\":\"REMEDIO103\",\"total\":\"60.00\",\"create_date\":\"2026-12-11 08:45:00\","
                        + "\"payment_type\":\"0\",\"count\":\"1\",\"order_status\":\"5\""));
    }

    @Test
    public void cancellingNeedsAReason() {
        CustomerDetails details = Screens.details("2", R.id.my_recycler_view2, "PRE204");
        details.findViewById(R.id.txt_cancelled).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText reason = dialog.findViewById(R.id.edit_cancel_feedback);
        // A reason of spaces only counts as blank, sets the field error and keeps the dialog open.
        reason.setText("  ");
        dialog.findViewById(R.id.btn_cancelfeedback).performClick();
        assertEquals("please give details", reason.getError().toString());
        Screens.settle(500);
        // The wait lets any request that was wrongly sent land, so the order still being listed
        // shows nothing was sent.
        assertTrue(Screens.api("deliverystaff_getallorders", "staff_id=2").contains("PRE204"));

        reason.setText("Customer not at home");
        dialog.findViewById(R.id.btn_cancelfeedback).performClick();
        returnsHome(details);
        // The cancelled prescription order appears in the history under prescription_id, with
        // order_status "0".
        assertTrue(Screens.api("deliverystaff_orderhistory", "staff_id=2")
                .contains("\"prescription_id\":\"PRE204\",\"total\":\"130.00\",\"create_date\":\"2026-12-11 10:00:00\","
                        + "\"payment_type\":\"0\",\"count\":\"1\",\"order_status\":\"0\""));
    }

    @Test
    public void callsTheCustomersMobile() {
        CustomerDetails noNumber = Screens.details("2", R.id.my_recycler_view2, "REMEDIO104");
        noNumber.findViewById(R.id.callcustomer).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // An order without a usable mobile number gets an alert instead of a call.
        assertEquals("Not a valid number", message.getText().toString());

        CustomerDetails twoNumbers = Screens.details("1", R.id.my_recycler_view2, "REMEDIO101");
        twoNumbers.findViewById(R.id.callcustomer).performClick();
        // Without the permission only the request for it starts.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(twoNumbers).getNextStartedActivity().getAction());
        // After the permission request, no call intent follows.
        assertNull(shadowOf(twoNumbers).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerDetails details = Screens.details("1", R.id.my_recycler_view2, "PRE201");
        details.findViewById(R.id.callcustomer).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once CALL_PHONE is granted, the call goes straight to a tel: URI holding the first
        // mobile shown on the screen.
        assertEquals("tel:9895011111", call.getDataString());
    }

    @Test
    public void mapLinkGivesDirectionsFromTheDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The simulated fix (9.97, 76.28) becomes saddr, read through GPSTracker's last known
        // location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(9.97);
        here.setLongitude(76.28);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        CustomerDetails details = Screens.details("1", R.id.my_recycler_view2, "PRE201");
        RecyclerView items = details.findViewById(R.id.recycler_customerorders);
        // The third row's map link is tapped, so daddr holds that item's own coordinates as
        // stored, 9.9975,76.2910.
        items.getChildAt(2).findViewById(R.id.txt_hotel_map).performClick();
        Intent directions = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        assertEquals("http://maps.google.com/maps?saddr=9.97,76.28&daddr=9.9975,76.2910", directions.getDataString());
    }

    @Test
    public void backAndUpReturnHome() {
        CustomerDetails details = Screens.details("1", R.id.my_recycler_view2, "PRE201");
        // The back key and the toolbar's home item both lead to HomePage, from either list.
        details.onBackPressed();
        returnsHome(details);

        details = Screens.details("1", R.id.recycler_orderhistory, "PRE202");
        shadowOf(details).clickMenuItem(android.R.id.home);
        returnsHome(details);
    }
}
