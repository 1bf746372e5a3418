/*
 * Launch screen that checks network connectivity and, after a three-second pause, sends the user
 * to the home screen if the stored "hasLoggedIn" flag is true, or to login otherwise. Every
 * connectivity report goes through showsnack, whether it comes from onCreate, the RETRY action or
 * the listener registered in onResume. showsnack shows an indefinite snackbar and, when connected,
 * starts a new delay thread. Several threads can therefore be waiting at once: the first to wake
 * finishes the activity, and the rest see isFinishing and do nothing.
 */
package infomedia.com.remediodelivery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class SplashPage extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    ConstraintLayout constraintLayout;
    Boolean hasLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_page);
          // Read once here, so logging in or out while this screen is up does not change where it
          // goes.
          hasLoggedIn =getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("hasLoggedIn", false);
        checkConnection();
    }

    public void checkConnection() {
        boolean isconnected = ConnectivityReceiver.isConnected();
        showsnack(isconnected);

    }

    public void showsnack(boolean isconnected) {
        String message;
        int color;
        constraintLayout = findViewById(R.id.constraint);

        if (isconnected) {

            message = "Good! Connected to Internet";
            color = Color.WHITE;

            Thread splashThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The wait runs off the main thread so the snackbar stays usable.
                        // Navigation happens in finally, so an interrupt cuts the delay short but
                        // still routes the user.
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        if (isFinishing()) {
                            // Back was pressed during the wait, or an earlier thread has moved on.
                        } else if (hasLoggedIn) {
                            Intent homeIntent = new Intent(SplashPage.this, HomePage.class);
                            startActivity(homeIntent);
                            finish();
                        } else {
                            Intent loginIntent = new Intent(SplashPage.this, LoginPage.class);
                            startActivity(loginIntent);
                            finish();
                        }

                    }

                }
            };
            splashThread.start();

        } else {

            message = "Sorry! Not connected to internet";
            color = Color.RED;

        }
        Snackbar snackbar = Snackbar
                .make(constraintLayout, message, Snackbar.LENGTH_INDEFINITE);

        // The message text doubles as the mode flag. Changing the offline string above also
        // requires changing it here, or the RETRY action is lost.
        if(message.equals("Sorry! Not connected to internet")){
            snackbar.setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkConnection();

                }
            });

        }
        else{
            // Tapping a snackbar action dismisses the snackbar, so "ok" only closes it while the
            // delay thread keeps running.
            snackbar.setAction("ok", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        snackbar.setActionTextColor(Color.WHITE);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume so that connectivity changes arriving while the screen is visible
        // reach onNetworkConnectionChanged. A regained connection starts a delay thread just as at
        // launch.
        MyApplication.getInstance().setConnectivityListener(this);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showsnack(isConnected);


    }
}
