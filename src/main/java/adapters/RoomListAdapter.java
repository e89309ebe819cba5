/*
 * Turns a list of RoomsList entries into rows of the list_rooms layout, one per room in list
 * order. Each row shows the room's name and three labelled figures built by string concatenation:
 * price, number of rooms and guest limit. The list is kept by reference.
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

import models.RoomsList;

/**
 * The rooms of a property, one row each with its name, price, count and guest limit.
 */
public class RoomListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RoomsList> listPojo;

    public RoomListAdapter(Context context, ArrayList<RoomsList> listPojo) {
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
            // A row is inflated only when none is offered for reuse. All four fields are set on
            // every call, so a recycled row shows only the current room.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_rooms, parent, false);
        }
        // Each label is plain text joined to the value. A price of 1500, a count of 3 and a limit
        // of 2 read "Price : 1500", "Rooms : 3" and "Max guests : 2".
        RoomsList room = listPojo.get(position);
        ((TextView) convertView.findViewById(R.id.tvRoomName)).setText(room.getName());
        ((TextView) convertView.findViewById(R.id.tvRoomPrice)).setText("Price : " + room.getPrice());
        ((TextView) convertView.findViewById(R.id.tvNumOfRooms)).setText("Rooms : " + room.getCount());
        ((TextView) convertView.findViewById(R.id.tvMaxGuest)).setText("Max guests : " + room.getMaxGuest());
        return convertView;
    }
}
