/*
 * Stand-in for Google Places' autocomplete screen (see stubs/gms). The real one searches Google's
 * place data, which cannot be had here: this device has no such screen, so building its intent
 * throws GooglePlayServicesNotAvailableException, as on a device without Google Play services.
 * A result intent, had one come, carries the place as the extras "name", "lat" and "lng", or the
 * extra "status" on an error.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static Place getPlace(Context context, Intent data) {
        return new Place(data.getStringExtra("name"),
                new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0)));
    }

    public static Status getStatus(Context context, Intent data) {
        return new Status(data.getStringExtra("status"));
    }

    public static class IntentBuilder {
        public IntentBuilder(int mode) {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            throw new GooglePlayServicesNotAvailableException("no place search on this device");
        }
    }
}
