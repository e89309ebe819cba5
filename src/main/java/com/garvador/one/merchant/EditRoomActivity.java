/*
 * Loads one room's stored details from the server, shows them for editing, and sends the edited
 * room back as a single request. onCreate reads the user token and the selected room and hotel ids
 * from preferences. When a connection is present, MygetRoomDetail fills the form and the old
 * images, then chains getAmenities, which marks the room's amenities in the full list and draws
 * them as chips. After the menu's edit item is chosen, the user can remove old images and add new
 * ones from the camera or gallery into three base64 slots; numbersOfImage counts both kinds and
 * blocks adding once it reaches three. The update button gathers the fields, kept old images, new
 * images and selected amenity ids into sendPropertiesOfRoomForEdit.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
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

import models.GetRoomDetail;
import models.PropertyListArray;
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

public class EditRoomActivity extends AppCompatActivity implements View.OnClickListener  {
    private Toolbar toolbar;
    private TextView titleName;
    private String token;
    private ProgressDialog loading;
    private String roomId,hotelId;
    private RoomDetail roomDetail;
    private PropertyListArray propertyListArray;
    /**
     * File Uri the camera app writes the full photo to; set in selectImage, read in
     * onActivityResult, and carried through onSaveInstanceState so a recreated screen can still
     * find the photo.
     */
    Uri fileUri;
    /**
     * Request codes that onActivityResult uses to tell a camera result (1034) from a gallery pick
     * (SELECT_FILE, 1).
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
    int SELECT_FILE = 1;
    private UserData userData;
    private GetRoomDetail getRoomDetails;
    /**
     * Full amenity list from the server; its checked flags are changed directly by row clicks in
     * AminitiesTypesAdapter, which holds the same list object.
     */
    private ArrayList<RoomTypes> aminitiesTypesArrayList;
    private AminitiesTypesAdapter aminitiesTypesAdapter;
    /**
     * Amenities shown as chips and sent as amenityIds; first a copy of the room's own amenities,
     * later rebuilt from the checked flags of aminitiesTypesArrayList.
     */
    private ArrayList<RoomTypes> selectedAminitiesTypes;
    private AlertDialog alertDialog;
    private TextView tvHotelType;
    private ImageView ivAdd;
    private LinearLayout lin;
    private LinearLayout linearMain,linearLayoutHorizontal,llUpdate,llUploadRoomImages;
    private AlertDialog.Builder alertDialogBuilder;
    ListView listAmenities;
    TextView tvSubmit;
    TimePickerDialog mTimePicker;
    private Calendar mcurrentTime;
    int hour;
    int minute;
    String myHour;
    String myMin;
    private ImageView image1,image2,image3,image4,cancel1,cancel2,cancel3,cancel4;
    private FrameLayout frameOld1,frameOld2,frameOld3,frameOld4;
    private FrameLayout frameNewImage1,frameNewImage2,frameNewImage3;
    private TextView oldHotelImageTxt;
    private Spinner spinnerMaxGuestAllowed;
    private ArrayAdapter<String> adapterMaxGuestAllowed;
    private ImageView newImage1,newImage2,newImage3,newCancel1,newCancel2,newCancel3;
    private EditText etRoomType,etNumOfRooms,etRoomPrice;
    /**
     * Scratch lists rebuilt from the image slots on every send.
     */
    private ArrayList<String> oldImagesArraylist;
    private ArrayList<String> newImagesArraylist;
    /**
     * Server values of the room's existing images, one per slot; an empty string marks a slot that
     * was never filled or was removed, and only non-empty ones are sent as oldImages.
     */
    private String oldImage1 = "";
    private String oldImage2 = "";
    private String oldImage3 = "";
    private String oldImage4 = "";
    /**
     * Base64 JPEG text of up to three newly added images; an empty string marks a free slot, and
     * new images always go into the first free one in order 1, 2, 3.
     */
    private String baseCode1 = "";
    private String baseCode2 = "";
    private String baseCode3= "";
    /**
     * Choices for the guest spinner; position 0 is "2", so position p means p + 2 guests.
     */
    private String[] MAX_GUEST = {"2","3","4","5","6","7","8","9"};
    private CheckBox checkBreakFast;
    /**
     * Set only by the spinner's selection listener, so it stays null until that listener has run
     * at least once.
     */
    private String totalGuestAllowed;
    private String lat;
    private String Longta = "";
    /**
     * Turns true only when the edit menu item is chosen and never back; every image add and remove
     * click is ignored while it is false.
     */
    private boolean isClickOnUpdate=false;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Count of images on screen, old and new together; adding is allowed while it is below 3.
     * Example: a room loaded with two old images starts at 2, one new image takes it to 3, and
     * removing any image brings it back to 2.
     */
    private int numbersOfImage=0;
    /**
     * Puts the custom title text into the toolbar's TextView and blanks the ActionBar title so
     * only that text shows; the navigation arrow closes the screen.
     */
    private void setToolBar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Edit Room Details");
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null)
            mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("");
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
        // The order matters: views are bound before the toolbar and listeners use them, and the
        // token and room id are read before MygetRoomDetail sends them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_room);
        // The screen may be rebuilt while the camera is open; the photo's file comes back with it.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        initComponent();
        setToolBar();

        userData = ComplexPrefUtils.getUser(this);
        token = userData.getToken();
        // Created here once and only cleared afterwards, so sendPropertiesOfRoomForEdit can always
        // call clear on them.
        newImagesArraylist = new ArrayList<>();
        oldImagesArraylist = new ArrayList<>();

        propertyListArray = ComplexPrefUtils.getPropertyList(this);
        roomId = propertyListArray.getSelectedRoomId();
        hotelId = propertyListArray.getSelectedHotelId();
        Log.e("roomId",roomId);
        // The amenity dialog is built once; its list and submit button get their adapter and
        // listener later in getAmenities, after the amenity list arrives.
        LayoutInflater li = LayoutInflater.from(EditRoomActivity.this);
        View promptsView = li.inflate(R.layout.my_dialog_hotel_types_listview, null);
        alertDialogBuilder = new AlertDialog.Builder(EditRoomActivity.this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Select Amenities");
        alertDialog = alertDialogBuilder.create();
        listAmenities = (ListView)promptsView.findViewById(R.id.spinnerHotelTypes);
        tvSubmit = (TextView)promptsView.findViewById(R.id.tvSubmit);

        cd = new ConnectionDetector(EditRoomActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        // Room details are requested only when the detector reports a connection; otherwise its
        // alert is shown and the form stays empty.
        if (isInternetPresent) {
            MygetRoomDetail();
        } else {
            cd.showAlertDialog(EditRoomActivity.this, "Internet Connection", "You don't have internet connection.", true);
        }
        // A second detector replaces the first; the listener registered on it reloads the room
        // details when it reports a click.
        cd = new ConnectionDetector(EditRoomActivity.this);
        cd.setOnItemClickListener( new ConnectionDetector.MyClickListener() {

            @Override
            public void onItemClick(String refresh) {
                MygetRoomDetail();
            }

        });

        adapterMaxGuestAllowed = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MAX_GUEST);
        spinnerMaxGuestAllowed.setAdapter(adapterMaxGuestAllowed);
        spinnerMaxGuestAllowed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes MAX_GUEST directly, so the stored value is the
                // guest count as a string from "2" to "9".
                totalGuestAllowed = MAX_GUEST[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Every one of these clicks is handled by the switch in onClick(View).
        llUpdate.setOnClickListener(this);
        llUploadRoomImages.setOnClickListener(this);
        cancel1.setOnClickListener(this);
        cancel2.setOnClickListener(this);
        cancel3.setOnClickListener(this);
        cancel4.setOnClickListener(this);
        newCancel1.setOnClickListener(this);
        newCancel2.setOnClickListener(this);
        newCancel3.setOnClickListener(this);

    }
    /**
     * Binds every view this screen uses; must run before anything touches those fields.
     */
    private void initComponent()
    {
        llUpdate = (LinearLayout)findViewById(R.id.llUpdate);
        llUploadRoomImages = (LinearLayout)findViewById(R.id.llUploadRoomImages);

        checkBreakFast = (CheckBox)findViewById(R.id.checkBreakFast);
        image1 = (ImageView)findViewById(R.id.image1);
        image2 = (ImageView)findViewById(R.id.image2);
        image3 = (ImageView)findViewById(R.id.image3);
        image4 = (ImageView)findViewById(R.id.image4);
        cancel1 = (ImageView)findViewById(R.id.cancel1);
        cancel2 = (ImageView)findViewById(R.id.cancel2);
        cancel3 = (ImageView)findViewById(R.id.cancel3);
        cancel4 = (ImageView)findViewById(R.id.cancel4);
        spinnerMaxGuestAllowed = (Spinner)findViewById(R.id.spinnerMaxGuestAllowed);
        linearMain =  (LinearLayout)findViewById(R.id.linearMain);
        etRoomType = (EditText)findViewById(R.id.etRoomType);
        etRoomPrice = (EditText)findViewById(R.id.etRoomPrice);
        etNumOfRooms = (EditText)findViewById(R.id.etNumOfRooms);
        newImage1 = (ImageView)findViewById(R.id.newImage1);
        newImage2 = (ImageView)findViewById(R.id.newImage2);
        newImage3 = (ImageView)findViewById(R.id.newImage3);
        newCancel1 = (ImageView)findViewById(R.id.newCancel1);
        newCancel2 = (ImageView)findViewById(R.id.newCancel2);
        newCancel3 = (ImageView)findViewById(R.id.newCancel3);

        frameOld1 = (FrameLayout)findViewById(R.id.frameOld1);
        frameOld2 = (FrameLayout)findViewById(R.id.frameOld2);
        frameOld3 = (FrameLayout)findViewById(R.id.frameOld3);
        frameOld4 = (FrameLayout)findViewById(R.id.frameOld4);
        frameNewImage1 = (FrameLayout)findViewById(R.id.frameNewImage1);
        frameNewImage2 = (FrameLayout)findViewById(R.id.frameNewImage2);
        frameNewImage3 = (FrameLayout)findViewById(R.id.frameNewImage3);

        oldHotelImageTxt = (TextView)findViewById(R.id.oldHotelImageTxt);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.llUploadRoomImages:
                if(isClickOnUpdate) {
                    // A click while three images are shown only gives a toast; below three, the
                    // picker opens only when the storage permission helper returns true.
                    if (numbersOfImage < 3) {

                        boolean hasPermission = CustomFunctions.verifyStoragePermissions(this);
                        if (hasPermission) {
                            selectImage();
                        }
                    } else {
                        Toast.makeText(EditRoomActivity.this, "You Can Upload Max Three Images", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.cancel1:
                if(isClickOnUpdate) {
                    // Removing an old image lowers the count, restores the placeholder, and
                    // empties oldImage1 so sendPropertiesOfRoomForEdit leaves it out of oldImages.
                    numbersOfImage--;
                    image1.setImageResource(R.drawable.bg_img);
                    oldImage1 = "";
                    frameOld1.setVisibility(View.GONE);
                    // The old-images heading is hidden once oldImage1, oldImage2 and oldImage3 are
                    // all empty.
                    if (oldImage1.equals("") && oldImage2.equals("") && oldImage3.equals("")) {
                        oldHotelImageTxt.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.cancel2:
                if(isClickOnUpdate) {
                    numbersOfImage--;
                    image2.setImageResource(R.drawable.bg_img);
                    oldImage2 = "";
                    frameOld2.setVisibility(View.GONE);
                    if (oldImage1.equals("") && oldImage2.equals("") && oldImage3.equals("")) {
                        oldHotelImageTxt.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.cancel3:
                if(isClickOnUpdate) {
                    numbersOfImage--;
                    image3.setImageResource(R.drawable.bg_img);
                    oldImage3 = "";
                    frameOld3.setVisibility(View.GONE);
                    if (oldImage1.equals("") && oldImage2.equals("") && oldImage3.equals("")) {
                        oldHotelImageTxt.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.cancel4:
                if(isClickOnUpdate) {
                    numbersOfImage--;
                    image4.setImageResource(R.drawable.bg_img);
                    oldImage4 = "";
                    frameOld4.setVisibility(View.GONE);
                    if (oldImage1.equals("") && oldImage2.equals("") && oldImage3.equals("")) {
                        oldHotelImageTxt.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.newCancel1:
                if(isClickOnUpdate) {
                    // Emptying baseCode1 frees slot 1, so the next added image goes there first.
                    // Example: with slots 1 and 2 full, cancelling slot 1 makes the next pick land
                    // in slot 1, not slot 3.
                    numbersOfImage--;
                    newImage1.setImageResource(R.drawable.bg_img);
                    baseCode1 = "";
                    frameNewImage1.setVisibility(View.GONE);
                }
                break;
            case R.id.newCancel2:
                if(isClickOnUpdate) {
                    numbersOfImage--;
                    newImage2.setImageResource(R.drawable.bg_img);
                    baseCode2 = "";
                    frameNewImage2.setVisibility(View.GONE);
                }
                break;
            case R.id.newCancel3:
                if(isClickOnUpdate) {
                    numbersOfImage--;
                    newImage3.setImageResource(R.drawable.bg_img);
                    baseCode3 = "";
                    frameNewImage3.setVisibility(View.GONE);
                }
                break;
            case R.id.llUpdate:

                // Price and number of rooms must be non-empty; the room type text and the guest
                // value are sent whatever they hold.
                if(!etRoomPrice.getText().toString().equals("") && !etNumOfRooms.getText().toString().equals(""))
                {
                    // Breakfast goes to the server as the string "1" when checked and "0" when
                    // not.
                    String isBreakFast = "";
                    if(checkBreakFast.isChecked())
                    {
                        isBreakFast = "1";

                    }else
                    {
                        isBreakFast = "0";
                    }

                    sendPropertiesOfRoomForEdit(hotelId,etRoomType.getText().toString(),etNumOfRooms.getText().toString(),totalGuestAllowed,etRoomPrice.getText().toString(),isBreakFast);

                }else
                {
                    Toast.makeText(EditRoomActivity.this,"Fill the Details",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Offers camera, gallery or cancel. For the camera, a fresh file Uri is passed as EXTRA_OUTPUT
     * so the full photo is written there and read back from fileUri; the gallery pick goes through
     * a chooser and returns a content Uri in the result intent.
     */
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(EditRoomActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fileUri = getOutputMediaFileUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                    // start the image capture Intent
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
        outState.putParcelable("fileUri", fileUri);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // The camera wrote into fileUri, so the photo is read from that path rather than
                // from the result intent.
                Bitmap takenImage = BitmapFactory.decodeFile(fileUri.getPath());
                // Scaled to exactly 600 by 600 pixels whatever the photo's aspect ratio, so the
                // stored and sent image may be stretched.
                takenImage = Bitmap.createScaledBitmap(takenImage,600, 600, true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                takenImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                // A JPEG copy at quality 90 is saved to the external storage root, named by the
                // current time in milliseconds; a write failure is only printed and the photo is
                // still used below.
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
                // The photo fills the first empty slot, is re-encoded at quality 100 as base64 for
                // sending, and raises the count. If all three slots are full, it fills none and
                // the count stays.
                if (baseCode1.equals("")) {
                    frameNewImage1.setVisibility(View.VISIBLE);
                    newImage1.setImageBitmap(takenImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    takenImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    baseCode1 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode1);
                } else if (baseCode2.equals("")) {

                    frameNewImage2.setVisibility(View.VISIBLE);
                    newImage2.setImageBitmap(takenImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    takenImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    baseCode2 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode2);
                } else if (baseCode3.equals("")) {
                    frameNewImage3.setVisibility(View.VISIBLE);
                    newImage3.setImageBitmap(takenImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    takenImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    baseCode3 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode3);
                }
            } else {
                /*
                 * if user cancelled the camera
                 */
                Toast.makeText(this, "Picture wasn't taken!", Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == SELECT_FILE) {
            if (resultCode == RESULT_OK) {

                // The gallery result carries a content Uri, opened through the content resolver;
                // unlike the camera photo, this image is decoded at full size with no scaling.
                Uri selectedImage = data.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                final Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (Exception e) {
                    // nothing to close when the image could not be opened
                }
                // An image that could not be opened or read fills no slot.
                if (yourSelectedImage == null) {
                    return;
                }
                // Same slot order as for the camera: the first empty baseCode slot gets the image,
                // its base64 text and one more on the count.
                if (baseCode1.equals("")) {
                    frameNewImage1.setVisibility(View.VISIBLE);
                    newImage1.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    baseCode1 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode1);
                } else if (baseCode2.equals("")) {

                    frameNewImage2.setVisibility(View.VISIBLE);
                    newImage2.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    baseCode2 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode2);
                } else if (baseCode3.equals("")) {
                   frameNewImage3.setVisibility(View.VISIBLE);
                    newImage3.setImageBitmap(yourSelectedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    baseCode3 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    numbersOfImage++;
                    Log.e("BASE CODE", baseCode3);
                }
            } else {
                /*
                 * if user cancelled the image picker
                 */
                Toast.makeText(this, "Picture wasn't taken!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * ------------ Helper Methods ----------------------
     *
     * */
    /**
     * Creating file uri to store image
     */
    private static Uri getOutputMediaFileUri() {
        // Wraps the new file as a file-scheme Uri for the camera intent.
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
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
    }
    /**
     * Called only from the success path of MygetRoomDetail, after the earlier progress dialog is
     * dismissed, because marking needs getRoomDetails to hold the room's amenities.
     */
    private void getAmenities()
    {
        //Defining retrofit api service
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(EditRoomActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }

        //Creating an object of our api interface
        RetrofitServiceInteface api = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + api);
        api.getamenities(token,new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status",new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                aminitiesTypesArrayList = new ArrayList<RoomTypes>();
                Type listType = new TypeToken<List<RoomTypes>>() {
                }.getType();
                // Gson replaces the list made just above with one parsed from the JSON array in
                // the response.
                aminitiesTypesArrayList = new GsonBuilder().create().fromJson(result, listType);

                // mark the amenities the room already has
                for(int i=0;i<aminitiesTypesArrayList.size();i++)
                {

                    // Each server amenity is checked when its id equals the id of any amenity the
                    // room already has; ids are compared with equals, so they must match as values
                    // of the same type.
                    for(int z=0;z<getRoomDetails.getAminities().size();z++)
                    {

                        if(aminitiesTypesArrayList.get(i).getId().equals(getRoomDetails.getAminities().get(z).getId()))
                        {
                            aminitiesTypesArrayList.get(i).setChecked(true);
                        }
                    }
                }

                // The adapter gets the same list object, so row clicks change the flags that
                // setAllDataOfRoomTypes reads.
                aminitiesTypesAdapter = new AminitiesTypesAdapter(EditRoomActivity.this,aminitiesTypesArrayList);
                listAmenities.setAdapter(aminitiesTypesAdapter);
                // The first call draws chips for the pre-checked amenities. It also rebuilds
                // selectedAminitiesTypes, which sendPropertiesOfRoomForEdit iterates when building
                // the request.
                setAllDataOfRoomTypes();

                alertDialog.setCanceledOnTouchOutside(false);
                // Dialog clicks change the flags at once, but the chips and selectedAminitiesTypes
                // follow them only when submit is pressed and the chips are redrawn.
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        setAllDataOfRoomTypes();
                    }
                });
                loading.dismiss();
            }
            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                //If any error occured displaying the error as toast
                try {
                    // A failure with no HTTP response goes to AppHelper, which tells of the lost
                    // connection.
                    if(error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(EditRoomActivity.this,"UnAuthorized User",Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(EditRoomActivity.this);
                    }else{
                        new AppHelper().showErrorMessage(error, getApplicationContext());
                    }

                } catch (Exception exp) {
                }
            }
        });
    }
    /**
     * Needs aminitiesTypesArrayList to be loaded, since it rebuilds selectedAminitiesTypes from
     * the checked flags before drawing the chips.
     */
    private void setAllDataOfRoomTypes()
    {
        Log.e("avyo", "Avyoo");
        selectedAminitiesTypes = new ArrayList<>();
        for(RoomTypes roomTypes :aminitiesTypesArrayList)
        {
            if(roomTypes.isChecked())
            {
                selectedAminitiesTypes.add(roomTypes);
            }
        }
        Log.e("Size",selectedAminitiesTypes.size() + "");

        // All earlier rows are removed first, so each call redraws the chips from scratch.
        linearMain.removeAllViews();
        // two chips per row, plus a trailing "Add more" chip
        for (int i = 0; i < selectedAminitiesTypes.size()+1; i++) {
            // A new row starts at each even index. Example: three selected amenities run i from 0
            // to 3; row one holds chips 0 and 1, row two holds chip 2 and the "Add more" chip at i
            // = 3.
            if (i == 0 || (i % 2) == 0) {
                linearLayoutHorizontal = new LinearLayout(this);
                linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutForOuter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutHorizontal.setLayoutParams(layoutForOuter);
            }
            View chip = getLayoutInflater().inflate(R.layout.list_selected_hotel_types, null);

            tvHotelType = (TextView) chip.findViewById(R.id.tvHotelType);
            ivAdd = (ImageView) chip.findViewById(R.id.ivAdd);
            lin = (LinearLayout)chip.findViewById(R.id.lin);


            // The extra iteration at i equal to the size draws the "Add more" chip with its plus
            // icon.
            if (i == selectedAminitiesTypes.size()) {
                tvHotelType.setText("Add more");
                ivAdd.setVisibility(View.VISIBLE);
            } else {
                tvHotelType.setText(selectedAminitiesTypes.get(i).getName());
            }

            LinearLayout.LayoutParams layoutForOuterForView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 12 on each side of every chip.
            layoutForOuterForView.setMargins(12, 12, 12, 12);
            chip.setLayoutParams(layoutForOuterForView);
            linearLayoutHorizontal.addView(chip);
            // The tag holds the chip's index so the click handler can recognise the "Add more"
            // chip.
            chip.setTag(i);
            // The same row is added again for its second chip; Android forbids adding a view that
            // already has a parent, so it is detached first and re-added at the end.
            if (linearLayoutHorizontal.getParent() != null) {
                ((ViewGroup) linearLayoutHorizontal.getParent()).removeView(linearLayoutHorizontal);
            }
            linearMain.addView(linearLayoutHorizontal);
            Log.e("sdfge","sdfe");


            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("pos", v.getTag() + "");
                    Log.e("pos111", selectedAminitiesTypes.size() + "");
                    // Only the "Add more" chip, whose tag equals the current size, opens the
                    // amenity dialog; amenity chips do nothing on click.
                    if ((Integer) v.getTag() == selectedAminitiesTypes.size()) {
                        Log.e("MySize", "MySize");
                        alertDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Builds the request as a JSONObject, then parses its text with Gson into a RoomDetail, so
     * only keys that match RoomDetail's fields reach the server.
     */
    private void sendPropertiesOfRoomForEdit(String hotelId,String roomTypeName,String count,String maxGuest,String price,String breakfast)
    {
        // Each send fills the lists anew, so one sent before does not repeat its images.
        oldImagesArraylist.clear();
        newImagesArraylist.clear();
        //Defining retrofit api service
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        // A new progress dialog is stored in loading and closed by either callback.
        try {
            loading = new ProgressDialog(EditRoomActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }

        //Creating an object of our api interface
        RetrofitServiceInteface api = adapter.create(RetrofitServiceInteface.class);

        JSONArray arrAminitiesId = new JSONArray();
        JSONArray arrOldImages = new JSONArray();
        JSONArray arrNewImages = new JSONArray();

        JSONObject bodyObjToSend = new JSONObject();
        try {
            bodyObjToSend.put("id",roomId);
            bodyObjToSend.put("hotelId",hotelId);
            bodyObjToSend.put("name",roomTypeName);
            bodyObjToSend.put("count",count);
            // JSONObject.put with a null value removes the key, so if totalGuestAllowed is still
            // null the request has no maxGuest.
            bodyObjToSend.put("maxGuest",maxGuest);
            bodyObjToSend.put("price",price);
            bodyObjToSend.put("breakfast",breakfast);
            // amenityIds comes from selectedAminitiesTypes, which is the chip state last drawn by
            // setAllDataOfRoomTypes, not the unsaved checks in the dialog (before the amenity list
            // has come, the room's own amenities).
            for (RoomTypes amenity : selectedAminitiesTypes) {
                arrAminitiesId.put(amenity.getId());
            }
            bodyObjToSend.put("amenityIds",arrAminitiesId);

            // Kept old images are sent in slot order with empty slots left out. Example: after
            // removing image 1 from a room with three images, oldImages is [oldImage2, oldImage3].
            if(!oldImage1.equals(""))
            {
                oldImagesArraylist.add(oldImage1);
            }
            if(!oldImage2.equals("")) {
                oldImagesArraylist.add(oldImage2);
            }
            if(!oldImage3.equals("")) {
                oldImagesArraylist.add(oldImage3);
            }
            if(!oldImage4.equals("")) {
                oldImagesArraylist.add(oldImage4);
            }
            for (String image : oldImagesArraylist) {
                arrOldImages.put(image);
            }
            bodyObjToSend.put("oldImages",arrOldImages);

            // New images are sent as their base64 texts in slot order, leaving out empty slots.
            if(!baseCode1.equals(""))
            {
                newImagesArraylist.add(baseCode1);
            }
            if(!baseCode2.equals("")) {
                newImagesArraylist.add(baseCode2);
            }
            if(!baseCode3.equals("")) {
                newImagesArraylist.add(baseCode3);
            }
            for (String image : newImagesArraylist) {
                arrNewImages.put(image);
            }
            bodyObjToSend.put("newImages",arrNewImages);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is parsed into RoomDetail, and that object is what the API call sends.
        roomDetail = new GsonBuilder().create().fromJson(bodyObjToSend.toString(),RoomDetail.class);
        Log.e("mainobj",bodyObjToSend.toString());

        api.sendEditRooms(token,roomDetail,new Callback<Response>() {
            @Override
            public void success(Response responce, Response response) {
                // Success needs a "message" key in the reply: it is shown as a toast and then
                // NavigationActivity starts. Without the key, JSONException is printed and the
                // screen stays.
                loading.dismiss();

                Log.e("status", new String(((TypedByteArray) responce.getBody()).getBytes()));
                String result = new String(((TypedByteArray) responce.getBody()).getBytes());

                try {
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(EditRoomActivity.this, NavigationActivity.class);
                    startActivity(it);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();

                //If any error occured displaying the error as toast
                try {
                    // The error body is logged only when an HTTP response exists; a 401 goes to
                    // UnAuthorisedErrorHandler, and any other failure goes to AppHelper.
                    if (error.getResponse() != null) {
                        Log.e("error", new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                    }

                    if(error.getResponse() != null && error.getResponse().getStatus() == 401) {

                        new UnAuthorisedErrorHandler(EditRoomActivity.this);
                    }else{
                        new AppHelper().showErrorMessage(error, getApplicationContext());
                    }
                } catch (Exception exp) {
                }

            }
        });

    }
    /**
     * Fetches the room by roomId with the user's token. On success it fills the fields, spinner,
     * checkbox and old image slots, then dismisses its dialog and calls getAmenities; on failure
     * nothing further loads.
     */
    private void MygetRoomDetail()
    {
        //Defining retrofit api service
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(EditRoomActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }

        //Creating an object of our api interface
        RetrofitServiceInteface api = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + api);
        Log.e("roomId",roomId);
        api.getRoomDetails(token, roomId, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status",new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                // The response is parsed into GetRoomDetail, which getAmenities reads later when
                // marking the room's amenities.
                getRoomDetails = new GsonBuilder().create().fromJson(result, GetRoomDetail.class);
                // Until the amenity list has come, an update sends the amenities the room has.
                selectedAminitiesTypes = new GsonBuilder().create().fromJson(new GsonBuilder().create().toJson(getRoomDetails.getAminities()),
                        new TypeToken<ArrayList<RoomTypes>>() {
                        }.getType());

                etRoomPrice.setText(getRoomDetails.getPrice());
                etNumOfRooms.setText(getRoomDetails.getCount());
                etRoomType.setText(getRoomDetails.getName());
                // The spinner is positioned at the room's max guest value inside MAX_GUEST.
                // Example: "4" is at index 2. A value not in the array gives -1, which is raised
                // to 0 and shows "2".
                spinnerMaxGuestAllowed.setSelection(Math.max(0, java.util.Arrays.asList(MAX_GUEST).indexOf(getRoomDetails.getMaxGuest())));

                // Only the exact string "1" checks the breakfast box; any other value leaves it
                // unchecked.
                if(getRoomDetails.getBreakfast().equals("1"))
                {
                    checkBreakFast.setChecked(true);
                }else
                {
                    checkBreakFast.setChecked(false);
                }

                // fewer than four images ends this block at the first missing index
                try {
                    // The count takes the server's number of images; with none, it keeps its
                    // previous value.
                    if (getRoomDetails.getImages().size() > 0) {
                      numbersOfImage = getRoomDetails.getImages().size();
                    }

                    // For each slot, the image's server value is kept for sending and its path is
                    // loaded by Picasso for display. Example: a room with two images fills
                    // oldImage1 and oldImage2, and oldImage3 and oldImage4 stay empty.
                    oldImage1 = getRoomDetails.getImages().get(0).getImages();
                    Log.e("oldImage1", oldImage1);
                    Picasso.with(EditRoomActivity.this)
                            .load(getRoomDetails.getImages().get(0).getPath())
                            .placeholder(R.drawable.placeholder)
                            .into(image1);
                    if (!oldImage1.equals("")) {
                        frameOld1.setVisibility(View.VISIBLE);
                        oldHotelImageTxt.setVisibility(View.VISIBLE);
                    }


                    oldImage2 = getRoomDetails.getImages().get(1).getImages();
                    Log.e("oldImage2", oldImage2);
                    Picasso.with(EditRoomActivity.this)
                            .load(getRoomDetails.getImages().get(1).getPath())
                            .placeholder(R.drawable.placeholder)
                            .into(image2);
                    if (!oldImage2.equals("")) {
                        frameOld2.setVisibility(View.VISIBLE);
                        oldHotelImageTxt.setVisibility(View.VISIBLE);
                    }
                    oldImage3 = getRoomDetails.getImages().get(2).getImages();
                    Log.e("oldImage2", oldImage3);
                    Picasso.with(EditRoomActivity.this)
                            .load(getRoomDetails.getImages().get(2).getPath())
                            .placeholder(R.drawable.placeholder)
                            .into(image3);
                    if (!oldImage3.equals("")) {
                        frameOld3.setVisibility(View.VISIBLE);
                        oldHotelImageTxt.setVisibility(View.VISIBLE);
                    }
                    oldImage4 = getRoomDetails.getImages().get(3).getImages();
                    Log.e("oldImage4", oldImage4);
                    Picasso.with(EditRoomActivity.this)
                            .load(getRoomDetails.getImages().get(3).getPath())
                            .into(image4);
                    if (!oldImage4.equals("")) {
                        frameOld4.setVisibility(View.VISIBLE);
                        oldHotelImageTxt.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

                // The progress dialog is dismissed before getAmenities stores a new one in the
                // same field.
                loading.dismiss();
                getAmenities();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // A 401 shows a toast and goes to UnAuthorisedErrorHandler; other failures,
                // including ones with no response, go to AppHelper.
                if(error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(EditRoomActivity.this,"UnAuthorized User",Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(EditRoomActivity.this);
                }else{
                    new AppHelper().showErrorMessage(error, EditRoomActivity.this);
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The edit item shows the update button, lets the three text fields take focus on touch,
        // and sets isClickOnUpdate, which the image clicks need.
        if (item.getItemId() == R.id.edit) {
            llUpdate.setVisibility(View.VISIBLE);
            etRoomPrice.setFocusableInTouchMode(true);
            etNumOfRooms.setFocusableInTouchMode(true);
            etRoomType.setFocusableInTouchMode(true);
            isClickOnUpdate = true;
            return true;
        }

        // Other items are not handled here; the toolbar's back arrow has its own listener in
        // setToolBar.
        return false;
    }
    @Override
    public void onBackPressed() {
            // Back always closes this screen without sending anything.
            finish();
    }
    /**
     * Lists every amenity with a checkbox. Its list is the same object as aminitiesTypesArrayList,
     * so a row click changes the flag that setAllDataOfRoomTypes reads on submit.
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
            return listPojo.size();
        }

        @Override
        public Object getItem(int position) {
            return listPojo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the rows have no stable ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new view is inflated and its holder stored in the tag only when
            // convertView is null; otherwise the stored holder is reused.
            MyViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.list_hotel_types, null);
                holder = new MyViewHolder();
                holder.tvhotelTypes = (TextView) convertView.findViewById(R.id.tvhotelTypes);
                holder.check = (CheckBox) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            RoomTypes rowItem = (RoomTypes) getItem(position);
            holder.tvhotelTypes.setText(rowItem.getName());
            // The checkbox is reset from the flag on every bind, so a recycled row never keeps the
            // state of the item it showed before.
            holder.check.setChecked(rowItem.isChecked());

            final MyViewHolder finalHolder = holder;
            // A new listener is set on each bind so the final position it captures is this row's
            // current one; each click flips that item's flag and its checkbox.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!aminitiesTypesArrayList.get(position).isChecked()) {
                        aminitiesTypesArrayList.get(position).setChecked(true);
                        Log.e("get", aminitiesTypesArrayList.get(position).getName());
                        finalHolder.check.setChecked(true);
                    } else {
                        aminitiesTypesArrayList.get(position).setChecked(false);
                        Log.e("getNot", aminitiesTypesArrayList.get(position).getName());
                        finalHolder.check.setChecked(false);
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the row's two child views so recycled rows skip findViewById.
         */
        class MyViewHolder {

            private TextView tvhotelTypes;
            private CheckBox check;
        }
    }
}
