/*
 * Robolectric tests for the wallet screens: add balance, payment requests, settlement requests and
 * contact us. Each test builds the activity, sets its fields, clicks submit and waits for the
 * dialog that reports the server's answer. Several tests then check the listed rows, and some
 * check the balances in the CompanyState that setUp obtains from TestSupport.server(). The helpers
 * rows and type read a list as text and fill an EditText by view id.
 */
package com.belnodex.digigovimultiservices.wallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.activities.AddBalance;
import com.belnodex.digigovimultiservices.activities.ContactUs;
import com.belnodex.digigovimultiservices.activities.Payment_Request;
import com.belnodex.digigovimultiservices.activities.SattelmentRequestActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CompanyState;

import static com.belnodex.digigovimultiservices.TestSupport.textOf;
import static com.belnodex.digigovimultiservices.TestSupport.waitFor;
import static com.belnodex.digigovimultiservices.TestSupport.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add balance, payment requests, settlement and contact us against the
 * server stand-in, and the add-balance rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    /**
     * Server-side data returned in setUp; tests read users' balances from it after an action to
     * confirm what the server recorded.
     */
    private CompanyState state;

    @Before
    public void setUp() {
        // Runs before every test: the server is set up first and its state kept, then the user is
        // logged in on the application context.
        state = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context);
    }

    /**
     * Empty while the adapter is unset, so waitFor keeps polling; unlike the helper in
     * HistoryTest, an unknown id gives a null list and a NullPointerException here.
     */
    private static String rows(Activity a, int recyclerId) {
        RecyclerView list = (RecyclerView) a.findViewById(recyclerId);
        return list.getAdapter() == null ? "" : textOf(list);
    }

    /**
     * Sets the text directly, with no key events, which is enough for code that reads getText() on
     * submit.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addBalanceRequestIsAnsweredByTheServer() {
        AddBalance a = Robolectric.buildActivity(AddBalance.class).setup().get();
        type(a, R.id.editText_balance, "500");
        a.findViewById(R.id.btn_submit).performClick();
        // "500" typed is expected back formatted as "Rs 500.00" in the server's reply.
        String dialog = waitForDialogWith("Request");
        assertTrue(dialog, dialog.contains("for Rs 500.00 sent to the company, pending approval"));
    }

    @Test
    public void addBalanceRefusesAnEmptyOrSmallAmount() {
        AddBalance a = Robolectric.buildActivity(AddBalance.class).setup().get();
        EditText amount = (EditText) a.findViewById(R.id.editText_balance);
        // With the field empty, submit only sets an error on the EditText.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Ammount", String.valueOf(amount.getError()));

        // 99 is below the minimum of 100, so a refusal dialog is expected instead of a request.
        amount.setText("99");
        a.findViewById(R.id.btn_submit).performClick();
        String dialog = waitForDialogWith("Amount should not be less than 100");
        assertTrue(dialog, dialog.contains("invalid Request"));
        // Refused before any request: no wait dialog was shown.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
    }

    @Test
    public void paymentRequestIsPlacedListedAndARequestToMeApproved() {
        Payment_Request a = Robolectric.buildActivity(Payment_Request.class).setup().get();
        Spinner banks = (Spinner) a.findViewById(R.id.spinnerBank);
        // Both lists load asynchronously: this waits for two bank accounts and for the pending
        // request made to this user.
        assertTrue(waitFor(() -> banks.getCount() == 2 && rows(a, R.id.recyclerRequestorList).contains("Pending")));
        assertEquals("State Bank of India - 30012345678", banks.getItemAtPosition(0));
        String toMe = rows(a, R.id.recyclerRequestorList);
        assertTrue(toMe, toMe.contains("sub01") && toMe.contains("Sub Agent") && toMe.contains("₹ 1000.00"));

        // Second bank account and second payment mode; the exact mode chosen is not checked
        // afterwards.
        banks.setSelection(1);
        ((Spinner) a.findViewById(R.id.spinnerMode)).setSelection(1);
        type(a, R.id.edAmount, "2500");
        type(a, R.id.edRefNo, "UTR778899");
        a.findViewById(R.id.btnSubmit).performClick();
        String dialog = waitForDialogWith("Payment request");
        assertTrue(dialog, dialog.contains("of Rs 2500.00 placed, pending approval"));
        assertTrue(waitFor(() -> rows(a, R.id.recyclerRequestHistory).contains("₹ 2500.00")));
        assertTrue(rows(a, R.id.recyclerRequestHistory).contains("AG1001/Demo Agent"));

        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerRequestorList);
        // The first child is the pending request from sub01, the only row whose Approve/Reject is
        // shown.
        View approveReject = list.getChildAt(0).findViewById(R.id.DisputeTextView);
        assertEquals("Approve/Reject", textOf(approveReject).trim());
        approveReject.performClick();
        // The approve or reject choice is an AlertDialog; its positive button approves, and a
        // second dialog then reports the result.
        waitForDialogWith("Request ");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = waitForDialogWith("approved");
        assertTrue(dialog, dialog.contains("Rs 1000.00 sent to Sub Agent"));
        assertTrue(waitFor(() -> rows(a, R.id.recyclerRequestorList).contains("Aprooved")));
        // After approving, 1000.00 has moved from agent01 to sub01; the 2500.00 request placed
        // above is still pending and does not change either balance.
        assertEquals("4000.00", state.users.get("agent01").balance.toPlainString());
        assertEquals("1500.00", state.users.get("sub01").balance.toPlainString());
    }

    @Test
    public void settlementRequestIsPlacedAndListed() {
        SattelmentRequestActvity a = Robolectric.buildActivity(SattelmentRequestActvity.class).setup().get();
        assertTrue(waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter() != null));
        type(a, R.id.edAmount, "300");
        type(a, R.id.edRemarks, "weekly");
        a.findViewById(R.id.btnSubmit).performClick();
        String dialog = waitForDialogWith("Settlement request");
        assertTrue(dialog, dialog.contains("of Rs 300.00 placed for account 917020012345678"));
        assertTrue(waitFor(() -> rows(a, R.id.recyclerView).contains("₹ 300.00")));
        String history = rows(a, R.id.recyclerView);
        assertTrue(history, history.contains("Pending") && history.contains("917020012345678"));
        // The 300.00 is taken from agent01's balance at once, while the request is still listed as
        // Pending.
        assertEquals("4700.00", state.users.get("agent01").balance.toPlainString());
    }

    @Test
    public void contactUsShowsItsTextsAndTheMap() {
        ContactUs a = Robolectric.buildActivity(ContactUs.class).setup().get();
        // All text under frameLayout is joined, so the labels and the city name may come from any
        // of its child views.
        String shown = textOf(a.findViewById(R.id.frameLayout));
        assertTrue(shown, shown.contains("Mobile:") && shown.contains("Email:") && shown.contains("Sample City"));
        WebView map = (WebView) a.findViewById(R.id.webViewMap);
        // Only the start of the URL that the WebView last loaded is compared, not the place it
        // names.
        assertTrue(shadowOf(map).getLastLoadedUrl().startsWith("https://www.google.co.in/maps/place/"));
    }
}
