/*
 * Backs a list of hotels in which each row shows the hotel's name, its address with the city, and
 * a switch that is on when the hotel's type is "1". Flipping the switch stores the new type in
 * that row's hotel and posts it, with the session token, through sendActiveInactiveStatus. A reply
 * that carries a message fills the shared dialog with the new state and shows it. A progress
 * dialog covers each request, and both callbacks dismiss it. The dialog and its text view are
 * fields built while a fresh row is inflated, so every row's responses write into the last one
 * built.
 */
package adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.one.merchant.R;

import helpers.AppHelper;

import interfaces.RetrofitServiceInteface;

import java.util.ArrayList;

import models.HotelList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class QuickStopAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HotelList> listPojo;
    /**
     * Session token sent unchanged with every status request.
     */
    private String token;
    /**
     * Replaced on each request, so the callbacks dismiss whichever progress dialog was created
     * last.
     */
    private ProgressDialog loading;
    private TextView tvQuckStop;
    /**
     * Created in getView, never in the constructor, so it exists once the first row has been
     * inflated.
     */
    private Dialog dialogQuickStop;


    public QuickStopAdapter(Context context,  ArrayList<HotelList> listPojo, String token) {
        this.context = context;
        this.listPojo=listPojo;
        this.token=token;

    }

    @Override
    public int getCount() {
        return listPojo.size();
    }

    @Override
    public Object getItem(int position) {
        return listPojo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes order.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // A null convertView means no recycled row is available: the layout is inflated and its
        // views are cached in a holder stored as the row's tag. Otherwise the holder comes back
        // from the tag.
        if (convertView == null) {
            LayoutInflater convertViewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = convertViewInflater.inflate(R.layout.list_quick_stop, null);
            holder = new MyViewHolder();
            holder.tvHotelName = (TextView) convertView.findViewById(R.id.tvHotelName);
            holder.tvHotelAddress = (TextView) convertView.findViewById(R.id.tvHotelAddress);
            holder.switchActiveInActive = (Switch) convertView.findViewById(R.id.switchActiveInActive);
            dialogQuickStop = new Dialog(context);
            dialogQuickStop.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogQuickStop.setContentView(R.layout.dialog_quick_stop);
            tvQuckStop=(TextView)dialogQuickStop.findViewById(R.id.tvQuckStop);
            convertView.setTag(holder);
        }
        else {
            holder = (MyViewHolder)convertView.getTag();
        }

        // Binding runs on every call, whether the row is new or recycled, so the texts always
        // match this position.
        holder.tvHotelName.setText(listPojo.get(position).getName());
        // For example, address "A" and city "B" display as "A, B".
        holder.tvHotelAddress.setText(listPojo.get(position).getAddress()+", "+ listPojo.get(position).getCity());
        // detach the listener of a recycled row so restoring the state sends no request
        holder.switchActiveInActive.setOnCheckedChangeListener(null);
// Any type other than "1" shows unchecked, and a null type throws here.
if(listPojo.get(position).getType().equals("1")) {
    holder.switchActiveInActive.setChecked(true);
}
else{
    holder.switchActiveInActive.setChecked(false);
}
        // The listener captures the final position, so it writes back to the hotel bound to this
        // row at this call.
        holder.switchActiveInActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends "1" and unchecked sends "0", the same values read from getType()
                // above, and kept in the row's hotel so a rebind shows the new state.
                listPojo.get(position).setType(isChecked ? "1" : "0");
                // The two branches differ only in the type string sent.
                if(isChecked)
                {
                    Log.e("isCheck",""+isChecked);
                    Log.e("Id",listPojo.get(position).getId());
                    sendActiveInactiveStatus(listPojo.get(position).getId(),"1",listPojo.get(position).getName());
                }
                else{
                    Log.e("isCheck",""+isChecked);
                    Log.e("Id",listPojo.get(position).getId());
                    sendActiveInactiveStatus(listPojo.get(position).getId(),"0",listPojo.get(position).getName());
                }
            }
        });

        return convertView;
    }



    class MyViewHolder{
        private TextView tvHotelName,tvHotelAddress;
        private Switch switchActiveInActive;
    }


    /**
     * Builds a fresh Retrofit rest adapter for each call and shows a non-cancelable progress
     * dialog. It then sends the hotel id and type asynchronously. The callbacks use hotelName and
     * type to word the dialog.
     */
    private void sendActiveInactiveStatus(String id, final String type, final String hotelName)
    {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        // Any exception from creating or showing the progress dialog is swallowed, so the request
        // is still sent.
        try {
            loading = new ProgressDialog(context);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        Log.e("MyId",id);
        retrofitServiceInteface.sendActiveInactiveStatus(token,id,type, new Callback<Response>() {
                    @Override
                    public void success(Response getResult, Response response)
                    {
                        // The body is read twice as raw bytes and decoded with the platform
                        // default charset.
                        Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                        String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                        try {
                          JSONObject object=new JSONObject(result);
                            // throws when the response carries no message
                            object.getString("message");
                            // The wording comes from the type that was sent, not from anything in
                            // the response.
                            if(type.equals("1")){
                                tvQuckStop.setText("Your Property "+hotelName+ " is Active");
                            }
                            else{
                                tvQuckStop.setText("Your Property "+hotelName+ " is Quick Stop");
                            }
                            dialogQuickStop.show();
                        } catch (Exception e) {
                        }
                        // Dismissed after parsing, whether or not the result dialog was shown.
                        loading.dismiss();
                    }
                    @Override
                    public void failure(RetrofitError error)
                    {
                        loading.dismiss();
                        // A 401 shows a short toast; every other failure, including one with no
                        // response, goes to AppHelper.
                        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                            Toast.makeText(context,"UnAuthorized User", Toast.LENGTH_SHORT).show();
                        } else {
                            new AppHelper().showErrorMessage(error, context);
                        }
                    }

                }
        );

    }

}
