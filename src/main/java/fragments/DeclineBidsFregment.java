/*
 * Shows a paged list of the signed-in user's declined bids in a RecyclerView, fetched over
 * Retrofit with the stored token. onCreateView checks connectivity and asks for page 1. Each page
 * response is appended to one shared list; the adapter is built on the first response and only
 * notified after that. A second request then refreshes the count label. The adapter asks for the
 * next page when it binds the last row of a list whose size is a multiple of 15 while isLoadMore
 * is still true, and a failed page request steps its page counter back by one.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.util.ArrayList;

import models.AcceptedDeclineBids;
import models.AcceptedDeclineBidsDataArray;
import models.UserData;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class DeclineBidsFregment extends Fragment {

    /**
     * Collects the rows of every page fetched so far. The adapter holds this same list, so addAll
     * followed by notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<AcceptedDeclineBidsDataArray> acceptedDeclineBidsDataArrayArrayList;
    /**
     * The most recently parsed page response. Its total fills the label on the first load, and an
     * empty item list in it stops further paging.
     */
    private AcceptedDeclineBids acceptedDeclineBids;
    private View view;
    private TextView tvNumOfBids;
    private AcceptedOrDeclineRecyclerAdapter acceptedOrDeclineRecyclerAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared by both requests, and each call replaces it. A page response dismisses its own dialog
     * before getTotalDeclineBids opens the next one.
     */
    private ProgressDialog loading;
    private UserData userData;
    /**
     * Read once when the view is created and sent as the first argument of both requests.
     */
    private String token;
    /**
     * Paging gate checked in onBindViewHolder. It is cleared once a page comes back empty, after
     * which binding the last row makes no more requests.
     */
    private boolean isLoadMore = true;
    /**
     * True from the view's creation until the first page response has set up the RecyclerView.
     */
    private boolean isFirstTime = true;

    /**
     * The detector used for the first connectivity check. It is replaced below by a new instance
     * that carries the reload listener.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_decline_bids, container, false);
        // The list and the first-time flag are reset with each new view, so the first response
        // after a view is recreated builds a fresh adapter on the new RecyclerView.
        acceptedDeclineBidsDataArrayArrayList = new ArrayList<>();
        isFirstTime = true;
        userData = ComplexPrefUtils.getUser(getActivity());
        token = userData.getToken();
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        tvNumOfBids = (TextView) view.findViewById(R.id.tvNumOfBids);


        // Check if internet is connected and load the declined bids
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // The first request always uses page 1, which matches the adapter's initial page
            // value.
            getDeclineBidList(1);
        } else {
            cd.showAlertDialog(getActivity(), "Internet Connection",
                    "You don't have internet connection.", true);
        }

        // The reload listener is registered on this new instance. When it fires, page 1 is
        // requested again, and because isFirstTime is by then false, its rows are appended to the
        // existing list and the adapter is notified.
        cd = new ConnectionDetector(getActivity());

        // Listener
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getDeclineBidList(1);
            }
        });

        return view;
    }

    /**
     * Fetches one page of bids, passing "0" as the second argument and the page number as a
     * decimal string (page 3 is sent as "3"). Each successful page chains a call to
     * getTotalDeclineBids.
     */
    private void getDeclineBidList(int page) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();

        // Any exception while creating or showing the dialog is swallowed, so the request still
        // goes out without a dialog.
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception ex) {
        }

        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        retrofitServiceInteface.getAcceptedOrDeclineBids(token, "0", page + "", new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                // Callbacks can arrive after the fragment has left its Activity. Returning early
                // keeps the code from touching views or dialogs without a context.
                if (getActivity() == null) { return; }

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));

                // The raw response body bytes are turned into a string, and Gson maps that string
                // onto AcceptedDeclineBids.
                String result = new String(((retrofit.mime.TypedByteArray) getResult.getBody()).getBytes());
                acceptedDeclineBids = new GsonBuilder().create().fromJson(result, AcceptedDeclineBids.class);

                acceptedDeclineBidsDataArrayArrayList.addAll(acceptedDeclineBids.getAcceptedDeclineBidsDataArrayArrayList());

                // Only the first response sets up the layout manager, animator and adapter. Later
                // pages just notify the existing adapter, because it already holds the shared
                // list.
                if (isFirstTime) {
                    acceptedOrDeclineRecyclerAdapter = new AcceptedOrDeclineRecyclerAdapter(getActivity(), acceptedDeclineBidsDataArrayArrayList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(acceptedOrDeclineRecyclerAdapter);

                    // The page's total is shown only until the count request below overwrites the
                    // label with its own value.
                    tvNumOfBids.setText(acceptedDeclineBids.getTotal());
                    isLoadMore = true;
                    isFirstTime = false;
                } else {
                    acceptedOrDeclineRecyclerAdapter.notifyDataSetChanged();
                }

                final TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
                emptyElement.setText("No Decline Bid");

                // An empty page means the server has no more rows. For example, with 30 rows held,
                // an empty page 3 sets the flag false, so binding row 29 again does not ask for
                // page 4.
                if (acceptedDeclineBids.getAcceptedDeclineBidsDataArrayArrayList().size() <= 0) {
                    isLoadMore = false;
                }

                // The placeholder depends on the accumulated list, not on the latest page. An
                // empty later page therefore keeps the earlier rows visible.
                if (acceptedDeclineBidsDataArrayArrayList.size() > 0) {
                    emptyElement.setVisibility(View.GONE);
                } else {
                    emptyElement.setVisibility(View.VISIBLE);
                }

                loading.dismiss();
                getTotalDeclineBids();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) { return; }
                // The page counter was incremented before the request was sent. A failed page 2
                // sets it back to 1, so the next bind of the last row asks for page 2 again. A
                // failure on page 1 leaves the counter as it is.
                if (page > 1) { acceptedOrDeclineRecyclerAdapter.page = page - 1; }
                loading.dismiss();
                // Only an HTTP 401 response goes to the unauthorised handler. Errors without a
                // response, such as network failures, go to AppHelper along with other status
                // codes.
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
     * Fetches the total number of declined bids and writes the string under the JSON key "count"
     * into the label. If parsing fails, the stack trace is printed and the label keeps its earlier
     * text.
     */
    private void getTotalDeclineBids() {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();

        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception ex) {
        }

        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        retrofitServiceInteface.getTotalDeclineBids(token, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                if (getActivity() == null) { return; }
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));

                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String count = jsonObject.getString("count");
                    tvNumOfBids.setText(count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed whether or not the JSON parsed, because the catch block
                // falls through to this line.
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) { return; }
                loading.dismiss();
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(getActivity());
                } else {
                    new AppHelper().showErrorMessage(error, getActivity());
                }
            }
        });
    }

    /*
    * Adapter for the declined bid list
    * */
    public class AcceptedOrDeclineRecyclerAdapter extends RecyclerView.Adapter<AcceptedOrDeclineRecyclerAdapter.MyViewHolder> {
        Context context;
        private ArrayList<AcceptedDeclineBidsDataArray> cardlist;
        boolean showingFirst = true;
        float ImageRadius = 40;
        /**
         * The last page number this adapter has requested. It starts at 1 to match the fragment's
         * first request, is increased in onBindViewHolder, and is decreased by the fragment when a
         * page request fails.
         */
        int page = 1;
        Bitmap ImageBit;
        ImageView NormalImageView;

        /**
         * Looks up the row's text views once for each inflated row layout, so binding only sets
         * their text.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {

            private TextView tvName, tvBookingNo, tvHotelName, tvCheckInCheckOuteDate, tvPrice, tvRoomType;

            public MyViewHolder(View view) {
                super(view);

                tvName = (TextView) view.findViewById(R.id.tvName);
                tvBookingNo = (TextView) view.findViewById(R.id.tvBookingNo);
                tvHotelName = (TextView) view.findViewById(R.id.tvHotelName);
                tvCheckInCheckOuteDate = (TextView) view.findViewById(R.id.tvCheckInCheckOuteDate);
                tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                tvRoomType = (TextView) view.findViewById(R.id.tvRoomType);
            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * The list is stored by reference, so rows the fragment appends later are counted and
         * bound here after a notify.
         */
        public AcceptedOrDeclineRecyclerAdapter(Context context, ArrayList<AcceptedDeclineBidsDataArray> list) {
            this.cardlist = list;
            this.context = context;
        }

        @Override
        public AcceptedOrDeclineRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_accepted_declinebid_items, parent, false);

            return new AcceptedOrDeclineRecyclerAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final AcceptedOrDeclineRecyclerAdapter.MyViewHolder holder, int position) {

            // check if we should load more
            if (cardlist.size() % 15 == 0 && position == cardlist.size() - 1 && isLoadMore) {
                page++;
                getDeclineBidList(page);
            }

            AcceptedDeclineBidsDataArray bid = cardlist.get(position);
            holder.tvName.setText(bid.getCustomerName());
            holder.tvBookingNo.setText("Bid Id : " + bid.getId());
            String checIn = null;
            if (bid.getCheckIn() != null) {
                // The last eight characters of the date text are cut off; a 19-character value
                // keeps its first 11. Check-out is trimmed the same way below.
                checIn = bid.getCheckIn().substring(0, bid.getCheckIn().length() - 8);
            } else {
                checIn = bid.getCheckIn();
            }
            String checOut = null;
            if (bid.getCheckOut() != null) {
                checOut = bid.getCheckOut().substring(0, bid.getCheckOut().length() - 8);
            }

            // Type "1" shows a check-in to check-out range and type "2" shows a single date marked
            // Micro. Any other type clears the date text.
            if (bid.getType().equals("1")) {
                holder.tvCheckInCheckOuteDate.setText(checIn + "  to  " + checOut);
            } else if (bid.getType().equals("2")) {
                holder.tvCheckInCheckOuteDate.setText(checIn + "  (Micro) ");
            } else {
                holder.tvCheckInCheckOuteDate.setText("");
            }
            holder.tvHotelName.setText(bid.getHotelName());
            // The price column shows the bid's total as returned by the server.
            holder.tvPrice.setText(bid.getTotal());
            holder.tvRoomType.setText(bid.getRoomName());
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it grows as pages are appended.
            return cardlist.size();
        }

    }
}
