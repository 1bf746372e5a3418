/*
 * Lists the items of a single order, each with its restaurant name, address, price and a ready
 * marker, and lets the user open directions to that item's restaurant. The caller supplies the
 * current GPS position once, at construction. Each map tap builds a route from that fixed origin
 * to the tapped item's restaurant coordinates. Binding only fills in text and toggles the tick,
 * while the click listener is set once per holder and looks up its item by adapter position when
 * tapped.
 */
package infomedia.com.remediodelivery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

class SingleOrderAdapter extends RecyclerView.Adapter<SingleOrderAdapter.MyViewHolder> {

    private List<SingleOrderDataModel> singleorderlist;
    Context context;
    /**
     * Origin of every map route. It is fixed for the adapter's lifetime, so a new position needs a
     * new adapter.
     */
    Double gps_latti,gps_longi;
    public SharedPreferences sharedpreferences;
    public static String MyPREFERENCES = "MyPrefs";

    public SingleOrderAdapter(Context context,Double gps_latti,Double gps_longi, List<SingleOrderDataModel> singleorderlist) {
        this.context = context;
        this.singleorderlist = singleorderlist;
        this.gps_latti=gps_latti;
        this.gps_longi=gps_longi;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_foodname, txt_qty, txt_restaurant, txt_basicprice, txt_hotel_map, txt_hotel_detailaddress, txt_ready;
        ImageView icon_tick;


        public MyViewHolder(View itemView) {
            super(itemView);

            txt_foodname = itemView.findViewById(R.id.txt_foodname);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_restaurant = itemView.findViewById(R.id.txt_restaurant);
            txt_basicprice = itemView.findViewById(R.id.txt_basicprice);
            txt_hotel_map = itemView.findViewById(R.id.txt_hotel_map);
            txt_hotel_detailaddress = itemView.findViewById(R.id.txt_hotel_detailaddress);
            txt_ready = itemView.findViewById(R.id.txt_ready);
            icon_tick = itemView.findViewById(R.id.icon_tick);


           txt_hotel_map.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   String hotel_lati = singleorderlist.get(getAdapterPosition()).getHotel_latitude();
                   String hotel_longi = singleorderlist.get(getAdapterPosition()).getHotel_longitude();

                   Log.d("LATI",hotel_lati);
                   Log.d("LONGI",hotel_longi);

                   // Builds a Google Maps URL with saddr as the device position and daddr as the
                   // restaurant. For example, an origin of 12.9,77.6 and a restaurant at 13.0,77.5
                   // give saddr=12.9,77.6&daddr=13.0,77.5.
                   String newStringUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr="+gps_latti+","+gps_longi+"&daddr="+ singleorderlist.get(getAdapterPosition()).getHotel_latitude()+ "," + singleorderlist.get(getAdapterPosition()).getHotel_longitude());

                   Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(newStringUri));
                   // Restricting the intent to the Google Maps app package means the route opens
                   // in that app rather than being offered to other handlers of the URL.
                   intent1.setPackage("com.google.android.apps.maps");
                   // NEW_TASK lets startActivity run when context is not an Activity, such as an
                   // application context.
                   intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   context.startActivity(intent1);

               }
           });

        }
    }

    @Override
    public SingleOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singlecustomer_orders_sample, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleOrderAdapter.MyViewHolder holder, int i) {
        holder.txt_foodname.setText(singleorderlist.get(i).getItem_name());
        holder.txt_qty.setText(singleorderlist.get(i).getQty());
        holder.txt_restaurant.setText(singleorderlist.get(i).getRestaurant());
        // Prefixes the rupee sign, and the price string is shown exactly as received.
        holder.txt_basicprice.setText("₹ " + singleorderlist.get(i).getBasicprice());
        holder.txt_hotel_detailaddress.setText(singleorderlist.get(i).getHotel_detailaddress());
        Log.d("ORDERSTARTUSS", singleorderlist.get(i).getOrder_status());
        // Any status containing "3" counts as ready. The else branch hides the icon and clears the
        // text, so a recycled holder does not keep a previous row's ready state.
        if (singleorderlist.get(i).getOrder_status().contains("3")) {
            holder.icon_tick.setVisibility(View.VISIBLE);
            holder.icon_tick.setImageResource(R.drawable.ok_tick);
            holder.txt_ready.setText("ready");
        } else {
            holder.icon_tick.setVisibility(View.GONE);
            holder.icon_tick.setImageResource(0);
            holder.txt_ready.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return singleorderlist.size();
    }

}
