// Stand-in for the Play Licensing library's (LVL) LicenseChecker, with the licence server replaced
// by a stand-in that always refuses: every check ends in dontAllow(Policy.NOT_LICENSED), delivered
// on the checker's own background thread as the real checker does. The refusal carries no signed
// licence data, so the LicenseDataListener is never called.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class LicenseChecker {

    /** Receives the signed licence data and its signature from a licence response. */
    public interface LicenseDataListener {
        void onLicenseData(String data);

        void onLicenseSignature(String signature);
    }

    private LicenseDataListener licenseDataListener;
    private HandlerThread thread;

    /**
     * Ignores its arguments; the real checker throws IllegalArgumentException on a public key it
     * cannot decode.
     */
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void setLicenseDataListener(LicenseDataListener listener) {
        licenseDataListener = listener;
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        if (thread == null) {
            thread = new HandlerThread("background thread");
            thread.start();
        }
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }

    /** Ends the background thread once the pending answers are delivered. */
    public synchronized void onDestroy() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }
}
