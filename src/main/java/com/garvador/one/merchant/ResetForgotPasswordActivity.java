/*
 * Completes a password reset. It reads the email from the "StrEmail" extra, and on a tap of the
 * reset layout sends that email, the OTP and the new password to the server. On success it shows a
 * toast, opens LoginActivity and dismisses the progress dialog. On failure it logs the response
 * body, sends a 401 to the unauthorised handler and shows AppHelper's message for anything else.
 * The toolbar arrow and the back key both finish the screen.
 */
package com.garvador.one.merchant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import helpers.AppHelper;
import helpers.UnAuthorisedErrorHandler;

import interfaces.RetrofitServiceInteface;

import models.UserData;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ResetForgotPasswordActivity extends AppCompatActivity {
    ProgressDialog loading;
    EditText OTP, Password;
    /**
     * email comes only from the intent and is passed to the request as is, null included when the
     * extra is absent.
     */
    String token, email;
    UserData user;
    TextView activity_name;
    Toolbar toolbar;
    private TextView titleName;
    LinearLayout Change;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_forgot);
        setToolBar();

        email = getIntent().getStringExtra("StrEmail");
        OTP = (EditText) findViewById(R.id.etotp);
        Password = (EditText) findViewById(R.id.etPassword);
        Change = (LinearLayout) findViewById(R.id.reset);
        // Each tap sends a new request and replaces the progress dialog in loading.
        Change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendForgotPassword();
            }
        });

    }

    private void sendForgotPassword() {
        final RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitServiceInteface.url).build();
        try {
            loading = new ProgressDialog(ResetForgotPasswordActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }

        RetrofitServiceInteface retrofitServiceInteface = adapter.create(RetrofitServiceInteface.class);
        Log.d("status&&&", "stat1" + retrofitServiceInteface);
        // The OTP and password are read at send time with no local checks, so empty fields go out
        // as empty strings.
        retrofitServiceInteface.sendForResetPassword(email, OTP.getText().toString(), Password.getText().toString(), new retrofit.Callback<Response>() {
            @Override
            public void success(Response getResult, Response response) {

                Log.e("status", new String(((TypedByteArray) getResult.getBody()).getBytes()));

                Toast.makeText(ResetForgotPasswordActivity.this, "Your Password Have Being Changed.!", Toast.LENGTH_SHORT).show();
                // This activity is not finished here, so it stays beneath LoginActivity on the
                // back stack.
                Intent i = new Intent(ResetForgotPasswordActivity.this, LoginActivity.class);
                startActivity(i);
                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                Log.e("Error", error.toString());
                // With no response, as on a network failure, getResponse() is null; such an error
                // goes to the generic message.
                try {
                    if (error.getResponse() != null) {
                        Log.e("Error", new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                        Log.e("Error", new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                    }
                    // Any exception while logging the body or showing a message is caught and
                    // ignored, so this callback ends quietly in that case.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        Toast.makeText(ResetForgotPasswordActivity.this, "UnAuthorized User", Toast.LENGTH_SHORT).show();
                        new UnAuthorisedErrorHandler(ResetForgotPasswordActivity.this);
                    } else {
                        new AppHelper().showErrorMessage(error, ResetForgotPasswordActivity.this);
                    }
                } catch (Exception e) {

                }


            }
        });
    }

    @Override
    public void onBackPressed() {
            // Finishes directly instead of calling super.
            this.finish();
    }

    private void setToolBar() {
        //toolbar Title Start
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        titleName.setText("Reset Password");
        //toolbar Title End

        //setNavigationIcon Start
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        // The back arrow closes the screen the same way the back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //setNavigationIcon End
    }

}
