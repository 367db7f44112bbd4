/*
 * Out-of-date-app error that records the running and required version codes and an upgrade link.
 * With current 12 and minimum 15, its message reads Version is out of date: 12. Requires v15.
 * (-1003).
 */
package com.sybenor.android.sdk;

public class TectonicMinimumVersionException extends TectonicException {

    private int currentVersionCode;
    private int minimumVersionCode;
    private String upgradeUrl;

    public TectonicMinimumVersionException(int currentVersionCode, int minimumVersionCode, String url) {
        super("Version is out of date: "+ currentVersionCode + ". Requires v"+minimumVersionCode+".",
                APPLICATION_OUT_OF_DATE);
        this.currentVersionCode = currentVersionCode;
        this.minimumVersionCode = minimumVersionCode;
        this.upgradeUrl = url;
    }

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public int getMinimumVersionCode() {
        return minimumVersionCode;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

}
