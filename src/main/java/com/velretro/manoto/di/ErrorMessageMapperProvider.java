/*
 * Dagger factory forwarding the app component's ErrorMessageMapper into the activity component
 * graph.
 */
package com.velretro.manoto.di;

import com.velretro.manoto.data.ErrorMessageMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class ErrorMessageMapperProvider implements Factory<ErrorMessageMapper> {
    
    final ActivityComponent module;
  
    final ActivityComponent.Builder builder;
  
    private final AppComponent component;
  
    ErrorMessageMapperProvider(
            ActivityComponent module, ActivityComponent.Builder builder) {  
        this.module = module;
        this.builder = builder;
        // The app component is captured once from the builder, so the builder must hold it before
        // this provider is built; later reassignment has no effect here.
        this.component = this.builder.applicationComponent;  
    }

    @Override
    public ErrorMessageMapper get() {      
        ErrorMessageMapper provided = component.getErrorMessageMapper();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
        return provided;
    }
}
