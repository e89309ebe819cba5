/*
 * Shows the signed-in user's name, email and mobile number, lets the user edit and save them,
 * change the password through a dialog, send feedback by email and log out. onCreateView reads the
 * stored user's token and loads the profile, and every later request builds its own Retrofit
 * service, sends that token and reports a 401 or other failure in the same way. All requests share
 * the loading field, and each callback dismisses whatever progress dialog it holds when the
 * callback runs. The Edit menu item must be chosen before the password dialog can open or the name
 * and email become touch-editable.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.one.merchant.LoginActivity;
import com.garvador.one.merchant.NavigationActivity;
import com.garvador.one.merchant.R;

import helpers.AppHelper;
import helpers.AppValidations;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.UserData;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ProfileFragment extends Fragment implements View.OnClickListener{
    private View view;
    /**
     * Filled from the profile response and read back when saving, so they hold both the loaded and
     * the edited values.
     */
    private EditText tvName,tvEmail,tvMobileNo;
    private TextView tvChangePassword;
    private UserData userData;
    /**
     * Taken from the stored user in onCreateView and passed as the first argument of every request
     * this fragment sends.
     */
    private String token;
    private LinearLayout linSendFeedBack,linUpdate,linLogout;
    /**
     * Each request replaces this with a new progress dialog, and every callback dismisses whatever
     * it refers to at that moment.
     */
    private ProgressDialog loading;
    /**
     * Built once in initComponent and reused, so its three fields keep their text between openings
     * unless code clears them.
     */
    private Dialog dialogPassword;
    private EditText reEnter, newPassword,currentPassoword;
    private TextView submit;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Gate for the password dialog; it stays false until the Edit menu item sets it, so tapping
     * the change-password text does nothing before then.
     */
    private boolean isClickOnUpdate=false;


    /**
     * Order matters: initComponent must find the views before listeners are attached, and the
     * token must be read before getProfileDetails sends it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile,container,false);
        initComponent();
        userData = ComplexPrefUtils.getUser(getActivity());
        token =  userData.getToken();
        linSendFeedBack.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
        submit.setOnClickListener(this);
        linUpdate.setOnClickListener(this);
        linLogout.setOnClickListener(this);
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // When offline, only an alert is shown and the fields stay empty until a reload.
        if (isInternetPresent) {
            getProfileDetails();
        } else {
            cd.showAlertDialog(getActivity(), "Internet Connection",
                    "You don't have internet connection.", true);
        }
        cd = new ConnectionDetector(getActivity());
        // This listener reloads the profile; the string it receives is ignored.
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getProfileDetails();
            }
        });

        return view;
    }
    /**
     * Profile views come from the inflated fragment view, but the password fields and submit
     * button come from the dialog's own content, which is why they are looked up on
     * dialogPassword.
     */
    private void initComponent(){
        tvName = (EditText) view.findViewById(R.id.tvName);
        tvEmail = (EditText) view.findViewById((R.id.tvEmail));
        tvMobileNo = (EditText) view.findViewById(R.id.tvMobileNo);
        tvChangePassword = (TextView) view.findViewById(R.id.tvChangePassword);
        linSendFeedBack = (LinearLayout) view.findViewById(R.id.linSendFeedBack);
        linLogout = (LinearLayout) view.findViewById(R.id.linLogout);
        linUpdate = (LinearLayout) view.findViewById(R.id.linUpdate);
        dialogPassword = new Dialog(getActivity());
        dialogPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPassword.setContentView(R.layout.dialog_change_password);
        currentPassoword = (EditText) dialogPassword.findViewById(R.id.currentPassoword);
        newPassword = (EditText)dialogPassword.findViewById(R.id.newPassword);
        reEnter = (EditText)dialogPassword.findViewById(R.id.reEnter);
        submit = (TextView)dialogPassword.findViewById(R.id.submit);

    }
    /**
     * The new password comes first in this signature, but the service call sends the old password
     * before the new one.
     */
    private void SendChangedPassword(String newPassword, String oldPassword){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        // Any exception while creating the progress dialog is swallowed, and the request is still
        // sent.
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e1)
        {
        }

        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.changePassword(token,oldPassword,newPassword,new Callback<Response>() {

            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                dialogPassword.dismiss();
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                Log.e("error", error.toString());
                try {
                    // A failure with no HTTP response leaves getResponse() null, and AppHelper
                    // shows its message.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        // The handler is constructed and not kept, so whatever it does happens in
                        // its constructor.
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                // Checks run in order and the first failure stops with a message while the dialog
                // stays open: all three non-empty, then a valid new password, then a matching
                // re-entry; for example a new password of abc12345 with re-entry abc1234 shows a
                // toast and clears only the re-entry field.
                if(currentPassoword.getText().toString().equals("")||newPassword.getText().toString().equals("")||reEnter.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Enter the value",Toast.LENGTH_SHORT).show();

                }else{
                    if (!AppValidations.isValidPassword(newPassword.getText().toString())) {
                        newPassword.setError("Invalid Password");
                    } else {
                        if(!newPassword.getText().toString().equals(reEnter.getText().toString())){
                            Toast.makeText(getActivity(),"Reenter password",Toast.LENGTH_SHORT).show();
                            reEnter.setText("");
                        }else {
                            cd = new ConnectionDetector(getActivity());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                SendChangedPassword(newPassword.getText().toString(),currentPassoword.getText().toString());
                            } else {
                                cd.showAlertDialog(getActivity(), "Internet Connection",
                                        "You don't have internet connection.", true);
                            }

                            // After all checks pass, the dialog closes whether or not a request
                            // was sent; the success callback dismisses it again.
                            dialogPassword.dismiss();

                        }
                    }
                }
                break;
            case R.id.tvChangePassword:
                if (isClickOnUpdate) {
                    dialogPassword.show();
                }
                break;
            case R.id.linSendFeedBack:

                sendFeedbackMail();

                break;
            case R.id.linLogout:
                sendStatusForLogout();
                break;
            case R.id.linUpdate:
                // Only emptiness is checked here; the email and mobile formats go to the server
                // unchecked.
                if(tvName.getText().toString().equals("")||tvEmail.getText().toString().equals("")||tvMobileNo.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Fill all details",Toast.LENGTH_SHORT).show();
                }else {
                    sendUpdatedProfile();
                }
                break;

        }
    }
    /**
     * Loads the profile and copies the JSON keys name, email and mobile into the three fields.
     */
    private void getProfileDetails(){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e1)
        {
        }

        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.getProfileDetails(token,new Callback<Response>() {

            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                // Fields are set one by one, so if email is missing the name is already updated,
                // email and mobile keep their old text, and the progress dialog is still
                // dismissed.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    tvName.setText(jsonObject.getString("name"));
                    tvEmail.setText(jsonObject.getString("email"));
                    tvMobileNo.setText(jsonObject.getString("mobile"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                try {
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
    /**
     * Sends the current text of the three fields and shows the server's message field as a toast;
     * any parse failure is silently skipped.
     */
    private void sendUpdatedProfile(){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e1)
        {
        }

        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.sendProfileUpdate(token,tvName.getText().toString(),tvEmail.getText().toString(),tvMobileNo.getText().toString(),new Callback<Response>() {

            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                   String  message = jsonObject.getString("message");
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                try {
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
    /**
     * Each part is Uri.encode'd so spaces and symbols in the subject and body become percent
     * escapes, and ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
     */
    public void sendFeedbackMail() {

                Intent send = new Intent(Intent.ACTION_SENDTO);
                String uriText = "mailto:" + Uri.encode("feedback@mail.example") +
                "?subject=" + Uri.encode("Garvador Merchant Feedback") +
                "&body=" + Uri.encode("the body of the message");
        Uri uri = Uri.parse(uriText);

        send.setData(uri);
        startActivity(Intent.createChooser(send, "Send mail..."));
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


    /**
     * Tells the server the user is logging out; only on success is local state cleared and the
     * user sent to the login screen.
     */
    private void sendStatusForLogout(){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e1)
        {
        }

        RetrofitServiceInteface retrofitServiceInteface = restAdapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        retrofitServiceInteface.sendForLogout(token,new Callback<Response>() {

            @Override
            public void success(Response getResult, Response response) {
                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
                // Stored user, mobile number and property details are cleared before LoginActivity
                // starts, and the host activity is finished so Back cannot return to it.
                ComplexPrefUtils.clearUser(getActivity());
                ComplexPrefUtils.clearMobileNo(getActivity());
                ComplexPrefUtils.clearPropertyDetails(getActivity());
                Intent it = new Intent(getActivity(), LoginActivity.class);
                startActivity(it);
                getActivity().finish();
                try {
                    // The toast and the loading dismissal run after finish has been called on the
                    // activity.
                    JSONObject jsonObject = new JSONObject(result);
                    String  message = jsonObject.getString("message");
                    Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                Log.e("Error", error.toString());
                try {
                    // Unlike the other requests, a 401 here only shows a toast and constructs no
                    // UnAuthorisedErrorHandler.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(getActivity(), "UnAuthorized User", Toast.LENGTH_SHORT).show();

                    } else {
                        new AppHelper().showErrorMessage(error, getActivity());
                    }
                }catch (Exception e){

                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.edit: {
                isClickOnUpdate=true;
                linUpdate.setVisibility(View.VISIBLE);
                tvName.setFocusableInTouchMode(true);
                tvEmail.setFocusableInTouchMode(true);
                return true;
            }
            default:
                break;
        }
        return false;
    }
}
