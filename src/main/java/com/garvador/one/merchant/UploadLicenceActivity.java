/*
 * Lets the merchant pick a licence image, shows it, and sends it to the server as Base64 text.
 * Tapping the image area first checks storage permission, then offers camera, gallery or cancel.
 * Each pick comes back through onActivityResult, which decodes a bitmap, shows it and keeps its
 * JPEG bytes as Base64 in baseCode. Tapping upload sends baseCode with the stored user's token and
 * the stored property's hotel id, then returns to NavigationActivity. Only the most recent pick is
 * kept.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import helpers.AppHelper;
import helpers.CustomFunctions;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The merchant picks a photo of the licence of the property stored in the PropertyDetail (camera
 * or gallery) and sends it; the property then counts as licensed.
 */
public class UploadLicenceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code of the gallery pick. The camera uses CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, so
     * onActivityResult can tell the two apart.
     */
    int SELECT_FILE = 1;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
    /**
     * The file the camera app writes its photo to. It is kept as a field because a capture with
     * EXTRA_OUTPUT returns no image in its intent, so onActivityResult reads the photo from this
     * path.
     */
    Uri fileUri;
    private ImageView image;
    /**
     * Base64 of the last image decoded. It is replaced on each successful pick and left unchanged
     * when a pick fails or is cancelled.
     */
    private String baseCode = "";
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_licence);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.txt)).setText("Upload Licence");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image = (ImageView) findViewById(R.id.image);
        findViewById(R.id.llUploadImage).setOnClickListener(this);
        findViewById(R.id.tvUpload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUploadImage:
                // Without permission, the check asks for it and gives false, so the photo dialog
                // opens only on a later tap once permission is granted.
                if (CustomFunctions.verifyStoragePermissions(this)) {
                    selectImage();
                }
                break;
            case R.id.tvUpload:
                uploadLicence();
                break;
        }
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by its label text, so the labels in items and these
                // comparisons must stay identical.
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Each photo gets a new timestamped file, and its URI is kept in fileUri
                    // before the camera starts.
                    fileUri = Uri.fromFile(getOutputMediaFile());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, leaving the shown image and baseCode as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap picture = null;
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The camera photo is decoded from its file and stretched to exactly 600 by 600
            // pixels, whatever its shape; a gallery image is kept at full size.
            picture = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(fileUri.getPath()), 600, 600, true);
        } else if (requestCode == SELECT_FILE) {
            try {
                // The gallery result is a content URI read through the content resolver. If it
                // cannot be opened, the stack trace is printed and picture stays null, so nothing
                // changes.
                InputStream imageStream = getContentResolver().openInputStream(data.getData());
                picture = BitmapFactory.decodeStream(imageStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (picture != null) {
            image.setImageBitmap(picture);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting. Base64.DEFAULT inserts line breaks into the
            // text, and those line breaks are sent as part of baseCode.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baseCode = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
    }

    /**
     * Photos go in a "MyCameraApp" folder under the shared Pictures directory; mkdirs creates the
     * folder when missing and does nothing when it exists. The name is "IMG_" plus a
     * yyyyMMdd_HHmmss timestamp and ".jpg".
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");
        mediaStorageDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Sends the picked image for the hotel id stored in the PropertyDetail, then returns to the
     * home page.
     */
    private void uploadLicence() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        loading = new ProgressDialog(this);
        loading.setMessage("Please Wait Loading data ....");
        loading.show();
        loading.setCancelable(false);
        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        // Both values come from ComplexPrefUtils: the token from the user saved at login, and the
        // hotel id from the stored property detail.
        String token = ComplexPrefUtils.getUser(this).getToken();
        String hotelId = ComplexPrefUtils.getPropertyDetails(this).getHotelId();
        retrofitServiceInteface.upoloadLicence(token, hotelId, baseCode, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                loading.dismiss();
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    // The toast shows the server's "message" field. If the body is not JSON or has
                    // no message, only a stack trace is printed, and the activity still goes on to
                    // the hub.
                    Toast.makeText(getApplicationContext(), new JSONObject(result).getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent it = new Intent(UploadLicenceActivity.this, NavigationActivity.class);
                // CLEAR_TOP brings back the existing NavigationActivity and removes the screens
                // above it, so the user lands on the hub rather than on the screens that led here.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // A missing response means no HTTP reply arrived, so the status is read only when
                // one exists. A 401 goes to UnAuthorisedErrorHandler; anything else goes to
                // AppHelper.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    new UnAuthorisedErrorHandler(UploadLicenceActivity.this);
                } else {
                    new AppHelper().showErrorMessage(error, UploadLicenceActivity.this);
                }
            }
        });
    }
}
