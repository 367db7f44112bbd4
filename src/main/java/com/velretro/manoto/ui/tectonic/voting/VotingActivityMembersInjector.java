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
 * Injects the base activity members, then the adapter and presenter. The provider names do not
 * match their types, so follow the method each one is passed to.
 */
public final class VotingActivityMembersInjector
    implements MembersInjector<VotingActivity> {
  private final Provider<AppPreferences> dataStoreProvider;

  private final Provider<DownloadController> prefsProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<LanternController> connectivityProvider;

  private final Provider<CastHelper> castManagerProvider;

  private final Provider<VoteQuestionAdapter> adapterProvider;

  private final Provider<VotingPresenter> presenterProvider;

  public VotingActivityMembersInjector(
      Provider<AppPreferences> dataStoreProvider,
      Provider<DownloadController> prefsProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> connectivityProvider,
      Provider<CastHelper> castManagerProvider,
      Provider<VoteQuestionAdapter> adapterProvider,
      Provider<VotingPresenter> presenterProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.prefsProvider = prefsProvider;
    this.eventBusProvider = eventBusProvider;
    this.connectivityProvider = connectivityProvider;
    this.castManagerProvider = castManagerProvider;
    this.adapterProvider = adapterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VotingActivity> create(
      Provider<AppPreferences> dataStoreProvider,
      Provider<DownloadController> prefsProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> connectivityProvider,
      Provider<CastHelper> castManagerProvider,
      Provider<VoteQuestionAdapter> adapterProvider,
      Provider<VotingPresenter> presenterProvider) {
    return new VotingActivityMembersInjector(dataStoreProvider, prefsProvider, eventBusProvider, connectivityProvider, castManagerProvider, adapterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(VotingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectProgressStore(instance, dataStoreProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, prefsProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, connectivityProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
    instance.adapter = adapterProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
