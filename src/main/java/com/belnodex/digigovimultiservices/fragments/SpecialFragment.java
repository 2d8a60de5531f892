/*
 * Only supplies the plan type PlanTabFragment filters the fetched plans by.
 */
package com.belnodex.digigovimultiservices.fragments;

/**
 * The "Special" plan tab.
 */
public class SpecialFragment extends PlanTabFragment {

    @Override
    protected String planType() {
        // Must match a plan's RechargeType as the server sends it.
        return "Special";
    }
}
