/*
 * Supplies the two tab pages of a ViewPager: new bid requests at position 0 and upcoming bookings
 * at position 1, each created fresh by getItem. getCount returns the tab count passed to the
 * constructor, and positions beyond 1 get null.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fragments.NewBidRequestFregment;
import fragments.UpcommingBookingFregment;

public class BidPagerAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;

    public BidPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new NewBidRequestFregment();
            case 1:
                return new UpcommingBookingFregment();


        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
