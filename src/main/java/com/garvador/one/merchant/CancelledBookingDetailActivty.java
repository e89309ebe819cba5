/*
 * Shows the details of one cancelled booking, fetched from the server by booking id. onCreate sets
 * up the toolbar and views, reads the stored user's token and the "bookingId" intent extra, then
 * fetches the details if a connection is present or shows an alert if not. The success callback
 * parses the JSON body with Gson into the shared booking model field and copies its values into
 * the text views. A progress dialog is shown before each request and dismissed in both callbacks,
 * and the cancel text view opens a dialog built once in initComponents.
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

public class CancelledBookingDetailActivty extends AppCompatActivity implements View.OnClickListener {


    private Toolbar toolbar;
    /**
     * Bound once in initComponents and setToolBar; the response callback writes into them, so both
     * setup methods must run before any request is sent.
     */
    private TextView titleName, tvName, tvBookingNo, checkin_time, checkout_time, tvNumGuest, tvNumRooms, tvRoomType, tvTime, tvBudget, tvTotal, tvHotelName, tvcancel, tvDialogBookingCancel, tvReason, checkin_date, checkout_date;
    /**
     * token comes from the stored user and bookingId from the launching intent; both are sent
     * as-is with every details request.
     */
    private String token, bookingId;
    /**
     * Built once in initComponents and only shown, never rebuilt, so its inner text view keeps the
     * click listener set in onCreate.
     */
    private Dialog dialogBidCancel;
    ConnectionDetector cd;
    UserData user;
    Boolean isInternetPresent = false;
    /**
     * Replaced by a new dialog on each request; the callbacks dismiss whichever dialog the field
     * holds when they run.
     */
    private ProgressDialog loading;
    private LinearLayout llHours, check_in, check_out;
    /**
     * Holds the last parsed response; each successful fetch overwrites it.
     */
    private OngoingCompletCancelBookingDetails ongoingCompletCancelBookingDetails;

    /**
     * Order matters: views must exist before listeners are attached and before
     * getCancelledBookingDetails can fill them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_booking);
        setToolBar();
        initComponents();
        ////Global Prefernce
        user = ComplexPrefUtils.getUser(this);
        token = user.getToken();

        bookingId = getIntent().getStringExtra("bookingId");
        tvcancel.setOnClickListener(this);
        // Clicks on the dialog's text view also reach onClick, but no case matches its id, so they
        // do nothing there.
        tvDialogBookingCancel.setOnClickListener(this);
        cd = new ConnectionDetector(this);
        // Checked once at startup; without a connection no request is sent until the detector's
        // listener calls for a reload.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            getCancelledBookingDetails();

        } else {
            cd.showAlertDialog(this, "Internet Connection",
                    "You don't have internet connection.", true);
        }

        // Reload the details when the connection dialog asks for a refresh
        cd = new ConnectionDetector(this);
        // The refresh listener is attached to the second detector created just above, not to the
        // one that showed the alert.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String s) {
                getCancelledBookingDetails();
            }
        });
    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Cancelled Booking Detail");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Clears the default title so that only the custom text view set above shows in the
        // toolbar.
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
     * Looks up every detail view and builds the title-less cancel dialog from its own layout.
     */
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
        tvReason = (TextView) findViewById(R.id.tvReason);
        checkin_date = (TextView) findViewById(R.id.checkin_date);
        checkout_date = (TextView) findViewById(R.id.checkout_date);
        llHours = (LinearLayout) findViewById(R.id.llHours);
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
     * Each call builds a new RestAdapter and service proxy, shows a non-cancellable progress
     * dialog and requests the details for token and bookingId.
     */
    private void getCancelledBookingDetails() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        // Any exception while showing the dialog is swallowed, so the request is still sent.
        try {
            loading = new ProgressDialog(CancelledBookingDetailActivty.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        // Retrofit delivers the raw Response to these callbacks, and the body is parsed here
        // rather than by a converter.
        retrofitServiceInteface.getCancelBoookingDetails(token, bookingId, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {

                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                // The body is decoded from its bytes with the platform default charset before Gson
                // maps it onto the model.
                ongoingCompletCancelBookingDetails = new GsonBuilder().create().fromJson(json, OngoingCompletCancelBookingDetails.class);
                // The prefix is prepended to the raw id, so an id of 42 shows as "Booking Id :
                // RMNT42".
                tvBookingNo.setText("Booking Id : RMNT" + ongoingCompletCancelBookingDetails.getId());
                tvName.setText(ongoingCompletCancelBookingDetails.getCustomerName());
                // The last 8 characters are treated as the time of day and the rest as the date:
                // for a 19-character value, the first 11 go to the date view and the last 8 to the
                // time view; a value shorter than 8 characters makes substring throw.
                String checIn = ongoingCompletCancelBookingDetails.getCheckIn().substring(0, ongoingCompletCancelBookingDetails.getCheckIn().length() - 8);
                String checOut = ongoingCompletCancelBookingDetails.getCheckOut().substring(0, ongoingCompletCancelBookingDetails.getCheckOut().length() - 8);

                checkin_date.setText(checIn);
                checkout_date.setText(checOut);

                // Type "1" hides both time views; they still get their text below, only their
                // visibility changes.
                if (ongoingCompletCancelBookingDetails.getType().equals("1")) {
                    checkin_time.setVisibility(View.GONE);
                    checkout_time.setVisibility(View.GONE);

                }

                // Takes the trailing 8 characters, the part removed from the date strings above.
                checkin_time.setText(ongoingCompletCancelBookingDetails.getCheckIn().substring(ongoingCompletCancelBookingDetails.getCheckIn().length() - 8));
                checkout_time.setText(ongoingCompletCancelBookingDetails.getCheckOut().substring(ongoingCompletCancelBookingDetails.getCheckOut().length() - 8));
                tvReason.setText(ongoingCompletCancelBookingDetails.getReason());
                tvBudget.setText(ongoingCompletCancelBookingDetails.getBookingPrice());
                tvNumGuest.setText(ongoingCompletCancelBookingDetails.getGuests());
                tvRoomType.setText(ongoingCompletCancelBookingDetails.getRoomName());
                tvNumRooms.setText(ongoingCompletCancelBookingDetails.getRoomCount());
                tvHotelName.setText(ongoingCompletCancelBookingDetails.getHotelName());
                tvTotal.setText(ongoingCompletCancelBookingDetails.getTotal());


                // Type "2" shows hours as returned; any other type shows days, with "1" giving "1
                // Day" and "3" giving "3 Days".
                if (ongoingCompletCancelBookingDetails.getType().equals("2")) {
                    tvTime.setText(ongoingCompletCancelBookingDetails.getHours());
                } else if (ongoingCompletCancelBookingDetails.getDays().equals("1")) {

                    tvTime.setText(ongoingCompletCancelBookingDetails.getDays() + " Day");
                } else {
                    tvTime.setText(ongoingCompletCancelBookingDetails.getDays() + " Days");
                }
                // Dismissed only after every view is filled, so an exception while filling leaves
                // the dialog on screen.
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // Logs the error body only when a response exists; network failures carry no
                // response.
                if (error.getResponse() != null) {
                    Log.e("Error", new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                }
                // A 401 status shows a toast and hands the activity to UnAuthorisedErrorHandler;
                // every other failure goes to AppHelper.showErrorMessage.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(CancelledBookingDetailActivty.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(CancelledBookingDetailActivty.this);
                } else {
                    new AppHelper().showErrorMessage(error, CancelledBookingDetailActivty.this);
                }
            }
        });
    }


    /**
     * Only the cancel text view is handled; it shows the dialog built in initComponents.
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
     * Sends a request with the token alone and only logs the body on success; no booking id goes
     * with it.
     */
    private void cancelBooking() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(CancelledBookingDetailActivty.this);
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
                    Toast.makeText(CancelledBookingDetailActivty.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(CancelledBookingDetailActivty.this);
                } else {
                    // Errors are shown with the application context here, unlike the details
                    // request, which passes the activity.
                    new AppHelper().showErrorMessage(error, getApplicationContext());


                }
            }
        });

    }
}
