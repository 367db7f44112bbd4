package com.velretro.manoto.ui.ireporter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates a new adapter for each get call, then runs member injection on it.
 */
public final class ReporterProjectAdapterFactory implements Factory<ReporterProjectAdapter> {
  private final c.b_2<ReporterProjectAdapter> membersInjector;

  public ReporterProjectAdapterFactory(c.b_2<ReporterProjectAdapter> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public ReporterProjectAdapter get() {  
    ReporterProjectAdapter adapter = new ReporterProjectAdapter();
    MembersInjectors.a(membersInjector, adapter);
    return adapter;
  }

  public static Factory<ReporterProjectAdapter> create(c.b_2<ReporterProjectAdapter> membersInjector) {  
    return new ReporterProjectAdapterFactory(membersInjector);
  }
}
