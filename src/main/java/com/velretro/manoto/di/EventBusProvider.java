/*
 * Dagger factory giving the activity component the EventBus owned by the app-level component.
 */
package com.velretro.manoto.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

class EventBusProvider implements Factory<EventBus> {
  final ActivityComponent module;
  
    final ActivityComponent.Builder builder;
  
    private final AppComponent component;
  
    EventBusProvider(
            ActivityComponent module, ActivityComponent.Builder builder) {  
        this.module = module;
        this.builder = builder;
        this.component = this.builder.applicationComponent;  
  }

  /**
   * Delegates to getEventBus on each call and throws NullPointerException rather than returning
   * null.
   */
  @Override
  public EventBus get() {      
    EventBus provided = component.getEventBus();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }
}
