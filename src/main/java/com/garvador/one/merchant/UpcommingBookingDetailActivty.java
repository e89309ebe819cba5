/*
 * Shows the details of one upcoming booking and lets the user start a phone call from a cancel
 * dialog. onCreate reads the user's token from preferences and the booking id from the intent. If
 * the ConnectionDetector reports internet, it fetches the details through Retrofit's callback API.
 * The success callback parses the JSON with Gson into UpcommingBookingDetails and fills the text
 * views. The failure callback sends a 401 to UnAuthorisedErrorHandler and any other error to
 * AppHelper, and a progress dialog stays up from the request until either callback. The cancel
 * button opens a dialog whose button places a call, asking for CALL_PHONE first when it is not
 * granted.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.UpcommingBookingDetails;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class UpcommingBookingDetailActivty extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleName;
    private TextView tvName, tvBookingNo, checkin_time, checkout_time, tvNumGuest, tvNumRooms, tvRoomType, tvTime, tvBudget, tvHotelName, tvTotal;
    private Button tvcancel;
    private TextView checkin_date;
    private TextView checkout_date;
    private LinearLayout llHours;
    private TextView mTextField;
    private LinearLayout check_in,check_out;

    /**
     * Installs the toolbar as the action bar with an empty built-in title and puts the heading in
     * the toolbar's own txt view. The back arrow finishes the activity.
     */
    private void setToolBar(){
        // Getting the instance of Toolbar and setting it the Action Bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Upcomming Booking Details");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Built once in onCreate and shown again on every tap of the cancel button.
     */
    private Dialog dialogBidCancel;
    private TextView tvDialogBookingCancel;
    UserData user;
    private String token;
    /**
     * Read from the "bookingId" extra and sent with the token on every details request.
     */
    private String bookingId;
    private String hotelName;
    private UpcommingBookingDetails upcommingBookingDetails;
 /**
  * A new dialog is created for each fetch, and both callbacks dismiss the one held here.
  */
 private ProgressDialog loading;
    ConnectionDetector cd;

    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcomming_booking_detail);

        setToolBar();
        initComponents();
        dialogBidCancel = new Dialog(this);
        dialogBidCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBidCancel.setContentView(R.layout.dialog_booking_cancel);
        tvDialogBookingCancel = (TextView) dialogBidCancel.findViewById(R.id.tvDialogBookingCancel);
        tvDialogBookingCancel.setOnClickListener(this);
        tvcancel.setOnClickListener(this);
        user = ComplexPrefUtils.getUser(this);
        // The token is read once, so a refresh triggered later reuses it.
        token = user.getToken();
        bookingId=getIntent().getStringExtra("bookingId");
        hotelName=getIntent().getStringExtra("hotelName");

        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        // Without internet no request is made, and an alert is shown instead.
        if (isInternetPresent) {
            getUpcommingBookingDetails();
        } else {
            cd.showAlertDialog(UpcommingBookingDetailActivty.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
        // A new detector receives the listener, and its onItemClick runs the fetch again with the
        // same token and booking id.
        cd = new ConnectionDetector(this);
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getUpcommingBookingDetails();
            }
        });
    }

    private void initComponents() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvBookingNo = (TextView) findViewById(R.id.tvBookingNo);
        checkin_time = (TextView) findViewById(R.id.checkin_time);
        checkout_time = (TextView) findViewById(R.id.checkout_time);
        tvNumGuest = (TextView) findViewById(R.id.tvNumGuest);
        tvNumRooms = (TextView) findViewById(R.id.tvNumRooms);
        tvRoomType = (TextView) findViewById(R.id.tvRoomType);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvBudget = (TextView) findViewById(R.id.tvBudget);
        tvHotelName = (TextView) findViewById(R.id.tvHotelName);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvcancel = (Button) findViewById(R.id.tvcancel);
        llHours = (LinearLayout) findViewById(R.id.llHours);
        checkin_date = (TextView) findViewById(R.id.checkin_date);
        checkout_date = (TextView) findViewById(R.id.checkout_date);
        mTextField = (TextView) findViewById(R.id.mTextField);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Each call builds its own RestAdapter and progress dialog. The request is asynchronous, so
     * the views are filled only when success runs.
     */
    private void getUpcommingBookingDetails() {

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url).build();
        // A failure to show the dialog is swallowed, so the request is still sent.
        try {
            loading = new ProgressDialog(this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception ex) {
        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface );
        // Retrofit delivers these callbacks on the main thread, which is why they update views
        // directly.
        retrofitServiceInteface.getUpcoomingBookingDetails(token,bookingId,new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                // The body is read as raw bytes and decoded with the platform's default charset
                // before Gson parses it.
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                Gson gson = new GsonBuilder().create();
                upcommingBookingDetails = gson.fromJson(result, UpcommingBookingDetails.class);
                // For example, an id of 42 shows as "Booking Id : RMNT42".
                tvBookingNo.setText("Booking Id : RMNT"+upcommingBookingDetails.getId());
                tvName.setText(upcommingBookingDetails.getCustomerName());
                // The last 8 characters hold the time, the rest the date
                String checIn = upcommingBookingDetails.getCheckIn().substring(0, upcommingBookingDetails.getCheckIn().length() - 8);
                // Both values need at least 8 characters. The date part keeps any separator that
                // comes before the time.
                String checOut = upcommingBookingDetails.getCheckOut().substring(0, upcommingBookingDetails.getCheckOut().length() - 8);
                checkin_date.setText(checIn);
                checkout_date.setText(checOut);
                // Type "1" hides the two time views, though their text is still set below.
                if(upcommingBookingDetails.getType().equals("1")){
                    checkin_time.setVisibility(View.GONE);
                    checkout_time.setVisibility(View.GONE);



                }

                // The last 8 characters of each value, the part cut off for the date views above.
                checkin_time.setText(upcommingBookingDetails.getCheckIn().substring(upcommingBookingDetails.getCheckIn().length() - 8));
                checkout_time.setText(upcommingBookingDetails.getCheckOut().substring(upcommingBookingDetails.getCheckOut().length() - 8));
                tvBudget.setText(upcommingBookingDetails.getBookingPrice());
                tvNumGuest.setText(upcommingBookingDetails.getGuests());
                tvRoomType.setText(upcommingBookingDetails.getRoomName());
                tvNumRooms.setText(upcommingBookingDetails.getRoomCount());
                tvHotelName.setText(upcommingBookingDetails.getHotelName());
                tvTotal.setText(upcommingBookingDetails.getTotal());
                // Type "2" shows the hours value as it is. Otherwise a days value of "1" shows "1
                // Day", and "3" shows "3 Days".
                if (upcommingBookingDetails.getType().equals("2")){
                    tvTime.setText(upcommingBookingDetails.getHours());
                }else if (upcommingBookingDetails.getDays().equals("1")){
                    tvTime.setText(upcommingBookingDetails.getDays()+" Day");
                }else {
                    tvTime.setText(upcommingBookingDetails.getDays()+" Days");
                }





                     // The progress dialog closes only after every view has been filled.
                     loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog is dismissed before parsing the error, so it closes even if that
                // parsing throws. With no HTTP response, getResponse() is null and the failure goes
                // to the generic error message.
                loading.dismiss();
                try {
                    // The raw error body is logged only when the server answered.
                    if (error.getResponse() != null) {
                        Log.e("Error", new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                    }
                    // A 401 gets a toast and hands over to UnAuthorisedErrorHandler, while the
                    // rest go to AppHelper.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(UpcommingBookingDetailActivty.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(UpcommingBookingDetailActivty.this);
                    } else {
                        new AppHelper().showErrorMessage(error, UpcommingBookingDetailActivty.this);
                    }


                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both the screen's cancel button and the dialog's button share this listener.
        switch (v.getId()) {
            case R.id.tvcancel:
                // Opens the dialog built in onCreate, and its button starts the call.
                dialogBidCancel.show();
                break;
            case R.id.tvDialogBookingCancel:
                // ACTION_CALL dials without asking the user and needs CALL_PHONE. Without that
                // permission the tap asks for it, and a tap after it is granted calls.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:5550123456"));
               if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                   startActivity(callIntent);
               } else {
                   // Request code 1 identifies this permission request.
                   ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
               }
                break;
        }
    }
}
