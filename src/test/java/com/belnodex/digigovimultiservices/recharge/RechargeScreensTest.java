/*
 * Drives each recharge and bill screen as a user would: it fills the fields, taps pay, reads the
 * confirmation dialog fragment, taps confirm and waits for the answer dialog. It then checks the
 * agent balance and last transaction in the CompanyState the server side works on. The helpers
 * keep one order: open builds the activity, recharge or payBill fills and submits, and confirm
 * reads the dialog and accepts it. Each test expects a starting balance of 5000.00, so every
 * expected balance is that less the amount, as 5000.00 − 149 = 4851.00 for the mobile recharge.
 * The last tests cover refusals (no operator, empty or zero fields, a dropped call, an amount over
 * the balance), each leaving 5000.00.
 */
package com.belnodex.digigovimultiservices.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.activities.BrowsePlansActivity;
import com.belnodex.digigovimultiservices.activities.DTHFragment;
import com.belnodex.digigovimultiservices.activities.DatacardFragment;
import com.belnodex.digigovimultiservices.activities.ElectricityFragment;
import com.belnodex.digigovimultiservices.activities.GasFragment;
import com.belnodex.digigovimultiservices.activities.InsuranceFragment;
import com.belnodex.digigovimultiservices.activities.MobileFragment;
import com.belnodex.digigovimultiservices.activities.PostpaidFragment;
import com.belnodex.digigovimultiservices.fragments.SpecialFragment;
import com.belnodex.digigovimultiservices.fragments.TopupFragment;
import com.belnodex.digigovimultiservices.fragments.WaterFragment;
import com.belnodex.digigovimultiservices.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;

