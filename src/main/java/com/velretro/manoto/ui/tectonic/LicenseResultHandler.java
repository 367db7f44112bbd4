package com.velretro.manoto.ui.tectonic;

import h.a.b_2;

/**
 * Passes licence check results on to the callback and calls licenseChecker.a() after every
 * outcome.
 */
final class LicenseResultHandler implements com.google.android.vending.licensing.g_2 {
    final LicenseHelper.LicenseCallback callback;
    final com.google.android.vending.licensing.f_2 licenseChecker;

    LicenseResultHandler(LicenseHelper.LicenseCallback callback, com.google.android.vending.licensing.f_2 licenseChecker) {
        this.callback = callback;
        this.licenseChecker = licenseChecker;
    }

    @Override
    public void a(int reason) {
        b_2.a("license-allow(%s)", LicenseHelper.describeLicenseResponse(reason));
        callback.onSuccess();
        licenseChecker.a();
    }

    @Override
    public void c(int reason) {
        b_2.e("license-NOT ALLOWED(%s)", LicenseHelper.describeLicenseResponse(reason));
        // 291: the check could not complete because of a connectivity problem
        if (reason == 291) {
            // retry when connection becomes available...
            b_2.e("license check failed because of connectivity issue. Will recheck when restored...");
            licenseChecker.a();
        } else {
            // some other error
            callback.onFailure();
            licenseChecker.a();
        }
    }

    @Override
    public void b(int errorCode) {
        b_2.e("license-applicationError(%s)", LicenseHelper.describeError(errorCode));
        // Application errors are reported to the callback as a failure.
        callback.onFailure();
        licenseChecker.a();
    }
}
