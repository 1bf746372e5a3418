/*
 * Shows one delivery order to a delivery staff member and lets them mark it delivered or cancel
 * it. The stored preference "PRESCR_VARIABLE" decides between the two order kinds. If it contains
 * "PRE", the prescription detail and status endpoints are used; otherwise the OTC
 * (over-the-counter) ones are. onCreate starts one Volley POST for the details. Its callback fills
 * the customer views and builds the item list shown by SingleOrderAdapter. The status buttons post
 * a second request and return to HomePage on success. The steps pass values to each other through
 * the SharedPreferences file "MyPrefs": "prescr_id" keys every request, and "desc" carries the
 * cancel reason from the dialog to the request body.
 */
package infomedia.com.remediodelivery;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the Intent extra "cliked_card" and the preference "PRESCR_VARIABLE". If either is missing,
 * onCreate throws a NullPointerException, when it calls equals or contains on the null value.
 */
public class CustomerDetails extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    Map<String, String> params;
    /**
     * Read once from GPSTracker in onCreate and passed unchanged to each SingleOrderAdapter built
     * after a fetch.
     */
    Double gps_latti,gps_longi;
    GPSTracker gps;
    private boolean isReady;
    private ProgressDialog pd;
    SharedPreferences sharedpreferences;
    String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
    /**
     * Filled by addItem, one entry per "data" row in response order. A single fetch runs per
     * onCreate, so the list holds just that response's rows.
     */
    List<SingleOrderDataModel> singleorderlist = new ArrayList<>();
    /**
     * PRESCR_VARIABLE picks the endpoints; desc is written in onClick; cliked_card is the Intent
     * extra that decides whether the action buttons show.
     */
    private String PRESCR_VARIABLE,desc,cliked_card;
    TextView txt_customer_name,txt_customer_address,txt_customer_mobile,txt_cancelled,
            txt_totalprice,txt_itemnos,txt_paymentmethod,txt_presc,txt_date,txt_time,
            title,callcustomer, txt_customer_alter_mobile,txt_pincode,txt_landmark,
            txt_city_district,txt_state;
    Button btn_picked;
    ImageView img_cash;
    private EditText edit_cancel_feedback;

    /**
     * Binds views first and starts the detail fetch last in the branch. The response arrives later
     * on the main thread, after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        // Only the value "neworders" makes the delivered/cancel controls visible. Any other value,
        // such as "orderhistory", leaves them hidden.
        cliked_card = bundle.getString("cliked_card");
        Log.d("cliked_card",cliked_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("ORDER DETAILS");
        sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", getApplicationContext().MODE_PRIVATE);
        // Defaults to null when absent, which makes the contains call below throw.
        PRESCR_VARIABLE = sharedpreferences.getString("PRESCR_VARIABLE", null);
        title=findViewById(R.id.title);
        callcustomer=findViewById(R.id.callcustomer);
        img_cash=findViewById(R.id.img_cash);
        txt_totalprice=findViewById(R.id.txt_totalprice);
        txt_presc=findViewById(R.id.txt_presc);
        txt_itemnos=findViewById(R.id.txt_itemnos);
        txt_paymentmethod=findViewById(R.id.txt_paymentmethod);
        txt_date=findViewById(R.id.txt_date);
        txt_time=findViewById(R.id.txt_time);
        txt_customer_name=findViewById(R.id.txt_customer_name);
        txt_customer_address=findViewById(R.id.txt_customer_address);
        txt_customer_mobile=findViewById(R.id.txt_customer_mobile);
        txt_cancelled=findViewById(R.id.txt_cancelled);
        btn_picked=findViewById(R.id.btn_picked);
        txt_customer_alter_mobile=findViewById(R.id.txt_customer_alter_mobile);
        gps = new GPSTracker(this);
        gps_latti = gps.getLatitude();
        gps_longi = gps.getLongitude();
        recyclerView = findViewById(R.id.recycler_customerorders);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        txt_presc.setText(PRESCR_VARIABLE);

        // Substring test: "PRE17" selects the prescription endpoint, while "OTC17" or any value
        // without "PRE" selects the OTC endpoint.
        if(PRESCR_VARIABLE.contains("PRE"))
        {
            title.setText("Prescription : ");
            singlecustomerorders();
        }else{
            title.setText("Otc  : ");
            getOtcOrders();
        }
        if(cliked_card.equals("orderhistory"))
        {

        }
        // Both controls are hidden first and then shown just for new orders, so every other card
        // type gets a read-only view.
        btn_picked.setVisibility(View.GONE);
        txt_cancelled.setVisibility(View.GONE);
        if(cliked_card.equals("neworders"))
        {
            btn_picked.setVisibility(View.VISIBLE);
            txt_cancelled.setVisibility(View.VISIBLE);
        }
        txt_cancelled.setOnClickListener(this);
        btn_picked.setOnClickListener(this);
        callcustomer.setOnClickListener(this);

        // Assigned after the fetch is queued, but before any callback can run. Volley delivers
        // responses through the main thread, so dismissProgress finds pd set.
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);

        Log.d("PR>>>",""+PRESCR_VARIABLE);
    }
    private void showProgress() {
    }
    private void dismissProgress() {
        pd.dismiss();
    }
    /**
     * Posts the OTC detail request with body key "order_id", taken from the preference
     * "prescr_id". The listener copies each row's fields into the header views and adds the row to
     * the item list. The adapter is attached only after the loop ends.
     */
    private void getOtcOrders() {
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.get_customer_otc_orderdetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    try {
                        JSONObject object = new JSONObject(response);

                        // The top-level "items" value is shown as the item count exactly as sent.
                        String items = object.optString("items");
                        txt_itemnos.setText(items);
                        String error = object.optString("error");
                        JSONArray jsonArray = null;

                        // getJSONArray throws JSONException when "data" is absent or not an array.
                        // The catch block then shows "Not receiving response", and no adapter is
                        // attached.
                        jsonArray = object.getJSONArray("data");


                        // Every row rewrites the same header views, so the last row's customer,
                        // total and payment are what remain on screen. Each row also becomes one
                        // list entry.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);
                            String id = obj.optString("id");
                            String total = obj.optString("total");
                            String payment_type = obj.optString("payment_type");
                            String order_status = obj.optString("order_status");
                            String display_name = obj.optString("display_name");
                            String address_line = obj.optString("address_line");
                            String mobile = obj.optString("mobile");
                            String alter_number = obj.optString("alter_number");
                            String city = obj.optString("city");
                            String town = obj.optString("town");
                            String landmark = obj.optString("landmark");
                            String pincode = obj.optString("pincode");
                            txt_date.setText("");
                            txt_totalprice.setText("₹ " + total);
                            // "1" is tested before "0", so a value containing both, such as "10",
                            // shows "Done". A value containing neither leaves the views as the
                            // layout set them.
                            if (payment_type.contains("1")) {
                                txt_paymentmethod.setText("Done");
                                img_cash.setImageResource(R.drawable.tick);
                            } else if (payment_type.contains("0")) {
                                txt_paymentmethod.setText("COD");
                                img_cash.setImageResource(R.drawable.cash);
                            }
                            txt_customer_name.setText(display_name);

                            // An empty landmark is left out of the address, giving
                            // "address,city,town,pincode" instead of
                            // "address,landmark,city,town,pincode".
                            if(landmark.isEmpty())
                            {
                                txt_customer_address.setText(address_line + "," +city+","+town+","+pincode);
                            }else
                            {
                                txt_customer_address.setText(address_line + "," +landmark+","+city+","+town+","+pincode);
                            }
                            txt_customer_mobile.setText(mobile);
                            txt_customer_alter_mobile.setText(alter_number);

                            addItem(obj, order_status);
                            Log.d("id",id);
                            // Written for every row and saved at once with commit, so the last
                            // row's id is the one kept. The request body above reads "prescr_id",
                            // not this key.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("cust_order_id", id);

                            editor.commit();

                        }
                        // Built over the whole list after the loop, even when "error" reports
                        // true.
                        adapter = new SingleOrderAdapter(CustomerDetails.this, gps_latti, gps_longi, singleorderlist);
                        recyclerView.setAdapter(adapter);
                        // Substring checks: a value containing neither "true" nor "false" gives no
                        // toast and no dismiss.
                        if (error.contains("true")) {
                            dismissProgress();
                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                        } else if (error.contains("false")) {
                            dismissProgress();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress();
                        Toast.makeText(getApplicationContext(), "Not receiving response", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "Error in getting response", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", getApplicationContext().MODE_PRIVATE);
                String cust_order_id = sharedpreferences.getString("prescr_id", " ");
                Log.d("cust_order_id",cust_order_id);

                Map<String, String> params = new HashMap<String, String>();
                params.put("order_id", cust_order_id);

                return params;
            }
        };
        // Turned off so that each opening of the screen fetches current data instead of a cached
        // reply.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Adds one row of an order's "data" to the item list that SingleOrderAdapter shows.
     */
    private void addItem(JSONObject obj, String order_status) {
        SingleOrderDataModel item = new SingleOrderDataModel();
        item.setItem_name(obj.optString("item_name"));
        item.setQty(obj.optString("qty"));
        item.setRestaurant(obj.optString("restaurant"));
        item.setBasicprice(obj.optString("basicprice"));
        item.setHotel_detailaddress(obj.optString("hotel_detailaddress"));
        item.setHotel_latitude(obj.optString("hotel_latitude"));
        item.setHotel_longitude(obj.optString("hotel_longitude"));
        item.setOrder_status(order_status);
        // Appended in response order, so list positions match the order of the "data" rows.
        singleorderlist.add(item);
    }

    /**
     * Same flow as getOtcOrders, against the prescription endpoint. The row fields are named
     * fname, address and phone; state replaces town; and the body key is "prescription_id".
     */
    private void singlecustomerorders() {
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.get_customer_orderdetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response_details", response);
                if (response != null) {

                    try {
                        JSONObject object = new JSONObject(response);

                        String items = object.optString("items");
                        txt_itemnos.setText(items);
                        String error = object.optString("error");
                        JSONArray jsonArray = null;

                        jsonArray = object.getJSONArray("data");


                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);
                            String id = obj.optString("id");
                            String unique_id = obj.optString("unique_id");
                            String total = obj.optString("total");
                            String payment_type = obj.optString("payment_type");
                            String payment_status = obj.optString("payment_status");
                            String order_status = obj.optString("order_status");
                            String fname = obj.optString("fname");
                            String address = obj.optString("address");
                            String phone = obj.optString("phone");
                            String alter_number = obj.optString("alter_number");
                            String city = obj.optString("city");
                            String state = obj.optString("state");
                            String landmark = obj.optString("landmark");
                            String pincode = obj.optString("pincode");
                            String user_id = obj.optString("user_id");
                            String date = obj.optString("date");
                            // Only the prescription response fills the date; the OTC path clears
                            // it.
                            txt_date.setText(date);
                            txt_totalprice.setText("₹ " + total);
                            if (payment_type.contains("1")) {
                                txt_paymentmethod.setText("Done");
                                img_cash.setImageResource(R.drawable.tick);
                            } else if (payment_type.contains("0")) {
                                txt_paymentmethod.setText("COD");
                                img_cash.setImageResource(R.drawable.cash);
                            }
                            txt_customer_name.setText(fname);

                            if(landmark.isEmpty())
                            {
                                // The address is joined with state where the OTC path uses town,
                                // and an empty landmark is left out in the same way.
                                txt_customer_address.setText(address + "," +city+","+state+","+pincode);
                            }else
                            {
                                txt_customer_address.setText(address + "," +landmark+","+city+","+state+","+pincode);
                            }
                            txt_customer_mobile.setText(phone);
                            txt_customer_alter_mobile.setText(alter_number);

                            addItem(obj, order_status);
                            Log.d("id",id);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("cust_order_id", id);

                            editor.commit();

                        }
                        adapter = new SingleOrderAdapter(CustomerDetails.this, gps_latti, gps_longi, singleorderlist);
                        recyclerView.setAdapter(adapter);
                        if (error.contains("true")) {
                            dismissProgress();
                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                        } else if (error.contains("false")) {
                            dismissProgress();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress();
                        Toast.makeText(getApplicationContext(), "Not receiving response", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "Error in getting response", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", getApplicationContext().MODE_PRIVATE);
                String cust_order_id = sharedpreferences.getString("prescr_id", " ");
                Log.d("cust_order_id",cust_order_id);

                Map<String, String> params = new HashMap<String, String>();
                params.put("prescription_id", cust_order_id);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Posts the new status of a prescription order. pressed_button chooses the body contents. When
     * the reply's "message" contains "success", the screen opens HomePage and finishes. Any other
     * message leaves the screen open with no feedback.
     */
    private void send_delivered_status(String pressed_button,String btn_picked)
    {
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.send_deliverystatus, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response_cncl_deliver", response);
                if (response != null) {

                    try {
                        JSONObject object=new JSONObject(response);
                       String message=object.optString("message");
                        // Leaves the details screen only once the server confirms, so a failed
                        // status update keeps the order visible for another try.
                        if(message.contains("success"))
                        {
                            Intent intent = new Intent(CustomerDetails.this, HomePage.class);
                            startActivity(intent);
                            finish();

                        }else if(message.contains("success"))
                        {
                            Intent intent = new Intent(CustomerDetails.this, HomePage.class);
                            startActivity(intent);
                            finish();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not JSON shows the exception's text as a toast.
                        Toast.makeText(getApplicationContext(), ""+e, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "Error in getting response", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", getApplicationContext().MODE_PRIVATE);
                String prescrId = sharedpreferences.getString("prescr_id", null);
                String staff_id = sharedpreferences.getString("id", null);
                Log.v(">STAFF>",staff_id+" >> "+prescrId);
                String paytype = sharedpreferences.getString("pay_type", null);
                String desc = sharedpreferences.getString("desc", "Order Canceled");
                if (pressed_button.contains("deliver")){
                    params = new HashMap<String, String>();
                    params.put("prescription_id", prescrId);
                    params.put("staff_id", staff_id);
                    params.put("order_status", "delivered");
                    params.put("payment_type", paytype);

                }else if (pressed_button.contains("cancel")){
                    params = new HashMap<String, String>();
                    params.put("prescription_id", prescrId);
                    params.put("staff_id", staff_id);
                    params.put("order_status", "cancelled");
                    params.put("topic", "Cancelled by Delivery Staff");
                    params.put("reason", desc);
                    params.put("payment_type", paytype);

                }

                return params;
            }
        };
        // Starts at 20000 ms and uses Volley's default retry count and backoff multiplier (1
        // retry, multiplier 1). The retry's timeout becomes 20000 + 20000 × 1 = 40000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
    /**
     * Same as send_delivered_status, but posts to the OTC status endpoint and sends the id under
     * "order_id" instead of "prescription_id".
     */
    private void send_delivered_status_otc(String pressed_button, String btn_picked)
    {
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.send_deliverystatus_otc, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response_cncl_deliver", response);
                if (response != null) {

                    try {
                        JSONObject object=new JSONObject(response);
                        String message=object.optString("message");
                        if(message.contains("success"))
                        {
                            Intent intent = new Intent(CustomerDetails.this, HomePage.class);
                            startActivity(intent);
                            finish();

                        }else if(message.contains("success"))
                        {
                            Intent intent = new Intent(CustomerDetails.this, HomePage.class);
                            startActivity(intent);
                            finish();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), ""+e, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "Error in getting response", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", getApplicationContext().MODE_PRIVATE);
                String prescrId = sharedpreferences.getString("prescr_id", null);
                Log.v("ID>> ",""+prescrId);
                String staff_id = sharedpreferences.getString("id", null);
                String paytype = sharedpreferences.getString("pay_type", null);
                String desc = sharedpreferences.getString("desc", "Order Canceled");
                // The tests are substring checks, so "deliver" is tested first. The strings passed
                // from onClick are exactly "deliver" or "cancel".
                if (pressed_button.contains("deliver")){
                    params = new HashMap<String, String>();
                    params.put("order_id", prescrId);
                    params.put("staff_id", staff_id);
                    params.put("order_status", "delivered");
                    params.put("payment_type", paytype);

                }else if (pressed_button.contains("cancel")){
                    params = new HashMap<String, String>();
                    params.put("order_id", prescrId);
                    params.put("staff_id", staff_id);
                    params.put("order_status", "cancelled");
                    params.put("topic", "Cancelled by Delivery Staff");
                    params.put("reason", desc);
                    params.put("payment_type", paytype);

                }

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Handles the three registered views: the cancel text opens the reason dialog, the picked
     * button sends "delivered", and the call label dials the customer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.txt_cancelled:
                // A fresh dialog is built on each tap, so the reason field starts empty every
                // time.
                final Dialog dialog = new Dialog(CustomerDetails.this);
                dialog.setContentView(R.layout.dialog_cancellation);
                edit_cancel_feedback=dialog.findViewById(R.id.edit_cancel_feedback);
                Button btn_cancelfeedback=dialog.findViewById(R.id.btn_cancelfeedback);

                desc=edit_cancel_feedback.getText().toString();
                dialog.setCancelable(true);
                dialog.show();
                btn_cancelfeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank or spaces-only reason keeps the dialog open and sends nothing.
                        if(!validate())
                        {
                            Toast.makeText(CustomerDetails.this,"Enter value" , Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            // The reason is committed to "desc" before the request is queued.
                            // getParams reads it back from preferences rather than from the field,
                            // and commit writes synchronously, so the value is stored before the
                            // body is built.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("desc", edit_cancel_feedback.getText().toString());
                            editor.commit();
                            dialog.dismiss();
                        }
                        // The same PRESCR_VARIABLE test as in onCreate sends the status to the
                        // endpoint that matches the order's kind.
                        if(PRESCR_VARIABLE.contains("PRE"))
                        {
                            send_delivered_status("cancel","cancel");
                        }else {
                            send_delivered_status_otc("cancel","cancel");
                        }
                    }
                });
                break;
            case R.id.btn_picked:
                if(PRESCR_VARIABLE.contains("PRE"))
                {
                    send_delivered_status("deliver","delivered");
                }else {
                    send_delivered_status_otc("deliver","delivered");
                }
                break;
            case R.id.callcustomer:
                // Both numbers blank shows an alert. A primary number alone, or both numbers,
                // dials the primary number. When the primary is blank but the alternate is set, no
                // branch matches and the tap does nothing.
                if((txt_customer_mobile.getText().toString().trim().equals(""))&&(txt_customer_alter_mobile.getText().toString().trim().equals("")))
                {
                    new AlertDialog.Builder(CustomerDetails.this).setMessage("Not a valid number").show();
                }else if((!txt_customer_mobile.getText().toString().trim().equals("")) &&  (txt_customer_alter_mobile.getText().toString().trim().equals(""))){
                    //Request for permission
                    if (!hasPermissions(CustomerDetails.this, PERMISSIONS)) {
                        // The permission request is answered later through the system dialog, so
                        // the check just below passes only if permission was already granted. A
                        // first-time grant needs another tap to place the call.
                        ActivityCompat.requestPermissions(CustomerDetails.this, PERMISSIONS, 1);
                    }
                    if (hasPermissions(CustomerDetails.this, PERMISSIONS)) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + txt_customer_mobile.getText().toString()));
                        startActivity(callIntent);
                    }

                }else   if((!txt_customer_mobile.getText().toString().trim().equals(""))&&(!txt_customer_alter_mobile.getText().toString().trim().equals("")))
                {
                    // When both numbers are present, the permission is checked directly and the
                    // primary number is the one dialed.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + txt_customer_mobile.getText().toString()));
                        startActivity(callIntent);
                    }

                }
        }
    }
    /**
     * Below API 23 (Android M), permissions are granted at install, so this returns true without
     * checking. It also returns true for a null context or a null array. Otherwise it returns
     * false at the first permission not granted.
     */
    private boolean hasPermissions(CustomerDetails mContext, String[] PERMISSIONS) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext != null && PERMISSIONS != null) {
            for (String permission : PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Trims before testing, so input made only of spaces fails. The error message is shown on the
     * field itself.
     */
    private boolean validate()
    {
        if(edit_cancel_feedback.getText().toString().trim().equals(""))
        {
            edit_cancel_feedback.setError("please give details");
            return false;
        }
        return true;
    }

    /**
     * super finishes this screen, and HomePage is then started explicitly.
     * FLAG_ACTIVITY_SINGLE_TOP reuses a HomePage only when one is already at the top of the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(CustomerDetails.this, HomePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
