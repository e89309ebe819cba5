package com.garvador.one.merchant;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import fragments.HomeFragment;
import fragments.QuickStopFragment;
import fragments.BankDetailsFragment;
import fragments.EarningFragment;
import fragments.MyListingAndAdddPropertyFragment;
import fragments.NotificationFragment;
import fragments.ProfileFragment;

/**
 * The hub the app returns to: a Toolbar as the action bar, for the pages' menus, and a drawer whose
 * items open the app's pages.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.txt);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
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
        }
        titleName.setText(item.getTitle());
        if (page != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commit();
        }
        drawer.closeDrawers();
        return true;
    }
}
