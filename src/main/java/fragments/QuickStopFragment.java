/*
 * Lists the user's properties from the server in a pull-to-refresh ListView. onCreateView reads
 * the stored token, registers a refresh listener and posts a first load to the SwipeRefreshLayout;
 * both paths check connectivity and then call getPropertyList. That method turns on the spinner,
 * fetches the list, parses it with Gson into HotelList objects and installs a new QuickStopAdapter
 * built with those items and the token. Releasing Back while the root view has focus opens
 * NavigationActivity.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import adapters.QuickStopAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garvador.one.merchant.NavigationActivity;
import com.garvador.one.merchant.R;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import models.HotelList;
import models.PropertyListArray;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class QuickStopFragment extends Fragment{
    private View view;
    private UserData userData;
    private String token;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private QuickStopAdapter quickStopAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by a freshly parsed list on each successful load.
     */
    private ArrayList<HotelList> hotelListArrayList;
    private ListView listProperty;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quick_stop,container,false);
        initComponent();
        userData = ComplexPrefUtils.getUser(getActivity());
        token =  userData.getToken();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                // When offline, a pull gesture has already shown the spinner, so it is stopped
                // before the alert appears.
                if (isInternetPresent) {
                    getPropertyList();
                } else {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    cd.showAlertDialog(getActivity(), "Internet Connection",
                            "You don't have internet connection.", true);
                }
            }
        });
        // Posting runs the first load once, from the view's message queue rather than during
        // onCreateView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getPropertyList();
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
        // The listener reloads the list; the string it receives is ignored.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getPropertyList();
            }
        });
        return view;
    }
    private void initComponent(){
        listProperty = (ListView) view.findViewById(R.id.listProperty);

    }
    private void getPropertyList(){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            // A pull gesture already shows the spinner, so it is only switched on for other loads,
            // deferred to a later main-thread message by a Handler with a 1 ms delay.
            if (!swipeRefreshLayout.isRefreshing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }, 1);
            }
        }catch (Exception e){
        }

        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getPropertList(token,new Callback<Response>() {

            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                // The spinner is stopped before parsing and checked again at the end of the
                // callback.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                hotelListArrayList = new ArrayList<>();
                // The anonymous TypeToken subclass keeps the generic List<HotelList> type, which
                // Gson needs to build HotelList elements; the body must be a JSON array, or the
                // exception escapes the callback.
                Type listType = new TypeToken<List<HotelList>>() {
                }.getType();
                hotelListArrayList = new GsonBuilder().create()
                        .fromJson(result, listType);
                quickStopAdapter = new QuickStopAdapter(getActivity(),hotelListArrayList,token);
                listProperty.setAdapter(quickStopAdapter);
                PropertyListArray propertyListArray = new PropertyListArray();
                propertyListArray.setHotelListArrayList(hotelListArrayList);
                // The ListView shows this text whenever the adapter has no items, so an empty
                // array reads as no property available.
                TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
                emptyElement.setText("No Property Available");
                listProperty.setEmptyView(emptyElement);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {
                    // A failure with no HTTP response leaves getResponse() null, and AppHelper
                    // shows its message.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(getActivity());
                    } else {
                        new AppHelper().showErrorMessage(error, getActivity());
                    }
                }catch (Exception e){

                }

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();

        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        Intent it = new Intent(getActivity(), NavigationActivity.class);
                        startActivity(it);

                        return true;

                    } else {
                        return false;
                    }
                }
                return false;
            }

        });
    }

}
