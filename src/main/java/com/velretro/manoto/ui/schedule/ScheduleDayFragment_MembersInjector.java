/*
 * Holds one adapter provider. On each injectMembers call it asks that provider for an adapter and
 * stores the result in the fragment's package-visible adapter field.
 */
package com.velretro.manoto.ui.schedule;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's adapter; it rejects null so an injection mistake fails at once.
 */
public final class ScheduleDayFragment_MembersInjector implements MembersInjector<ScheduleDayFragment> {
  private final Provider<ScheduleDayAdapter> adapterProvider;

  public ScheduleDayFragment_MembersInjector(Provider<ScheduleDayAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<ScheduleDayFragment> create(Provider<ScheduleDayAdapter> adapterProvider) {
    return new ScheduleDayFragment_MembersInjector(adapterProvider);
  }

  @Override
  public void injectMembers(ScheduleDayFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so two fragments share an adapter only if the provider
    // returns the same one.
    instance.adapter = adapterProvider.get();
  }
}
