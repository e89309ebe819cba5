/*
 * Shows a signed-in merchant's cancelled bookings in a list that loads from the server one page of
 * 15 at a time. onCreateView reads the stored token and, when a connection is present, asks for
 * page 1 through getCancelledBookingList. That method parses each JSON reply and appends it to one
 * list that the inner adapter also holds. The first good reply builds the adapter and later
 * replies only notify it. The adapter asks for the next page when it binds the last row of a full
 * page, and a failed request steps its page counter back so the same page is asked for again.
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
import com.garvador.one.merchant.CancelledBookingDetailActivty;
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

public class CancelledBookingFregment extends Fragment {

    private RecyclerView listOngoing;
    private ProgressDialog loading;
    private OngoingCompletedCanceledAdapter ongoingCompletedCanceledAdapter;
    private View view;
    private UserData user;
    private String token;
    /**
     * The rows on screen. The adapter holds this same list object, so pages appended here show up
     * after notifyDataSetChanged without being handed over again.
     */
    private ArrayList<OngoingCompleteCancelBooking> ongoingCompleteCancelBookingArrayList;
    /**
     * The most recent parsed reply; its own list tells whether that page came back empty.
     */
    private OnGoingCompleteCancelBookingArray onGoingCompleteCancelBookingArray;
    /**
     * Set to false once a page arrives empty. After that, reaching the end of the list sends no
     * more requests, until the first page for a new view sets it back to true.
     */
    private boolean isLoadMore=true;
    /**
     * Set when the view is made, and stays true until the first successful response builds the
     * adapter. Later responses only notify that adapter.
     */
    private boolean isFirstTime=true;

    /**
     * Connectivity helper; after the first check it is replaced by the instance that carries the
     * refresh listener.
     */
    ConnectionDetector cd;


    Boolean isInternetPresent = false;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState)
    {

        view = inflater.inflate(
                R.layout.fragment_ongoing, container, false);
        // Each new view starts from an empty list with isFirstTime true, so the first reply for it
        // builds a fresh adapter bound to the new RecyclerView.
        ongoingCompleteCancelBookingArrayList = new ArrayList<>();
        isFirstTime=true;
        listOngoing = (RecyclerView) view.findViewById(R.id.listOngoing);
        user = ComplexPrefUtils.getUser(getActivity());
        // The token is read once per view and sent with every page request.
        token = user.getToken();

        cd=new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        // Without a connection no request is made, and the list has no adapter until the refresh
        // callback below asks for page 1.
        if (isInternetPresent) {
            getCancelledBookingList(1);
        } else {
            cd.showAlertDialog(getActivity(), "Internet Connection", "You don't have internet connection.", true);
        }


        cd=new ConnectionDetector(getActivity());
        // The refresh callback always asks for page 1, whatever page the list has reached.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getCancelledBookingList(1);
            }
        });




        return view;

    }

    private void getCancelledBookingList(int page){
        // A new RestAdapter and service are built on every call, for page 1 and for each later
        // page alike.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try{
            // The dialog cannot be cancelled, so it covers the screen until success or failure
            // dismisses it. Any exception while making it is ignored and the request is still
            // sent.
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        }catch(Exception e){}


        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&","stat1"+retrofitServiceInteface);

        // The page number goes as text, so page 2 is sent as "2".
        retrofitServiceInteface.getCancelledBoooking(token, "" + page, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                // A reply that arrives after the fragment has left its activity is dropped,
                // because the views and dialog can no longer be used.
                if (getActivity() == null) { return; }
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                // The body bytes are turned into a string and parsed with Gson. The page's
                // bookings are appended, not swapped in, so a second page of 15 brings the list to
                // 30 rows.
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());


                onGoingCompleteCancelBookingArray = new GsonBuilder().create().fromJson(result, OnGoingCompleteCancelBookingArray.class);

                ongoingCompleteCancelBookingArrayList.addAll(onGoingCompleteCancelBookingArray.getUpcommingBookingsArrayList());
                if (isFirstTime) {
                    ongoingCompletedCanceledAdapter = new OngoingCompletedCanceledAdapter(getActivity(), ongoingCompleteCancelBookingArrayList);
                    listOngoing.setAdapter(ongoingCompletedCanceledAdapter);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    listOngoing.setLayoutManager(mLayoutManager);
                    listOngoing.setItemAnimator(new DefaultItemAnimator());
                    isLoadMore=true;
                    isFirstTime=false;
                }else{
                    ongoingCompletedCanceledAdapter.notifyDataSetChanged();

                }

                // This runs after every response and sets the layout manager the list already has,
                // so a new page keeps the scroll position.
                RecyclerView.LayoutManager mLayoutManager = listOngoing.getLayoutManager();
                listOngoing.setLayoutManager(mLayoutManager);
                listOngoing.setItemAnimator(new DefaultItemAnimator());

                // The message's visibility follows the whole list, not this page: an empty third
                // page after 30 rows still keeps it hidden.
                TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
                emptyElement.setText("No Cancelled Booking Available");
                // an empty page means there is nothing more to load
                if(onGoingCompleteCancelBookingArray.getUpcommingBookingsArrayList().size()<=0){
                    isLoadMore=false;
                }
                if (ongoingCompleteCancelBookingArrayList.size() > 0) {
                    emptyElement.setVisibility(View.GONE);

                } else {
                    emptyElement.setVisibility(View.VISIBLE);

                }
                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) { return; }
                // Steps the counter back so the next bind of the last row asks for the same page:
                // a failed page 3 leaves page at 2, and the next trigger raises it to 3 again.
                // Page 1 is only sent from onCreateView and the refresh callback, so it needs no
                // reset.
                if (page > 1) { ongoingCompletedCanceledAdapter.page = page - 1; }

                // The dialog is dismissed before any error handling, so it never stays up after a
                // failure on a screen still shown.
                loading.dismiss();

                // A 401 reply means the token was refused; the user is told and
                // UnAuthorisedErrorHandler gets the activity. Any other failure, including one
                // with no response at all, goes to AppHelper.showErrorMessage.
                if(error.getResponse() != null && error.getResponse().getStatus() == 401){
                    Toast.makeText(getActivity(),"UnAuthorized User",Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(getActivity());
                }
                else {
                    AppHelper appHelper = new AppHelper();
                    appHelper.showErrorMessage(error,getActivity());
                }

            }
        });
    }

    /**
     * Binds each booking to a row of list_cancel_booking and drives paging, since binding the last
     * row is what asks the fragment for more. It shares the fragment's list and its isLoadMore
     * flag.
     */
    public class OngoingCompletedCanceledAdapter extends RecyclerView.Adapter<OngoingCompletedCanceledAdapter.MyViewHolder> {
        /**
         * Holds the last page requested, or the one before it when that request failed. It starts
         * at 1 to match the request from onCreateView and rises by one per extra request.
         */
        int page=1;
        /**
         * The fragment's own list object, so rows appended by a reply are seen here.
         */
        private ArrayList<OngoingCompleteCancelBooking> cardlist;
        Context context;
        /**
         * Finds each row's views once, so binding only sets text. Row clicks go to the listener
         * set in onBindViewHolder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvName, tvBookingNo, tvHotel, tvRoomGuest, tvTimeToStay, tvCheckInCheckOuteDate, tvPrice, tvRoomType, tvReason,tvCheckinTime,tvCheckOutTime;

            public MyViewHolder(View view) {
                super(view);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvBookingNo = (TextView) view.findViewById(R.id.tvBookingNo);
                tvHotel = (TextView) view.findViewById(R.id.tvHotel);
                tvRoomGuest = (TextView) view.findViewById(R.id.tvRoomGuest);
                tvTimeToStay = (TextView) view.findViewById(R.id.tvTimeToStay);
                tvCheckInCheckOuteDate = (TextView) view.findViewById(R.id.tvCheckInCheckOuteDate);

                tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                tvRoomType = (TextView) view.findViewById(R.id.tvRoomType);
                tvReason = (TextView) view.findViewById(R.id.tvReason);
                tvCheckinTime=(TextView) view.findViewById(R.id.tvCheckinTime);
                tvCheckOutTime=(TextView) view.findViewById(R.id.tvCheckOutTime);
            }
            @Override
            public void onClick(View v) {

            }
        }

        public OngoingCompletedCanceledAdapter(Context context, ArrayList<OngoingCompleteCancelBooking> cardlist) {
            this.cardlist = cardlist;
            this.context = context;
        }

        @Override
        public OngoingCompletedCanceledAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_cancel_booking, parent, false);

            return new OngoingCompletedCanceledAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(OngoingCompletedCanceledAdapter.MyViewHolder holder, final int position) {
            // load the next page when the last item of a full page of 15 is shown
            if(cardlist.size()%15==0){
                // With 30 rows, binding position 29 raises page from 2 to 3 and asks for page 3.
                // With 37 rows the size is not a multiple of 15, so no request is made.
                if (position == cardlist.size() - 1) {
                    if(isLoadMore) {
                        page++;
                        getCancelledBookingList(page);
                    }

                }
            }

            final OngoingCompleteCancelBooking booking = cardlist.get(position);

            holder.tvName.setText(booking.getCustomerOFOngoingCompleteCancel().getName());
            holder.tvBookingNo.setText("Booking Id : RMNT" + booking.getId());
            // The last 8 characters of check-in and check-out are shown as the time and the rest
            // as the date; for a 19-character value the date is the first 11. A value shorter than
            // 8 characters throws StringIndexOutOfBoundsException.
            String checIn = booking.getCheckIn().substring(0,booking.getCheckIn().length()-8);
            String checOut = booking.getCheckOut().substring(0,booking.getCheckOut().length()-8);
            // Type "1" shows a range and "2" shows the check-in date only. Any other type clears
            // the field, so a recycled row keeps no earlier text. A null type throws
            // NullPointerException.
            if(booking.getType().equals("1")){
                holder.tvCheckInCheckOuteDate.setText(checIn + "  to  " + checOut);
            }else if(booking.getType().equals("2")){
                holder.tvCheckInCheckOuteDate.setText(checIn+"  (Micro) ");
            }else{
                holder.tvCheckInCheckOuteDate.setText("");
            }
            // The room count and name come from the booking's rooms object and the hotel name from
            // its hotel object; if a getter returns null, NullPointerException is thrown.
            holder.tvRoomGuest.setText(booking.getRoomsOFOngoingCompleteCancel().getCount() + " Room, " + booking.getGuests() + " Guest");
            holder.tvHotel.setText(booking.getHotelOFOngoingCompleteCancel().getName());
            // With no hours the field is cleared, so a recycled row shows no earlier value.
            if(booking.getHours()!=null){
                holder.tvTimeToStay.setText("Stay "+booking.getHours());
            }else{
                holder.tvTimeToStay.setText("");
            }
            holder.tvCheckinTime.setText("Check In : "+booking.getCheckIn().substring(booking.getCheckIn().length()-8));
            holder.tvCheckOutTime.setText("Check Out : "+booking.getCheckOut().substring(booking.getCheckOut().length()-8));
            holder.tvPrice.setText(booking.getTotal());
            holder.tvRoomType.setText(booking.getRoomsOFOngoingCompleteCancel().getName());
            // The cancellation reason is filled only here; the completed bookings row has no such
            // view.
            holder.tvReason.setText(booking.getReason());

            // A new listener is set on each bind, so a recycled row opens the booking it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail screen gets type "cancel" and the booking id.
                    Intent it = new Intent(getActivity(), CancelledBookingDetailActivty.class);
                    it.putExtra("type","cancel");
                    it.putExtra("bookingId",booking.getId());
                    startActivity(it);
                }
            });



        }

        @Override
        public int getItemCount() {

            // Reads the shared list, so the count grows as each reply appends a page.
            return cardlist.size();
        }


    }
}
