/*
 * Dagger factory exposing the app-level component's Context to the activity component.
 */
package com.velretro.manoto.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class ContextProvider implements Factory<Context> {
    
    final ActivityComponent module;
  
    final ActivityComponent.Builder builder;
  
    private final AppComponent component;
  
    ContextProvider(
            ActivityComponent module, ActivityComponent.Builder builder) {  
        this.module = module;
        this.builder = builder;
        this.component = this.builder.applicationComponent;  
    }

    /**
     * Delegates to context() on every call and throws NullPointerException with the given message
     * if that returns null.
     */
    @Override
    public Context get() {      
        Context provided = component.context();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
        return provided;
    }
}
