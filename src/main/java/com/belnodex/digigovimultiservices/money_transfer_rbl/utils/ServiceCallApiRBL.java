/*
 * Declares the RBL endpoints as a Retrofit interface. ApiServiceGenerator.createService turns it
 * into an implementation, and each method returns a Call that callers run with enqueue, so the
 * reply arrives in a callback. Every value, even on POST, goes into the query string through
 * @Query, and each relative path resolves against the Retrofit base URL. Most account calls send
 * Username and Password with a SessionID from getSessionDetails; the four bank lookups send no
 * credentials. Parameters are positional and mostly Strings, so a swapped argument still compiles,
 * and callers must follow each method's order.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.utils;

import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.add_ben.AddBeneficiaryResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list.BeneficiaryListRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.check_remitter.CheckRemitter;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.history_check.HistoryCheckStatusResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.money_history.MoneyHistoryRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.otp_sent.OTPSentResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.session_check.LoginRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.verify.VerifyBeneficiary;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.RBLBank;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.RBLBankCITY;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.RBLBankCityBranch;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.RBLBankState;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The company server's RBL money-transfer service. Success is ResponseCode "0"; any other code
 * comes with the server's Status and ResponseMessage.
 */
public interface ServiceCallApiRBL {

    /**
     * Takes only the credentials and returns the SessionID that most other calls send.
     */
    @GET("api/RBLAndroidService/GetSessionDetails")
    Call<LoginRBL> getSessionDetails(@Query("Username") String Username, @Query("Password") String Password);

    /**
     * RequestNo is an int that Retrofit writes as decimal text; MoneyRegisterRBL sends a random
     * one from 10000 to 999999.
     */
    @GET("api/RBLAndroidService/CheckRemitter")
    Call<CheckRemitter> checkRemitter(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                      @Query("RequestNo") int RequestNo, @Query("MobileNo") String MobileNo);

    /**
     * Unlike most calls, SessionID comes last here, after the mobile number and RequestType.
     */
    @POST("api/RBLAndroidService/GetOTPForNewUser")
    Call<OTPSentResponse> getOTPForNewUser(@Query("Username") String Username, @Query("Password") String Password, @Query("MobileNo") String MobileNo,
                                           @Query("RequestType") String RequestType, @Query("SessionID") String SessionID);

    /**
     * SessionID comes before MobileNo here. The register form sends DateOfBirth as yyyy-MM-dd.
     */
    @POST("api/RBLAndroidService/RemitterRegistration")
    Call<OTPSentResponse> registerRemitter(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                           @Query("MobileNo") String MobileNo, @Query("FirstName") String FirstName, @Query("LastName") String LastName,
                                           @Query("DateOfBirth") String DateOfBirth, @Query("PinCode") String PinCode, @Query("OTP") String OTP);

    /**
     * The only account call here that sends no SessionID.
     */
    @GET("api/RBLAndroidService/GetMoneyHistory")
    Call<MoneyHistoryRBL> getMoneyHistory(@Query("Username") String Username, @Query("Password") String Password, @Query("MobileNo") String MobileNo);

    /**
     * The reply nests the list two levels deep: BeneficiaryListRBL, then BeneficiaryDetails, then
     * the array.
     */
    @GET("api/RBLAndroidService/GetBeneficiaryList")
    Call<BeneficiaryListRBL> getBeneficiaryList(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                                @Query("MobileNo") String MobileNo);

    /**
     * Asks for an OTP by session, number and BeneficiaryCode; ValidateBeneficiaryDeactivation
     * takes those same five values plus the OTP.
     */
    @POST("api/RBLAndroidService/SendBeneficiaryDeactivationOTP")
    Call<OTPSentResponse> SendBeneficiaryDeactivationOTP(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                                         @Query("MobileNo") String MobileNo, @Query("BeneficiaryCode") String BeneficiaryCode);

    @POST("api/RBLAndroidService/ValidateBeneficiaryDeactivation")
    Call<OTPSentResponse> ValidateBeneficiaryDeactivation(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                                          @Query("MobileNo") String MobileNo, @Query("BeneficiaryCode") String BeneficiaryCode, @Query("OTP") String OTP);

