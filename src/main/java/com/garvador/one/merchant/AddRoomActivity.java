/*
 * Lets a merchant describe one room of the stored property and send it to the server. Amenities
 * are loaded on start into a checkbox list inside a dialog, and the checked ones are shown as
 * chips on the screen. The merchant can add up to three photos, from the camera or the gallery,
 * each held as a Base64 string. Tapping Next checks that the text fields are filled, builds a JSON
 * body from the fields, chips and photos, and converts it with Gson into the RoomDetail that goes
 * to the API. The checked flags on the shared amenity list tie the dialog, the chips and the
 * request together.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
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

import models.PropertyDetail;
import models.RoomDetail;
import models.RoomTypes;
import models.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AddRoomActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llNext, llUploadRoomImages, linearMain;
    private TextView titleName,tvHotelType;
    TextView tvSubmit;
    private Toolbar toolbar;
    private UserData userData;
    private String token;
    private Spinner spinnerMaxGuestAllowed;
    private ArrayAdapter<String> adapterMaxGuestAllowed;
    private PropertyDetail propertyDetail;
    private String hotelId;
    /**
     * Only selectedAminitiesTypes gets the empty list here, since a Java initializer binds to one
     * declarator; the other two stay null until a response fills them. aminitiesTypesArrayList
     * holds every amenity, and the checked flag on each item records the merchant's choice.
     * selectedAminitiesTypes is rebuilt from those flags each time the chips are redrawn.
     */
    private ArrayList<RoomTypes> roomTypesArrayList,aminitiesTypesArrayList,selectedAminitiesTypes = new ArrayList<>();
    TimePickerDialog mTimePicker;
    int hour, minute;
    private Calendar mcurrentTime;
    String myHour, myMin;
    private ProgressDialog loading;
    private String roomTypeId;
    private ImageView image1, image2, image3,cancel1,cancel2,cancel3,ivAdd;
    /**
     * Request code for the gallery pick. It is kept apart from the camera's code so that
     * onActivityResult can tell the two results apart.
     */
    int SELECT_FILE = 1;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
    /**
     * Each baseCode is one of three photo slots, and an empty string marks the slot as free.
     * totalGuestAllowed stays null until the spinner reports a selection.
     */
    private String baseCode1 = "",baseCode2 = "",baseCode3 = "",totalGuestAllowed,chekOuttt="";
    /**
     * Rebuilt on each send from the filled photo slots, in slot order.
     */
    private ArrayList<String> imagesArraylist;
    private RoomDetail roomDetail;
    /**
     * Built once in onCreate around the amenity list. It is shown again each time the "Add more"
     * chip is tapped.
     */
    private AlertDialog    alertDialog;
    ListView listAmenities;
    private CheckBox checkBreakFast;
    private EditText etRoomType,etRoomPrice,etNumOfRooms;
    /**
     * Reassigned for every chip drawn, so between redraws each holds only the last row or chip
     * that was built.
     */
    private LinearLayout linearLayoutHorizontal,lin;
    private AlertDialog.Builder alertDialogBuilder;
    private AminitiesTypesAdapter aminitiesTypesAdapter;
    /**
     * Spinner position i maps to i + 2 guests. For example, position 0 gives "2" and position 7
     * gives "9".
     */
    private String[] MAX_GUEST = {"2", "3", "4", "5", "6", "7" , "8" , "9" };
    private String chekInn;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private String lat,Longta;
    /**
     * Set just before the camera is launched and read back in onActivityResult to find the
     * captured file; kept in the saved state, as the screen may be rebuilt meanwhile.
     */
    Uri fileUri;

    /**
     * The toolbar title is set in the toolbar's own TextView, and the action bar title is left
     * empty so the two titles do not show together. The back arrow closes the screen just as the
     * back key does.
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Add Room Details");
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
     * The setup runs in a fixed order. initComponent must come first, because the spinner, the
     * click listeners and the chip container use the views it finds. The amenity dialog is
     * assembled after the request is started, but the Retrofit callback arrives later on the main
     * thread, after listAmenities and tvSubmit are assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        // The screen may be rebuilt while the camera is open; the photo's file comes back with it.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        initComponent();
        setToolBar();

        // The token read here goes with every request this screen makes.
        userData = ComplexPrefUtils.getUser(this);
        token = userData.getToken();
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        // Amenities load only when a connection is present; otherwise the user sees an alert
        // instead.
        if (isInternetPresent) {
            getAmenities();
        } else {
            cd.showAlertDialog(this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
        cd = new ConnectionDetector(this);
        // A refresh from the connection alert asks for the amenities again.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getAmenities();
            }
        });
        imagesArraylist =new ArrayList<>();
        // Every room sent from this screen is attached to the hotel id of the property saved in
        // preferences.
        propertyDetail = ComplexPrefUtils.getPropertyDetails(this);
        hotelId = propertyDetail.getHotelId();

        // The dialog wraps an inflated list layout and is never rebuilt. Later calls only swap the
        // list's adapter and show or dismiss it.
        View promptsView = LayoutInflater.from(this).inflate(R.layout.my_dialog_hotel_types_listview, null);
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Select Amenities");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialog = alertDialogBuilder.create();

        // The list and the Submit text belong to the dialog's view, not to the activity layout.
        listAmenities = (ListView) promptsView
                .findViewById(R.id.spinnerHotelTypes);
        tvSubmit = (TextView) promptsView
                .findViewById(R.id.tvSubmit);

        adapterMaxGuestAllowed = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, MAX_GUEST);
        // The adapter reads straight from MAX_GUEST, so the spinner positions line up with the
        // array indexes used in the listener below.
        spinnerMaxGuestAllowed.setAdapter(adapterMaxGuestAllowed);

            // The guest count is copied to a field on each selection, and that field is what Next
            // sends.
            spinnerMaxGuestAllowed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    totalGuestAllowed = MAX_GUEST[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        // Both buttons go to this activity's onClick, which switches on the view id.
        llNext.setOnClickListener(this);
        llUploadRoomImages.setOnClickListener(this);
    }

    /**
     * Looks up the views of the activity layout. The dialog's views are found separately in
     * onCreate.
     */
    private void initComponent() {
        llNext = (LinearLayout) findViewById(R.id.llNext);
        llUploadRoomImages = (LinearLayout) findViewById(R.id.llUploadRoomImages);
        checkBreakFast = (CheckBox) findViewById(R.id.checkBreakFast);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        cancel1 = (ImageView) findViewById(R.id.cancel1);
        cancel2 = (ImageView) findViewById(R.id.cancel2);
        cancel3 = (ImageView) findViewById(R.id.cancel3);
        spinnerMaxGuestAllowed = (Spinner) findViewById(R.id.spinnerMaxGuestAllowed);
        linearMain = (LinearLayout) findViewById(R.id.linearMain);
        etRoomType = (EditText) findViewById(R.id.etRoomType);
        etRoomPrice = (EditText) findViewById(R.id.etRoomPrice);
        etNumOfRooms = (EditText) findViewById(R.id.etNumOfRooms);

    }

    @Override
    public void onClick(View v) {
        // Next submits the room, and the upload area opens the photo source picker.
        switch (v.getId()) {
            case R.id.llNext:
                // Each of the three fields only needs to be non-empty, so a field with only spaces
                // passes. The guest count and the photos are not checked here.
                if (!etRoomPrice.getText().toString().equals("") && !etNumOfRooms.getText().toString().equals("")
                        && !etRoomType.getText().toString().equals("")) {
                    String isBreakFast;
                    // The server gets breakfast as the string "1" or "0", not as a boolean.
                    if(checkBreakFast.isChecked()){
                        isBreakFast = "1";
                    }else {
                        isBreakFast = "0";
                    }
                    sendPropertiesOfRoom(hotelId, etRoomType.getText().toString(), etNumOfRooms.getText().toString(),
                            totalGuestAllowed, etRoomPrice.getText().toString(), isBreakFast);
                }else {
                    Toast.makeText(AddRoomActivity.this,"Fill the Details",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.llUploadRoomImages:

                // The photo picker opens only when the helper reports that storage permission is
                // available.
                if (CustomFunctions.verifyStoragePermissions(this)) {
                    selectImage();
                }
                break;
        }
    }
    /**
     * Offers camera, gallery or cancel. The choice is matched by comparing label text, so the
     * strings in items and in the checks below must stay the same.
     */
    private void selectImage() {

        final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(AddRoomActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // The target file is created and remembered in fileUri before the camera
                    // starts. With EXTRA_OUTPUT the camera writes the full image to that file, and
                    // onActivityResult reads it back from there.
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // create a file to save the image
                    fileUri = getOutputMediaFileUri();

                    // set the image file name
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                } else if (items[item].equals("Choose from Library")) {
                    // The gallery result comes back under SELECT_FILE. It carries the picked
                    // image's content Uri in the result data.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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

    /**
     * Saves fileUri so that onCreate can restore it if the activity is rebuilt while the camera is
     * open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    /**
     * Both branches put the new image into the first free slot of three. The camera branch shrinks
     * the photo first, while the gallery image is encoded at its own size. A cancelled result only
     * shows a toast, with the same text for both sources.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The photo is read from the file the camera wrote and scaled to exactly 600 by
                // 600 regardless of its shape. For example, a 4000 by 3000 photo becomes 600 by
                // 600, so its proportions change.
                Bitmap takenImage = BitmapFactory.decodeFile(fileUri.getPath());
                Bitmap compressBitmap = Bitmap.createScaledBitmap(takenImage, 600, 600, true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                compressBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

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
                // Slots fill in order 1, 2, 3. With slot 1 full and slots 2 and 3 empty, the photo
                // goes to slot 2. When all three slots are full, the new photo is dropped with no
                // message.
                if (baseCode1.equals("")) {
                    image1.setImageBitmap(compressBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The stored string comes from a fresh JPEG at quality 100 of the scaled
                    // bitmap. Base64.DEFAULT wraps its output with line breaks.
                    compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode1 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    Log.e("BASE CODE", baseCode1);
                } else if (baseCode2.equals("")) {
                    image2.setImageBitmap(compressBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode2 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    Log.e("BASE CODE", baseCode2);
                } else if (baseCode3.equals("")) {
                    image3.setImageBitmap(compressBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode3 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    Log.e("BASE CODE", baseCode3);
                }
            } else {
                Toast.makeText(this, "Picture wasn't taken!", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == SELECT_FILE) {

            if (resultCode == Activity.RESULT_OK) {
                // MEDIA GALLERY
                Uri selectedImage = data.getData();
                // Opening the stream can fail, for example when the provider no longer has the
                // file. The stream is then left null, and the null check below stops the result
                // from filling a slot.
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(
                            selectedImage);
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }
                Bitmap yourSelectedImage = BitmapFactory
                        .decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (Exception e) {
                    // nothing to close when the image could not be opened
                }
                // An image that could not be opened or read fills no slot.
                if (yourSelectedImage == null) {
                    return;
                }
                // Same slot order as the camera branch, but the bitmap is encoded at the
                // resolution it was decoded at.
                if (baseCode1.equals("")) {
                    image1.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode1 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    Log.e("BASE CODE", baseCode1);
                } else if (baseCode2.equals("")) {
                    image2.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode2 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    Log.e("BASE CODE", baseCode2);
                } else if (baseCode3.equals("")) {
                    image3.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baseCode3 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    Log.e("BASE CODE", baseCode3);
                }
            } else {
                Toast.makeText(this, "Picture wasn't taken!", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Creating file uri to store image
     */
    private static Uri getOutputMediaFileUri() {
        // Wraps the file from getOutputMediaFile as a file Uri. That Uri is what the camera writes
        // to.
        return Uri.fromFile(getOutputMediaFile());
    }


    /**
     * returning image file
     */
    private static File getOutputMediaFile() {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyCameraApp");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder under the public Pictures directory is missing and cannot be made, no
            // file is returned.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // The name is precise to the second, so two captures within the same second get the same
        // file name.
        return new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
    }




    /*Load Room Types from API*/
    private void getRoomTypes() {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();

        try {
            loading = new ProgressDialog(AddRoomActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }


        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        retrofitServiceInteface.getRoomTypes(token,"1", new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    Type listType = new TypeToken<List<RoomTypes>>(){}.getType();
                    roomTypesArrayList = new GsonBuilder().create().fromJson(result, listType);
                }catch (Exception e){
                    
                }
                loading.dismiss();
                getAmenities();
            }

            @Override
            public void failure(RetrofitError error) {

                loading.dismiss();
                try {

                    // A failure without an HTTP response goes to AppHelper, which tells of the
                    // lost connection.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {

                        Toast.makeText(AddRoomActivity.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(AddRoomActivity.this);
                    } else {
                        new AppHelper().showErrorMessage(error, getApplicationContext());
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /*Load amenities from API*/
    private void getAmenities() {
        // Shows a progress dialog that cannot be cancelled, fetches the amenity list, and on
        // success attaches it to the dialog's list and draws the chips. The loading field is
        // replaced on each call, so the callback dismisses whichever dialog was created last.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();

        try {
            loading = new ProgressDialog(AddRoomActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }


        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        // The body is read as raw bytes and parsed by hand with Gson, not converted by Retrofit.
        retrofitServiceInteface.getamenities(token, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                aminitiesTypesArrayList = new ArrayList<>();
                Type listType = new TypeToken<List<RoomTypes>>(){}.getType();
                aminitiesTypesArrayList = new GsonBuilder().create().fromJson(result, listType);
                // The adapter is given the very list held in aminitiesTypesArrayList. Checking a
                // row therefore changes the same items that setAllDataOfRoomTypes reads. A
                // repeated load replaces the list, and with it any earlier checks.
                aminitiesTypesAdapter = new AminitiesTypesAdapter(AddRoomActivity.this, aminitiesTypesArrayList);
                listAmenities.setAdapter(aminitiesTypesAdapter);

                alertDialog.setCanceledOnTouchOutside(false);
                // Submit closes the dialog and redraws the chips from the current checked flags.
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            alertDialog.dismiss();
                            setAllDataOfRoomTypes();
                    }
                });
                // The chips are drawn once right away, so the "Add more" chip appears even before
                // any amenity is checked.
                setAllDataOfRoomTypes();
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {

                // A 401 shows a toast and hands the screen to UnAuthorisedErrorHandler. Every
                // other failure goes to AppHelper, and any exception thrown while reporting is
                // swallowed.
                loading.dismiss();
                try {

                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {

                        Toast.makeText(AddRoomActivity.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(AddRoomActivity.this);
                    } else {
                        new AppHelper().showErrorMessage(error, getApplicationContext());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Collects the checked amenities into selectedAminitiesTypes, then redraws the chip area from
     * nothing. It draws one chip per selected amenity, followed by a final "Add more" chip that
     * opens the amenity dialog.
     */
    private void setAllDataOfRoomTypes() {
        Log.e("avyo","Avyoo");
        selectedAminitiesTypes = new ArrayList<>();
        for(RoomTypes amenity: aminitiesTypesArrayList){
            if(amenity.isChecked()){
                selectedAminitiesTypes.add(amenity);
            }
        }
        Log.e("Size",""+selectedAminitiesTypes.size());
        // Old rows are removed first, so a redraw never leaves stale chips behind.
        linearMain.removeAllViews();
        // two chips per row, plus a trailing "Add more" chip
        for(int i=0;i<selectedAminitiesTypes.size()+1;i++){
            // A new row starts at each even index, which gives two chips per row. For example,
            // with 3 selected amenities i runs from 0 to 3: row one holds chips 0 and 1, and row
            // two holds chip 2 and the "Add more" chip.
            if (i == 0 || i % 2 == 0){
               linearLayoutHorizontal = new LinearLayout(this);
                linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutForOuter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutHorizontal.setLayoutParams(layoutForOuter);
            }
            View chip = (getLayoutInflater()).inflate(R.layout.list_selected_hotel_types, null);
            tvHotelType= (TextView) chip.findViewById(R.id.tvHotelType);
            ivAdd= (ImageView) chip.findViewById(R.id.ivAdd);
            lin = (LinearLayout) chip.findViewById(R.id.lin);

            // The index one past the last amenity is always the "Add more" chip, and only that
            // chip shows the plus icon.
            if(i==selectedAminitiesTypes.size()){
                tvHotelType.setText("Add more");
                ivAdd.setVisibility(View.VISIBLE);
            }else {
                tvHotelType.setText(selectedAminitiesTypes.get(i).getName());
            }
            LinearLayout.LayoutParams layoutForOuterForView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 12 is not scaled by screen density.
            layoutForOuterForView.setMargins(12, 12, 12, 12);
            chip.setLayoutParams(layoutForOuterForView);

            linearLayoutHorizontal.addView(chip);
            // The tag holds the chip's index, and the click listener compares it with the
            // selection count.
            chip.setTag(i);

            // The current row is detached and added again on every pass, so it ends up in
            // linearMain once, at the bottom, even after its second chip is added.
            if (linearLayoutHorizontal.getParent() != null) {
                ((ViewGroup)linearLayoutHorizontal.getParent()).removeView(linearLayoutHorizontal);
            }
            linearMain.addView(linearLayoutHorizontal);
            Log.e("sdfge","sdfe");

            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("pos",""+v.getTag());
                    Log.e("pos111",""+selectedAminitiesTypes.size());
                    // The listener reads the field when clicked, so it compares against the size
                    // of the latest selection. Only the last chip reacts, and tapping an amenity
                    // chip does nothing.
                    if((Integer) v.getTag()==selectedAminitiesTypes.size()){
                        Log.e("MySize","MySize");
                        alertDialog.show();
                    }
                }
            });
        }

    }
    /*Send room details, amenities and images to server*/
    private void sendPropertiesOfRoom(String hotelId, String roomTypeName, String count, String maxGuest, String price, String breakfast) {
        // Each send fills the list anew, so one sent before does not repeat its images.
        imagesArraylist.clear();
        // Builds the request body as JSON in this order: fields, amenity ids, then images. It then
        // posts the result as a RoomDetail with the user's token.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();

        try {
            // The progress dialog cannot be cancelled and is dismissed in both callbacks.
            loading = new ProgressDialog(AddRoomActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }

        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        JSONArray arrAminitiesId = new JSONArray();
        JSONArray arrImages =new JSONArray();
        JSONObject bodyObjToSend = new JSONObject();

        try {
            bodyObjToSend.put("hotelId", hotelId);
            bodyObjToSend.put("name", roomTypeName);
            bodyObjToSend.put("count", count);
            bodyObjToSend.put("maxGuest", maxGuest);
            bodyObjToSend.put("price", price);
            bodyObjToSend.put("breakfast", breakfast);
            // Ids are sent in the order the amenities were checked in the list, not the order they
            // were clicked. If amenities never loaded, the array is sent empty.
            for(RoomTypes amenity: selectedAminitiesTypes){
                arrAminitiesId.put(amenity.getId());
            }
            bodyObjToSend.put("amenityIds", arrAminitiesId);

            // Empty slots are skipped, so a gap does not leave a hole. For example, with slots 1
            // and 3 filled, images holds [slot 1, slot 3]. If maxGuest is still null, org.json's
            // put removes that key rather than storing a null.
            if (!baseCode1.equals("")) {
                imagesArraylist.add(baseCode1);
            }
            if (!baseCode2.equals("")) {
                imagesArraylist.add(baseCode2);
            }
            if (!baseCode3.equals("")) {
                imagesArraylist.add(baseCode3);
            }
            for(String image: imagesArraylist){
                arrImages.put(image);
            }
            bodyObjToSend.put("images", arrImages);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        //convert the json body to a RoomDetail object
        roomDetail = new GsonBuilder().create().fromJson(bodyObjToSend.toString(), RoomDetail.class);
        Log.e("mainobj",bodyObjToSend.toString());
        // The RoomDetail built just above is filled by Gson, which matches the JSON keys to its
        // field names and drops any key with no matching field.
        retrofitServiceInteface.sendRooms(token, roomDetail, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String result = new String(((TypedByteArray) response.getBody()).getBytes());
              try {
                  // The success body must carry a "message" string. Without one, the JSONException
                  // skips both the toast and the move to NavigationActivity.
                  JSONObject jobj = new JSONObject(result);
                  String message = jobj.getString("message");
                  Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                  Intent it=new Intent(AddRoomActivity.this,NavigationActivity.class);
                  startActivity(it);
              }catch (JSONException e){
                  e.printStackTrace();
              }
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike the amenity load, a 401 here shows no toast before
                // UnAuthorisedErrorHandler runs.
                loading.dismiss();
                try {
                    // The error body, when there is a response, is logged before the status check.
                    if (error.getResponse() != null) {
                        Log.e("Error",new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                    }
                    Log.e("error", error.toString());

                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        new UnAuthorisedErrorHandler(AddRoomActivity.this);
                    } else {
                        new AppHelper().showErrorMessage(error, getApplicationContext());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each row shows one amenity with a checkbox, and the checked state lives in the RoomTypes
     * item itself. The click handlers change aminitiesTypesArrayList by position, which is the
     * same list the adapter was given in getAmenities.
     */
    public class AminitiesTypesAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RoomTypes> listPojo;

        public AminitiesTypesAdapter(Context context, ArrayList<RoomTypes> listPojo) {
            this.context = context;
            this.listPojo = listPojo;
        }


        @Override
        public int getCount() {

            // Counts the list passed in, which is the one Gson produced from the amenity response.
            return listPojo.size();
        }

        @Override
        public Object getItem(int position) {
            return listPojo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used as the id.
            return position;
        }

        /**
         * Caches a row's text and checkbox in the row's tag, so a recycled row skips findViewById.
         */
        class MyViewHolder {
            private TextView tvhotelTypes;
            private CheckBox check;
        }

        /**
         * Binds the row's name and checked state, then sets click handlers bound to this position.
         * Recycled rows get new handlers each time, so a handler never changes a row's old item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;

            // A new row is inflated only when there is no view to recycle.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.list_hotel_types, null);
                mViewHolder = new MyViewHolder();
                mViewHolder.tvhotelTypes = (TextView) convertView
                        .findViewById(R.id.tvhotelTypes);
                mViewHolder.check = (CheckBox) convertView
                        .findViewById(R.id.check);


                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();

            }
            RoomTypes rowItem = (RoomTypes) getItem(position);
            mViewHolder.tvhotelTypes.setText(rowItem.getName());
            // The checkbox is set from the model on every bind, so a recycled row never keeps the
            // state of the item it showed before.
            mViewHolder.check.setChecked(rowItem.isChecked());

            final MyViewHolder finalMViewHolder = mViewHolder;
            // Tapping anywhere on the row flips the item's flag and the checkbox together, keeping
            // the two in step.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!aminitiesTypesArrayList.get(position).isChecked()) {
                        aminitiesTypesArrayList.get(position).setChecked(true);
                        Log.e("get", aminitiesTypesArrayList.get(position).getName());
                        finalMViewHolder.check.setChecked(true);
                    }else {
                        aminitiesTypesArrayList.get(position).setChecked(false);
                        Log.e("getNot", aminitiesTypesArrayList.get(position).getName());
                        finalMViewHolder.check.setChecked(false);
                    }
                }
            });
            // The checkbox gets the same toggle, so tapping the box itself and tapping the row act
            // alike.
            mViewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!aminitiesTypesArrayList.get(position).isChecked()) {
                        aminitiesTypesArrayList.get(position).setChecked(true);
                        Log.e("get", aminitiesTypesArrayList.get(position).getName());
                        finalMViewHolder.check.setChecked(true);
                    }else {
                        aminitiesTypesArrayList.get(position).setChecked(false);
                        Log.e("getNot", aminitiesTypesArrayList.get(position).getName());
                        finalMViewHolder.check.setChecked(false);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Back closes this screen directly, just like the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }


}
