/*
 * Shows the bids for one hotel in a swipe-to-refresh list. When the view is created, it copies the
 * hotel name and id from the hosting activity's intent into the stored property list and reads the
 * user's token. It then posts a first load to run once the layout is attached; pull-to-refresh and
 * a listener on a ConnectionDetector trigger the same load. getBidList sends the token and hotel
 * id to the remote service and parses the JSON into NewBids. It builds a new adapter on each
 * success, and a tapped row opens BidDetailsActivity. A 401 failure goes to
 * UnAuthorisedErrorHandler, and any other failure goes to AppHelper.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import adapters.NewBidRequestAdapter;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.garvador.one.merchant.BidDetailsActivity;
import com.garvador.one.merchant.R;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.NewBids;
import models.PropertyListArray;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class NewBidRequestFregment extends Fragment {

    private View view;
    private int page=1;
    private RecyclerView recyclerView;
    private NewBidRequestAdapter newBidRequestAdapter;
    private NewBids newbids;
    /**
     * Read from the "hotelId" intent extra and sent unchanged with every bid request.
     */
    private String hotelId;
    private String hotelName;
    private UserData userData;
    private String token;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PropertyListArray propertyListArray;
    /**
     * Reassigned by each connectivity check and by onCreateView, so it holds whichever detector
     * was created last.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_upcomming_booking_list, container, false);

        // Stores the intent's hotel name and id in the saved property list before the fields below
        // read the same extras.
        propertyListArray = ComplexPrefUtils.getPropertyList(getActivity());
        propertyListArray.setHotelName(getActivity().getIntent().getStringExtra("hotelName"));
        propertyListArray.setSelectedHotelId(getActivity().getIntent().getStringExtra("hotelId"));
        ComplexPrefUtils.setPropertyList(propertyListArray, getActivity());
        hotelId=getActivity().getIntent().getStringExtra("hotelId");
        hotelName=getActivity().getIntent().getStringExtra("hotelName");
        Log.e("hotelId",hotelId);
        userData = ComplexPrefUtils.getUser(getActivity());
        token = userData.getToken();
        recyclerView= (RecyclerView) view.findViewById(R.id.my_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.colorAccent);
        // Connectivity is checked on every pull. When offline, getBidList never runs and so never
        // clears the spinner, so this branch stops it itself before showing the alert.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent){
                    getBidList();
                }else {

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    cd.showAlertDialog(getActivity(), "Internet Connection",
                            "You don't have internet connection.", true);

                }
            }
        });
       /*
        * Load the bid list once the layout has been attached
        */
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cd = new ConnectionDetector(getActivity());
                                        isInternetPresent = cd.isConnectingToInternet();
                                        if (isInternetPresent) {
                                            getBidList();
                                        } else {
                                            if (swipeRefreshLayout.isRefreshing()) {
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                            cd.showAlertDialog(getActivity(), "Internet Connection",
                                                    "You don't have internet connection.", true);

                                        }

                                    }
                                }
        );
        // A separate detector carries the listener; its onItemClick reloads the bids without
        // checking connectivity first.
        cd=new ConnectionDetector(getActivity());
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getBidList();
            }
        });

        return view;
    }


    /**
     * Builds a new RestAdapter on every call and sends one request. The response replaces the
     * whole list, because no page number is sent.
     */
    private void getBidList() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            // Turning the spinner on is posted through a Handler with a 1 ms delay and only when
            // it is not already showing. Any exception here is ignored, so the request below still
            // goes out.
            if (!swipeRefreshLayout.isRefreshing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }, 1);
            }
        }
        catch (Exception e){}
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        Log.e("hotelId",hotelId);

        retrofitServiceInteface.getBidList(token, hotelId, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                // The callback can arrive after the fragment has left its activity; getActivity()
                // is then null, so it returns before touching any view.
                if (getActivity() == null) { return; }

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                // The raw body is cast to TypedByteArray and decoded with the platform default
                // charset before Gson parses it.
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                newbids = new GsonBuilder().create().fromJson(result, NewBids.class);
                // A new adapter is made from the freshly parsed list on each success, replacing
                // the previous one rather than appending to it.
                newBidRequestAdapter = new NewBidRequestAdapter(getActivity(),newbids.getMybidsArrayList(), hotelName);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(newBidRequestAdapter);

                newBidRequestAdapter.setOnItemClickListener(new NewBidRequestAdapter.MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        Intent it=new Intent(getActivity(),BidDetailsActivity.class);
                        it.putExtra("hotelName",hotelName);
                        // Reads newbids when the row is clicked, and each success reassigns that
                        // field. Tapping position 2 sends element 2's getBidHotelId() as "bidId".
                        it.putExtra("bidId",newbids.getMybidsArrayList().get(position).getBidHotelId());
                        startActivity(it);

                    }
                });
                // The label text is set on every response but is shown only when the list is
                // empty; a size of 0 makes it visible, and 1 or more hides it.
                TextView emptyElement=(TextView)view.findViewById(R.id.emptyElement);
                emptyElement.setText("No New Bid Available");
                if (newbids.getMybidsArrayList().size() > 0) {
                    emptyElement.setVisibility(View.GONE);
                } else {
                    emptyElement.setVisibility(View.VISIBLE);
                }
                // The spinner is cleared only after the list and the empty label have been
                // updated.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                    // The spinner is stopped before the error is reported.
                    if (getActivity() == null) { return; }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }


                        // Network errors carry no response, so the null check must come before
                        // reading the status. Only 401 goes to the unauthorised path; any other
                        // status goes to AppHelper.
                        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                            Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                            new UnAuthorisedErrorHandler(getActivity());

                        } else {
                            new AppHelper().showErrorMessage(error,getActivity());

                        }




            }
        });
    }

}
