/*
 * When Firebase refreshes the instance ID token, reads the current token from FirebaseInstanceId,
 * logs it at debug level and passes it to saveToken.
 */
package com.velretro.manoto.data.local.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

public class PushInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Timber.d("Refreshed token: %s", refreshedToken);

        saveToken(refreshedToken);
    }

    /* The token is not persisted yet. */
    private void saveToken(String refreshedToken) {

    }

}
