/*
 * Retrofit declarations for the backend: login and account actions, balance and wallet transfer,
 * recharge and bill payment, payment and settlement requests, AEPS withdrawal and refund, DMR
 * transaction status, and report queries over From/To ranges. Most methods send credentials and
 * values as URL query parameters, even on POST; only recharge and MSEDCBillPay send a serialized
 * body. Paths starting with "/" resolve against the host root of the base URL, while relative ones
 * are appended to the base URL's path. Many calls return a raw ResponseBody that the caller must
 * parse itself.
 */
package com.belnodex.digigovimultiservices.utils;

import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.dmrtrsansactiostatus.DMRTrsacrionResponse;
import com.belnodex.digigovimultiservices.pojo.AEPS_Response;
import com.belnodex.digigovimultiservices.pojo.BanksResponse;
import com.belnodex.digigovimultiservices.pojo.Recharge;
import com.belnodex.digigovimultiservices.pojo.UtilityBill;
import com.belnodex.digigovimultiservices.pojo.login.LoginCheck;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceCallApi {

    /**
     * The transaction id goes out under the query name rechargeTranId, and the reply is converted
     * into DMRTrsacrionResponse.
     */
    @GET("api/DMR2AndroidService/CheckTransactionStatus")
    Call<DMRTrsacrionResponse> dmttransactionstatus(@Query("Username") String Username, @Query("Password") String Password, @Query("rechargeTranId") String rechargeTranId);


    @GET("GetAEPSPaymonk")
    Call<AEPS_Response> GetAEPSPaymonkDetails(@Query("Username") String Username, @Query("Password") String Password);

    /**
     * The payload travels as a query parameter with no request body, and the reply is read as a
     * String.
     */
    @POST("GetAEPSPaymonkHMACSHA256")
    Call<String> GetAEPSPaymonkHMACSHA256Data(@Query("payload") String payload);

    /**
     * An absolute path, and each entry in the caller's map becomes one request header.
     */
    @GET("/megatron/iindata/get")
    Call<BanksResponse> getAllBanks(@HeaderMap HashMap<String, String> hashMap);


    @POST("/ChnagePassword")
    Call<ResponseBody> changePassword(@Query("Username") String Username, @Query("CurrentPassword") String CurrentPassword, @Query("NewPassword") String NewPassword);

    /**
     * The password goes under CurrentPassword, as in changePassword and walletTransfer, rather
     * than Password.
     */
    @POST("/AddSupportTicket")
    Call<ResponseBody> AddSupportTicket(@Query("Username") String Username, @Query("CurrentPassword") String CurrentPassword, @Query("RechargeTransactionID") String RechargeTransactionID, @Query("Subject") String Subject, @Query("Message") String Message);

    /**
     * A relative path, so it is appended to the base URL's path, unlike the routes that start with
     * "/".
     */
    @POST("UpdateDeviceID")
    Call<ResponseBody> registerUserForNotification(@Query("Username") String Username, @Query("DeviceID") String DeviceID);

    @GET("/GetOperator")
    Call<ResponseBody> getOperator();


    /**
     * The reply is converted into a LoginCheck instead of being left as a raw body.
     */
    @POST("/Login")
    Call<LoginCheck> login(@Query("Username") String username, @Query("Password") String password);

    /**
     * The transaction id is sent under the lower-case query name search.
     */
    @POST("Search")
    Call<ResponseBody> getRechargeHistoryByID(@Query("Username") String Username, @Query("Password") String Password, @Query("search") String rechargeTranactionID);


    @GET("/GetBalance")
    Call<ResponseBody> getUserBalance(@Query("Username") String Username, @Query("Password") String Password);


    @POST("/TransferBalance")
    Call<ResponseBody> walletTransfer(@Query("Username") String Username, @Query("CurrentPassword") String CurrentPassword, @Query("mobileNoToSend") String mobileNoToSend, @Query("amount") String amount);


    @POST("/ForgotPassword")
    Call<ResponseBody> forgotPassword(@Query("Username") String Username);

    /**
     * Declares a JSON content type; the Recharge object is serialized into the request body by the
     * converter.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/Recharge/Recharge")
    Call<ResponseBody> recharge(@Body Recharge recharge);

    @POST("/api/Recharge/MSEDCLimited")
    Call<ResponseBody> MSEDCBillPay(@Body UtilityBill utilityBill);

    /**
     * Six string query parameters; Retrofit leaves any null value out of the URL.
     */
    @POST("/api/Recharge/ValidateBill")
    Call<ResponseBody> validateBill(@Query("Username") String Username, @Query("Password") String Password, @Query("OperatorCode") String OperatorCode, @Query("ConsumerNumber") String ConsumerNumber, @Query("BillingUnit") String BillingUnit, @Query("Cycle") String Cycle);


    /**
     * isPay is sent as the text true or false.
     */
    @POST("api/PaymentNew/PayRequestor")
    Call<ResponseBody> PayRequestor(@Query("Username") String Username, @Query("Password") String Password,
                                    @Query("RequestorID") String RequestorID,
                                    @Query("isPay") boolean isPay);


    @POST("api/PaymentNew/Request")
    Call<ResponseBody> addBalance(
            @Query("Username") String Username, @Query("Password") String Password,
            @Query("Amount") String Amount);


    @POST("api/Payment/PaymentRequestHistory")
    Call<ResponseBody> getPaymentHistory(
            @Query("Username") String Username, @Query("Password") String Password);


    /**
     * This report is a GET with From and To as plain strings, so callers set the date format.
     */
    @GET("api/PaymentUpdate/GetPaymentHistory")
    Call<ResponseBody> getPaymentRequestorHistory(
            @Query("Username") String Username, @Query("Password") String Password, @Query("From") String From, @Query("To") String To);

    @GET("api/PaymentNew/PaymentRequestorList")
    Call<ResponseBody> getPaymentRequestorList(
            @Query("Username") String Username, @Query("Password") String Password, @Query("From") String From, @Query("To") String To);

    @POST("api/Payment/SettlementRequestHistory")
    Call<ResponseBody> getsattelmentPaymentHistory(
            @Query("Username") String Username, @Query("Password") String Password
    );


    @POST("api/Payment/SettlementRequest")
    Call<ResponseBody> sattelmentrequest(
            @Query("Username") String Username, @Query("Password") String Password,
            @Query("Amount") String Amount, @Query("Remarks") String Remarks
    );


    /**
     * Takes seven query parameters, including DepositBankID, and everything is sent as strings.
     */
    @POST("api/Payment/PaymentRequest")
    Call<ResponseBody> updatePayment(
            @Query("Username") String Username, @Query("Password") String Password,
            @Query("Amount") String Amount, @Query("PaymentMode") String PaymentMode, @Query("Remarks") String Remarks,
            @Query("RefNo") String RefNo, @Query("DepositBankID") String DepositBankID);

    @POST("api/AEPSService/AepsWithdraw")
    Call<ResponseBody> withdrwalcash(
            @Query("Username") String Username, @Query("Password") String Password,
            @Query("accountnumber") String accountNumber, @Query("name") String name, @Query("bank") String bank,
            @Query("mobilenumber") String mobileNumber, @Query("remarks") String remarks, @Query("amount") String amount);

    @GET("/api/Payment/GetBank")
    Call<ResponseBody> getBankList(
            @Query("Username") String Username, @Query("Password") String Password);

    /**
     * TranNo is the only int parameter and goes out as decimal text: 42 becomes TranNo=42.
     */
    @POST("api/Payment/PostPaymentRequestWallet1")
    Call<ResponseBody> makePaymentRequest(
            @Query("Username") String Username, @Query("Password") String Password,
            @Query("DepositBankID") String DepositBankID, @Query("Amount") String Amount, @Query("PaymentMode") String PaymentMode,
            @Query("RefNo") String RefNo, @Query("paymentDate") String paymentDate,
            @Query("Remarks") String Remarks,
            @Query("TranNo") int TranNo
    );

    /**
     * RechargeReport, BillingSummary and BalancePassbook share the same four parameters and
     * root-relative paths.
     */
    @POST("/RechargeReport")
    Call<ResponseBody> getRechargeHistory(@Query("Username") String Username, @Query("Password") String Password, @Query("From") String FromDate, @Query("To") String ToDate);

    @POST("api/AEPSService/AepsRefund")
    Call<ResponseBody> refundaeps(
            @Query("Username") String Username, @Query("Password") String Password,
            @Query("rechargeid") String rechargeid, @Query("remarks") String remarks);

    @POST("/BillingSummary")
    Call<ResponseBody> getBillingSummaryHistory(@Query("Username") String Username, @Query("Password") String Password, @Query("From") String FromDate, @Query("To") String ToDate);

    @POST("/BalancePassbook")
    Call<ResponseBody> getBalancePassbookHistory(@Query("Username") String Username, @Query("Password") String Password, @Query("From") String FromDate, @Query("To") String ToDate);


    /**
     * The whole response string is URL-encoded into the query of a GET.
     */
    @GET("api/AEPSService/PaymonkAndroidUpdate")
    Call<String> sendPaymonkResponse(@Query("response") String response);

}
