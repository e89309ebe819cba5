/*
 * Shows the merchant's accepted bids as a paged list, fetched with the stored user token.
 * onCreateView loads page 1 when a connection is present. getAcceptedBidList appends each page's
 * items to one list that the inner adapter also holds, so later pages only need
 * notifyDataSetChanged. The adapter asks for the next page while binding the last row of a full
 * page. Its page counter is shared with the failure callback, which steps it back after a failed
 * load, and tapping a row opens the detail screen for that bid id.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.garvador.one.merchant.AcceptedBidDetailActivty;
import com.garvador.one.merchant.R;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.util.ArrayList;

import models.AcceptedDeclineBids;
import models.AcceptedDeclineBidsDataArray;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AcceptedBidsFregment extends Fragment {

    /**
     * Root view kept so the network callback can find the empty-state label after onCreateView has
     * returned.
     */
    private View view;

    private RecyclerView recyclerView;
    private TextView tvNumOfBids;
    private AcceptedDeclineBids acceptedDeclineBids;
    /**
     * Every item loaded so far, across all pages. The adapter is built with this same list, so
     * adding to it here is what makes new rows appear.
     */
    private ArrayList<AcceptedDeclineBidsDataArray> acceptedDeclineBidsDataArrayArrayList;
    private AcceptedOrDeclineRecyclerAdapter acceptedOrDeclineRecyclerAdapter;
    private ProgressDialog loading;

    /**
     * Cleared when a page comes back with no items, which stops the adapter from requesting more
     * pages. It is set back to true only on the first response.
     */
    private boolean isLoadMore = true;
    /**
     * The adapter and layout manager are set up only on the first successful response after the
     * view is made. Later pages only call notifyDataSetChanged.
     */
    private boolean isFirstTime = true;

    private UserData userData;
    private String  token;

    ConnectionDetector cd;
    Boolean isInternetPresent= false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_new_bid_request_list,
                container, false);

        // A fresh list and a reset isFirstTime mean a recreated view starts empty and builds a new
        // adapter, with its page counter at 1, on its first response.
        acceptedDeclineBidsDataArrayArrayList=new ArrayList<>();
        isFirstTime = true;
        recyclerView =(RecyclerView) view.findViewById(R.id.my_recycler_view);
        tvNumOfBids=(TextView)view.findViewById(R.id.tvNumOfBids);


        // The stored user is read at once for its token, which every request below sends, so a
        // saved user must exist before this screen opens.
        userData= ComplexPrefUtils.getUser(getActivity());
        token=userData.getToken();

        cd = new ConnectionDetector((getActivity()));
        isInternetPresent=cd.isConnectingToInternet();
        if (isInternetPresent)
        {
            getAcceptedBidList(1);
        }
        else
        {
            cd.showAlertDialog(getActivity(), "Internet Connection",
                    "You don't have internet connection.", true);
        }

        cd = new ConnectionDetector((getActivity()));
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getAcceptedBidList(1);
            }
        });



        return view;
    }

    /**
     * Requests one page of accepted bids and merges it into the shared list; pages are numbered
     * from 1.
     */
    private void getAcceptedBidList(int page)
    {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try{
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        }catch (Exception e){}
        final RetrofitServiceInteface restInterface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&","stat1"+restInterface);
        // The second argument is always the fixed string "1". The page number goes as a decimal
        // string, so page 2 is sent as "2".
        restInterface.getAcceptedOrDeclineBids(token, "1", page + "", new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                // The response can arrive after the fragment has left its activity; returning here
                // avoids working with a null context.
                if (getActivity() == null) { return; }

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String stringMyBidList = new String(((TypedByteArray) getResult.getBody()).getBytes());
                // The raw body bytes are turned into a String and parsed by Gson into
                // AcceptedDeclineBids, whose item list is then appended to the running list.
                acceptedDeclineBids=new GsonBuilder().create().fromJson(stringMyBidList, AcceptedDeclineBids.class);
                acceptedDeclineBidsDataArrayArrayList.addAll(acceptedDeclineBids.getAcceptedDeclineBidsDataArrayArrayList());
                if(isFirstTime){
                    acceptedOrDeclineRecyclerAdapter = new AcceptedOrDeclineRecyclerAdapter(getActivity(),acceptedDeclineBidsDataArrayArrayList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(acceptedOrDeclineRecyclerAdapter);
                    tvNumOfBids.setText(acceptedDeclineBids.getTotal());
                    isLoadMore = true;
                    isFirstTime = false;
                } else {
                    acceptedOrDeclineRecyclerAdapter.notifyDataSetChanged();
                }

                TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
                emptyElement.setText("No Accepted Bid");
                // A page with zero items marks the end of the data. For example, if page 3 returns
                // nothing, isLoadMore becomes false and binding the last row never asks for page
                // 4.
                if(acceptedDeclineBids.getAcceptedDeclineBidsDataArrayArrayList().size()<= 0){
                    //for page load
                    isLoadMore = false;
                }
                // Visibility follows the cumulative list, not this page, so an empty later page
                // keeps the earlier rows on screen.
                if (acceptedDeclineBidsDataArrayArrayList.size() > 0){
                    emptyElement.setVisibility(View.GONE);
                } else {
                    emptyElement.setVisibility(View.VISIBLE);
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) { return; }
                // Steps the adapter's counter back so the next bind of the last row asks for the
                // same page again. For example, a failed page 3 leaves page at 2, which the next
                // bind raises back to 3.
                if (page > 1) { acceptedOrDeclineRecyclerAdapter.page = page - 1; }
                loading.dismiss();
                // A 401 response gets an "UnAuthorized User" toast and is passed to
                // UnAuthorisedErrorHandler. Any other failure, including one with no response,
                // goes to AppHelper.showErrorMessage.
                if(error.getResponse() != null && error.getResponse().getStatus() == 401){
                    Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    UnAuthorisedErrorHandler unAuthorisedErrorHandler = new UnAuthorisedErrorHandler(getActivity());
                } else {
                    AppHelper appHelper = new AppHelper();
                    appHelper.showErrorMessage(error, getActivity());
                }
            }
        });
    }

    /**
     * Binds the fragment's shared item list to rows and drives paging from onBindViewHolder. As an
     * inner class it calls the fragment's getAcceptedBidList and reads its isLoadMore flag.
     */
    public class AcceptedOrDeclineRecyclerAdapter extends RecyclerView.Adapter<AcceptedOrDeclineRecyclerAdapter.MyViewHolder>{
        private ArrayList<AcceptedDeclineBidsDataArray> cardlist;
        ImageView NormalImageView;
        Bitmap ImageBit ;
        boolean showingFirst = true;
        float ImageRadius = 40;
        /**
         * Last page number requested. It starts at 1 because onCreateView loads page 1, and both
         * onBindViewHolder and the fragment's failure callback write to it.
         */
        int page = 1;
        Context context;
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvName,tvBookingNo,tvHotelName,tvCheckInCheckOuteDate,tvPrice,tvRoomType;
            public MyViewHolder(View view) {
                super(view);
                tvName=(TextView)view.findViewById(R.id.tvName);
                tvBookingNo=(TextView)view.findViewById(R.id.tvBookingNo);
                tvHotelName=(TextView)view.findViewById(R.id.tvHotelName);
                tvCheckInCheckOuteDate=(TextView)view.findViewById(R.id.tvCheckInCheckOuteDate);
                tvPrice=(TextView)view.findViewById(R.id.tvPrice);
                tvRoomType=(TextView)view.findViewById(R.id.tvRoomType);
            }

            @Override
            public void onClick(View view) {

            }
        }


        public AcceptedOrDeclineRecyclerAdapter(Context context,ArrayList<AcceptedDeclineBidsDataArray> cardlist) {
            this.cardlist = cardlist;
            this.context=context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_accepted_declinebid_items, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Paging assumes a full page holds 15 items, so only a list size that is a multiple of
            // 15 can have more pages. With 30 items, binding position 29 while isLoadMore is true
            // raises page from 2 to 3 and requests it. With 32 items the last page was short, so
            // no request is made.
            if(cardlist.size()%15 == 0){ //get next page result if last item and load more is true
                if(position == cardlist.size() - 1 && isLoadMore){
                    page++;
                    getAcceptedBidList(page);
                }
            }

            final AcceptedDeclineBidsDataArray bid = cardlist.get(position);
            holder.tvName.setText(bid.getCustomerName());
            holder.tvBookingNo.setText("Bid Id : "+bid.getId());
            // Check-in falls back to getCheckInTime when getCheckIn is null, and check-out has no
            // such fallback. All of these lose their last eight characters, and a value shorter
            // than eight characters makes substring throw.
            String checIn;
            if(bid.getCheckIn()!=null) {
                checIn= bid.getCheckIn().substring(0, bid.getCheckIn().length() - 8);
            }
            else {
                checIn = bid.getCheckInTime().substring(0, bid.getCheckInTime().length() - 8);
            }
                String checOut=bid.getCheckOut().substring(0,bid.getCheckOut().length()-8);


            // Type "1" shows a check-in to check-out range. Type "2" shows only check-in with a
            // "(Micro)" label. Any other type clears the text here.
            if(bid.getType().equals("1")) {
                holder.tvCheckInCheckOuteDate.setText(checIn+ "  to  "+checOut);
            }
            else if(bid.getType().equals("2")) {
                holder.tvCheckInCheckOuteDate.setText(checIn+ "  (Micro) ");
            }
            else {
                holder.tvCheckInCheckOuteDate.setText("");
            }
            holder.tvHotelName.setText(bid.getHotelName());
            holder.tvPrice.setText(bid.getTotal());
            holder.tvRoomType.setText(bid.getRoomName());

            // Each bind sets a new listener that captures this row's bid, so a recycled holder
            // opens the bid it now shows, passed as the "bidId" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(getActivity(), AcceptedBidDetailActivty.class);
                    it.putExtra("bidId",bid.getId());
                    startActivity(it);
                }
            });
        }
        @Override
        public int getItemCount() {
            return cardlist.size();
        }

    }

}
