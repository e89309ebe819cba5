/*
 * Shows the details of one completed booking, fetched from the server by booking id. onCreate sets
 * up the toolbar and views, reads the stored user's token and the "bookingId" intent extra, then
 * fetches the details if a connection is present or shows an alert if not. The success callback
 * parses the JSON body with Gson into the shared model field and fills the text views. A progress
 * dialog is shown before each request and dismissed in both callbacks, and the cancel text view
 * opens a dialog built once in initComponents.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.OngoingCompletCancelBookingDetails;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CompleteBookingDetailActivty extends AppCompatActivity implements View.OnClickListener {


    private Toolbar toolbar;
    /**
     * Bound once in setToolBar and initComponents; the response callback writes into them, so
     * setup must finish before any request.
     */
    private TextView titleName, tvName, tvBookingNo, checkin_time, checkout_time, tvNumGuest, tvNumRooms, tvRoomType, tvTime, tvBudget, tvTotal, tvHotelName, tvcancel, tvDialogBookingCancel, checkin_date, checkout_date;
    private String token, bookingId;
    private Dialog dialogBidCancel;
    ConnectionDetector cd;
    UserData user;
    Boolean isInternetPresent = false;
    /**
     * Replaced on each request; whichever dialog the field holds when a callback runs is the one
     * dismissed.
     */
    private ProgressDialog loading;
    private LinearLayout llHours, check_in, check_out;
    /**
     * Overwritten by each successful fetch with the parsed response.
     */
    private OngoingCompletCancelBookingDetails ongoingCompletCancelBookingDetails;

    /**
     * Views are created before listeners are attached and before getCompletedBookingDetails fills
     * them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing_complete);
        setToolBar();
        initComponents();
        ////Global Prefernce
        user = ComplexPrefUtils.getUser(this);
        // Requires a user already saved in preferences; the token is sent with every request.
        token = user.getToken();

        bookingId=getIntent().getStringExtra("bookingId");
        tvcancel.setOnClickListener(this);
        // The dialog's text view shares onClick, but no case matches its id, so its clicks do
        // nothing there.
        tvDialogBookingCancel.setOnClickListener(this);
        cd = new ConnectionDetector(this);
        // Checked once; with no connection nothing is fetched until the detector's listener asks
        // for a reload.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            getCompletedBookingDetails();

        } else {
            cd.showAlertDialog(this, "Internet Connection",
                    "You don't have internet connection.", true);
        }

        // Reload the details when the connection dialog asks for a refresh
        cd = new ConnectionDetector(this);
        // The refresh listener goes on the second detector created just above, not the one that
        // showed the alert.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String s) {
                getCompletedBookingDetails();
            }
        });
    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Completed Booking Detail");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // An empty title leaves only the custom text view visible in the toolbar.
        actionBar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        tvcancel = (TextView) findViewById(R.id.tvcancel);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        llHours = (LinearLayout) findViewById(R.id.llHours);
        checkin_date = (TextView) findViewById(R.id.checkin_date);
        checkout_date = (TextView) findViewById(R.id.checkout_date);

        // Built once; onClick only shows it, so the listener on its text view set in onCreate
        // stays in place.
        dialogBidCancel = new Dialog(this);
        dialogBidCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBidCancel.setContentView(R.layout.dialog_booking_cancel);
        tvDialogBookingCancel = (TextView) dialogBidCancel.findViewById(R.id.tvDialogBookingCancel);

    }

    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Each call builds a new RestAdapter and proxy, shows a non-cancellable progress dialog and
     * requests the details for token and bookingId.
     */
    private void getCompletedBookingDetails() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        // Exceptions while showing the dialog are ignored so the request still goes out.
        try {
            loading = new ProgressDialog(CompleteBookingDetailActivty.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getCompletedBoookingDetails(token, bookingId,new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {

                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                // The raw body bytes are decoded with the platform default charset and then mapped
                // by Gson.
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                ongoingCompletCancelBookingDetails = new GsonBuilder().create().fromJson(json, OngoingCompletCancelBookingDetails.class);
                 // The raw id follows the prefix, so an id of 7 shows as "Booking Id : RMNT7".
                 tvBookingNo.setText("Booking Id : RMNT"+ongoingCompletCancelBookingDetails.getId());
                tvName.setText(ongoingCompletCancelBookingDetails.getCustomerName());
                // The final 8 characters are taken as the time of day: for a 19-character value,
                // the first 11 go to the date view and the last 8 to the time view; values shorter
                // than 8 characters make substring throw.
                String checIn=ongoingCompletCancelBookingDetails.getCheckIn().substring(0,ongoingCompletCancelBookingDetails.getCheckIn().length()-8);
                String checOut=ongoingCompletCancelBookingDetails.getCheckOut().substring(0,ongoingCompletCancelBookingDetails.getCheckOut().length()-8);

                checkin_date.setText(checIn);
                checkout_date.setText(checOut);


                // Type "1" hides both time views, though their text is still set below.
                if (ongoingCompletCancelBookingDetails.getType().equals("1")) {
                    checkin_time.setVisibility(View.GONE);
                    checkout_time.setVisibility(View.GONE);

                }
                checkin_time.setText(ongoingCompletCancelBookingDetails.getCheckIn().substring(ongoingCompletCancelBookingDetails.getCheckIn().length()-8));
                checkout_time.setText(ongoingCompletCancelBookingDetails.getCheckOut().substring(ongoingCompletCancelBookingDetails.getCheckOut().length()-8));
                tvBudget.setText(ongoingCompletCancelBookingDetails.getBookingPrice());
                tvNumGuest.setText(ongoingCompletCancelBookingDetails.getGuests());
                tvRoomType.setText(ongoingCompletCancelBookingDetails.getRoomName());
                tvNumRooms.setText(ongoingCompletCancelBookingDetails.getRoomCount());
                tvHotelName.setText(ongoingCompletCancelBookingDetails.getHotelName());
                tvTotal.setText(ongoingCompletCancelBookingDetails.getTotal());
                // Type "2" shows hours as returned; otherwise "1" day gives "1 Day" and any other
                // count, such as "4", gives "4 Days".
                if (ongoingCompletCancelBookingDetails.getType().equals("2")) {
                    tvTime.setText(ongoingCompletCancelBookingDetails.getHours());
                }

                else if (ongoingCompletCancelBookingDetails.getDays().equals("1")){

                    tvTime.setText(ongoingCompletCancelBookingDetails.getDays()+" Day");
                }
                else
                {
                    tvTime.setText(ongoingCompletCancelBookingDetails.getDays()+" Days");


                }
                // Reached only if every view was filled; an exception above leaves the dialog
                // showing.
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // A 401 status shows a toast and passes the activity to UnAuthorisedErrorHandler;
                // other failures, including those with no response, go to
                // AppHelper.showErrorMessage.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(CompleteBookingDetailActivty.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(CompleteBookingDetailActivty.this);
                } else {
                    new AppHelper().showErrorMessage(error, CompleteBookingDetailActivty.this);


                }
            }
        });
    }


    /**
     * Only the cancel text view has a case; it shows the dialog built in initComponents.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvcancel:
                dialogBidCancel.show();
                break;
        }

    }

    /**
     * Sends a token-only request and only logs the body on success; the booking id is not
     * included.
     */
    private void cancelBooking() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(CompleteBookingDetailActivty.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getDetails(token, new Callback<Response>() {
            @Override
            public void success(retrofit.client.Response result, retrofit.client.Response response) {

                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(CompleteBookingDetailActivty.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(CompleteBookingDetailActivty.this);
                } else {
                    // Passes the application context rather than the activity when showing the
                    // error.
                    new AppHelper().showErrorMessage(error, getApplicationContext());


                }
            }
        });

    }
}
