package com.belnodex.digigovimultiservices.fragments;

/**
 * The "Full Talktime" plan tab.
 */
public class FullTalkTimeFragment extends PlanTabFragment {

    @Override
    protected String planType() {
        return "Full Talktime";
    }
}
