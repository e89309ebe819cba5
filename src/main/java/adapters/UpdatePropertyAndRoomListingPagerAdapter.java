/*
 * Pager adapter for two tabs: the property detail editor at position 0 and room listing at
 * position 1. The tab count comes from the caller, and any position beyond 1 gets null.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fragments.EditPropertyDetailFragment;
import fragments.RoomListingAndAddRoomFragment;

public class UpdatePropertyAndRoomListingPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public UpdatePropertyAndRoomListingPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new EditPropertyDetailFragment();
            case 1:
                return new RoomListingAndAddRoomFragment();
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        // Must not exceed 2, because getItem only builds fragments for positions 0 and 1.
        return mNumOfTabs;
    }
}
