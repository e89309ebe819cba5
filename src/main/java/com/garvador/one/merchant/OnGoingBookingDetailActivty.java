/*
 * Shows one booking fetched from the server and, in place of cancelling it, lets the user place a
 * phone call. onCreate binds the views and builds the cancel dialog. It then reads the "type" and
 * "bookingId" extras and the stored user's token, and calls getOngoingBookingDetails when the
 * connection detector reports internet; otherwise it shows an alert. The fetch callback parses the
 * JSON reply into a model field, fills the text views from it and dismisses the shared progress
 * dialog. A 401 failure goes to the unauthorised handler. The cancel button and the dialog's text
 * view share one click handler, which opens the dialog and then starts the call.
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

import com.google.gson.GsonBuilder;

import helpers.AppHelper;
import helpers.CustomFunctions;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.OngoingCompletCancelBookingDetails;
import models.UserData;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Shows the details of an ongoing booking.
 */

public class OnGoingBookingDetailActivty extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound in initComponents before any fetch starts, because the success callback writes to them
     * directly.
     */
    private TextView tvName, tvBookingNo, tvTime, tvBudget, tvRoomType, tvNumGuest, tvNumRooms, tvHotelName, tvTotal,checkin_date,checkout_date,checkin_time,checkout_time;
    private LinearLayout llHours;
    private ProgressDialog loading;
    private Toolbar toolbar;
    private TextView titleName;
    private Button tvcancel;


    /**
     * Taken from the stored user in onCreate and passed as the first argument of each request.
     */
    private String token;
    UserData user;
    /**
     * Both come from intent extras; a type of exactly "ongoing" is the only value that shows the
     * cancel button.
     */
    private String bookingId, type;
    private LinearLayout check_in, check_out;
    /**
     * Built once in initComponents and reused on each tap of the cancel button.
     */
    private Dialog dialogBidCancel;
    private TextView tvDialogBookingCancel;
    /**
     * Replaced by each successful fetch; the views show the most recent reply.
     */
    private OngoingCompletCancelBookingDetails ongoingCompletCancelBookingDetails;
    ConnectionDetector cd;
    /**
     * Set once in onCreate from the detector and not checked again.
     */
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing_complete);
        // The toolbar and views must exist before the listeners and visibility calls below, which
        // dereference tvcancel and tvDialogBookingCancel.
        setToolBar();
        initComponents();

        // Without the "type" extra, getStringExtra gives null and equals throws; the catch
        // swallows it and the button keeps its layout visibility.
        try {
            type = getIntent().getStringExtra("type");
            if (type.equals("ongoing")) {
                tvcancel.setVisibility(View.VISIBLE);
            } else {
                tvcancel.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            //No argument passed.
        }
        user = ComplexPrefUtils.getUser(OnGoingBookingDetailActivty.this);
        token = user.getToken();
        bookingId = getIntent().getStringExtra("bookingId");
        tvcancel.setOnClickListener(this);
        tvDialogBookingCancel.setOnClickListener(this);

        cd = new ConnectionDetector(OnGoingBookingDetailActivty.this);
        isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            getOngoingBookingDetails();
        } else {
            cd.showAlertDialog(OnGoingBookingDetailActivty.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
        //to handle second callback
        cd = new ConnectionDetector(OnGoingBookingDetailActivty.this);
        // The retry listener is set on a fresh detector, not on the one that showed the alert
        // above; its action re-runs the same fetch with the same token and booking id.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getOngoingBookingDetails();
            }
        });

    }

    private void setToolBar() {
        //toolbar Title Start
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Ongoing Booking Detail");
        //toolbar Title End

        //setNavigationIcon Start
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        // The back arrow closes the screen the same way the back key does.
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

        checkin_time = (TextView)findViewById(R.id.checkin_time);
        checkout_time = (TextView)findViewById(R.id.checkout_time);



        tvNumGuest = (TextView) findViewById(R.id.tvNumGuest);

        tvNumRooms = (TextView) findViewById(R.id.tvNumRooms);

        tvRoomType = (TextView) findViewById(R.id.tvRoomType);

        tvTime = (TextView) findViewById(R.id.tvTime);

        tvBudget = (TextView) findViewById(R.id.tvBudget);

        tvHotelName = (TextView) findViewById(R.id.tvHotelName);

        tvTotal = (TextView) findViewById(R.id.tvTotal);

        tvcancel = (Button) findViewById(R.id.tvcancel);

        llHours = (LinearLayout) findViewById(R.id.llHours);
        checkin_date = (TextView)findViewById(R.id.checkin_date);
        checkout_date = (TextView)findViewById(R.id.checkout_date);

        //dialog for BookingCancel start
        dialogBidCancel = new Dialog(this);
        // A window feature has to be requested before setContentView, so this order is required.
        dialogBidCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBidCancel.setContentView(R.layout.dialog_booking_cancel);
        // Looked up through the dialog, because this view belongs to the dialog's layout and not
        // the activity's.
        tvDialogBookingCancel = (TextView) dialogBidCancel.findViewById(R.id.tvDialogBookingCancel);


        //dialog for BookingCancel end

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        this.finish();
    }


    private void getOngoingBookingDetails() {
        // A new adapter is built on each call from the base url.
        final RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(OnGoingBookingDetailActivty.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            // Not cancelable, so the user cannot dismiss it while the request is pending; any
            // exception while showing it is swallowed.
            loading.setCancelable(false);
        } catch (Exception e) {

        }

        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getOngoingBoookingDetails(token, bookingId, new retrofit.Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                // The body is cast to TypedByteArray and its bytes are decoded to a String, which
                // Gson then maps onto the model.
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                ongoingCompletCancelBookingDetails = new GsonBuilder().create().fromJson(result, OngoingCompletCancelBookingDetails.class);


                // The booking id is shown after fixed text and a fixed prefix.
                tvBookingNo.setText("Booking Id : "+"RMNT" + ongoingCompletCancelBookingDetails.getId());
                tvName.setText(ongoingCompletCancelBookingDetails.getCustomerName());
                //check in and check out date (last 8 characters are the time)

                String checIn = ongoingCompletCancelBookingDetails.getCheckIn().substring(0, ongoingCompletCancelBookingDetails.getCheckIn().length() - 8);
                // A 19-character value keeps its first 11 characters here and gives its last 8 as
                // the time below; a value shorter than 8 characters makes substring throw.
                String checOut = ongoingCompletCancelBookingDetails.getCheckOut().substring(0, ongoingCompletCancelBookingDetails.getCheckOut().length() - 8);
                checkin_date.setText(checIn);
                checkout_date.setText(checOut);


                 // Type "1" hides both time views. Their text is still set below, just not shown.
                 if(ongoingCompletCancelBookingDetails.getType().equals("1"))
                 {
                     checkin_time.setVisibility(View.GONE);
                     checkout_time.setVisibility(View.GONE);
                 }

                //check in and check out time
                checkin_time.setText(ongoingCompletCancelBookingDetails.getCheckIn().substring(ongoingCompletCancelBookingDetails.getCheckIn().length() - 8));

                checkout_time.setText(ongoingCompletCancelBookingDetails.getCheckOut().substring(ongoingCompletCancelBookingDetails.getCheckOut().length() - 8));



                tvBudget.setText(ongoingCompletCancelBookingDetails.getBookingPrice());

                tvNumGuest.setText(ongoingCompletCancelBookingDetails.getGuests());

                tvRoomType.setText(ongoingCompletCancelBookingDetails.getRoomName());

                tvNumRooms.setText(ongoingCompletCancelBookingDetails.getRoomCount());

                tvHotelName.setText(ongoingCompletCancelBookingDetails.getHotelName());

                tvTotal.setText(ongoingCompletCancelBookingDetails.getTotal());

                // Type "2" shows hours; any other type shows a day count.
                if (ongoingCompletCancelBookingDetails.getType().equals("2")) {
                    tvTime.setText(ongoingCompletCancelBookingDetails.getHours());

                } else {
                    // For example, days "1" gives "1 Day" and days "3" gives "3 Days"; the
                    // singular form is used only for the exact string "1".
                    if (ongoingCompletCancelBookingDetails.getDays().equals("1")) {
                        tvTime.setText(ongoingCompletCancelBookingDetails.getDays() + " Day");

                    } else {
                        tvTime.setText(ongoingCompletCancelBookingDetails.getDays() + " Days");

                    }
                }


                // Dismissed only after every view above has been filled.
                loading.dismiss();


            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // A 401 needs a response to be present. Network failures have none, so they fall
                // through with every other status to AppHelper's message.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(OnGoingBookingDetailActivty.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(OnGoingBookingDetailActivty.this);
                } else {
                    new AppHelper().showErrorMessage(error, OnGoingBookingDetailActivty.this);
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, since both the activity's button and the dialog's text view
        // register this activity as their listener.
        switch (v.getId()) {
            case R.id.tvcancel:
                // Only shows the dialog; no request is sent here.
                dialogBidCancel.show();
                break;
            case R.id.tvDialogBookingCancel:
                // A call is placed only when this check returns true and CALL_PHONE is also
                // granted. Otherwise the missing permission is asked for.
                if (CustomFunctions.verifyStoragePermissions(OnGoingBookingDetailActivty.this)) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // Builds a tel: URI for a fixed number.
                    callIntent.setData(Uri.parse("tel:" + "5550100123"));

                    if (ActivityCompat.checkSelfPermission(OnGoingBookingDetailActivty.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // call permission not granted: ask for it, and a tap once granted calls
                        ActivityCompat.requestPermissions(OnGoingBookingDetailActivty.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        // Returning here leaves the call unplaced on this tap.
                        return;
                    }
                    startActivity(callIntent);
                }
                break;


        }
    }

    /**
     * Sends only the token through getDetails. On success it logs the body and dismisses the
     * progress dialog, changing no view.
     */
    private void cancelBooking() {
        final RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(OnGoingBookingDetailActivty.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        retrofitServiceInteface.getDetails(token, new retrofit.Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));

                loading.dismiss();


            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(OnGoingBookingDetailActivty.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(OnGoingBookingDetailActivty.this);
                } else {
                    // Shows the error through the application context, while the fetch above
                    // passes the activity.
                    new AppHelper().showErrorMessage(error, getApplicationContext());
                }


            }
        });
    }
}
