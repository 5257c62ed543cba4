/*
 * Registers TabHomeViewModel with Hilt's view model lookup in two parts. BindsModule puts the
 * instance into the ViewModel map, keyed by its class, inside the view-model component. KeyModule
 * adds the same class key to the key set in the activity-retained component, which marks the class
 * as a Hilt-provided view model.
 */
package com.zenmeria.erguo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = TabHomeViewModel.class
)
public final class TabHomeViewModel_HiltModules {

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {

    @Binds
    @IntoMap
    @LazyClassKey(TabHomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bind(TabHomeViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {

    /**
     * The boolean value is only a marker. The class key carries the meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TabHomeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
