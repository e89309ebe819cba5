/*
 * Lists the merchant's properties for editing and offers a button to add a new one. onCreateView
 * reads the stored user's token and starts getPropertyList at once. That request shows a blocking
 * progress dialog, parses the response into HotelList items, and makes each tap save the selected
 * hotel id in preferences before opening the update pager. onResume catches Back and opens
 * NavigationActivity instead of leaving.
 */
package fragments;

import Globals.ComplexPrefUtils;

import adapters.HotelListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garvador.one.merchant.AddPropertyDetailActivity;
import com.garvador.one.merchant.NavigationActivity;
import com.garvador.one.merchant.R;
import com.garvador.one.merchant.UpdatePropertAndRoomListingPager;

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

public class MyListingAndAdddPropertyFragment extends Fragment {


    private View view;
    private ListView listProperty;
    private LinearLayout linAddProperty;
    private UserData userData;
    private String token;
    private HotelListAdapter hotelListAdapter;
    private ArrayList<HotelList> hotelListArrayList;
    /**
     * Shown before the request and dismissed in both callbacks.
     */
    private ProgressDialog loading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_my_list_with_add_propert, container, false);
        initComponent();
        userData = ComplexPrefUtils.getUser(getActivity());
        token = userData.getToken();

        // The add button only opens AddPropertyDetailActivity; this fragment does not reload when
        // that screen returns unless its view is created again.
        linAddProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), AddPropertyDetailActivity.class);
                startActivity(it);

            }
        });

        // The list loads only when the view is created; this fragment has no pull-to-refresh.
        getPropertyList();

        return view;
    }

    private void initComponent() {
        listProperty = (ListView) view.findViewById(R.id.listProperty);
        linAddProperty = (LinearLayout) view.findViewById(R.id.linAddProperty);


    }


    private void getPropertyList() {
        //initializing our adapter

        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url).build();

        //loading data
        {

            // The dialog is made non-cancelable after it is shown, so the user waits for either
            // callback.
            try {
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Please Wait Loading data ....");
                loading.show();
                loading.setCancelable(false);
            } catch (Exception e) {
            }
        }
        //Now creating an object to our interface
        final RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);

        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        //now defining the call
        retrofitServiceInteface.getPropertList(token, new Callback<Response>() {

            @Override
            public void success(Response getResult, Response response) {


                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());


                hotelListArrayList = new ArrayList<HotelList>();
                Type listType = new TypeToken<List<HotelList>>() {
                }.getType();
                // Gson parses the body as a JSON array of HotelList, replacing the empty list
                // created first.
                hotelListArrayList = new GsonBuilder().create().fromJson(result, listType);

                hotelListAdapter = new HotelListAdapter(getActivity(), hotelListArrayList);
                listProperty.setAdapter(hotelListAdapter);


                // Holds the whole list, and a tap adds the selected id to it; the intent carries
                // no extras, so the selection is passed only through setPropertyList.
                final PropertyListArray propertyListArray = new PropertyListArray();
                propertyListArray.setHotelListArrayList(hotelListArrayList);
                listProperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                            Log.e("hotelId", hotelListArrayList.get(position).getId());
                                                            Intent it = new Intent(getActivity(), UpdatePropertAndRoomListingPager.class);

                                                            propertyListArray.setSelectedHotelId(hotelListArrayList.get(position).getId());

                                                            ComplexPrefUtils.setPropertyList(propertyListArray, getActivity());
                                                            startActivity(it);
                                                        }
                                                    }
                );

                // The empty view shows "No Property Available" when the parsed list has no items.
                TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
                emptyElement.setText("No Property Available");
                listProperty.setEmptyView(emptyElement);

                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                //Hide the progress dialog
                loading.dismiss();

                {

                    // network errors carry no response
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        //re login
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        // A 401 shows a toast and hands over to UnAuthorisedErrorHandler; any
                        // other error goes to the shared error message.
                        new UnAuthorisedErrorHandler(getActivity());

                    } else {
                        new AppHelper().showErrorMessage(error, getActivity());

                    }
                }

            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus for its key listener to
        // receive the Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                // Back on key up opens NavigationActivity, and returning true stops the default
                // Back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent it = new Intent(getActivity(), NavigationActivity.class);
                    startActivity(it);

                    return true;
                }
                return false;
            }
        });
    }
}
