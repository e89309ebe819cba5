package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import Globals.ComplexPrefUtils;

import models.PropertyDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PropertyListingTest extends BackendTest {

    /** A tap on a view at (x, y), as a finger makes it. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOnTheMapStoresItsLocation() {
        SearchLocaionOfMapActivity map = Robolectric.buildActivity(SearchLocaionOfMapActivity.class).setup().get();
        View ground = map.getFragmentManager().findFragmentById(R.id.map).getView();
        // the camera is on 0,0 at zoom 15: right of and below the centre lies east and south
        tap(ground, ground.getWidth() / 2f + 100, ground.getHeight() / 2f + 100);
        click(map, R.id.saveLocation);
        PropertyDetail stored = ComplexPrefUtils.getPropertyDetails(map);
        double lat = Double.parseDouble(stored.getLat()), lng = Double.parseDouble(stored.getLng());
        assertTrue(stored.getLat(), lat < 0 && lat > -0.01);
        assertTrue(stored.getLng(), lng > 0 && lng < 0.01);
        assertEquals(-lat, lng, 0.0001);
        assertTrue(map.isFinishing());
    }
}
