package com.belnodex.digigovimultiservices.fragments;

/**
 * The "Topup" plan tab.
 */
public class TopupFragment extends PlanTabFragment {

    @Override
    protected String planType() {
        return "Topup";
    }
}
