/*
 * Supplies the two tab pages of a ViewPager: accepted bids at position 0 and declined bids at
 * position 1, with a new fragment created on every getItem call. getCount returns the count passed
 * to the constructor, and getItem returns null for any other position.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fragments.AcceptedBidsFregment;
import fragments.DeclineBidsFregment;

public class AcceptedAndDeclineBidPagerAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;

    public AcceptedAndDeclineBidPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new AcceptedBidsFregment();
            case 1:
                return new DeclineBidsFregment();


        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
