/*
 * Lets the user choose a location and saves it as the latitude and longitude of a new
 * PropertyDetail. The fullscreen place picker opens during onCreate. The embedded autocomplete
 * fragment, taps on the map and the picker's result all write the shared latitude and longitude
 * fields. When the map exists, each of them redraws the single red-flag marker held in the shared
 * MarkerOptions. initilizeMap builds the map lazily from onCreate and again from onResume, and the
 * save button copies the current fields into preferences and closes the screen.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import models.PropertyDetail;

public class SearchLocaionOfMapActivity extends FragmentActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Current chosen position in degrees. It starts at 0.0, and whichever of the fragment, the
     * picker result or a map tap runs last sets it. The save button reads it.
     */
    double latitude ;
    double longitude ;

    /**
     * Built with enableAutoManage in onCreate. onStart and onStop also connect and disconnect it
     * around the App Indexing start and end calls.
     */
    private GoogleApiClient client;
    /**
     * Matched in onActivityResult to recognise the result of the fullscreen picker started in
     * onCreate.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    public static final String TAG = "SampleActivityBase";
     PlaceAutocompleteFragment autocompleteFragment;
    private GoogleMap googleMap;
    /**
     * Created once in initilizeMap, only after the map exists, and then reused. Each later move
     * sets its position and adds it again after the map is cleared, so every path that touches it
     * first checks that googleMap is set.
     */
    MarkerOptions marker;
    private TextView saveLocation;
    /**
     * A fresh object for each visit to this screen. Only lat and lng are set on it before it is
     * stored.
     */
    private PropertyDetail propertyDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place_on_map);
        propertyDetail=new PropertyDetail();
         // enableAutoManage ties the client's connection to this activity's lifecycle and sends
         // unresolved connection failures to onConnectionFailed.
         client = new GoogleApiClient.Builder(this)

                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .addApi(AppIndex.API).build();
        autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        // Opens the fullscreen place picker as soon as the screen is created. Its result goes to
        // onActivityResult, which moves the marker and latitude/longitude to the chosen place.
        try {
            // If Play services is missing or needs repair, building the intent throws, the picker
            // is not shown, and the map and save button below still work.
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                              .build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException |
                GooglePlayServicesNotAvailableException e) {
        }
        // A second path alongside the fullscreen picker: a selection in the embedded fragment
        // updates the fields and, if the map exists, the marker and camera.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {

                Log.e(TAG, "Place: " + place.getName());

               Log.e("LatLong",place.getLatLng()+"");


                // Parse the "lat/lng: (lat,lng)" text of the LatLng
                String lat_long = place.getLatLng()+"";
                // For example, "lat/lng: (12.5,77.25)" loses its brackets and prefix and becomes "
                // 12.5,77.25". The split gives " 12.5" and "77.25", and Double.parseDouble ignores
                // the leading space.
                lat_long = lat_long.replace("(", "");
                lat_long = lat_long.replace(")", "");
                lat_long = lat_long.replace("lat/lng:","");
                String[] lat_long_arr = lat_long.split(",");

                String latitude = lat_long_arr[0];
                String longitude = lat_long_arr[1];

                 // These assign the activity's fields, not the local strings of the same name
                 // declared above.
                 SearchLocaionOfMapActivity.this.latitude =  Double.parseDouble(latitude);
                 SearchLocaionOfMapActivity.this.longitude =  Double.parseDouble(longitude);
                 // Without a map yet, initilizeMap puts the marker there once the map comes.
                 if (googleMap == null) {
                     return;
                 }

                // clear() removes every marker, so only the newly added one remains.
                googleMap.clear();
                marker.position(new LatLng(SearchLocaionOfMapActivity.this.latitude,SearchLocaionOfMapActivity.this.longitude)).title("Hello Maps");
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_red));
                googleMap.addMarker(marker);


                // The camera is centred first and then animated to zoom level 15 around that
                // centre.
                CameraUpdate center =CameraUpdateFactory.newLatLng(new LatLng(SearchLocaionOfMapActivity.this.latitude, SearchLocaionOfMapActivity.this.longitude));
                CameraUpdate zoom=CameraUpdateFactory.zoomTo(15);

                googleMap.moveCamera(center);
                googleMap.animateCamera(zoom);
                Log.e("longitude",longitude+"");



            }

            // Errors are only logged, and the fields and marker keep their previous values.
            @Override
            public void onError(Status status) {

                Log.i(TAG, "An error occurred: " + status);
            }
        });


        // Any exception while building the map is printed and ignored, so onCreate still wires up
        // the save button below.
        try {
            // Loading map
            initilizeMap();

        } catch (Exception e) {
            e.printStackTrace();
        }

        saveLocation = (TextView) findViewById(R.id.saveLocation);
        saveLocation.setOnClickListener(this);

    }



    /**
     * function to load map. If map is not created it will create it for you
     */
    private void initilizeMap() {
        // Once a map exists, later calls from onResume do nothing, so the click listener, first
        // marker and camera move happen only once.
        if (googleMap == null) {
            // getMap() can return null when the map is not yet available. Then the toast shows,
            // and the next onResume tries again.
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(
                    R.id.map)).getMap();

            // check if map is created successfully or not
            if (googleMap == null) {


                Toast.makeText(getApplicationContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // The fields are still 0.0 here unless a place was chosen before the map came, so the
            // first marker and camera position sit at 0,0.
            marker=new MarkerOptions().position(new LatLng(latitude, longitude)).title("Hello Maps");

            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_red));
            googleMap.addMarker(marker);
            // A tap moves the chosen location to the tapped point, shows its coordinates in a
            // toast and redraws the marker there. The camera stays where it is.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    Toast.makeText(SearchLocaionOfMapActivity.this, point.latitude + ", "+point.longitude, Toast.LENGTH_SHORT).show();


                    googleMap.clear();
                    SearchLocaionOfMapActivity.this.latitude  =  point.latitude;
                    SearchLocaionOfMapActivity.this.longitude =  point.longitude;

                    marker.position(new LatLng(point.latitude, point.longitude)).title("Hello Maps");
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_red));
                    googleMap.addMarker(marker);


                }
            });



            // Centres on the current fields, so a place chosen before the map existed is where the
            // map opens.
            CameraUpdate center =CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            CameraUpdate zoom=CameraUpdateFactory.zoomTo(15);

            googleMap.moveCamera(center);
            googleMap.animateCamera(zoom);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries building the map each time the screen comes back to the foreground.
        initilizeMap();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            // Stores whatever position is current, which is 0.0,0.0 if nothing was chosen.
            // Concatenating with "" writes Double.toString, so 12.5 becomes "12.5".
            case R.id.saveLocation:
                propertyDetail.setLat(latitude+"");
                propertyDetail.setLng(longitude+"");
         ComplexPrefUtils.setPropertyDetails(propertyDetail,this);
                Toast.makeText(this, "Location Added", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Describes this screen for App Indexing. A new object is built for both the start and the end
     * call.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Map Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing start is reported.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The indexing end is reported before disconnecting, the reverse of the order in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
    @Override
         protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
        if (resultCode == RESULT_OK) {
        // getPlace reads the chosen place back out of the result intent.
        Place place = PlaceAutocomplete.getPlace(this, data);
        Log.i(TAG, "Place: " + place.getName());
        // The chosen place is what the save button stores, and the marker moves there; without a
        // map yet, initilizeMap puts the marker there once the map comes.
        latitude = place.getLatLng().latitude;
        longitude = place.getLatLng().longitude;
        // Unlike the fragment path, the camera is only moved here, not zoomed, and the marker
        // keeps the icon it was given earlier.
        if (googleMap != null) {
            googleMap.clear();
            marker.position(place.getLatLng());
            googleMap.addMarker(marker);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
        }
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
        Status status = PlaceAutocomplete.getStatus(this, data);
        // A cancelled picker matches neither branch and changes nothing.
        Log.i(TAG, status.getStatusMessage());
        }
        }
        }





    /**
     * Connection failures reported by the auto-managed client are ignored.
     */
    @Override
    public void onConnectionFailed( @NonNull ConnectionResult connectionResult) {
    }
}
