package com.belnodex.digigovimultiservices.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.adapter.HistoryAdapter;

/**
 * History: the recharge report, the passbook, the wallet report and the search by transaction
 * id, one tab each.
 */
public class HistoryActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.history_activity, frameLayout);
        getSupportActionBar().setTitle("History");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        for (String title : new String[]{"Recharge", "Passbook", "Wallet", "Search"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new HistoryAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
