/*
 * Reports network connectivity and shows a full-screen retry dialog. The constructor stores the
 * Context in a static field. Every connectivity check reads that field, including the static
 * getConnectivityStatus and isConnected, so an instance must be constructed before those are
 * called. The active NetworkInfo maps to TYPE_WIFI, TYPE_MOBILE or TYPE_NOT_CONNECTED, and the
 * boolean methods turn that code into true or false. The dialog's retry button checks connectivity
 * again, then either notifies the shared MyClickListener or opens a fresh dialog.
 */
package Globals;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvador.one.merchant.R;

public class ConnectionDetector  {


    /**
     * Static, so each new ConnectionDetector replaces the Context used by all instances and by the
     * static methods.
     */
    private static Context _context;
    /**
     * Codes returned by getConnectivityStatus. They are public and non-final, and isConnected
     * compares against their current values.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;



    public ConnectionDetector(Context context){
        this._context = context;
    }

    /**
     * Reads only the active network. Wifi gives 1 and mobile gives 2. No active network, or an
     * active network of any other type, gives 0.
     */
    public static int getConnectivityStatus() {
        ConnectivityManager cm = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * Returns true for wifi or mobile and false otherwise; the TYPE_NOT_CONNECTED branch gives the
     * same result as the default.
     */
    public static boolean isConnected() {
        int conn = getConnectivityStatus();
        boolean status = false;
        if (conn == TYPE_WIFI) {
            status = true;
        } else if (conn == TYPE_MOBILE) {
            status = true;
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = false;
        }
        return status;
    }


    /**
     * Same mapping as isConnected, called through an instance; the dialog's retry handler uses it.
     */
    public boolean isConnectingToInternet(){
        int conn = getConnectivityStatus();
        boolean status = false;
        if (conn == TYPE_WIFI) {
            status = true;
        } else if (conn == TYPE_MOBILE) {
            status = true;
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = false;
        }
        return status;
    }
    /**
     * Checking for all possible internet providers
     * **/
    public boolean isNetworkAvailable() {
        // Unlike getConnectivityStatus, accepts any network type but also requires isConnected(),
        // so an active network that is still connecting counts as unavailable.
        ConnectivityManager manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Static, so one listener is shared by every ConnectionDetector, and setOnItemClickListener on
     * any instance replaces it.
     */
    private static MyClickListener myClickListener;

    /**
     * Builds a dialog with no title bar that fills the window with bottom gravity; the
     * tvTryAgainDialog view acts as the retry button.
     */
    public void showAlertDialog(final Context context, String title, String message, Boolean status){

        Log.e("yaha", "Pahucha");
        final Dialog myDialog = new Dialog(context,R.style.BottomDialog);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_no_internet);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes first so that only the width, height and gravity
        // change.
        layoutParams.copyFrom(myDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        myDialog.getWindow().setAttributes(layoutParams);
        // Looked up after setContentView, because the view only exists once the layout is set.
        TextView textView=(TextView) myDialog.findViewById(R.id.tvTryAgainDialog);

        myDialog.show();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectionDetector cd = new ConnectionDetector(context);

                // Check if Internet present
                boolean isInternetPresent = cd.isConnectingToInternet();


                // When online, the listener gets a fixed string and the dialog closes. When
                // offline, a new dialog opens on top. In both cases the current dialog is
                // dismissed afterwards.
                if(isInternetPresent){
                    myClickListener.onItemClick("Ha thayu");
                    myDialog.dismiss();
                }else{
                    cd.showAlertDialog(context, "Internet Connection",
                            "You don't have internet connection.", true);
                }
                myDialog.dismiss();
            }
        });

    }

    public interface MyClickListener {
        void onItemClick(String refresh);
    }

    /**
     * Checks the mobile and wifi entries separately rather than the active network, and counts
     * CONNECTING as well as CONNECTED as online. Each getNetworkInfo result is null-checked before
     * its state is read. The DISCONNECTED branch leaves the result false.
     */
    public boolean checkInternetConenction() {
        // get Connectivity Manager object to check connection
        boolean isConnected=false;
        ConnectivityManager connec = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections; a device without a radio of that type has no info for it
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

            // if connected with internet
            isConnected=true;

        } else if (

                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED
                        || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
        }
        return isConnected;
    }

    /**
     * Writes the static field, so the listener applies to every instance.
     */
    public void setOnItemClickListener( MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

}
