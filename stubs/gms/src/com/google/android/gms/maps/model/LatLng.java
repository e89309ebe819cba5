/*
 * Stand-in for Google Maps' LatLng (see stubs/gms): a point in degrees, latitude kept within
 * [-90, 90] and longitude wrapped into [-180, 180). Its text is "lat/lng: (lat,lng)", as Google's.
 */
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = -180 <= longitude && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
