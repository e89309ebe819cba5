/*
 * Backs a spinner with the merchant's HotelList entries, each shown by name only in the platform's
 * simple dropdown row, in the list's order. The list is kept by reference, and a row's position is
 * also its id.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import models.HotelList;

/**
 * The merchant's properties by name, for a spinner.
 */
public class HotelListAdapterForSpinner extends BaseAdapter {
    private Context context;
    private ArrayList<HotelList> hotelListArrayList;

    public HotelListAdapterForSpinner(Context context, ArrayList<HotelList> hotelListArrayList) {
        this.context = context;
        this.hotelListArrayList = hotelListArrayList;
    }

    @Override
    public int getCount() {
        return hotelListArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelListArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; getItem with the same position gives back the HotelList behind
        // the chosen row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout's root view is a TextView, so the row takes the name with no
            // findViewById. It is inflated only when no old view comes in for reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(hotelListArrayList.get(position).getName());
        return convertView;
    }
}
