/*
 * Shows one bid's booking details and lets the merchant send a new offer for it. onCreate reads
 * the stored property list and user token through ComplexPrefUtils and the "bidId" intent extra,
 * then calls getBidDetails if a connection is present. Its callback parses the JSON into
 * UpcommingBookingDetails, fills the views, prefills the offer field and starts a countdown. The
 * update button sends the offer through updateBidDetails; on success the server's message is shown
 * and NavigationActivity opens. Both requests share the token, bidId and loading dialog fields,
 * and the single countDownTimer is cancelled on every reload and in onDestroy.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import models.PropertyListArray;
import models.UpcommingBookingDetails;
import models.UserData;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class UpdateBidDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvName, tvHotelName, checkin_time, checkout_time, tvNumGuest, tvNumRooms, tvRoomType, tvTime, tvTotal,
            tvRemainingTime,checkin_date,checkout_date,txt;
    /**
     * Editable offer field; it is prefilled with the bid's budget from the server and its text is
     * what the update button sends.
     */
    private EditText tvBudget;
    private Button tvUpdate;
    private Toolbar toolbar;
    private UpcommingBookingDetails upcommingBookingDetails;
    private LinearLayout llHours,check_in,check_out;
    private ProgressDialog loading;
    private PropertyListArray propertyListArray;
    /**
     * Set once in onCreate and passed unchanged to both requests; bidId stays null if the intent
     * has no "bidId" extra.
     */
    private String token, bidId;
    UserData user;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * At most one timer is live; getBidDetails cancels the previous one before creating another.
     */
    CountDownTimer countDownTimer;
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bid_detail);
        initComponents();
        setToolBar();
        // Must run before getBidDetails, whose success callback reads the hotel name from
        // propertyListArray and sends the token.
        propertyListArray = ComplexPrefUtils.getPropertyList(UpdateBidDetailsActivity.this);
        user = ComplexPrefUtils.getUser(UpdateBidDetailsActivity.this);
        token = user.getToken();
        bidId = getIntent().getStringExtra("bidId");
        tvUpdate.setOnClickListener(this);
        cd = new ConnectionDetector(this);
        // Without a connection no request is made and only the alert is shown; the screen stays
        // empty until a refresh.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            getBidDetails();
        } else {
            cd.showAlertDialog(this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
        cd = new ConnectionDetector(this);
        // The listener is registered on the new detector from the line above. It calls
        // getBidDetails again, ignores the string it receives, and creates a new dialog and a new
        // timer.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getBidDetails();
            }
        });
    }

    private void initComponents() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvHotelName = (TextView) findViewById(R.id.tvHotelName);
        checkin_time = (TextView) findViewById(R.id.checkin_time);
        checkout_time = (TextView) findViewById(R.id.checkout_time);
        tvNumGuest = (TextView) findViewById(R.id.tvNumGuest);
        tvNumRooms = (TextView) findViewById(R.id.tvNumRooms);
        tvRoomType = (TextView) findViewById(R.id.tvRoomType);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvBudget = (EditText) findViewById(R.id.tvBudget);
        tvUpdate = (Button) findViewById(R.id.tvUpdate);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvRemainingTime = (TextView) findViewById(R.id.tvRemainingTime);
        llHours = (LinearLayout) findViewById(R.id.llHours);
        checkin_date = (TextView) findViewById(R.id.checkin_date);
        checkout_date = (TextView) findViewById(R.id.checkout_date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUpdate:
                // Only an exactly empty field is rejected; whitespace such as " " passes and is
                // sent as the offer.
                if (tvBudget.getText().toString().equals("")) {
                    Toast.makeText(UpdateBidDetailsActivity.this, "Please Enter the offer for user", Toast.LENGTH_SHORT).show();
                } else {
                    updateBidDetails(tvBudget.getText().toString());
                }
                break;
        }
    }

    private void getBidDetails() {
        // A new adapter and service are built on every call; nothing is cached between requests.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        // Any exception while creating or showing the dialog is swallowed; the callbacks still
        // call dismiss on the loading field.
        try {
            loading = new ProgressDialog(UpdateBidDetailsActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            // Not cancelable, so the user cannot dismiss it; only the success or failure callback
            // closes it.
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        // The request runs asynchronously; the views below are only filled once the response
        // arrives.
        retrofitServiceInteface.getBidDetails(token, bidId, new retrofit.Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                // The cast assumes the response body is a TypedByteArray; the bytes are decoded
                // with the platform default charset.
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                upcommingBookingDetails = new GsonBuilder().create().fromJson(result, UpcommingBookingDetails.class);
                tvName.setText(upcommingBookingDetails.getCustomerName());
                tvHotelName.setText("(" + propertyListArray.getHotelName() + ")");
                // The last 8 characters are taken as the time and the rest as the date. For a
                // 19-character value the first 11 characters go to the date view and the last 8 to
                // the time view. A value shorter than 8 characters makes substring throw.
                String checIn=upcommingBookingDetails.getCheckIn().substring(0,upcommingBookingDetails.getCheckIn().length() - 8);
                String checOut=upcommingBookingDetails.getCheckOut().substring(0,upcommingBookingDetails.getCheckOut().length() - 8);
                checkin_date.setText(checIn);
                checkout_date.setText(checOut);
                if (upcommingBookingDetails.getType().equals("1")) {
                    checkin_time.setVisibility(View.GONE);
                    checkout_time.setVisibility(View.GONE);
                }
                checkin_time.setText(upcommingBookingDetails.getCheckIn().substring(upcommingBookingDetails.getCheckIn().length() - 8));
                checkout_time.setText(upcommingBookingDetails.getCheckOut().substring(upcommingBookingDetails.getCheckOut().length() - 8));
                tvBudget.setText(upcommingBookingDetails.getBudget());
                tvNumGuest.setText(upcommingBookingDetails.getGuests());
                tvRoomType.setText(upcommingBookingDetails.getRoomType());
                tvNumRooms.setText(upcommingBookingDetails.getRoomCount()+" Room");
                tvTotal.setText(upcommingBookingDetails.getTotal());
                // Type "2" shows the hours as sent. Any other type shows days with a unit: "1"
                // becomes "1 Day", "3" becomes "3 Days".
                if(upcommingBookingDetails.getType().equals("2"))
                {
                    tvTime.setText(upcommingBookingDetails.getHours());
                }
                else
                {
                    if(upcommingBookingDetails.getDays().equals("1"))
                    {
                        tvTime.setText(upcommingBookingDetails.getDays()+" Day");
                    }
                    else
                    {
                        tvTime.setText(upcommingBookingDetails.getDays()+" Days");
                    }
                }
                // Seconds are converted to milliseconds in int arithmetic: "300" becomes 300000. A
                // non-integer string throws NumberFormatException. Values above 2147483 seconds
                // overflow.
                int miliseconds=Integer.parseInt(upcommingBookingDetails.getRemainingBidFlushSeconds())*1000;
                // Without this cancel, a refresh would leave two timers writing to
                // tvRemainingTime.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks once a second until the remaining bid time runs out.
                countDownTimer = new CountDownTimer(miliseconds, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // All minutes are counted, hours too: 90 seconds shows "01 min: 30 sec", and
                        // 3700 seconds shows "61 min: 40 sec".
                        String remainingTime = String.format(Locale.getDefault(), "  %02d min: %02d sec",
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                        tvRemainingTime.setText(remainingTime);
                    }

                    public void onFinish() {
                        tvRemainingTime.setText("Sorry Time Over!");
                    }
                }.start();
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // A 401 response shows a toast and hands off to UnAuthorisedErrorHandler. Any
                // other failure goes to AppHelper, including one with no response at all.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(UpdateBidDetailsActivity.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(UpdateBidDetailsActivity.this);
                } else {
                    new AppHelper().showErrorMessage(error, UpdateBidDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Sends the offer text exactly as entered, with no number parsing or trimming.
     */
    private void updateBidDetails(String offer) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(UpdateBidDetailsActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        // The fixed "4" is sent alongside the token, the bid id and the offer.
        retrofitServiceInteface.updateBidDetails(token, bidId, "4", offer, new retrofit.Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    // On success the response must carry a "message" key. If it is missing,
                    // JSONException is caught, the screen stays open and only the dialog is
                    // dismissed.
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    Toast.makeText(UpdateBidDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(UpdateBidDetailsActivity.this, NavigationActivity.class);
                    startActivity(it);
                    // Finishes after starting NavigationActivity, so pressing back does not return
                    // to this bid.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // Same failure handling as in getBidDetails: a 401 goes to
                // UnAuthorisedErrorHandler and anything else to AppHelper.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(UpdateBidDetailsActivity.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(UpdateBidDetailsActivity.this);
                } else {
                    new AppHelper().showErrorMessage(error, UpdateBidDetailsActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it cannot keep updating tvRemainingTime after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The heading view is looked up inside the toolbar, not in the activity's layout.
        txt=(TextView)toolbar.findViewById(R.id.txt);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The built-in title is cleared so the heading shows only through the custom txt view.
        actionBar.setTitle("");
        txt.setText("Bid Update");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        // The back arrow calls onBackPressed, which only finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
