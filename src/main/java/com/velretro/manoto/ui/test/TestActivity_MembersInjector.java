/*
 * Fills a TestActivity's injected fields from six providers kept from construction. Five shared
 * base-activity fields are set through a common helper, and dataHelper is set directly. create
 * only forwards to the constructor. injectMembers rejects a null target before touching any field.
 */
package com.velretro.manoto.ui.test;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TestActivity_MembersInjector implements dagger.MembersInjector<TestActivity> {
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<DownloadController> downloadControllerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<LanternController> lanternControllerProvider;
    private final Provider<CastHelper> castManagerProvider;
    /**
     * Supplies the dataHelper field, while the other five providers mirror the base activity's
     * dependencies.
     */
    private final Provider<DataRepository> dataHelperProvider;

    public TestActivity_MembersInjector(Provider<AppPreferences> preferencesProvider,
                                        Provider<DownloadController> downloadControllerProvider, Provider<EventBus> eventBusProvider,
                                        Provider<LanternController> lanternControllerProvider,
                                        Provider<CastHelper> castManagerProvider,
                                        Provider<DataRepository> dataHelperProvider) {
        this.preferencesProvider = preferencesProvider;
        this.downloadControllerProvider = downloadControllerProvider;
        this.eventBusProvider = eventBusProvider;
        this.lanternControllerProvider = lanternControllerProvider;
        this.castManagerProvider = castManagerProvider;
        this.dataHelperProvider = dataHelperProvider;
    }

    /**
     * Its argument order is the same as the constructor's, and it calls the constructor with no
     * other work.
     */
    public static dagger.MembersInjector<TestActivity> create(Provider<AppPreferences> preferencesProvider,
                                             Provider<DownloadController> downloadControllerProvider,
                                             Provider<EventBus> eventBusProvider,
                                             Provider<LanternController> lanternControllerProvider,
                                             Provider<CastHelper> castManagerProvider,
                                             Provider<DataRepository> dataHelperProvider) {
        return new TestActivity_MembersInjector(preferencesProvider, downloadControllerProvider, eventBusProvider, lanternControllerProvider, castManagerProvider, dataHelperProvider);
    }

    @Override
    public void injectMembers(TestActivity instance) {
        if (instance == null) {
            // Checking for null first means a rejected call leaves no field half-filled.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // These five calls pass providers, not values, to the shared helper, which sets the
            // base-activity fields.
            BaseActivityMembersInjector.injectProgressStore(instance, this.preferencesProvider);
            BaseActivityMembersInjector.injectPermissionHelper(instance, this.downloadControllerProvider);
            BaseActivityMembersInjector.injectEventBus(instance, this.eventBusProvider);
            BaseActivityMembersInjector.injectVpnHelper(instance, this.lanternControllerProvider);
            BaseActivityMembersInjector.injectCastManager(instance, this.castManagerProvider);
            // Calls get() afresh on each injection, and the activity keeps that one object.
            instance.dataHelper = this.dataHelperProvider.get();
        }
    }
}
