package com.velretro.manoto.ui.myprogrammes;

import android.support.v4.view.ViewPager;

import timber.log.Timber;

/**
 * Each page selection posts a task that the pager runs 1000 ms later. If another page is current
 * by then, it logs only an error. Otherwise it logs the download count for position 1 or the alarm
 * count for position 0 through the activity's lanternHelper.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MyProgrammesActivity activity;

    PageChangeListener(MyProgrammesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        // Report the tab only if it is still the current one after the delay
        activity.viewPager.postDelayed(() -> {
            if (activity.viewPager.getCurrentItem() != position) {
                Timber.e("They've changed already!");
            } else {
                // The tab's fragment field stays null until the pager adapter creates that
                // fragment, and no count is logged in that case.
                if (position == 1 && activity.pagerAdapter.downloadsFragment != null) {
                    activity.lanternHelper.logViewDownloadsTab(activity.pagerAdapter.downloadsFragment.getDownloadCount());
                }
                if (position == 0 && activity.pagerAdapter.alarmsFragment != null) {
                    activity.lanternHelper.logAlarmViewTab(activity.pagerAdapter.alarmsFragment.getAlarmCount());
                }
            }
        }, 1000);
    }
}
