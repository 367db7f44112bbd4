package com.velretro.manoto.ui.test;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects the base activity's five dependencies through the shared helper, then sets dataHelper.
 * This mirrors the TermsActivity injector but with a different last field.
 */
public final class TestActivity_MembersInjector implements dagger.MembersInjector<TestActivity> {
    private final Provider<AppPreferences> dataManagerProvider;
    private final Provider<DownloadController> preferenceProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<LanternController> schedulerProvider;
    private final Provider<CastHelper> castManagerProvider;
    private final Provider<DataRepository> dataHelperProvider;

    /**
     * The providers are stored and not resolved, so get() runs only during injection and may
     * return a new object on each call.
     */
    public TestActivity_MembersInjector(Provider<AppPreferences> dataManagerProvider,
                                        Provider<DownloadController> preferenceProvider, Provider<EventBus> eventBusProvider,
                                        Provider<LanternController> schedulerProvider,
                                        Provider<CastHelper> castManagerProvider,
                                        Provider<DataRepository> dataHelperProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.preferenceProvider = preferenceProvider;
        this.eventBusProvider = eventBusProvider;
        this.schedulerProvider = schedulerProvider;
        this.castManagerProvider = castManagerProvider;
        this.dataHelperProvider = dataHelperProvider;
    }

    /**
     * A static factory that takes the same six providers as the constructor, in the same order.
     */
    public static dagger.MembersInjector<TestActivity> create(Provider<AppPreferences> dataManagerProvider,
                                             Provider<DownloadController> preferenceProvider,
                                             Provider<EventBus> eventBusProvider,
                                             Provider<LanternController> schedulerProvider,
                                             Provider<CastHelper> castManagerProvider,
                                             Provider<DataRepository> dataHelperProvider) {
        return new TestActivity_MembersInjector(dataManagerProvider, preferenceProvider, eventBusProvider, schedulerProvider, castManagerProvider, dataHelperProvider);
    }

    @Override
    public void injectMembers(TestActivity instance) {
        // A null instance fails with a message before any provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base dependencies are filled first, in a fixed order shared with other
            // activities. dataHelper is resolved last.
            BaseActivityMembersInjector.injectProgressStore(instance, this.dataManagerProvider);
            BaseActivityMembersInjector.injectPermissionHelper(instance, this.preferenceProvider);
            BaseActivityMembersInjector.injectEventBus(instance, this.eventBusProvider);
            BaseActivityMembersInjector.injectVpnHelper(instance, this.schedulerProvider);
            BaseActivityMembersInjector.injectCastManager(instance, this.castManagerProvider);
            instance.dataHelper = this.dataHelperProvider.get();
        }
    }
}
