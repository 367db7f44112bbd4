/*
 * Fills the dependency fields of a MyProgrammesActivity from seven providers captured at
 * construction. injectMembers first passes five providers to the shared base-activity helpers,
 * which set the inherited fields. It then sets the activity's own presenter, alarm repository and
 * download repository by calling get() on providers directly. Every injectMembers call asks the
 * providers again, so whether instances are shared across activities depends on each provider's
 * scoping.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ActivityMembersInjector implements MembersInjector<MyProgrammesActivity> {
    /**
     * Passed to the base helper that sets the progress store field, not to a field of the same
     * name.
     */
    private final Provider<AppPreferences> localStoreProvider;

    /**
     * Read twice per injection: once by the base permission-helper injection and once for
     * downloadRepository.
     */
    private final Provider<DownloadController> downloadControllerProvider;

    private final Provider<EventBus> eventBusProvider;

    /**
     * Handed to the base VPN-helper injection.
     */
    private final Provider<LanternController> utilProvider;

    private final Provider<CastHelper> castProvider;

    private final Provider<MyProgrammesPresenter> presenterProvider;

    private final Provider<AlarmScheduler> alarmStoreProvider;

    public ActivityMembersInjector(Provider<AppPreferences> localStoreProvider,
                                   Provider<DownloadController> downloadControllerProvider,
                                   Provider<EventBus> eventBusProvider,
                                   Provider<LanternController> utilProvider,
                                   Provider<CastHelper> castProvider,
                                   Provider<MyProgrammesPresenter> presenterProvider,
                                   Provider<AlarmScheduler> alarmStoreProvider) {
        this.localStoreProvider = localStoreProvider;
        this.downloadControllerProvider = downloadControllerProvider;
        this.eventBusProvider = eventBusProvider;
        this.utilProvider = utilProvider;
        this.castProvider = castProvider;
        this.presenterProvider = presenterProvider;
        this.alarmStoreProvider = alarmStoreProvider;
    }

    /**
     * Wraps the constructor so callers receive the injector through the MembersInjector interface
     * type.
     */
    public static MembersInjector<MyProgrammesActivity> newInstance(
            Provider<AppPreferences> localStoreProvider,
            Provider<DownloadController> downloadControllerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<LanternController> utilProvider,
            Provider<CastHelper> castProvider,
            Provider<MyProgrammesPresenter> presenterProvider,
            Provider<AlarmScheduler> alarmStoreProvider) {
        return new ActivityMembersInjector(
                localStoreProvider,
                downloadControllerProvider,
                eventBusProvider,
                utilProvider,
                castProvider,
                presenterProvider,
                alarmStoreProvider);
    }

    @Override
    public void injectMembers(MyProgrammesActivity instance) {
        // Null is rejected before any provider is queried, so no provider's get() runs for a null
        // target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are filled before this class's own fields; the base helpers receive the
        // providers themselves rather than values.
        BaseActivityMembersInjector.injectProgressStore(instance, localStoreProvider);
        BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
        BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
        BaseActivityMembersInjector.injectVpnHelper(instance, utilProvider);
        BaseActivityMembersInjector.injectCastManager(instance, castProvider);
        instance.presenter = presenterProvider.get();
        instance.alarmRepository = alarmStoreProvider.get();
        // This is a second get() on downloadControllerProvider; it is only the same instance as the base field
        // if that provider is scoped.
        instance.downloadRepository = downloadControllerProvider.get();
    }

}
