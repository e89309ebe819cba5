/*
 * Shows one property's details in a form and sends edits back to the server. On creation it loads
 * the property, and each later load starts from the previous load's success callback: property
 * details, then cities, then hotel types. The order matters because the city step reads cityId and
 * the hotel-type step reads getPropertyDetail, both set by the first response. The form is
 * read-only until the toolbar edit item sets isClickOnUpdate, which gates the star, map, image,
 * cancel and hotel-type controls. On submit the form is packed into JSON, turned into a
 * PropertyDetail, stored through ComplexPrefUtils and sent with the user's token, and success
 * finishes the host activity.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import adapters.CityAdapter;

import android.app.Activity;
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
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.garvador.one.merchant.SearchLocaionOfMapActivity;
import com.garvador.one.merchant.R;
import com.squareup.picasso.Picasso;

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
import models.GetPropertyDetail;
import models.HotelTypes;
import models.PropertyDetail;
import models.PropertyListArray;
import models.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The fragment is its own click and checked-change listener, so most form views register `this`.
 * The onClick switch routes by view id, and onCheckedChanged handles the two radio buttons. The
 * fields below hold the form state that the network callbacks, pickers and submit handler share.
 */
public class EditPropertyDetailFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View view;
    private EditText etName, etContactNum, etAddress, etPincode, etDescription, etHotelPolicy;
    private LinearLayout llUpdate;
    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog alertDialog;
    private UserData userData;
    private LinearLayout linearMain, linearLayoutHorizontal;
    private TextView tvHotelType;
    private ImageView ivAdd;
    private FrameLayout frameOld1, frameOld2, frameOld3, frameOld4;
    private FrameLayout frameNewImage1, frameNewImage2, frameNewImage3;
    private LinearLayout lin;
    private ImageView newImage1, newImage2, newImage3;
    private ImageView newCancel1, newCancel2, newCancel3;
    private RadioButton radio1, radio2;
    private Dialog dialog;
    /**
     * token comes from the stored user and goes with every request; hotelId is the selected
     * property's id, used to load details and sent as "id" in the update body.
     */
    private String token, hotelId;
    /**
     * Holds the full hotel type list from the server. Each item's checked flag is the selection
     * state: dialog rows toggle it and setAllDataOfHotelTypes reads it.
     */
    private ArrayList<HotelTypes> hotelTypesArrayList;
    private ArrayList<Cities> citiesArrayList;
    private ArrayList<String> selecteHotelTypeIdArraylist;

    /**
     * Rebuilt from the checked flags on every chip render. Its size is also the index of the
     * trailing "Add more" chip, and submit takes the hotelTypeIds it sends from here.
     */
    private ArrayList<HotelTypes> selectedHotelTypes;
    private PropertyDetail propertyDetail;
    private PropertyListArray propertyListArray;
    private ProgressDialog loading;
    /*
     * for Star details.........*/
    private ImageView star1, star2, star3, star4, star5;
    private LinearLayout linear_star;
    private TextView txt1, txt2, txt3, txt4, txt5;
    /**
     * Star count as a string "1" to "5", set from the server or a star tap; "" until then. It is
     * sent only when homeStay is "0".
     */
    private String rate = "";
    /*
     * for Upload Images.........*/
    private ImageView image1, image2, image3, image4;
    private ImageView cancel1, cancel2, cancel3, cancel4;
    /*
     * for Check In Check Out.........*/
    private LinearLayout check_in, check_out;
    private TextView checkin_time, checkout_time;
    Spinner citySpinner;
    /**
     * Index in the city list whose id equals cityId. When no city matches, it keeps its earlier
     * value, which is 0 on first load.
     */
    int cityPosition;
    /*
     * for Map.........*/
    private LinearLayout llMap;
    private ImageView ivLocation;
    /**
     * The two request codes only need to differ so that onActivityResult can tell a camera result
     * from a gallery result.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
    /**
     * The camera writes to this location and the result handler decodes the file from here, so it
     * must survive between selectImage and onActivityResult.
     */
    Uri fileUri;
    int SELECT_FILE = 1;
    private ArrayList<String> newImagesArraylist, oldImagesArraylist;
    /**
     * Base64 JPEG strings of up to three newly added images. "" marks a free slot, and slots fill
     * in order 1, 2, 3 with the first empty one.
     */
    private String baseCode1 = "", baseCode2 = "", baseCode3 = "";
    /**
     * Image names of up to four existing server images. "" means absent or removed; the non-empty
     * ones are sent back as "oldImages".
     */
    private String oldImage1 = "", oldImage2 = "", oldImage3 = "", oldImage4 = "";
    private TextView tvLocation, tvLatLongta;
    /**
     * chekInn and chekOuttt hold 24-hour "HH:mm" strings for the server, while the TextViews show
     * 12-hour text. micro and regular are "1"/"0" booking flags, and at least one must be "1" to
     * submit.
     */
    private String lat, longta /*for map*/ ,
            cityId = "",
            chekInn,
            chekOuttt = "",
            micro = "1",
            regular = "1";
    private CheckBox checkMicro, checkRegular;
    /**
     * Server snapshot from the detail request. getHotelTypes reads its hotel type ids to pre-tick
     * types, so it must be set before that request completes.
     */
    GetPropertyDetail getPropertyDetail;
    /**
     * Edit mode flag. It stays false until the edit menu item is chosen, and most controls ignore
     * taps until then.
     */
    private boolean isClickOnUpdate = false;
    ListView listHotelTypes;
    private HotelTypesAdapter hotelTypesAdapter;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private TextView oldHotelImageTxt;
    /**
     * Counts the old and new images currently shown. The upload button refuses once it reaches 3,
     * and each cancel lowers it by one.
     */
    private int numbersOfImage = 0;
    /**
     * "0" means hotel (radio1, star row visible) and "1" means homestay (radio2). It stays ""
     * until a radio is checked, and "" blocks submit.
     */
    private String homeStay = "";
    private LinearLayout star_button1, star_button2, star_button3, star_button4, star_button5;
    private LinearLayout button1, button2;
    private LinearLayout llUploadImage;
    /**
     * Scratch strings for the zero-padded hour and minute, shared by both time pickers.
     */
    String myHour, myMin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_edit_property_detail, container, false);
        // This clear happens before the first onResume. onResume copies lat and longta from stored
        // property details whenever some are stored, and sendForEditProperties stores them again
        // on submit.
        ComplexPrefUtils.clearPropertyDetails(getActivity());
        propertyListArray = ComplexPrefUtils.getPropertyList(getActivity());
        hotelId = (propertyListArray.getSelectedHotelId());
        // Must run after inflation because it looks views up in `view`, and before the detail
        // request because the response writes into those views.
        initComponents();
        userData = ComplexPrefUtils.getUser(getActivity());
        token = userData.getToken();
        selectedHotelTypes = new ArrayList<>();
        LayoutInflater inflater_ = LayoutInflater.from(getActivity());
        // The hotel type dialog is built once and reused. Its ListView gets its adapter only when
        // getHotelTypes succeeds.
        final View promptsView = inflater_.inflate(R.layout.my_dialog_hotel_types_listview, null);
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Select Hotel Types");
        alertDialog = alertDialogBuilder.create();
        listHotelTypes = (ListView) promptsView.findViewById(R.id.spinnerHotelTypes);
        TextView tvSubmit = (TextView) promptsView.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit closes the dialog and redraws the chips from the checked flags that the
                // rows toggled; the flags themselves already changed as rows were tapped.
                alertDialog.dismiss();
                setAllDataOfHotelTypes();
            }
        });
        selecteHotelTypeIdArraylist = new ArrayList<>();
        newImagesArraylist = new ArrayList<>();
        oldImagesArraylist = new ArrayList<>();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // The detail load, and the city and hotel-type loads chained behind it, start only when a
        // connection is detected; otherwise an alert is shown instead.
        if (isInternetPresent) {
            MygetPropertyDetail();
        } else {
            cd.showAlertDialog(getActivity(), "Internet Connection", "You don't have internet connection.", true);
        }
        cd = new ConnectionDetector(getActivity());
        // A new detector instance carries a listener that reruns the whole load chain from the
        // detail request; the string it receives is not read.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                MygetPropertyDetail();
            }
        });
        check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at the current time in its 12-hour mode, since the last
                // constructor argument is false, but always reports selectedHour in 0 to 23.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Afternoon hours. For example, 15:05 shows "3:05 PM" and stores chekInn
                        // "15:05", keeping the server value in 24-hour form.
                        if (selectedHour > 12) {
                            int hour = selectedHour - 12;
                            String AM_PM;
                            AM_PM = "PM";
                            // For hours 13 to 23 the string always has two digits, so myHour is
                            // the hour unchanged; only minutes 0 to 9 get a leading zero.
                            if (("" + selectedHour).length() == 1) {
                                myHour = "0" + (selectedHour);
                            } else {
                                myHour = "" + (selectedHour);
                            }
                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + (selectedMinute);
                            } else {
                                myMin = "" + (selectedMinute);
                            }
                            checkin_time.setText(hour + ":" + myMin + " " + AM_PM);
                            chekInn = myHour + ":" + myMin;
                        } else if (selectedHour == 12) {
                            String AM_PM;
                            AM_PM = "PM";
                            if (("" + selectedHour).length() == 1) {
                                myHour = "0" + (selectedHour);
                            } else {
                                myHour = "" + (selectedHour);
                            }
                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + (selectedMinute);
                            } else {
                                myMin = "" + (selectedMinute);
                            }
                            checkin_time.setText(selectedHour + ":" + myMin + " " + AM_PM);
                            chekInn = myHour + ":" + myMin;
                        } else {
                            String AM_PM;
                            AM_PM = "AM";
                            if (("" + selectedHour).length() == 1) {
                                myHour = "0" + (selectedHour);
                            } else {
                                myHour = "" + (selectedHour);
                            }
                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + (selectedMinute);
                            } else {
                                myMin = "" + (selectedMinute);
                            }
                            checkin_time.setText(selectedHour + ":" + myMin + " " + AM_PM);
                            chekInn = myHour + ":" + myMin;
                        }
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        // Mirrors the check-in picker step for step, but writes checkout_time and chekOuttt.
        check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                Log.e("hour", "" + hour);
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Log.e("hour", "" + selectedHour);
                        if (selectedHour > 12) {
                            int hour = selectedHour - 12;
                            String AM_PM;
                            AM_PM = "PM";
                            if (("" + selectedHour).length() == 1) {
                                myHour = "0" + (selectedHour);
                            } else {
                                myHour = "" + (selectedHour);
                            }
                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + (selectedMinute);
                            } else {
                                myMin = "" + (selectedMinute);
                            }
                            checkout_time.setText(hour + ":" + myMin + " " + AM_PM);
                            chekOuttt = myHour + ":" + myMin;
                        } else if (selectedHour == 12) {
                            String AM_PM;
                            AM_PM = "PM";
                            if (("" + selectedHour).length() == 1) {
                                myHour = "0" + (selectedHour);
                            } else {
                                myHour = "" + (selectedHour);
                            }
                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + (selectedMinute);
                            } else {
                                myMin = "" + (selectedMinute);
                            }
                            checkout_time.setText(selectedHour + ":" + myMin + " " + AM_PM);
                            chekOuttt = myHour + ":" + myMin;
                        } else {
                            String AM_PM;
                            AM_PM = "AM";
                            if (("" + selectedHour).length() == 1) {
                                myHour = "0" + (selectedHour);
                            } else {
                                myHour = "" + (selectedHour);
                            }
                            if (("" + selectedMinute).length() == 1) {
                                myMin = "0" + (selectedMinute);
                            } else {
                                myMin = "" + (selectedMinute);
                            }
                            checkout_time.setText(selectedHour + ":" + myMin + " " + AM_PM);
                            chekOuttt = myHour + ":" + myMin;
                        }
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        return view;
    }


    /**
     * Looks up every form view in the inflated layout and registers this fragment as the listener
     * for checkboxes, stars, radios, cancels, upload, map and update.
     */
    private void initComponents() {
        etName = (EditText) view.findViewById(R.id.etName);
        etContactNum = (EditText) view.findViewById(R.id.etContactNum);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etPincode = (EditText) view.findViewById(R.id.etPincode);
        etDescription = (EditText) view.findViewById(R.id.etDescription);
        etHotelPolicy = (EditText) view.findViewById(R.id.etHotelPolicy);
        llUpdate = (LinearLayout) view.findViewById(R.id.llUpdate);
        frameOld1 = (FrameLayout) view.findViewById(R.id.frameOld1);
        frameOld2 = (FrameLayout) view.findViewById(R.id.frameOld2);
        frameOld3 = (FrameLayout) view.findViewById(R.id.frameOld3);
        frameOld4 = (FrameLayout) view.findViewById(R.id.frameOld4);
        newImage1 = (ImageView) view.findViewById(R.id.newImage1);
        newImage2 = (ImageView) view.findViewById(R.id.newImage2);
        newImage3 = (ImageView) view.findViewById(R.id.newImage3);
        ivLocation = (ImageView) view.findViewById(R.id.ivLocation);
        newCancel1 = (ImageView) view.findViewById(R.id.newCancel1);
        newCancel2 = (ImageView) view.findViewById(R.id.newCancel2);
        newCancel3 = (ImageView) view.findViewById(R.id.newCancel3);
        oldHotelImageTxt = (TextView) view.findViewById(R.id.oldHotelImageTxt);
        ivLocation = (ImageView) view.findViewById(R.id.ivLocation);
        tvLocation = (TextView) view.findViewById(R.id.tvLocation);
        llUploadImage = (LinearLayout) view.findViewById(R.id.llUploadImage);
        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (ImageView) view.findViewById(R.id.image2);
        image3 = (ImageView) view.findViewById(R.id.image3);
        image4 = (ImageView) view.findViewById(R.id.image4);
        cancel1 = (ImageView) view.findViewById(R.id.cancel1);
        cancel2 = (ImageView) view.findViewById(R.id.cancel2);
        cancel3 = (ImageView) view.findViewById(R.id.cancel3);
        cancel4 = (ImageView) view.findViewById(R.id.cancel4);
        citySpinner = (Spinner) view.findViewById(R.id.citySpinner);
        linearMain = (LinearLayout) view.findViewById(R.id.linearMain);
        check_in = (LinearLayout) view.findViewById(R.id.check_in);
        check_out = (LinearLayout) view.findViewById(R.id.check_out);
        checkin_time = (TextView) view.findViewById(R.id.checkin_time);
        checkout_time = (TextView) view.findViewById(R.id.checkout_time);
        linear_star = (LinearLayout) view.findViewById(R.id.linear_star);
        llMap = (LinearLayout) view.findViewById(R.id.llMap);
        tvLatLongta = (TextView) view.findViewById(R.id.tvLatLongta);
        checkMicro = (CheckBox) view.findViewById(R.id.checkMicro);
        checkRegular = (CheckBox) view.findViewById(R.id.checkRegular);
        checkMicro.setOnClickListener(this);
        checkRegular.setOnClickListener(this);
        txt1 = (TextView) view.findViewById(R.id.txt1);
        txt2 = (TextView) view.findViewById(R.id.txt2);
        txt3 = (TextView) view.findViewById(R.id.txt3);
        txt4 = (TextView) view.findViewById(R.id.txt4);
        txt5 = (TextView) view.findViewById(R.id.txt5);
        star_button1 = (LinearLayout) view.findViewById(R.id.star_button1);
        star_button2 = (LinearLayout) view.findViewById(R.id.star_button2);
        star_button3 = (LinearLayout) view.findViewById(R.id.star_button3);
        star_button4 = (LinearLayout) view.findViewById(R.id.star_button4);
        star_button5 = (LinearLayout) view.findViewById(R.id.star_button5);
        star1 = (ImageView) view.findViewById(R.id.star1);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star5 = (ImageView) view.findViewById(R.id.star5);
        button1 = (LinearLayout) view.findViewById(R.id.button1);
        button2 = (LinearLayout) view.findViewById(R.id.button2);
        frameNewImage1 = (FrameLayout) view.findViewById(R.id.frameNewImage1);
        frameNewImage2 = (FrameLayout) view.findViewById(R.id.frameNewImage2);
        frameNewImage3 = (FrameLayout) view.findViewById(R.id.frameNewImage3);
        star_button1.setOnClickListener(this);
        star_button2.setOnClickListener(this);
        star_button3.setOnClickListener(this);
        star_button4.setOnClickListener(this);
        star_button5.setOnClickListener(this);
        radio1 = (RadioButton) view.findViewById(R.id.radio1);
        radio2 = (RadioButton) view.findViewById(R.id.radio2);
        radio1.setOnCheckedChangeListener(this);
        radio2.setOnCheckedChangeListener(this);
        llUpdate.setOnClickListener(this);
        cancel1.setOnClickListener(this);
        cancel2.setOnClickListener(this);
        cancel3.setOnClickListener(this);
        cancel4.setOnClickListener(this);
        newCancel1.setOnClickListener(this);
        newCancel2.setOnClickListener(this);
        newCancel3.setOnClickListener(this);
        llUploadImage.setOnClickListener(this);
        llMap.setOnClickListener(this);
        // The location row is tinted and labelled "LOCATION SAVED" unconditionally here, before
        // any coordinates have loaded.
        ivLocation.setColorFilter(Color.parseColor("#7CB342"));
        tvLocation.setText("LOCATION SAVED");
        tvLocation.setTextColor(Color.parseColor("#7CB342"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicking a CheckBox toggles it before this listener runs; setChecked then forces the
            // box to match the flipped micro flag, so the string flag is what submit reads. These
            // two toggles are not gated by edit mode.
            case R.id.checkMicro:
                if (micro.equals("1")) {
                    checkMicro.setChecked(false);
                    micro = "0";
                } else {
                    checkMicro.setChecked(true);
                    micro = "1";
                }
                break;
            case R.id.checkRegular:
                if (regular.equals("1")) {
                    checkRegular.setChecked(false);
                    regular = "0";
                } else {
                    checkRegular.setChecked(true);
                    regular = "1";
                }
                break;
            // Each star button works only in edit mode. It sets rate and highlights only the
            // chosen star and its label, resetting the other four rather than filling the stars
            // below it.
            case R.id.star_button1:
                if (isClickOnUpdate) {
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
                }
                break;
            case R.id.star_button2:
                if (isClickOnUpdate) {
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
                }
                break;
            case R.id.star_button3:
                if (isClickOnUpdate) {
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
                }
                break;
            case R.id.star_button4:
                if (isClickOnUpdate) {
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
                }
                break;
            case R.id.star_button5:
                if (isClickOnUpdate) {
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
                }
                break;
            // Opens SearchLocaionOfMapActivity with the current lat and longta as extras; nothing
            // in this method reads a result back.
            case R.id.llMap:
                if (isClickOnUpdate) {
                    Intent it = new Intent(getActivity(), SearchLocaionOfMapActivity.class);
                    it.putExtra("lat", lat);
                    it.putExtra("longta", longta);
                    startActivity(it);
                }
                break;
            case R.id.llUploadImage:
                if (isClickOnUpdate) {
                    // The cap counts old and new images together. For example, with 2 server
                    // images one upload brings the count to 3 and further taps only toast; with 4
                    // server images nothing can be added until some are removed.
                    if (numbersOfImage >= 3) {
                        Toast.makeText(getActivity(), "You Can Upload Max Three Images", Toast.LENGTH_SHORT).show();
                    } else if (CustomFunctions.verifyStoragePermissions(getActivity())) {
                        selectImage();
                    }
                }
                break;
            // Removing a server image clears its name, so it is left out of "oldImages" on submit,
            // hides its frame and frees one slot of the image cap.
            case R.id.cancel1:
                if (isClickOnUpdate) {
                    image1.setImageResource(R.drawable.bg_img);
                    oldImage1 = "";
                    frameOld1.setVisibility(View.GONE);
                    numbersOfImage--;
                    // The "old images" heading is hidden only once all four slots are empty.
                    if (oldImage1.equals("") && oldImage2.equals("") && oldImage3.equals("") && oldImage4.equals("")) {
                        oldHotelImageTxt.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.cancel2:
                if (isClickOnUpdate) {
                    image2.setImageResource(R.drawable.bg_img);
                    oldImage2 = "";
                    frameOld2.setVisibility(View.GONE);
                    numbersOfImage--;
                    if (oldImage1.equals("") && oldImage2.equals("") && oldImage3.equals("") && oldImage4.equals("")) {
                        oldHotelImageTxt.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.cancel3:
                if (isClickOnUpdate) {
                    image3.setImageResource(R.drawable.bg_img);
                    oldImage3 = "";
                    frameOld3.setVisibility(View.GONE);
                    numbersOfImage--;
                    if (oldImage1.equals("") && oldImage2.equals("") && oldImage3.equals("") && oldImage4.equals("")) {
                        oldHotelImageTxt.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.cancel4:
                if (isClickOnUpdate) {
                    image4.setImageResource(R.drawable.bg_img);
                    oldImage4 = "";
                    frameOld4.setVisibility(View.GONE);
                    numbersOfImage--;
                    if (oldImage1.equals("") && oldImage2.equals("") && oldImage3.equals("") && oldImage4.equals("")) {
                        oldHotelImageTxt.setVisibility(View.GONE);
                    }
                }
                break;
            // Frees the first new-image slot so the next picked image lands here; no edit-mode
            // check is needed to reach it because new images can only be added in edit mode.
            case R.id.newCancel1:
                newImage1.setImageResource(R.drawable.bg_img);
                baseCode1 = "";
                numbersOfImage--;
                frameNewImage1.setVisibility(View.GONE);
                break;
            case R.id.newCancel2:
                newImage2.setImageResource(R.drawable.bg_img);
                baseCode2 = "";
                numbersOfImage--;
                frameNewImage2.setVisibility(View.GONE);
                break;
            case R.id.newCancel3:
                newImage3.setImageResource(R.drawable.bg_img);
                baseCode3 = "";
                numbersOfImage--;
                frameNewImage3.setVisibility(View.GONE);
                break;
            case R.id.llUpdate:
                // Every field must be non-empty, and homeStay must no longer be "". lat and longta
                // are compared directly, so they must be non-null by now; they are set by the
                // detail response or by onResume.
                if (homeStay.equals("") || etName.getText().toString().equals("") || etContactNum.getText().toString().equals("")
                        || etAddress.getText().toString().equals("")
                        || etPincode.getText().toString().equals("")
                        || etDescription.getText().toString().equals("")
                        || etHotelPolicy.getText().toString().equals("")
                        || checkin_time.getText().toString().equals("")
                        || checkout_time.getText().toString().equals("")
                        || lat.equals("")
                        || longta.equals("")
                        ) {
                    Toast.makeText(getActivity(), "Fill the Details", Toast.LENGTH_SHORT).show();
                } else {
                    // At least one of the micro and regular booking flags must be "1".
                    if (micro.equals("0") && regular.equals("0")) {
                        Toast.makeText(getActivity(), "Please Select Booking Type", Toast.LENGTH_SHORT).show();
                    } else {
                        if (lat.equals("") || longta.equals("")) {
                            Toast.makeText(getActivity(), "Add Your Location", Toast.LENGTH_SHORT).show();
                        } else {
                            // Passes the current strings; the star value and the image lists are
                            // filtered inside sendForEditProperties, not here.
                            sendForEditProperties(homeStay, etName.getText().toString(),
                                    etContactNum.getText().toString(),
                                    etAddress.getText().toString(),
                                    cityId,
                                    etPincode.getText().toString(),
                                    etDescription.getText().toString(),
                                    etHotelPolicy.getText().toString(),
                                    chekInn,
                                    chekOuttt,
                                    selecteHotelTypeIdArraylist,
                                    rate,
                                    lat,
                                    longta,
                                    micro,
                                    regular
                            );
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the update body from the arguments and the image fields, converts it to a
     * PropertyDetail, stores it, then posts it with the token. Success shows the server's message
     * and finishes the activity.
     */
    private void sendForEditProperties(String homestay,
                                       String name,
                                       final String contact,
                                       String address,
                                       String cityId,
                                       String pincode,
                                       String description,
                                       String policy,
                                       String checkIn,
                                       String checkOut,
                                       ArrayList<String> hotelTypeIds,
                                       String stars,
                                       String lat,
                                       String lng,
                                       String micro,
                                       String regular) {
        // The image lists are filled anew on each submit, so a retry sends each image once.
        oldImagesArraylist.clear();
        newImagesArraylist.clear();
        // A fresh RestAdapter and service proxy are built on every call, as in the other request
        // methods.
        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        // The shared loading field is replaced by a new non-cancelable dialog, and any exception
        // while showing it is swallowed, so the request still goes out.
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        JSONArray arrhotelTypeId = new JSONArray();
        JSONArray arrOldImages = new JSONArray();
        JSONArray arrNewImages = new JSONArray();
        JSONObject bodyObjToSend = new JSONObject();
        try {
            bodyObjToSend.put("id", hotelId);
            bodyObjToSend.put("homestay", homestay);
            bodyObjToSend.put("name", name);
            bodyObjToSend.put("contact", contact);
            bodyObjToSend.put("address", address);
            bodyObjToSend.put("cityId", cityId);
            bodyObjToSend.put("pincode", pincode);
            bodyObjToSend.put("description", description);
            bodyObjToSend.put("policy", policy);
            bodyObjToSend.put("checkIn", checkIn);
            bodyObjToSend.put("checkOut", checkOut);
            /*for hotel type*/
            if (homestay.equals("0")) {
                bodyObjToSend.put("stars", stars);
            }
            bodyObjToSend.put("lat", lat);
            bodyObjToSend.put("lng", lng);
            bodyObjToSend.put("micro", micro);
            bodyObjToSend.put("regular", regular);
            // The ids come from selectedHotelTypes, in the order the checked types appear in the
            // server list.
            for (HotelTypes hotelType : selectedHotelTypes) {
                arrhotelTypeId.put(hotelType.getId());
            }
            bodyObjToSend.put("hotelTypeIds", arrhotelTypeId);
            /*for old images*/
            if (!oldImage1.equals("")) {
                oldImagesArraylist.add(oldImage1);
            }
            if (!oldImage2.equals("")) {
                oldImagesArraylist.add(oldImage2);
            }
            if (!oldImage3.equals("")) {
                oldImagesArraylist.add(oldImage3);
            }
            if (!oldImage4.equals("")) {
                oldImagesArraylist.add(oldImage4);
            }
            for (String image : oldImagesArraylist) {
                arrOldImages.put(image);
            }
            bodyObjToSend.put("oldImages", arrOldImages);
            /*for new images*/
            if (!baseCode1.equals("")) {
                newImagesArraylist.add(baseCode1);
            }
            if (!baseCode2.equals("")) {
                newImagesArraylist.add(baseCode2);
            }
            if (!baseCode3.equals("")) {
                newImagesArraylist.add(baseCode3);
            }
            for (String image : newImagesArraylist) {
                arrNewImages.put(image);
            }
            bodyObjToSend.put("newImages", arrNewImages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /*for gson the data into ComplexPref*/
        propertyDetail = new GsonBuilder().create().fromJson(bodyObjToSend.toString(), PropertyDetail.class);
        ComplexPrefUtils.setPropertyDetails(propertyDetail, getActivity());
        Log.e("mainobj", bodyObjToSend.toString());
        retrofitServiceInteface.sendUpdateProperties(token, propertyDetail, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String result = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    propertyDetail.setHotelId(hotelId);
                    ComplexPrefUtils.setPropertyDetails(propertyDetail, getActivity());
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the activity finishes even when the body has no
                // parsable "message".
                getActivity().finish();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                try {
                    Log.e("error", error.toString());
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        new UnAuthorisedErrorHandler(getActivity());
                    } else {
                        new AppHelper().showErrorMessage(error, getActivity());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog = new Dialog(getActivity());
        dialog.getWindow();
        if (isChecked) {
            if (buttonView.getId() == R.id.radio1) {
                radio2.setChecked(false);
                linear_star.setVisibility(View.VISIBLE);
                homeStay = "0";
            } else {
                radio1.setChecked(false);
                linear_star.setVisibility(View.GONE);
                homeStay = "1";
            }
        }
    }

    /*
    * for get all cities with the help of Retrofit....*/
    private void getCities() {
        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        // The body is read as raw bytes and parsed with a Gson TypeToken, because the callback is
        // typed as a plain Response.
        retrofitServiceInteface.getCities(token, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    Type listType = new TypeToken<List<Cities>>() {
                    }.getType();
                    citiesArrayList = new GsonBuilder().create().fromJson(result, listType);
                    CityAdapter adapter = new CityAdapter(getActivity(), citiesArrayList);
                    citySpinner.setAdapter(adapter);
                    // Scans the whole list, so the last city whose id equals cityId wins. For
                    // example, with cityId "7" at index 4, cityPosition becomes 4.
                    for (int i = 0; i < citiesArrayList.size(); i++) {
                        if (cityId.equals(citiesArrayList.get(i).getId())) {
                            cityPosition = i;
                        }
                    }
                    Log.e("cityPosition", "" + cityPosition);
                    // The selection is set before the listener is attached, and from then on
                    // cityId follows whatever city the spinner shows.
                    citySpinner.setSelection(cityPosition);
                    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Log.e("Pos", "" + position);
                            cityId = citiesArrayList.get(position).getId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception e) {

                }
                loading.dismiss();
                getHotelTypes();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                try {
                    // getResponse() is null when no HTTP response arrived; AppHelper then shows
                    // the message.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(getActivity());
                    } else {
                        new AppHelper().showErrorMessage(error, getActivity());
                    }
                } catch (Exception e) {

                }
            }
        });
    }
    /*
  * for get all HotelTypes with the help of Retrofit....*/

    private void getHotelTypes() {
        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getHotelTypes(token, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                Type listType = new TypeToken<List<HotelTypes>>() {
                }.getType();
                hotelTypesArrayList = new GsonBuilder().create().fromJson(result, listType);
                // Nested scan: each server type is compared by id with every id in the property's
                // list. For example, 10 types and 3 property ids give 30 comparisons and up to 3
                // ticks.
                for (int i = 0; i < hotelTypesArrayList.size(); i++) {
                    for (int z = 0; z < getPropertyDetail.getHotelTypeIds().size(); z++) {
                        if (hotelTypesArrayList.get(i).getId().equals(getPropertyDetail.getHotelTypeIds().get(z).getId())) {
                            hotelTypesArrayList.get(i).setChecked(true);
                        }
                    }
                }
                // The chips are drawn from the flags just set, before the dialog list gets its
                // adapter.
                setAllDataOfHotelTypes();
                hotelTypesAdapter = new HotelTypesAdapter(getActivity(), hotelTypesArrayList);
                listHotelTypes.setAdapter(hotelTypesAdapter);
                // Touching outside the dialog does not close it, so the Submit text is the usual
                // way out and the chips get redrawn.
                alertDialog.setCanceledOnTouchOutside(false);
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                try {
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(getActivity());
                    } else {
                        new AppHelper().showErrorMessage(error, getActivity());
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Rebuilds selectedHotelTypes from the checked flags, then redraws all chips in linearMain,
     * two per row, with a trailing "Add more" chip. It depends on hotelTypesArrayList having been
     * loaded.
     */
    private void setAllDataOfHotelTypes() {
        selectedHotelTypes = new ArrayList<>();
        for (HotelTypes hotelTypes : hotelTypesArrayList) {
            if (hotelTypes.isChecked()) {
                selectedHotelTypes.add(hotelTypes);
            }
        }
        int selectedHotelTypeCount = selectedHotelTypes.size();
        linearMain.removeAllViews();
        // The loop runs one extra time for the "Add more" chip. For example, 3 selected types give
        // indices 0 to 3, laid out as rows [0,1] and [2,"Add more"].
        for (int i = 0; i < selectedHotelTypes.size() + 1; i++) {
            // two chips per row
            if (i == 0 || i % 2 == 0) {
                linearLayoutHorizontal = new LinearLayout(getActivity());
                linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutForOuter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutHorizontal.setLayoutParams(layoutForOuter);
            }
            View chip = getActivity().getLayoutInflater().inflate(R.layout.list_selected_hotel_types, null);
            tvHotelType = (TextView) chip.findViewById(R.id.tvHotelType);
            ivAdd = (ImageView) chip.findViewById(R.id.ivAdd);
            lin = (LinearLayout) chip.findViewById(R.id.lin);
            if (i == selectedHotelTypes.size()) {
                tvHotelType.setText("Add more");
                ivAdd.setVisibility(View.VISIBLE);
            } else {
                tvHotelType.setText(selectedHotelTypes.get(i).getName());
            }
            LinearLayout.LayoutParams layoutForOuterForView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutForOuterForView.setMargins(12, 12, 12, 12);
            chip.setLayoutParams(layoutForOuterForView);
            linearLayoutHorizontal.addView(chip);
            // The tag is the chip's index, which the click handler compares with the list size to
            // recognise the "Add more" chip.
            chip.setTag(i);
            // The row is detached and re-added on each pass. Since it is always the last child,
            // its place in linearMain does not change, and adding it on the first pass means a
            // single-chip row still appears.
            if (linearLayoutHorizontal.getParent() != null) {
                ((ViewGroup) linearLayoutHorizontal.getParent()).removeView(linearLayoutHorizontal);
            }
            linearMain.addView(linearLayoutHorizontal);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickOnUpdate) {
                        // The size is read at click time. Because each render replaces
                        // selectedHotelTypes, it matches the index that the "Add more" chip was
                        // tagged with in the latest render.
                        if ((int) (v.getTag()) == selectedHotelTypes.size()) {
                            alertDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Backs the dialog's ListView, one row per hotel type with a name and a checkbox. A row tap
     * flips the type's checked flag, which setAllDataOfHotelTypes reads when Submit is tapped.
     */
    public class HotelTypesAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<HotelTypes> listPojo;
        /*The 1st param is the context from our first Activity and 2nd param is the arrayList with all the data we want to use.*/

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // View holder pattern: a new row inflates and stores its holder in the tag, and a
            // recycled row reuses it, so findViewById runs once per row view.
            MyViewHolder holder = null;

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_hotel_types, null);

                holder = new MyViewHolder();

                holder.tvhotelTypes = (TextView) convertView.findViewById(R.id.tvhotelTypes);
                holder.check = (CheckBox) convertView.findViewById(R.id.check);

                convertView.setTag(holder);


            } else {
                holder = (MyViewHolder) convertView.getTag();
            }


            HotelTypes rowItem = (HotelTypes) getItem(position);

            holder.tvhotelTypes.setText(rowItem.getName());
            // The box shows the type's flag, so types the property already has show ticked.
            holder.check.setChecked(rowItem.isChecked());
            final MyViewHolder holder1 = holder;
            // The listener is set again on every bind with this bind's final position, so a
            // recycled row view toggles the item it now shows. It updates hotelTypesArrayList, the
            // same list passed to this adapter in getHotelTypes.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hotelTypesArrayList.get(position).isChecked()) {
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

        /*private view holder class*/
        class MyViewHolder {
            private TextView tvhotelTypes;
            private CheckBox check;
        }
    }

    /**
     * Offers camera, gallery or cancel, and the choice is matched by its label text. The chosen
     * intent's result comes back through onActivityResult with the matching request code.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The output location is kept in fileUri because the camera saves to it, and
                    // the result handler decodes the image from there.
                    fileUri = getOutputMediaFileUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap takenImage = BitmapFactory.decodeFile(fileUri.getPath());
                // Both sides are forced to 600 whatever the aspect ratio, so a 4000x3000 photo
                // becomes 600x600.
                Bitmap compressBitmap = Bitmap.createScaledBitmap(takenImage, 600, 600, true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                compressBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                // A quality-90 copy is written to the external storage root, named by the current
                // milliseconds; this method does not read the file again.
                File destination = new File(Environment.getExternalStorageDirectory(),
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
                // Fills slot 1, then 2, then 3. When all three are taken, the image is dropped and
                // numbersOfImage does not change.
                if (baseCode1.equals("")) {
                    frameNewImage1.setVisibility(View.VISIBLE);
                    newImage1.setImageBitmap(compressBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The upload copy is recompressed at quality 100. Base64.DEFAULT inserts line
                    // breaks into the encoded string.
                    compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode1 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode1);
                } else if (baseCode2.equals("")) {
                    frameNewImage2.setVisibility(View.VISIBLE);
                    newImage2.setImageBitmap(compressBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode2 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode2);
                } else if (baseCode3.equals("")) {
                    frameNewImage3.setVisibility(View.VISIBLE);
                    newImage3.setImageBitmap(compressBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode3 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode3);
                }
            } else {
                Toast.makeText(getActivity(), "Picture wasn't taken!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked content URI is read through the ContentResolver; an open failure is
                // only printed.
                Uri selectedImage = data.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getActivity().getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Gallery images are decoded at full size with no scaling, then compressed at
                // quality 90 for upload.
                final Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (baseCode1.equals("")) {
                    frameNewImage1.setVisibility(View.VISIBLE);
                    newImage1.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    baseCode1 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode1);
                } else if (baseCode2.equals("")) {
                    frameNewImage2.setVisibility(View.VISIBLE);
                    newImage2.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    baseCode2 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode2);
                } else if (baseCode3.equals("")) {
                    frameNewImage3.setVisibility(View.VISIBLE);
                    newImage3.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    baseCode3 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode3);
                }
            } else {
                Toast.makeText(getActivity(), "Picture wasn't taken!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Uses a "MyCameraApp" folder under the public Pictures directory and returns null when that
     * folder can't be created. Names carry a second-resolution timestamp, so two captures in the
     * same second share a name.
     */
    private static File getOutputMediaFile() {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * Reverse-geocodes to at most one result and joins its first address line and several address
     * parts with newlines. Only an IOException is caught; it shows a toast and returns null.
     */
    public String getAddress(Context ctx, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
        String fullAdd;
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            Address returnedAddress = addresses.get(0);
            StringBuilder strReturnedAddress = new StringBuilder("");
            strReturnedAddress.append(returnedAddress.getAddressLine(0));
            strReturnedAddress.append("\n" + returnedAddress.getCountryName());
            strReturnedAddress.append("\n" + returnedAddress.getCountryCode());
            strReturnedAddress.append("\n" + returnedAddress.getAdminArea());
            strReturnedAddress.append("\n" + returnedAddress.getPostalCode());
            strReturnedAddress.append("\n" + returnedAddress.getSubAdminArea());
            strReturnedAddress.append("\n" + returnedAddress.getLocality());
            strReturnedAddress.append("\n" + returnedAddress.getSubThoroughfare());
            fullAdd = strReturnedAddress.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            fullAdd = null;
        }
        return fullAdd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework does not call onCreateOptionsMenu, and the edit item that
        // turns on edit mode never appears.
        setHasOptionsMenu(true);
        /*to add item in toolbar*/
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit, menu);
    }

    /**
     * The edit item turns on edit mode: it shows the update button, makes the text fields
     * focusable by touch, sets isClickOnUpdate and returns true. Any other item returns false
     * without calling super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isClick = false;
        if (item.getItemId() == R.id.edit) {
            llUpdate.setVisibility(View.VISIBLE);
            etContactNum.setFocusableInTouchMode(true);
            etAddress.setFocusableInTouchMode(true);
            etPincode.setFocusableInTouchMode(true);
            etDescription.setFocusableInTouchMode(true);
            etHotelPolicy.setFocusableInTouchMode(true);
            check_in.setFocusableInTouchMode(true);
            etName.setFocusableInTouchMode(true);
            isClickOnUpdate = true;
            isClick = true;
        }
        return isClick;
    }

    /**
     * Fetches the property and fills every form field and state string from the response, then
     * dismisses the dialog and starts getCities. Its response sets cityId and getPropertyDetail,
     * which the next two requests depend on.
     */
    private void MygetPropertyDetail() {
        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getPropertyDetails(token, hotelId, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                getPropertyDetail = new GsonBuilder().create().fromJson(result, GetPropertyDetail.class);
                // Checking a radio fires onCheckedChanged, which sets homeStay and the star row's
                // visibility; the later block sets them again from the same value.
                if (getPropertyDetail.getHomestay().equals("0")) {
                    radio1.setChecked(true);
                    radio2.setChecked(false);
                } else {
                    radio2.setChecked(true);
                    radio1.setChecked(false);
                }
                etName.setText(getPropertyDetail.getName());
                etAddress.setText(getPropertyDetail.getAddress());
                etContactNum.setText(getPropertyDetail.getContact());
                etPincode.setText(getPropertyDetail.getPincode());
                etDescription.setText(getPropertyDetail.getDescription());
                etHotelPolicy.setText(getPropertyDetail.getPolicy());
                checkin_time.setText(getPropertyDetail.getCheckIn());
                checkout_time.setText(getPropertyDetail.getCheckOut());
                cityId = getPropertyDetail.getCityId();
                // Keeps the first five characters, for example "14:30:00" becomes "14:30",
                // matching the "HH:mm" form the pickers produce. A shorter string would throw
                // here.
                chekInn = getPropertyDetail.getCheckInTime().substring(0,5);
                chekOuttt = getPropertyDetail.getCheckOutTime().substring(0,5);
                lat = getPropertyDetail.getLat();
                longta = getPropertyDetail.getLng();
                // Only the coordinates text is shown; lat and longta are kept as strings and sent
                // back unchanged unless onResume replaces them.
                tvLatLongta.setText("( " + getPropertyDetail.getLat() + " , " + getPropertyDetail.getLng() + " )");
                if (getPropertyDetail.getMicro().equals("1")) {
                    checkMicro.setChecked(true);
                    micro = "1";
                } else {
                    checkMicro.setChecked(false);
                    micro = "0";
                }
                if (getPropertyDetail.getRegular().equals("1")) {
                    checkRegular.setChecked(true);
                    regular = "1";
                } else {
                    checkRegular.setChecked(false);
                    regular = "0";
                }
                if (getPropertyDetail.getHomestay().equals("1")) {
                    radio1.setChecked(false);
                    radio2.setChecked(true);
                    homeStay = "1";
                } else {
                    radio1.setChecked(true);
                    radio2.setChecked(false);
                    homeStay = "0";
                }
                // Only the star matching the server rating is highlighted, and the others keep
                // their layout defaults.
                if (getPropertyDetail.getHomestay().equals("0")) {
                    rate = getPropertyDetail.getStar();
                    switch (rate) {
                        case "1":
                            txt1.setTextColor(getResources().getColor(R.color.star_slected));
                            star1.setImageResource(R.drawable.ic_star_red);
                            break;
                        case "2":
                            txt2.setTextColor(getResources().getColor(R.color.star_slected));
                            star2.setImageResource(R.drawable.ic_star_red);
                            break;
                        case "3":
                            txt3.setTextColor(getResources().getColor(R.color.star_slected));
                            star3.setImageResource(R.drawable.ic_star_red);
                            break;
                        case "4":
                            txt4.setTextColor(getResources().getColor(R.color.star_slected));
                            star4.setImageResource(R.drawable.ic_star_red);
                            break;
                        case "5":
                            txt5.setTextColor(getResources().getColor(R.color.star_slected));
                            star5.setImageResource(R.drawable.ic_star_red);
                            break;
                    }
                }
                try {
                    /*for images........*/
                    if (getPropertyDetail.getImages().size() > 0) {
                        numbersOfImage=getPropertyDetail.getImages().size();
                    }

                    // Slots are read one index at a time. The first missing index throws and the
                    // catch ends the block, so with 2 images only slots 1 and 2 are filled and
                    // slots 3 and 4 stay "".
                    oldImage1 = getPropertyDetail.getImages().get(0).getImage();
                    Log.e("oldImage1", oldImage1);
                    Picasso.with(getActivity()).load(getPropertyDetail.getImages().get(0).getPath()).into(image1);
                    if (!oldImage1.equals("")) {
                        frameOld1.setVisibility(View.VISIBLE);
                        oldHotelImageTxt.setVisibility(View.VISIBLE);
                    }
                    oldImage2 = getPropertyDetail.getImages().get(1).getImage();
                    Log.e("oldImage2", oldImage2);
                    Picasso.with(getActivity()).load(getPropertyDetail.getImages().get(1).getPath()).into(image2);
                    if (!oldImage2.equals("")) {
                        frameOld2.setVisibility(View.VISIBLE);
                        oldHotelImageTxt.setVisibility(View.VISIBLE);
                    }
                    oldImage3 = getPropertyDetail.getImages().get(2).getImage();
                    Log.e("oldImage3", oldImage3);
                    Picasso.with(getActivity()).load(getPropertyDetail.getImages().get(2).getPath()).into(image3);
                    if (!oldImage3.equals("")) {
                        frameOld3.setVisibility(View.VISIBLE);
                        oldHotelImageTxt.setVisibility(View.VISIBLE);
                    }
                    oldImage4 = getPropertyDetail.getImages().get(3).getImage();
                    Log.e("oldImage4", oldImage4);
                    Picasso.with(getActivity()).load(getPropertyDetail.getImages().get(3).getPath()).into(image4);
                    if (!oldImage4.equals("")) {
                        frameOld4.setVisibility(View.VISIBLE);
                        oldHotelImageTxt.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {

                }
                loading.dismiss();
                // Cities load only after the details, because the spinner selection needs cityId
                // from this response.
                getCities();
            }

            @Override
            public void failure(RetrofitError error) {
                // Same 401 split as the other requests, with a toast before
                // UnAuthorisedErrorHandler.
                loading.dismiss();
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(getActivity());
                } else {
                    new AppHelper().showErrorMessage(error, getActivity());
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ComplexPrefUtils.getPropertyDetails(getActivity()) != null) {
            propertyDetail = ComplexPrefUtils.getPropertyDetails(getActivity());
            if (!(propertyDetail.getLat() == null) || !(propertyDetail.getLng() == null)) {
                lat = propertyDetail.getLat();
                longta = propertyDetail.getLng();
            }

        }
    }
}
