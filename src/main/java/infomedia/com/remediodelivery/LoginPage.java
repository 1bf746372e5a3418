/*
 * Sends the typed username and password as a POST to Config.login_url through the shared Volley
 * queue. onClick runs validate first, so only non-blank fields reach login. login shows a progress
 * dialog that both the success and the error callback dismiss. A reply whose error field contains
 * "false" stores the staff id in the MyPrefs preferences, opens HomePage and finishes this screen.
 * Any other parsed reply toasts the server's message, and an unparseable reply toasts a fixed
 * text.
 */
package infomedia.com.remediodelivery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a delivery staff member in. On success the staff id is saved as "id" and "hasLoggedIn" is
 * set, so SplashPage goes straight to HomePage next time.
 */
public class LoginPage extends AppCompatActivity implements View.OnClickListener {
    EditText edit_username, edit_password;
    Button btn_login;
    private ProgressDialog pd;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        edit_username = findViewById(R.id.edit_username);
        edit_password = findViewById(R.id.edit_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // The dialog cannot be cancelled, so the screen stays blocked until one of the two
        // response callbacks dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (validate()) {
            login();
        }
    }

    private void login() {
        pd.show();
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, Config.login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response_login", response);
                pd.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // optString gives "" when the field is missing, which fails the contains check
                    // and leads to the message toast.
                    if (object.optString("error").contains("false")) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // getJSONObject throws when "data" is absent, before anything is put, so
                        // the catch below runs and nothing is saved.
                        editor.putString("id", object.getJSONObject("data").optString("id"));
                        editor.putBoolean("hasLoggedIn", true);
                        // commit writes synchronously, so the id is stored before HomePage starts
                        // and reads it.
                        editor.commit();
                        startActivity(new Intent(LoginPage.this, HomePage.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or lacks "data"; the user stays on this
                    // screen.
                    Toast.makeText(getApplicationContext(), "Not receiving response", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Error in getting response", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The username is trimmed but the password is sent exactly as typed. validate
                // trims both, so an all-space password is blocked, while " abc " goes out with its
                // spaces.
                params.put("username", edit_username.getText().toString().trim());
                params.put("password", edit_password.getText().toString());
                return params;
            }
        };
        // The timeout comes from Config; the retry count and backoff are Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every attempt goes to the server.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Both fields are checked before returning, so both errors can show at once.
     */
    private boolean validate() {
        boolean valid = true;
        if (edit_username.getText().toString().trim().equals("")) {
            edit_username.setError("please enter user name");
            valid = false;
        }
        if (edit_password.getText().toString().trim().equals("")) {
            edit_password.setError("please enter password");
            valid = false;
        }
        return valid;
    }
}