import standin.CompanyState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharges, plans and bills from their screens through the dialog fragments to the
 * answer shown, against the server stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeScreensTest {

    /**
     * Server-side state that is read after each action for balances, transactions and operators;
     * setUp fetches it again before every test.
     */
    private CompanyState state;
    private Context context;

    /**
     * Runs before each test: it takes the state from TestSupport.server() and marks a login on the
     * application context before any screen is opened.
     */
    @Before
    public void setUp() {
        state = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context);
    }

    /** Caches the server's operators in DBHelper, as LoginActivity does after a login. */
    private void operatorsCached() {
        // Screens that read operators from this cache need it filled before they open; the gas and
        // water tests skip it and wait for the screen to fill its own spinner instead.
        DBHelper db = new DBHelper(context);
        for (CompanyState.Operator o : state.operators) {
            db.insertOperator(o.name, o.serviceType, o.code);
        }
        db.close();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // findViewById is called.
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks the confirmation fragment up by its tag; this is null until the fragment is added, and
     * its view stays null until it is created.
     */
    private static DialogFragment confirmDialog(FragmentActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("operatorSelectionDialog");
    }

    /** Confirms in the recharge dialog fragment; returns what it showed and the answer shown. */
    private static String confirm(FragmentActivity a, String answer) {
        // Polls until both the fragment and its view exist, since getView() is null between adding
        // the fragment and creating its view.
        assertTrue(TestSupport.waitFor(() -> confirmDialog(a) != null && confirmDialog(a).getView() != null));
        View view = confirmDialog(a).getView();
        // The text is read before confirming, so the returned string holds what the dialog showed
        // followed by the answer dialog's text; callers check both halves with contains.
        String shown = TestSupport.textOf(view);
        view.findViewById(R.id.btnConfirm).performClick();
        return shown + TestSupport.waitForDialogWith(answer);
    }

    /**
     * Balance of the test user as the server state holds it; BigDecimal equals counts the scale,
     * so 4851.00 and 4851 would not match.
     */
    private BigDecimal balance() {
        return state.users.get(TestSupport.USER).balance;
    }

    private CompanyState.Transaction lastTransaction() {
        // Assumes at least one transaction has been recorded; on an empty list get(-1) throws.
        return state.transactions.get(state.transactions.size() - 1);
    }

    /** Picks operator, number and amount on a recharge_screen and pays; returns all shown. */
    private String recharge(FragmentActivity a, int operator, String number, String amount, String answer) {
        ((Spinner) a.findViewById(R.id.spinnerOperator)).setSelection(operator);
        // The operator index counts spinner entries from 0 and is set before the number and amount
        // are typed.
        type(a, R.id.EdittextNumber, number);
        type(a, R.id.EdittextAmount, amount);
        // Tapping recharge runs the screen's field checks; if they pass, the confirmation fragment
        // appears and confirm takes over.
        a.findViewById(R.id.mbtnRecharge).performClick();
        return confirm(a, answer);
    }

    @Test
    public void mobileRecharge() {
        operatorsCached();
        MobileFragment screen = open(MobileFragment.class);
        // Only the mobile screen is checked for the circle spinner and the browse-plans link.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.spinnerCircle).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtBrowsePlans).getVisibility());
        ((Spinner) screen.findViewById(R.id.spinnerCircle)).setSelection(13);
        // Operator 2 with 149 leaves 5000.00 − 149 = 4851.00; the dialog must name Jio and the
        // number and report Success.
        String shown = recharge(screen, 2, "9876543210", "149", "Trans ID");
        assertTrue(shown, shown.contains("Jio") && shown.contains("9876543210") && shown.contains("Success"));
        // The transaction id in the answer must match the one just added to the server's list.
        assertTrue(shown, shown.contains("Trans ID " + lastTransaction().id));
        assertEquals(new BigDecimal("4851.00"), balance());
        assertEquals("Mobile", lastTransaction().serviceType);
        // A successful recharge empties the number field.
        assertEquals("", text(screen, R.id.EdittextNumber));
    }

    @Test
    public void browsePlansByTypeAndPickOne() {
        operatorsCached();
        MobileFragment screen = open(MobileFragment.class);
        ((Spinner) screen.findViewById(R.id.spinnerOperator)).setSelection(1);
        // Tapping browse plans starts BrowsePlansActivity; shadowOf hands back the Intent instead
        // of launching it, so the test builds the plans screen from that same Intent.
        screen.findViewById(R.id.txtBrowsePlans).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        // Operator index 1 sends the code VF, and the circle extra is 1 without the circle spinner
        // being touched.
        assertEquals("VF", request.getStringExtra("operator"));
        assertEquals("1", request.getStringExtra("circle"));

        BrowsePlansActivity plans = Robolectric.buildActivity(BrowsePlansActivity.class, request).setup().get();
        // planList polls because the tab fills its list only after the screen is set up.
        ListView topup = planList(plans, TopupFragment.class);
        assertEquals(2, topup.getCount());
        assertTrue(topup.getItemAtPosition(0).toString().contains("Vodafone talktime"));
        ((ViewPager) plans.findViewById(R.id.viewPager)).setCurrentItem(5);
        // The pager was just moved to item 5; a ViewPager only creates fragments near its current
        // page, so the special tab is searched for after the move.
        ListView special = planList(plans, SpecialFragment.class);
        assertEquals(2, special.getCount());
        assertTrue(special.getItemAtPosition(0).toString().contains("56 Days"));
        // Clicking the first special plan (the 56 Days one) must finish the plans screen with
        // RESULT_OK.
        special.performItemClick(null, 0, 0);

        assertTrue(plans.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        // receiveResult delivers that result Intent to the mobile screen's onActivityResult, which
        // must put the plan's amount, 399, in the amount field.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("399", text(screen, R.id.EdittextAmount));
    }

    /** Waits until the plan tab of the given class lists its plans. */
    private static ListView planList(FragmentActivity a, Class<? extends Fragment> tab) {
        // One-element array because the lambda cannot assign a local variable; it carries the
        // found list out of waitFor.
        ListView[] list = new ListView[1];
        assertTrue(TestSupport.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // getView() is null until the tab's view is created, so fragments without one are
                // skipped on this pass.
                if (tab.isInstance(f) && f.getView() != null) {
                    list[0] = (ListView) f.getView().findViewById(R.id.planList);
                }
            }
            // A list with no adapter yet has not been filled, so polling continues.
            return list[0] != null && list[0].getAdapter() != null;
        }));
        return list[0];
    }

    @Test
    public void dthRecharge() {
        operatorsCached();
        // Operator 1 with 300 leaves 5000.00 − 300 = 4700.00, recorded under the DTH type.
        String shown = recharge(open(DTHFragment.class), 1, "3012345678", "300", "Trans ID");
        assertTrue(shown, shown.contains("Dish TV") && shown.contains("Success"));
        assertEquals(new BigDecimal("4700.00"), balance());
        assertEquals("DTH", lastTransaction().serviceType);
    }

    @Test
    public void datacardRecharge() {
        operatorsCached();
        // Operator 0 is JioFi; 250 leaves 4750.00.
        String shown = recharge(open(DatacardFragment.class), 0, "7012345678", "250", "Trans ID");
        assertTrue(shown, shown.contains("JioFi") && shown.contains("Success"));
        assertEquals("Data Card", lastTransaction().serviceType);
        assertEquals(new BigDecimal("4750.00"), balance());
    }

    @Test
    public void postpaidBill() {
        operatorsCached();
        // Operator 1 is Vodafone Postpaid; 799 leaves 4201.00.
        String shown = recharge(open(PostpaidFragment.class), 1, "9822012345", "799", "Trans ID");
        assertTrue(shown, shown.contains("Vodafone Postpaid") && shown.contains("Success"));
        assertEquals("Postpaid", lastTransaction().serviceType);
        assertEquals(new BigDecimal("4201.00"), balance());
    }

    /** Fills the electricity bill of consumer 170012345678 with the given amount and submits it. */
    private ElectricityFragment payElectricity(String amount) {
        // Callers wait for the answer dialog directly; this screen is not run through confirm.
        ElectricityFragment screen = open(ElectricityFragment.class);
        type(screen, R.id.edSubscriberId, "170012345678");
        type(screen, R.id.edAmount, amount);
        // Billing unit and cycle number are filled too; the consumer number must come back in the
        // answer dialog.
        type(screen, R.id.editTextBillingUnit, "4637");
        type(screen, R.id.editTextCycleNumber, "3");
        screen.findViewById(R.id.submitRequest).performClick();
        return screen;
    }

    @Test
    public void electricityBill() {
        operatorsCached();
        payElectricity("1200");
        // Waits for a dialog containing successful, then checks that it also names Success and the
        // consumer number; 1200 leaves 3800.00.
        String shown = TestSupport.waitForDialogWith("successful");
        assertTrue(shown, shown.contains("Success") && shown.contains("170012345678"));
        assertEquals("Electricity", lastTransaction().serviceType);
        assertEquals(new BigDecimal("3800.00"), balance());
    }

    @Test
    public void billPaymentLostOnTheNetworkIsShown() {
        // Calls to this path fail in transit, so the screen must show an Error dialog and the
        // balance must stay at 5000.00.
        TestSupport.networkDrops("/api/Recharge/MSEDCLimited");
        payElectricity("1200");
        TestSupport.waitForDialogWith("Error");
        assertEquals(new BigDecimal("5000.00"), balance());
    }

    /** Pays a bill on utility_screen once the operators are in the spinner; returns all shown. */
    private String payBill(FragmentActivity a, int operator, String number, String amount, String answer) {
        Spinner spinner = (Spinner) a.findViewById(R.id.spinnerOperator);
        // Waits until the spinner holds more than the given index, so setSelection has a real
        // entry, and until no dialog is up, so the confirmation found next follows the submit.
        assertTrue(TestSupport.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > operator
                && TestSupport.showingDialog() == null));
        spinner.setSelection(operator);
        type(a, R.id.edSubscriberId, number);
        type(a, R.id.edAmount, amount);
        a.findViewById(R.id.submitRequest).performClick();
        return confirm(a, answer);
    }

    @Test
    public void gasBillFetchesOperatorsThenPays() {
        GasFragment screen = open(GasFragment.class);
        // The due date is typed first; it must come back in the confirmation as Due Date.
        type(screen, R.id.eddueDate, "12/31/2030");
        // Gas is opened without operatorsCached, so payBill's wait covers the screen fetching its
        // operators; 640 leaves 4360.00.
        String shown = payBill(screen, 1, "GS5550001", "640", "successful");
        assertTrue(shown, shown.contains("Indraprastha Gas") && shown.contains("Due Date: 12/31/2030"));
        assertEquals("Gas", lastTransaction().serviceType);
        assertEquals(new BigDecimal("4360.00"), balance());
        // After success, both the subscriber field and the due date field are cleared.
        assertEquals("", text(screen, R.id.edSubscriberId));
        assertEquals("", text(screen, R.id.eddueDate));
    }

    @Test
    public void insurancePremium() {
        operatorsCached();
        InsuranceFragment screen = open(InsuranceFragment.class);
        // 2500 leaves 5000.00 − 2500 = 2500.00, and the amount field is emptied afterwards.
        String shown = payBill(screen, 0, "POL778899", "2500", "successful");
        assertTrue(shown, shown.contains("LIC") && shown.contains("POL778899"));
        assertEquals("Insurance", lastTransaction().serviceType);
        assertEquals(new BigDecimal("2500.00"), balance());
        assertEquals("", text(screen, R.id.edAmount));
    }

    @Test
    public void waterBillValidateThenPay() {
        WaterFragment screen = open(WaterFragment.class);
        Spinner spinner = (Spinner) screen.findViewById(R.id.spinnerOperator);
        // Water also gets its operators by itself; the test waits for exactly three.
        assertTrue(TestSupport.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3));
        screen.findViewById(R.id.txtBillDueDate).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.eddueDate).getVisibility());
        // The date picker lives in the platform fragment manager, not the support one, hence
        // getFragmentManager and android.app.DialogFragment.
        assertTrue(TestSupport.waitFor(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") != null));
        ((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("Datepickerdialog")).dismiss();
        spinner.setSelection(1);
        // Choosing operator 1 makes the billing unit field visible; only then are unit, cycle and
        // subscriber filled for validation.
        assertTrue(TestSupport.waitFor(() -> screen.findViewById(R.id.editTextBillingUnit).getVisibility() == View.VISIBLE));
        type(screen, R.id.edSubscriberId, "200300400");
        type(screen, R.id.editTextBillingUnit, "4512");
        type(screen, R.id.editTextCycleNumber, "07");
        screen.findViewById(R.id.txtValidate).performClick();
        // Validation answers with the bill holder's name and 820.00 in a dialog, which is
        // dismissed before paying.
        String validated = TestSupport.waitForDialogWith("Sunita Patil");
        assertTrue(validated, validated.contains("Success") && validated.contains("820.00"));
        TestSupport.showingDialog().dismiss();

        type(screen, R.id.edAmount, "820");
        // The same number and 820 are paid; 5000.00 − 820 = 4180.00.
        String shown = payBill(screen, 1, "200300400", "820", "successful");
        assertTrue(shown, shown.contains("Municipal Water"));
        assertEquals("Water", lastTransaction().serviceType);
        assertEquals(new BigDecimal("4180.00"), balance());
    }

    @Test
    public void noOperatorLoadedIsRefusedWithoutACrash() {
        // With no operators on the server there is nothing to pick, so each submit below must end
        // in a Select Operator dialog instead of a crash.
        state.operators.clear();
        // These two screens use the recharge layout with EdittextNumber, EdittextAmount and
        // mbtnRecharge.
        for (Class<? extends FragmentActivity> screen : Arrays.asList(DTHFragment.class, DatacardFragment.class)) {
            FragmentActivity a = open(screen);
            type(a, R.id.EdittextNumber, "3012345678");
            type(a, R.id.EdittextAmount, "300");
            a.findViewById(R.id.mbtnRecharge).performClick();
            TestSupport.waitForDialogWith("Select Operator");
            TestSupport.showingDialog().dismiss();
        }
        for (Class<? extends FragmentActivity> screen : Arrays.asList(GasFragment.class, InsuranceFragment.class)) {
            FragmentActivity a = open(screen);
            // Gas and insurance first wait until no dialog is showing, so the dialog awaited after
            // the click is the one that click raised.
            assertTrue(TestSupport.waitFor(() -> TestSupport.showingDialog() == null));
            type(a, R.id.edSubscriberId, "GS5550001");
            type(a, R.id.edAmount, "640");
            a.findViewById(R.id.submitRequest).performClick();
            TestSupport.waitForDialogWith("Select Operator");
            TestSupport.showingDialog().dismiss();
        }
        // None of the refused attempts may charge anything.
        assertEquals(new BigDecimal("5000.00"), balance());
    }

    @Test
    public void emptyFieldsAndBadAmountStopBeforeTheServer() {
        operatorsCached();
        MobileFragment mobile = open(MobileFragment.class);
        // On an empty form the number is checked first and flagged, and nothing else happens.
        mobile.findViewById(R.id.mbtnRecharge).performClick();
        assertEquals("Enter Number", ((EditText) mobile.findViewById(R.id.EdittextNumber)).getError().toString());
        type(mobile, R.id.EdittextNumber, "9876543210");
        // With a number but no amount, the amount error follows.
        mobile.findViewById(R.id.mbtnRecharge).performClick();
        assertEquals("Enter Valid Amount", ((EditText) mobile.findViewById(R.id.EdittextAmount)).getError().toString());
        // Running the main looper's pending work makes sure no confirmation fragment was added
        // late.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(confirmDialog(mobile));

        // A zero amount on electricity is refused at the field with Enter Amount.
        ElectricityFragment electricity = payElectricity("0");
        assertEquals("Enter Amount", ((EditText) electricity.findViewById(R.id.edAmount)).getError().toString());
        assertEquals(new BigDecimal("5000.00"), balance());
    }

    @Test
    public void amountOverBalanceRefusedByServerAndShown() {
        operatorsCached();
        // Counted first, so the last check shows that refused payments add no transaction.
        int recorded = state.transactions.size();
        // 6000 is above the 5000.00 balance; the answer must be Insufficient balance with Failure.
        String shown = recharge(open(DTHFragment.class), 0, "3012345678", "6000", "Insufficient balance");
        assertTrue(shown, shown.contains("Failure") && shown.contains("Insufficient balance"));
        TestSupport.showingDialog().dismiss();

        InsuranceFragment insurance = open(InsuranceFragment.class);
        // 5001 is only one over the 5000.00 balance and is refused as well.
        shown = payBill(insurance, 1, "POL112233", "5001", "Insufficient balance");
        assertTrue(shown, shown.contains("Failure"));
        // Unlike a success, a refusal leaves the amount in the field.
        assertEquals("5001", text(insurance, R.id.edAmount));
        assertEquals(new BigDecimal("5000.00"), balance());
        assertEquals(recorded, state.transactions.size());
    }
}
