package com.velretro.manoto.ui.tectonic.voting;

import c.b_2;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionAdapter;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import e.a.a_2;

import org.greenrobot.eventbus.e_2;

/**
 * Injects the base activity members, then the adapter and presenter. The provider names do not
 * match their types, so follow the method each one is passed to.
 */
public final class VotingActivityMembersInjector
    implements b_2<VotingActivity> {
  private final a_2<AppPreferences> dataStoreProvider;

  private final a_2<DownloadController> prefsProvider;

  private final a_2<e_2> eventBusProvider;

  private final a_2<LanternController> connectivityProvider;

  private final a_2<CastHelper> castManagerProvider;

  private final a_2<VoteQuestionAdapter> adapterProvider;

  private final a_2<VotingPresenter> presenterProvider;

  public VotingActivityMembersInjector(
      a_2<AppPreferences> dataStoreProvider,
      a_2<DownloadController> prefsProvider,
      a_2<e_2> eventBusProvider,
      a_2<LanternController> connectivityProvider,
      a_2<CastHelper> castManagerProvider,
      a_2<VoteQuestionAdapter> adapterProvider,
      a_2<VotingPresenter> presenterProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.prefsProvider = prefsProvider;
    this.eventBusProvider = eventBusProvider;
    this.connectivityProvider = connectivityProvider;
    this.castManagerProvider = castManagerProvider;
    this.adapterProvider = adapterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static b_2<VotingActivity> create(
      a_2<AppPreferences> dataStoreProvider,
      a_2<DownloadController> prefsProvider,
      a_2<e_2> eventBusProvider,
      a_2<LanternController> connectivityProvider,
      a_2<CastHelper> castManagerProvider,
      a_2<VoteQuestionAdapter> adapterProvider,
      a_2<VotingPresenter> presenterProvider) {
    return new VotingActivityMembersInjector(dataStoreProvider, prefsProvider, eventBusProvider, connectivityProvider, castManagerProvider, adapterProvider, presenterProvider);
  }

  @Override
  public void a(VotingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectDataManager(instance, dataStoreProvider);
    BaseActivityMembersInjector.injectPreferencesHelper(instance, prefsProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectNavigator(instance, connectivityProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
    instance.adapter = adapterProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
