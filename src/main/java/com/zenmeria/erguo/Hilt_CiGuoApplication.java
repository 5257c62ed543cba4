/*
 * Hilt base class for the application that owns the singleton-scoped Dagger component and injects
 * the application's fields when onCreate runs. A supplier handed to ApplicationComponentManager
 * builds the component, attaching the application context module. Both generatedComponent and
 * componentManager reach that component through getComponentManager.
 */
package com.zenmeria.erguo;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_CiGuoApplication extends Application implements GeneratedComponentManagerHolder {
  public boolean injected = false;

  public Hilt_CiGuoApplication() {
  }

  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerCiGuoApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_CiGuoApplication.this)).build();
        }
      });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  /**
   * The injected flag turns repeated calls into no-ops, so fields are injected only on the first
   * call.
   */
  public void injectApplication() {
    if (!injected) {
      injected = true;
      ((CiGuoApplication_GeneratedInjector) this.generatedComponent()).inject((CiGuoApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so injected fields are set before the framework's
    // onCreate work and before a subclass's own onCreate body continues.
    injectApplication();
    super.onCreate();
  }

  @Override
  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }
}
