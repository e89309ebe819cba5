/*
 * Binds a list of accepted or declined bids to RecyclerView rows inflated from
 * list_upcommingbid_items. Each row shows the customer, hotel, room type, price and a check-in to
 * check-out range. The adapter holds the caller's list by reference and reads it by position on
 * each bind. Row taps go through MyViewHolder to the static MyClickListener, along with the
 * adapter position.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvador.one.merchant.R;

import java.util.ArrayList;

import models.AcceptedDeclineBidsDataArray;

public class AcceptedOrDeclineRecyclerAdapter extends RecyclerView.Adapter<AcceptedOrDeclineRecyclerAdapter.MyViewHolder> {

    Bitmap ImageBit;
    ImageView NormalImageView;
    private ArrayList<AcceptedDeclineBidsDataArray> cardlist;
    Context context;
    boolean showingFirst = true;
    float ImageRadius = 40;

    public AcceptedOrDeclineRecyclerAdapter(Context context, ArrayList<AcceptedDeclineBidsDataArray> cardlist) {
        this.cardlist = cardlist;
        this.context = context;
    }

    /**
     * Static, so the listener is shared by every adapter instance, and the latest
     * setOnItemClickListener call applies to all of them.
     */
    private static MyClickListener myClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {


        private TextView tvName, tvBookingNo, tvHotelName, tvRoomType,tvCheckInCheckOuteDate,tvPrice;


        public MyViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvBookingNo = (TextView) view.findViewById(R.id.tvBookingNo);
            tvHotelName = (TextView) view.findViewById(R.id.tvHotelName);
            tvCheckInCheckOuteDate = (TextView) view.findViewById(R.id.tvCheckInCheckOuteDate);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvRoomType = (TextView) view.findViewById(R.id.tvRoomType);

            // The whole row, not a single child view, triggers onClick.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which can be NO_POSITION (-1)
            // while the list is being updated.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_upcommingbid_items, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        AcceptedDeclineBidsDataArray bid = cardlist.get(position);

        holder.tvName.setText(bid.getCustomerName());

        // Drops the last five characters of each date, so a 15-character value keeps its first 10.
        // A value shorter than five characters throws StringIndexOutOfBoundsException, and a null
        // value throws NullPointerException.
        String checIn=bid.getCheckIn().substring(0, bid.getCheckIn().length() - 5);
        String checOut=bid.getCheckOut().substring(0, bid.getCheckOut().length() - 5);

        holder.tvCheckInCheckOuteDate.setText(checIn+ "  to  "+checOut);
        holder.tvHotelName.setText(bid.getHotelName());
        holder.tvPrice.setText(bid.getBookingPrice());
        holder.tvRoomType.setText(bid.getRoomName());

    }


    @Override
    public int getItemCount() {
        return cardlist.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
