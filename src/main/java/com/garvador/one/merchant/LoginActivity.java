/*
 * Signs a merchant in, or starts a password reset, and stores the signed-in user for later
 * screens. On start it checks for a stored user. If there is one, it moves straight to
 * NavigationActivity and closes without building the form. Otherwise each button checks its fields
 * and the network, then calls the service through showLoading, which shows a blocking progress
 * dialog and builds the Retrofit client. Every callback dismisses that dialog; failures go through
 * showError, which handles a 401 apart from other errors.
 */
package com.garvador.one.merchant;

import Globals.ComplexPrefUtils;
import Globals.ConnectionDetector;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.GsonBuilder;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.UserData;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The launcher: a merchant already stored goes straight to NavigationActivity; otherwise signs in
 * with email and password, or asks for a reset token and goes on to ResetForgotPasswordActivity.
 */
public class LoginActivity extends AppCompatActivity {
    ProgressDialog loading;
    EditText etEmail, etPassword;
    TextView tvSignIn, tvForgotPassword;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored user decides the start: once sendLogin has saved one, later launches skip the
        // form.
        if (ComplexPrefUtils.getUser(this) != null) {
            openNavigation();
            // Returning here keeps setContentView and the listeners from running in an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvSignIn = (TextView) findViewById(R.id.tvSignIn);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        cd = new ConnectionDetector(this);
        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed before the empty check but the password is not, so the
                // password is sent exactly as typed.
                if (etEmail.getText().toString().trim().isEmpty() || etPassword.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter email and password", Toast.LENGTH_SHORT).show();
                } else if (cd.isConnectingToInternet()) {
                    sendLogin();
                } else {
                    cd.showAlertDialog(LoginActivity.this, "Internet Connection",
                            "You don't have internet connection.", true);
                }
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reset needs only the email; the password field is not read on this path.
                if (etEmail.getText().toString().trim().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter your email", Toast.LENGTH_SHORT).show();
                } else if (cd.isConnectingToInternet()) {
                    sendForgotPassword();
                } else {
                    cd.showAlertDialog(LoginActivity.this, "Internet Connection",
                            "You don't have internet connection.", true);
                }
            }
        });
    }

    private void openNavigation() {
        startActivity(new Intent(this, NavigationActivity.class));
        // finish takes the login screen off the back stack, so Back from the hub does not return
        // to the form.
        finish();
    }

    /**
     * Each call makes a new dialog and a new client. The dialog goes into loading so the callbacks
     * can dismiss it. It cannot be cancelled, so it stays up until a callback runs.
     */
    private RetrofitServiceInteface showLoading() {
        loading = new ProgressDialog(LoginActivity.this);
        loading.setMessage("Please Wait Loading data ....");
        loading.setCancelable(false);
        loading.show();
        return new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build()
                .create(RetrofitServiceInteface.class);
    }

    private void sendLogin() {
        // The device's Firebase messaging token goes along with the credentials; Firebase gives
        // null until it has issued a token.
        showLoading().sendLoginData(etEmail.getText().toString().trim(), etPassword.getText().toString(),
                FirebaseInstanceId.getInstance().getToken(), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                loading.dismiss();
                // The raw body bytes become a String that is parsed as UserData. Saving that user
                // is what lets later launches skip the form.
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                Log.e("login", body);
                ComplexPrefUtils.setuser(new GsonBuilder().create().fromJson(body, UserData.class), LoginActivity.this);
                openNavigation();
            }

            @Override
            public void failure(RetrofitError error) {
                showError(error);
            }
        });
    }

    private void sendForgotPassword() {
        final String email = etEmail.getText().toString().trim();
        showLoading().sendForForgotPassword(email, new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                loading.dismiss();
                Intent it = new Intent(LoginActivity.this, ResetForgotPasswordActivity.class);
                // The trimmed email is passed on under the extra "StrEmail". This activity is not
                // finished, so Back from the reset screen comes back here.
                it.putExtra("StrEmail", email);
                startActivity(it);
            }

            @Override
            public void failure(RetrofitError error) {
                showError(error);
            }
        });
    }

    private void showError(RetrofitError error) {
        loading.dismiss();
        Log.e("Error", error.toString());
        // getResponse is null when no HTTP reply arrived, such as on a network failure, so the
        // status is read only when a response exists. A 401 gets its own toast and handler; every
        // other error goes to AppHelper.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            Toast.makeText(LoginActivity.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
            new UnAuthorisedErrorHandler(LoginActivity.this);
        } else {
            new AppHelper().showErrorMessage(error, LoginActivity.this);
        }
    }
}
