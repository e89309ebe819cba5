/*
 * Puts a "My Listing" toolbar with a back arrow that only finishes the activity above a two-tab
 * pager. The tab titles are added first, so getTabCount gives the
 * UpdatePropertyAndRoomListingPagerAdapter a count of 2 when it is built. Two listeners then tie
 * swipes to the tab indicator and tab taps to the pager.
 */
package com.garvador.one.merchant;

import adapters.UpdatePropertyAndRoomListingPagerAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * One property of My Listing in two tabs: its details and its rooms. The property is the one
 * selected in the stored PropertyListArray; the toolbar is the action bar for the tabs' menus.
 */
public class UpdatePropertAndRoomListingPager extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_property_and_room_listing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.txt)).setText("My Listing");
        setSupportActionBar(toolbar);
        // The action bar's own title is blanked so only the txt view's "My Listing" is shown.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Property Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Rooms"));
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the two tabs added above, so the tabs must exist before the
        // adapter is built.
        viewPager.setAdapter(new UpdatePropertyAndRoomListingPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Paired with the next line, this keeps both directions in step: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
