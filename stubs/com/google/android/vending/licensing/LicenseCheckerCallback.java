// Stand-in for the Play Licensing library's (LVL) LicenseCheckerCallback: how LicenseChecker
// reports the outcome of a check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
