/*
 * Shows the merchant's properties as rows of the list_home_hotel layout, one per HotelList in list
 * order. Each row gets three lines: the name, the address joined to the city, and a licence line
 * picked from the property's licence text. The list is held by reference, not copied.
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
 * The merchant's properties on the home page: name, address and whether a licence is uploaded.
 */
public class HomePageHotelListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HotelList> listPojo;

    public HomePageHotelListAdapter(Context context, ArrayList<HotelList> listPojo) {
        this.context = context;
        this.listPojo = listPojo;
    }

    @Override
    public int getCount() {
        return listPojo.size();
    }

    @Override
    public Object getItem(int position) {
        return listPojo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to recycle. All three text views are set
            // on every call, so a recycled row never keeps text from another property.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_home_hotel, parent, false);
        }
        // The licence is compared with the exact text "true", which shows "Licence uploaded";
        // "false", "TRUE" or any other text shows the upload prompt. The address line is address,
        // comma, city, so "5 Lake Road" in "Springfield" reads "5 Lake Road, Springfield".
        HotelList hotel = listPojo.get(position);
        ((TextView) convertView.findViewById(R.id.tvHotelName)).setText(hotel.getName());
        ((TextView) convertView.findViewById(R.id.tvHotelAddress)).setText(hotel.getAddress() + ", " + hotel.getCity());
        ((TextView) convertView.findViewById(R.id.tvLicence)).setText(
                hotel.getLicense().equals("true") ? "Licence uploaded" : "Tap to upload the licence");
        return convertView;
    }
}
