/*
 * Walks the start of the app through its real screens: the launcher entry, login with remembered
 * and fresh credentials, the forgotten-password form, the dashboard tiles, the toolbar menu and
 * its balance, and push registration. Server answers and balances come from the CompanyState that
 * TestSupport.server() returns before each test. Screens that get started are read back from the
 * Robolectric shadow instead of being launched. Tests that need a saved user call
 * TestSupport.loggedIn first, and the menu figures start from the 5000.00 balance the server
 * reports.
 */
package com.belnodex.digigovimultiservices.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.activities.AddBalance;
import com.belnodex.digigovimultiservices.activities.ContactUs;
import com.belnodex.digigovimultiservices.activities.DTHFragment;
import com.belnodex.digigovimultiservices.activities.DashBoardFragment;
import com.belnodex.digigovimultiservices.activities.DatacardFragment;
import com.belnodex.digigovimultiservices.activities.ElectricityFragment;
import com.belnodex.digigovimultiservices.activities.ForgetPassword;
import com.belnodex.digigovimultiservices.activities.GasFragment;
import com.belnodex.digigovimultiservices.activities.HistoryActivity;
import com.belnodex.digigovimultiservices.activities.InsuranceFragment;
import com.belnodex.digigovimultiservices.activities.LoginActivity;
import com.belnodex.digigovimultiservices.activities.MobileFragment;
import com.belnodex.digigovimultiservices.activities.Payment_Request;
import com.belnodex.digigovimultiservices.activities.PostpaidFragment;
import com.belnodex.digigovimultiservices.activities.SattelmentRequestActvity;
import com.belnodex.digigovimultiservices.aeps_pack.PaymonkAepsActivity;
import com.belnodex.digigovimultiservices.fragments.WaterFragment;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.MoneyLoginActivityRBL;
import com.belnodex.digigovimultiservices.notification.RegistrationIntentService;
import com.belnodex.digigovimultiservices.pojo.OperatorList;
import com.belnodex.digigovimultiservices.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import standin.CompanyState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test each for start, login, forgotten password, dashboard, menu and push. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    private CompanyState state;
    private Context context;

    @Before
    public void setUp() {
        state = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherOpensLoginWithGoogleDialogAndRememberedLogin() throws Exception {
        TestSupport.loggedIn(context);
        PrefUtils.saveToPrefs(context, "rememberMe", "true");
        // The launch Intent comes from the package manager, so this checks that the manifest's
        // launcher entry is LoginActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // The activity is built by reflection from that class name with the launch Intent, as a
        // real start would build it.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogIn).getVisibility());
        // With rememberMe true, the saved credentials fill both fields.
        assertEquals("agent01", ((EditText) activity.findViewById(R.id.editText_username)).getText().toString());
        assertEquals("pass123", ((EditText) activity.findViewById(R.id.editText_password)).getText().toString());
        // A Google Play services dialog is showing, yet the login screen stays open and starts no
        // service.
        Dialog google = ShadowDialog.getLatestDialog();
        assertTrue(google.isShowing());
        assertTrue(TestSupport.textOf(google.getWindow().getDecorView()).contains("Google Play services"));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedService());

        // The forgotten-password link must start ForgetPassword.
        activity.findViewById(R.id.txtForgetPassword).performClick();
        assertEquals(ForgetPassword.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodLoginSavesPrefsCachesOperatorsAndOpensDashboard() {
        DBHelper db = new DBHelper(context);
        // A stale row goes in first; after login the DTH cache must match the server exactly, so
        // this row has to be gone.
        db.insertOperator("Old DTH", "DTH", "OLD");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_username)).setText("agent01");
        ((EditText) activity.findViewById(R.id.editText_password)).setText("pass123");
        // Clicking the checkbox ticks it, which must be saved as rememberMe true.
        activity.findViewById(R.id.cbRememberMe).performClick();
        activity.findViewById(R.id.btnLogIn).performClick();

        // Login finishes on a later pass, so the test polls with peek, which leaves the Intent in
        // place for the get that follows.
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(DashBoardFragment.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each pair is a pref key and the value a successful login must store for agent01.
        String[][] prefs = {{"rememberMe", "true"}, {"userLoggedIn", "true"}, {"userType", "Retailer"},
                {"Name", "Demo Agent"}, {"ID", "1001"}, {"AgentCode", "AG1001"}, {"userName", "agent01"},
                {"password", "pass123"}};
        for (String[] pref : prefs) {
            assertEquals(pref[0], pref[1], PrefUtils.getFromPrefs(context, pref[0], null));
        }
        // For each service type, the cached name/code pairs must equal the server's, in the same
        // order.
        for (String type : new String[]{"DTH", "Data Card", "Electricity", "Water"}) {
            List<String> expected = new ArrayList<>();
            for (CompanyState.Operator o : state.operators) {
                if (o.serviceType.equals(type)) {
                    expected.add(o.name + "/" + o.code);
                }
            }
            List<String> cached = new ArrayList<>();
            for (OperatorList o : db.fetchAllOperatorByType(type)) {
                cached.add(o + "/" + o.getOpId());
            }
            assertEquals(expected, cached);
        }
    }

    @Test
    public void forgotPasswordShowsServerAnswerOrItsError() {
        ForgetPassword activity = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        EditText user = activity.findViewById(R.id.editBoxForget);
        View submit = activity.findViewById(R.id.btnForgetPassword);

        // An empty username is flagged without any request being sent.
        submit.performClick();
        assertEquals("Enter Username", String.valueOf(user.getError()));

        user.setText("agent01");
        submit.performClick();
        // A known user gets the server's message addressed by name.
        assertTrue(TestSupport.waitForDialogWith("Dear Demo Agent")
                .contains("your password has been sent to your registered mobile number"));
        TestSupport.showingDialog().dismiss();

        user.setText("nobody");
        submit.performClick();
        // An unknown user gets the server's error, showing the name and Bad Request.
        String texts = TestSupport.waitForDialogWith("Invalid Username");
        assertTrue(texts, texts.contains("Invalid Username: nobody") && texts.contains("Bad Request"));
    }

    @Test
    public void dashboardTilesOpenTheirScreens() {
        TestSupport.loggedIn(context);
        DashBoardFragment activity = Robolectric.buildActivity(DashBoardFragment.class).setup().get();
        assertNotNull(activity.findViewById(R.id.topLayput));
        assertEquals("Mobile", ((TextView) activity.findViewById(R.id.TextViewMobile)).getText().toString());
        // Each row pairs a tile with the screen its click must start, and the rows are checked in
        // this order.
        Object[][] tiles = {{R.id.layoutMobile, MobileFragment.class}, {R.id.layoutDth, DTHFragment.class},
                {R.id.layoutDatacard, PaymonkAepsActivity.class}, {R.id.layoutPostpaid, PostpaidFragment.class},
                {R.id.layoutElectricity, ElectricityFragment.class},
                {R.id.layoutUpdatePayment, Payment_Request.class},
                {R.id.layoutSPaisa, MoneyLoginActivityRBL.class}, {R.id.layoutAddMoney, HistoryActivity.class},
                {R.id.LinSattelmentRequest, SattelmentRequestActvity.class}};
        for (Object[] tile : tiles) {
            View view = activity.findViewById((Integer) tile[0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            view.performClick();
            // getNextStartedActivityForResult removes the entry it returns, so each click is
            // checked against its own start.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(((Class<?>) tile[1]).getName(), started.intent.getComponent().getClassName());
            // AEPS is opened for its result, which the dashboard shows.
            assertEquals(tile[1] == PaymonkAepsActivity.class ? 300 : -1, started.requestCode);
        }
    }

    @Test
    public void menuShowsRefreshedBalanceAndOpensScreens() {
        TestSupport.loggedIn(context);
        DashBoardFragment activity = Robolectric.buildActivity(DashBoardFragment.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.mainToolbar);
        // The title appears once the menu is built and the server has answered; balanceTitle gives
        // an empty string until then, so the poll keeps retrying.
        assertTrue(TestSupport.waitFor(() -> balanceTitle(toolbar).equals("₹ 5000.00")));

        // Debiting 1234.50 on the server leaves 5000.00 − 1234.50 = 3765.50; invalidateOptionsMenu
        // rebuilds the menu so the title can show the new figure.
        state.debit(state.users.get("agent01"), new BigDecimal("1234.50"), "Recharge");
        activity.invalidateOptionsMenu();
        assertTrue(TestSupport.waitFor(() -> balanceTitle(toolbar).equals("₹ 3765.50")));

        Object[][] items = {{R.id.menu_datacard, DatacardFragment.class}, {R.id.menu_gas, GasFragment.class},
                {R.id.menu_insurance, InsuranceFragment.class}, {R.id.menu_water, WaterFragment.class},
                {R.id.menu_add_balance, AddBalance.class}, {R.id.menu_contact_us, ContactUs.class}};
        for (Object[] item : items) {
            // performIdentifierAction returns true only when the item was handled, and handling it
            // must start the listed screen.
            assertTrue(toolbar.getMenu().performIdentifierAction((Integer) item[0], 0));
            assertEquals(((Class<?>) item[1]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static String balanceTitle(Toolbar toolbar) {
        // findItem gives null before the menu holds the balance item.
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_balance);
        return item == null ? "" : String.valueOf(item.getTitle());
    }

    @Test
    public void pushRegistrationSendsTokenForSavedUser() throws Exception {
        TestSupport.loggedIn(context);
        boolean[] completed = {false};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        Intent intent = new Intent(context, RegistrationIntentService.class);
        // resolveService returns null unless the manifest declares the service.
        assertNotNull(context.getPackageManager().resolveService(intent, 0));

        // Starts the service directly, with a start id of 1.
        Robolectric.buildService(RegistrationIntentService.class, intent).create().startCommand(0, 1);

        assertTrue(TestSupport.waitFor(() -> completed[0]));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false));
        // The same token is requested again, and it must equal the device id the server saved for
        // agent01.
        String token = com.google.android.gms.iid.InstanceID.getInstance(context)
                .getToken(context.getString(R.string.gcm_defaultSenderId), "GCM");
        assertEquals(token, state.users.get("agent01").deviceId);
    }
}
