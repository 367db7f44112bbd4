/*
 * Keeps seven providers, one for each injected dependency, taken in the same order by the
 * constructor and by create. The first five are handed unopened to BaseActivityMembersInjector's
 * static helpers. The adapter and presenter providers are called here, once per injection, and
 * their results are stored in the activity's package-private fields. VotingActivity.onCreate
 * depends on this having run before it uses presenter or adapter.
 */
package com.velretro.manoto.ui.tectonic.voting;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionAdapter;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects the base activity members, then the adapter and presenter.
 */
public final class VotingActivityMembersInjector
    implements MembersInjector<VotingActivity> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<DownloadController> downloadControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<LanternController> lanternControllerProvider;

  private final Provider<CastHelper> castManagerProvider;

  private final Provider<VoteQuestionAdapter> adapterProvider;

  private final Provider<VotingPresenter> presenterProvider;

  public VotingActivityMembersInjector(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> lanternControllerProvider,
      Provider<CastHelper> castManagerProvider,
      Provider<VoteQuestionAdapter> adapterProvider,
      Provider<VotingPresenter> presenterProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.lanternControllerProvider = lanternControllerProvider;
    this.castManagerProvider = castManagerProvider;
    this.adapterProvider = adapterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VotingActivity> create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> lanternControllerProvider,
      Provider<CastHelper> castManagerProvider,
      Provider<VoteQuestionAdapter> adapterProvider,
      Provider<VotingPresenter> presenterProvider) {
    return new VotingActivityMembersInjector(appPreferencesProvider, downloadControllerProvider, eventBusProvider, lanternControllerProvider, castManagerProvider, adapterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(VotingActivity instance) {
    // A null activity is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The helper names differ from the providers they take, e.g. injectProgressStore gets the
    // AppPreferences provider and injectPermissionHelper gets the DownloadController provider. The
    // pairing written here is what links each helper to its provider.
    BaseActivityMembersInjector.injectProgressStore(instance, appPreferencesProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, lanternControllerProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
    // Each activity gets whatever these providers return on this call, so a shared presenter would
    // come only from a scoped provider.
    instance.adapter = adapterProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
