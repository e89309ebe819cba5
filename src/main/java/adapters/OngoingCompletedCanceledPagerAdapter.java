/*
 * Supplies three tab pages for a ViewPager: ongoing bookings at position 0, completed at 1 and
 * cancelled at 2, each a new fragment on every getItem call. getCount returns the tab count given
 * to the constructor, so with a count above three, getItem returns null for the extra positions.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fragments.CancelledBookingFregment;
import fragments.CompletedBookingFregment;
import fragments.OngoingBookingFregment;

public class OngoingCompletedCanceledPagerAdapter  extends FragmentStatePagerAdapter {

        int mNumOfTabs;

    public OngoingCompletedCanceledPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new OngoingBookingFregment();
            case 1:
                return new CompletedBookingFregment();
            case 2:
                return new CancelledBookingFregment();


        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
