/*
 * Stand-in for Google Maps' GoogleMap (see stubs/gms). The real map draws Google's tiles, which
 * cannot be had here. This one keeps the camera (centre and zoom) and the markers, and places
 * points on its view by the Web Mercator projection Google's maps use (the world is 256 dp wide at
 * zoom 0), so that a tap on the view gives the LatLng under it to the click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMapClickListener clickListener;
    private final Runnable redraw;

    GoogleMap(Runnable redraw) {
        this.redraw = redraw;
    }

    public void clear() {
        markers.clear();
        redraw.run();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(new MarkerOptions().position(options.getPosition()).title(options.getTitle()).icon(options.getIcon()));
        redraw.run();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(0, Math.min(21, update.zoom));
        }
        redraw.run();
    }

    /** Moves the camera at once: this map has nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** A tap at (x, y) on a view of the given size and density. */
    void tap(float x, float y, int width, int height, float density) {
        if (clickListener == null) {
            return;
        }
        double world = 256 * density * Math.pow(2, zoom);
        double[] centre = project(target, world);
        double px = centre[0] + x - width / 2.0;
        double py = centre[1] + y - height / 2.0;
        double longitude = px / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
        clickListener.onMapClick(new LatLng(latitude, longitude));
    }

    /** Where a point is on a view of the given size and density. */
    float[] toScreen(LatLng point, int width, int height, float density) {
        double world = 256 * density * Math.pow(2, zoom);
        double[] centre = project(target, world);
        double[] p = project(point, world);
        return new float[]{(float) (p[0] - centre[0] + width / 2.0), (float) (p[1] - centre[1] + height / 2.0)};
    }

    private static double[] project(LatLng point, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, point.latitude))));
        return new double[]{(point.longitude + 180) / 360 * world,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world};
    }
}
