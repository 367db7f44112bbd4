// Stand-in for Firebase's FirebaseInstanceId: hands out the instance token that
// FirebaseInstanceIdService makes (null until one is made).
package com.google.firebase.iid;

import java.security.SecureRandom;

import android.util.Base64;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** Makes a new random token, replacing the old one. */
    void refreshToken() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
