/*
 * Fills a TermsActivity's injected fields from six providers that are kept from construction. Five
 * of them go through the shared base-activity helper, and urls is assigned directly from its
 * provider. create and the constructor take the same providers in the same order. injectMembers
 * rejects a null target and asks the urls provider again on every call.
 */
package com.velretro.manoto.ui.terms;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.BaseUrlInterceptor;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TermsActivity_MembersInjector implements dagger.MembersInjector<TermsActivity> {
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<DownloadController> downloadControllerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<LanternController> lanternControllerProvider;
    private final Provider<CastHelper> castManagerProvider;
    /**
     * Source of the urls field, which the terms pager reads for both page addresses.
     */
    private final Provider<BaseUrlInterceptor> urlsProvider;

    public TermsActivity_MembersInjector(Provider<AppPreferences> preferencesProvider,
                                         Provider<DownloadController> downloadControllerProvider,
                                         Provider<EventBus> eventBusProvider, Provider<LanternController> lanternControllerProvider,
                                         Provider<CastHelper> castManagerProvider,
                                         Provider<BaseUrlInterceptor> urlsProvider) {
        this.preferencesProvider = preferencesProvider;
        this.downloadControllerProvider = downloadControllerProvider;
        this.eventBusProvider = eventBusProvider;
        this.lanternControllerProvider = lanternControllerProvider;
        this.castManagerProvider = castManagerProvider;
        this.urlsProvider = urlsProvider;
    }

    /**
     * Only forwards to the constructor, so its argument order must match the constructor's.
     */
    public static dagger.MembersInjector<TermsActivity> create(Provider<AppPreferences> preferencesProvider,
                                              Provider<DownloadController> downloadControllerProvider,
                                              Provider<EventBus> eventBusProvider,
                                              Provider<LanternController> lanternControllerProvider,
                                              Provider<CastHelper> castManagerProvider,
                                              Provider<BaseUrlInterceptor> urlsProvider) {
        return new TermsActivity_MembersInjector(preferencesProvider, downloadControllerProvider, eventBusProvider, lanternControllerProvider, castManagerProvider, urlsProvider);
    }

    @Override
    public void injectMembers(TermsActivity instance) {
        if (instance == null) {
            // Null is refused before any field is touched.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The helper receives the providers themselves rather than their values, so the helper
            // decides when to call them.
            BaseActivityMembersInjector.injectProgressStore(instance, this.preferencesProvider);
            BaseActivityMembersInjector.injectPermissionHelper(instance, this.downloadControllerProvider);
            BaseActivityMembersInjector.injectEventBus(instance, this.eventBusProvider);
            BaseActivityMembersInjector.injectVpnHelper(instance, this.lanternControllerProvider);
            BaseActivityMembersInjector.injectCastManager(instance, this.castManagerProvider);
            // get() is called once per injection, and the activity keeps the returned object.
            instance.urls = this.urlsProvider.get();
        }
    }
}
