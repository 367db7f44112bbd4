package com.velretro.manoto.data;

/**
 * Build-wide switches.
 */
public class ApiConstants {

    /** Shared-element transitions between screens. */
    public static final boolean debugEnabled = false;

    /** Voting auth comes from the Play licence check; it is never bypassed. */
    public static final boolean sdkEnabled = true;

    /** Salt for the obfuscator of the cached licence response; not a key. */
    public static final byte[] licenseKey = new byte[20];
}
