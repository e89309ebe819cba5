/*
 * Lists upcoming bookings for the hotel whose id is passed in the hosting activity's intent, page
 * by page, in a RecyclerView with pull-to-refresh. Three entry points start a fresh load from page
 * 1: a run posted once the view is created, the swipe gesture and the ConnectionDetector retry
 * callback. Each resets isFirstTime and the accumulated list before calling
 * getUpcommingBookingList. The inner adapter asks for the next page when its last row is bound.
 * The fragment and the adapter share the list, the isLoadMore and isFirstTime flags and the
 * adapter's page counter, which the failure path rolls back so the same page is requested again.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.garvador.one.merchant.R;
import com.garvador.one.merchant.UpcommingBookingDetailActivty;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.util.ArrayList;

import models.UpcommingBookings;
import models.UpcommingBookingsArray;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class UpcommingBookingFregment extends Fragment {
    private View view;
    private ArrayList<UpcommingBookings> upcommingBookingsArrayList;
    private UpcommingBookingsArray upcommingBookingsArray;
    private UserData userData;
    private String token;
    private String hotelId;
    private UpcommingBookingAdapter upcommingBookingAdapter;
    /**
     * Cleared only when a page comes back empty, which stops the adapter from requesting further
     * pages until a first-page load sets it true again.
     */
    private boolean isLoadMore = true;
    /**
     * True means the next successful response builds a new adapter, which also resets the
     * adapter's page counter to 1; false means the response only appends to the existing adapter.
     */
    private boolean isFirstTime = true;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    public UpcommingBookingFregment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_upcomming_booking_list, container, false);
        upcommingBookingsArrayList = new ArrayList<>();
        hotelId = getActivity().getIntent().getStringExtra("hotelId");

        userData = ComplexPrefUtils.getUser(getActivity());
        token = userData.getToken();

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Connectivity is checked before each refresh; without a connection the spinner is
                // stopped and an alert is shown instead of a request.
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    isFirstTime = true;
                    upcommingBookingsArrayList = new ArrayList<>();
                    getUpcommingBookingList(1);
                } else {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    cd.showAlertDialog(getActivity(), "Internet Connection",
                            "You don't have internet connection.", true);
                }
            }

        });

        // Posting defers the first load to the view's message queue, after onCreateView has
        // returned the layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    isFirstTime = true;
                    upcommingBookingsArrayList = new ArrayList<>();
                    getUpcommingBookingList(1);
                } else {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    cd.showAlertDialog(getActivity(), "Internet Connection",
                            "You don't have internet connection.", true);
                }
            }
        });
        cd = new ConnectionDetector(getActivity());
        // When the detector reports a retry, the list is rebuilt from page 1 exactly as a manual
        // refresh would.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                isFirstTime = true;
                upcommingBookingsArrayList = new ArrayList<>();
                getUpcommingBookingList(1);
            }
        });
        return view;
    }


    /**
     * Loads one page of upcoming bookings for the hotel.
     */
    private void getUpcommingBookingList(int page) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            // The spinner is switched on through a 1 ms delayed post, and only when it is not
            // already showing, such as during a swipe; exceptions here are ignored so the request
            // still goes out.
            if (!swipeRefreshLayout.isRefreshing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }, 1);
            }
        } catch (Exception e) {
        }

        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        Log.e("hotelIdUpcommin",hotelId);
        // The page number is sent as a string.
        retrofitServiceInteface.getUpcommingBoooking(token, hotelId, "" + page, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                // If the fragment has been detached before the reply arrives, getActivity returns
                // null and all UI work is skipped.
                if (getActivity() == null) { return; }
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                upcommingBookingsArray = new GsonBuilder().create().fromJson(result, UpcommingBookingsArray.class);
                // Appends to the list the adapter already holds by reference, so
                // notifyDataSetChanged below is enough to show the new rows on later pages.
                upcommingBookingsArrayList.addAll(upcommingBookingsArray.getUpcommingBookingsArrayList());

                if (isFirstTime) {
                    upcommingBookingAdapter = new UpcommingBookingAdapter(getActivity(), upcommingBookingsArrayList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(upcommingBookingAdapter);
                    isLoadMore = true;
                    isFirstTime = false;
                } else {
                    upcommingBookingAdapter.notifyDataSetChanged();
                }

                // An empty page ends paging, until the first page of a new load sets isLoadMore back
                // to true above.
                if (upcommingBookingsArray.getUpcommingBookingsArrayList().size() <= 0) {
                    isLoadMore = false;
                }
                // Visibility depends on the total collected so far, not on this page alone, so an
                // empty later page keeps the earlier rows visible.
                TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);

                if (upcommingBookingsArrayList.size() > 0) {
                    emptyElement.setVisibility(View.GONE);
                } else {
                    emptyElement.setVisibility(View.VISIBLE);
                }


                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) { return; }
                // Rolls the adapter's counter back so the page that failed is requested again. For
                // example, a failure on page 3 sets page to 2, and the next bind of the last row
                // increments it back to 3.
                if (page > 1) { upcommingBookingAdapter.page = page - 1; }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(getActivity());
                } else {
                    new AppHelper().showErrorMessage(error, getActivity());
                }
            }
        });
    }

    /**
     * Binds each booking row and drives paging by calling the enclosing fragment's
     * getUpcommingBookingList with its own page counter, which holds the last page requested.
     */
    public class UpcommingBookingAdapter extends RecyclerView.Adapter<UpcommingBookingAdapter.MyViewHolder> {

        Bitmap ImageBit;
        ImageView NormalImageView;
        boolean showingFirst = true;
        float ImageRadius = 40.0f;
        Context context;
        int page = 1;
        private ArrayList<UpcommingBookings> cardlist;

        public UpcommingBookingAdapter(Context context, ArrayList<UpcommingBookings> cardlist) {
            this.cardlist = cardlist;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_upcommingbid_items, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Request the next page when the last item of a full page is bound
            if ((cardlist.size() % 15 == 0)) {
                // Worked example: page 1 returns 15 bookings, so 15 % 15 == 0 and binding position
                // 14 sets page to 2 and loads it. If page 2 returns 7, the size is 22, which is
                // not a multiple of 15, so paging stops. An empty page 2 leaves the size at 15 but
                // clears isLoadMore, so rebinding row 14 sends no request.
                if (position == cardlist.size() - 1) {
                    if (isLoadMore) {
                        page++;
                        getUpcommingBookingList(page);
                    }
                }
            }

            final UpcommingBookings booking = cardlist.get(position);


            holder.tvName.setText(booking.getCustomerOfUpcommingBooking().getName());
            holder.tvBookingNo.setText("Booking Id :  RMNT" + booking.getId());
            // Drops the last eight characters of the check-in and check-out strings before
            // display; a string shorter than eight characters would throw
            // StringIndexOutOfBoundsException.
            String checIn = booking.getCheckIn().substring(0, booking.getCheckIn().length() - 8);
            String checOut = booking.getCheckOut().substring(0, booking.getCheckOut().length() - 8);
            // Type "1" shows a date range and type "2" shows only the check-in date with a Micro
            // tag; any other type leaves the date text as it is.
            if (booking.getType().equals("1")) {
                holder.tvCheckInCheckOuteDate.setText((checIn) + "  to  " + checOut);
            } else if (booking.getType().equals("2")) {
                holder.tvCheckInCheckOuteDate.setText(checIn + "  (Micro) ");
            }
            holder.tvPrice.setText(booking.getTotal());
            holder.tvRoomType.setText(booking.getRoomsOfUpcommingBookings().getName());

            // The booking captured here is final, so each row's click opens the detail screen for
            // that row's own id and hotel name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getActivity(), UpcommingBookingDetailActivty.class);
                    it.putExtra("type", "upcomming");
                    it.putExtra("bookingId", booking.getId());
                    it.putExtra("hotelName", booking.getHotelOfUpcommingBookings().getName());
                    startActivity(it);
                }
            });


        }


        @Override
        public int getItemCount() {
            return cardlist.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so RecyclerView never
            // reuses a holder from one position for another.
            return position;
        }

        /**
         * Caches the row's five TextViews; row clicks are handled by the listener set in
         * onBindViewHolder, since this onClick is empty and is not registered as a listener.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView tvName;
            private TextView tvBookingNo;
            private TextView tvCheckInCheckOuteDate;
            private TextView tvPrice;
            private TextView tvRoomType;

            @Override
            public void onClick(View view) {
            }

            public MyViewHolder(View view) {
                super(view);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvBookingNo = (TextView) view.findViewById(R.id.tvBookingNo);
                tvCheckInCheckOuteDate = (TextView) view.findViewById(R.id.tvCheckInCheckOuteDate);
                tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                tvRoomType = (TextView) view.findViewById(R.id.tvRoomType);


            }

        }
    }
}
