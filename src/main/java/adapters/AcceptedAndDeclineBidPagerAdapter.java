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
                AcceptedBidsFregment tab1 = new AcceptedBidsFregment();
                return tab1;
            case 1:
                DeclineBidsFregment tab6 = new DeclineBidsFregment();
                return tab6;


        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
