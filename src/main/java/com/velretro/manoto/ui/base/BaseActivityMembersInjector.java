/*
 * Sets the five dependency fields of a BaseActivity from the providers handed over at
 * construction. injectMembers pulls one value from each provider and assigns all five in a fixed
 * order. The static inject methods each fill a single field from a provider passed in per call,
 * for callers that set fields one at a time. create is a static factory with the same effect as
 * the constructor.
 */
package com.velretro.manoto.ui.base;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills BaseActivity fields from providers.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    /**
     * Each provider is held, not resolved, so a value is fetched only when an injection runs.
     */
    private final Provider<AppPreferences> progressStoreProvider;
    private final Provider<DownloadController> permissionHelperProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<LanternController> vpnHelperProvider;
    private final Provider<CastHelper> castManagerProvider;

    public BaseActivityMembersInjector(
            Provider<AppPreferences> progressStoreProvider,
            Provider<DownloadController> permissionHelperProvider,
            Provider<EventBus> eventBusProvider,
            Provider<LanternController> vpnHelperProvider,
            Provider<CastHelper> castManagerProvider) {

        this.progressStoreProvider = progressStoreProvider;
        this.permissionHelperProvider = permissionHelperProvider;
        this.eventBusProvider = eventBusProvider;
        this.vpnHelperProvider = vpnHelperProvider;
        this.castManagerProvider = castManagerProvider;
    }

    public static MembersInjector<BaseActivity> create(
            Provider<AppPreferences> progressStoreProvider,
            Provider<DownloadController> permissionHelperProvider,
            Provider<EventBus> eventBusProvider,
            Provider<LanternController> vpnHelperProvider,
            Provider<CastHelper> castManagerProvider) {

        return new BaseActivityMembersInjector(
                progressStoreProvider,
                permissionHelperProvider,
                eventBusProvider,
                vpnHelperProvider,
                castManagerProvider);
    }

    /**
     * Calls get on the passed provider at once and overwrites any value the field already holds.
     */
    public static void injectPermissionHelper(BaseActivity instance, Provider<DownloadController> permissionHelperProvider) {
        instance.permissionHelper = permissionHelperProvider.get();
    }

    public static void injectEventBus(BaseActivity instance, Provider<EventBus> eventBusProvider) {
        instance.eventBus = eventBusProvider.get();
    }

    public static void injectVpnHelper(BaseActivity instance, Provider<LanternController> vpnHelperProvider) {
        instance.vpnHelper = vpnHelperProvider.get();
    }

    public static void injectProgressStore(BaseActivity instance, Provider<AppPreferences> progressStoreProvider) {
        instance.progressStore = progressStoreProvider.get();
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // A null target fails at once with a NullPointerException, before any provider is asked,
        // so no field is left partly set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get is called once per provider on every injection, so injecting the same activity
            // twice assigns whatever each provider yields at that moment.
            instance.progressStore = this.progressStoreProvider.get();
            instance.permissionHelper = this.permissionHelperProvider.get();
            instance.eventBus = this.eventBusProvider.get();
            instance.vpnHelper = this.vpnHelperProvider.get();
            instance.castManager = this.castManagerProvider.get();
        }
    }

    public static void injectCastManager(BaseActivity instance, Provider<CastHelper> castManagerProvider) {
        instance.castManager = castManagerProvider.get();
    }

}