    /**
     * Identifies the payee both by BeneficiaryCode and by account, IFSC and name, and takes the
     * remitter and beneficiary mobiles separately. Its reply type has no ResponseCode.
     */
    @POST("api/RBLAndroidService/ValidateBeneficiary")
    Call<VerifyBeneficiary> validateBeneficiar(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                               @Query("BeneficiaryCode") String BeneficiaryCode, @Query("AccountNo") String AccountNo, @Query("IFSC") String IFSC,
                                               @Query("Name") String Name, @Query("RemitterMobile") String RemitterMobile, @Query("BeneficiaryMobile") String BeneficiaryMobile);

    /**
     * Carries a RequestNo like checkRemitter; the reply's BeneficiaryCode is the key that
     * verifyBeneficiary and resendOTP take.
     */
    @POST("api/RBLAndroidService/AddBeneficiary")
    Call<AddBeneficiaryResponse> addBeneficiary(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                                @Query("RequestNo") int RequestNo, @Query("Name") String Name, @Query("AccountNo") String AccountNo,
                                                @Query("IFSC") String IFSC, @Query("MobileNo") String MobileNo);

    /**
     * Same leading values as resendOTP, with the OTP added last.
     */
    @POST("api/RBLAndroidService/VerifyBeneficiary")
    Call<OTPSentResponse> verifyBeneficiary(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                            @Query("RequestNo") int RequestNo, @Query("BeneficiaryCode") String BeneficiaryCode, @Query("MobileNo") String MobileNo,
                                            @Query("OTP") String OTP);

    @POST("api/RBLAndroidService/ResendOTP")
    Call<OTPSentResponse> resendOTP(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                    @Query("RequestNo") int RequestNo, @Query("BeneficiaryCode") String BeneficiaryCode, @Query("MobileNo") String MobileNo);

    /**
     * Amount and Mode go as free Strings, and the beneficiary is named by both code and name.
     */
    @POST("api/RBLAndroidService/FundTransfer")
    Call<OTPSentResponse> fundTransfer(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                       @Query("MobileNo") String MobileNo, @Query("Amount") String Amount, @Query("Mode") String Mode,
                                       @Query("BeneficiaryCode") String BeneficiaryCode, @Query("BeneficiaryName") String BeneficiaryName);

    /**
     * Takes the six values that a MoneyList row or MoneyHistoryReiniateClick holds, with Amount as
     * a String.
     */
    @POST("api/RBLAndroidService/RefundTransaction")
    Call<OTPSentResponse> refundTransaction(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                            @Query("RemitterCode") String RemitterCode, @Query("BeneficiaryCode") String BeneficiaryCode,
                                            @Query("RemittanceType") String RemittanceType, @Query("Amount") String Amount,
                                            @Query("AckNo") String AckNo, @Query("TranRefNo") String TranRefNo);

    /** The amount here is in paise. */
    @POST("api/RBLAndroidService/VerifyRefundTransaction")
    Call<OTPSentResponse> verifyRefundTransaction(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                                  @Query("RemitterCode") String RemitterCode, @Query("BeneficiaryCode") String BeneficiaryCode,
                                                  @Query("RemittanceType") String RemittanceType, @Query("Amount") long Amount,
                                                  @Query("AckNo") String AckNo, @Query("TranRefNo") String TranRefNo, @Query("OTP") String OTP);

    /**
     * Looks a transaction up by AckNo and TranRefNo; the reply maps only ResponseMessage.
     */
    @GET("api/RBLAndroidService/CheckStatus")
    Call<HistoryCheckStatusResponse> checkStatus(@Query("Username") String Username, @Query("Password") String Password, @Query("SessionID") String SessionID,
                                                 @Query("AckNo") String AckNo, @Query("TranRefNo") String TranRefNo);

    /**
     * First of the bank lookups, which form a chain: BankState takes a BankId, BankStateCity a
     * BankId and StateName, and BankCityBranch a BankId and City.
     */
    @GET("api/RBLAndroidService/BankName")
    Call<RBLBank> BankName();

    @GET("api/RBLAndroidService/BankState")
    Call<RBLBankState> getRBLBANKstate(@Query("BankId") String BankId);

    @GET("api/RBLAndroidService/BankStateCity")
    Call<RBLBankCITY> getRBLBANKstateCITY(@Query("BankId") String BankId, @Query("StateName") String StateName);

    @GET("api/RBLAndroidService/BankCityBranch")
    Call<RBLBankCityBranch> getRBLBANKstateCityBranch(@Query("BankId") String BankId, @Query("City") String City);
}
