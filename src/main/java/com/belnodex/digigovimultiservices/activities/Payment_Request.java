package com.belnodex.digigovimultiservices.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.adapter.PaymentAcceptHistoryRecyclerAdapter;
import com.belnodex.digigovimultiservices.adapter.PaymentRequestHistoryRecyclerAdapter;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.PaymentAcceptEvent;
import com.belnodex.digigovimultiservices.pojo.payment_request_history.PaymentRequestHistoryData;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ConvertData;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment request: asks for wallet credit against a deposit made into one of the company's banks,
 * lists the agent's own requests, and lists the requests its sub-agents made to it, which it
 * approves (paying from its wallet) or rejects.
 */
public class Payment_Request extends MainActivity implements View.OnClickListener {

    Context mContext;
    Calendar paymentDate = Calendar.getInstance();
    private Spinner mSpinnerBank, mSpinnerMode;
    private EditText mEdAmount, mEdRefNo, mEdPaymentDate, mEdRemarks;
    private RecyclerView mRecyclerRequestHistory, mRecyclerRequestorList;
    List<String> bankIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.payment_request, frameLayout);
        bindViews();
        getBankList();
        getPaymentHistory();
        getRequestorList();
    }

    private void bindViews() {
        mContext = this;
        mSpinnerBank = (Spinner) findViewById(R.id.spinnerBank);
        mSpinnerMode = (Spinner) findViewById(R.id.spinnerMode);
        mEdAmount = (EditText) findViewById(R.id.edAmount);
        mEdRefNo = (EditText) findViewById(R.id.edRefNo);
        mEdPaymentDate = (EditText) findViewById(R.id.edPaymentDate);
        mEdRemarks = (EditText) findViewById(R.id.edRemarks);
        mRecyclerRequestHistory = (RecyclerView) findViewById(R.id.recyclerRequestHistory);
        mRecyclerRequestorList = (RecyclerView) findViewById(R.id.recyclerRequestorList);
        mRecyclerRequestHistory.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerRequestorList.setLayoutManager(new LinearLayoutManager(this));
        mEdPaymentDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(paymentDate.getTime()));
        mEdPaymentDate.setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this))
            bus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edPaymentDate:
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(paymentDateListener, paymentDate.get(Calendar.YEAR), paymentDate.get(Calendar.MONTH), paymentDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                datePickerDialog.setAccentColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                datePickerDialog.setMaxDate(Calendar.getInstance());
                break;
            case R.id.btnSubmit:
                if (mSpinnerBank.getSelectedItemPosition() < 0) {
                    ApplicationConstant.DisplayMessageDialog(this, "invalid Request", "Select the deposit bank");
                } else if (TextUtils.isEmpty(mEdAmount.getText().toString().trim())) {
                    mEdAmount.setError("Enter Amount");
                } else if (TextUtils.isEmpty(mEdRefNo.getText().toString().trim())) {
                    mEdRefNo.setError("Enter Reference No");
                } else {
                    ApplicationConstant.hideKeypad(this);
                    makePaymentRequest();
                }
                break;
        }
    }

    DatePickerDialog.OnDateSetListener paymentDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            paymentDate.set(year, monthOfYear, dayOfMonth);
            mEdPaymentDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(paymentDate.getTime()));
        }
    };

    private String userName() {
        return PrefUtils.getFromPrefs(mContext, "userName", "");
    }

    private String password() {
        return PrefUtils.getFromPrefs(mContext, "password", "");
    }

    /**
     * Runs one call behind the wait dialog. A good answer goes to onAnswer; an HTTP error shows the
     * server's "Message".
     */
    private void send(Call<ResponseBody> call, final Answer onAnswer) {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    if (response.body() != null) {
                        onAnswer.onAnswer(response.body().string());
                    } else {
                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                        ApplicationConstant.DisplayMessageDialog(Payment_Request.this, response.message(), errorJson.getString("Message"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    /** What is done with a good answer's body; send has dealt with the rest. */
    interface Answer {
        void onAnswer(String body);
    }

    private void getBankList() {
        send(ApiServiceGenerator.createService(ServiceCallApi.class).getBankList(userName(), password()), new Answer() {
            @Override
            public void onAnswer(String body) {
                List<String> bankNames = new ArrayList<>();
                try {
                    JSONArray banks = new JSONArray(body);
                    for (int i = 0; i < banks.length(); i++) {
                        JSONObject bank = banks.getJSONObject(i);
                        bankIds.add(bank.getString("ID"));
                        bankNames.add(bank.getString("BankName") + " - " + bank.getString("AccountNo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, bankNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerBank.setAdapter(adapter);
            }
        });
    }

    private void makePaymentRequest() {
        String date = new SimpleDateFormat(ConvertData.SERVER_FORMAT, Locale.US).format(paymentDate.getTime());
        // TranNo numbers this request on the app's side.
        int tranNo = 100000 + new Random().nextInt(900000);
        Call<ResponseBody> call = ApiServiceGenerator.createService(ServiceCallApi.class).makePaymentRequest(userName(), password(),
                bankIds.get(mSpinnerBank.getSelectedItemPosition()), mEdAmount.getText().toString().trim(),
                mSpinnerMode.getSelectedItem().toString(), mEdRefNo.getText().toString().trim(), date,
                mEdRemarks.getText().toString().trim(), tranNo);
        send(call, new Answer() {
            @Override
            public void onAnswer(String body) {
                mEdAmount.setText("");
                mEdRefNo.setText("");
                mEdRemarks.setText("");
                getPaymentHistory();
                ApplicationConstant.DisplayMessageDialog(Payment_Request.this, "", body);
            }
        });
    }

    private List<PaymentRequestHistoryData> requests(String json) {
        return new Gson().fromJson(json, new TypeToken<List<PaymentRequestHistoryData>>() {
        }.getType());
    }

    private void getPaymentHistory() {
        send(ApiServiceGenerator.createService(ServiceCallApi.class).getPaymentHistory(userName(), password()), new Answer() {
            @Override
            public void onAnswer(String body) {
                mRecyclerRequestHistory.setAdapter(new PaymentRequestHistoryRecyclerAdapter(mContext, requests(body)));
            }
        });
    }

    /** The requests made to this agent in the last 30 days. */
    private void getRequestorList() {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -30);
        SimpleDateFormat sdf = new SimpleDateFormat(ConvertData.SERVER_FORMAT, Locale.US);
        send(ApiServiceGenerator.createService(ServiceCallApi.class).getPaymentRequestorList(userName(), password(),
                sdf.format(from.getTime()), sdf.format(Calendar.getInstance().getTime())), new Answer() {
            @Override
            public void onAnswer(String body) {
                mRecyclerRequestorList.setAdapter(new PaymentAcceptHistoryRecyclerAdapter(mContext, requests(body), Payment_Request.this));
            }
        });
    }

    /** A pending row's Approve/Reject: the event carries the request's ID and the requestor. */
    @Subscribe
    public void onEvent(final PaymentAcceptEvent event) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payRequestor(event.getUserID(), which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(this)
                .setTitle("Approve/Reject")
                .setMessage("Request " + event.getUserID() + " of " + event.getUserName())
                .setPositiveButton("Approve", answer)
                .setNegativeButton("Reject", answer)
                .show();
    }

    private void payRequestor(String requestId, boolean isPay) {
        send(ApiServiceGenerator.createService(ServiceCallApi.class).PayRequestor(userName(), password(), requestId, isPay), new Answer() {
            @Override
            public void onAnswer(String body) {
                getRequestorList();
                ApplicationConstant.DisplayMessageDialog(Payment_Request.this, "", body);
            }
        });
    }
}
