/*
 * Loads the logged-in merchant's ongoing bookings from a REST endpoint one page at a time and
 * shows them in a RecyclerView. onCreateView checks connectivity and requests page 1 with the
 * stored user token. Each successful response is parsed with Gson and appended to one list that
 * the fragment and the adapter share. The first response builds the adapter, and later pages only
 * notify it. The adapter asks for the next page when it binds the last row of a list whose size is
 * a multiple of 15, and the failure callback rolls its page counter back. Tapping a row opens a
 * detail screen for that booking id.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.garvador.one.merchant.OnGoingBookingDetailActivty;
import com.garvador.one.merchant.R;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.util.ArrayList;

import models.OnGoingCompleteCancelBookingArray;
import models.OngoingCompleteCancelBooking;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class OngoingBookingFregment extends Fragment {

    private View view;
    private RecyclerView listOngoing;
    /**
     * All loaded pages accumulate here, and the adapter holds this same instance, so appending to
     * it in the success callback changes what the adapter shows before it is notified.
     */
    private ArrayList<OngoingCompleteCancelBooking> ongoingCompleteCancelBookingArrayList;
    private OnGoingCompleteCancelBookingArray onGoingCompleteCancelBookingArray;
    private OngoingCompletedCanceledAdapter ongoingCompletedCanceledAdapter;
    private ProgressDialog loading;
    /**
     * Gates paging from onBindViewHolder: set true on the first response and false as soon as a
     * page comes back empty.
     */
    private boolean isLoadMore = true;
    /**
     * Decides whether a successful response must build the adapter or only refresh it.
     */
    private boolean isFirstTime = true;
    private UserData user;
    private String token;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_ongoing,container,false);
        // The list and isFirstTime are reset together, so a recreated view starts empty and builds
        // a fresh adapter on its first response.
        ongoingCompleteCancelBookingArrayList = new ArrayList<>();
        isFirstTime = true;
        listOngoing=(RecyclerView)view.findViewById(R.id.listOngoing);

        user= ComplexPrefUtils.getUser(getActivity());
        token=user.getToken();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // Page 1 is requested only when a connection is detected; otherwise the alert is shown and
        // nothing is loaded.
        if(isInternetPresent) {
            getOngoingBookingList(1);
        }
        else{
            cd.showAlertDialog(getActivity(), "Internet Connection",
                    "You don't have internet connection.", true);
        }
        // A second detector replaces the one used for the check, and its listener requests page 1
        // again when it reports a refresh.
        cd=new ConnectionDetector(getActivity());
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getOngoingBookingList(1);
            }
        });

        return view;
    }

    /**
     * page is the 1-based page number sent to the server; callers are onCreateView, the refresh
     * listener (page 1) and the adapter (later pages).
     */
    private void getOngoingBookingList(final int page){
        RestAdapter adapter=new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        // Any failure while building the dialog is ignored. Both callbacks still call dismiss on
        // it, unless the screen is gone by then.
        try{
            // A new dialog is stored in the shared loading field for each request, and the
            // callbacks dismiss whatever that field holds when they run.
            loading = new ProgressDialog(getActivity());
            loading .setMessage("Please Wait Loading data ....");
            loading.show();
            // Not cancelable, so the user cannot dismiss the dialog while the request is pending.
            loading.setCancelable(false);}
        catch (Exception e)
        {}
        final RetrofitServiceInteface retrofitServiceInteface=adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        // The page number is sent as a string, so page 2 goes out as "2".
        retrofitServiceInteface.getOngoingBoooking(token,page + "", new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                // The response can arrive after the fragment is detached; without this check
                // getActivity and the views below would be used with no host.
                if (getActivity() == null) { return; }

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                // The raw body bytes are decoded to a String with the platform default charset and
                // then parsed into the page wrapper.
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                onGoingCompleteCancelBookingArray = new GsonBuilder().create().
                        fromJson(result, OnGoingCompleteCancelBookingArray.class);
                ongoingCompleteCancelBookingArrayList.addAll(onGoingCompleteCancelBookingArray.getUpcommingBookingsArrayList());
                // Only the first response for this view builds the adapter and layout manager, and
                // turns paging on. Later pages just notify the existing adapter.
                if (isFirstTime) {
                    // The adapter receives the shared list itself, not a copy of this page.
                    ongoingCompletedCanceledAdapter = new OngoingCompletedCanceledAdapter(getActivity(), ongoingCompleteCancelBookingArrayList);
                    listOngoing.setAdapter(ongoingCompletedCanceledAdapter);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    listOngoing.setLayoutManager(mLayoutManager);
                    listOngoing.setItemAnimator(new DefaultItemAnimator());
                    isLoadMore = true;
                    isFirstTime = false;
                } else {
                    ongoingCompletedCanceledAdapter.notifyDataSetChanged();
                }
                // The empty-state label is looked up and given its text on every response, not
                // only the first.
                TextView emptyElement =(TextView)view.findViewById(R.id.emptyElement);
                emptyElement.setText("No Ongoing Booking");
                if (onGoingCompleteCancelBookingArray.getUpcommingBookingsArrayList().size() <= 0) {
                    // An empty page stops further page requests made from onBindViewHolder.
                    isLoadMore = false;
                }

                // Visibility follows the accumulated list, not this page, so an empty later page
                // keeps earlier rows visible and the label hidden.
                if(ongoingCompleteCancelBookingArrayList.size()>0) {
                    emptyElement.setVisibility(View.GONE);
                }
                    else{
                    emptyElement.setVisibility(View.VISIBLE);
                }

                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) { return; }
                // Undoes the increment made in onBindViewHolder: if page 3 fails, the counter
                // returns to 2 so the next bind of the last row asks for 3 again. Only the adapter
                // requests pages above 1, so the adapter exists whenever this branch runs.
                if (page > 1) { ongoingCompletedCanceledAdapter.page = page - 1; }
                loading.dismiss();
                // A 401 shows a toast and hands off to the unauthorised handler. Every other
                // error, including one with no HTTP response, goes to the generic error message.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(getActivity());
                }
                else {
                    new AppHelper().showErrorMessage(error, getActivity());
                }

            }
        });
    }

    /**
     * An inner, non-static class, so it can read isLoadMore and call getOngoingBookingList,
     * getActivity and startActivity on the enclosing fragment.
     */
    public class OngoingCompletedCanceledAdapter extends RecyclerView.Adapter<OngoingCompletedCanceledAdapter.MyViewHolder> {
        /**
         * Last page number requested through this adapter. It starts at 1 because the fragment has
         * already loaded page 1.
         */
        int page=1;
        private ArrayList<OngoingCompleteCancelBooking> cardlist;
        Context context;

        /**
         * Caches the row's text views once per inflated item view, so binding does not repeat the
         * lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private TextView tvName, tvBookingNo,tvHotel,tvRoomGuest,tvTimeToStay, tvCheckInCheckOuteDate,tvPrice, tvRoomType
                    ,tvCheckinTime,tvCheckOutTime;

            public MyViewHolder(View view) {
                super(view);
                tvName=(TextView)view.findViewById(R.id.tvName);
                tvBookingNo=(TextView)view.findViewById(R.id.tvBookingNo);
                tvHotel=(TextView)view.findViewById(R.id.tvHotel);
                tvRoomGuest=(TextView)view.findViewById(R.id.tvRoomGuest);
                tvTimeToStay=(TextView)view.findViewById(R.id.tvTimeToStay);
                tvCheckInCheckOuteDate=(TextView)view.findViewById(R.id.tvCheckInCheckOuteDate);
                tvPrice=(TextView)view.findViewById(R.id.tvPrice);
                tvRoomType=(TextView)view.findViewById(R.id.tvRoomType);
                tvCheckinTime=(TextView)view.findViewById(R.id.tvCheckinTime);
                tvCheckOutTime=(TextView)view.findViewById(R.id.tvCheckOutTime);

            }

            @Override
            public void onClick(View v) {

            }
        }
        public OngoingCompletedCanceledAdapter(Context context,ArrayList<OngoingCompleteCancelBooking> cardlist) {
            this.cardlist = cardlist;
            this.context=context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_ongoing_complete_booking, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Load the next page once the last item of a full page is shown
            if (cardlist.size()%15 == 0) {
                // Example: with 15 rows, binding position 14 while isLoadMore is true moves page
                // from 1 to 2 and requests it. With 22 rows, 22 % 15 is 7, so no request is made,
                // because a short page means the server has no more.
                if ((position == cardlist.size() - 1) && isLoadMore) {
                    page=page+1;
                    getOngoingBookingList(page);
                }

            }
            final OngoingCompleteCancelBooking booking = cardlist.get(position);
            holder.tvName.setText(booking.getCustomerOFOngoingCompleteCancel().getName());
            holder.tvBookingNo.setText("Booking Id : RMNT" +booking.getId());
            // The last 8 characters of check-in and check-out are treated as the time part and cut
            // off here, leaving the date. Strings shorter than 8 characters make substring throw.
            String checIn=booking.getCheckIn().substring(0,booking.getCheckIn().length()-8);
            String checOut=booking.getCheckOut().substring(0,booking.getCheckOut().length()-8);
            // Type "1" shows a date range and type "2" shows the check-in date only. Any other
            // type clears this field.
            if(booking.getType().equals("1")) {
                holder.tvCheckInCheckOuteDate.setText(checIn + "  to  " + checOut);
            }
            else if(booking.getType().equals("2")){
                holder.tvCheckInCheckOuteDate.setText(checIn + "  (Micro) ");
            }
            else{
                holder.tvCheckInCheckOuteDate.setText("");
            }
            // The same 8-character tail that was removed above is shown as the time.
            holder.tvCheckinTime.setText("Check In : " +booking.getCheckIn().substring(booking.getCheckIn().length()-8));
            holder.tvCheckOutTime.setText("Check Out : "+booking.getCheckOut().substring(booking.getCheckOut().length()-8));
            // The room count and the guest count are joined into one label.
            holder.tvRoomGuest.setText(booking.getRoomsOFOngoingCompleteCancel().getCount()+" Room, "+booking.getGuests()+ " Guest");
            holder.tvHotel.setText(booking.getHotelOFOngoingCompleteCancel().getName());
            // When hours is null, the stay text is cleared.
            if(booking.getHours()!=null){
                holder.tvTimeToStay.setText("Stay " +booking.getHours());
            }
            else{
                holder.tvTimeToStay.setText("");
            }
            holder.tvPrice.setText(booking.getTotal());
            holder.tvRoomType.setText(booking.getRoomsOFOngoingCompleteCancel().getName());

            // A listener is set on each bind and captures this position's booking, so a recycled
            // row opens the booking it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(getActivity(),OnGoingBookingDetailActivty.class);
                    // The detail screen receives the mode "ongoing" and the booking id as extras.
                    it.putExtra("type","ongoing");
                    it.putExtra("bookingId",booking.getId());
                    startActivity(it);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count is the size of the shared list, so rows appended by the success
            // callback appear after notifyDataSetChanged.
            return cardlist.size();
        }
    }
}
