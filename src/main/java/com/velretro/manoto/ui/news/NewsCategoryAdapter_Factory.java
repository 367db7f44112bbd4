/*
 * Builds a NewsCategoryAdapter for the dependency graph. Each get() call constructs a fresh
 * adapter and runs the stored members injector on it before returning it.
 */
package com.velretro.manoto.ui.news;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NewsCategoryAdapter_Factory implements Factory<NewsCategoryAdapter> {
  private final dagger.MembersInjector<NewsCategoryAdapter> membersInjector;

  public NewsCategoryAdapter_Factory(dagger.MembersInjector<NewsCategoryAdapter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  public static Factory<NewsCategoryAdapter> create(dagger.MembersInjector<NewsCategoryAdapter> membersInjector) {
    return new NewsCategoryAdapter_Factory(membersInjector);
  }

  @Override
  public NewsCategoryAdapter get() {
    NewsCategoryAdapter instance = new NewsCategoryAdapter();
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }
}
