/*
 * Sends a password-reset request for the username typed in and shows the server's reply in a
 * message dialog. bindViews wires the toolbar's back arrow to finish the activity and the reset
 * button to onClick. onClick shows a progress dialog, stops at an empty username, and otherwise
 * enqueues the forgotPassword call. The response callback shows the reply or the error text, then
 * closes the progress dialog; the failure callback only closes it.
 */
package com.belnodex.digigovimultiservices.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassword extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private EditText mEditBoxForget;
    private AppCompatButton mBtnForgetPassword;
    /**
     * Recreated on every button press rather than kept from one press to the next.
     */
    ServiceCallApi serviceCallApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        bindViews();
    }

    private void bindViews() {
        mContext = ForgetPassword.this;

        mEditBoxForget = (EditText) findViewById(R.id.editBoxForget);
        mBtnForgetPassword = (AppCompatButton) findViewById(R.id.btnForgetPassword);

        // The toolbar title and back arrow are set in code; the back arrow just finishes this
        // activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.action_forgetPassword);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnForgetPassword:
                ApplicationConstant.hideKeypad(ForgetPassword.this);
                // The progress dialog appears before validation, so the empty-username branch has
                // to dismiss it itself before breaking out without a request.
                final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
                pDialog.show();
                if(TextUtils.isEmpty(mEditBoxForget.getText().toString().trim())) {
                    mEditBoxForget.setError("Enter Username");
                    pDialog.dismiss();
                    break;
                } else {
                    mEditBoxForget.setError(null);
                }
                serviceCallApi = ApiServiceGenerator.createService(ServiceCallApi.class);
                // Only the trimmed username is sent, with nothing else from this screen.
                Call<ResponseBody> call = serviceCallApi.forgotPassword(mEditBoxForget.getText().toString().trim());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if(response != null) {
                            try {
                                if(response.body() != null) {
                                    // A successful body is shown as raw text with an empty title,
                                    // without any JSON parsing.
                                    String message = response.body().string();
                                    if(message != null) {
                                        ApplicationConstant.DisplayMessageDialog(ForgetPassword.this, "", message);
                                    }
                                } else {
                                    // On a non-2xx reply the error body must be JSON with a
                                    // "Message" key, shown under the HTTP reason phrase. Anything
                                    // else lands in the JSONException catch, which shows the phrase.
                                    JSONObject json = new JSONObject(response.errorBody().string());
                                    ApplicationConstant.DisplayMessageDialog(ForgetPassword.this, response.message(), json.getString("Message"));
                                }

                            } catch (IOException e) {
                                // A failure while reading the body shows the exception message
                                // under "Error".
                                e.printStackTrace();
                                ApplicationConstant.DisplayMessageDialog(ForgetPassword.this, "Error", e.getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ApplicationConstant.DisplayMessageDialog(ForgetPassword.this, "Error", response.message());
                            }
                        }
                        // Dismissal runs after the message dialog is requested, so the result
                        // dialog is already queued when the spinner closes.
                        if (pDialog != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (pDialog != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }
                });
                break;
        }
    }
}
