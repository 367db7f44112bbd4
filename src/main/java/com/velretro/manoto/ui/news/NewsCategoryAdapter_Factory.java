package com.velretro.manoto.ui.news;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NewsCategoryAdapter_Factory implements Factory<NewsCategoryAdapter> {
  private final c.b_2<NewsCategoryAdapter> membersInjector;

  public NewsCategoryAdapter_Factory(c.b_2<NewsCategoryAdapter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  public static Factory<NewsCategoryAdapter> create(c.b_2<NewsCategoryAdapter> membersInjector) {
    return new NewsCategoryAdapter_Factory(membersInjector);
  }

  @Override
  public NewsCategoryAdapter get() {
    // Returns a new adapter on every call, member-injected before use.
    NewsCategoryAdapter instance = new NewsCategoryAdapter();
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }
}
