/*
 * Hosts the app's main pages behind a navigation drawer. Each drawer item either swaps a fragment
 * into content_frame or, for Bids and Bookings, fills a TabLayout and ViewPager shown in place of
 * content_frame. showTabs keeps the two areas in opposite visibility and removes the fragment from
 * content_frame while tabs are shown. The toolbar's text view shows the title of the last selected
 * item.
 */
package com.garvador.one.merchant;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import fragments.HomeFragment;
import fragments.QuickStopFragment;
import fragments.BankDetailsFragment;
import fragments.EarningFragment;
import fragments.MyListingAndAdddPropertyFragment;
import fragments.NotificationFragment;
import fragments.ProfileFragment;

import adapters.AcceptedAndDeclineBidPagerAdapter;
import adapters.OngoingCompletedCanceledPagerAdapter;

/**
 * The hub the app returns to: a Toolbar as the action bar, for the pages' menus, and a drawer whose
 * items open the app's pages.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    TextView titleName;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title lives in the toolbar's own text view. The action bar title is blanked below so
        // the title is not shown twice.
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // These two listeners keep tabs and pager in step both ways: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // The first menu item is opened only on a fresh start. After recreation the fragment
        // manager restores the fragment that was shown, so opening the first item again would
        // replace it.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // page stays null for the two tab items, which showTabs handles itself, and for any
        // unknown id. In those cases only the title changes and the drawer closes.
        Fragment page = null;
        switch (item.getItemId()) {
            case R.id.nav_home:
                page = new HomeFragment();
                break;
            case R.id.nav_quick_stop:
                page = new QuickStopFragment();
                break;
            case R.id.nav_earning:
                page = new EarningFragment();
                break;
            case R.id.nav_my_listing:
                page = new MyListingAndAdddPropertyFragment();
                break;
            case R.id.nav_notification:
                page = new NotificationFragment();
                break;
            case R.id.nav_profile:
                page = new ProfileFragment();
                break;
            case R.id.nav_bank_details:
                page = new BankDetailsFragment();
                break;
            case R.id.nav_bids:
                // The count given to each pager adapter equals the number of tab titles passed
                // with it: 2 for bids, 3 for bookings.
                showTabs(new AcceptedAndDeclineBidPagerAdapter(getSupportFragmentManager(), 2), "Accepted", "Declined");
                break;
            case R.id.nav_bookings:
                showTabs(new OngoingCompletedCanceledPagerAdapter(getSupportFragmentManager(), 3), "Ongoing", "Completed", "Cancelled");
                break;
        }
        titleName.setText(item.getTitle());
        if (page != null) {
            // Called with no adapter and no titles, this clears the tabs, hides tabs and pager,
            // and shows content_frame again before the new fragment goes in.
            showTabs(null);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commit();
        }
        drawer.closeDrawers();
        // Returning true shows the item as selected in the drawer.
        return true;
    }

    /**
     * The Bids and Bookings pages: their pager adapter's tabs shown in place of content_frame; a
     * null adapter hides the tabs again for the other pages.
     */
    private void showTabs(PagerAdapter adapter, String... titles) {
        viewPager.setAdapter(adapter);
        tabLayout.removeAllTabs();
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        int tabsVisibility = adapter == null ? View.GONE : View.VISIBLE;
        tabLayout.setVisibility(tabsVisibility);
        viewPager.setVisibility(tabsVisibility);
        // content_frame always takes the opposite visibility to the tab area, so only one of them
        // is on screen.
        findViewById(R.id.content_frame).setVisibility(adapter == null ? View.VISIBLE : View.GONE);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // While tabs are shown, the fragment left in content_frame is removed so it does not stay
        // attached behind the hidden frame.
        if (adapter != null && shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
        }
    }
}
