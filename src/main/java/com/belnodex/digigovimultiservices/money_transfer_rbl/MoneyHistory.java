/*
 * Shows the transaction list handed over by the dashboard in the "value" extra, in a RecyclerView
 * with dividers. The activity subscribes to the default EventBus from onStart to onStop. A
 * MoneyHistoryReiniateClick event opens OTPRefundDialogFragment, with that transaction's codes,
 * type, amount and reference numbers as arguments. The fragment reports success through
 * OnOTPSUCCESSListener, and this activity shows the result in a message dialog.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.adapters.RBLMoneyHistoryRecyclerAdapter;
import com.belnodex.digigovimultiservices.money_transfer_rbl.dialog_fragment.OTPRefundDialogFragment;
import com.belnodex.digigovimultiservices.money_transfer_rbl.events.MoneyHistoryReiniateClick;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.money_history.MoneyList;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoneyHistory  extends AppCompatActivity implements OTPRefundDialogFragment.OnOTPSUCCESSListener  {


    private ProgressBar mRegistrationProgressBar;
    private RecyclerView mMy_recycler_view;
    private TextView mEmpty_view;
    RBLMoneyHistoryRecyclerAdapter sPaisaMoneyHistoryRecyclerAdapter;
    Context mContext;
    private List<MoneyList> transDetails = new ArrayList<>();
    PrefUtils prefs;
    private LinearLayoutManager mLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_history_spaisa);
        bindViews();

    }

    private void bindViews() {
        // The adapter receives the application context, not the activity; the activity is passed
        // to it separately as the third argument.
        mContext=getApplicationContext();
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        mToolbar.setTitle("History");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRegistrationProgressBar = (ProgressBar) findViewById(R.id.registrationProgressBar);
        mMy_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        mEmpty_view = (TextView) findViewById(R.id.empty_view);
        mLayoutManager = new LinearLayoutManager(this);
        // Hidden at once because the data arrives complete in the Intent and nothing is loaded
        // here.
        mRegistrationProgressBar.setVisibility(View.GONE);
        mMy_recycler_view.setLayoutManager(mLayoutManager);
        mMy_recycler_view.addItemDecoration(new SimpleDividerItemDecoration(this));
        // Unchecked cast of the extra. The launching Intent must carry extras, and "value" must
        // hold a List of MoneyList.
        transDetails = (List<MoneyList>) getIntent().getExtras().getSerializable("value");

        sPaisaMoneyHistoryRecyclerAdapter = new RBLMoneyHistoryRecyclerAdapter(mContext, transDetails, this);

        mMy_recycler_view.setAdapter(sPaisaMoneyHistoryRecyclerAdapter);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void registerEventBus() {
        EventBus bus = EventBus.getDefault();
        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!bus.isRegistered(this))
            bus.register(this);
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means events are delivered only while
        // the activity is started.
        registerEventBus();
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterEventBus();
        super.onStop();
    }

    /**
     * No threadMode is given, so EventBus runs this on whichever thread posted the event. Showing
     * the fragment needs that thread to be the main thread.
     */
    @Subscribe
    public void onEvent( MoneyHistoryReiniateClick moneyHistoryReiniateClick ) {
        FragmentManager fm = getSupportFragmentManager();
        OTPRefundDialogFragment otpRefundDialogFragment = new OTPRefundDialogFragment();

        // These six keys are what the dialog fragment receives. Renaming one here changes what the
        // fragment finds under that name.
        Bundle args = new Bundle();
        args.putString("remitterCode",moneyHistoryReiniateClick.getRemitterCode());
        args.putString("beneficiaryCode",moneyHistoryReiniateClick.getBeneficiaryCode());
        args.putString("remittanceType",moneyHistoryReiniateClick.getRemittanceType());
        args.putString("amount",moneyHistoryReiniateClick.getAmount());
        args.putString("ackNo",moneyHistoryReiniateClick.getAckNo());
        args.putString("tranRefNo",moneyHistoryReiniateClick.getTranRefNo());
        otpRefundDialogFragment.setArguments(args);
        otpRefundDialogFragment.show(fm, "otpRefundDialogFragment");
    }

    @Override
    public void OnOTPSUCCESSListener(String title, String message) {
        ApplicationConstant.DisplayMessageDialog(this, title,  message);

    }
}
