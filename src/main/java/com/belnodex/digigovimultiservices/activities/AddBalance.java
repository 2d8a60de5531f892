/*
 * Lets the signed-in user request a balance top-up of at least 100. onCreate inflates the layout
 * into the inherited frameLayout and wires the controls. The submit click validates the amount and
 * passes it to makePaymentRequest. That method sends the amount with the stored username and
 * password through the Retrofit service. Once the progress dialog is dismissed, it shows the
 * server's reply, an error message or the failure text in a dialog.
 */
package com.belnodex.digigovimultiservices.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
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

public class AddBalance extends MainActivity implements View.OnClickListener {


    private EditText mEditText_balance, mEditTextMobileNumber;
    PrefUtils prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the container supplied by MainActivity, so super.onCreate must run first
        // for frameLayout to exist.
        getLayoutInflater().inflate(R.layout.add_balance, frameLayout);

        InitilizeControl();
    }


    private Button mBtn_submit;
    Context mContext;

    private void InitilizeControl() {
        mContext = this;
        mEditText_balance = (EditText) findViewById(R.id.editText_balance);
        mEditTextMobileNumber = (EditText) findViewById(R.id.editTextMobileNumber);
        mBtn_submit = (Button) findViewById(R.id.btn_submit);
        // Caps input at 7 characters, so the largest possible value is 9999999. That stays well
        // inside int range for the parseInt check in onClick.
        ApplicationConstant.setEditTextMaxLength(mEditText_balance, 7);
        // Only the amount is collected here, so the layout's mobile number field is hidden.
        mEditTextMobileNumber.setVisibility(View.GONE);
        mBtn_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
                if (TextUtils.isEmpty(mEditText_balance.getText().toString().trim())) {
                    mEditText_balance.setError("Enter Ammount");
                } else {
                    // An amount such as 99 gets a message dialog and no request; 100 or more goes
                    // on to the payment call.
                    if (Integer.parseInt(mEditText_balance.getText().toString().trim()) < 100) {
                        ApplicationConstant.DisplayMessageDialog(AddBalance.this, "invalid Request", "Amount should not be less than 100");
                    } else {
                        // Closes the soft keyboard before the progress dialog appears over the
                        // form.
                        ApplicationConstant.hideKeypad(this);
                        makePaymentRequest(mEditText_balance.getText().toString().trim());
                    }

                }
        }
    }

    private void makePaymentRequest(String ammount) {

        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        ServiceCallApi apiService = ApiServiceGenerator.createService(ServiceCallApi.class);
        // Credentials are read from preferences under "userName" and "password", defaulting to
        // empty strings when absent.
        Call<ResponseBody> call = apiService.addBalance(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs(mContext, "password", ""), ammount);
        // enqueue runs the call asynchronously. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the dialogs below can be shown directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissing first keeps the result dialog from being covered and stops the
                // spinner from staying open after any reply.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null) {
                    try {
                        if (response.body() != null) {
                            // string() reads the whole body once and can throw IOException, which
                            // is handled below.
                            String result = response.body().string();
                            if (result != null) {
                                ApplicationConstant.DisplayMessageDialog(AddBalance.this, "", result);
                            }
                        } else {
                            // A null body means a non-success HTTP status. The error body is read
                            // as JSON and its "Message" field is shown under the HTTP reason
                            // phrase.
                            JSONObject errorJson = new JSONObject(response.errorBody().string());
                            String errorMessage = errorJson.getString("Message");
                            ApplicationConstant.DisplayMessageDialog(AddBalance.this, response.message(), errorMessage);

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ApplicationConstant.DisplayMessageDialog(AddBalance.this, "Error", e.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the error body is not JSON or lacks "Message", the HTTP reason phrase
                        // is shown instead.
                        ApplicationConstant.DisplayMessageDialog(AddBalance.this, "Error", response.message());
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Reached when no HTTP response was obtained, for example on a network error, so
                // only the throwable's message is available.
                ApplicationConstant.DisplayMessageDialog(AddBalance.this, "Error", t.getMessage());
            }
        });
    }
}
