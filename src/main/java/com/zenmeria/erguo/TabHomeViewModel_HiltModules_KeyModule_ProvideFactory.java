/*
 * Wraps KeyModule.provide as a Factory for the key-set marker. It hands out one shared instance
 * through the holder idiom, and each get boxes the constant true.
 */
package com.zenmeria.erguo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TabHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TabHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialised only when first touched, so the single instance is created on
    // the first create call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TabHomeViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final TabHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TabHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
