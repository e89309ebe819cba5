/*
 * Fills the My Listing list with the list_my_property row layout, one row per HotelList in list
 * order. Each row shows the name and a line made of the address, a comma and the city. The list is
 * kept by reference, so the caller owns it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvador.one.merchant.R;

import java.util.ArrayList;

import models.HotelList;

/**
 * The rows of My Listing: each property's name, address and city, in list order.
 */
public class HotelListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HotelList> hotelListArrayList;

    public HotelListAdapter(Context context, ArrayList<HotelList> hotelListArrayList) {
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
        // Ids are plain positions; the HotelList behind a row comes from getItem with the same
        // position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when none is offered for reuse. Both text views are
            // rewritten on every call, so a reused row never shows the previous property.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_my_property, parent, false);
        }
        // For example, address "5 Lake Road" with city "Springfield" gives the second line "5 Lake
        // Road, Springfield".
        HotelList hotel = hotelListArrayList.get(position);
        ((TextView) convertView.findViewById(R.id.tvHotelName)).setText(hotel.getName());
        ((TextView) convertView.findViewById(R.id.tvHotelAddress)).setText(hotel.getAddress() + ", " + hotel.getCity());
        return convertView;
    }
}
