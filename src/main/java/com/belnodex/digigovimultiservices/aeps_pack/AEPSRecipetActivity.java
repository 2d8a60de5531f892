/*
 * Shows the receipt for an AEPS transaction, which arrives as a JSON string in the intent extra
 * "aepsData", and then posts that same string to a remote service. onCreate binds the views, fills
 * the text fields from result.payload.aeps and colours the status. On first creation it hands the
 * raw string to sendFeedbackResponse, which makes the call asynchronously behind a progress
 * dialog. getDate turns the epoch-millisecond timestamp into display text, and the only button
 * just closes the screen through onBackPressed.
 */
package com.belnodex.digigovimultiservices.aeps_pack;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AEPSRecipetActivity extends AppCompatActivity {
  private LinearLayout mLinInvoice;
  private TextView mTextDateTime, mTextTerminalId, mTextAgentId ;
  private TextView mTextBcName, mTextBcLocation ;
  private TextView mTextAadharNo, mTextmAtmReqId, mTextRRN, mTextSTAN, mTextUidaiAuthCode ;
  private TextView mTextTxnStatus, mTextTxnAmt, mTextAccBal, mTextResponseCode, mTextResponseMsg ;
  private String JsonData = "";
  private Button mBtnDownload;
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transaction_successfull);
    bindViews();
    JsonData = getIntent().getExtras().getString("aepsData");
    // Shows the raw JSON first, so the user still sees the whole payload if parsing throws before
    // the bank response message is set.
    mTextResponseMsg.setText(JsonData);
    try {
      // Every step uses getJSONObject or getString, so a missing key at any level throws
      // JSONException and skips the remaining fields, while fields set earlier keep their values.
      JSONObject jsonObj = new JSONObject(JsonData)
              .getJSONObject("result")
              .getJSONObject("payload")
              .getJSONObject("aeps");
      mTextTxnStatus.setText(jsonObj.getString("orderStatus"));
      // Matching is by substring after lowercasing: "SUCCESS" turns green, "Txn Failure" turns
      // red, and anything else, such as "PENDING", turns orange. A value holding both words counts
      // as success because that check comes first.
      if (jsonObj.getString("orderStatus").toLowerCase().contains("success")){
        mTextTxnStatus.setTextColor(getResources().getColor(R.color.green));
      } else if (jsonObj.getString("orderStatus").toLowerCase().contains("failure")){
        mTextTxnStatus.setTextColor(getResources().getColor(R.color.red));
      } else {
        mTextTxnStatus.setTextColor(getResources().getColor(R.color.orange));
      }
      mTextUidaiAuthCode.setText(jsonObj.getString("bankName"));
      mTextResponseCode.setText(jsonObj.getString("orderId"));
      // dateTime arrives as a string of epoch milliseconds. For example, 1500 on a device in UTC
      // shows as "01/01/1970, 12:00:01.500", where hh gives a 12-hour clock with no AM/PM marker.
      long time= Long.parseLong(jsonObj.getString("dateTime"));
      String formattedDate= getDate(time, "dd/MM/yyyy, hh:mm:ss.SSS");
      mTextDateTime.setText(formattedDate);
      mTextAadharNo.setText(jsonObj.getString("aadharNumber"));
      mTextAgentId.setText(jsonObj.getString("agentId"));
      mTextTerminalId.setText(jsonObj.getString("terminalId"));
      mTextRRN.setText(jsonObj.getString("rrn"));
      mTextSTAN.setText(jsonObj.getString("stan"));
      mTextTxnAmt.setText(jsonObj.getString("amount"));
      mTextResponseMsg.setText(jsonObj.getString("bankResponseMessage"));
      mTextAccBal.setText(jsonObj.getString("accountBalance"));
    } catch (JSONException e) {
      e.printStackTrace();
      ApplicationConstant.displayToastMessage(AEPSRecipetActivity.this, e.getMessage().toString());
    }
    mBtnDownload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    // Runs whether or not parsing succeeded, and sends the unparsed string, once per receipt: not
    // again when the screen is recreated.
    if (savedInstanceState == null) {
      sendFeedbackResponse(JsonData);
    }
  }

  private void bindViews() {
    mLinInvoice = (LinearLayout) findViewById(R.id.LinInvoice);
    mTextDateTime = (TextView) findViewById(R.id.TextDateTime);
    mTextTerminalId = (TextView) findViewById(R.id.TextTerminalId);
    mTextAgentId = (TextView) findViewById(R.id.TextAgentId);
    mTextBcName = (TextView) findViewById(R.id.TextBcName);
    mTextBcLocation = (TextView) findViewById(R.id.TextBcLocation);
    mTextAadharNo = (TextView) findViewById(R.id.TextAadharNo);
    mTextRRN = (TextView) findViewById(R.id.TextRRN);
    mTextSTAN = (TextView) findViewById(R.id.TextSTAN);
    mTextmAtmReqId = (TextView) findViewById(R.id.TextmAtmReqId);
    mTextUidaiAuthCode = (TextView) findViewById(R.id.TextUidaiAuthCode);
    mTextTxnStatus = (TextView) findViewById(R.id.TextTxnStatus);
    mTextTxnAmt = (TextView) findViewById(R.id.TextTxnAmt);
    mTextAccBal = (TextView) findViewById(R.id.TextAccBal);
    mTextResponseCode = (TextView) findViewById(R.id.TextResponseCode);
    mTextResponseMsg = (TextView) findViewById(R.id.TextResponseMsg);
    mBtnDownload = (Button) findViewById(R.id.BtnDownload);

  }

  /**
   * Formats an epoch-millisecond instant with the given SimpleDateFormat pattern, using the
   * default locale and time zone. A new formatter is built on each call, so calls share no
   * formatter state.
   */
  public static String getDate(long milliSeconds, String dateFormat)
  {
    // Create a DateFormatter object for displaying date in specified format.
    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

    // Create a calendar object that will convert the date and time value in milliseconds to date.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(milliSeconds);
    return formatter.format(calendar.getTime());
  }

  /**
   * Posts the receipt string and reports the reply on this screen. The progress dialog is
   * dismissed in both the response and the failure callback, so it cannot stay up after the call
   * ends.
   */
  private void sendFeedbackResponse(String JsonData){
    final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
    pDialog.show();

    ServiceCallApi getData = ApiServiceGenerator.createPaymonkService(ServiceCallApi.class);
    Call<String> call = getData.sendPaymonkResponse(JsonData);
    call.enqueue(new Callback<String>() {
      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        if (pDialog != null && pDialog.isShowing())
          pDialog.dismiss();
        try {
          if (response != null){
            if (response.body() != null){
              // A non-null body shows only the HTTP reason phrase as a toast; the body content is
              // not read.
              ApplicationConstant.displayToastMessage(AEPSRecipetActivity.this, response.message());
            } else {
              // A null body, which Retrofit gives for non-2xx replies, shows the reason phrase in
              // a warning dialog instead.
              ApplicationConstant.DisplayMessageDialog(AEPSRecipetActivity.this, "Warning", response.message());
            }
          }
        } catch (NullPointerException e){
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Call<String> call, Throwable t) {
        // Network or conversion failures only close the dialog and show nothing to the user.
        if (pDialog != null && pDialog.isShowing())
          pDialog.dismiss();
      }
    });
  }

}
