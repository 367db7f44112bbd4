package com.velretro.manoto.ui.tectonic;

import timber.log.Timber;

/**
 * Passes licence check results on to the callback and calls licenseChecker.onDestroy() after every
 * outcome.
 */
final class LicenseResultHandler implements com.google.android.vending.licensing.LicenseCheckerCallback {
    final LicenseChecker.LicenseCallback callback;
    final com.google.android.vending.licensing.LicenseChecker licenseChecker;

    LicenseResultHandler(LicenseChecker.LicenseCallback callback, com.google.android.vending.licensing.LicenseChecker licenseChecker) {
        this.callback = callback;
        this.licenseChecker = licenseChecker;
    }

    @Override
    public void allow(int reason) {
        Timber.d("license-allow(%s)", LicenseChecker.describeLicenseResponse(reason));
        callback.onSuccess();
        licenseChecker.onDestroy();
    }

    @Override
    public void dontAllow(int reason) {
        Timber.w("license-NOT ALLOWED(%s)", LicenseChecker.describeLicenseResponse(reason));
        // 291: the check could not complete because of a connectivity problem
        if (reason == 291) {
            // retry when connection becomes available...
            Timber.w("license check failed because of connectivity issue. Will recheck when restored...");
            licenseChecker.onDestroy();
        } else {
            // some other error
            callback.onFailure();
            licenseChecker.onDestroy();
        }
    }

    @Override
    public void applicationError(int errorCode) {
        Timber.w("license-applicationError(%s)", LicenseChecker.describeError(errorCode));
        // Application errors are reported to the callback as a failure.
        callback.onFailure();
        licenseChecker.onDestroy();
    }
}
