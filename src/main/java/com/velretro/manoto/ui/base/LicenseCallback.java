/*
 * Relays a license check result. Each outcome is logged, then stored on the application as a flag,
 * then passed to the activity's helper as the download source: true on success, false on failure.
 */
package com.velretro.manoto.ui.base;

import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.ui.tectonic.LicenseChecker;

import timber.log.Timber;

class LicenseCallback implements LicenseChecker.LicenseCallback {
    final BaseActivity activity;
    final ManotoApplication application;

    LicenseCallback(BaseActivity activity, ManotoApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void onFailure() {
        Timber.w("LicenseManager: Verified from play: false");
        application.setFlag(false);
        activity.lanternHelper.logDownloadSource(false);
    }

    @Override
    public void onSuccess() {
        Timber.i("LicenseManager: Verified from play: true");
        application.setFlag(true);
        activity.lanternHelper.logDownloadSource(true);
    }
}
