/*
 * RecyclerView adapter listing upcoming bookings with the customer name, booking id, hotel, room
 * name, price and a trimmed check-in to check-out range. Each row's holder handles its own taps
 * and forwards the adapter position and view to the listener given through setOnItemClickListener.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvador.one.merchant.R;

import java.util.ArrayList;

import models.UpcommingBookings;

public class UpcommingBookingAdapter extends RecyclerView.Adapter<UpcommingBookingAdapter.MyViewHolder> {
    /**
     * It must be set before any row is clicked.
     */
    private MyClickListener myClickListener;
    private ArrayList<UpcommingBookings> cardlist;
    Context context;
    Bitmap ImageBit;
    ImageView NormalImageView;
    boolean showingFirst = true;
    float ImageRadius = 40;


    public UpcommingBookingAdapter(Context context,ArrayList<UpcommingBookings> cardlist)
    {
        this.cardlist = cardlist;
        this.context= context;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView tvName,tvBookingNo,tvHotelName,tvCheckInCheckOuteDate,tvPrice,tvRoomType;
        public MyViewHolder(View view)
        {
            super(view);
            tvName= (TextView) view.findViewById(R.id.tvName);
            tvBookingNo= (TextView) view.findViewById(R.id.tvBookingNo);
            tvHotelName= (TextView) view.findViewById(R.id.tvHotelName);
            tvCheckInCheckOuteDate= (TextView) view.findViewById(R.id.tvCheckInCheckOuteDate);
            tvPrice= (TextView) view.findViewById(R.id.tvPrice);
            tvRoomType= (TextView) view.findViewById(R.id.tvRoomType);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it follows moved items, and it is
            // RecyclerView.NO_POSITION (-1) if the holder's item was removed.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.list_upcommingbid_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only logs when the last item is bound; nothing else depends on it.
        if(position==cardlist.size()-1){Log.e("last Seen","Yes");}
       UpcommingBookings booking=cardlist.get(position);
        holder.tvName.setText(booking.getCustomerOfUpcommingBooking().getName());
        holder.tvBookingNo.setText(booking.getId());
        // Drops the last five characters: a 15-character value shows its first 10. A value shorter
        // than five characters throws StringIndexOutOfBoundsException.
        final String checIn= booking.getCheckIn().substring(0,booking.getCheckIn().length()-5);
        final String checOut= booking.getCheckOut().substring(0,booking.getCheckOut().length()-5);
       holder.tvCheckInCheckOuteDate.setText(checIn+"  to  "+checOut);
        holder.tvHotelName.setText(booking.getHotelOfUpcommingBookings().getName());
        holder.tvPrice.setText(booking.getPrice());
        holder.tvRoomType.setText(booking.getRoomsOfUpcommingBookings().getName());
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
    @Override
    public int getItemCount() {
        return cardlist.size();
    }
}
