/*
 * Shows a merchant's earnings for one selected property: summary totals plus a paged list of
 * booking rows. On creation it reads the stored user's token and fetches the property list into a
 * spinner. Each spinner selection, or a tap on the fetch control, requests page 1 of earnings for
 * the chosen property and optional check-in and check-out dates. The response fills three summary
 * fields and either replaces the list or appends to it. The inner adapter asks for the next page
 * when the last row of a full 15-row batch is bound, reusing the dates saved from the search; the
 * flags isFirstTime, wantLoadMore and isLoadMore, shared by the callbacks and the adapter, steer
 * both the replace-or-append choice and the paging.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import adapters.HotelListAdapterForSpinner;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import java.util.Calendar;
import java.util.List;

import models.Earning;
import models.EarningsDetailArray;
import models.HotelList;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class EarningFragment extends Fragment {

    /**
     * Empty until a spinner row is selected; the fetch control sends whatever it holds, and every
     * later page reuses it.
     */
    private String hotelId = "";
    private View view;
    private TextView tvMonthEarning,tvBalance,tvTotalEarning,setdate_checkin,setdate_checkout,time_chng,time_chng1,seekbartxt2,seekbartxt1;
    private LinearLayout getEarning,check_out,check_in,time,time1;
    private UserData user;
    private String token;
    private ProgressDialog loading;
    private EarningsDetailArray earningsDetailArray;
    private RecyclerView recyclerView;
    private ArrayList<Earning> earningArrayList;
    private MyRecycleAdapter_Earning mAdapter;
    private Calendar myCalendar;
    /**
     * Set true when a first page arrives and false when any page comes back empty; the adapter
     * requests more pages only while it is true.
     */
    private boolean isLoadMore = true;
    private ArrayList<HotelList> hotelListArrayList;
    /**
     * True means the next response starts a new list and a new adapter instead of appending; each
     * new search sets it back to true.
     */
    private boolean isFirstTime = true;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private TextView emptyElement;
    private  Dialog myDialog;
    Spinner spinner;
    /**
     * Cleared by an empty page and reset by each new search; the adapter checks it before its
     * other paging conditions.
     */
    private boolean wantLoadMore = true;
    private String fromDate = "", toDate = "";


    public EarningFragment() {
        // Required empty public constructor
    }

    /**
     * Wires the date pickers and the fetch control, then starts the property list load, which in
     * turn drives the first earnings request through the spinner.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_earning, container, false);
        user = ComplexPrefUtils.getUser(getActivity());
        // The token is read once here and sent with every request this fragment makes, so a stored
        // user must exist before this fragment is shown.
        token = user.getToken();
        setdate_checkin = (TextView)view.findViewById(R.id.setdate_checkin);
        setdate_checkout = (TextView)view.findViewById(R.id.setdate_checkout);
        getEarning =  (LinearLayout)view.findViewById(R.id.getEarning);
        emptyElement = (TextView)view.findViewById(R.id.emptyElement);
        tvMonthEarning = (TextView) view.findViewById(R.id.tvMonthEarning);
        tvBalance = (TextView)view.findViewById(R.id.tvBalance);
        tvTotalEarning = (TextView)view.findViewById(R.id.tvTotalEarning);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        earningArrayList = new ArrayList<>();
        myCalendar = Calendar.getInstance();
        // date picker dialog

        final DatePickerDialog.OnDateSetListener checkInDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Day and month are padded to two digits, so day 5 with month index 0 is written
                // as "05-01-" followed by the year; this dd-MM-yyyy text is what gets sent as the
                // date filter.
                String day = "";
                String month = "";
                if(("" + dayOfMonth).length()== 1){
                    day = "0" + dayOfMonth;
                }else{
                    day = "" + dayOfMonth;
                }
                // DatePicker months are zero-based, so January arrives as 0 and must become 1
                // before padding.
                monthOfYear = monthOfYear + 1;
                if(("" + monthOfYear).length()== 1){
                    month = "0" + monthOfYear;
                }else{
                    month = "" + monthOfYear;
                }
                setdate_checkin.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }
        };
        final DatePickerDialog.OnDateSetListener checkOutDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                String day = "";
                String month = "";
                if(("" + dayOfMonth).length()== 1){
                    day = "0" + dayOfMonth;
                }else{
                    day = "" + dayOfMonth;
                }
                monthOfYear = monthOfYear + 1;
                if(("" + monthOfYear).length()== 1){
                    month = "0" + monthOfYear;
                }else{
                    month = "" + monthOfYear;
                }
                setdate_checkout.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }
        };
        spinner = (Spinner) view.findViewById(R.id.spinner);
        //for check in
        check_in = (LinearLayout) view.findViewById(R.id.check_in);
        check_out = (LinearLayout) view.findViewById(R.id.check_out);
        check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at myCalendar, which holds the time of view creation and is
                // never updated, so it does not start from a previously chosen date.
                new DatePickerDialog(getActivity(), checkInDateListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), checkOutDateListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        getEarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                // check for Internet status
                if (isInternetPresent) {
                    // Resetting both flags makes the response replace the list and build a new
                    // adapter, whose page counter starts again at 1.
                    isFirstTime = true;
                    wantLoadMore = true;
                    // Only a check-out date without a check-in date is rejected; both empty or
                    // check-in alone are sent as they are.
                    if(!setdate_checkout.getText().toString().equals("") && setdate_checkin.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"Please Select Check In Date",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Page 1 is always requested here; later pages come only from the adapter.
                        getEarning(hotelId,setdate_checkin.getText().toString(),setdate_checkout.getText().toString(),"1");
                    }


                } else {
                    // Internet Connection is not present
                    cd.showAlertDialog(getActivity(), "Internet Connection",
                            "You don't have internet connection.", true);
                }
            }
        });
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            // Internet Connection with Hotel List
            getPropertyList();
        } else {
            // Internet Connection is not present
            cd.showAlertDialog(getActivity(), "Internet Connection",
                    "You don't have internet connection.", true);
        }
        cd = new ConnectionDetector(getActivity());
        // A refresh callback from this detector reloads the property list.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getPropertyList();
            }
        });
        return view;
    }




    /**
     * Shows a progress dialog, remembers the dates, then sends an asynchronous request for one
     * page; the callbacks fill the summary, replace or extend the list, update the paging flags
     * and dismiss the dialog on success or failure.
     */
    private void getEarning(String id, String from , String to , String page) {

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();

        try {

            // The dialog cannot be cancelled by the user, so it stays until a callback dismisses
            // it; any exception while creating it is swallowed and the request still goes out.
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        // The dates of this search are kept for its later pages, as the date fields may be
        // cleared or changed meanwhile.
        fromDate = from;
        toDate = to;

        Log.e("id",id);
        Log.e("from",from);
        Log.e("to",to);


        // The page number travels as a string, as does the hotel id, which is empty if no property
        // has been selected yet.
        retrofitServiceInteface.getEarning(token,id,from,to,""+page, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                // The whole body is parsed with Gson into one EarningsDetailArray, which carries
                // the three totals and the page of earning rows.
                earningsDetailArray = new GsonBuilder().create().fromJson(result,EarningsDetailArray.class);
                // Totals are shown as received, with " Rs." appended, on every page including
                // later ones.
                tvMonthEarning.setText(earningsDetailArray.getMonthEarning()+" Rs.");
                tvTotalEarning.setText(earningsDetailArray.getTotalEarning()+" Rs.");
                tvBalance.setText(earningsDetailArray.getBalance()+" Rs.");
                // An empty page means the server has nothing further for this search, so later
                // binds stop requesting pages.
                if(earningsDetailArray.getEarningsDetail().getGetEarningArrayList().size() <= 0){
                    wantLoadMore = false;
                }
                if(isFirstTime){
                    // A fresh list and adapter replace the old ones, dropping rows from the
                    // previous search; the new adapter's counter is 1, so its first automatic
                    // request is page 2.
                    earningArrayList = new ArrayList<Earning>();
                    earningArrayList.addAll(earningsDetailArray.getEarningsDetail().getGetEarningArrayList());
                    mAdapter = new MyRecycleAdapter_Earning(getActivity(), earningArrayList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    // With nested scrolling off and auto-measure on, the list measures to its full
                    // content instead of scrolling on its own.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setHasFixedSize(false);
                    recyclerView.getLayoutManager().setAutoMeasureEnabled(true);
                    isFirstTime = false;
                    isLoadMore = true;
                }else {
                    // Later pages are appended to the list the adapter already holds, and the
                    // whole data set is redrawn.
                    earningArrayList.addAll(earningsDetailArray.getEarningsDetail().getGetEarningArrayList());
                    mAdapter.notifyDataSetChanged();
                }

                if(earningsDetailArray.getEarningsDetail().getGetEarningArrayList().size() > 0){
                    emptyElement.setVisibility(View.GONE);
                }else{
                    // An empty page stops paging until the first page of the next search.
                    isLoadMore = false;
                    emptyElement.setVisibility(View.VISIBLE);
                }
                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog is dismissed first so it never stays on screen, even if the handling
                // below throws.
                loading.dismiss();
                try {
                    // For a Retrofit network error getResponse() is null, so there is no body to
                    // log, and AppHelper shows the message.
                    if (error.getResponse() != null) {
                        Log.e("Error", new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                    }


                    // A 401 status shows a toast and hands over to UnAuthorisedErrorHandler; all
                    // other failures go to AppHelper, and exceptions from either path are
                    // swallowed.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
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
     * Loads the merchant's properties into the spinner and installs the selection listener that
     * starts each earnings search.
     */
    private void getPropertyList() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();

        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getPropertList(token, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                hotelListArrayList = new ArrayList<HotelList>();
                // A TypeToken carries the generic List<HotelList> type, which Gson needs to parse
                // a JSON array into typed objects because generics are erased at runtime.
                Type listType = new TypeToken<List<HotelList>>() {
                }.getType();
                hotelListArrayList = new GsonBuilder().create().fromJson(result, listType);

                HotelListAdapterForSpinner hotelListAdapterForSpinner = new HotelListAdapterForSpinner(getActivity(), hotelListArrayList);
                spinner.setAdapter(hotelListAdapterForSpinner);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The date fields are read for this request before they are cleared, so
                        // the chosen dates apply to this search while the next selection starts
                        // without dates; fromDate and toDate keep them for later pages.
                        hotelId = hotelListArrayList.get(position).getId();
                        isFirstTime = true;
                        wantLoadMore = true;
                        getEarning(hotelListArrayList.get(position).getId(),setdate_checkin.getText().toString(),setdate_checkout.getText().toString(),"1");
                        setdate_checkin.setText("");
                        setdate_checkout.setText("");
                        }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                loading.dismiss();
                loading.dismiss();



            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();

                try {
                    // Same 401 handling as for earnings, without logging the body.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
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
        // The root view must be focusable and focused to receive key events through the listener
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isClick = true;
                // Only the release of the back key opens NavigationActivity and is consumed; every
                // other key event returns false and keeps its default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent it = new Intent(getActivity(), NavigationActivity.class);
                    startActivity(it);
                } else {
                    isClick = false;
                }
                return isClick;
            }
        });
    }

    /**
     * Binds earning rows to the earning_listview layout and triggers paging from the bind of the
     * last row.
     */
    public class MyRecycleAdapter_Earning extends RecyclerView.Adapter<MyRecycleAdapter_Earning.MyViewHolder> {

        private List<Earning> earningList;
        Context context;
        Bitmap ImageBit;
        ImageView NormalImageView;

        boolean showingFirst = true;
        float ImageRadius = 40;

        /**
         * Page 1 is fetched before this adapter exists, so the counter starts at 1 and is
         * incremented before each further request; a new adapter per search restarts it.
         */
        int page = 1;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView id_no, booing_type, date, commision, status, total;


            public MyViewHolder(View view) {
                super(view);
                id_no = (TextView) view.findViewById(R.id.id_no);
                booing_type = (TextView) view.findViewById(R.id.booing_type);
                date = (TextView) view.findViewById(R.id.date);
                commision = (TextView) view.findViewById(R.id.commision);
                status = (TextView) view.findViewById(R.id.status);
                total = (TextView) view.findViewById(R.id.total);

            }
        }


        public MyRecycleAdapter_Earning(Context context, List<Earning> earningList) {
            this.earningList = earningList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.earning_listview, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Load the next page when the last item of a full page is bound
            if (wantLoadMore) {
                // A request fires only when the list length is a multiple of 15 and the last row
                // is bound: with 15 rows, binding position 14 asks for page 2; with 23 rows, 23 %
                // 15 is 8, so no request is made.
                if ((earningList.size() % 15 == 0) && position == earningList.size() - 1 && isLoadMore) {
                    page++;
                    // Later pages use the dates saved by the first request, not the current text
                    // of the date fields.
                    getEarning(hotelId, fromDate, toDate, "" + page);
                }
            }
            Earning earning = earningList.get(position);

            holder.id_no.setText(earning.getBookingId());
            holder.date.setText(earning.getCreatedAt());
            holder.commision.setText(earning.getCommission());
            holder.status.setText(earning.getStatus());
            holder.total.setText(earning.getTotal());
            // Type "1" is shown as Regular and "2" as Micro; any other value leaves the label
            // unchanged by this bind.
            if(earning.getType().equals("1")){
                holder.booing_type.setText("Regular");
            }else if(earning.getType().equals("2")){
                holder.booing_type.setText("Micro");
            }

        }

        @Override
        public int getItemCount() {
            return earningList.size();
        }
    }
}
