/*
 * Shows the logged-in staff member's new orders in a vertical list that can be pulled to reload.
 * When the view is built, the list, its adapter and a non-cancelable progress dialog are set up
 * and getneworders is called. That method empties the shared neworderslist, shows the dialog and
 * queues a POST carrying the stored staff id. The response handler closes the dialog, turns each
 * entry of the data.otc and data.prescription arrays into an OrdersDataModel, appends it to the
 * same list and binds a fresh adapter over it. onRefresh reruns the same load, so pd, adapter and
 * recyclerView must exist before any refresh, which onCreateView ensures.
 */
package infomedia.com.remediodelivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class NewOrders extends Fragment implements SwipeRefreshLayout.OnRefreshListener{


    /**
     * Created in onCreateView over neworderslist, then replaced by a new instance over the same
     * list after each parsed response.
     */
    private NewOrderAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Name of the private preferences file that holds the staff id sent with each request;
     * OrderHistory uses the same name, so both screens read one store.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    private String mParam1;
    private String mParam2;
    private ProgressDialog pd;
    private OnFragmentInteractionListener mListener;
    /**
     * The one list instance handed to every adapter built here; getneworders clears it and refills
     * it, OTC entries first and prescription entries after.
     */
    List<OrdersDataModel> neworderslist = new ArrayList<>();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public NewOrders() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings in the arguments bundle so onCreate can read them back, including after
     * the system re-creates the fragment.
     */
    public static NewOrders newInstance(String param1, String param2) {
        NewOrders fragment = new NewOrders();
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
        View view = inflater.inflate(R.layout.fragment_new_orders, container, false);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        recyclerView = view.findViewById(R.id.my_recycler_view2);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        //swipe refresh listener
        swipeRefreshLayout.setOnRefreshListener(this);
        // Fixed size tells the RecyclerView that item changes don't alter its own dimensions, so
        // it can skip measuring itself again on each change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Bound to the still-empty list so the view has an adapter before the first response
        // arrives.
        adapter = new NewOrderAdapter(getActivity(),neworderslist);
        recyclerView.setAdapter(adapter);

        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading");
        // Not cancelable, so back press or an outside touch can't close it; only dismissProgress
        // does.
        pd.setCancelable(false);

        // Runs after the adapter and dialog exist, because getneworders uses both at once.
        getneworders();
        return view;
    }

    private void showProgress() {
        pd.show();
    }

    private void dismissProgress() {
        pd.dismiss();
    }

    private void getneworders() {
        showProgress();
        // Clearing and notifying before the request empties the shown list at once, so old orders
        // are not displayed while new ones load.
        neworderslist.clear();
        adapter.notifyDataSetChanged();
        StringRequest request = new StringRequest(Request.Method.POST, Config.getall_orders, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Nothing is left to show it on once the fragment has left its screen.
                if (!isAdded()) {
                    return;
                }
                Log.d(">>>Res_get_all_orders",response);
                if (response != null) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        String error_message = jObject.optString("error");
                        // Both branches close the dialog, so the error flag changes nothing shown;
                        // the data arrays are parsed whether it holds true or not.
                        if (error_message.contains("true")) {
                            dismissProgress();
                        } else {
                            dismissProgress();
                        }
                        JSONObject dataObject = jObject.optJSONObject("data");
                        JSONArray orders_otc=null;
                        JSONArray orders_prescription=null;
                        // A missing or non-object data field leaves both arrays null, so no rows
                        // are added and the list stays empty.
                        if(dataObject != null) {
                             orders_otc = dataObject.optJSONArray("otc");
                             orders_prescription = dataObject.optJSONArray("prescription");
                        }

                            // OTC rows are appended first: with two OTC entries and one
                            // prescription entry the list ends as [otc0, otc1, presc0].
                            if (orders_otc != null) {
                                for (int i = 0; i < orders_otc.length(); i++) {

                                    JSONObject jsonObject = orders_otc.optJSONObject(i);

                                    String id = jsonObject.optString("id");
                                    // OTC entries carry their number under order_id, stored in the
                                    // same prescription_id slot that prescription entries fill
                                    // from prescription_id, so the adapter reads one field for
                                    // both kinds; optString yields an empty string for a missing
                                    // key.
                                    String prescription_id = jsonObject.optString("order_id");
                                    String total = jsonObject.optString("total");
                                    String create_date = jsonObject.optString("create_date");
                                    String payment_type = jsonObject.optString("payment_type");
                                    String count = jsonObject.optString("count");

                                    Log.d("id",id);

                                    OrdersDataModel ordersData = new OrdersDataModel();
                                    ordersData.setId(id);
                                    ordersData.setPrescription_id(prescription_id);
                                    ordersData.setTotal(total);
                                    ordersData.setCreate_date(create_date);
                                    ordersData.setPayment_type(payment_type);
                                    ordersData.setCount(count);

                                    neworderslist.add(ordersData);
                                    Log.d("OrderList", String.valueOf(ordersData));
                                }


                            }
                            if (orders_prescription != null) {
                                for (int i = 0; i < orders_prescription.length(); i++) {

                                    JSONObject jsonObject = orders_prescription.optJSONObject(i);

                                    String id = jsonObject.optString("id");
                                    String prescription_id = jsonObject.optString("prescription_id");
                                    String total = jsonObject.optString("total");
                                    String create_date = jsonObject.optString("create_date");
                                    String payment_type = jsonObject.optString("payment_type");
                                    String count = jsonObject.optString("count");

                                    Log.d("id",id);

                                    OrdersDataModel ordersData = new OrdersDataModel();
                                    ordersData.setId(id);
                                    ordersData.setPrescription_id(prescription_id);
                                    ordersData.setTotal(total);
                                    ordersData.setCreate_date(create_date);
                                    ordersData.setPayment_type(payment_type);
                                    ordersData.setCount(count);

                                    neworderslist.add(ordersData);
                                    Log.d("OrderList", String.valueOf(ordersData));
                                }
                            }
                            // A new adapter over the same list is set instead of only notifying
                            // the one from onCreateView, and the notify that follows acts on that
                            // new adapter.
                            adapter = new NewOrderAdapter(getActivity(),neworderslist);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Only the top-level parse can throw here, since every later read uses the
                        // opt methods; a body that is not a JSON object therefore lands here with
                        // the list still empty.
                        e.printStackTrace();
                        dismissProgress();
                        Toast.makeText(getActivity(), "No new orders yet!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is left to show it on once the fragment has left its screen.
                if (!isAdded()) {
                    return;
                }
                dismissProgress();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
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

                Log.d("uidd_staff",staff_id);

                return params;
            }
        };
        // The timeout comes from Config, while the retry count and backoff multiplier use Volley's
        // defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turning off the cache makes each load and each swipe reach the server instead of
        // replaying an earlier answer.
        request.setShouldCache(false);
        // The app's one queue, so its worker threads are not started again for each call.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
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

    @Override
    public void onRefresh() {
        // getneworders only queues the request, so the spinner is cleared right after queuing; the
        // progress dialog is what covers the wait for the response.
        swipeRefreshLayout.setRefreshing(true);
        getneworders();
        swipeRefreshLayout.setRefreshing(false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
