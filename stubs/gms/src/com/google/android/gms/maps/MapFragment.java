/*
 * Stand-in for Google Maps' MapFragment (see stubs/gms): a view that shows the map's markers on a
 * plain ground and hands a tap on it to its GoogleMap. getMap() gives the map at once, as the old
 * Google Maps did.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Draws only markers on a flat green ground, with no tiles; dragging neither pans nor zooms,
 * unlike the real map.
 */
public class MapFragment extends Fragment {
    private MapView view;
    private final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.invalidate();
            }
        }
    });

    /**
     * Gives the map even before onCreateView; the real one gave null until its view was ready.
     */
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new MapView(getActivity());
        return view;
    }

    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX, downY;

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xCF, 0xE8, 0xC8));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                map.tap(event.getX(), event.getY(), getWidth(), getHeight(), getResources().getDisplayMetrics().density);
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            for (MarkerOptions marker : map.markers) {
                float[] p = map.toScreen(marker.getPosition(), getWidth(), getHeight(), density);
                Drawable icon = marker.getIcon() == null ? null : getContext().getResources().getDrawable(marker.getIcon().resourceId);
                if (icon != null) {
                    icon.setBounds((int) p[0] - icon.getIntrinsicWidth() / 2, (int) p[1] - icon.getIntrinsicHeight(),
                            (int) p[0] + icon.getIntrinsicWidth() / 2, (int) p[1]);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.RED);
                    // An iconless marker is a red dot, not the real default pin.
                    canvas.drawCircle(p[0], p[1], 8 * density, paint);
                }
            }
        }
    }
}
