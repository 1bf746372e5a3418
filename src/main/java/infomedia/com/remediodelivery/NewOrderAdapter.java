/*
 * Binds each OrdersDataModel to a neworders_sample card and turns a tap into a handoff to
 * CustomerDetails. The order is passed through the MyPrefs preferences, not the intent. The click
 * handler writes the order's keys, commits them, starts CustomerDetails with cliked_card set to
 * "neworders" and finishes the hosting screen. The context given to the constructor is cast to
 * Activity on each tap, so it must be one.
 */
package infomedia.com.remediodelivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the orders still to deliver. Tapping a card saves that order's keys, and its payment type
 * as "pay_type", to "MyPrefs", opens CustomerDetails, where the order can be acted on, and closes
 * the current screen.
 */
public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.MyViewHolder> {

    private List<OrdersDataModel> neworderslist;
    Context context;
    public SharedPreferences sharedpreferences;
    /**
     * This is the same preferences file LoginPage writes, so the order keys sit beside the saved
     * staff id.
     */
    public static String MyPREFERENCES = "MyPrefs";

    public NewOrderAdapter(Context context, List<OrdersDataModel> neworderslist) {
        this.context = context;
        this.neworderslist = neworderslist;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.neworders_sample, parent, false);
        return new NewOrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        holder.prescr.setText(neworderslist.get(i).getPrescription_id());
        holder.date_time.setText(neworderslist.get(i).getCreate_date());
        holder.itemcount.setText(neworderslist.get(i).getCount());
        holder.amount.setText(neworderslist.get(i).getTotal());
        // An id containing "REMEDIO" marks an OTC order, whose prescription_id carries the order
        // id. So REMEDIO101 gets the OTC label and PRE201 the prescription one. Both branches set
        // the text, so a recycled holder never keeps the last row's label.
        if (neworderslist.get(i).getPrescription_id().contains("REMEDIO")) {
            holder.txt_pre.setText("OTC ORDER ID :");
        } else {
            holder.txt_pre.setText("PRESCRIPTION ID :");
        }
    }

    @Override
    public int getItemCount() {
        return neworderslist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView prescr, date_time, itemcount, amount, txt_pre;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prescr = itemView.findViewById(R.id.txt_prescrpid);
            date_time = itemView.findViewById(R.id.txt_date_time);
            itemcount = itemView.findViewById(R.id.txt_itemcount);
            amount = itemView.findViewById(R.id.txt_amount);
            cardview = itemView.findViewById(R.id.cardview);
            txt_pre = itemView.findViewById(R.id.txt_pre);

            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the order matches the row's
                    // current place in the list, not the place where it was bound.
                    OrdersDataModel order = neworderslist.get(getAdapterPosition());
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // The same id goes under both foodid and prescr_id, and the displayed id under
                    // both ORDER_VARIABLE and PRESCR_VARIABLE. A reader using either key finds the
                    // value; a tap on REMEDIO101 stores "101" twice and "REMEDIO101" twice.
                    editor.putString("foodid", order.getId());
                    editor.putString("prescr_id", order.getId());
                    editor.putString("ORDER_VARIABLE", order.getPrescription_id());
                    editor.putString("PRESCR_VARIABLE", order.getPrescription_id());
                    editor.putString("pay_type", order.getPayment_type());
                    // commit is synchronous, so CustomerDetails finds the keys as soon as it
                    // starts.
                    editor.commit();
                    Intent intent = new Intent(context, CustomerDetails.class);
                    intent.putExtra("cliked_card", "neworders");
                    // SINGLE_TOP reuses a CustomerDetails already at the top instead of stacking a
                    // second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
        }
    }
}
