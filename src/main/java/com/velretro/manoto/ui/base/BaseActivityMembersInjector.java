package com.velretro.manoto.ui.base;

import c.b_2;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import e.a.a_2;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills BaseActivity fields from providers. The provider names do not match the fields they fill.
 * For example, dataManagerProvider sets progressStore, and navigatorProvider sets vpnHelper.
 */
public final class BaseActivityMembersInjector implements b_2<BaseActivity> {
    private final a_2<AppPreferences> dataManagerProvider;
    private final a_2<DownloadController> preferencesHelperProvider;
    private final a_2<EventBus> eventBusProvider;
    private final a_2<LanternController> navigatorProvider;
    private final a_2<CastHelper> castManagerProvider;

    public BaseActivityMembersInjector(
            a_2<AppPreferences> dataManagerProvider,
            a_2<DownloadController> preferencesHelperProvider,
            a_2<EventBus> eventBusProvider,
            a_2<LanternController> navigatorProvider,
            a_2<CastHelper> castManagerProvider) {

        this.dataManagerProvider = dataManagerProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.eventBusProvider = eventBusProvider;
        this.navigatorProvider = navigatorProvider;
        this.castManagerProvider = castManagerProvider;
    }

    public static b_2<BaseActivity> create(
            a_2<AppPreferences> dataManagerProvider,
            a_2<DownloadController> preferencesHelperProvider,
            a_2<EventBus> eventBusProvider,
            a_2<LanternController> navigatorProvider,
            a_2<CastHelper> castManagerProvider) {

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
    public static void injectPreferencesHelper(BaseActivity instance, a_2<DownloadController> preferencesHelperProvider) {
        instance.permissionHelper = preferencesHelperProvider.get();
    }

    public static void injectEventBus(BaseActivity instance, a_2<EventBus> eventBusProvider) {
        instance.eventBus = eventBusProvider.get();
    }

    public static void injectNavigator(BaseActivity instance, a_2<LanternController> navigatorProvider) {
        instance.vpnHelper = navigatorProvider.get();
    }

    public static void injectDataManager(BaseActivity instance, a_2<AppPreferences> dataManagerProvider) {
        instance.progressStore = dataManagerProvider.get();
    }

    @Override
    public void a(BaseActivity instance) {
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

    public static void injectCastManager(BaseActivity instance, a_2<CastHelper> castManagerProvider) {
        instance.castManager = castManagerProvider.get();
    }

}
