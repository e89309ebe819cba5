/*
 * Shows one earning per RecyclerView row inflated from earning_listview. Each row shows the
 * booking id, type, creation time, fees and status, copied as text from the Earning at that
 * position. Rows have no click handling. The list is kept by reference, so changes the caller
 * makes show up once the adapter is notified.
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

import java.util.List;

import models.Earning;

public class MyRecycleAdapter_Earning extends RecyclerView.Adapter<MyRecycleAdapter_Earning.MyViewHolder> {

    Bitmap ImageBit;
    ImageView NormalImageView;
    private List<Earning> earningList;
    Context context;
    boolean showingFirst = true;
    float ImageRadius = 40;

    public MyRecycleAdapter_Earning(Context context, List<Earning> earningList) {
        this.earningList = earningList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


       TextView booing_type;
        TextView date;
        TextView fees, status,id_no;


        public MyViewHolder(View view) {
            super(view);

            id_no = (TextView) view.findViewById(R.id.id_no);
            booing_type = (TextView) view.findViewById(R.id.booing_type);
            date = (TextView) view.findViewById(R.id.date);
            // The fees value goes into the view whose id is commision.
            fees = (TextView) view.findViewById(R.id.commision);
            status = (TextView) view.findViewById(R.id.status);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.earning_listview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Binding sets all five fields, so a recycled row keeps nothing from the earning it showed
        // before.
        Earning earning = earningList.get(position);
        holder.id_no.setText(earning.getBookingId());
        holder.booing_type.setText(earning.getType());
        holder.date.setText(earning.getCreatedAt());
        holder.fees.setText(earning.getFees());
        holder.status.setText(earning.getStatus());
    }


    @Override
    public int getItemCount() {
        return earningList.size();
    }
}
