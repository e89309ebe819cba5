/*
 * Shows the user's notifications in a list that loads in pages. On view creation it loads page 1
 * if connected and otherwise shows the connectivity alert. A ConnectionDetector listener also
 * reloads page 1. getNotifications shows a blocking progress dialog, fetches one page with the
 * token and appends its items to a list that the inner NotificationAdapter shares. The adapter is
 * built on the first success and only notified after that. The adapter asks for the next page
 * while it binds the last row, and onResume makes the Back key open NavigationActivity.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.garvador.one.merchant.NavigationActivity;
import com.garvador.one.merchant.R;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import java.util.ArrayList;

import models.Notifications;
import models.NotificationsArray;
import models.UserData;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class NotificationFragment extends Fragment {
    private View view;
    private RecyclerView listNotifications;
    private NotificationAdapter notificationAdapter;
    /**
     * The same list instance is handed to the adapter, so items appended here in the callback are
     * what the adapter displays.
     */
    private ArrayList<Notifications> notificationsArrayList;
    private NotificationsArray notificationsArray;
    private UserData user;
    private String token;
    private ProgressDialog loading;
    /**
     * Set to false once a page comes back empty; nothing here sets it back to true, so paging
     * stops for the life of the fragment.
     */
    private boolean isLoadMore=true;
    /**
     * Makes sure the layout manager, animator and adapter are attached only on the first
     * successful response.
     */
    private boolean isFirstTime=true;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notifications, container, false);
        notificationsArrayList = new ArrayList<>();
        listNotifications=(RecyclerView)view.findViewById(R.id.listNotifications);
        user = ComplexPrefUtils.getUser(getActivity());
        token = user.getToken();
        cd=new ConnectionDetector(getActivity());
        isInternetPresent=cd.isConnectingToInternet();
        if(isInternetPresent) {
            getNotifications(1);
        }else {
            cd.showAlertDialog(getActivity(), "Internet Connection",
                    "You don't have internet connection.", true);
        }
        cd=new ConnectionDetector(getActivity());
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getNotifications(1);
            }
        });
        return view;
    }

    /**
     * An inner, non-static class, so binding a row can read isLoadMore and call the fragment's
     * getNotifications directly.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
        Bitmap ImageBit;
        boolean showingFirst = true;
        ImageView NormalImageView;
        float ImageRadius = 40;
        Context context;
        /**
         * The adapter keeps its own page counter, starting at 1 to match the initial request. A
         * page that fails sets it back, so that page is asked for again.
         */
        int page=1;

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvTitle,tvMessage,tvDate;



            public MyViewHolder(View view) {
                super(view);
                tvTitle=(TextView)view.findViewById(R.id.tvTitle);
                tvMessage=(TextView)view.findViewById(R.id.tvMessage);
                tvDate=(TextView)view.findViewById(R.id.tvDate);

            }

            @Override
            public void onClick(View v) {
            }
        }
        private ArrayList<Notifications> cardlist;

        public NotificationAdapter(Context context,ArrayList<Notifications> cardlist) {

            this.cardlist = cardlist;
            this.context=context;

        }

        @Override
        public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_notification, parent, false);

            return new NotificationAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NotificationAdapter.MyViewHolder holder, final int position) {

            // Fetch the next page when the last item of a full page is bound
            if (cardlist.size() % 15 == 0) {
                // Worked example: with 15 items, binding position 14 raises page to 2 and requests
                // it. If that page returns 15 more items, position 29 asks for page 3. If it
                // returns 7, the size becomes 22, which is not a multiple of 15, so no further
                // request is made.
                if (position == cardlist.size() - 1 && isLoadMore) {
                    page += 1;
                    getNotifications(page);
                }
            }

            Notifications notification = cardlist.get(position);
            holder.tvTitle.setText(notification.getHotelName());
            holder.tvMessage.setText(notification.getMessage());
            holder.tvDate.setText(notification.getDate());

        }



        @Override
        public int getItemCount() {
            return cardlist.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * The page number is sent as a decimal string, for example 2 becomes "2". Each call creates
     * its own non-cancelable progress dialog, and only a success or failure callback dismisses it.
     */
    private void getNotifications(int page) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitServiceInteface.url)
                .build();
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        }
        catch (Exception e){}
        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);


        retrofitServiceInteface.getNotification(token,page+"", new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {
                if (getActivity() == null) { return; }

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                notificationsArray = new GsonBuilder().create().fromJson(result, NotificationsArray.class);
                // New items are appended before the adapter is created or notified, so either path
                // sees the whole accumulated list.
                notificationsArrayList.addAll(notificationsArray.getNotificationsDeatails().getNotificationsArrayList());
                if (isFirstTime) {
                    notificationAdapter = new NotificationAdapter(getActivity(),notificationsArrayList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    listNotifications.setLayoutManager(mLayoutManager);
                    listNotifications.setItemAnimator(new DefaultItemAnimator());
                    listNotifications.setAdapter(notificationAdapter);
                    isFirstTime = false;
                }else{
                    notificationAdapter.notifyDataSetChanged();
                }
                // An empty page is the only signal that ends paging.
                if (notificationsArray.getNotificationsDeatails().getNotificationsArrayList().size() > 0) {
                } else {
                    isLoadMore = false;
                }
                // The empty label depends on the accumulated list, not on the page just received,
                // so an empty later page does not bring it back.
                TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
                if( notificationsArrayList.size()>0){
                    emptyElement.setVisibility(View.GONE);
                }else{
                    emptyElement.setVisibility(View.VISIBLE);
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) { return; }
                // Worked example: if page 3 fails, the counter returns to 2, and the next bind of
                // the last row asks for 3 again. A failed page 1 leaves the counter alone, which
                // also covers the case where no adapter exists yet.
                if (page > 1) { notificationAdapter.page = page - 1; }
                loading.dismiss();
                // A network failure has no response, so it skips the 401 check and goes to
                // AppHelper, which shows "No Internet Connection".
                try {
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(getActivity());

                    } else {
                        new AppHelper().showErrorMessage(error,getActivity());
                    }
                }
                catch (Exception e){}
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();

        // The view must take focus in touch mode to receive key events. On release of Back it
        // starts NavigationActivity and returns true, so the default back handling does not run.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    Intent it=new Intent(getActivity(),NavigationActivity.class);
                    startActivity(it);
                    return true;
                }
                return false;
            }
        } );
    }
}
