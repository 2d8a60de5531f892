/*
 * Drives each DMR2 money-transfer screen through Robolectric, one test per step: the mobile
 * look-up, registration with an OTP, the dashboard, the beneficiary list, adding a beneficiary, a
 * transfer with its status in History, and dropped network calls. DmrTest supplies the setup, so
 * each test starts logged in against fresh server state. Tests that need an existing customer call
 * customerLookedUp, which writes the customer's prefs directly instead of going through the login
 * screen. Server replies arrive asynchronously, so every check on them polls with waitFor or
 * waitForDialogWith rather than reading the screen once. The keypad and History helpers at the end
 * serve the transfer tests.
 */
package com.belnodex.digigovimultiservices.dmr;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.activities.HistoryActivity;
import com.belnodex.digigovimultiservices.fragments.OrderHistory;
import com.belnodex.digigovimultiservices.money_transfer_rbl.MoneyLoginActivityRBL;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.DMR2AddBeneficiary;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.DMR2FundTransferActivity;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.MoneyDashboardDMR2;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.MoneyRegisterDMR;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.ViewBeneficaryListActivityDMR2;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.DmrApi;

import static com.belnodex.digigovimultiservices.TestSupport.showingDialog;
import static com.belnodex.digigovimultiservices.TestSupport.textOf;
import static com.belnodex.digigovimultiservices.TestSupport.waitFor;
import static com.belnodex.digigovimultiservices.TestSupport.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * DMR2 money transfer from the customer look-up to the transfer's status in History,
 * each run from its screen against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DmrScreensTest extends DmrTest {

    @Test
    public void looksUpCustomerByMobile() {
        MoneyLoginActivityRBL login = start(MoneyLoginActivityRBL.class);
        // The news line is filled in after the screen starts, so the test polls for it instead of
        // reading it once.
        assertTrue(waitFor(() -> text(login, R.id.MoneyTrnsfernews).contains("IMPS is available 24x7")));

        // The seed mobile is known to the server, so the look-up opens the dashboard and saves the
        // four DMR2 prefs checked below from the answer.
        type(login, R.id.otpET, MOBILE);
        click(login, R.id.resendOtpBtn);
        assertEquals(MoneyDashboardDMR2.class.getName(), next(login).getComponent().getClassName());
        assertEquals("DC5001", pref("DMR2customerId"));
        assertEquals("25000.00", pref("DMR2BALANCE"));
        assertEquals("Sunil Patil", pref("DMR2NAME"));
        assertEquals(MOBILE, pref("DMR2MOBILE"));

        // An unknown number takes the other branch. next(login) now returns the second started
        // intent because the first was consumed above, and it carries the typed number as
        // MOBILENUMBER.
        type(login, R.id.otpET, "9123456789");
        click(login, R.id.resendOtpBtn);
        Intent register = next(login);
        assertEquals(MoneyRegisterDMR.class.getName(), register.getComponent().getClassName());
        assertEquals("9123456789", register.getStringExtra("MOBILENUMBER"));
    }

    @Test
    public void registersCustomerWithOtp() {
        // The register screen reads the mobile from this extra, as the look-up passes it.
        Intent intent = new Intent(context, MoneyRegisterDMR.class).putExtra("MOBILENUMBER", "9123456789");
        MoneyRegisterDMR register = start(MoneyRegisterDMR.class, intent);
        // Only a first name is asked for; the last-name row is hidden.
        assertEquals(View.GONE, register.findViewById(R.id.layoutLastname).getVisibility());
        click(register, R.id.btnResendOTPRegister);
        // The OTP request answers with a dialog, which is dismissed here so it is no longer
        // showing when the form is submitted.
        waitForDialogWith("OTP sent to 9123456789");
        showingDialog().dismiss();

        type(register, R.id.editFirstName, "Meena");
        type(register, R.id.editPinCode, "MG Road, Pune");
        click(register, R.id.editDOB);
        // A one-element array lets the lambda given to waitFor, which may only use effectively
        // final locals, hand back the picker it finds.
        DatePickerDialog[] picker = new DatePickerDialog[1];
        assertTrue(waitFor(() -> (picker[0] = (DatePickerDialog) register.getFragmentManager()
                .findFragmentByTag("Datepickerdialog")) != null && picker[0].getDialog() != null));
        // Months are zero-based here, so 4 picks May; after OK the field reads 1990-05-17, as
        // asserted next.
        picker[0].onDayOfMonthSelected(1990, 4, 17);
        picker[0].getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("1990-05-17", text(register, R.id.editDOB));
        // DmrApi gives the OTP recorded for this number, which is the code the server will accept.
        type(register, R.id.editOTP, DmrApi.otpSentTo("9123456789"));
        click(register, R.id.btnRegister);

        // A new customer lands on the dashboard with the register screen finished and its prefs
        // filled as for a known one. The id is server-assigned, so only its DC prefix is checked.
        assertEquals(MoneyDashboardDMR2.class.getName(), next(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("Meena", pref("DMR2NAME"));
        assertEquals("25000.00", pref("DMR2BALANCE"));
        assertTrue(pref("DMR2customerId").startsWith("DC"));
    }

    @Test
    public void dashboardShowsLimitAndUpdatesName() {
        // The prefs are written directly, so the dashboard opens as it would after looking up the
        // seed customer.
        customerLookedUp();
        MoneyDashboardDMR2 dashboard = start(MoneyDashboardDMR2.class);
        // The limit shows the saved DMR2BALANCE with an RS suffix, while the balance line shows it
        // without decimals.
        assertEquals("25000.00 RS", text(dashboard, R.id.txtAvailableLimit));
        assertEquals("Available Balance 25000", text(dashboard, R.id.txtAvailableBalancet));
        assertEquals("Sunil Patil", text(dashboard, R.id.mobile_id));
        // The pie view's private percentage field is read by reflection; for the seed customer it
        // is 100, within 0.01.
        assertEquals(100f, (float) ReflectionHelpers.getField(dashboard.findViewById(R.id.pieView), "percentage"), 0.01f);

        // Opens the name dialog, where the new name is set and sent.
        click(dashboard, R.id.ImageUpdateCustomerName);
        Dialog edit = showingDialog();
        ((EditText) edit.findViewById(R.id.EditCustName)).setText("Sunil R Patil");
        edit.findViewById(R.id.BtnUpdate).performClick();
        // The header is updated only after the server's SUCCESS reply is handled, hence the poll;
        // the DMR2NAME pref takes the new name as well.
        waitForDialogWith("SUCCESS");
        assertTrue(waitFor(() -> text(dashboard, R.id.mobile_id).equals("Sunil R Patil")));
        assertEquals("Sunil R Patil", pref("DMR2NAME"));
    }

    @Test
    public void listsValidatesAndDeletesBeneficiaries() {
        customerLookedUp();
        ViewBeneficaryListActivityDMR2 list = start(ViewBeneficaryListActivityDMR2.class);
        // rows waits until the server's rows are in the adapter. The seed customer has one
        // beneficiary, whose row text lists name, account and IFSC, each followed by a newline.
        ListView rows = rows(list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Ravi Kumar\n30001234567\nSBIN0000300\n", rowText(rows, 0));

        // confirm returns the confirmation's message, which names the beneficiary in capitals
        // before the validation is sent.
        assertTrue(confirm(list, row(rows, 0).findViewById(R.id.imageValidate)).contains("RAVI KUMAR"));
        String validated = waitForDialogWith("RAVI KUMAR");
        // The validated answer doubles as the assertion message, so a failure prints what the
        // server said.
        assertTrue(validated, validated.startsWith("SUCCESS"));
        showingDialog().dismiss();

        // Deleting the only beneficiary empties the list: the ListView is hidden and the
        // empty-view text is shown.
        confirm(list, row(rows, 0).findViewById(R.id.imageDelete));
        waitForDialogWith("SUCCESS");
        assertTrue(waitFor(() -> text(list, R.id.txtEmptyView).equals("No Beneficiary found ..!")));
        assertEquals(View.GONE, rows.getVisibility());
    }

    @Test
    public void addsBeneficiaryFoundByIfscSearch() {
        customerLookedUp();
        DMR2AddBeneficiary add = start(DMR2AddBeneficiary.class);
        Spinner banks = add.findViewById(R.id.SerchableBankSpiner);
        // The bank spinner gets its adapter only once the bank list arrives, so the test waits
        // before opening it.
        assertTrue(waitFor(() -> banks.getAdapter() != null));
        assertTrue(banks.performClick());
        // Opening the spinner lists its entries in a dialog, in the server's order;
        // setSelection(1) below picks the second one.
        assertTrue(waitForDialogWith("Punjab National Bank").contains("State Bank of India\nHDFC Bank\nPunjab National Bank\n"));
        showingDialog().dismiss();
        // Choosing a bank writes its IFSC into the form.
        banks.setSelection(1);
        assertTrue(waitFor(() -> text(add, R.id.edIFSCCode).equals("HDFC0000060")));

        add.findViewById(R.id.txtGetIFSCBYBank).performClick();
        Dialog search = null;
        // Several dialogs may have been shown, including the spinner's list; the last shown one
        // holding the bank spinner is the search dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            search = d.findViewById(R.id.spinnerBank) != null ? d : search;
        }
        Spinner bank = search.findViewById(R.id.spinnerBank);
        Spinner state = search.findViewById(R.id.spinnerState);
        // After three banks load, picking position 2 and then a second state each rewrites the
        // form's IFSC, and the branch spinner follows the state.
        assertTrue(waitFor(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 3));
        bank.setSelection(2);
        assertTrue(waitFor(() -> text(add, R.id.edIFSCCode).equals("PUNB0015000")));
        state.setSelection(1);
        assertTrue(waitFor(() -> text(add, R.id.edIFSCCode).equals("PUNB0098700")));
        assertEquals("Dadar", textOf(((Spinner) search.findViewById(R.id.spinnerBranch)).getSelectedView()).trim());
        // Find closes the search dialog and keeps the IFSC already written to the form.
        search.findViewById(R.id.btnFind).performClick();
        assertTrue(!search.isShowing());

        type(add, R.id.edBankAccountNumber, "1500012345678");
        type(add, R.id.edConfirmAccountNumber, "1500012345678");
        // Verifying the account fills the holder's name from the server, so no name is typed.
        click(add, R.id.buttonAccountVerify);
        assertTrue(waitFor(() -> text(add, R.id.edittextName).equals("AMIT VERMA")));
        click(add, R.id.buttonAddBeneficiary);
        waitForDialogWith("Success");
        // Pressing the result dialog's positive button finishes the add screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());

        // A fresh list screen reloads from the server, which now holds both beneficiaries, with
        // the new one second.
        ListView rows = rows(start(ViewBeneficaryListActivityDMR2.class));
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Amit Verma\n1500012345678\nPUNB0098700\n", rowText(rows, 1));
    }

    @Test
    public void transfersAndChecksStatusInHistory() {
        customerLookedUp();
        ViewBeneficaryListActivityDMR2 list = start(ViewBeneficaryListActivityDMR2.class);
        // Tapping a row fires the intent for the transfer screen, and next hands that intent to
        // start.
        row(rows(list), 0).performClick();
        DMR2FundTransferActivity transfer = start(DMR2FundTransferActivity.class, next(list));
        assertEquals("RAVI KUMAR", text(transfer, R.id.txtName));
        // The amount goes in through the on-screen keypad, not a text field.
        keypad(transfer, "1500");
        ((Spinner) transfer.findViewById(R.id.spinnerTransferType)).setSelection(1);
        click(transfer, R.id.buttonPayNow);
        String answer = waitForDialogWith("Transaction Successful");
        assertTrue(answer, answer.contains("NEFT transfer of Rs 1500.00 to RAVI KUMAR (A/c 30001234567)"));
        // The remaining limit is 25000.00 - 1500.00 = 23500.00.
        assertTrue(answer, answer.contains("Remaining limit Rs 23500.00"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(transfer.isFinishing());

        // The transfer is listed in History's OrderHistory tab labelled DMR-2, and its check
        // control fetches the transfer's status.
        HistoryActivity history = start(HistoryActivity.class);
        RecyclerView[] report = new RecyclerView[1];
        // The tab's RecyclerView exists only once the fragment's view is built, and it fills only
        // after the report loads, so both are polled together.
        assertTrue(waitFor(() -> (report[0] = recharges(history)) != null && report[0].getChildCount() > 0));
        View row = report[0].getChildAt(0);
        assertTrue(textOf(row).contains("DMR-2"));
        assertTrue(row.findViewById(R.id.TxtCheck).performClick());
        String status = waitForDialogWith("Success");
        assertTrue(status, status.contains("NEFT transfer of Rs 1500.00 to RAVI KUMAR"));
    }

    @Test
    public void networkFailuresOfRegistrationAndTransferAreShown() {
        // Both the registration's customer call and the fund transfer are dropped; the OTP request
        // still goes through.
        TestSupport.networkDrops("/api/DMR2AndroidService/CheckCustomer", "/api/DMR2AndroidService/FundTransfer");
        MoneyRegisterDMR register = start(MoneyRegisterDMR.class,
                new Intent(context, MoneyRegisterDMR.class).putExtra("MOBILENUMBER", "9123456789"));
        click(register, R.id.btnResendOTPRegister);
        waitForDialogWith("OTP sent");
        showingDialog().dismiss();
        type(register, R.id.editFirstName, "Meena");
        // The date is typed straight into the field here; the picker is covered in
        // registersCustomerWithOtp.
        type(register, R.id.editDOB, "1990-05-17");
        type(register, R.id.editPinCode, "MG Road, Pune");
        type(register, R.id.editOTP, DmrApi.otpSentTo("9123456789"));
        click(register, R.id.btnRegister);
        // The dropped call surfaces as an error dialog, and the check after it pins the latest
        // toast text shown alongside it.
        waitForDialogWith("Error");
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        showingDialog().dismiss();

        // The transfer half runs in the same test, with the transfer path still dropped.
        customerLookedUp();
        ViewBeneficaryListActivityDMR2 list = start(ViewBeneficaryListActivityDMR2.class);
        row(rows(list), 0).performClick();
        DMR2FundTransferActivity transfer = start(DMR2FundTransferActivity.class, next(list));
        keypad(transfer, "1500");
        click(transfer, R.id.buttonPayNow);
        waitForDialogWith("Error");
    }

    /**
     * Indexed by digit, so KEYS[d] is the keypad button for d.
     */
    private static final int[] KEYS = {R.id.t9_key_0, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_4,
            R.id.t9_key_5, R.id.t9_key_6, R.id.t9_key_7, R.id.t9_key_8, R.id.t9_key_9};

    /** Types an amount on the screen's keypad. */
    static void keypad(Activity a, String digits) {
        // Each character must be a digit, and c - '0' gives its KEYS index, so "1500" clicks keys
        // 1, 5, 0, 0; any other character indexes outside the array and throws.
        for (char c : digits.toCharArray()) {
            click(a, KEYS[c - '0']);
        }
    }

    private static RecyclerView recharges(HistoryActivity history) {
        // Scans the History screen's fragments for an OrderHistory tab whose view is built. It
        // returns null while none is, which the caller's poll treats as not ready.
        List<android.support.v4.app.Fragment> tabs = history.getSupportFragmentManager().getFragments();
        for (android.support.v4.app.Fragment tab : tabs) {
            if (tab instanceof OrderHistory && tab.getView() != null) {
                return tab.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }
}
