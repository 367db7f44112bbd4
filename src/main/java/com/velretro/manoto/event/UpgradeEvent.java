/*
 * Carries the result of a version check: whether the upgrade is mandatory, the two places the new
 * build can be fetched from, and the latest version number.
 */
package com.velretro.manoto.event;

/**
 * Sticky: a newer app version exists; mandatory when this version is below the minimum.
 */
public class UpgradeEvent {
    private final boolean mandatory;
    private final String playStoreUrl;
    private final String apkUrl;
    private final int latestVersion;

    public UpgradeEvent(boolean mandatory, String playStoreUrl, String apkUrl, int latestVersion) {
        this.mandatory = mandatory;
        this.playStoreUrl = playStoreUrl;
        this.apkUrl = apkUrl;
        this.latestVersion = latestVersion;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    @Override
    public String toString() {
        // Only the flag and the version are printed; the two URLs are left out of the text.
        return "UpgradeEvent{mandatory=" + mandatory + ", latestVersion=" + latestVersion + '}';
    }
}
