/*
 * Collects a new property listing from a merchant, sends it to the server and then opens the
 * licence upload screen. On start the screen loads the city list and, only if that call succeeds,
 * the hotel type list, each behind the shared progress dialog in `loading`. The location comes
 * back through the stored PropertyDetail that onResume reads, and time pickers, star buttons,
 * radios, checkboxes and the image picker fill fields on the activity. The Next button checks all
 * of these and posts them through sendProperties. The stored PropertyDetail is then saved again
 * with the returned hotel id.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import adapters.CityAdapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import helpers.AppHelper;
import helpers.CustomFunctions;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import models.Cities;
import models.HotelTypes;
import models.PropertyDetail;
import models.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Acts as the click and checked-change listener for its own widgets; onClick and onCheckedChanged
 * tell the senders apart by view id, so every widget registered in initComponents needs its own
 * case there.
 */
public class AddPropertyDetailActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private AlertDialog alertDialog;
    private LinearLayout linearLayoutHorizontal;
    private LinearLayout linearMain;
    private TextView tvHotelType;
    private ImageView ivAdd;
    private LinearLayout lin;
    private Toolbar toolbar;
    private LinearLayout llMap;
    private TextView titleName;
    ListView listHotelTypes;
    private LinearLayout llNext;
    private LinearLayout star_button1;
    private LinearLayout star_button2;
    private LinearLayout star_button3;
    private LinearLayout star_button4;
    private LinearLayout star_button5;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;
    private TextView txt5;
    private LinearLayout button1;
    private LinearLayout button2;
    private LinearLayout linear_star;
    private LinearLayout check_in;
    private LinearLayout check_out;
    private TextView checkin_time;
    private TextView checkout_time;
    private LinearLayout llUploadImage;
    private RadioButton radio1;
    private RadioButton radio2;
    private Dialog dialog;
    private ImageView image;
    /**
     * Request code for the gallery pick; it must differ from CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE
     * because onActivityResult tells the two apart by this value alone.
     */
    int SELECT_FILE = 1;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
    /**
     * Target file the camera writes into; it is kept across recreation through
     * onSaveInstanceState, because onActivityResult reads its path to decode the photo.
     */
    Uri fileUri;
    /**
     * Holds Base64 JPEG strings sent as the images array; each picked or taken image replaces the
     * whole list, so it holds at most one entry.
     */
    private ArrayList<String> imagesArraylist;
    private String baseCode = "";
    /**
     * Star rating "1" to "5", or empty until a star button is tapped; it is sent only when
     * homeStay is "0", and Next does not check it.
     */
    private String rate = "";
    private HotelTypesAdapter hotelTypesAdapter;
    private ArrayList<HotelTypes> hotelTypesArrayList;
    private String token;
    Spinner citySpinner;
    private CityAdapter cityAdapter;
    private AlertDialog.Builder selectHotelDialogBuilder;
    private UserData userData;
    private ArrayList<Cities> citiesArrayList;
    /**
     * City id from the spinner's selected row; it stays empty until the spinner reports a
     * selection.
     */
    private String cityId = "";
    private ArrayList<String> selecteHotelTypeIdArraylist;
    private ArrayList<HotelTypes> selectedHotelTypes;
    /**
     * Check-out time in 24-hour "HH:mm" form, as sent to the server; the TextView shows the
     * 12-hour form instead.
     */
    private String chekOuttt = "";
    /**
     * lat and longta are filled only by onResume, from the stored PropertyDetail, and Next refuses
     * to submit while either is empty.
     */
    private String lat = "";
    private String longta = "";
    private String chekInn = "";
    /**
     * "0" for a hotel with a star rating, "1" for a home stay; it is set by onCheckedChanged and
     * decides whether "stars" is sent.
     */
    private String homeStay = "";
    private ImageView ivLocation;
    private TextView tvLocation;

    /**
     * One progress dialog shared by getCities, getHotelTypes and sendProperties; each call
     * replaces it, so each callback dismisses whichever dialog was created last.
     */
    private ProgressDialog loading;
    private EditText etName;
    private EditText etContactNum;
    private EditText etAddress;
    private EditText etPincode;
    private EditText etDescription;
    private EditText etHotelPolicy;
    /**
     * Scratch hour and minute strings shared by both time pickers; they are rewritten in full on
     * each pick before being copied into chekInn or chekOuttt.
     */
    String myHour;
    String myMin;
    /**
     * micro and regular hold the booking type flags as "1" or "0"; both start at "1", and Next
     * blocks submission when both are "0".
     */
    private String micro="1";
    private String regular="1";
    private CheckBox checkMicro,checkRegular;
    /**
     * Holds the payload as sent and, after success, the server's hotel id; it is the object
     * written to ComplexPrefUtils.
     */
    private PropertyDetail propertyDetail;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Puts the screen title on the toolbar's own TextView and makes the back arrow finish the
     * activity, the same as the back key.
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Add Property Details");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The built-in action bar title is blanked so only the custom TextView title shows.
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
        // After the activity is recreated (for example while the camera app is in front), the
        // saved file Uri is restored so the capture result can still be decoded.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        setContentView(R.layout.activity_add_property_detail);
        setToolBar();
        selectedHotelTypes = new ArrayList<>();
        propertyDetail=new PropertyDetail();
        // A stored PropertyDetail left by another screen (a hotel id only, or an earlier
        // property's location) would pass for this property's location, so it goes first.
        ComplexPrefUtils.clearPropertyDetails(this);
        initComponents();

        // The hotel type dialog and listHotelTypes are built here, before getCities starts.
        // getHotelTypes' success callback sets the adapter on listHotelTypes and uses alertDialog,
        // so both must already exist.
        View promptsView = LayoutInflater.from(this).inflate(R.layout.my_dialog_hotel_types_listview, null);
        selectHotelDialogBuilder = new AlertDialog.Builder(this);
        selectHotelDialogBuilder.setView(promptsView);
        selectHotelDialogBuilder.setTitle("Select Hotel Types");
        alertDialog = selectHotelDialogBuilder.create();
        listHotelTypes = (ListView) promptsView.findViewById(R.id.spinnerHotelTypes);

        TextView tvSubmit = (TextView) promptsView.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                setAllDataOfHotelTypes();
            }
        });

        // These lists must exist before any picker result or submission reads them;
        // imagesArraylist stays empty if no image is chosen, and an empty images array is sent.
        selecteHotelTypeIdArraylist = new ArrayList<>();
        imagesArraylist = new ArrayList<>();
        userData = ComplexPrefUtils.getUser(this);
        token = userData.getToken();
        // getCities chains into getHotelTypes from its success callback, so the hotel type list
        // loads only after the cities arrive.
        getCities();
        // initComponents has already registered the radio listener, so this call runs
        // onCheckedChanged, which shows the star row and sets homeStay to "0".
        radio1.setChecked(true);
        homeStay = "0";
        check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                // The picker opens at the current time in 12-hour mode. The callback keeps two
                // forms: a 12-hour label for checkin_time and a zero-padded 24-hour string for
                // chekInn. For example 15:05 shows "3:05 PM" and stores "15:05".
                TimePickerDialog mTimePicker = new TimePickerDialog(AddPropertyDetailActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String AM_PM ;


                        if (selectedHour > 12) {
                            int hour = selectedHour - 12;
                            AM_PM = "PM";
                            // In this branch the hour is 13 to 23, so myHour is always the
                            // two-digit 24-hour value, while the label uses the hour minus 12.
                            if (("" + selectedHour).length() == 1) {

                                myHour = "0" + selectedHour;
                            } else {
                                myHour = "" + selectedHour;
                            }

                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + selectedMinute;
                            } else {
                                myMin = "" + selectedMinute;
                            }
                            // Only the label uses the 12-hour hour; chekInn keeps the 24-hour
                            // value, for example 21:30 shows "9:30 PM" and stores "21:30".
                            checkin_time.setText(hour + ":" + myMin + " " + AM_PM);
                            chekInn = myHour + ":" + myMin;


                        } else if (selectedHour == 12) {
                            AM_PM = "PM";
                            if (("" + selectedHour).length() == 1) {

                                myHour = "0" + selectedHour;
                            } else {
                                myHour = "" + selectedHour;
                            }

                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + selectedMinute;
                            } else {
                                myMin = "" + selectedMinute;
                            }
                            checkin_time.setText(selectedHour + ":" + myMin + " " + AM_PM);
                            chekInn = myHour + ":" + myMin;

                        } else {
                            // Hours 0 to 11 are AM. Midnight shows as 12 but is stored as "00", so
                            // 0:30 shows "12:30 AM" and stores "00:30", while 9:07 shows "9:07 AM"
                            // and stores "09:07".
                            AM_PM = "AM";
                            if (("" + selectedHour).length() == 1) {

                                myHour = "0" + selectedHour;
                            } else {
                                myHour = "" + selectedHour;
                            }

                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + selectedMinute;
                            } else {
                                myMin = "" + selectedMinute;
                            }
                            checkin_time.setText((selectedHour == 0 ? 12 : selectedHour) + ":" + myMin + " " + AM_PM);
                            chekInn = myHour + ":" + myMin;
                        }


                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });
        // Works the same way as the check-in picker, but writes checkout_time and chekOuttt; it
        // reuses the myHour and myMin fields.
        check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                Log.e("hour", "" + hour);
                TimePickerDialog mTimePicker = new TimePickerDialog(AddPropertyDetailActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String AM_PM;
                        Log.e("hour", "" + selectedHour);

                        if (selectedHour > 12) {
                            int hour = selectedHour - 12;
                            AM_PM = "PM";
                            if (("" + selectedHour).length() == 1) {

                                myHour = "0" + selectedHour;
                            } else {
                                myHour = "" + selectedHour;
                            }

                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + selectedMinute;
                            } else {
                                myMin = "" + selectedMinute;
                            }
                            // For example 23:00 shows "11:00 PM" on the label and stores "23:00"
                            // in chekOuttt.
                            checkout_time.setText(hour + ":" + myMin + " " + AM_PM);
                            chekOuttt = myHour + ":" + myMin;


                        } else if (selectedHour == 12) {
                            AM_PM = "PM";
                            if (("" + selectedHour).length() == 1) {

                                myHour = "0" + selectedHour;
                            } else {
                                myHour = "" + selectedHour;
                            }

                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + selectedMinute;
                            } else {
                                myMin = "" + selectedMinute;
                            }
                            checkout_time.setText(selectedHour + ":" + myMin + " " + AM_PM);
                            chekOuttt = myHour + ":" + myMin;

                        } else {
                            AM_PM = "AM";
                            if (("" + selectedHour).length() == 1) {

                                myHour = "0" + selectedHour;
                            } else {
                                myHour = "" + selectedHour;
                            }

                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + selectedMinute;
                            } else {
                                myMin = "" + selectedMinute;
                            }
                            checkout_time.setText((selectedHour == 0 ? 12 : selectedHour) + ":" + myMin + " " + AM_PM);
                            chekOuttt = myHour + ":" + myMin;
                        }


                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


    }

    /**
     * Binds every view from the layout and registers the listeners. It must run before onCreate
     * sets up the radios and time picker rows, since those calls use these fields.
     */
    private void initComponents() {
        etName = (EditText) findViewById(R.id.etName);
        etContactNum = (EditText) findViewById(R.id.etContactNum);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etPincode = (EditText) findViewById(R.id.etPincode);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etHotelPolicy = (EditText) findViewById(R.id.etHotelPolicy);
        llNext = (LinearLayout) findViewById(R.id.llNext);
        checkMicro=(CheckBox)findViewById(R.id.checkMicro);
        checkRegular=(CheckBox)findViewById(R.id.checkRegular);
        ivLocation = (ImageView) findViewById(R.id.ivLocation);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        llUploadImage = (LinearLayout) findViewById(R.id.llUploadImage);
        image = (ImageView) findViewById(R.id.image);

        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        linearMain = (LinearLayout) findViewById(R.id.linearMain);


        check_in = (LinearLayout) findViewById(R.id.check_in);


        check_out = (LinearLayout) findViewById(R.id.check_out);


        checkin_time = (TextView) findViewById(R.id.checkin_time);


        checkout_time = (TextView) findViewById(R.id.checkout_time);


        linear_star = (LinearLayout) findViewById(R.id.linear_star);

        llMap = (LinearLayout) findViewById(R.id.llMap);


        txt1 = (TextView) findViewById(R.id.txt1);


        txt2 = (TextView) findViewById(R.id.txt2);


        txt3 = (TextView) findViewById(R.id.txt3);


        txt4 = (TextView) findViewById(R.id.txt4);


        txt5 = (TextView) findViewById(R.id.txt5);


        star_button1 = (LinearLayout) findViewById(R.id.star_button1);


        star_button2 = (LinearLayout) findViewById(R.id.star_button2);


        star_button3 = (LinearLayout) findViewById(R.id.star_button3);


        star_button4 = (LinearLayout) findViewById(R.id.star_button4);


        star_button5 = (LinearLayout) findViewById(R.id.star_button5);


        star1 = (ImageView) findViewById(R.id.star1);


        star2 = (ImageView) findViewById(R.id.star2);


        star3 = (ImageView) findViewById(R.id.star3);


        star4 = (ImageView) findViewById(R.id.star4);


        star5 = (ImageView) findViewById(R.id.star5);


        button1 = (LinearLayout) findViewById(R.id.button1);


        button2 = (LinearLayout) findViewById(R.id.button2);


        radio1 = (RadioButton) findViewById(R.id.radio1);


        radio2 = (RadioButton) findViewById(R.id.radio2);


        star_button1.setOnClickListener(this);
        star_button2.setOnClickListener(this);
        star_button3.setOnClickListener(this);
        star_button4.setOnClickListener(this);
        star_button5.setOnClickListener(this);
        checkMicro.setOnClickListener(this);
        checkRegular.setOnClickListener(this);
        llNext.setOnClickListener(this);
        llUploadImage.setOnClickListener(this);
        llMap.setOnClickListener(this);

        // The radios report through onCheckedChanged rather than onClick, so onCheckedChanged also
        // fires when code checks them, as onCreate does with radio1.
        radio1.setOnCheckedChangeListener(this);
        radio2.setOnCheckedChangeListener(this);


    }

    /**
     * Routes clicks by view id. The checkbox cases toggle a string flag, the star cases record a
     * single rating, and llNext validates all input before sending.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The string flag is the source of truth: the box is forced to match it after each
            // tap, so "1" becomes "0" with the box unchecked, and the reverse.
            case R.id.checkMicro:
                if(micro.equals("1")){
                    checkMicro.setChecked(false);
                    micro="0";
                }else {
                    checkMicro.setChecked(true);
                    micro="1";
                }
                break;
            case R.id.checkRegular:
                if(regular.equals("1")){
                    checkRegular.setChecked(false);
                    regular="0";
                }else{
                    checkRegular.setChecked(true);
                    regular="1";
                }
                break;
            // Picking a star marks only that one in red and recolours its label, leaving the
            // others plain, so rate holds one value from "1" to "5" rather than a running count.
            case R.id.star_button1:
                rate = "1";
                star1.setImageResource(R.drawable.ic_star_red);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star);
                txt1.setTextColor(getResources().getColor(R.color.star_slected));
                txt2.setTextColor(getResources().getColor(R.color.star_unselected));
                txt3.setTextColor(getResources().getColor(R.color.star_unselected));
                txt4.setTextColor(getResources().getColor(R.color.star_unselected));
                txt5.setTextColor(getResources().getColor(R.color.star_unselected));
                break;
            case R.id.star_button2:
                rate = "2";
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star_red);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star);
                txt1.setTextColor(getResources().getColor(R.color.star_unselected));
                txt2.setTextColor(getResources().getColor(R.color.star_slected));
                txt3.setTextColor(getResources().getColor(R.color.star_unselected));
                txt4.setTextColor(getResources().getColor(R.color.star_unselected));
                txt5.setTextColor(getResources().getColor(R.color.star_unselected));
                break;
            case R.id.star_button3:
                rate = "3";
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star_red);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star);
                txt1.setTextColor(getResources().getColor(R.color.star_unselected));
                txt2.setTextColor(getResources().getColor(R.color.star_unselected));
                txt3.setTextColor(getResources().getColor(R.color.star_slected));
                txt4.setTextColor(getResources().getColor(R.color.star_unselected));
                txt5.setTextColor(getResources().getColor(R.color.star_unselected));
                break;
            case R.id.star_button4:
                rate = "4";
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star_red);
                star5.setImageResource(R.drawable.ic_star);
                txt1.setTextColor(getResources().getColor(R.color.star_unselected));
                txt2.setTextColor(getResources().getColor(R.color.star_unselected));
                txt3.setTextColor(getResources().getColor(R.color.star_unselected));
                txt4.setTextColor(getResources().getColor(R.color.star_slected));
                txt5.setTextColor(getResources().getColor(R.color.star_unselected));
                break;
            case R.id.star_button5:
                rate = "5";
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star_red);
                txt1.setTextColor(getResources().getColor(R.color.star_unselected));
                txt2.setTextColor(getResources().getColor(R.color.star_unselected));
                txt3.setTextColor(getResources().getColor(R.color.star_unselected));
                txt4.setTextColor(getResources().getColor(R.color.star_unselected));
                txt5.setTextColor(getResources().getColor(R.color.star_slected));
                break;
            // The map screen is expected to store a PropertyDetail with the location, which
            // onResume reads back on return to fill lat and longta.
            case R.id.llMap:
                Intent it = new Intent(AddPropertyDetailActivity.this, SearchLocaionOfMapActivity.class);
                startActivity(it);
                break;
            // The picker opens only when CustomFunctions.verifyStoragePermissions returns true;
            // otherwise the tap does nothing here.
            case R.id.llUploadImage:
                if(CustomFunctions.verifyStoragePermissions(AddPropertyDetailActivity.this)){
                    selectImage();
                }
                break;
            // Checks run in order: connectivity, then every required text and the location, then a
            // stored PropertyDetail, then at least one booking type. Only the first failing check
            // shows its message.
            case R.id.llNext:

                cd = new ConnectionDetector(this);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent){
                    // The time checks read the TextViews, not chekInn and chekOuttt, and the star
                    // rating, city and hotel types are not part of this check.
                    if (!homeStay.equals("") && !etName.getText().toString().equals("") && !etContactNum.getText().toString().equals("") && !etAddress.getText().toString().equals("") && !etPincode.getText().toString().equals("") && !etDescription.getText().toString().equals("") && !etHotelPolicy.getText().toString().equals("") && !checkin_time.getText().toString().equals("") && !checkout_time.getText().toString().equals("") && !lat.equals("") && !longta.equals("")) {
                        // The location is taken from stored details, so a missing stored
                        // PropertyDetail means the map screen has not saved one since onCreate
                        // cleared it.
                        if(ComplexPrefUtils.getPropertyDetails(AddPropertyDetailActivity.this) != null) {
                            // At least one of micro and regular must be "1"; with both at "0" the
                            // form stays on screen with a toast.
                            if(micro.equals("0") && regular.equals("0")){
                                Toast.makeText(this, "Please Select Booking Type", Toast.LENGTH_SHORT).show();
                            }else{
                                sendProperties(homeStay, etName.getText().toString(), etContactNum.getText().toString(), etAddress.getText().toString(), cityId, etPincode.getText().toString(), etDescription.getText().toString(), etHotelPolicy.getText().toString(), chekInn, chekOuttt, selecteHotelTypeIdArraylist, imagesArraylist, rate, lat, longta,micro,regular);

                            }

                        }else {
                            Toast.makeText(AddPropertyDetailActivity.this, "Add Your Location", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Fill the Details", Toast.LENGTH_SHORT).show();
                    }}else {

                    cd.showAlertDialog(this, "Internet Connection", "You don't have internet connection.", true);
                }
                // The detector is created again after every Next tap, with a listener whose body
                // is empty.
                cd = new ConnectionDetector(AddPropertyDetailActivity.this);
                cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
                    @Override
                    public void onItemClick(String refresh) {

                    }

                });

                break;
            default:
                break;
        }
    }

    /**
     * Builds the JSON body, turns it into a PropertyDetail through Gson, stores that copy, and
     * posts it with the user's token. The hotel type ids come from selectedHotelTypes and the
     * images from imagesArraylist, read from the fields, so the hotelTypeId and images parameters
     * are not read.
     */
    private void sendProperties(String homestay, String name, String contact, String adress, String cityId, String pincode, String description, String policy, String checkIn, String checkOut, ArrayList<String> hotelTypeId, ArrayList<String> images, String stars, String lat, String lng, String micro, String regular) {
        final RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(AddPropertyDetailActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        JSONArray arrhotelTypeId = new JSONArray();
        JSONArray arrImages = new JSONArray();
        JSONObject bodyObjToSend = new JSONObject();
        try {
            bodyObjToSend.put("homestay", homestay);
            bodyObjToSend.put("name", name);
            bodyObjToSend.put("contact", contact);
            bodyObjToSend.put("address", adress);
            bodyObjToSend.put("cityId", cityId);
            bodyObjToSend.put("pincode", pincode);
            bodyObjToSend.put("description", description);
            bodyObjToSend.put("policy", policy);
            bodyObjToSend.put("checkIn", checkIn);
            bodyObjToSend.put("checkOut", checkOut);
            bodyObjToSend.put("micro", micro);
            bodyObjToSend.put("regular", regular);
            // Stars go into the body only for a hotel ("0"); for a home stay the key is absent, so
            // Gson leaves that PropertyDetail field unset.
            if (homestay.equals("0")) {

                bodyObjToSend.put("stars", stars);


            }
            bodyObjToSend.put("lat", lat);
            bodyObjToSend.put("lng", lng);
            // Only types marked checked when the hotel type dialog was last submitted are sent, as
            // rebuilt by setAllDataOfHotelTypes.
            for (HotelTypes hotelType : selectedHotelTypes) {
                arrhotelTypeId.put(hotelType.getId());
            }
            bodyObjToSend.put("hotelTypeIds", arrhotelTypeId);
            for (String image : imagesArraylist) {
                arrImages.put(image);
            }
            bodyObjToSend.put("images", arrImages);
        } catch (JSONException e) {
            e.printStackTrace();
        }

            // The JSON keys must match PropertyDetail's field names, because Gson fills the object
            // by name and skips any key it cannot match.
            propertyDetail = new GsonBuilder().create().fromJson(bodyObjToSend.toString(), PropertyDetail.class);
            // The details are stored before the request, so even a failed submit leaves them in
            // preferences and onResume keeps showing the location as saved.
            ComplexPrefUtils.setPropertyDetails(propertyDetail,AddPropertyDetailActivity.this);
            Log.e("mainobj", bodyObjToSend.toString());
            retrofitServiceInteface.sendProperties(token,propertyDetail,new retrofit.Callback<Response>() {
                @Override
                public void success(Response getResult, Response response) {
                    // The progress dialog is not cancelable, so every callback path must dismiss
                    // it before anything else or the screen stays blocked.
                    loading.dismiss();
                    Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                    String result=new String(((TypedByteArray) getResult.getBody()).getBytes());
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // Both keys are required. If the body is not JSON or lacks either key, the
                        // stored copy stays the one without a hotel id, and the next screen still
                        // opens.
                        String message = jsonObject.getString("message");
                        String hotelId=jsonObject.getString("hotelId");
                        propertyDetail.setHotelId(hotelId);
                        ComplexPrefUtils.setPropertyDetails(propertyDetail,AddPropertyDetailActivity.this);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The licence screen opens on any success response, after the hotel id, when
                    // present, has been saved for it to read from preferences.
                    Intent it = new Intent(AddPropertyDetailActivity.this, UploadLicenceActivity.class);
                    startActivity(it);

                }

                @Override
                public void failure(RetrofitError error) {
                    // The dismiss sits outside the try so the dialog closes even if the error
                    // handling below throws.
                    loading.dismiss();
                    // network errors come without a response
                    if (error.getResponse() != null) {
                        Log.e("Error", new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                    }
                    try {
                        Log.e("error", error.toString());
                        // With no response, the error goes to AppHelper, which reports the network
                        // failure.
                        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {

                            new UnAuthorisedErrorHandler(AddPropertyDetailActivity.this);
                        } else {
                            new AppHelper().showErrorMessage(error,getApplicationContext());
                        }

                    } catch (Exception e) {
                    }
                }
            });

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog = new Dialog(this);
        dialog.getWindow();
        if (isChecked) {
            // Each radio clears the other, which makes the pair exclusive. That clear fires this
            // listener again with isChecked false, and the outer check ignores it.
            if (buttonView.getId() == R.id.radio1) {
                radio2.setChecked(false);
                linear_star.setVisibility(View.VISIBLE);
                homeStay = "0";
            }
            if (buttonView.getId() == R.id.radio2) {
                radio1.setChecked(false);
                linear_star.setVisibility(View.GONE);
                homeStay = "1";
            }
        }
    }

    /**
     * Loads the city list for the spinner with the user's token. Success fills citiesArrayList and
     * the adapter, then hands the progress dialog over to getHotelTypes. Failure stops the chain,
     * so hotel types never load.
     */
    private void getCities() {
        final RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(AddPropertyDetailActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);

        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        // Any parsing or adapter error inside success is swallowed, and getHotelTypes still runs
        // after the dialog closes.
        retrofitServiceInteface.getCities(token,new retrofit.Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    Type listType = new TypeToken<List<Cities>>() {}.getType();
                    citiesArrayList = new GsonBuilder().create().fromJson(result, listType);
                    cityAdapter = new CityAdapter(AddPropertyDetailActivity.this, citiesArrayList);
                    citySpinner.setAdapter(cityAdapter);
                    // The spinner position indexes citiesArrayList directly, so the adapter must
                    // keep the list's order.
                    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            cityId = citiesArrayList.get(position).getId();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception ss) {

                }
                // Dismiss comes before getHotelTypes because getHotelTypes replaces loading;
                // reversed, the first dialog would stay on screen with no reference left to close
                // it.
                loading.dismiss();
                getHotelTypes();

            }


            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                try {
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(AddPropertyDetailActivity.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(AddPropertyDetailActivity.this);
                    } else {
                        new AppHelper().showErrorMessage(error,getApplicationContext());
                    }
                } catch (Exception ss) {

                }
            }
        });
    }

    /**
     * Loads the hotel types into the dialog's list and draws the initial chip row, with only the
     * "Add more" chip until types are checked. listHotelTypes and alertDialog must already exist,
     * as onCreate arranges.
     */
    private void getHotelTypes() {
        final RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(AddPropertyDetailActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getHotelTypes(token,new retrofit.Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                Type listType = new TypeToken<List<HotelTypes>>() {
                }.getType();
                // The parsed list is the same object the adapter's click handlers edit through
                // hotelTypesArrayList, so checked flags set in the dialog are seen by
                // setAllDataOfHotelTypes.
                hotelTypesArrayList = new GsonBuilder().create().fromJson(result, listType);
                hotelTypesAdapter = new HotelTypesAdapter(AddPropertyDetailActivity.this, hotelTypesArrayList);
                listHotelTypes.setAdapter(hotelTypesAdapter);
                setAllDataOfHotelTypes();
                // A tap outside the dialog no longer closes it, so selections are applied only
                // when the user presses Submit, which calls setAllDataOfHotelTypes.
                alertDialog.setCanceledOnTouchOutside(false);
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                try {
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(AddPropertyDetailActivity.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(AddPropertyDetailActivity.this);
                    } else {
                        new AppHelper().showErrorMessage(error,getApplicationContext());
                    }
                } catch (Exception ss) {

                }
            }
        });
    }

    /**
     * Rebuilds selectedHotelTypes from the checked flags on hotelTypesArrayList, then redraws the
     * chips. It needs hotelTypesArrayList loaded; it runs from the getHotelTypes success callback
     * and from the dialog's Submit button.
     */
    private void setAllDataOfHotelTypes() {
        selectedHotelTypes = new ArrayList<>();
        for (HotelTypes hotelTypes : hotelTypesArrayList) {
            if (hotelTypes.isChecked()) {
                selectedHotelTypes.add(hotelTypes);
            }
        }

        // The chip area is cleared first, so each call draws the full selection again rather than
        // adding to the old chips.
        linearMain.removeAllViews();
        // two chips per row, plus a trailing "Add more" chip
        for (int i = 0; i < selectedHotelTypes.size() + 1; i++) {
            // A new row starts at each even index. With 3 selected types, i runs 0 to 3: row one
            // holds chips 0 and 1, and row two holds chip 2 and "Add more" at i = 3.
            if (i == 0 || i % 2 == 0) {
                linearLayoutHorizontal = new LinearLayout(this);
                linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutForOuter = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                linearLayoutHorizontal.setLayoutParams(layoutForOuter);
            }


            final View chip = getLayoutInflater().inflate(
                    R.layout.list_selected_hotel_types, null);

            tvHotelType = (TextView) chip.findViewById(R.id.tvHotelType);
            ivAdd = (ImageView) chip.findViewById(R.id.ivAdd);
            lin = (LinearLayout) chip.findViewById(R.id.lin);
            // The extra pass, where i equals the selection size, draws the "Add more" chip; with
            // nothing selected it is the only chip.
            if (i == selectedHotelTypes.size()) {
                tvHotelType.setText("Add more");
                ivAdd.setVisibility(View.VISIBLE);
            } else {
                tvHotelType.setText(selectedHotelTypes.get(i).getName());

            }
            LinearLayout.LayoutParams layoutForOuterForView = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutForOuterForView.setMargins(12, 12, 12, 12);
            chip.setLayoutParams(layoutForOuterForView);
            linearLayoutHorizontal.addView(chip);

            // The tag records the chip's index so the shared click logic can tell the "Add more"
            // chip from the named ones.
            chip.setTag(i);
            // A row gets re-added after each chip it receives. A view that still has a parent
            // cannot be added again, so it is detached first; re-adding keeps it last, where it
            // already was.
            if (linearLayoutHorizontal.getParent() != null) {
                ((ViewGroup) linearLayoutHorizontal.getParent()).removeView(linearLayoutHorizontal);
            }
            linearMain.addView(linearLayoutHorizontal);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the trailing chip opens the selection dialog, because only its tag
                    // equals the current selection size; named chips ignore taps.
                    if ((int) v.getTag() == selectedHotelTypes.size()) {
                        alertDialog.show();
                    }
                }
            });


        }
    }

    /**
     * Offers camera, gallery or cancel. The choice is matched by its label text, so the strings in
     * items and in the checks must stay identical.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(
                AddPropertyDetailActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


                    // EXTRA_OUTPUT makes the camera write the full photo to this file, and
                    // onActivityResult later decodes it from fileUri's path rather than from the
                    // result Intent.
                    fileUri = getOutputMediaFileUri(); // create a file to save the image


                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // start the image capture Intent
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);


                } else if (items[item].equals("Choose from Library")) {
                    // ACTION_PICK on the external images collection, wrapped in a chooser; the
                    // chosen content Uri returns in the result Intent's data.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreate so the camera file path outlives activity
        // recreation.
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both paths turn the chosen image into a Base64 JPEG, show it in the preview, and make it
        // the only entry in imagesArraylist.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) { // here save it to your storage


                // The camera wrote the photo to fileUri, so the file is decoded from disk here.
                Bitmap takenImage = BitmapFactory.decodeFile(fileUri.getPath());
                // Scaling to a fixed 600 by 600 ignores the aspect ratio, so a 4000 by 3000 photo
                // becomes a square 600 by 600 bitmap.
                Bitmap compressBitmap = Bitmap.createScaledBitmap(takenImage, 600, 600, true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                compressBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                // A JPEG copy at quality 90 is written to the external storage root, named by the
                // current time in milliseconds; a failed write is logged only and the upload still
                // proceeds.
                File destination = new File(android.os.Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis() + ".jpg");
                FileOutputStream fo;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                image.setImageBitmap(compressBitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The upload is encoded again at quality 100, separately from the saved copy.
                // Base64.DEFAULT inserts line breaks about every 76 characters.
                compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baseCode = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                Log.e("BASE CODE", baseCode);
                // A fresh list replaces the old one, so a second pick drops the first image.
                imagesArraylist = new ArrayList<>();
                imagesArraylist.add(baseCode);


            } else {
                Toast.makeText(this, "Picture wasn't taken!", Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == SELECT_FILE) {

            if (resultCode == RESULT_OK) {
                // Unlike the camera path, the gallery image is decoded at full size with no
                // scaling before encoding.
                Uri selectedImage = data.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                image.setImageBitmap(yourSelectedImage);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baseCode = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                Log.e("BASE CODE", baseCode);
                // As with the camera path, the newest image replaces any earlier one.
                imagesArraylist = new ArrayList<>();
                imagesArraylist.add(baseCode);


            } else {
                Toast.makeText(this, "Picture wasn't taken!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private static Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Places the photo in a subfolder of the public Pictures directory, creating it when needed,
     * and returns null if that fails. The name has second resolution (IMG_ plus yyyyMMdd_HHmmss),
     * so two captures in the same second share a path.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator +
                "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Backs the hotel type dialog. Each row shows a type's name, and tapping the row or its
     * checkbox flips the checked flag stored on that HotelTypes object, which
     * setAllDataOfHotelTypes reads later.
     */
    public class HotelTypesAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HotelTypes> listPojo;

        public HotelTypesAdapter(Context context, ArrayList<HotelTypes> listPojo) {
            this.context = context;
            this.listPojo = listPojo;
        }

        @Override
        public int getCount() {
            return listPojo.size();
        }

        @Override
        public Object getItem(int position) {
            return listPojo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no separate ids, so the position serves as the id.
            return position;
        }

        /**
         * Uses the holder pattern: a new row is inflated only when no recycled view is given, and
         * its views are cached in the tag for reuse.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyViewHolder holder;

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_hotel_types, null);
                holder = new MyViewHolder();
                holder.tvhotelTypes = (TextView) convertView.findViewById(R.id.tvhotelTypes);
                holder.check = (CheckBox) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // Only the name is bound from the model here; the checkbox changes only through the
            // click handlers below.
            HotelTypes rowItem = (HotelTypes) getItem(position);
            holder.tvhotelTypes.setText(rowItem.getName());
            final MyViewHolder holder1 = holder;
            // The handlers index hotelTypesArrayList, the same list getHotelTypes passed in as
            // listPojo, so positions match. Each tap flips the model flag and sets the box to
            // match it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(hotelTypesArrayList.get(position).isChecked())) {
                        hotelTypesArrayList.get(position).setChecked(true);
                        Log.e("get", hotelTypesArrayList.get(position).getName());
                        holder1.check.setChecked(true);
                    } else {
                        hotelTypesArrayList.get(position).setChecked(false);
                        Log.e("getNot", hotelTypesArrayList.get(position).getName());
                        holder1.check.setChecked(false);
                    }
                }
            });
            // A tap on the box toggles it on its own first; the handler then sets it again from
            // the model flag, so box and model end up the same.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(hotelTypesArrayList.get(position).isChecked())) {
                        hotelTypesArrayList.get(position).setChecked(true);
                        Log.e("get", hotelTypesArrayList.get(position).getName());
                        holder1.check.setChecked(true);
                    } else {
                        hotelTypesArrayList.get(position).setChecked(false);
                        Log.e("getNot", hotelTypesArrayList.get(position).getName());
                        holder1.check.setChecked(false);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches a row's name label and checkbox, stored in the row's tag.
         */
        class MyViewHolder {
            private TextView tvhotelTypes;
            private CheckBox check;

        }

    }


    /**
     * Picks up the location saved by the map screen when this screen returns to the front.
     * onCreate has cleared the stored details, so on first launch this branch is skipped until a
     * location is saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Fills lat and longta, which the Next check requires, and turns the location indicator
        // green with "LOCATION SAVED".
        if(ComplexPrefUtils.getPropertyDetails(AddPropertyDetailActivity.this)!=null){
            propertyDetail=ComplexPrefUtils.getPropertyDetails(AddPropertyDetailActivity.this);
            lat=propertyDetail.getLat();
            longta=propertyDetail.getLng();
            ivLocation.setColorFilter(Color.parseColor("#7CB342"));
            tvLocation.setText("LOCATION SAVED");
            tvLocation.setTextColor(Color.parseColor("#7CB342"));
        }
    }

    /**
     * Reverse geocodes a coordinate with the device locale and joins parts of the first match with
     * newlines. A part the geocoder leaves null is appended as the text "null". An IOException
     * shows a toast and returns null.
     */
    public String getAddress(Context ctx, double latitude, double longitude) {
        String fullAddress = null;
        try {
            Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
            // Only one result is requested, and only that first address is used.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            Address returnAddress = addresses.get(0);

            String localityString = returnAddress.getAddressLine(0);
            localityString += "\n" + returnAddress.getCountryName();
            localityString += "\n" + returnAddress.getCountryCode();
            localityString += "\n" + returnAddress.getAdminArea();
            localityString += "\n" + returnAddress.getPostalCode();
            localityString += "\n" + returnAddress.getSubAdminArea();
            localityString += "\n" + returnAddress.getLocality();
            localityString += "\n" + returnAddress.getSubThoroughfare();

            fullAddress = localityString;

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(AddPropertyDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return fullAddress;
    }

    /**
     * Back closes the screen directly, as the toolbar arrow does; nothing entered on this screen
     * is kept.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
