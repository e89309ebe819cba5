/*
 * Builds a toolbar titled with the property name from the intent and a back arrow that finishes
 * the activity. Below it sits a two-tab pager. The tab titles are added before the pager adapter
 * is created, so getTabCount gives it a page count of 2. Two listeners then keep swipes and tab
 * taps in step.
 */
package com.garvador.one.merchant;

import adapters.BidPagerAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * The new bids and the upcoming bookings of one property, in BidPagerAdapter's two tabs. It is
 * started with the extras "hotelId" and "hotelName", which the tabs read from its intent.
 */
public class NewAndUpcommingBidPager extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_and_upcomming_bid_pager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.txt)).setText(getIntent().getStringExtra("hotelName"));
        setSupportActionBar(toolbar);
        // The action bar title is blanked so only the toolbar's txt view shows the property name.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("New Bids"));
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming Bookings"));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The page count is read from the tabs already added, two here, so the tabs must be added
        // before this line.
        pager.setAdapter(new BidPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
