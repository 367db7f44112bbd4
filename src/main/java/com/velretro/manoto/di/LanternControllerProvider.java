/*
 * Dagger factory that supplies the app component's LanternController to the activity component.
 */
package com.velretro.manoto.di;

import com.velretro.manoto.util.LanternController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class LanternControllerProvider implements Factory<LanternController> {
    
    final ActivityComponent module;
  
    final ActivityComponent.Builder builder;
  
    private final AppComponent component;
  
    LanternControllerProvider(
            ActivityComponent module, ActivityComponent.Builder builder) {  
        // Only the builder's applicationComponent is used by get(); it is copied here once, so it
        // must be set before construction.
        this.module = module;
        this.builder = builder;
        this.component = this.builder.applicationComponent;  
    }

    @Override
    public LanternController get() {      
        LanternController provided = component.getLanternController();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
        return provided;
    }
}
