/*
 * Sets four fields on an episode player fragment, each from its own provider: the event bus and
 * media player helper that it declares, and the preferences and download controller declared by
 * VideoPlayerFragment. A null fragment is rejected before any field is touched. create builds the
 * injector from the same four providers.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.util.MediaPlayerHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the episode player fragment's fields, including the preferences and download controller
 * it inherits from VideoPlayerFragment.
 */
public final class EpisodePlayerFragment_MembersInjector implements MembersInjector<EpisodePlayerFragment> {
    private final Provider<EventBus> eventBusProvider;
    private final Provider<AppPreferences> progressStoreProvider;
    private final Provider<DownloadController> downloadHelperProvider;
    private final Provider<MediaPlayerHelper> mediaPlayerHelperProvider;

    public EpisodePlayerFragment_MembersInjector(Provider<EventBus> eventBusProvider, Provider<AppPreferences> progressStoreProvider, Provider<DownloadController> downloadHelperProvider, Provider<MediaPlayerHelper> mediaPlayerHelperProvider) {
        this.eventBusProvider = eventBusProvider;
        this.progressStoreProvider = progressStoreProvider;
        this.downloadHelperProvider = downloadHelperProvider;
        this.mediaPlayerHelperProvider = mediaPlayerHelperProvider;
    }

    @Override
    public void injectMembers(EpisodePlayerFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field comes from a separate get call, so the fragment gets whatever instance each
        // provider's scoping gives.
        instance.eventBus = eventBusProvider.get();
        // VideoPlayerFragment.onAttach also sets these two fields from the app component. If this
        // injector runs after it, from the episode fragment's onAttach, the values set here are
        // the ones kept.
        instance.progressStore = progressStoreProvider.get();
        instance.downloadHelper = downloadHelperProvider.get();
        instance.mediaPlayerHelper = mediaPlayerHelperProvider.get();
    }

    public static MembersInjector<EpisodePlayerFragment> create(Provider<EventBus> eventBusProvider, Provider<AppPreferences> progressStoreProvider, Provider<DownloadController> downloadHelperProvider, Provider<MediaPlayerHelper> mediaPlayerHelperProvider) {
        return new EpisodePlayerFragment_MembersInjector(eventBusProvider, progressStoreProvider, downloadHelperProvider, mediaPlayerHelperProvider);
    }
}
