/*
 * Lets the merchant view and save bank account details. onCreateView looks up the views, then
 * fetches the stored details. If details exist they fill the five fields and the update bar is
 * hidden; otherwise the bar reads "Add" and the fields take touch focus. The options menu's edit
 * item shows the bar and opens the fields for editing, and tapping the bar sends the five values
 * only when none is empty. A successful save, like the back key, starts NavigationActivity.
 */
package fragments;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.garvador.one.merchant.NavigationActivity;
import com.garvador.one.merchant.R;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.BankDeatailsArray;
import models.UserData;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class BankDetailsFragment extends Fragment {

    /**
     * Five input fields that are written from the fetched details and read on save. initComponent
     * finds them, so it must run before any of them is used.
     */
    private EditText etBankName,etAccountNo,etBranchName,etIfscCode,etAccoubntHolderName;

    private BankDeatailsArray bankDeatailsArray;
    private UserData userData;
    private LinearLayout llUpdate;
    private TextView tvUpdateTxt;
    private String  token;
    private ProgressDialog loading;

    private View view;

    ConnectionDetector cd;
    Boolean isInternetPresent= false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_bakdetails,
                container, false);

        userData= ComplexPrefUtils.getUser(getActivity());
        token=userData.getToken();

        // Must run before the click listener below and before the fetch, since both use the views
        // it looks up.
        initComponent();

        llUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Every field must be non-empty. A field holding only spaces still counts as
               // filled, because the text is compared with the empty string without trimming.
               if(!etBankName.getText().toString().equals("")&&!etAccountNo.getText().toString().equals("")
                       &&!etBranchName.getText().toString().equals("")&&!etIfscCode.getText().toString().equals("")&&
                       !etAccoubntHolderName.getText().toString().equals("")){

                   SaveBankDetails(etBankName.getText().toString(),etAccountNo.getText().toString(),etBranchName.getText().toString()
                           ,etIfscCode.getText().toString(),etAccoubntHolderName.getText().toString());

               }
                else {
                   Toast.makeText(getActivity(),"Fill The Details",Toast.LENGTH_SHORT).show();
               }
            }
        });



        cd = new ConnectionDetector((getActivity()));
        isInternetPresent=cd.isConnectingToInternet();
        // Details are fetched only when a connection is present; otherwise an alert is shown and
        // the fields stay blank.
        if (isInternetPresent)
        {
            getBankDetails();
        }
        else
        {
            cd.showAlertDialog(getActivity(), "Internet Connection",
                    "You don't have internet connection.", true);
        }


        // A second detector whose listener repeats the fetch when its refresh callback fires.
        cd = new ConnectionDetector((getActivity()));
        cd.setOnItemClickListener(new ConnectionDetector.MyClickListener() {
            @Override
            public void onItemClick(String refresh) {
                getBankDetails();
            }
        });


        return view;
    }

    private void initComponent() {

        etBankName=(EditText)view.findViewById(R.id.etBankName);
        etAccountNo=(EditText)view.findViewById(R.id.etAccountNo);
        etBranchName=(EditText)view.findViewById(R.id.etBranchName);
        etIfscCode=(EditText)view.findViewById(R.id.etIfscCode);
        etAccoubntHolderName=(EditText)view.findViewById(R.id.etAccoubntHolderName);
        tvUpdateTxt=(TextView)view.findViewById(R.id.tvUpdateTxt);
        llUpdate=(LinearLayout)view.findViewById(R.id.llUpdate);
    }

    private void getBankDetails()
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

        // The token is the only argument sent. The body is read as raw bytes and parsed by Gson
        // into BankDeatailsArray.
        restInterface.getBankDetails(token, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());
               bankDeatailsArray=new GsonBuilder().create().fromJson(result, BankDeatailsArray.class);
                // A null details object means nothing is stored yet, so the bar stays visible and
                // labelled "Add". Otherwise the label becomes "Update" before the bar is hidden,
                // so the edit menu item later shows it with that label.
                if(bankDeatailsArray.getBankDeatails()!=null){

                    etBankName.setText(bankDeatailsArray.getBankDeatails().getBankName());
                    etAccountNo.setText(bankDeatailsArray.getBankDeatails().getAccountNumber());
                    etBranchName.setText(bankDeatailsArray.getBankDeatails().getBranchName());
                    etIfscCode.setText(bankDeatailsArray.getBankDeatails().getIfscCode());
                    etAccoubntHolderName.setText(bankDeatailsArray.getBankDeatails().getAccountHolderName());
                    tvUpdateTxt.setText("Update");
                    llUpdate.setVisibility(View.GONE);
                }
                else {
                    tvUpdateTxt.setText("Add");
                    // Touch focus lets the empty fields be typed into for the first entry; the
                    // edit menu item does the same when details are already stored.
                    etAccountNo.setFocusableInTouchMode(true);
                    etBranchName.setFocusableInTouchMode(true);
                    etIfscCode.setFocusableInTouchMode(true);
                    etAccoubntHolderName.setFocusableInTouchMode(true);
                    etBankName.setFocusableInTouchMode(true);

                }

                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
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
     * Posts the five values with the token and passes them on in the same order they are received:
     * bank name, account number, branch, IFSC code, holder name.
     */
    private void SaveBankDetails(String bankName,String accountNo,String branchName,String ifscCode,String accountHolderName )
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

        restInterface.saveBankDetails(token,bankName,accountNo,branchName,ifscCode,accountHolderName, new Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));
                String result = new String(((TypedByteArray) getResult.getBody()).getBytes());

                // Only the toast needs the "message" field. getString throws when that key is
                // absent, and the catch below skips the toast; the dialog is dismissed and
                // navigation starts either way, as the details were saved.
                try{
                    JSONObject jsonObject=new JSONObject(result);
                    String message=jsonObject.getString("message");

                    Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
                }catch (Exception e){}

                loading.dismiss();
                // Any successful response leaves this screen for NavigationActivity, whether or
                // not a message toast was shown.
                Intent it=new Intent(getActivity(), NavigationActivity.class);
                startActivity(it);

            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                // A network failure can carry no response, so reading the error body is guarded.
                // Its exception is ignored, and the status check below still runs.
                try{
                    Log.e("Error", new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                }catch (Exception e){}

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



    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events; otherwise the
        // listener below never sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP handles each back press once. Returning true consumes
                // it, so the default back handling does not run and NavigationActivity is started
                // instead.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    Intent it=new Intent(getActivity(), NavigationActivity.class);
                    startActivity(it);

                    return true;
                }
                return false;
            }
        } );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the edit item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The edit item shows the bar that was hidden after a successful fetch and makes all five
        // fields editable. Any other item returns false so other handlers can take it.
        if (item.getItemId() == R.id.edit)
        {
            llUpdate.setVisibility(View.VISIBLE);
            etAccountNo.setFocusableInTouchMode(true);
            etBranchName.setFocusableInTouchMode(true);
            etIfscCode.setFocusableInTouchMode(true);
            etAccoubntHolderName.setFocusableInTouchMode(true);
            etBankName.setFocusableInTouchMode(true);
            return true;
        }

        return false;
    }
}
