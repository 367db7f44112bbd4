// Stand-in for the Play Licensing library's (LVL) AESObfuscator. With no licence state kept (see
// ServerManagedPolicy) there is nothing to obfuscate.
package com.google.android.vending.licensing;

public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
