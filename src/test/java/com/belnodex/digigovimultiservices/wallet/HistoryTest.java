/*
 * Robolectric tests for the transaction history screens and the row rules behind them. The first
 * test places a recharge and a money transfer through the app's service interfaces, then opens
 * HistoryActivity and reads each tab's rows as text, clicking dispute, status check and search
 * along the way. The other two tests call ConvertData directly, and bind each history adapter to
 * JSON parsed by Gson, outside any RecyclerView. They then compare the status text colour and icon
 * resource. The helpers list, rows and row locate a tab's list and its rows; waitFor polls them
 * until the asynchronous loads have filled them.
 */
package com.belnodex.digigovimultiservices.wallet;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.TestSupport;
import com.belnodex.digigovimultiservices.activities.HistoryActivity;
import com.belnodex.digigovimultiservices.adapter.LedgerHistoryRecyclerAdapter;
import com.belnodex.digigovimultiservices.adapter.PaymentAcceptHistoryRecyclerAdapter;
import com.belnodex.digigovimultiservices.adapter.SattlementReportAdapter;
import com.belnodex.digigovimultiservices.adapter.TransactionHistoryRecyclerAdapter;
import com.belnodex.digigovimultiservices.fragments.OrderHistory;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.utilsdmr.ServiceCallApiDMR;
import com.belnodex.digigovimultiservices.fragments.PassbookReportFragment;
import com.belnodex.digigovimultiservices.fragments.SearchTransactionHistoryByIdFragment;
import com.belnodex.digigovimultiservices.fragments.WalletReportFragment;
import com.belnodex.digigovimultiservices.pojo.Recharge;
import com.belnodex.digigovimultiservices.pojo.billing_history.BillingData;
import com.belnodex.digigovimultiservices.pojo.payment_request_history.PaymentRequestHistoryData;
import com.belnodex.digigovimultiservices.pojo.recharge_history.RechargeHistory;
import com.belnodex.digigovimultiservices.pojo.sattelmenthistory.SattlementResponse;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ConvertData;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.belnodex.digigovimultiservices.TestSupport.textOf;
import static com.belnodex.digigovimultiservices.TestSupport.waitFor;
import static com.belnodex.digigovimultiservices.TestSupport.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history tabs against the server stand-in, and the rules the history rows follow: the
 * date formats and the status colours and icons.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Application context, used to build adapters and to turn a drawable's resource id back into
     * its entry name in status().
     */
    private Context context;

    /**
     * Runs before every test: TestSupport.server() first, then TestSupport.loggedIn on the same
     * application context that the tests use.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn(context);
    }

    /**
     * Finds the tab's RecyclerView among the fragments now added to the activity, matching the
     * exact class (a subclass does not match) and skipping fragments whose view is not created
     * yet; null when none qualifies, so callers poll it inside waitFor rather than fail at once.
     */
    private static RecyclerView list(HistoryActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * Gives an empty string while the tab or its adapter is missing, so a waitFor predicate keeps
     * polling instead of throwing a NullPointerException.
     */
    private static String rows(HistoryActivity a, Class<? extends Fragment> tab) {
        RecyclerView list = list(a, tab);
        return list == null || list.getAdapter() == null ? "" : textOf(list);
    }

    /**
     * Looks only at the list's attached child views, so a row that is not laid out is not found;
     * the first child whose text contains the given text wins, and a miss fails with the whole
     * list's text in the message.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + textOf(list));
    }

    @Test
    public void rechargeAndTransferShowInReportsAndCanBeDisputedOrChecked() throws Exception {
        Recharge recharge = new Recharge();
        recharge.Amount = "150";
        recharge.Number = "9876543210";
        recharge.Operator = "AT";
        recharge.Username = TestSupport.USER;
        recharge.Password = TestSupport.PASSWORD;
        // execute() runs the call synchronously; the reply body is JSON whose TranID is the id the
        // order history row must show.
        String id = new JSONObject(ApiServiceGenerator.createService(ServiceCallApi.class).recharge(recharge)
                .execute().body().string()).getString("TranID");

        String transfer = ApiServiceGenerator.createService(ServiceCallApiDMR.class).fundTransfer(TestSupport.USER, TestSupport.PASSWORD,
                "DC5001", "9876543210", "DB5002", "200", "RAVI KUMAR", "IMPS", "").execute().body().string();
        // The transfer reply is plain text; the regex keeps the digits after "Txn ID ". If nothing
        // matches, replaceAll returns the whole reply unchanged and the later row lookup fails.
        String transferId = transfer.replaceAll(".*Txn ID (\\d+).*", "$1");

        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // setup() takes the activity through create, start and resume, but the first tab fills
        // only after its request answers, so this waits for the recharged number.
        assertTrue(waitFor(() -> rows(a, OrderHistory.class).contains("9876543210")));
        View rechargeRow = row(list(a, OrderHistory.class), "Trans ID : " + id);
        String shown = textOf(rechargeRow);
        // Operator code "AT" is expected to show as Airtel, and the amount with two decimals after
        // the rupee sign.
        assertTrue(shown, shown.contains("Airtel") && shown.contains("₹ 150.00") && shown.contains("Success"));
        assertTrue(waitFor(() -> rows(a, PassbookReportFragment.class).contains("Debit")));
        String passbook = rows(a, PassbookReportFragment.class);
        // Worked balances: opening 5000.00, minus the 150 recharge gives closing 4850.00, minus
        // the 200 transfer gives 4650.00.
        assertTrue(passbook, passbook.contains("Airtel 9876543210") && passbook.contains("OP 5000.00")
                && passbook.contains("CL 4850.00") && passbook.contains("CL 4650.00"));

        rechargeRow.findViewById(R.id.DisputeTextView).performClick();
        String dialog = waitForDialogWith("Ticket");
        assertTrue(dialog, dialog.contains("(dispute) raised for transaction " + id));
        // The transfer is also listed in OrderHistory, and its row is the one whose TxtCheck is
        // clicked to ask for its status.
        row(list(a, OrderHistory.class), "Trans ID : " + transferId).findViewById(R.id.TxtCheck).performClick();
        dialog = waitForDialogWith("Transaction " + transferId + ": Success");
        assertTrue(dialog, dialog.contains("IMPS transfer of Rs 200.00 to RAVI KUMAR"));

        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayout);
        // Tab index 2 shows WalletReportFragment and index 3 the search by id; selecting a tab is
        // what lets its fragment load.
        tabs.getTabAt(2).select();
        assertTrue(waitFor(() -> rows(a, WalletReportFragment.class).contains("Initial Balance Deposit")));
        assertTrue(rows(a, WalletReportFragment.class).contains("₹ 5000.00"));

        tabs.getTabAt(3).select();
        assertTrue(waitFor(() -> list(a, SearchTransactionHistoryByIdFragment.class) != null));
        // The search field and button are reached through the list's parent view, so they must sit
        // beside the RecyclerView in that fragment's layout.
        View search = ((View) list(a, SearchTransactionHistoryByIdFragment.class).getParent());
        ((EditText) search.findViewById(R.id.edSearch)).setText(id);
        search.findViewById(R.id.btnSearch).performClick();
        assertTrue(waitFor(() -> rows(a, SearchTransactionHistoryByIdFragment.class).contains("Trans ID : " + id)));
    }

    @Test
    public void serverDatesAreShownInTheRowFormats() {
        // Worked example: "2024-03-05T14:07:09" gives day "05", month and year "Mar 2024", and the
        // 12-hour time "02:07 PM", since 14:07 is past noon.
        assertEquals("05", ConvertData.getDate("2024-03-05T14:07:09"));
        assertEquals("Mar 2024", ConvertData.getYearandMonth("2024-03-05T14:07:09"));
        assertEquals("02:07 PM", ConvertData.getTime("2024-03-05T14:07:09"));
        assertEquals("05 Mar 2024, 02:07 PM", ConvertData.changeDateFormat("2024-03-05T14:07:09"));
        // A value that is not a date is expected back unchanged.
        assertEquals("yesterday", ConvertData.getDate("yesterday"));
    }

    /**
     * The TypeToken carries the generic list type that Gson needs; the single-quoted JSON in the
     * tests parses because Gson.fromJson reads leniently.
     */
    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * Creates a holder with a bare FrameLayout as parent and view type 0, then binds the given
     * position; no RecyclerView or layout pass is involved.
     */
    private static View bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The colour of a row's status text and the resource of its status icon. */
    private String status(View row, int textId, int iconId) {
        // Colour as Integer.toHexString prints it, e.g. "ffc62828" for opaque red; with iconId 0
        // only that is returned, otherwise the icon's resource entry name is appended, e.g.
        // "ffc62828 fail_icon_light".
        TextView text = (TextView) row.findViewById(textId);
        String colour = Integer.toHexString(text.getCurrentTextColor());
        if (iconId == 0) {
            return colour;
        }
        ImageView icon = (ImageView) row.findViewById(iconId);
        return colour + " " + context.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsColourTheirStatusAndPickTheirIcon() {
        // Opaque ARGB colours in the lowercase hex form that status() produces.
        String orange = "ffff8800", red = "ffc62828", green = "ff2e7d32";
        List<RechargeHistory> recharges = parse("[{'Status':'Pending','Operator':'Jio'},{'Status':'Failure','Operator':'Jio'},"
                + "{'Status':'Success','Operator':'Jio'},{'Status':'Reversal','Operator':'DMR-2'}]", new TypeToken<List<RechargeHistory>>() {
        });
        TransactionHistoryRecyclerAdapter transactions = new TransactionHistoryRecyclerAdapter(context, recharges, null);
        // Expected per status: Pending orange with the fail icon, Failure red with the fail icon,
        // Success green with the success icon, and a DMR-2 Reversal red but with the success icon.
        String[] expected = {orange + " fail_icon_light", red + " fail_icon_light", green + " success_icon", red + " success_icon"};
        for (int i = 0; i < expected.length; i++) {
            View row = bind(transactions, i);
            assertEquals(expected[i], status(row, R.id.statusTextVIew, R.id.status_imageView));
            // Only DMR-2 rows offer the status check.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.TxtCheck).getVisibility());
        }

        List<BillingData> ledger = parse("[{'Amount':'1','CrDrType':'Credit'},{'Amount':'1','CrDrType':'Initial Balance Deposit'},"
                + "{'Amount':'1','CrDrType':'Payment Request Deposit'},{'Amount':'1','CrDrType':'Debit'}]", new TypeToken<List<BillingData>>() {
        });
        LedgerHistoryRecyclerAdapter passbook = new LedgerHistoryRecyclerAdapter(context, ledger);
        // Passbook rows are coloured by CrDrType alone: Credit green, Initial Balance Deposit
        // ffef6c00, Payment Request Deposit red, Debit ff1565c0.
        String[] colours = {green, "ffef6c00", red, "ff1565c0"};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(colours[i], status(bind(passbook, i), R.id.txtStatus, 0));
        }

        List<PaymentRequestHistoryData> requests = parse("[{'Status':'Pending','RPCode':'AG1/A'},{'Status':'Aprooved','RPCode':'AG2/B'},"
                + "{'Status':'Rejected','RPCode':'AG3/C'},{'Status':'Rejected','RPCode':'AG4'}]", new TypeToken<List<PaymentRequestHistoryData>>() {
        });
        PaymentAcceptHistoryRecyclerAdapter toMe = new PaymentAcceptHistoryRecyclerAdapter(context, requests, null);
        // Only the first three requests are checked here; the fourth, whose RPCode has no "/"
        // part, is kept for the recycling check below.
        String[] accept = {orange + " fail_icon_light", green + " success_icon", red + " fail_icon_light"};
        for (int i = 0; i < accept.length; i++) {
            View row = bind(toMe, i);
            assertEquals(accept[i], status(row, R.id.statusTextVIew, R.id.status_imageView));
            // Only a pending request can be approved or rejected.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.DisputeTextView).getVisibility());
        }
        // A recycled row keeps no owner name of the request it showed before.
        PaymentAcceptHistoryRecyclerAdapter.ViewHolder recycled = toMe.onCreateViewHolder(new FrameLayout(context), 0);
        // The holder is first bound to a request whose RPCode has a part after "/", then rebound
        // to one without it; the owner name must be cleared, not left from the first bind.
        toMe.onBindViewHolder(recycled, 0);
        toMe.onBindViewHolder(recycled, 3);
        assertEquals("", ((TextView) recycled.itemView.findViewById(R.id.OwnerNameTextView)).getText().toString());

        // The status arrives wrapped in <b> tags, yet the row must still be treated as Pending:
        // orange with the fail icon.
        List<SattlementResponse> settlements = parse("[{'Status':'<b>Pending</b>'}]", new TypeToken<List<SattlementResponse>>() {
        });
        assertEquals(orange + " fail_icon_light", status(bind(new SattlementReportAdapter(context, settlements), 0),
                R.id.statusTextVIew, R.id.status_imageView));
    }
}
