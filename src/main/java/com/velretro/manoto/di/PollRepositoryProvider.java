/*
 * Dagger factory forwarding the app component's PollRepository to the activity component.
 */
package com.velretro.manoto.di;

import com.velretro.manoto.data.PollRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class PollRepositoryProvider implements Factory<PollRepository> {
        
    final ActivityComponent module;
  
    final ActivityComponent.Builder builder;
  
    private final AppComponent component;
  
    PollRepositoryProvider(
            ActivityComponent module, ActivityComponent.Builder builder) {  
        this.module = module;
        this.builder = builder;
        this.component = this.builder.applicationComponent;  
    }

    @Override
    public PollRepository get() {      
        // Asked fresh on each call; whether the same instance comes back depends on the app
        // component's binding, and null makes Preconditions throw NullPointerException.
        PollRepository provided = component.getPollRepository();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
        return provided;
    }
}
