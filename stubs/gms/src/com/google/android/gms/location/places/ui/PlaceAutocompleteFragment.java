/*
 * Stand-in for Google Places' search box fragment (see stubs/gms). The real one searches Google's
 * place data, which cannot be had here: it shows its box, and finds no place to select.
 */
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView box = new TextView(getActivity());
        box.setHint("Search");
        box.setPadding(24, 24, 24, 24);
        return box;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
