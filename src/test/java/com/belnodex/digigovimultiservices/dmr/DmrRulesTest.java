/*
 * Checks that the DMR2 screens refuse bad input and that refusals from the server reach the user.
 * Form checks show as field errors, toasts or a dialog before any request is sent. Refusals from
 * the server arrive as dialogs, which waitForDialogWith waits for. DmrApi is read to see which
 * OTPs the server sent, and the screen helpers and seed customer come from DmrTest.
 */
package com.belnodex.digigovimultiservices.dmr;

import android.content.Intent;
import android.widget.ListView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.money_transfer_rbl.MoneyLoginActivityRBL;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.DMR2AddBeneficiary;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.DMR2FundTransferActivity;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.MoneyRegisterDMR;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.ViewBeneficaryListActivityDMR2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.DmrApi;

import static com.belnodex.digigovimultiservices.TestSupport.showingDialog;
import static com.belnodex.digigovimultiservices.TestSupport.waitFor;
import static com.belnodex.digigovimultiservices.TestSupport.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the DMR2 screens rest on: the form checks of the screens and the server's checks of
 * registrations, beneficiaries and transfers (limit and wallet).
 */
@RunWith(RobolectricTestRunner.class)
public class DmrRulesTest extends DmrTest {

    @Test
    public void lookUpNeedsTenDigitMobile() {
        MoneyLoginActivityRBL login = start(MoneyLoginActivityRBL.class);
        // With the field empty, the first press shows "Enter UserName" as the field's error.
        click(login, R.id.resendOtpBtn);
        assertEquals("Enter UserName", error(login, R.id.otpET));
        type(login, R.id.otpET, "98765");
        // Five digits fail the length check, so no screen is started and no OTP is recorded for
        // that number.
        click(login, R.id.resendOtpBtn);
        waitForDialogWith("Enter Valid Mobile Number");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(DmrApi.otpSentTo("98765"));
    }

    @Test
    public void registrationChecksFormAndOtp() {
        Intent intent = new Intent(context, MoneyRegisterDMR.class).putExtra("MOBILENUMBER", "9123456789");
        MoneyRegisterDMR register = start(MoneyRegisterDMR.class, intent);
        click(register, R.id.btnRegister);
        assertEquals("Enter First Name", error(register, R.id.editFirstName));
        type(register, R.id.editFirstName, "Meena");
        type(register, R.id.editDOB, "1990-05-17");
        // The address text goes into the pin code field as it is. With first name, date of birth
        // and this field filled, the OTP is the next field checked.
        type(register, R.id.editPinCode, "MG Road, Pune");
        click(register, R.id.btnRegister);
        assertEquals("Enter OTP", error(register, R.id.editOTP));

        click(register, R.id.btnResendOTPRegister);
        waitForDialogWith("OTP sent");
        String otp = DmrApi.otpSentTo("9123456789");
        // Types an OTP certain to differ from the one sent: 222222 if 111111 was sent, otherwise
        // 111111.
        type(register, R.id.editOTP, otp.equals("111111") ? "222222" : "111111");
        click(register, R.id.btnRegister);
        waitForDialogWith("Invalid OTP");

        // MOBILE belongs to the seed customer, so asking for a registration OTP for it is refused.
        MoneyRegisterDMR known = start(MoneyRegisterDMR.class,
                new Intent(context, MoneyRegisterDMR.class).putExtra("MOBILENUMBER", MOBILE));
        click(known, R.id.btnResendOTPRegister);
        waitForDialogWith("Customer already registered");
    }

    @Test
    public void addBeneficiaryChecksAccount() {
        customerLookedUp();
        DMR2AddBeneficiary add = start(DMR2AddBeneficiary.class);
        // The IFSC field is filled after the screen starts, so the test waits for SBIN0000300 to
        // appear.
        assertTrue(waitFor(() -> text(add, R.id.edIFSCCode).equals("SBIN0000300")));
        type(add, R.id.edBankAccountNumber, "30001234567");
        // The two numbers differ only in the last digit. The mismatch is caught on the form,
        // before any verification request.
        type(add, R.id.edConfirmAccountNumber, "30001234568");
        click(add, R.id.buttonAccountVerify);
        assertEquals("Acount Number not match", error(add, R.id.edConfirmAccountNumber));

        type(add, R.id.edConfirmAccountNumber, "30001234567");
        type(add, R.id.edIFSCCode, "XXXX0000001");
        click(add, R.id.buttonAccountVerify);
        waitForDialogWith("Invalid IFSC");
        showingDialog().dismiss();

        // The test expects the looked-up customer to hold this account under this IFSC already, so
        // adding it is refused by the server.
        type(add, R.id.edIFSCCode, "SBIN0000813");
        type(add, R.id.edittextName, "Ravi Kumar");
        click(add, R.id.buttonAddBeneficiary);
        waitForDialogWith("Beneficiary already added");
    }

    @Test
    public void transferStaysWithinLimitAndWallet() {
        customerLookedUp();
        ViewBeneficaryListActivityDMR2 list = start(ViewBeneficaryListActivityDMR2.class);
        ListView rows = rows(list);
        row(rows, 0).performClick();
        DMR2FundTransferActivity transfer = start(DMR2FundTransferActivity.class, next(list));
        click(transfer, R.id.buttonPayNow);
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());

        // 30000 passes the form check and is refused by the server, whose message gives the
        // customer's remaining limit of 25000.00.
        DmrScreensTest.keypad(transfer, "30000");
        click(transfer, R.id.buttonPayNow);
        waitForDialogWith("Amount exceeds the customer's remaining limit of Rs 25000.00");
        showingDialog().dismiss();

        // The clear key empties the keypad amount. 6000 is within the 25000.00 limit, so the
        // wallet check is the one that refuses it.
        click(transfer, R.id.t9_key_clear);
        DmrScreensTest.keypad(transfer, "6000");
        click(transfer, R.id.buttonPayNow);
        waitForDialogWith("Insufficient wallet balance");
    }
}
