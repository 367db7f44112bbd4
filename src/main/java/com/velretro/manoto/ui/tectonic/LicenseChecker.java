/*
 * Turns licensing error and response codes into readable log text, and runs a license check whose
 * outcome reaches the caller through LicenseCallback. When ApiConstants.sdkEnabled is set,
 * checkLicense builds a ServerManagedPolicy and the licensing library's checker on a new thread.
 * It registers the preferences object as the license data listener and passes the result to a
 * LicenseResultHandler. Any exception thrown during that setup is turned into onFailure. Otherwise
 * it writes fixed license data and a fixed signature into the preferences and reports success at
 * once.
 */
package com.velretro.manoto.ui.tectonic;

import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.velretro.manoto.data.ApiConstants;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BaseActivity;

import timber.log.Timber;

public class LicenseChecker {

    /**
     * Maps a licensing error code to its name plus the number in brackets, e.g. 5 gives
     * "ERROR_INVALID_PUBLIC_KEY (5)"; any code outside 1 to 6 gives "Unknown", e.g. 0 gives
     * "Unknown (0)".
     */
    static String describeError(final int errorCode) {
        String errorString;
        switch (errorCode) {
            case 1: errorString = "ERROR_INVALID_PACKAGE_NAME"; break;
            case 2: errorString = "ERROR_NON_MATCHING_UID"; break;
            case 3: errorString = "ERROR_NOT_MARKET_MANAGED"; break;
            case 4: errorString = "ERROR_CHECK_IN_PROGRESS"; break;
            case 5: errorString = "ERROR_INVALID_PUBLIC_KEY"; break;
            case 6: errorString = "ERROR_MISSING_PERMISSION"; break;
            default: errorString = "Unknown"; break;
        }

        return errorString + " (" + errorCode + ")";
    }

    /**
     * Uses the same pattern for license responses: 256 gives "LICENSED (256)", and any code other
     * than the three listed gives "Unknown" followed by the number.
     */
    static String describeLicenseResponse(final int responseCode) {
        String responseString;
        switch (responseCode) {
            case 256: responseString = "LICENSED"; break;
            case 561: responseString = "NOT_LICENSED"; break;
            case 291: responseString = "RETRY"; break;
            default: responseString = "Unknown"; break;
        }

        return responseString + " (" + responseCode + ")";
    }

    /**
     * On the SDK path onFailure can be called from the worker thread started in checkLicense, so
     * implementations that touch views must switch to the main thread themselves.
     */
    public interface LicenseCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Setup the licensing library, and perform a license check.
     *
     */
    public static void checkLicense(final BaseActivity bc, final AppPreferences prefs, final LicenseCallback callback) {
        // With the SDK enabled, the check runs on its own thread, and the callback fires from
        // there or from LicenseResultHandler. With it disabled, the callback fires at once on the
        // caller's thread.
        if (ApiConstants.sdkEnabled) {
            Timber.i("Manoto: using play auth for tect");
            // checkLicense returns before any result is known, so callers must wait for the
            // callback rather than read the license state right after the call.
            new Thread(() -> {
                try {
                    // The device ID is passed into AESObfuscator with the license key and package name, so
                    // the policy is tied to this device.
                    final String deviceId = Settings.Secure.getString(bc.getContentResolver(), Settings.Secure.ANDROID_ID);
                    final ServerManagedPolicy pmStrategy = new ServerManagedPolicy(bc, new AESObfuscator(ApiConstants.licenseKey, bc.getPackageName(), deviceId));

                    // The third argument is the Base64 public key that the licensing library uses
                    // to verify signed server responses.
                    final com.google.android.vending.licensing.LicenseChecker checker = new com.google.android.vending.licensing.LicenseChecker(bc, pmStrategy, "MIIBIjANBgkqhkiG9w0FMHOZRHRGNG5LLDHLImYXCIXYdKuJFlDX2LZc9Ap47TciubhzFv6RlCWMirV60qL56NcGHfXGwsJwkklbdmY2EJxST2pr/7P6CULbgEp6r87kvAR7qk29kglKWG++xbipnmKjHKYJLHkFmOggHORuwJKTm2iHK3XgbFJ+xFvRlw1ml0bmeemCn0JjLU/8Se/Htt4If3JttecCEQ53gLdwXOgm3yR05LkiO8Hwa6y0A219Ux3RZe97eIXi5koG3eXjlaZ5y7bkgzQG++JAbS5wqsyXGqFi/aSwsAcS9C+V/4jb4hGCw/zKblvUHBZKioS8OVXEoaDIQ/lm3MNKjBw84tBZ1Y0782BSotNaJBGtgUmX8hBTBWXA");

                    // The checker delivers raw license data to prefs through this listener; the
                    // disabled branch below feeds prefs through the same onLicenseData and
                    // onLicenseSignature methods instead.
                    checker.setLicenseDataListener(prefs);

                    // The handler gets both the caller's callback and this particular checker
                    // instance.
                    final LicenseResultHandler licenseCheckerCallback = new LicenseResultHandler(callback, checker);

                    // Start checking for the user's current license.
                    Timber.d("checking license state...");
                    checker.checkAccess(licenseCheckerCallback);
                } catch (final Exception e) {
                    // The catch covers any exception from reading the device ID, building the
                    // policy or checker, or starting checkAccess, and reports it as a failure on
                    // this worker thread.
                    Timber.w(e, "LicenseCheck error: %s", e.getMessage());
                    callback.onFailure();
                }
            }).start();
        } else {
            Timber.i("Manoto: using test auth for tect");
            Timber.d("License check disabled");
            // Fixed data and signature go through the same listener methods the checker would use,
            // so code that later reads prefs finds stored license data on both paths.
            prefs.onLicenseData("MHwxNTMaCRW2Pkz1lWRhzT69GPpjhNM9Ex42IiSlsV4tkUu0rQEVzG7NXV72YTr0QiNwZ8OrwTJLK5HvNGPIFTSHAwtOuAj3OAtfUMI9UcemOEQ1DqUiMiGDTQgjJpUlTzDtSgW4DXB6HrX2UMq=");
            prefs.onLicenseSignature("fg8PexmjEAbdFp7ky7Uid9WO7hgSCJKYWPWYHeDYWanWgM0/5xID8+VJNF1SYK78QATO3VVlZaeqsmorZlfbYxU7qx1nIGpWpBOMJ/Ajre/5XDLQS2532c7jI/nomxlESdlAjdtByYQV36wzQ/zAzNHy6+OSOHAHblnt8EL5TMAsEpWRCUkiiLV/dsvcEqeVps5Es+OWhPvtXHc0jaOpxViBwEv5Cel5tV0sbMjwTX5mjCiOPZCZKrOxol2V5RGP0L5TYwHf+sQkQRhKW3Tr/TfNaRfF7SftNG5TKdFIDUyA658Hbe1S9Ok+vpv8MHWu6Ft765BScRRiDCpZ3NMfpU==");
            // Here onSuccess runs synchronously, before checkLicense returns.
            callback.onSuccess();
        }
    }
}
