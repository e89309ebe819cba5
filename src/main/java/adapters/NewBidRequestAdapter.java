/*
 * Lists new bid requests in RecyclerView rows inflated from list_new_bid_items. Each row shows the
 * customer, bid id, stay dates, total, room type and a live countdown until the bid expires. Each
 * holder owns one CountDownTimer. On each bind, the holder's old timer is cancelled and a new one
 * starts from the bid's remaining seconds, ticking once a second. Row taps go to this adapter's
 * MyClickListener with the adapter position.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvador.one.merchant.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import models.Mybids;

public class NewBidRequestAdapter extends RecyclerView.Adapter<NewBidRequestAdapter.MyViewHolder> {

    Bitmap ImageBit;
    ImageView NormalImageView;
    private ArrayList<Mybids> cardlist;
    Context context;
    boolean showingFirst = true;
    float ImageRadius = 40;
    private String hotelName;

    public NewBidRequestAdapter(Context context, ArrayList<Mybids> cardlist, String hotelName) {
        this.cardlist = cardlist;
        this.context = context;
        this.hotelName=hotelName;
    }

    /**
     * Held per adapter instance, unlike the static listener in AcceptedOrDeclineRecyclerAdapter;
     * each row's onClick calls it.
     */
    private MyClickListener myClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {


        private TextView tvName, tvBidId, tvRemainingTime, tvRoomType,tvCheckInCheckOuteDate,tvPrice;
        /**
         * The countdown running for the bid currently bound to this holder, kept so that a later
         * bind can cancel it.
         */
        private CountDownTimer timer;


        public MyViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvRemainingTime = (TextView) view.findViewById(R.id.tvRemainingTime);
            tvBidId = (TextView) view.findViewById(R.id.tvBidId);
            tvCheckInCheckOuteDate = (TextView) view.findViewById(R.id.tvCheckInCheckOuteDate);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvRoomType = (TextView) view.findViewById(R.id.tvRoomType);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_new_bid_items, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Logs when the last row in the list is bound.
        if(position==cardlist.size()-1){
            Log.e("Last Position","Yes");
        }

        Mybids bid = cardlist.get(position);

        holder.tvName.setText(bid.getCustomerName());


        holder.tvBidId.setText("Bid Id : "+bid.getId());

        String checIn;
        // Without a separate check-in time, the last eight characters of the check-in are cut, so
        // a 19-character value keeps 11. With a check-in time, the check-in string is shown whole.
        if (bid.getCheckInTime() == null) {
            checIn= bid.getCheckIn().substring(0, bid.getCheckIn().length() - 8);
        }else{
            checIn = bid.getCheckIn();
        }



        // Check-out always loses its last eight characters, even for type "2" where it is not
        // shown, so a check-out shorter than eight characters throws here.
        String checOut=bid.getCheckOut().substring(0, bid.getCheckOut().length() - 8);
        // Type "1" shows the check-in to check-out range, and type "2" shows only the check-in
        // marked Micro. Any other type leaves whatever text the view already had.
        if(bid.getType().equals("1")){
            holder.tvCheckInCheckOuteDate.setText(checIn+ "  to  "+checOut);
        }
        else if(bid.getType().equals("2")){
            holder.tvCheckInCheckOuteDate.setText(checIn+ "  (Micro) ");
        }

        holder.tvPrice.setText(bid.getTotal());
        holder.tvRoomType.setText(bid.getRoomType());

        // The remaining seconds arrive as a string, so "90" becomes 90000 ms. A non-numeric value
        // throws NumberFormatException, and a value above 2147483 seconds overflows int when
        // multiplied by 1000.
        int miliseconds=(Integer.parseInt(bid.getRemainingBidFlushSeconds()))*1000;

        // A recycled row stops the countdown of the bid it showed before.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        holder.timer = new CountDownTimer(miliseconds, 1000) {

            public void onTick(long millisUntilFinished) {
                // Shows whole minutes left plus the leftover seconds, so 90000 ms reads "1 min, 30
                // sec".
                holder.tvRemainingTime.setText(""+String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds( millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished))
                ));
            }

            public void onFinish() {
                // Replaces the countdown text when the timer runs out; a starting value of 0
                // reaches this at once.
                holder.tvRemainingTime.setText("Sorry Time Over!!");
            }

        }.start();

    }


    @Override
    public int getItemCount() {
        return cardlist.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
