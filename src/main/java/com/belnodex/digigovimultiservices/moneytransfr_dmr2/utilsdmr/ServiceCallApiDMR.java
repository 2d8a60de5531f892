/*
 * Retrofit turns each annotated method into a request under api/DMR2AndroidService, sending every
 * argument as a URL query parameter, POST included. Gson decodes the body into the declared type
 * unless that type is ResponseBody, which returns the raw body. Most calls pass the Username and
 * Password pair; GetBankNews and GetDefaultBankList pass nothing. Beneficiary calls key on
 * CustomerId, the id CheckCustomer's reply carries, and the IFSC search narrows from BankId to
 * state, then city, then branch.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.utilsdmr;

import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.accountverify.DMR2AccountVerifyResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.allrecepeint.DMR2GetRecipientResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.banklist.BankListResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.beneaccountverify.AccountVerifyResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.deletebene.DeleteBeneResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.DMRBankSearch;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.branchifscseach.BranchIFSCBank;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.citysearch.SearchCityBank;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.stateseach.SearchStateBankResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.validcust.DMR2ValidCsutomerResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The DMR2 money-transfer calls of the company's server (same base URL as ServiceCallApi).
 */
public interface ServiceCallApiDMR {

    /**
     * Returns the raw body with no credentials and no Gson parsing.
     */
    @GET("api/DMR2AndroidService/GetBankNews")
    Call<ResponseBody> getdmrnabknews();

    /**
     * Looks up the customer by MobileNo; its reply's data holds the customer_id that the
     * beneficiary, validation and transfer calls take.
     */
    @GET("api/DMR2AndroidService/CheckCustomer")
    Call<DMR2ValidCsutomerResponse> checkRemitter(@Query("Username") String Username, @Query("Password") String Password,
                                                  @Query("MobileNo") String MobileNo);

    /**
     * Only resends the OTP; the reply is a status in error_msg, with nothing else to read.
     */
    @POST("api/DMR2AndroidService/ResendRegistrationOTP")
    Call<DeleteBeneResponse> CustomerResendOTPRegistration(@Query("Username") String Username, @Query("Password") String Password,
                                                           @Query("MobileNo") String MobileNo);

    /**
     * The address comes before the date of birth (yyyy-MM-dd), as MoneyRegisterDMR passes them.
     */
    @POST("api/DMR2AndroidService/CustomerRegistration")
    Call<DeleteBeneResponse> CustomerRegistration(@Query("Username") String Username, @Query("Password") String Password,
                                                  @Query("MobileNo") String MobileNo, @Query("FirstName") String FirstName,
                                                  @Query("Address") String Address, @Query("DOB") String DOB,
                                                  @Query("OTP") String OTP);

    /**
     * Keys the customer by MobileNo, not CustomerId, and replies with a status only.
     */
    @POST("api/DMR2AndroidService/UpdateCustomerName")
    Call<DeleteBeneResponse> getupdatecustName(@Query("Username") String Username, @Query("Password") String Password,
                                               @Query("MobileNo") String MobileNo, @Query("Name") String Name);

    /**
     * Keyed by MobileNo; each listed recipient_id is the RecipientId that DeleteBeneficiary and
     * FundTransfer send.
     */
    @GET("api/DMR2AndroidService/GetBeneficiaryList")
    Call<DMR2GetRecipientResponse> getBeneficiaryList(@Query("Username") String Username, @Query("Password") String Password,
                                                      @Query("MobileNo") String MobileNo);

    /**
     * Takes CustomerId and RecipientId but no MobileNo, unlike the list call.
     */
    @POST("api/DMR2AndroidService/DeleteBeneficiary")
    Call<DeleteBeneResponse> dmr2DeleteBeneficiary(@Query("Username") String Username, @Query("Password") String Password,
                                                   @Query("CustomerId") String CustomerId, @Query("RecipientId") String RecipientId);

    /**
     * Takes both MobileNo and CustomerId; unlike AccountVerify's, its reply type has no reason
     * field, so a failure shows only error_msg.
     */
    @POST("api/DMR2AndroidService/ValidateBeneficiary")
    Call<DMR2AccountVerifyResponse> validateBeneficiar(@Query("Username") String Username, @Query("Password") String Password,
                                                       @Query("MobileNo") String MobileNo, @Query("CustomerId") String CustomerId,
                                                       @Query("AccountNo") String AccountNo, @Query("IFSC") String IFSC);

    /**
     * No credentials; a listed bank with a null ifsc needs the GetBankName, GetBankState,
     * GetBankCity and GetBankBranch search to reach a branch IFSC.
     */
    @GET("api/DMR2AndroidService/GetDefaultBankList")
    Call<BankListResponse> getdefaultbanklist();

    /**
     * First step of the IFSC search: each result's Id is the BankId the next three calls take.
     */
    @GET("api/DMR2AndroidService/GetBankName")
    Call<DMRBankSearch> BankName(@Query("Username") String Username, @Query("Password") String Password);

    /**
     * Second step, keyed by BankId alone; state names come back as plain text.
     */
    @GET("api/DMR2AndroidService/GetBankState")
    Call<SearchStateBankResponse> getRBLBANKstate(@Query("Username") String Username, @Query("Password") String Password,
                                                  @Query("BankId") String BankId);

    /**
     * Third step: the state goes as its name text, not an id.
     */
    @GET("api/DMR2AndroidService/GetBankCity")
    Call<SearchCityBank> getRBLBANKstateCITY(@Query("Username") String Username, @Query("Password") String Password,
                                             @Query("BankId") String BankId, @Query("StateName") String StateName);

    /**
     * Last step: keyed by BankId and City only, so the state is not sent; the reply's records
     * carry each branch's IFSC.
     */
    @GET("api/DMR2AndroidService/GetBankBranch")
    Call<BranchIFSCBank> getRBLBANKstateCityBranch(@Query("Username") String Username, @Query("Password") String Password,
                                                   @Query("BankId") String BankId, @Query("City") String City);

    /**
     * Same query shape as ValidateBeneficiary but a different path, and its reply adds reason for
     * a failed check.
     */
    @POST("api/DMR2AndroidService/AccountVerify")
    Call<AccountVerifyResponse> addBeneficiaryAccountverify(@Query("Username") String Username, @Query("Password") String Password,
                                                            @Query("MobileNo") String MobileNo, @Query("CustomerId") String CustomerId,
                                                            @Query("AccountNo") String AccountNo, @Query("IFSC") String IFSC);

    /**
     * Takes BankCode as well as IFSC, plus the BeneficiaryName to save; the reply is a status
     * only.
     */
    @POST("api/DMR2AndroidService/AddBeneficiary")
    Call<DeleteBeneResponse> addBeneficiary(@Query("Username") String Username, @Query("Password") String Password,
                                            @Query("CustomerId") String CustomerId, @Query("AccountNo") String AccountNo,
                                            @Query("BeneficiaryName") String BeneficiaryName, @Query("MobileNo") String MobileNo,
                                            @Query("IFSC") String IFSC, @Query("BankCode") String BankCode);

    /**
     * Answers a plain text, shown to the user as it is.
     */
    @POST("api/DMR2AndroidService/FundTransfer")
    Call<ResponseBody> fundTransfer(@Query("Username") String Username, @Query("Password") String Password,
                                    @Query("CustomerId") String CustomerId, @Query("MobileNo") String MobileNo,
                                    @Query("RecipientId") String RecipientId, @Query("Amount") String Amount,
                                    @Query("RecipientName") String RecipientName, @Query("TransferType") String TransferType,
                                    @Query("Remarks") String Remarks);
}
