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
                OngoingBookingFregment tab1 = new OngoingBookingFregment();
                return tab1;
            case 1:
                CompletedBookingFregment tab6 = new CompletedBookingFregment();
                return tab6;
            case 2:
                CancelledBookingFregment tab5 = new CancelledBookingFregment();
                return tab5;


        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
