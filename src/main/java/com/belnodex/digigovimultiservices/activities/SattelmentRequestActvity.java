/*
 * Lets the user ask for a settlement of a typed amount, with remarks, and lists past settlement
 * requests. onCreate puts the screen inside the frame inherited from MainActivity, wires the
 * submit button and loads the history at once. The submit and the history request both go through
 * send, which shows a wait dialog, queues the Retrofit call and uses isHistory to decide how to
 * read the answer. After a submit the server's text is shown and the history is reloaded. Every
 * call reads the saved "userName" and "password" preferences again.
 */
package com.belnodex.digigovimultiservices.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.adapter.SattlementReportAdapter;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.sattelmenthistory.SattlementResponse;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settlement request: asks for an amount of the wallet to be paid to the agent's bank account, and
 * lists the settlement requests made before.
 */
public class SattelmentRequestActvity extends MainActivity implements View.OnClickListener {

    /**
     * Set in onCreate before the first send, because send uses it for the wait dialog and the
     * preference reads.
     */
    Context mContext;
    private EditText mEdAmount, mEdRemarks;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into frameLayout, the container inherited from MainActivity, so the base
        // activity's own views stay around it.
        getLayoutInflater().inflate(R.layout.settlement_request, frameLayout);
        mContext = this;
        mEdAmount = (EditText) findViewById(R.id.edAmount);
        mEdRemarks = (EditText) findViewById(R.id.edRemarks);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A RecyclerView shows no rows without a layout manager, so this must come before any
        // adapter is set in send.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        // The history is requested as soon as the screen opens, before any submit.
        getSattelmentHistory();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            // Only the amount is required; after trim, text made only of spaces counts as empty.
            // Remarks may be blank.
            if (TextUtils.isEmpty(mEdAmount.getText().toString().trim())) {
                mEdAmount.setError("Enter Amount");
            } else {
                // The keyboard is hidden before the wait dialog appears over the form.
                ApplicationConstant.hideKeypad(this);
                ServiceCallApi apiService = ApiServiceGenerator.createService(ServiceCallApi.class);
                // Missing credentials fall back to "". The amount and remarks are sent trimmed.
                // The false flag makes send treat the answer as a message, not a list.
                send(apiService.sattelmentrequest(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""),
                        mEdAmount.getText().toString().trim(), mEdRemarks.getText().toString().trim()), false);
            }
        }
    }

    private void getSattelmentHistory() {
        ServiceCallApi apiService = ApiServiceGenerator.createService(ServiceCallApi.class);
        // The true flag makes send parse the answer as a JSON array of SattlementResponse.
        send(apiService.getsattelmentPaymentHistory(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", "")), true);
    }

    /** Sends a request (its answer is shown, then the history reloaded) or the history request. */
    private void send(Call<ResponseBody> call, final boolean isHistory) {
        // CustomProgressDialog makes the dialog non-cancelable, so only the dismiss calls in the
        // two callbacks close it.
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the body is read, so the dialog closes whatever the answer
                // holds.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    // Retrofit gives a null body for a non-2xx answer; the server's error JSON is
                    // then in errorBody.
                    if (response.body() != null) {
                        // An OkHttp ResponseBody can be read only once, so the text is kept in
                        // result and used from there.
                        String result = response.body().string();
                        if (isHistory) {
                            // The anonymous TypeToken carries the generic List type that Gson
                            // needs; a JSON array becomes one SattlementResponse per element.
                            List<SattlementResponse> history = new Gson().fromJson(result, new TypeToken<List<SattlementResponse>>() {
                            }.getType());
                            mRecyclerView.setAdapter(new SattlementReportAdapter(mContext, history));
                        } else {
                            // After a submit the form is cleared and the history reloaded, so the
                            // new request shows in the list. The reload opens a second wait dialog
                            // while the message dialog is up.
                            mEdAmount.setText("");
                            mEdRemarks.setText("");
                            getSattelmentHistory();
                            ApplicationConstant.DisplayMessageDialog(SattelmentRequestActvity.this, "", result);
                        }
                    } else {
                        // The error body is expected to be a JSON object with a "Message" key. If
                        // it is not, the JSONException is only printed to the log.
                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                        ApplicationConstant.DisplayMessageDialog(SattelmentRequestActvity.this, response.message(), errorJson.getString("Message"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog is closed and no message is shown.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }
}
