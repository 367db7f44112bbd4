/*
 * Dagger factory that supplies the DataRepository, from the app component's getDataManager, to the
 * activity component.
 */
package com.velretro.manoto.di;

import com.velretro.manoto.data.DataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DataManagerProvider implements Factory<DataRepository> {
    
    final ActivityComponent module;
  
    final ActivityComponent.Builder builder;
  
    private final AppComponent component;
  
    DataManagerProvider(
            ActivityComponent module, ActivityComponent.Builder builder) {  
        this.module = module;
        this.builder = builder;
        // Read once from the builder here; if the builder has no applicationComponent yet, this
        // field stays null and get() will fail.
        this.component = this.builder.applicationComponent;  
    }

    @Override
    public DataRepository get() {      
        DataRepository provided = component.getDataManager();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
        return provided;
    }
}
