/*
 * Gathers a context, the event bus and the app preferences from three providers on each get. It
 * passes them to AppModule.provideLanternController, which constructs a new controller from them
 * every time, and a null controller throws.
 */
package com.velretro.manoto.di2;

import android.content.Context;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.util.LanternController;

import org.greenrobot.eventbus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a LanternController through the module's provideLanternController method.
 */
public final class LanternControllerFactory implements Factory<LanternController> {
	private final AppModule module;
	private final Provider<Context> contextProvider;
	/**
	 * When this provider is EventBusFactory's, every controller built here shares the library's
	 * default bus, so events reach all of them.
	 */
	private final Provider<EventBus> eventBusProvider;
	private final Provider<AppPreferences> localDatabaseProvider;

	public LanternControllerFactory(AppModule module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> localDatabaseProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
		this.eventBusProvider = eventBusProvider;
		this.localDatabaseProvider = localDatabaseProvider;
	}

	public static Factory<LanternController> create(AppModule module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> localDatabaseProvider) {
		return new LanternControllerFactory(module, contextProvider, eventBusProvider, localDatabaseProvider);
	}

	@Override
	public LanternController get() {
		// Providers are read left to right in the module's parameter order: context, bus, then
		// preferences. The first one that throws stops the rest.
		LanternController lanternController = module.provideLanternController(contextProvider.get(), eventBusProvider.get(), localDatabaseProvider.get());
		return Preconditions.checkNotNull(lanternController, "Cannot return null from a non-@Nullable @Provides method");
	}
}
