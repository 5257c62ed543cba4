/*
 * Hilt base class for the home activity that lazily creates an activity component manager and
 * injects the activity once its context becomes available. It also manages saved-state handle
 * holders over the activity's life. Both constructors register the context listener, so injection
 * happens during the context dispatch inside onCreate, before initSavedStateHandles runs, and
 * onDestroy clears the holders again. ViewModels from the default factory are created by Hilt's
 * activity factory, which wraps the framework default.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_HomeIndexActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  public final Object lock = new Object();
  public volatile ActivityComponentManager componentManager;
  public boolean injected = false;

  public Hilt_HomeIndexActivity() {
    super();
    registerContextListener();
  }

  public Hilt_HomeIndexActivity(int contentLayoutId) {
    super(contentLayoutId);
    registerContextListener();
  }

  /**
   * The listener fires when the context becomes available, which for this activity happens inside
   * super.onCreate, so injection comes before any code that follows that call.
   */
  public final void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * Double-checked locking: the volatile field lets later calls skip the lock, and the second null
   * check under the lock stops two threads from each creating a manager.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final void initSavedStateHandles() {
    // The component manager takes the holder and supplies extras only while it is invalid,
    // so a valid holder keeps its existing state.
    getComponentManager().initSavedStateHandleHolders();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The flag prevents a second injection if the context listener fires again.
   */
  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((HomeIndexActivity_GeneratedInjector) this.generatedComponent()).inject((HomeIndexActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    initSavedStateHandles();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getComponentManager().clearSavedStateHandleHolders();
  }

  @Override
  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  public SavedStateHandleHolder savedStateHandleHolder;
}
