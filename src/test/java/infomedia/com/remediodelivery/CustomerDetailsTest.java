/*
 * Checks what CustomerDetails shows for an order opened from either home list, reading text
 * straight from the views under Robolectric. Screens.details opens the order by its displayed id
 * from a chosen list. shown flattens the header fields and items flattens the item rows into
 * strings, so each test compares a whole screen in one assertion. paymentImage identifies the
 * payment icon by the resource it was made from.
 */
package infomedia.com.remediodelivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    /** What the screen shows of the order, one field after another. */
    private static List<String> shown(CustomerDetails details) {
        View screen = details.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        // The fields are read in a fixed order: type label, id, date, name, address, two mobiles,
        // item count, total, payment method. A view left empty reads as "", as for the missing
        // second mobile.
        for (int id : new int[]{R.id.title, R.id.txt_presc, R.id.txt_date, R.id.txt_customer_name,
                R.id.txt_customer_address, R.id.txt_customer_mobile, R.id.txt_customer_alter_mobile,
                R.id.txt_itemnos, R.id.txt_totalprice, R.id.txt_paymentmethod}) {
            shown.add(Screens.text(screen, id));
        }
        return shown;
    }

    /** Each item row as "name qty price branch address ready". */
    private static List<String> items(CustomerDetails details) {
        RecyclerView list = details.findViewById(R.id.recycler_customerorders);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The fields are joined by single spaces, and " tick" is added only when the icon is
            // visible. A row without the ready text therefore ends in a bare space, as in the
            // second prescription item.
            items.add(Screens.text(row, R.id.txt_foodname) + " " + Screens.text(row, R.id.txt_qty) + " "
                    + Screens.text(row, R.id.txt_basicprice) + " " + Screens.text(row, R.id.txt_restaurant) + " "
                    + Screens.text(row, R.id.txt_hotel_detailaddress) + " " + Screens.text(row, R.id.txt_ready)
                    + (row.findViewById(R.id.icon_tick).getVisibility() == View.VISIBLE ? " tick" : ""));
        }
        return items;
    }

    private static int paymentImage(CustomerDetails details) {
        // The ImageView gives no resource id for its drawable, so the Robolectric shadow reports
        // the id it was created from.
        return shadowOf(((ImageView) details.findViewById(R.id.img_cash)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void prescriptionOrder() {
        CustomerDetails details = Screens.details("1", R.id.my_recycler_view2, "PRE201");
        // A prescription id gives the "Prescription : " label, and here the payment method reads
        // "Done".
        assertEquals(List.of("Prescription : ", "PRE201", "2026-12-10", "Arjun Das",
                "Flat 3B, Sea View,Kochi,Kerala,682001", "9895011111", "", "3", "₹ 660.00", "Done"), shown(details));
        // The "Done" payment pairs with the tick image, and the COD order below pairs with the
        // cash image.
        assertEquals(R.drawable.tick, paymentImage(details));
        assertEquals(List.of("Amoxicillin 250mg 1 ₹ 90.00 Remedio Central 12 MG Road, Kochi ready tick",
                "Vitamin D3 2 ₹ 60.00 Remedio Central 12 MG Road, Kochi ",
                "Insulin Pen 1 ₹ 450.00 Remedio North 4 Kaloor Junction, Kochi ready tick"), items(details));
        // An order opened from new orders offers both the pick and the cancel actions.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_picked).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_cancelled).getVisibility());
    }

    @Test
    public void otcOrder() {
        CustomerDetails details = Screens.details("1", R.id.my_recycler_view2, "REMEDIO101");
        // The REMEDIO id switches the label to the OTC form, and this order has an empty date.
        assertEquals(List.of("Otc  : ", "REMEDIO101", "", "Meera Nair",
                "House 21, Lane 4,Near Bus Stand,Kochi,Edappally,682024", "9847012345", "9847054321", "2",
                "₹ 160.00", "COD"), shown(details));
        assertEquals(R.drawable.cash, paymentImage(details));
        assertEquals(List.of("Paracetamol 500mg 2 ₹ 25.00 Remedio Central 12 MG Road, Kochi ready tick",
                "Cough Syrup 100ml 1 ₹ 110.00 Remedio North 4 Kaloor Junction, Kochi "), items(details));
    }

    @Test
    public void historyOrderIsReadOnly() {
        CustomerDetails details = Screens.details("1", R.id.recycler_orderhistory, "PRE202");
        assertEquals("Azithromycin 500mg 1 ₹ 120.00 Remedio North 4 Kaloor Junction, Kochi ready tick",
                items(details).get(0));
        // The same screen opened from the history hides both actions, so the order is read-only
        // there.
        assertEquals(View.GONE, details.findViewById(R.id.btn_picked).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.txt_cancelled).getVisibility());
    }
}
