/*
 * A subclass only names a plan type. This class fetches every plan for the "operator" and "circle"
 * arguments, keeps those of that type through ListViewDataFilter and shows them as text rows. The
 * rows are built in the same order as the plans field, so a tapped position indexes straight into
 * it. Both arguments are read in onCreateView, so they must be set before the view is created. The
 * hosting activity is finished with RESULT_OK, so it should have been started for a result.
 */
package com.belnodex.digigovimultiservices.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.pojo.plans.PlansDatum;
import com.belnodex.digigovimultiservices.pojo.plans.RechargePlans;
import com.belnodex.digigovimultiservices.utils.ListViewDataFilter;
import com.belnodex.digigovimultiservices.utils.RestCallback;
import com.belnodex.digigovimultiservices.utils.RestServiceRechargePlans;

import java.util.ArrayList;
import java.util.List;

/**
 * One plan tab of the plan browser: the plans of the "operator" and "circle" arguments whose type
 * is this tab's. Picking one returns its amount ("amount") to the screen that opened the browser.
 */
public abstract class PlanTabFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView mPlanList;
    private TextView mTxtPlansMessage;
    /**
     * Holds the plans in the same order as the list rows, so onItemClick can turn a row position
     * back into a plan.
     */
    private List<PlansDatum> plans = new ArrayList<>();

    /** The RechargeType of the plans this tab lists. */
    protected abstract String planType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.plans_list, container, false);
        mPlanList = (ListView) rootView.findViewById(R.id.planList);
        mTxtPlansMessage = (TextView) rootView.findViewById(R.id.txtPlansMessage);
        mPlanList.setOnItemClickListener(this);
        // This loading text is replaced by an error, by an empty note or by nothing once the
        // answer arrives.
        mTxtPlansMessage.setText("Loading plans...");
        // Each tab makes its own request for the same operator and circle, then filters by its own
        // type.
        new RestServiceRechargePlans().searchRechargePlans(getArguments().getString("operator"),
                getArguments().getString("circle"), new RestCallback<RechargePlans>() {
                    @Override
                    public void success(RechargePlans rechargePlans) {
                        // The answer can come after the tab has been detached; getString and
                        // getActivity in showPlans need an attached fragment.
                        if (isAdded()) {
                            showPlans(ListViewDataFilter.filterByRecharegePlans(rechargePlans.getPlansData(), planType()));
                        }
                    }

                    @Override
                    public void failure(String message) {
                        if (isAdded()) {
                            mTxtPlansMessage.setText(message);
                        }
                    }

                    @Override
                    public void invalid() {
                        if (isAdded()) {
                            mTxtPlansMessage.setText("No plans for this operator and circle");
                        }
                    }
                });
        return rootView;
    }

    /**
     * Replaces the whole list each time. A plan with amount 199 and validity "28 Days" gives the
     * R.string.Rs text, " 199   28 Days", then the description on a second line.
     */
    private void showPlans(List<PlansDatum> planList) {
        plans = planList;
        List<String> rows = new ArrayList<>();
        for (PlansDatum plan : plans) {
            rows.add(getString(R.string.Rs) + " " + plan.getAmount() + "   " + plan.getValidity() + "\n" + plan.getDescription());
        }
        mPlanList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // With no plans the note "No plans" is shown; otherwise the note is cleared and hidden so
        // the list fills the space.
        mTxtPlansMessage.setText(plans.isEmpty() ? "No plans" : "");
        mTxtPlansMessage.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The position is valid for plans because the rows were built from it in order. The opener
        // reads the amount from the "amount" extra.
        data.putExtra("amount", plans.get(position).getAmount());
        getActivity().setResult(Activity.RESULT_OK, data);
        // Finishing the activity closes the whole plan browser, not only this tab.
        getActivity().finish();
    }
}
