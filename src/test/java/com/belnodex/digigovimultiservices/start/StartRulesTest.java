/*
 * Checks the rules under login and startup without running a full flow: the login field checks and
 * a refused password, the DBHelper operator cache, PrefUtils defaults, and push registration when
 * no user is saved. Each test reads the CompanyState that TestSupport.server() returns in setUp.
 */
package com.belnodex.digigovimultiservices.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.activities.LoginActivity;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.notification.RegistrationIntentService;
import com.belnodex.digigovimultiservices.pojo.OperatorList;
import com.belnodex.digigovimultiservices.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.CompanyState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the start screens rest on: the login checks, the operator cache, the prefs, a refused push token. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    private CompanyState state;
    private Context context;

    @Before
    public void setUp() {
        state = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginRefusesEmptyFieldsAndInvalidStatus() {
        TestSupport.loggedIn(context);
        // Setting rememberMe to false keeps the saved login out of the fields, so the form starts
        // empty.
        PrefUtils.saveToPrefs(context, "rememberMe", "false");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = activity.findViewById(R.id.editText_username);
        EditText password = activity.findViewById(R.id.editText_password);
        assertEquals("", user.getText().toString());

        // Fields are checked in order: username first, then password, once the username error has
        // cleared.
        activity.findViewById(R.id.btnLogIn).performClick();
        assertEquals("Enter UserName", String.valueOf(user.getError()));
        user.setText("agent01");
        activity.findViewById(R.id.btnLogIn).performClick();
        assertNull(user.getError());
        assertEquals("Enter Password", String.valueOf(password.getError()));

        // A wrong password reaches the server; its refusal is shown, no screen is started and
        // userLoggedIn stays unsaved.
        password.setText("wrong");
        activity.findViewById(R.id.btnLogIn).performClick();
        String texts = TestSupport.waitForDialogWith("Invalid");
        assertTrue(texts, texts.contains("Error") && texts.contains("Invalid Username or Password"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(PrefUtils.getFromPrefs(context, "userLoggedIn", null));
    }

    @Test
    public void operatorCacheFlagsRowsAndFiltersByType() {
        DBHelper db = new DBHelper(context);
        // A fresh table reports 0, and after three inserts it reports 1, so the count serves as a
        // has-rows flag.
        assertEquals(0, db.countNumberOfRecord("operator"));
        db.insertOperator("Tata Sky", "DTH", "TS");
        db.insertOperator("JioFi", "Data Card", "JF");
        db.insertOperator("Dish TV", "DTH", "DT");
        assertEquals(1, db.countNumberOfRecord("operator"));

        // Rows come back filtered by service type in insertion order; toString gives the name and
        // getOpId the code.
        List<OperatorList> dth = db.fetchAllOperatorByType("DTH");
        assertEquals(2, dth.size());
        assertEquals("Tata Sky", dth.get(0).toString());
        assertEquals("DT", dth.get(1).getOpId());
        // The table name is not a service type, so asking for it returns no rows.
        assertTrue(db.fetchAllOperatorByType("operator").isEmpty());

        db.deleteAllExistingOperatorOperator();
        assertEquals(0, db.countNumberOfRecord("operator"));
    }

    @Test
    public void prefsGiveDefaultsForMissingOrOtherTypedKeys() {
        // A missing key gives back the default.
        assertEquals("none", PrefUtils.getFromPrefs(context, "userName", "none"));
        PrefUtils.saveToPrefs(context, "userName", "agent01");
        assertEquals("agent01", PrefUtils.getFromPrefs(context, "userName", "none"));
        // A boolean stored under the key is not returned as a string; the default comes back
        // instead.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sentTokenToServer", true).apply();
        assertEquals("", PrefUtils.getFromPrefs(context, "sentTokenToServer", ""));
        // saveMoneyPref stores the first name, last name and mobile under firstName, lastName and
        // mobile.
        PrefUtils.saveMoneyPref(context, "Ravi", "Kumar", "9876543210", "1990-01-01", "411001", "Active");
        assertEquals("Ravi Kumar 9876543210", PrefUtils.getFromPrefs(context, "firstName", "") + " "
                + PrefUtils.getFromPrefs(context, "lastName", "") + " " + PrefUtils.getFromPrefs(context, "mobile", ""));
    }

    @Test
    public void pushTokenWithoutSavedUserIsRefusedButCompletes() {
        // An array, so the receiver's anonymous class can set the flag.
        boolean[] completed = {false};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        // No login was saved in this test, so the service has no user to send the token for.
        Robolectric.buildService(RegistrationIntentService.class,
                new Intent(context, RegistrationIntentService.class)).create().startCommand(0, 1);

        // The completion broadcast is still sent, but sentTokenToServer is false and the server
        // holds no device id for agent01.
        assertTrue(TestSupport.waitFor(() -> completed[0]));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", true));
        assertNull(state.users.get("agent01").deviceId);
    }
}
