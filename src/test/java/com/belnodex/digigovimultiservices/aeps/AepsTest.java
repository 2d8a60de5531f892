/*
 * Drives the AEPS flow end to end under Robolectric, from the form screen through Login, the
 * finger capture and the receipt. onboard builds PaymonkAepsActivity, catches the Login screen it
 * starts for result, runs that Login and feeds its result back, so the form then holds the
 * provider's server name and bank list. fillForm and submit turn the form into the request-code-2
 * intent for AepsAuthenication. authenticate plugs in a scanner, answers the request-code-22
 * capture with PID data, confirms the dialog and hands the result back to the form, which may
 * start AEPSRecipetActivity. Server data, the saved login and ServerNameInterface's static map are
 * shared, and lastReceipt passes the receipt intent from authenticate to the receipt test.
 */
package com.belnodex.digigovimultiservices.aeps;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.aeps_pack.AEPSRecipetActivity;
import com.belnodex.digigovimultiservices.aeps_pack.PaymonkAepsActivity;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.AepsApi;
import standin.RdServiceStandIn;
import www.paymonk.com.aepsredirection.AepsAuthenication;
import www.paymonk.com.aepsredirection.Login;
import www.paymonk.com.aepsredirection.ServerNameInterface;

import static com.belnodex.digigovimultiservices.TestSupport.showingDialog;
import static com.belnodex.digigovimultiservices.TestSupport.waitFor;
import static com.belnodex.digigovimultiservices.TestSupport.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AEPS against the company's and the provider's stand-ins and the RD-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AepsTest {

    /**
     * Twelve-digit Aadhaar numbers; only the last four digits of HDFC_CUSTOMER, 0123, appear
     * unmasked on the receipt.
     */
    private static final String SBI_CUSTOMER = "523456789012", HDFC_CUSTOMER = "634567890123";
    /**
     * Package of the RD service app: connectScanner registers a capture screen under it, and
     * capture() expects every capture intent to be addressed to it.
     */
    private static final String MANTRA = "com.mantra.rdservice";

    private Application app;

    /**
     * The balances asserted below, such as 7500.00 after a 500 withdrawal, hold only because each
     * test starts again from the seed data and the seed login.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(app);
    }

    /**
     * onboard returns only after Login has finished and its result has reached the form, so the
     * server name is already set to the provider's base URL.
     */
    @Test
    public void onboardingLogsInAtTheProviderAndLoadsItsBanks() {
        PaymonkAepsActivity paa = onboard(null);
        assertEquals(ApiServiceGenerator.BANK_BASE_URL, ServerNameInterface.STRING_STRING_MAP.get("serverName"));
        paa.findViewById(R.id.edit_bank_ifsc).performClick();
        // rows() lays the picker's list out first, so all six rows exist as child views; the
        // expected text fixes their order.
        assertEquals("State Bank of India\nPunjab National Bank\nBank of Baroda\nHDFC Bank\nICICI Bank\nAxis Bank\n",
                TestSupport.textOf(rows(showingDialog())));
    }

    /**
     * With a forged checkSum, onboard does not wait for the dialog to close, so the provider's
     * refusal is still showing for assertDialog.
     */
    @Test
    public void wrongChecksumIsRefusedByTheProviderAndShown() {
        onboard("bm90IHRoZSBjaGVja3N1bQ==");
        assertTrue(assertDialog("Response").contains("401  Checksum mismatch"));
    }

    /**
     * An amount of 20000 is refused with "400  Invalid amount". authenticate returns null because
     * the form stays open, and dismissing that dialog lets later lookups find the next one.
     */
    @Test
    public void withdrawalLowersTheBalanceTheNextEnquiryReports() throws Exception {
        PaymonkAepsActivity paa = onboard(null);
        fillForm(paa, R.id.check_cash_withdrawl, "20000", SBI_CUSTOMER, "india");
        ShadowActivity.IntentForResult auth = submit(paa);
        authenticate(paa, auth);
        assertTrue(assertDialog("Response").contains("400  Invalid amount"));
        showingDialog().dismiss();

        ((EditText) paa.findViewById(R.id.edit_amount)).setText("500");
        // Resubmits the same form with 500: a balance of 7500.00 after withdrawing 500 means the
        // SBI_CUSTOMER account held 8000.00 before.
        JSONObject withdrawal = authenticate(paa, submit(paa));
        assertEquals("SUCCESS", withdrawal.getString("orderStatus"));
        assertEquals("7500.00", withdrawal.getString("accountBalance"));

        // The successful withdrawal left the old form finishing after it started the receipt, so a
        // fresh onboard is needed for the enquiry.
        paa = onboard(null);
        fillForm(paa, R.id.check_bal_enquiry, null, SBI_CUSTOMER, "india");
        JSONObject enquiry = authenticate(paa, submit(paa));
        assertEquals("State Bank of India", enquiry.getString("bankName"));
        // A balance enquiry moves no money, so the amount is 0.00 while the balance shows the
        // earlier withdrawal.
        assertEquals("0.00", enquiry.getString("amount"));
        assertEquals("7500.00", enquiry.getString("accountBalance"));
    }

    @Test
    public void receiptShowsTheTransactionAndReportsItBack() throws Exception {
        PaymonkAepsActivity paa = onboard(null);
        fillForm(paa, R.id.check_cash_withdrawl, "1000", HDFC_CUSTOMER, "hdfc");
        JSONObject txn = authenticate(paa, submit(paa));
        // Builds the receipt screen from the intent authenticate saved for this withdrawal.
        AEPSRecipetActivity receipt = Robolectric.buildActivity(AEPSRecipetActivity.class, lastReceipt).setup().get();
        TextView status = receipt.findViewById(R.id.TextTxnStatus);
        assertEquals("SUCCESS", status.getText().toString());
        assertEquals(app.getResources().getColor(R.color.green), status.getCurrentTextColor());
        assertEquals("HDFC Bank", text(receipt, R.id.TextUidaiAuthCode));
        assertEquals(txn.getString("orderId"), text(receipt, R.id.TextResponseCode));
        assertEquals("XXXXXXXX0123", text(receipt, R.id.TextAadharNo));
        assertEquals("1000.00", text(receipt, R.id.TextTxnAmt));
        // 1500.00 after a 1000 withdrawal means the HDFC_CUSTOMER account held 2500.00 before.
        assertEquals("1500.00", text(receipt, R.id.TextAccBal));
        assertEquals("Withdrawal successful", text(receipt, R.id.TextResponseMsg));
        // The date must read like 05/03/2024, 14:07:09.123: day, month and four-digit year, then
        // the time with milliseconds.
        assertTrue(text(receipt, R.id.TextDateTime).matches("\\d\\d/\\d\\d/\\d{4}, \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        String orderId = txn.getString("orderId");
        // No log line may contain the order id or the customer's Aadhaar number.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains(orderId) || log.msg.contains(HDFC_CUSTOMER));
        }
        // Passes once the server's stored receipt for this order equals the aepsData the receipt
        // screen received, which shows the screen reported it back; a toast "OK" must follow.
        assertTrue(waitFor(() -> lastReceipt.getStringExtra("aepsData").equals(AepsApi.receipts.get(orderId))));
        assertTrue(waitFor(() -> "OK".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Each press of the submit button shows only the first failing check, so the test fixes the
     * form in order: type, mobile, amount, Aadhaar, bank, device.
     */
    @Test
    public void formChecksComeInTheCodesOrder() {
        PaymonkAepsActivity paa = onboard(null);
        EditText mobile = paa.findViewById(R.id.edit_mob_number), amount = paa.findViewById(R.id.edit_amount);
        EditText aadhaar = paa.findViewById(R.id.edit_aadhar_no), bank = paa.findViewById(R.id.edit_bank_ifsc);
        paa.findViewById(R.id.btn_transaction).performClick();
        assertEquals("Select Transaction Type", ShadowToast.getTextOfLatestToast());
        // Checking the enquiry box twice leaves no type chosen, so the next press shows the same
        // toast again, which makes the count 2.
        paa.findViewById(R.id.check_bal_enquiry).performClick();
        paa.findViewById(R.id.check_bal_enquiry).performClick();
        paa.findViewById(R.id.btn_transaction).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        paa.findViewById(R.id.check_cash_withdrawl).performClick();
        paa.findViewById(R.id.btn_transaction).performClick();
        assertEquals("enter mobile number", mobile.getError().toString());
        mobile.setText("9876543210");
        // Cleared so the amount check fails whatever text the field held before.
        amount.setText("");
        paa.findViewById(R.id.btn_transaction).performClick();
        assertEquals("enter amount", amount.getError().toString());
        // Choosing balance enquiry writes "00" into the amount, which passes the amount check
        // without user input.
        paa.findViewById(R.id.check_bal_enquiry).performClick();
        assertEquals("00", amount.getText().toString());
        paa.findViewById(R.id.btn_transaction).performClick();
        assertEquals("enter aadhar number", aadhaar.getError().toString());
        aadhaar.setText(SBI_CUSTOMER);
        paa.findViewById(R.id.btn_transaction).performClick();
        assertEquals("enter Ifsc code of bank", bank.getError().toString());
        // The search "baroda" picks the third bank in the list, which comes out as bankID "3" in
        // the intent below.
        pickBank(paa, "baroda");
        paa.findViewById(R.id.btn_transaction).performClick();
        assertEquals("Select Device Type", ShadowToast.getTextOfLatestToast());
        paa.findViewById(R.id.radioMorpho).performClick();
        // submit also checks that AepsAuthenication is started with request code 2.
        Intent auth = submit(paa).intent;
        assertEquals("MORPHO", auth.getStringExtra("deviceType"));
        assertEquals("3", auth.getStringExtra("bankID"));
        assertEquals("BALANCEENQUIRY", auth.getStringExtra("aepsTxnType"));
        assertEquals("RETAILER", auth.getStringExtra("ownerType"));
    }

    /**
     * "OF" is matched without regard to case and keeps only the two names containing "of"; "xyz"
     * matches none and leaves no rows.
     */
    @Test
    public void bankSearchIgnoresCaseAndAPickedRowFillsTheField() {
        PaymonkAepsActivity paa = onboard(null);
        paa.findViewById(R.id.edit_bank_ifsc).performClick();
        AlertDialog picker = (AlertDialog) showingDialog();
        ((EditText) picker.findViewById(R.id.edit_searchbank)).setText("OF");
        assertEquals("State Bank of India\nBank of Baroda\n", TestSupport.textOf(rows(picker)));
        ((EditText) picker.findViewById(R.id.edit_searchbank)).setText("xyz");
        assertEquals(0, rows(picker).getChildCount());
        // The positive button closes the picker without a pick; pickBank then opens it again and
        // chooses a row, which closes it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !picker.isShowing()));
        pickBank(paa, "axis");
        assertEquals("Axis Bank", text(paa, R.id.edit_bank_ifsc));
        assertNull(showingDialog());
    }

    /**
     * Each assertAlert starts a new AepsAuthenication with one input broken. The expected order is
     * the stored server name, then blank fields (a lone space counts), device type, owner type,
     * transaction type and mobile length. After those come a connected USB device and, last, an
     * installed RD app.
     */
    @Test
    public void authenticationChecksItsInputsAndTheScanner() {
        ServerNameInterface.STRING_STRING_MAP.clear();
        assertAlert(authIntent(), "First you proceed login your account");
        ServerNameInterface.STRING_STRING_MAP.put("serverName", ApiServiceGenerator.BANK_BASE_URL);
        assertAlert(authIntent().putExtra("token", " "), "Field must not be blank.");
        assertAlert(authIntent().putExtra("deviceType", "NIKON"), "Device Type is not match");
        assertAlert(authIntent().putExtra("ownerType", "DISTRIBUTOR"), "OwnerType is not valid");
        assertAlert(authIntent().putExtra("aepsTxnType", "MINISTATEMENT"), "AEPS Txn Type is not valid");
        assertAlert(authIntent().putExtra("mobileNumber", "98765"), "Mobile Number is not valid");
        assertAlert(authIntent(), "No Devices currently connected.Please connect the MANTRA");
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(scanner(), true);
        assertAlert(authIntent(), "Mantra RD Service is not found");
    }

    @Test
    public void pidDataDecidesBetweenConfirmationAndFailure() throws Exception {
        // Set directly because this test skips onboard, which is what normally fills the server
        // name.
        ServerNameInterface.STRING_STRING_MAP.put("serverName", ApiServiceGenerator.BANK_BASE_URL);
        connectScanner(MANTRA);
        AepsAuthenication aa = Robolectric.buildActivity(AepsAuthenication.class, authIntent()).setup().get();
        ShadowActivity.IntentForResult capture = capture(aa);
        // The capture uses request code 22, and its PID options carry env="P" from the
        // "environment" extra.
        assertEquals(22, capture.requestCode);
        assertTrue(capture.intent.getStringExtra("PID_OPTIONS").contains("env=\"P\""));
        // A USB device attached while the capture runs starts no second one.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        // Two seconds on the main looper's clock give any work started by the broadcast time to
        // run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(aa).getNextStartedActivityForResult());
        ShadowActivity s = shadowOf(aa);
        // receiveResult finds request code 22 by matching the started capture intent. A scan with
        // no finger placed yields error 700.
        s.receiveResult(capture.intent, Activity.RESULT_OK, scan(capture, false));
        assertTrue(assertDialog("Error Code:(700)").contains("Capture timed out"));
        // callOnActivityResult gives the request code explicitly, so more results can be fed
        // without starting another capture.
        s.callOnActivityResult(22, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", "<Other/>"));
        assertDialog("Error while deserialze pid data");
        // A cancelled capture with no data is reported as a failed or aborted scan.
        s.callOnActivityResult(22, Activity.RESULT_CANCELED, null);
        assertDialog("Scan Failed/Aborted!");
        // Only a valid scan with a finger placed brings up the confirmation dialog.
        s.callOnActivityResult(22, Activity.RESULT_OK, scan(capture, true));
        assertTrue(assertDialog("Authenicate").contains("Finger data captured successfully"));
    }

    /**
     * An 11-digit Aadhaar number fails the check before the scanner is looked at. Even a USB
     * attach then starts no capture, and OK finishes the screen with RESULT_CANCELED.
     */
    @Test
    public void aadhaarShorterThanTwelveDigitsIsRefusedBeforeAnyCapture() {
        PaymonkAepsActivity paa = onboard(null);
        fillForm(paa, R.id.check_cash_withdrawl, "500", "52345678901", "india");
        ShadowActivity.IntentForResult auth = submit(paa);
        connectScanner(MANTRA);
        AepsAuthenication aa = Robolectric.buildActivity(AepsAuthenication.class, auth.intent).setup().get();
        assertDialog("AadharCard Number is not valid");
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(aa).getNextStartedActivityForResult());
        ((AlertDialog) showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(aa::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(aa).getResultCode());
    }

    // ---- the flow as the app joins it ----

    /** The receipt screen's intent of the last transaction that went through. */
    private Intent lastReceipt;

    /** Opens the AEPS screen as the dashboard does; runs Login as it is started (optionally with a forged checksum). */
    private PaymonkAepsActivity onboard(String forgedCheckSum) {
        // The screen starts Login only after it is set up, so the wait allows for that start
        // coming later on the looper.
        PaymonkAepsActivity paa = Robolectric.buildActivity(PaymonkAepsActivity.class).setup().get();
        ShadowActivity s = shadowOf(paa);
        assertTrue(waitFor(() -> s.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult login = s.getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("PMK0001001|AG1001|RF1001|PRODUCTION", login.intent.getStringExtra("merchantID") + "|"
                + login.intent.getStringExtra("agentCode") + "|" + login.intent.getStringExtra("refrenceNumber") + "|"
                + login.intent.getStringExtra("serverName"));
        if (forgedCheckSum != null) {
            // Replaces the checksum after PaymonkAepsActivity has put its own value into the
            // intent, so Login sends a value the provider rejects.
            login.intent.putExtra("checkSum", forgedCheckSum);
        }
        Login loginScreen = Robolectric.buildActivity(Login.class, login.intent).setup().get();
        assertTrue(waitFor(loginScreen::isFinishing));
        // Passing the same intent lets Robolectric match it to the request code the form used when
        // it started Login.
        s.receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        if (forgedCheckSum == null) {
            // On a good login, the form's dialog must close before the form is used; with a forged
            // checksum the error dialog has to stay.
            assertTrue(waitFor(() -> showingDialog() == null));
        }
        return paa;
    }

    private void fillForm(PaymonkAepsActivity paa, int type, String amount, String aadhaar, String bankSearch) {
        // The type is clicked first because choosing balance enquiry writes "00" into the amount;
        // a null amount keeps that value.
        paa.findViewById(type).performClick();
        ((EditText) paa.findViewById(R.id.edit_mob_number)).setText("9876543210");
        if (amount != null) {
            ((EditText) paa.findViewById(R.id.edit_amount)).setText(amount);
        }
        ((EditText) paa.findViewById(R.id.edit_aadhar_no)).setText(aadhaar);
        pickBank(paa, bankSearch);
        // The Mantra device type matches the MANTRA package that connectScanner registers.
        paa.findViewById(R.id.radioMantra).performClick();
    }

    private ShadowActivity.IntentForResult submit(PaymonkAepsActivity paa) {
        paa.findViewById(R.id.btn_transaction).performClick();
        ShadowActivity.IntentForResult auth = shadowOf(paa).getNextStartedActivityForResult();
        assertEquals(2, auth.requestCode);
        return auth;
    }

    /**
     * Runs AepsAuthenication with a Mantra scanner plugged in, captures a finger through the RD
     * stand-in, presses Authenicate and hands the result back to the form. Returns the receipt's
     * "aeps" object when the form went on to the receipt, else null.
     */
    private JSONObject authenticate(PaymonkAepsActivity paa, ShadowActivity.IntentForResult auth) throws Exception {
        // AepsAuthenication looks for a USB device and the RD app when it starts, so both are set
        // up before it is built.
        connectScanner(MANTRA);
        AepsAuthenication aa = Robolectric.buildActivity(AepsAuthenication.class, auth.intent).setup().get();
        ShadowActivity.IntentForResult capture = capture(aa);
        shadowOf(aa).receiveResult(capture.intent, Activity.RESULT_OK, scan(capture, true));
        // The confirmation dialog appears only after a valid scan; pressing its positive button
        // sends the transaction, and the screen then finishes.
        assertDialog("Authenicate");
        ((AlertDialog) showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(aa::isFinishing));
        shadowOf(paa).receiveResult(auth.intent, shadowOf(aa).getResultCode(), shadowOf(aa).getResultIntent());
        // The form finishes only when it goes on to the receipt; on a refused transaction it stays
        // open, and the method returns null.
        if (!paa.isFinishing()) {
            return null;
        }
        lastReceipt = shadowOf(paa).getNextStartedActivityForResult().intent;
        assertEquals(AEPSRecipetActivity.class.getName(), lastReceipt.getComponent().getClassName());
        // The transaction's fields lie under result.payload.aeps in the receipt's aepsData JSON.
        return new JSONObject(lastReceipt.getStringExtra("aepsData")).getJSONObject("result").getJSONObject("payload").getJSONObject("aeps");
    }

    private ShadowActivity.IntentForResult capture(AepsAuthenication aa) {
        // The capture may start after the screen's setup returns, so the method waits until one is
        // pending.
        assertTrue(waitFor(() -> shadowOf(aa).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult capture = shadowOf(aa).getNextStartedActivityForResult();
        assertEquals(RdServiceStandIn.CAPTURE, capture.intent.getAction());
        assertEquals(MANTRA, capture.intent.getPackage());
        return capture;
    }

    private static Intent scan(ShadowActivity.IntentForResult capture, boolean fingerPlaced) throws Exception {
        // The PID data is built from the capture intent's own package and options, so it answers
        // exactly the request the screen made.
        return new Intent().putExtra("PID_DATA", RdServiceStandIn.pidData(capture.intent.getPackage(),
                capture.intent.getStringExtra("PID_OPTIONS"), fingerPlaced));
    }

    /** The host's part: a USB device attached and the vendor's RD-service app installed. */
    private void connectScanner(String vendorPackage) {
        // Adds the device with USB permission already granted, so the screen finds it without
        // asking.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(scanner(), true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The capture screen is named vendorPackage plus ".CaptureActivity" and gets the CAPTURE
        // action with the default category. Implicit intents from startActivity only resolve to
        // activities whose filter includes CATEGORY_DEFAULT.
        ComponentName captureScreen = new ComponentName(vendorPackage, vendorPackage + ".CaptureActivity");
        pm.addActivityIfNotPresent(captureScreen);
        IntentFilter filter = new IntentFilter(RdServiceStandIn.CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(captureScreen, filter);
    }

    private static UsbDevice scanner() {
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        // The device gets a USB path name, since Shadow.newInstanceOf leaves the fields of the new
        // instance unset.
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        return device;
    }

    /** The extras PaymonkAepsActivity sends for a Mantra withdrawal. */
    private Intent authIntent() {
        // Every field is valid here, so a test breaks exactly one check by overriding a single
        // extra.
        return new Intent(app, AepsAuthenication.class).putExtra("token", "t0k3n").putExtra("ownerId", "OWN1001")
                .putExtra("ownerType", "RETAILER").putExtra("environment", "P").putExtra("mobileNumber", "9876543210")
                .putExtra("amount", "500").putExtra("longitude", 0.00).putExtra("latitude", 0.00)
                .putExtra("deviceType", "MANTRA").putExtra("aadharNumber", SBI_CUSTOMER).putExtra("bankID", "1")
                .putExtra("aepsTxnType", "CASHWITHDRAWAL");
    }

    private void assertAlert(Intent intent, String message) {
        // setup runs the screen through create, start and resume, which is where its checks show
        // the alert.
        Robolectric.buildActivity(AepsAuthenication.class, intent).setup();
        assertDialog(message);
    }

    /** Waits for a dialog showing the text; returns all its texts. */
    private static String assertDialog(String text) {
        // waitForDialogWith throws, naming the newest dialog's texts, if no showing dialog
        // contains the text within 15 seconds.
        String texts = waitForDialogWith(text);
        assertTrue(text, texts.contains(text));
        return texts;
    }

    private void pickBank(PaymonkAepsActivity paa, String search) {
        paa.findViewById(R.id.edit_bank_ifsc).performClick();
        Dialog picker = showingDialog();
        ((EditText) picker.findViewById(R.id.edit_searchbank)).setText(search);
        // Clicks the first row left after filtering, so the search must put the wanted bank first.
        rows(picker).getChildAt(0).performClick();
    }

    /** The bank rows of the picker, laid out. */
    private static RecyclerView rows(Dialog picker) {
        RecyclerView list = picker.findViewById(R.id.view_bank_list);
        // Without a measure and layout pass, the RecyclerView in the dialog creates no row views,
        // and getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
