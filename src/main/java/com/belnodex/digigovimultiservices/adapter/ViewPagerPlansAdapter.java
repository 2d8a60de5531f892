/*
 * Supplies the pages of a plan-browsing ViewPager, mapping each position 0 to 5 to one fixed
 * fragment class. Every fragment it creates receives the same Bundle as its arguments. The page
 * count comes from the caller. FragmentStatePagerAdapter creates pages on demand and can destroy
 * off-screen ones while keeping their saved state.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnodex.digigovimultiservices.fragments.FullTalkTimeFragment;
import com.belnodex.digigovimultiservices.fragments.RomingFragment;
import com.belnodex.digigovimultiservices.fragments.SpecialFragment;
import com.belnodex.digigovimultiservices.fragments.ThreeeGFragment;
import com.belnodex.digigovimultiservices.fragments.TopupFragment;
import com.belnodex.digigovimultiservices.fragments.TwoGFragment;

public class ViewPagerPlansAdapter extends FragmentStatePagerAdapter {
    /**
     * Reported as the page count. Only positions 0 to 5 have a fragment, so with a count above 6
     * getItem returns null for the later positions.
     */
    int mNumOfTabs;
    /**
     * One shared instance attached to every created fragment, so all pages read the same argument
     * keys and values.
     */
    Bundle bundle;

    public ViewPagerPlansAdapter(FragmentManager fm, int NumOfTabs, Bundle bundle) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {


        // Each call builds a new fragment. The pager decides when to ask for one again, for
        // example after a page has been destroyed.
        switch (position) {


            case 0:
                TopupFragment topupFragment = new TopupFragment();
                topupFragment.setArguments(bundle);
                return topupFragment;

            case 1:
                FullTalkTimeFragment fullTalkTimeFragment = new FullTalkTimeFragment();
                fullTalkTimeFragment.setArguments(bundle);
                return fullTalkTimeFragment;

            case 2:
                ThreeeGFragment threeeGFragment = new ThreeeGFragment();
                threeeGFragment.setArguments(bundle);
                return threeeGFragment;
            case 3:
                TwoGFragment twoGFragment = new TwoGFragment();
                twoGFragment.setArguments(bundle);
                return twoGFragment;

            case 4:
                RomingFragment romingFragment = new RomingFragment();
                romingFragment.setArguments(bundle);
                return romingFragment;

            case 5:
                SpecialFragment specialFragment = new SpecialFragment();
                specialFragment.setArguments(bundle);
                return specialFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
