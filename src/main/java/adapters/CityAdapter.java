/*
 * Feeds a spinner from a list of Cities, one plain platform dropdown row per city showing its
 * name, in list order. The constructor keeps the caller's list by reference rather than a copy, so
 * the caller owns it and changes to it show in later rows.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import models.Cities;

/**
 * The city spinner of the property screens: one row per city, by name, in list order.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Cities> citiesArrayList;

    public CityAdapter(Context context, ArrayList<Cities> citiesArrayList) {
        this.context = context;
        this.citiesArrayList = citiesArrayList;
    }

    @Override
    public int getCount() {
        return citiesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return citiesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so an id stops matching a city once the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no old view comes in for reuse. The platform layout's
            // root is itself a TextView, so the row view can be cast and given the name directly.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(citiesArrayList.get(position).getName());
        return convertView;
    }
}
