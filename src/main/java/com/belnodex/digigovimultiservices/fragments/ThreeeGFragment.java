package com.belnodex.digigovimultiservices.fragments;

/**
 * The "3G" plan tab.
 */
public class ThreeeGFragment extends PlanTabFragment {

    @Override
    protected String planType() {
        return "3G";
    }
}
