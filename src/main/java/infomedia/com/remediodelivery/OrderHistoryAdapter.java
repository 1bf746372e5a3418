/*
 * Shows past orders as clickable cards and hands the chosen order to the customer details screen.
 * The caller passes in the order list, and each bind fills one card with its IDs, date, item count
 * and total, picks a status icon and a label, and loads the "MyPrefs" preferences into a field.
 * Tapping a card writes that order's keys to those preferences, then starts CustomerDetails and
 * finishes the hosting activity. A tap therefore depends on at least one bind having already set
 * the preferences field.
 */
package infomedia.com.remediodelivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.MyViewHolder> {

    private List<OrdersDataModel> orderhistory_list;
    Context context;
    /**
     * Loaded on every bind rather than in the constructor, and the card click listener reads it,
     * so it is only non-null once onBindViewHolder has run.
     */
    public SharedPreferences sharedpreferences;
    public static String MyPREFERENCES = "MyPrefs";

    public OrderHistoryAdapter(Context context, List<OrdersDataModel> orderhistory_list) {

        this.context = context;
        this.orderhistory_list = orderhistory_list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.neworders_sample, parent, false);
        return new OrderHistoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        Log.d("ORDERrr", orderhistory_list.get(i).getPrescription_id());
        CardView cardview = holder.cardview;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        holder.prescr.setText(orderhistory_list.get(i).getPrescription_id());
        holder.date_time.setText(orderhistory_list.get(i).getCreate_date());
        holder.itemcount.setText(orderhistory_list.get(i).getCount());
        holder.amount.setText(orderhistory_list.get(i).getTotal());

        //image set
        if (orderhistory_list.get(i).getPrescription_id().contains("REMEDIO")) {
            if (orderhistory_list.get(i).getOrder_status().contains("5")) {
                holder.img_deliverystatus.setImageResource(R.drawable.tick);
            } else if (orderhistory_list.get(i).getOrder_status().contains("0")) {
                holder.img_deliverystatus.setImageResource(R.drawable.cancel);
            }
        } else {
            if (orderhistory_list.get(i).getOrder_status().contains("5")) {
                holder.img_deliverystatus.setImageResource(R.drawable.tick);
            } else if (orderhistory_list.get(i).getOrder_status().contains("0")) {
                holder.img_deliverystatus.setImageResource(R.drawable.cancel);
            }
        }
        // IDs containing "REMEDIO" get the OTC label, and every other ID gets the prescription
        // label.
        if (orderhistory_list.get(i).getPrescription_id().contains("REMEDIO")){
            holder.txt_pre.setText("OTC ORDER ID :");
        }else{
            holder.txt_pre.setText("PRESCRIPTION ID :");
        }

    }

    @Override
    public int getItemCount() {
        return orderhistory_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView prescr, date_time, itemcount, amount,txt_pre;
        ImageView img_deliverystatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prescr = itemView.findViewById(R.id.txt_prescrpid);
            date_time = itemView.findViewById(R.id.txt_date_time);
            itemcount = itemView.findViewById(R.id.txt_itemcount);
            amount = itemView.findViewById(R.id.txt_amount);
            cardview = itemView.findViewById(R.id.cardview);
            img_deliverystatus = itemView.findViewById(R.id.img_deliverystatus);
            txt_pre=itemView.findViewById(R.id.txt_pre);

            // The position is read at click time, not at bind time, so the record fetched matches
            // where the card sits in the list when it is tapped.
            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ID = orderhistory_list.get(getAdapterPosition()).getId();
                    Log.d("ID", ID);
                    // The row's database ID goes under two keys and its prescription ID under two
                    // more, and "orderhistory_clicked" is set to "1" to mark where the details
                    // screen was opened from.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("foodid", ID);
                    editor.putString("prescr_id", ID);
                    editor.putString("ORDER_VARIABLE", orderhistory_list.get(getAdapterPosition()).getPrescription_id());
                    editor.putString("PRESCR_VARIABLE", orderhistory_list.get(getAdapterPosition()).getPrescription_id());
                    editor.putString("orderhistory_clicked", "1");
                    // commit writes synchronously, so these values are saved before
                    // CustomerDetails is started.
                    editor.commit();
                    Intent intent = new Intent(context, CustomerDetails.class);
                    intent.putExtra("cliked_card", "orderhistory");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // context must be an Activity, because it is cast and finished here, which
                    // removes the history screen from the back stack after the details screen
                    // opens.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });

        }
    }
}
