/*
 * Base class for the DMR2 screen tests. setUp runs before each test to take fresh server state and
 * log in. The helpers start screens, follow the intents those screens fire, type, click and read
 * views, and work the beneficiary list and its confirmation dialog. The dashboard and list read
 * the customer from prefs, so flows that need an existing customer call customerLookedUp first.
 * Every step that waits on the server polls through waitFor and fails by assertion when the poll
 * gives false.
 */
package com.belnodex.digigovimultiservices.dmr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.ViewBeneficaryListActivityDMR2;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CompanyState;

import static com.belnodex.digigovimultiservices.TestSupport.showingDialog;
import static com.belnodex.digigovimultiservices.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the DMR2 tests share: the seed agent's login, the seed DMR customer (9876543210, Sunil Patil,
 * with the beneficiary RAVI KUMAR) and ways to drive the screens.
 */
abstract class DmrTest {

    /**
     * The seed customer's mobile; 9123456789 is used as a number the server does not know.
     */
    static final String MOBILE = "9876543210";

    CompanyState state;
    Context context;

    @Before
    public void setUp() {
        // Fresh server state for each test, kept in a field so subclasses can inspect it.
        state = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context);
    }

    /** The DMR2 prefs of the seed customer, as the look-up saves them from the server's answer. */
    void customerLookedUp() {
        // These values match what looksUpCustomerByMobile sees the real look-up save for the seed
        // customer.
        PrefUtils.saveToPrefs(context, "DMR2customerId", "DC5001");
        PrefUtils.saveToPrefs(context, "DMR2BALANCE", "25000.00");
        PrefUtils.saveToPrefs(context, "DMR2NAME", "Sunil Patil");
        PrefUtils.saveToPrefs(context, "DMR2MOBILE", MOBILE);
    }

    String pref(String key) {
        // A missing key reads as the empty string rather than null.
        return PrefUtils.getFromPrefs(context, key, "");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Checks that the intent targets the screen being started, so a wrong next screen fails
        // here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Intent next(Activity a) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls yield started
        // screens in order; the poll covers screens that are started asynchronously.
        assertTrue(waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null));
        return started[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // the test.
        assertTrue(a.findViewById(id).performClick());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /** Presses the dialog's button, e.g. the "Okay" of a result. */
    static void press(int which) {
        Dialog d = showingDialog();
        ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        // Idling the main looper runs the work the click posted, such as finishing the screen,
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The beneficiary list once the server's rows are shown. */
    static ListView rows(ViewBeneficaryListActivityDMR2 list) {
        ListView view = list.findViewById(R.id.listView);
        // The list is made visible and given its adapter only after the server's rows arrive.
        assertTrue(waitFor(() -> view.getVisibility() == View.VISIBLE && view.getAdapter() != null));
        return view;
    }

    static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no view to reuse; it is detached from the
        // ListView, and tests use its text and its icons' clicks.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(ListView list, int position) {
        return TestSupport.textOf(row(list, position));
    }

    /** Taps a row's validate or delete icon and confirms in the confirmation dialog. */
    static String confirm(AppCompatActivity a, View icon) {
        assertTrue(icon.performClick());
        DialogFragment[] dialog = new DialogFragment[1];
        // The confirmation is a support DialogFragment under this tag, and its view exists only
        // after it is created, so both are polled.
        assertTrue(waitFor(() -> (dialog[0] = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("confirmationDialogFragment")) != null && dialog[0].getView() != null));
        // The message is read before confirming, because the confirm click starts the call behind
        // it.
        String message = ((TextView) dialog[0].getView().findViewById(R.id.txtConfirmMessage)).getText().toString();
        assertTrue(dialog[0].getView().findViewById(R.id.btnConfirm).performClick());
        return message;
    }
}
