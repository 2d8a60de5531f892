package com.belnodex.digigovimultiservices.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.adapter.ViewPagerPlansAdapter;

/**
 * The plan browser MobileFragment opens for its operator ("operator", the code) and circle
 * ("circle", the id): one tab per plan type. A picked plan's amount is the result ("amount").
 */
public class BrowsePlansActivity extends AppCompatActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_plans);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        String[] tabs = {"Topup", "Full Talktime", "3G/4G", "2G", "Roaming", "Special"};
        for (String tab : tabs) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tab));
        }
        Bundle bundle = new Bundle();
        bundle.putString("operator", getIntent().getStringExtra("operator"));
        bundle.putString("circle", getIntent().getStringExtra("circle"));
        mViewPager.setAdapter(new ViewPagerPlansAdapter(getSupportFragmentManager(), mTabLayout.getTabCount(), bundle));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }
}
