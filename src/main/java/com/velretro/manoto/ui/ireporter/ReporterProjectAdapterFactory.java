/*
 * Builds ReporterProjectAdapter instances: get creates an adapter with its no-argument constructor
 * and runs the members injector on it before returning it.
 */
package com.velretro.manoto.ui.ireporter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ReporterProjectAdapterFactory implements Factory<ReporterProjectAdapter> {
  private final dagger.MembersInjector<ReporterProjectAdapter> membersInjector;

  public ReporterProjectAdapterFactory(dagger.MembersInjector<ReporterProjectAdapter> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public ReporterProjectAdapter get() {  
    ReporterProjectAdapter adapter = new ReporterProjectAdapter();
    // Each call yields a new adapter; nothing is cached here.
    MembersInjectors.injectMembers(membersInjector, adapter);
    return adapter;
  }

  /**
   * Static entry point that wraps the constructor.
   */
  public static Factory<ReporterProjectAdapter> create(dagger.MembersInjector<ReporterProjectAdapter> membersInjector) {  
    return new ReporterProjectAdapterFactory(membersInjector);
  }
}
