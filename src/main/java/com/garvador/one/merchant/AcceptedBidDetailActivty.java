/*
 * Shows one accepted bid, named by the "bidId" intent extra, fetched with the stored user's token.
 * onCreate builds the toolbar, the views and the cancel dialog, then loads the details only when a
 * connection is found, or shows a connection alert otherwise. The response is parsed with Gson and
 * spread across the text views, with each check-in and check-out string split into a date part and
 * an eight-character time tail. The cancel button opens a dialog whose text starts a phone call,
 * asking for CALL_PHONE first if it has not been granted. A 401 from the server shows a toast and
 * hands the activity to UnAuthorisedErrorHandler.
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
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.UpcommingBookingDetails;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AcceptedBidDetailActivty extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private TextView titleName;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    UserData user;
    /**
     * token comes from the stored user and bidId from the launching intent; both are sent with the
     * details request.
     */
    private String token,bidId;
    private ProgressDialog loading;
    private UpcommingBookingDetails upcommingBookingDetails;

    private TextView tvName,tvBookingNo,tvNumGuest,tvNumRooms,tvTotal,tvBudget,tvHotelName,tvRoomType,tvTime,checkInTime_optional,checkin_time,checkout_time,checkin_date,checkout_date;
    private Button tvcancel;
    private Dialog dialogBidCancel;
    private TextView tvDialogBookingCancel;
    private LinearLayout check_in,check_out,llHours;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accepted_booking_detail);
        setToolBar();
        // The views and the cancel dialog must exist before the listeners below are attached and
        // before any response fills them.
        initComponents();
        user = ComplexPrefUtils.getUser(this);
        token = user.getToken();
        // Null if the launching intent has no "bidId" extra, and is sent as is.
        bidId=getIntent().getStringExtra("bidId");
        tvcancel.setOnClickListener(this);
        tvDialogBookingCancel.setOnClickListener(this);

        cd = new ConnectionDetector(AcceptedBidDetailActivty.this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            getAcceptedBidDetails();
        } else {
            cd.showAlertDialog(AcceptedBidDetailActivty.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }

        // Reloads the details whenever this detector reports a refresh through its listener.
        cd = new ConnectionDetector(AcceptedBidDetailActivty.this);
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getAcceptedBidDetails();
            }
        });
    }


    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Accepted Bids");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        // The toolbar arrow finishes the activity, the same as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initComponents() {
        tvName=(TextView)findViewById(R.id.tvName);
        tvBookingNo=(TextView)findViewById(R.id.tvBookingNo);
        checkin_time=(TextView)findViewById(R.id.checkin_time);
        checkout_time=(TextView)findViewById(R.id.checkout_time);
        checkin_date=(TextView)findViewById(R.id.checkin_date);
        checkout_date=(TextView)findViewById(R.id.checkout_date);
        tvNumGuest=(TextView)findViewById(R.id.tvNumGuest);
        tvNumRooms=(TextView)findViewById(R.id.tvNumRooms);
        tvRoomType=(TextView)findViewById(R.id.tvRoomType);
        tvTime=(TextView)findViewById(R.id.tvTime);
        tvBudget=(TextView)findViewById(R.id.tvBudget);
        checkInTime_optional=(TextView)findViewById(R.id.checkInTime_optional);
        tvHotelName=(TextView)findViewById(R.id.tvHotelName);
        tvTotal=(TextView)findViewById(R.id.tvTotal);
        tvcancel=(Button)findViewById(R.id.tvcancel);
        llHours=(LinearLayout)findViewById(R.id.llHours);

        // Built once per activity and reused for every tap on the cancel button.
        dialogBidCancel = new Dialog(this);
        dialogBidCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBidCancel.setContentView(R.layout.dialog_booking_cancel);
        tvDialogBookingCancel=(TextView)dialogBidCancel.findViewById(R.id.tvDialogBookingCancel);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Shows a blocking progress dialog, then asks the server for the bid identified by token and
     * bidId. On success the response fills every detail view before the dialog is dismissed.
     */
    private void getAcceptedBidDetails() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(AcceptedBidDetailActivty.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getAcceptedBookingDetails(token,bidId, new Callback<Response>()
                {
                    @Override
                    public void success(Response getResult, Response response)
                    {
                        Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                        String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                        // Gson maps the JSON body field by field onto UpcommingBookingDetails.
                        upcommingBookingDetails = new GsonBuilder().create().fromJson(result, UpcommingBookingDetails.class);
                       tvBookingNo.setText("Bid Id : "+ upcommingBookingDetails.getId());
                        tvName.setText(upcommingBookingDetails.getCustomerName());
                        // All but the last eight characters form the date, and those eight feed
                        // the time views below. For example, a 19-character value gives an
                        // 11-character date and an 8-character time.
                        final String checIn=upcommingBookingDetails.getCheckIn().substring(0,upcommingBookingDetails.getCheckIn().length()-8);
                        final String checOut=upcommingBookingDetails.getCheckOut().substring(0,upcommingBookingDetails.getCheckOut().length()-8);
                        checkin_date.setText(checIn);
                        checkout_date.setText(checOut);

                        // Type "1" hides both time views, though they are still filled below.
                        if(upcommingBookingDetails.getType().equals("1")){
                           checkin_time.setVisibility(View.GONE);
                            checkout_time.setVisibility(View.GONE);
                        }
                        // With no separate check-in time, the time view takes the tail of the
                        // check-in string. Otherwise the optional time view is shown, and the date
                        // view gets the full check-in string, replacing the trimmed date set
                        // above.
                        if(upcommingBookingDetails.getCheckInTime()==null){
                            checkin_time.setText(upcommingBookingDetails.getCheckIn().substring(upcommingBookingDetails.getCheckIn().length()-8));
                        }
                        else
                        {
                            checkInTime_optional.setVisibility(View.VISIBLE);
                            checkin_date.setText(upcommingBookingDetails.getCheckIn());
                            checkInTime_optional.setText(upcommingBookingDetails.getCheckInTime());

                        }
                        checkout_time.setText(upcommingBookingDetails.getCheckOut().substring(upcommingBookingDetails.getCheckOut().length()-8));
                        tvBudget.setText( upcommingBookingDetails.getBookingPrice());
                        tvNumGuest.setText( upcommingBookingDetails.getGuests());
                        tvRoomType.setText(upcommingBookingDetails.getRoomName());
                        tvNumRooms.setText(upcommingBookingDetails.getRoomCount());
                        tvHotelName.setText(upcommingBookingDetails.getHotelName());
                        tvTotal.setText(upcommingBookingDetails.getTotal());

                        // Type "2" shows the hours as sent. Any other type shows days, with the
                        // singular only for exactly "1": "1 Day", but "3 Days".
                        if(upcommingBookingDetails.getType().equals("2")){
                            tvTime.setText(upcommingBookingDetails.getHours());
                        }
                        else{
                            if(upcommingBookingDetails.getDays().equals("1")){
                                tvTime.setText(upcommingBookingDetails.getDays() + " Day");
                            }
                            else {
                                tvTime.setText(upcommingBookingDetails.getDays() + " Days");
                            }
                        }
                        // Dismissed only after every field has been set.
                        loading.dismiss();

                    }
                    @Override
                    public void failure(RetrofitError error)
                    {
                        loading.dismiss();
                        // A 401 shows a toast and passes the activity to UnAuthorisedErrorHandler;
                        // every other failure goes to AppHelper.
                        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                            Toast.makeText(AcceptedBidDetailActivty.this,"UnAuthorized User", Toast.LENGTH_SHORT).show();
                            new UnAuthorisedErrorHandler(AcceptedBidDetailActivty.this);
                        } else {
                            new AppHelper().showErrorMessage(error, AcceptedBidDetailActivty.this);
                        }
                    }

                }
        );
    }


    @Override
    public void onClick(View v) {
        // Routes clicks by view id: the cancel button opens the dialog, and the dialog's text view
        // starts the call.
        switch (v.getId())
        {

            case R.id.tvcancel:
                dialogBidCancel.show();

                break;

            case R.id.tvDialogBookingCancel:
                // ACTION_CALL dials without asking the user and needs CALL_PHONE granted at
                // runtime. Without the permission the tap asks for it.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number is fixed in the code.
                callIntent.setData(Uri.parse("tel:5550100123"));
                if (ActivityCompat.checkSelfPermission(AcceptedBidDetailActivty.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                } else {
                    // The request uses code 1.
                    ActivityCompat.requestPermissions(AcceptedBidDetailActivty.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
                break;
        }
    }




    /**
     * Shows the progress dialog and calls getDetails with only the token. Success logs the body
     * and dismisses the dialog without touching any view.
     */
    private void cancelBooking()
    {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(AcceptedBidDetailActivty.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getDetails(token, new Callback<Response>()
                {
                    @Override
                    public void success(Response getResult, Response response)
                    {
                        Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));

                        loading.dismiss();

                    }
                    @Override
                    public void failure(RetrofitError error)
                    {
                        loading.dismiss();
                        if (error.getResponse() != null && error.getResponse().getStatus() == 401)
                        {
                            Toast.makeText(AcceptedBidDetailActivty.this,"UnAuthorized User", Toast.LENGTH_SHORT).show();
                            new UnAuthorisedErrorHandler(AcceptedBidDetailActivty.this);
                        }
                        else
                        {
                            // Error messages here use the application context, not the activity.
                            new AppHelper().showErrorMessage(error, getApplicationContext());
                        }
                    }

                }
        );

    }
}
