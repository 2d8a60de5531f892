/*
 * Drives the money_transfer_rbl screens through Robolectric: the remitter look-up, beneficiaries,
 * transfers, history and refunds. It then checks the rules behind them: the session each remitter
 * call needs, a dropped transfer, a screen recreated mid-call, the wallet and limit checks, and
 * the add form's checks. Each test starts logged in with fresh server state. lookUp starts the
 * login screen, which opens a new session, and picks dashboard or registration; dashboard,
 * beneficiaries and pay build on it, and every fresh look-up replaces the sessionID pref. Money
 * moved or refused is checked on the server through the RblApi maps and the agent's wallet in
 * CompanyState, as well as on screen.
 */
package com.belnodex.digigovimultiservices.rbl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.AddBeneficiaryRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.FundTransferActivity;
import com.belnodex.digigovimultiservices.money_transfer_rbl.MoneyDashboardRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.MoneyHistory;
import com.belnodex.digigovimultiservices.money_transfer_rbl.MoneyLoginActivityRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.MoneyRegisterRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.ViewBeneficaryListActivityRBL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.CompanyState;
import standin.RblApi;

import static com.belnodex.digigovimultiservices.TestSupport.textOf;
import static com.belnodex.digigovimultiservices.TestSupport.waitFor;
import static com.belnodex.digigovimultiservices.TestSupport.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RBL money transfer from the remitter look-up through beneficiaries, transfers and
 * refunds, against the server stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RblScreensTest {

    /**
     * The seed remitter's mobile; the server holds two beneficiaries for it.
     */
    private static final String MOBILE = "9876543210";
    /**
     * KEYS[d] is the transfer keypad's button for digit d.
     */
    private static final int[] KEYS = {R.id.t9_key_0, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_4,
            R.id.t9_key_5, R.id.t9_key_6, R.id.t9_key_7, R.id.t9_key_8, R.id.t9_key_9};

    /**
     * Server state for this test, read by wallet and locked in the screen-turn test.
     */
    private CompanyState state;
    private Context context;

    @Before
    public void setUp() {
        state = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context);
    }

    private String pref(String key) {
        return PrefUtils.getFromPrefs(context, key, "");
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity a) {
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null));
        return started[0];
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the dialog fragment shown under this tag, once it is showing. */
    private static View dialogFragment(FragmentActivity a, String tag) {
        // The fragment is added and its view built only after the screen handles a reply, so both
        // are polled; the tag is looked up afresh each time rather than held.
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static void waitGone(FragmentActivity a, String tag) {
        // Polls until the fragment under this tag has been removed.
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) == null));
    }

    /**
     * The SPaisa tile's screen: its RBL session, then the mobile looked up with the RBL button (left
     * hidden, as shipped); returns the screen it starts.
     */
    private Intent lookUp(String mobile) {
        // The session from before the screen starts, so the wait below sees a new one rather than
        // a leftover value.
        String before = pref("sessionID");
        MoneyLoginActivityRBL login = Robolectric.buildActivity(MoneyLoginActivityRBL.class).setup().get();
        // Starting the login screen saves a new id to the sessionID pref, and the look-up must
        // wait for it before sending the mobile.
        assertTrue(waitFor(() -> !pref("sessionID").isEmpty() && !pref("sessionID").equals(before)));
        type(login.getWindow().getDecorView(), R.id.otpET, mobile);
        View rbl = login.findViewById(R.id.verifyOtpBtn);
        assertEquals(View.GONE, rbl.getVisibility());
        // performClick runs the listener even though the view is hidden.
        rbl.performClick();
        return next(login);
    }

    private MoneyDashboardRBL dashboard() {
        // Each call performs a fresh look-up, so each call also opens a new session.
        return start(MoneyDashboardRBL.class, lookUp(MOBILE));
    }

    private ViewBeneficaryListActivityRBL beneficiaries(MoneyDashboardRBL dashboard) {
        dashboard.findViewById(R.id.buttonSelectBeneficiary).performClick();
        ViewBeneficaryListActivityRBL list = start(ViewBeneficaryListActivityRBL.class, next(dashboard));
        // The list settles on either its rows or the empty view, so an empty or refused list still
        // returns.
        assertTrue(waitFor(() -> list.findViewById(R.id.listView).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.txtEmptyView).getVisibility() == View.VISIBLE));
        return list;
    }

    private static View row(ViewBeneficaryListActivityRBL list, int position) {
        ListView listView = list.findViewById(R.id.listView);
        // Builds a fresh row from the adapter, detached from the list, and used only for its text
        // and icons.
        return listView.getAdapter().getView(position, null, listView);
    }

    /** The beneficiary's row tapped in the list, then the amount typed and paid. */
    private FundTransferActivity pay(int beneficiary, String amount, String mode) {
        ViewBeneficaryListActivityRBL list = beneficiaries(dashboard());
        row(list, beneficiary).performClick();
        FundTransferActivity screen = start(FundTransferActivity.class, next(list));
        // Each amount character must be a digit; "1500" presses keys 1, 5, 0, 0.
        for (char digit : amount.toCharArray()) {
            screen.findViewById(KEYS[digit - '0']).performClick();
        }
        ((Spinner) screen.findViewById(R.id.spinnerTransferType)).setSelection(mode.equals("IMPS") ? 0 : 1);
        screen.findViewById(R.id.buttonPayNow).performClick();
        return screen;
    }

    private BigDecimal wallet() {
        // The logged-in agent's wallet as the server holds it, not as any screen shows it.
        return state.users.get(TestSupport.USER).balance;
    }

    /** A known remitter opens the dashboard; an unknown one registers with the OTP texted to it. */
    @Test
    public void remitterLookUpAndRegistration() {
        // The seed remitter leads to the dashboard, and the look-up saves its first name, mobile
        // and limit to prefs.
        Intent known = lookUp(MOBILE);
        assertEquals(MoneyDashboardRBL.class.getName(), known.getComponent().getClassName());
        assertEquals("Ravi", pref("firstName"));
        assertEquals(MOBILE, pref("mobile"));
        assertEquals("25000", pref("availLimit"));

        // A second look-up on an unknown number starts registration with the number already filled
        // in.
        MoneyRegisterRBL register = start(MoneyRegisterRBL.class, lookUp("9123456789"));
        View form = register.getWindow().getDecorView();
        assertEquals("9123456789", text(form, R.id.editNumber));
        type(form, R.id.editFirstName, "Asha");
        type(form, R.id.editLastName, "Verma");
        type(form, R.id.editDOB, "1990-01-31");
        type(form, R.id.editPinCode, "411030");
        // A wrong OTP is refused by the server with a Failed dialog, and no screen is started.
        type(form, R.id.editOTP, "000000");
        form.findViewById(R.id.btnRegister).performClick();
        assertTrue(waitForDialogWith("Invalid OTP").contains("Failed"));

        // lastOtpSentTo gives the latest code sent to the number, which is the one the server now
        // accepts.
        type(form, R.id.editOTP, RblApi.lastOtpSentTo("9123456789"));
        form.findViewById(R.id.btnRegister).performClick();
        MoneyDashboardRBL dashboard = start(MoneyDashboardRBL.class, next(register));
        assertEquals("Asha Verma", text(dashboard.getWindow().getDecorView(), R.id.mobile_id));
        assertEquals("25000 RS", text(dashboard.getWindow().getDecorView(), R.id.txtAvailableLimit));
        // The server assigns the new remitter a code, and only its R prefix is fixed.
        assertEquals("R", RblApi.remitters.get("9123456789").code.substring(0, 1));
    }

    /** The dashboard's limit and name, the list, a validation, and a deletion with its OTP. */
    @Test
    public void dashboardListValidateAndDeleteWithOtp() {
        MoneyDashboardRBL dashboard = dashboard();
        View shown = dashboard.getWindow().getDecorView();
        assertEquals("Ravi Kumar", text(shown, R.id.mobile_id));
        assertEquals("25000 RS", text(shown, R.id.txtAvailableLimit));

        ViewBeneficaryListActivityRBL list = beneficiaries(dashboard);
        // The seed remitter's two beneficiaries, in server order.
        assertEquals(2, ((ListView) list.findViewById(R.id.listView)).getCount());
        View sunita = row(list, 0);
        assertTrue(textOf(sunita).contains("Sunita Sharma\n30012345678\nSBIN0000454"));

        sunita.findViewById(R.id.imageValidate).performClick();
        // Validation goes through the confirmation dialog, and the answer carries the account
        // holder, bank and branch.
        dialogFragment(list, "confirmationDialogFragment").findViewById(R.id.btnConfirm).performClick();
        assertTrue(waitForDialogWith("Account verified").contains("SUNITA SHARMA, State Bank of India, Camp"));

        row(list, 1).findViewById(R.id.imageDelete).performClick();
        // The confirmation names the beneficiary before deletion, which then asks for an OTP.
        assertTrue(textOf(dialogFragment(list, "confirmationDialogFragment")).contains("Delete beneficiary RAMESH PATIL"));
        dialogFragment(list, "confirmationDialogFragment").findViewById(R.id.btnConfirm).performClick();
        View otp = dialogFragment(list, "otpDialogFragment");

        // The harmless mistake: no OTP typed.
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        assertEquals("Enter OTP", String.valueOf(((EditText) otp.findViewById(R.id.otpET)).getError()));

        // A wrong code fails on the server, so B1002, the beneficiary being deleted, is kept.
        type(otp, R.id.otpET, "000000");
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        assertTrue(waitForDialogWith("Invalid OTP").contains("Failed"));
        assertTrue(RblApi.beneficiaries.containsKey("B1002"));

        type(otp, R.id.otpET, RblApi.lastOtpSentTo(MOBILE));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        // The right code closes the OTP dialog and reloads the list, leaving one row.
        waitGone(list, "otpDialogFragment");
        ListView reloaded = list.findViewById(R.id.listView);
        assertTrue(waitFor(() -> reloaded.getVisibility() == View.VISIBLE && reloaded.getCount() == 1));
        assertFalse(RblApi.beneficiaries.containsKey("B1002"));
    }

    /** The IFSC found by bank, state, city and branch; the beneficiary added after its OTP. */
    @Test
    public void addBeneficiaryWithIfscLookUpAndOtp() {
        MoneyDashboardRBL dashboard = dashboard();
        dashboard.findViewById(R.id.buttonAddBeneficiary).performClick();
        AddBeneficiaryRBL add = start(AddBeneficiaryRBL.class, next(dashboard));
        View form = add.getWindow().getDecorView();

        form.findViewById(R.id.txtGetIFSCBYBank).performClick();
        // Each list's first entry is taken at once: State Bank of India, Maharashtra, Mumbai, Fort.
        assertTrue(waitFor(() -> text(form, R.id.edIFSCCode).equals("SBIN0000300")));
        View lookUp = null;
        // Of the shown dialogs, the one still showing with a bank spinner is the IFSC search.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.spinnerBank) != null) {
                lookUp = d.getWindow().getDecorView();
            }
        }
        ((Spinner) lookUp.findViewById(R.id.spinnerBank)).setSelection(1);
        // Choosing the second bank rewrites the IFSC through the same chain of lists.
        assertTrue(waitFor(() -> text(form, R.id.edIFSCCode).equals("HDFC0000060")));
        lookUp.findViewById(R.id.btnFind).performClick();

        type(form, R.id.edittextName, "Anil Joshi");
        type(form, R.id.edBankAccountNumber, "50100123456789");
        type(form, R.id.edConfirmAccountNumber, "50100123456789");
        // Adding makes the server send an OTP and opens the OTP dialog; the toast names the mobile
        // the code went to.
        form.findViewById(R.id.buttonAddBeneficiary).performClick();
        View otp = dialogFragment(add, "otpDialogFragment");
        assertEquals("OTP sent to " + MOBILE, ShadowToast.getTextOfLatestToast());
        type(otp, R.id.otpET, RblApi.lastOtpSentTo(MOBILE));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        assertTrue(waitForDialogWith("Beneficiary Anil Joshi added").contains("Success"));

        ViewBeneficaryListActivityRBL list = beneficiaries(dashboard);
        // The new beneficiary comes third, after the seed two.
        assertEquals(3, ((ListView) list.findViewById(R.id.listView)).getCount());
        assertTrue(textOf(row(list, 2)).contains("Anil Joshi\n50100123456789\nHDFC0000060"));
    }

    /** A transfer from the beneficiary's row, paid from the wallet within the remitter's limit. */
    @Test
    public void fundTransfer() {
        FundTransferActivity screen = pay(0, "1500", "IMPS");
        assertEquals("SUNITA SHARMA", text(screen.getWindow().getDecorView(), R.id.txtName));
        String shown = waitForDialogWith("Transfer successful");
        assertTrue(shown.contains("SUCCESS") && shown.contains("Rs 1500.00 to SUNITA SHARMA"));
        // On the server, the wallet goes 5000.00 - 1500.00 = 3500.00 and the limit 25000.00 -
        // 1500.00 = 23500.00; a fresh dashboard shows the new limit without decimals.
        assertEquals(new BigDecimal("3500.00"), wallet());
        assertEquals(new BigDecimal("23500.00"), RblApi.remitters.get(MOBILE).limit);
        assertEquals("23500 RS", text(dashboard().getWindow().getDecorView(), R.id.txtAvailableLimit));
    }

    /** History from the dashboard menu, a status check, and a refund with its OTP. */
    @Test
    public void historyStatusAndRefund() {
        // Row 1's beneficiary refuses IMPS, so this transfer fails, yet the wallet reads 5000.00 -
        // 700.00 = 4300.00 until the refund.
        pay(1, "700", "IMPS");
        assertTrue(waitForDialogWith("does not accept IMPS").contains("FAILED"));
        assertEquals(new BigDecimal("4300.00"), wallet());

        MoneyDashboardRBL dashboard = dashboard();
        // History opens from the dashboard's options menu.
        shadowOf(dashboard).clickMenuItem(R.id.menu_history);
        MoneyHistory history = start(MoneyHistory.class, next(dashboard));
        RecyclerView rows = history.findViewById(R.id.my_recycler_view);
        // Only the failed transfer is listed, with its status, beneficiary account and rupee
        // amount.
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        View row = rows.getChildAt(0);
        assertEquals("FAILED", text(row, R.id.txtStatus));
        assertEquals("RAMESH PATIL A/c 11002233445", text(row, R.id.txtOrderDetails));
        assertEquals("\u20b9 700.00", text(row, R.id.txtAmount));

        // The status check answers with a toast naming the FAILED state.
        row.findViewById(R.id.txtcheckStatus).performClick();
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("is FAILED")));

        // A failed row offers a refund, which asks for an OTP.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtReIniate).getVisibility());
        row.findViewById(R.id.txtReIniate).performClick();
        View otp = dialogFragment(history, "otpRefundDialogFragment");
        type(otp, R.id.otpET, RblApi.lastOtpSentTo(MOBILE));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        assertTrue(waitForDialogWith("Rs 700.00 refunded to the wallet").contains("Success"));
        // The refund gives back 700.00 (4300.00 + 700.00 = 5000.00), and the limit returns to
        // 25000.00.
        assertEquals(new BigDecimal("5000.00"), wallet());
        assertEquals(new BigDecimal("25000.00"), RblApi.remitters.get(MOBILE).limit);

        shadowOf(dashboard).clickMenuItem(R.id.menu_history);
        // History reopened shows the transfer as REFUNDED and no longer offers the refund.
        RecyclerView again = start(MoneyHistory.class, next(dashboard)).findViewById(R.id.my_recycler_view);
        assertTrue(waitFor(() -> again.getChildCount() == 1));
        assertEquals("REFUNDED", text(again.getChildAt(0), R.id.txtStatus));
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.txtReIniate).getVisibility());
    }

    /** The remitter's calls need the session its look-up opened. */
    @Test
    public void beneficiariesNeedTheRemitterSession() {
        MoneyDashboardRBL dashboard = dashboard();
        // The session opened by the dashboard's look-up.
        String remitterSession = pref("sessionID");
        // A new login screen opens another session and overwrites sessionID, so later list calls
        // carry a session the remitter was not looked up in.
        Robolectric.buildActivity(MoneyLoginActivityRBL.class).setup();
        assertTrue(waitFor(() -> !pref("sessionID").equals(remitterSession)));
        // The refusal comes without a list: the screen shows it empty.
        ViewBeneficaryListActivityRBL refused = beneficiaries(dashboard);
        assertEquals("No Beneficiary found ..!", text(refused.getWindow().getDecorView(), R.id.txtEmptyView));

        // Restoring the look-up's session makes the same call return both beneficiaries.
        PrefUtils.saveToPrefs(context, "sessionID", remitterSession);
        assertEquals(2, ((ListView) beneficiaries(dashboard).findViewById(R.id.listView)).getCount());
    }

    /** A transfer whose request the network drops shows the error and moves no money. */
    @Test
    public void transferLostOnTheNetworkIsShown() {
        // Only the transfer call is dropped; the look-up and list still go through.
        TestSupport.networkDrops("/api/RBLAndroidService/FundTransfer");
        pay(0, "1500", "IMPS");
        assertNotNull(waitForDialogWith("Error"));
        // The wallet stays at its starting 5000.00.
        assertEquals(new BigDecimal("5000.00"), wallet());
    }

    /** The screen turns while the add's OTP is verified: the late reply finds no OTP dialog to close. */
    @Test
    public void addBeneficiaryVerifiedWhileTheScreenTurns() {
        MoneyDashboardRBL dashboard = dashboard();
        dashboard.findViewById(R.id.buttonAddBeneficiary).performClick();
        // The controller is kept so the screen can be recreated in the middle of the call.
        ActivityController<AddBeneficiaryRBL> screen = Robolectric.buildActivity(AddBeneficiaryRBL.class, next(dashboard)).setup();
        View form = screen.get().getWindow().getDecorView();
        type(form, R.id.edittextName, "Anil Joshi");
        type(form, R.id.edBankAccountNumber, "50100123456789");
        type(form, R.id.edConfirmAccountNumber, "50100123456789");
        type(form, R.id.edIFSCCode, "HDFC0000060");
        form.findViewById(R.id.buttonAddBeneficiary).performClick();
        View otp = dialogFragment(screen.get(), "otpDialogFragment");
        type(otp, R.id.otpET, RblApi.lastOtpSentTo(MOBILE));
        Dialog progress;
        synchronized (state) { // the stand-in holds its answer until the screen has turned
            otp.findViewById(R.id.verifyOtpBtn).performClick();
            // The progress dialog shown by the verify click, captured before the screen is
            // recreated.
            progress = ShadowDialog.getLatestDialog();
            screen.recreate();
        }
        // The old screen's progress dialog closes once the held reply is handled, and the add went
        // through on the server, giving three rows.
        assertTrue(waitFor(() -> !progress.isShowing()));
        assertEquals(3, ((ListView) beneficiaries(dashboard).findViewById(R.id.listView)).getCount());
    }

    /** A transfer beyond the wallet or the remitter's limit is refused and moves no money. */
    @Test
    public void transferRefusedBeyondWalletOrLimit() {
        // 6000 is more than the 5000.00 in the wallet.
        pay(0, "6000", "NEFT");
        assertTrue(waitForDialogWith("Insufficient wallet balance").contains("Failed"));
        // 26000 is more than the remitter's 25000.00 limit.
        pay(0, "26000", "NEFT");
        assertNotNull(waitForDialogWith("exceeds the remitter's available limit of Rs 25000.00"));
        // Neither refusal moves money or records a transfer.
        assertEquals(new BigDecimal("5000.00"), wallet());
        assertEquals(new BigDecimal("25000.00"), RblApi.remitters.get(MOBILE).limit);
        assertTrue(RblApi.transfers.isEmpty());
    }

    /** The form's own check, then the server's: the account typed twice, and an IFSC it knows. */
    @Test
    public void addBeneficiaryChecks() {
        MoneyDashboardRBL dashboard = dashboard();
        dashboard.findViewById(R.id.buttonAddBeneficiary).performClick();
        AddBeneficiaryRBL add = start(AddBeneficiaryRBL.class, next(dashboard));
        View form = add.getWindow().getDecorView();
        type(form, R.id.edittextName, "Anil Joshi");
        type(form, R.id.edBankAccountNumber, "50100123456789");
        type(form, R.id.edConfirmAccountNumber, "50100123456780");
        type(form, R.id.edIFSCCode, "XXXX0000001");
        form.findViewById(R.id.buttonAddBeneficiary).performClick();
        // Mismatched account numbers are caught by the form, which sets an error on the confirm
        // field.
        assertEquals("Acount Number not match", String.valueOf(((EditText) form.findViewById(R.id.edConfirmAccountNumber)).getError()));

        type(form, R.id.edConfirmAccountNumber, "50100123456789");
        form.findViewById(R.id.buttonAddBeneficiary).performClick();
        // Once the numbers match, the server refuses the unknown IFSC and adds nothing, leaving
        // the seed two.
        assertTrue(waitForDialogWith("Invalid IFSC code XXXX0000001").contains("Failed"));
        assertEquals(2, RblApi.beneficiaries.size());
    }
}
