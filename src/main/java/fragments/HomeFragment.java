/*
 * Shows the merchant's properties in a pull-to-refresh list and lets the merchant switch the
 * account online or offline from a switch in the action bar. onCreateView reads the stored user
 * and its token, then posts the first load to the refresh layout. getPropertyList fetches the
 * list, sets the switch from the first property's online flag, saves the user and the list in
 * preferences, and sends list taps to either the bid pager or the licence upload screen. Toggling
 * the switch calls sendOnlineOfflineStatus. On failure that method flips the switch back, and
 * isRevertingSwitch keeps the revert from sending anything. onResume catches Back to ask before
 * ending the process.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import adapters.HomePageHotelListAdapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garvador.one.merchant.NewAndUpcommingBidPager;
import com.garvador.one.merchant.R;
import com.garvador.one.merchant.UploadLicenceActivity;

import helpers.AppHelper;
import helpers.CustomFunctions;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import models.HotelList;
import models.PropertyDetail;
import models.PropertyListArray;
import models.UserData;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class HomeFragment extends Fragment {


    /**
     * Root of the inflated layout; the response callbacks use it later to find emptyElement.
     */
    private View view;
    private ListView listProperty;
    /**
     * Session token copied from the stored user in onCreateView and passed with every request this
     * fragment makes.
     */
    private String token;
    /**
     * Stored user whose online flag is changed and saved back after each list load and each
     * successful status change.
     */
    private UserData userData;
    private HomePageHotelListAdapter hotelListAdapter;
    /**
     * Replaced on each successful load; the item click listener indexes into it by list position,
     * so it must match the adapter's data.
     */
    private ArrayList<HotelList> hotelListArrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reassigned by each refresh attempt; the detector created at the end of onCreateView is the
     * one given the reload listener.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Bound in onCreateOptionsMenu from the menu item's action view, not from the fragment layout.
     */
    Switch switchOnlineOffline;
    /**
     * Built once in initComponent and reused to show the server's message after each status
     * change.
     */
    private Dialog dialogQuickStop;
    private TextView tvQuckStop;
    /**
     * Shared by sendOnlineOfflineStatus and getTotalBalance; each call replaces the reference, so
     * a callback dismisses whichever dialog was created last.
     */
    private ProgressDialog loading;
    private boolean isPopupOpen = false;
    /**
     * True only while the failure callback resets the switch; the change listener returns early
     * while it is set, so the revert sends no request.
     */
    private boolean isRevertingSwitch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view must be inflated before initComponent, because initComponent looks up
        // listProperty inside it.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initComponent();
        //verify permission for storage
        CustomFunctions.verifyStoragePermissions(getActivity());
        // The token is read once here and kept until the view is created again.
        userData = ComplexPrefUtils.getUser(getActivity());
        token = userData.getToken();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.colorAccent);
        // Each pull checks connectivity first; with no connection the spinner is stopped and an
        // alert is shown instead of starting a request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                {
                    cd = new ConnectionDetector(getActivity());

                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Internet Connection is Present
                        getPropertyList();
                    } else {
                        // Internet connection is not present
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // Ask user to connect to Internet
                        cd.showAlertDialog(getActivity(), "Internet Connection",
                                "You don't have internet connection.", true);

                    }
                }
            }
        });

        // Posting to the layout defers the first load until the view is attached, so the spinner
        // started in getPropertyList can show; the connectivity handling matches the pull handler.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                cd = new ConnectionDetector(getActivity());

                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Internet Connection is Present
                    getPropertyList();
                } else {
                    // Internet connection is not present
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // Ask user to connect to Internet
                    cd.showAlertDialog(getActivity(), "Internet Connection",
                            "You don't have internet connection.", true);

                }
            }
        });

        // getPropertyList runs whenever this detector reports a click through MyClickListener; the
        // detectors created in the refresh handlers are separate objects without this listener.
        cd = new ConnectionDetector(getActivity());
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getPropertyList();
            }
        });


        return view;
    }

    private void initComponent() {
        listProperty = (ListView) view.findViewById(R.id.listProperty);
        // The quick-stop dialog is built without a title bar, and its text view is kept so the
        // status message can be set before each show.
        dialogQuickStop = new Dialog(getActivity());
        dialogQuickStop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogQuickStop.setContentView(R.layout.dialog_quick_stop);
        tvQuckStop = (TextView) dialogQuickStop.findViewById(R.id.tvQuckStop);


    }

    /**
     * Starts the property list request with a new RestAdapter on each call; the UI work happens in
     * the asynchronous success and failure callbacks.
     */
    private void getPropertyList() {

        //initializing our adapter

        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url).build();

        try {
            // The spinner is turned on only if a pull has not already started it, and it is posted
            // through a Handler so it takes effect after the current message.
            if (!swipeRefreshLayout.isRefreshing()) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }, 1);
            }
        } catch (Exception e) {
        }

        //Now creating an object to our interface
        final RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);

        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        //now defining the call
        retrofitServiceInteface.getPropertList(token, new Callback<Response>() {

            @Override
            public void success(Response getResult, Response response) {
                // The fragment may be detached by the time the response arrives; returning here
                // avoids working with a null Activity.
                if (getActivity() == null) {
                    return;
                }

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


                // Gson parses the body as a JSON array of HotelList, and the parsed list replaces
                // the empty list created first.
                hotelListArrayList = new ArrayList<HotelList>();
                Type listType = new TypeToken<List<HotelList>>() {
                }.getType();
                hotelListArrayList = new GsonBuilder().create().fromJson(result, listType);

                try {
                    // Only the first property's isOnline drives the switch: "1" checks it, and any
                    // other value, null included, unchecks it.
                    if (hotelListArrayList.size() > 0) {
                        if ("1".equals(hotelListArrayList.get(0).getIsOnline())) {
                            switchOnlineOffline.setChecked(true);
                        } else {
                            switchOnlineOffline.setChecked(false);
                        }
                        userData.setOnline(hotelListArrayList.get(0).getIsOnline());
                    }


                    // On the first load no listener is attached yet, so the setChecked calls above
                    // send nothing; the try block lets any exception here pass silently so the
                    // adapter and preferences below are still set.
                    switchOnlineOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isRevertingSwitch) {
                                return;
                            }
                            if (isChecked) {

                                Log.e("isCheck", "" + isChecked);
                                sendOnlineOfflineStatus("1");
                            } else {
                                Log.e("isCheck", "" + isChecked);
                                sendOnlineOfflineStatus("0");
                            }
                        }
                    });
                } catch (Exception e) {
                }

                // Saves the user with the online flag taken from the first property.
                ComplexPrefUtils.setuser(userData, getActivity());
                hotelListAdapter = new HomePageHotelListAdapter(getActivity(), hotelListArrayList);
                listProperty.setAdapter(hotelListAdapter);


                // Holds the whole list now and, after a tap, the selected hotel's id and name; it
                // is saved both here and on each licensed tap.
                final PropertyListArray propertyListArray = new PropertyListArray();
                propertyListArray.setHotelListArrayList(hotelListArrayList);
                ComplexPrefUtils.setPropertyList(propertyListArray, getActivity());

                listProperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The licence flag is compared as the string "true"; a licensed property
                        // opens the bid pager with its id and name as extras, and any other value
                        // stores a PropertyDetail with the hotel id and opens licence upload.
                        if (hotelListArrayList.get(position).getLicense().equals("true")) {

                            Intent it = new Intent(getActivity(), NewAndUpcommingBidPager.class);

                            it.putExtra("hotelId", hotelListArrayList.get(position).getId());
                            it.putExtra("hotelName", hotelListArrayList.get(position).getName());
                            Log.e("hotelId", hotelListArrayList.get(position).getId());
                            propertyListArray.setSelectedHotelId(hotelListArrayList.get(position).getId());
                            propertyListArray.setHotelName(hotelListArrayList.get(position).getName());
                            ComplexPrefUtils.setPropertyList(propertyListArray, getActivity());
                            startActivity(it);


                        } else {
                            //upload licence

                            PropertyDetail propertyDetail = new PropertyDetail();
                            propertyDetail.setHotelId(hotelListArrayList.get(position).getId());
                            ComplexPrefUtils.setPropertyDetails(propertyDetail, getActivity());
                            Toast.makeText(getActivity(), "Upload Licence first", Toast.LENGTH_SHORT).show();
                            Intent it = new Intent(getActivity(), UploadLicenceActivity.class);
                            startActivity(it);
                        }
                    }
                });

                // The empty view shows "No Property Available" when the parsed list has no items.
                TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
                emptyElement.setText("No Property Available");
                listProperty.setEmptyView(emptyElement);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }

                // The spinner is stopped before error handling so it does not keep spinning after
                // a failed load.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {
                    // A 401 shows a toast and hands over to UnAuthorisedErrorHandler; network
                    // errors carry no response, so the null check sends them to showErrorMessage.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        //re login
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(getActivity());

                    } else {
                        new AppHelper().showErrorMessage(error, getActivity());

                    }
                } catch (Exception e) {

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


                // Only ACTION_UP of Back is handled, so the dialog opens once per press; returning
                // true consumes the key so the Activity does not also handle it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    AlertDialog.Builder exitDialog = new AlertDialog.Builder(getActivity());

                    // Setting Dialog Message
                    exitDialog.setMessage("Are you sure you want to exit ?");


                    // Setting Positive "Yes" Btn
                    exitDialog.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //close the app
                                    getActivity().moveTaskToBack(true);
                                    // YES sends the task to the background and then ends the
                                    // process outright.
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(1);
                                }

                            });
                    // Setting Negative "NO" Btn
                    exitDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    // Showing Alert Dialog
                    exitDialog.show();

                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and switchOnlineOffline is never bound.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
        MenuItem item = menu.findItem(R.id.refresh);
        // The refresh item's action view is replaced with the switch layout, and the switch is
        // taken from inside it.
        MenuItemCompat.setActionView(item, R.layout.activity_switch);
        switchOnlineOffline = (Switch) MenuItemCompat.getActionView(item).findViewById(R.id.switchOnlineOffline);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves menu selections unhandled here.
        return false;
    }

    /**
     * Sends "1" for online or "0" for offline as chosen by the switch listener, behind a
     * non-cancelable progress dialog that both callbacks dismiss.
     */
    private void sendOnlineOfflineStatus(final String status) {
        //initializing our adapter
        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url).build();

        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }

        //Now creating an object to our interface
        final RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);

        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        //now defining the call
        retrofitServiceInteface.sendOnlineOfflineStatus(token, status, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    // The saved flag comes from the status that was sent, not from the response;
                    // if the body has no "message" key, the JSONException skips the save and the
                    // dialog, but the progress dialog is still dismissed.
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        userData.setOnline("1");
                    } else {
                        userData.setOnline("0");
                    }
                    ComplexPrefUtils.setuser(userData, getActivity());

                    tvQuckStop.setText(message);
                    dialogQuickStop.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                //Hide the progress dialog
                loading.dismiss();
                // The server did not take the change, so the switch goes back to the status it
                // holds, without sending that status again.
                isRevertingSwitch = true;
                // Example: the user turned the switch on, so status is "1" and the switch is set
                // back to unchecked.
                switchOnlineOffline.setChecked(!status.equals("1"));
                isRevertingSwitch = false;

                // 401 leads to re-login as in getPropertyList; the catch lets any exception in
                // this error handling pass silently.
                try{
                    if(error.getResponse() != null && error.getResponse().getStatus()==401) {

                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(getActivity());
                    }
                    else {
                        new AppHelper().showErrorMessage(error, getActivity());

                    }
                }catch (Exception e){}


            }
        });


    }

    /**
     * Requests the hotel balance behind a non-cancelable progress dialog; it reads "hotelBalance"
     * and "online" from the response, ignores parse errors, and dismisses the dialog either way.
     */
    private void getTotalBalance() {
        //initializing our adapter

        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url).build();

        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        //Now creating an object to our interface
        final RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);

        Log.d("status&&&", "stat1" + retrofitServiceInteface);

        //now defining the call
        retrofitServiceInteface.getTotalBalance(token, new Callback<Response>() {

            @Override
            public void success(Response getResult, Response response) {

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String Balance = jsonObject.getString("hotelBalance");
                    String online = jsonObject.getString("online");
                } catch (Exception e) {
                }


                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                //Hide the progress dialog
                loading.dismiss();
                try {
                    // The 401 check mirrors the other requests: re-login for 401, otherwise the
                    // shared error message.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        //re login
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(getActivity());

                    } else {
                        new AppHelper().showErrorMessage(error, getActivity());

                    }
                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * Callback contract that hands a balance string to an implementer.
     */
    public interface OnValueChangeListener {
        void getBalance(String balance);
    }
}
