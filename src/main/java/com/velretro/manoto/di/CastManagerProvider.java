/*
 * Dagger factory that passes the app component's CastHelper, from getCastManager, into the
 * activity component.
 */
package com.velretro.manoto.di;

import com.velretro.manoto.util.cast.CastHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class CastManagerProvider implements Factory<CastHelper> {
    
    final ActivityComponent module;
  
    final ActivityComponent.Builder builder;
  
    private final AppComponent component;
  
    CastManagerProvider(
            ActivityComponent module, ActivityComponent.Builder builder) {  
        this.module = module;
        this.builder = builder;
        // The component is taken from the builder at construction, so the builder's
        // applicationComponent must be set first; a later change is not picked up.
        this.component = this.builder.applicationComponent;  
    }

    @Override
    public CastHelper get() {      
        CastHelper provided = component.getCastManager();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
        return provided;
    }
}
