package com.belnodex.digigovimultiservices.fragments;

/**
 * The "2G" plan tab.
 */
public class TwoGFragment extends PlanTabFragment {

    @Override
    protected String planType() {
        return "2G";
    }
}
