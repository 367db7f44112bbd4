/*
 * Supplies an EventBus through AppModule.provideEventBus, which returns the library's default
 * instance, so every get yields the same bus shared across the app. A null result would throw a
 * NullPointerException.
 */
package com.velretro.manoto.di2;

import org.greenrobot.eventbus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventBusFactory implements Factory<EventBus> {
	private final AppModule module;

	public EventBusFactory(AppModule module) {
		this.module = module;
	}

	public static Factory<EventBus> create(AppModule module) {
		return new EventBusFactory(module);
	}

	@Override
	public EventBus get() {
		EventBus eventBus = module.provideEventBus();
		return Preconditions.checkNotNull(eventBus, "Cannot return null from a non-@Nullable @Provides method");
	}
}
