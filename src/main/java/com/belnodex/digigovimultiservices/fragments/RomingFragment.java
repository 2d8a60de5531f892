/*
 * Only supplies the plan type PlanTabFragment filters the fetched plans by.
 */
package com.belnodex.digigovimultiservices.fragments;

/**
 * The "Roaming" plan tab.
 */
public class RomingFragment extends PlanTabFragment {

    @Override
    protected String planType() {
        // Must match a plan's RechargeType as the server sends it.
        return "Roaming";
    }
}
