package com.velretro.manoto.ui.base;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills BaseActivity fields from providers. The provider names do not match the fields they fill.
 * For example, dataManagerProvider sets progressStore, and navigatorProvider sets vpnHelper.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<AppPreferences> dataManagerProvider;
    private final Provider<DownloadController> preferencesHelperProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<LanternController> navigatorProvider;
    private final Provider<CastHelper> castManagerProvider;

    public BaseActivityMembersInjector(
            Provider<AppPreferences> dataManagerProvider,
            Provider<DownloadController> preferencesHelperProvider,
            Provider<EventBus> eventBusProvider,
            Provider<LanternController> navigatorProvider,
            Provider<CastHelper> castManagerProvider) {

        this.dataManagerProvider = dataManagerProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.eventBusProvider = eventBusProvider;
        this.navigatorProvider = navigatorProvider;
        this.castManagerProvider = castManagerProvider;
    }

    public static MembersInjector<BaseActivity> create(
            Provider<AppPreferences> dataManagerProvider,
            Provider<DownloadController> preferencesHelperProvider,
            Provider<EventBus> eventBusProvider,
            Provider<LanternController> navigatorProvider,
            Provider<CastHelper> castManagerProvider) {

        return new BaseActivityMembersInjector(
                dataManagerProvider,
                preferencesHelperProvider,
                eventBusProvider,
                navigatorProvider,
                castManagerProvider);
    }

    /**
     * This and the other static helpers each set one field, drawing a fresh get() from the given
     * provider.
     */
    public static void injectPreferencesHelper(BaseActivity instance, Provider<DownloadController> preferencesHelperProvider) {
        instance.permissionHelper = preferencesHelperProvider.get();
    }

    public static void injectEventBus(BaseActivity instance, Provider<EventBus> eventBusProvider) {
        instance.eventBus = eventBusProvider.get();
    }

    public static void injectNavigator(BaseActivity instance, Provider<LanternController> navigatorProvider) {
        instance.vpnHelper = navigatorProvider.get();
    }

    public static void injectDataManager(BaseActivity instance, Provider<AppPreferences> dataManagerProvider) {
        instance.progressStore = dataManagerProvider.get();
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // A null instance is rejected with NullPointerException. Otherwise all five fields are
        // set, each from one get() call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.progressStore = this.dataManagerProvider.get();
            instance.permissionHelper = this.preferencesHelperProvider.get();
            instance.eventBus = this.eventBusProvider.get();
            instance.vpnHelper = this.navigatorProvider.get();
            instance.castManager = this.castManagerProvider.get();
        }
    }

    public static void injectCastManager(BaseActivity instance, Provider<CastHelper> castManagerProvider) {
        instance.castManager = castManagerProvider.get();
    }

}
