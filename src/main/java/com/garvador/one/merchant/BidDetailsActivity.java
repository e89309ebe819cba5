package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.concurrent.TimeUnit;

import models.UpcommingBookingDetails;
import models.UserData;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Shows one bid, loaded by the "bidId" intent extra. A dialog offers accept, decline, or edit.
 * Both network calls send the logged-in user's token.
 */
public class BidDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvName;
    private TextView tvBookingNo;

    private TextView tvNumGuest;
    private TextView tvNumRooms;
    private TextView tvRoomType;
    private TextView tvTime;
    private TextView tvBudget;
    private TextView tvTotal;
    private Button tvProceed;
    private String bidId;
    private ProgressDialog loading;
    private Toolbar toolbar;
    private TextView titleName;
    private Dialog dialogBidProceed;
    private TextView acceptOffer;
    private TextView declineOffer;
    private TextView editOffer;
    private String token;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    UserData user;
    private UpcommingBookingDetails upcommingBookingDetails;
    private TextView tvRemainingTime;
    private LinearLayout llHours;
    private TextView checkin_time;
    private TextView checkout_time;
    private TextView checkInTime_optional;
    private String hotelNameTxt;
    private TextView checkin_date;
    private TextView checkout_date;
    private LinearLayout check_out;
    private LinearLayout check_in;
    private CountDownTimer countDownTimer;

    /**
     * The title is drawn in the toolbar's own txt view. The back arrow finishes the activity, the
     * same as the back key.
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Bid Details");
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_detail);
        setToolBar();
        initComponents();
        // The token must be read before getBidDetails runs, because both requests pass it.
        user = ComplexPrefUtils.getUser(BidDetailsActivity.this);
        token = user.getToken();
        // The same key, "bidId", is used when forwarding to UpdateBidDetailsActivity.
        bidId = getIntent().getStringExtra("bidId");
        hotelNameTxt = getIntent().getStringExtra("hotelName");
        tvProceed.setOnClickListener(this);
        cd = new ConnectionDetector(BidDetailsActivity.this);

        // Check for network connection
        isInternetPresent = cd.isConnectingToInternet();

        // The first fetch runs only when a connection is detected. Otherwise the user sees the
        // alert, and the retry listener below performs the fetch.
        if (isInternetPresent)
        {
            getBidDetails();
        } else {

            cd.showAlertDialog(BidDetailsActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
        cd = new ConnectionDetector(this);
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getBidDetails();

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
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvProceed = (Button) findViewById(R.id.tvProceed);
        tvRemainingTime = (TextView) findViewById(R.id.tvRemainingTime);
        checkInTime_optional = (TextView) findViewById(R.id.checkInTime_optional);
        checkin_date = (TextView) findViewById(R.id.checkin_date);
        checkout_date = (TextView) findViewById(R.id.checkout_date);

        // The dialog is built once and reused. Its three options are routed to this activity's
        // onClick.
        dialogBidProceed = new Dialog(BidDetailsActivity.this);
        dialogBidProceed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBidProceed.setContentView(R.layout.dialog_proceed_bid);
        acceptOffer = (TextView) dialogBidProceed.findViewById(R.id.acceptOffer);
        declineOffer = (TextView) dialogBidProceed.findViewById(R.id.declineOffer);
        editOffer = (TextView) dialogBidProceed.findViewById(R.id.editOffer);
        llHours = (LinearLayout) findViewById(R.id.llHours);
        acceptOffer.setOnClickListener(this);
        editOffer.setOnClickListener(this);
        declineOffer.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // This one switch handles ids from both the activity layout and the dialog layout.
        switch (v.getId()){
            case R.id.tvProceed:
                dialogBidProceed.show();
                break;

            // "2" and "3" are the status codes sent to acceptOrRejectBidDetails for accept and
            // decline.
            case R.id.acceptOffer:
                updateBidDetails("2");
                break;
            case R.id.declineOffer:
                updateBidDetails("3");
                break;
            case R.id.editOffer:
                // The dialog is closed before leaving, so it is not still open when the user
                // returns.
                dialogBidProceed.dismiss();
                Intent it = new Intent(BidDetailsActivity.this,UpdateBidDetailsActivity.class);
                it.putExtra("bidId",bidId);
                startActivity(it);
                break;
        }
    }

    /**
     * Shows a non-cancelable progress dialog, fetches the bid, fills the views, and starts the bid
     * countdown.
     */
    private void getBidDetails(){

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(BidDetailsActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        }
        catch (Exception ex)
        {

        }

        final RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&","stat1"+retrofitServiceInteface);

        retrofitServiceInteface.getBidDetails(token,bidId, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response)
            {
                Log.e("status",new String(((TypedByteArray) getResult.getBody()).getBytes()));
                // The raw body bytes are parsed with Gson into UpcommingBookingDetails.
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                Gson gson = new GsonBuilder().create();
                upcommingBookingDetails = gson.fromJson(result,UpcommingBookingDetails.class);
                tvName.setText(upcommingBookingDetails.getCustomerName());
                // Check-in and check-out strings are taken to end in an 8-character time. A value
                // ending in "14:00:00" splits into everything before it as the date and "14:00:00"
                // as the time. A string shorter than 8 characters throws
                // StringIndexOutOfBoundsException.
                String checIn = upcommingBookingDetails.getCheckIn().substring(0,upcommingBookingDetails.getCheckIn().length()-8);
                String checOut = upcommingBookingDetails.getCheckOut().substring(0,upcommingBookingDetails.getCheckOut().length()-8);
                checkin_date.setText(checIn);
                checkout_date.setText(checOut);
                // Type "1" hides both time fields. Type "2" shows hours in tvTime, and any other
                // type shows a day count.
                if(upcommingBookingDetails.getType().equals("1")){
                    checkin_time.setVisibility(View.GONE);
                    checkout_time.setVisibility(View.GONE);
                }
                // When a separate check-in time is present, the full check-in string is shown as
                // the date, and the optional time goes in its own view.
                if (upcommingBookingDetails.getCheckInTime() == null){
                    checkin_time.setText(upcommingBookingDetails.getCheckIn().substring(upcommingBookingDetails.getCheckIn().length()-8));
                } else {
                    checkInTime_optional.setVisibility(View.VISIBLE);
                    checkin_date.setText(upcommingBookingDetails.getCheckIn());
                    checkInTime_optional.setText(upcommingBookingDetails.getCheckInTime());
                }
                checkout_time.setText(upcommingBookingDetails.getCheckOut().substring(upcommingBookingDetails.getCheckOut().length()-8));
                tvBudget.setText(upcommingBookingDetails.getBudget());
                tvNumGuest.setText(upcommingBookingDetails.getGuests());
                tvRoomType.setText(upcommingBookingDetails.getRoomType());
                tvNumRooms.setText(upcommingBookingDetails.getRoomCount());
                tvTotal.setText(upcommingBookingDetails.getTotal());
                if(upcommingBookingDetails.getType().equals("2")) {
                    tvTime.setText(upcommingBookingDetails.getHours());
                }else {
                    // The singular "Day" is used only when days is exactly "1".
                    if (upcommingBookingDetails.getDays().equals("1")) {
                        tvTime.setText(upcommingBookingDetails.getDays() + " Day");
                    } else {
                        tvTime.setText(upcommingBookingDetails.getDays() + " Days");
                    }
                }

                // Seconds are converted to milliseconds in int arithmetic, so 90 becomes 90000. A
                // non-numeric value throws NumberFormatException.
                int miliseconds = Integer.parseInt(upcommingBookingDetails.getRemainingBidFlushSeconds())*1000;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer =  new CountDownTimer(miliseconds, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Ticks every 1000 ms. For example, 90000 ms displays as "1 min, 30 sec",
                        // with seconds shown as the remainder after whole minutes.
                        tvRemainingTime.setText("" + String.format("%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished))));
                    }

                    public void onFinish() {
                        tvRemainingTime.setText("Sorry Time Over!!");
                    }
                }.start();

                loading.dismiss();
            }
            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // A 401 shows a toast and hands off to UnAuthorisedErrorHandler. Every other
                // error, including ones with no response, goes to AppHelper.
                if(error.getResponse() != null && error.getResponse().getStatus() == 401){
                    Toast.makeText(BidDetailsActivity.this,"UnAuthorized User",Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(BidDetailsActivity.this);
                } else{
                    new AppHelper().showErrorMessage(error,BidDetailsActivity.this);
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Sends the accept or decline status for bidId. On success it shows the server's "message",
     * opens NavigationActivity, and finishes this activity.
     */
    private void updateBidDetails(String status){

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(BidDetailsActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        }
        catch (Exception ex)
        {

        }

        final RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&","stat1"+retrofitServiceInteface);

        retrofitServiceInteface.acceptOrRejectBidDetails(token,bidId,status, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response)
            {
                Log.e("status",new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    JSONObject jObj = new JSONObject(result);
                    String message = jObj.getString("message");
                    Toast.makeText(BidDetailsActivity.this,message,Toast.LENGTH_SHORT).show();
                    dialogBidProceed.dismiss();
                    Intent it = new Intent(BidDetailsActivity.this,NavigationActivity.class);
                    startActivity(it);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loading.dismiss();
            }
            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                if(error.getResponse() != null && error.getResponse().getStatus() == 401){
                    Toast.makeText(BidDetailsActivity.this,"UnAuthorized User",Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(BidDetailsActivity.this);
                } else{
                    new AppHelper().showErrorMessage(error,BidDetailsActivity.this);
                }
            }
        });
    }
}
