/*
 * Dagger factory supplying the BaseUrlInterceptor held by the app-level component, for use inside
 * the activity component's graph.
 */
package com.velretro.manoto.di;

import com.velretro.manoto.util.BaseUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class BaseUrlInterceptorProvider implements Factory<BaseUrlInterceptor> {
    
    final ActivityComponent module;
  
    final ActivityComponent.Builder builder;
  
    private final AppComponent component;
  
    BaseUrlInterceptorProvider(
            ActivityComponent module, ActivityComponent.Builder builder) {  
        this.module = module;
        this.builder = builder;
        this.component = this.builder.applicationComponent;  
    }

    /**
     * Each call asks the app component again; a null result makes Preconditions throw
     * NullPointerException rather than return null.
     */
    @Override
    public BaseUrlInterceptor get() {      
        BaseUrlInterceptor provided = component.getBaseUrlInterceptor();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
        return provided;
    }
}
