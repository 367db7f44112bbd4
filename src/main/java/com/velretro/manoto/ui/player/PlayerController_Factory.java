/*
 * Supplies a new PlayerController on each get. The no-argument constructor runs first, then the
 * members injector fills any injectable fields before the instance is returned.
 */
package com.velretro.manoto.ui.player;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new PlayerController on each get and then runs member injection on it.
 */
public final class PlayerController_Factory implements Factory<PlayerController> {
  private final MembersInjector<PlayerController> membersInjector;

  public PlayerController_Factory(MembersInjector<PlayerController> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PlayerController get() {
    // Nothing is cached, so each caller gets its own adapter.
    return MembersInjectors.injectMembers(membersInjector, new PlayerController());
  }

  public static Factory<PlayerController> create(MembersInjector<PlayerController> membersInjector) {
    return new PlayerController_Factory(membersInjector);
  }
}
