/*
 * Supplies the Cast framework's configuration: the receiver application id, plus media options
 * under which both the media notification and the expanded controller open EpisodePlayerActivity.
 */
package com.velretro.manoto.util.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;

import timber.log.Timber;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    /**
     * Returning null adds no session providers beyond the Cast one.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        Timber.d("Called (cast) getAdditionalSessionProviders");
        return null;
    }

    /**
     * Each call builds new option objects. The notification's target activity and the expanded
     * controller activity are both set by class name.
     */
    @Override
    public CastOptions getCastOptions(Context context) {
        Timber.d("Called getCastOptions");

        NotificationOptions.Builder builder = new NotificationOptions.Builder();
        builder.setTargetActivityClassName(EpisodePlayerActivity.class.getName());
        NotificationOptions notificationOptions = builder.build();
        CastMediaOptions.Builder mediaBuilder = new CastMediaOptions.Builder();
        mediaBuilder.setNotificationOptions(notificationOptions);
        mediaBuilder.setExpandedControllerActivityClassName(EpisodePlayerActivity.class.getName());
        CastMediaOptions mediaOptions = mediaBuilder.build();

        CastOptions.Builder castBuilder = new CastOptions.Builder();
        // The receiver id string is passed exactly as given.
        castBuilder.setReceiverApplicationId("CC1AD845");
        castBuilder.setCastMediaOptions(mediaOptions);
        return castBuilder.build();
    }
}
