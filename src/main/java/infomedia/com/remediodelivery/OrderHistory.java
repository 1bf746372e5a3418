/*
 * Shows the logged-in staff member's past orders, each with its status, in a vertical list loaded
 * when the view is built. onCreateView sets up the RecyclerView and a non-cancelable progress
 * dialog, then get_orderhistory shows the dialog, empties orderhistory_list and queues a POST with
 * the stored staff id. The response handler reads data.prescription and data.otc and adds one
 * OrdersDataModel per entry. Only then does it create the OrderHistoryAdapter and bind it, so the
 * list has no adapter until a response is parsed. There is no pull-to-refresh; get_orderhistory is
 * called only from onCreateView, so a new load happens only when the view is built again.
 */
package infomedia.com.remediodelivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class OrderHistory extends Fragment {

    /**
     * Same preferences file name as NewOrders, so the staff id sent here is the one both screens
     * read.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    private String mParam1;
    private String mParam2;
    private ProgressDialog pd;
    private OnFragmentInteractionListener mListener;
    /**
     * get_orderhistory clears and refills this list, and the adapter is later built over it.
     */
    List<OrdersDataModel> orderhistory_list = new ArrayList<>();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Stays null until a response is parsed, because onCreateView sets no adapter.
     */
    private RecyclerView.Adapter adapter;
    public OrderHistory() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings in the arguments bundle so onCreate can read them back, including after
     * the system re-creates the fragment.
     */
    public static OrderHistory newInstance(String param1, String param2) {
        OrderHistory fragment = new OrderHistory();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        recyclerView = view.findViewById(R.id.recycler_orderhistory);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading");
        // Not cancelable, so back press or an outside touch can't close it; only dismissProgress
        // does.
        pd.setCancelable(false);

        get_orderhistory();
        return view;
    }
    private void showProgress() {
        pd.show();
    }

    private void dismissProgress() {
        pd.dismiss();
    }
    private void get_orderhistory() {
        showProgress();
        // The list is emptied before the request so a rebuilt view doesn't show rows twice; after
        // parsing it is bound to a new adapter.
        orderhistory_list.clear();
        // The app's one queue, so its worker threads are not started again for each call.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, Config.getall_orderhistory, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Nothing is left to show it on once the fragment has left its screen.
                if (!isAdded()) {
                    return;
                }
                Log.d("orders_hist>>>>",s);
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        // Read here but checked only after the adapter is set; both branches of
                        // that check close the dialog.
                        String error=jsonObject.optString("error");
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONArray orders_prescription= null;
                        JSONArray orders_otc=null;
                        // A missing or non-object data field leaves both arrays null, and an
                        // adapter over an empty list is still bound below.
                        if(dataObject != null) {
                             orders_prescription = dataObject.optJSONArray("prescription");
                             orders_otc=dataObject.optJSONArray("otc");
                        }

                        // Prescription rows come first here, the reverse of NewOrders: two
                        // prescription entries and one OTC entry give [presc0, presc1, otc0].
                        if (orders_prescription != null) {
                            for (int j = 0; j < orders_prescription.length(); j++) {

                                // getJSONObject throws on a non-object entry, unlike the
                                // optJSONObject used for OTC, so such an entry sends control to
                                // the catch block before any adapter is bound for this parse.
                                JSONObject order = orders_prescription.getJSONObject(j);
                                String id = order.optString("id");
                                String prescription_id = order.optString("prescription_id");
                                String total = order.optString("total");
                                String create_date = order.optString("create_date");
                                String count = order.optString("count");
                                String payment_type=order.optString("payment_type");
                                // order_status is stored only for history rows; NewOrders never
                                // sets it.
                                String order_status = order.optString("order_status");

                                Log.d("food_id", id);
                                Log.d("prescription_id", prescription_id);

                                OrdersDataModel ordersData = new OrdersDataModel();
                                ordersData.setId(id);
                                ordersData.setPrescription_id(prescription_id);
                                ordersData.setTotal(total);
                                ordersData.setCreate_date(create_date);
                                ordersData.setCount(count);
                                ordersData.setPayment_type(payment_type);
                                ordersData.setOrder_status(order_status);
                                orderhistory_list.add(ordersData);
                                Log.d("OrderList", String.valueOf(ordersData));
                            }

                        }
                        if(orders_otc!=null){
                            for (int j = 0; j < orders_otc.length(); j++) {

                                JSONObject order_otc = orders_otc.optJSONObject(j);
                                String id = order_otc.optString("id");
                                // OTC entries supply order_id, which goes into the prescription_id
                                // slot so the adapter reads one field for both kinds.
                                String order_id = order_otc.optString("order_id");
                                String total = order_otc.optString("total");
                                String create_date = order_otc.optString("create_date");
                                String payment_type =order_otc.optString("payment_type");
                                String count = order_otc.optString("count");
                                String order_status = order_otc.optString("order_status");

                                Log.d("id", id);

                                OrdersDataModel ordersData = new OrdersDataModel();
                                ordersData.setId(id);
                                ordersData.setPrescription_id(order_id);
                                ordersData.setTotal(total);
                                ordersData.setCreate_date(create_date);
                                ordersData.setPayment_type(payment_type);
                                ordersData.setCount(count);
                                ordersData.setOrder_status(order_status);
                                orderhistory_list.add(ordersData);
                                Log.d("OrderList", String.valueOf(ordersData));
                            }
                        }
                        // Built after both arrays are read, so the adapter starts with the full
                        // list rather than being notified entry by entry.
                        adapter = new OrderHistoryAdapter(getActivity(),orderhistory_list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        if (error.contains("true")) {
                            dismissProgress();
                        } else {
                            dismissProgress();
                        }

                    } catch (JSONException e) {
                        // Malformed JSON closes the dialog and shows the network error path's
                        // message.
                        dismissProgress();
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in getting response", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Nothing is left to show it on once the fragment has left its screen.
                if (!isAdded()) {
                    return;
                }
                dismissProgress();
                // Two toasts are queued, first a fixed message and then Volley's own error text.
                Toast.makeText(getActivity(), "Error in getting response", Toast.LENGTH_SHORT).show();
                Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Read when Volley builds the POST body, so the staff id stored at send time is
                // used; a missing id is sent as a single space.
                sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                String staff_id = sharedpreferences.getString("id", " ");

                Log.d("UIDDD",staff_id);
                Map<String, String> params = new HashMap<>();
                params.put("staff_id",staff_id);

                Log.d("uidd",staff_id);
                return params;
            }
        };
        // The timeout comes from Config, while the retry count and backoff multiplier use Volley's
        // defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turning off the cache makes each load reach the server instead of replaying an earlier
        // answer.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    public void onButtonPressed(Uri uri) {
        // Forwarding happens only while a listener is held, and onDetach drops it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach keeps the fragment from calling into an activity it no
        // longer belongs to.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
