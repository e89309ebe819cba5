/*
 * Shows the rooms of the hotel currently selected in the stored property list and routes the user
 * to add or edit a room. onCreateView reads the selected hotel id and the user token from
 * ComplexPrefUtils, writes the hotel id into the stored PropertyDetail, wires the add-room button
 * and then calls getRoomList. getRoomList fetches the rooms over Retrofit, parses the JSON array
 * into the list adapter and dismisses the progress dialog on both success and failure. Neither
 * launched activity gets intent extras: the hotel id and the chosen room id travel only through
 * the values stored in ComplexPrefUtils.
 */
package fragments;

import Globals.ComplexPrefUtils;

import adapters.RoomListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.garvador.one.merchant.AddRoomActivity;
import com.garvador.one.merchant.EditRoomActivity;
import com.garvador.one.merchant.R;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import models.PropertyDetail;
import models.PropertyListArray;
import models.RoomsList;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RoomListingAndAddRoomFragment extends Fragment {
    private ListView listRoom;
    private View view;
    private LinearLayout linAddRoom;
    private ProgressDialog loading;
    private UserData userData;
    private String token;
    private String hotelId;
    private PropertyListArray propertyListArray;
    private RoomListAdapter roomListAdapter;
    private ArrayList<RoomsList> roomsListArrayList;
    private PropertyDetail propertyDetail;


    public RoomListingAndAddRoomFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_list, container, false);

        initComponent();

        // The hotel id comes from the stored property list, not from the hosting activity's
        // intent, so a hotel must already be selected there before this fragment is created.
        propertyListArray = ComplexPrefUtils.getPropertyList(getActivity());
        hotelId = propertyListArray.getSelectedHotelId();
        Log.e("hotelId", hotelId);
        // Reuses any stored PropertyDetail so its other fields survive, and only replaces the
        // hotel id; a fresh PropertyDetail is created only when nothing is stored yet.
        if(ComplexPrefUtils.getPropertyDetails(getActivity()) != null){
            propertyDetail = ComplexPrefUtils.getPropertyDetails(getActivity());
        }else {
            propertyDetail = new PropertyDetail();
        }
        propertyDetail.setHotelId(hotelId);
        ComplexPrefUtils.setPropertyDetails(propertyDetail, getActivity());
        Log.e("hotelId", hotelId);
        userData = ComplexPrefUtils.getUser(getActivity());
        token = userData.getToken();

        linAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the hotel id back to storage right before launching, because the intent
                // below carries no extras and the add screen's hotel is known only through the
                // stored details.
                propertyDetail.setHotelId(hotelId);
                ComplexPrefUtils.setPropertyDetails(propertyDetail, getActivity());
                Intent it = new Intent(getActivity(), AddRoomActivity.class);
                startActivity(it);
            }
        });
        getRoomList();
        return view;
    }

    private void initComponent() {
        listRoom = (ListView) view.findViewById(R.id.listRoom);
        linAddRoom = (LinearLayout) view.findViewById(R.id.linAddRoom);
    }


    /**
     * Loads the rooms of the selected hotel into the list.
     */
    private void getRoomList() {
        // A new RestAdapter is built on every call against the shared endpoint constant.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        // Any exception while creating or showing the progress dialog is swallowed, so the network
        // request below is still sent.
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }

        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getRoomList(token,hotelId, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                roomsListArrayList = new ArrayList<>();
                // A TypeToken is needed because the response body is a bare JSON array and
                // List<RoomsList> loses its element type at runtime.
                Type listType = new TypeToken<List<RoomsList>>() {
                }.getType();
                roomsListArrayList = new GsonBuilder().create().fromJson(result, listType);
                roomListAdapter = new RoomListAdapter(getActivity(), roomsListArrayList);
                listRoom.setAdapter(roomListAdapter);

                listRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent it = new Intent(getActivity(), EditRoomActivity.class);
                        // The tapped row's room id is stored in the property list, which is how
                        // EditRoomActivity learns which room to edit; position indexes the same
                        // list the adapter shows.
                        propertyListArray.setSelectedRoomId(roomsListArrayList.get(position).getId());
                        Log.e("myRoomId", roomsListArrayList.get(position).getId());
                        ComplexPrefUtils.setPropertyList(propertyListArray, getActivity());
                        startActivity(it);
                    }
                });

                // Here view is the fragment's inflated layout, so the empty placeholder is shown
                // whenever the parsed list has no rooms.
                TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
                listRoom.setEmptyView(emptyElement);

                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // getResponse is null for network failures with no HTTP reply; only an HTTP 401
                // hands control to the unauthorised handler, and every other error goes to the
                // generic message.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                    new UnAuthorisedErrorHandler(getActivity());
                } else {
                    new AppHelper().showErrorMessage(error, getActivity());
                }
            }
        });
    }
}
