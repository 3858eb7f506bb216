package com.quarorio.bollytone;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Two fixed pages, ringtones first and notifications second.
 */
public class TonePagerAdapter extends FragmentPagerAdapter {
    public TonePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions must stay in step with getPageTitle() and with the count of 2 returned by getCount(). Adding a
        // page means changing all three.
        if( position == 0) {
            return new RingtoneListFragment();
        } else if( position == 1 ) {

            return new NotificationListFragment();

        } else {
            // Positions other than 0 and 1 return null.
            return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if( position == 0) {
            return "Ringtone";
        } else if( position == 1 ) {

            return "Notification";

        } else {
            return null;
        }
    }
}
