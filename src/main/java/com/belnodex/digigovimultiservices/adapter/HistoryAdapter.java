/*
 * Supplies the history tabs of a ViewPager, creating a new fragment each time getItem is called.
 * Position 0 is the order history, 1 the passbook report and 2 the wallet report; any other
 * position gives the search-by-id screen. The tab count comes from the caller, so a count of 5
 * shows the search screen twice.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnodex.digigovimultiservices.fragments.OrderHistory;
import com.belnodex.digigovimultiservices.fragments.PassbookReportFragment;
import com.belnodex.digigovimultiservices.fragments.SearchTransactionHistoryByIdFragment;
import com.belnodex.digigovimultiservices.fragments.WalletReportFragment;

public class HistoryAdapter extends FragmentStatePagerAdapter {
    Integer numberOfTabs;

    public HistoryAdapter(FragmentManager fragmentManager, int NumberOfTabs) {
        super(fragmentManager);
        this.numberOfTabs = NumberOfTabs;
    }


    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new OrderHistory();
        } else if (position == 1) {
            return new PassbookReportFragment();
        } else if (position == 2) {
            return new WalletReportFragment();
        }else
            return new SearchTransactionHistoryByIdFragment();
    }


    @Override
    public int getCount() {
        return numberOfTabs;
    }
}
