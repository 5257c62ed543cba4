/*
 * Wires up the app's Hilt dependency graph as a tree of nested component objects rooted at
 * SingletonCImpl. Control flows downward: builder() or create() yields the singleton, whose
 * retainedComponentBuilder and serviceComponentBuilder open child scopes. ActivityRetainedCImpl in
 * turn hands out activity components, and those hand out fragment, view and view-model builders.
 * Each builder stores the parent components given to its constructor plus one required runtime
 * object, and its build() refuses to proceed if that object was never set. Every child keeps final
 * references to all of its ancestors so deeper scopes can reach their state, and the only value
 * cached anywhere is the retained-scope lifecycle.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.zenmeria.erguo.db.PushDeviceTokenRepository;
import com.zenmeria.erguo.db.RemotePushDeviceTokenDataSource;
import com.zenmeria.erguo.db.UserInfoRepository;
import com.zenmeria.erguo.push.AppMsgHandler;
import com.zenmeria.erguo.push.AppNotificationClickHandler;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Outer holder exposing only static entry points and the nested builder and component classes; it
 * is never instantiated itself.
 */
@DaggerGenerated
public final class DaggerCiGuoApplication_HiltComponents_SingletonC {
  // Each method opens with remainder checks on even constants, so their branches never run.

  public static Builder builder() {
    int parity = 228 % 2;
    if (parity != 0) {
      int scratch = (parity | 0x69) + 92 | 0x37;
    }
    int parity2 = 48 % 2;
    if (parity2 != 0) {
      int scratch2 = (parity2 & 0x78) * 80;
    }
    // The returned builder holds no state, so the optional applicationContextModule call changes
    // nothing about what build() produces.
    return new Builder();
  }

  /**
   * Same as builder().build(); each call creates a separate SingletonCImpl, so two calls yield two
   * unrelated graphs that share nothing.
   */
  public static CiGuoApplication_HiltComponents.SingletonC create() {
    int parity = 42 % 2;
    if (parity != 0) {
      int scratch = (parity | 0x66) + 103 ^ 0x61;
    }
    int parity2 = 130 % 2;
    if (parity2 != 0) {
      int scratch2 = parity2 * 69 * 59 & 0x19;
    }
    // No module needs to be supplied, which is why build() can be called straight away.
    return new Builder().build();
  }

  /**
   * Root builder with no fields; build() can be called any number of times and returns a new root
   * each time.
   */
  public static final class Builder {
    public Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method only null-checks its argument.
     */
    @Deprecated
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      int parity = 66 % 2;
      if (parity != 0) {
        int scratch = 41 - parity & 0x75;
      }
      int parity2 = 220 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 ^ 0x36 | 0x24) & 0xb;
      }
      // A null argument fails here with NullPointerException; otherwise the builder is returned
      // unchanged so calls can be chained.
      Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public CiGuoApplication_HiltComponents.SingletonC build() {
      int parity = 156 % 2;
      if (parity != 0) {
        int scratch = parity * 88 & 0x47;
      }
      int parity2 = 182 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 ^ 0x15) + 61;
      }
      // The root component takes no constructor arguments, since none of its methods read any
      // outside input.
      return new SingletonCImpl();
    }
  }

  /**
   * Collects the one input a retained-activity scope needs; the singleton parent is fixed at
   * construction and the holder arrives later through the setter.
   */
  public static final class ActivityRetainedCBuilder implements CiGuoApplication_HiltComponents.ActivityRetainedC.Builder {
    public final SingletonCImpl singletonCImpl;

    /**
     * Stays null until savedStateHandleHolder is called; build() checks it.
     */
    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      int parity = 200 % 2;
      if (parity != 0) {
        int scratch = (parity | 0x11) ^ 0xf;
      }
      int parity2 = 180 % 2;
      if (parity2 != 0) {
        int scratch2 = 108 - ((parity2 | 0x41) + 6);
      }
      // Null is rejected at set time, so a later build() failure can only mean this setter was
      // never called.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public CiGuoApplication_HiltComponents.ActivityRetainedC build() {
      int parity = 108 % 2;
      if (parity != 0) {
        int scratch = (parity ^ 0x57 | 0x39) * 35 * 3;
      }
      int parity2 = 120 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 | 0xd | 0xf) ^ 0x59;
      }
      // If the holder was never set, this throws IllegalStateException naming
      // SavedStateHandleHolder instead of constructing a half-built scope.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // Every build creates a new retained component with its own lifecycle cache, so two builds
      // never share a lifecycle.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Activity-scope builder; it must be created from a retained component because the activity
   * component needs both that component and the singleton as ancestors.
   */
  public static final class ActivityCBuilder implements CiGuoApplication_HiltComponents.ActivityC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Required input, null until activity() is called.
     */
    public Activity activity;

    public ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      int parity = 40 % 2;
      if (parity != 0) {
        int scratch = parity ^ 0x54 | 0x18;
      }
      int parity2 = 210 % 2;
      if (parity2 != 0) {
        int scratch2 = 55 - (115 - parity2 * 116 | 0x4a);
      }
      // Rejects null immediately; a non-null activity is stored for build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public CiGuoApplication_HiltComponents.ActivityC build() {
      int parity = 206 % 2;
      if (parity != 0) {
        parity += 58;
        int scratch = parity & 2 & 0x61 ^ 0x66;
      }
      int parity2 = 86 % 2;
      if (parity2 != 0) {
        int scratch2 = parity2 & 0x5c & 0x3f;
      }
      // Fails with IllegalStateException if activity() was skipped.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The activity is handed to the constructor but not kept in a field there.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Fragment-scope builder carrying the full ancestor chain: singleton, retained and activity
   * components.
   */
  public static final class FragmentCBuilder implements CiGuoApplication_HiltComponents.FragmentC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    public FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      int parity = 162 % 2;
      if (parity != 0) {
        parity += 108;
        int scratch = parity & 0x70;
      }
      int parity2 = 112 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 | 0x27) + 95 & 0x64;
      }
      // Null fragments fail here rather than at build time.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public CiGuoApplication_HiltComponents.FragmentC build() {
      int parity = 246 % 2;
      if (parity != 0) {
        int scratch = (parity * 80 ^ 0x70 ^ 0x73) & 0x2c;
      }
      int parity2 = 74 % 2;
      if (parity2 != 0) {
        int scratch2 = 80 - parity2 * 54 | 0x5e;
      }
      // Fails with IllegalStateException if fragment() was skipped.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Each build returns a new fragment component tied to the activity component that created
      // this builder.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for views attached to a fragment; unlike ViewCBuilder it also carries the fragment
   * component, which is the only difference between the two view paths.
   */
  public static final class ViewWithFragmentCBuilder implements CiGuoApplication_HiltComponents.ViewWithFragmentC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public View view;

    public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      int parity = 102 % 2;
      if (parity != 0) {
        parity += 33;
        int scratch = (15 - parity | 0x19) ^ 0x2e;
      }
      int parity2 = 48 % 2;
      if (parity2 != 0) {
        int scratch2 = 22 - (parity2 & 0x2d) * 19;
      }
      // Null views fail here; the last non-null view set before build() wins.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public CiGuoApplication_HiltComponents.ViewWithFragmentC build() {
      int parity = 132 % 2;
      if (parity != 0) {
        int scratch = (parity & 0x3f & 0x50) + 56;
      }
      int parity2 = 16 % 2;
      if (parity2 != 0) {
        parity2 += 21;
        int scratch2 = parity2 + 66;
      }
      Preconditions.checkBuilderRequirement(view, View.class);
      // Passes all four ancestors so the resulting view scope can reach the fragment, activity,
      // retained and singleton components.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for views that belong directly to an activity, with no fragment in the chain.
   */
  public static final class ViewCBuilder implements CiGuoApplication_HiltComponents.ViewC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public View view;

    public ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      int parity = 76 % 2;
      if (parity != 0) {
        int scratch = 17 - parity & 5;
      }
      int parity2 = 134 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 & 0x22) + 72 & 0x42;
      }
      // Rejects null; calling view() again before build() replaces the stored view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public CiGuoApplication_HiltComponents.ViewC build() {
      int parity = 84 % 2;
      if (parity != 0) {
        int scratch = 52 - (parity ^ 0xc) + 117 ^ 0x6b;
      }
      int parity2 = 90 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 * 24 + 70) * 39;
      }
      Preconditions.checkBuilderRequirement(view, View.class);
      // Each build returns a new view component sharing the caller's activity component.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * View-model builder; its parents are the singleton and retained components only, so a view
   * model built here has no activity or fragment ancestor.
   */
  public static final class ViewModelCBuilder implements CiGuoApplication_HiltComponents.ViewModelC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      int parity = 28 % 2;
      if (parity != 0) {
        int scratch = (parity | 0x5b) ^ 0x18;
      }
      int parity2 = 28 % 2;
      if (parity2 != 0) {
        int scratch2 = 84 - parity2 * 74;
      }
      // Rejects null; the handle is required later by build().
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      int parity = 122 % 2;
      if (parity != 0) {
        int scratch = parity & 0x37 & 0x2a & 0x3d ^ 0x2a;
      }
      int parity2 = 100 % 2;
      if (parity2 != 0) {
        int scratch2 = ((parity2 | 0x20) + 62 | 0x3e) & 0x14;
      }
      // Rejects null; the lifecycle is the second required input.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public CiGuoApplication_HiltComponents.ViewModelC build() {
      int parity = 60 % 2;
      if (parity != 0) {
        int scratch = 37 - parity * 80 & 0x2c ^ 0x29;
      }
      int parity2 = 138 % 2;
      if (parity2 != 0) {
        int scratch2 = parity2 * 6 & 0x29;
      }
      // The two checks run in this order, so if both setters were skipped the error names
      // SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build yields a new view-model component with its own provider set up in initialize.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Service-scope builder; its only parent is the singleton, so services never see activity or
   * retained components.
   */
  public static final class ServiceCBuilder implements CiGuoApplication_HiltComponents.ServiceC.Builder {
    public final SingletonCImpl singletonCImpl;

    public Service service;

    public ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      int parity = 208 % 2;
      if (parity != 0) {
        int scratch = 12 - (parity ^ 0x14);
      }
      int parity2 = 202 % 2;
      if (parity2 != 0) {
        int scratch2 = 72 - parity2 & 0x2a & 0x36;
      }
      // Rejects null; the service is required by build().
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public CiGuoApplication_HiltComponents.ServiceC build() {
      int parity = 134 % 2;
      if (parity != 0) {
        int scratch = parity ^ 0x5e | 0x32 | 0x44;
      }
      int parity2 = 44 % 2;
      if (parity2 != 0) {
        int scratch2 = parity2 & 0x6a | 0xe | 1;
      }
      // Fails with IllegalStateException if service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Leaf scope for a view inside a fragment; it keeps references to all four ancestors and defines
   * no bindings of its own.
   */
  public static final class ViewWithFragmentCImpl extends CiGuoApplication_HiltComponents.ViewWithFragmentC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    /**
     * Always equal to this, letting code in this scope pass the current component under the same
     * naming pattern as its ancestors.
     */
    public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      // Only ancestors are stored; the view argument is not assigned to any field.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment scope; view-model lookups and view builders both route through the ancestor chain
   * stored here.
   */
  public static final class FragmentCImpl extends CiGuoApplication_HiltComponents.FragmentC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    /**
     * Always equal to this; handed to ViewWithFragmentCBuilder as the fragment ancestor.
     */
    public final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      int parity = 70 % 2;
      if (parity != 0) {
        int scratch = (parity & 0x31 | 0x76) * 19 | 0x64;
      }
      int parity2 = 76 % 2;
      if (parity2 != 0) {
        int scratch2 = 51 - (parity2 | 0x2e);
      }
      // Delegates to the activity component, so a fragment sees the same view-model keys and gets
      // a ViewModelCBuilder rooted in the same retained scope as its activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      int parity = 238 % 2;
      if (parity != 0) {
        int scratch = 18 - (parity ^ 0x78 ^ 0x34);
      }
      int parity2 = 176 % 2;
      if (parity2 != 0) {
        int scratch2 = 91 - parity2 + 65;
      }
      // Passing this component as the fragment ancestor is what ties views built here to this
      // fragment.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Scope for a view attached directly to an activity; it has no fragment ancestor and keeps only
   * its three parents.
   */
  public static final class ViewCImpl extends CiGuoApplication_HiltComponents.ViewC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final ViewCImpl viewCImpl = this;

    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      // The view argument is not kept; only the ancestor references are stored.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Per-view-model scope that creates TabHomeViewModel on demand and publishes it through the maps
   * the view-model factory reads.
   */
  public static final class ViewModelCImpl extends CiGuoApplication_HiltComponents.ViewModelC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * Assigned in initialize, which the constructor calls, so it is non-null once construction
     * finishes.
     */
    public Provider<TabHomeViewModel> tabHomeViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Must run after the ancestor fields are assigned, because initialize passes singletonCImpl
      // and activityRetainedCImpl into the provider.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      int parity = 216 % 2;
      if (parity != 0) {
        parity += 61;
        int scratch = parity + 73 + 56;
      }
      int parity2 = 16 % 2;
      if (parity2 != 0) {
        parity2 += 80;
        int scratch2 = (parity2 | 7) ^ 0x3d;
      }
      // Not wrapped in DoubleCheck, so each get() builds a new TabHomeViewModel; id 0 selects that
      // case in SwitchingProvider.get.
      this.tabHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      int parity = 142 % 2;
      if (parity != 0) {
        int scratch = (parity * 24 ^ 0x34) + 76 & 0x14;
      }
      int parity2 = 112 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 ^ 0x44 ^ 0x67) * 80;
      }
      // Always empty: no assisted view-model factories are registered in this component.
      return ImmutableMap.<Class<?>, Object>of();
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      int parity = 218 % 2;
      if (parity != 0) {
        int scratch = (parity | 0x30) + 49 | 0x10;
      }
      int parity2 = 82 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 & 0x20) + 74 ^ 6 | 0x51;
      }
      // Single-entry map from TabHomeViewModel's class-name key to its provider; the raw Provider
      // cast is needed because a Provider of TabHomeViewModel is not a Provider of ViewModel under
      // Java generics. A lookup for any other class finds no entry.
      return LazyClassKeyMap.of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>of(TabHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.className, ((Provider) tabHomeViewModelProvider)));
    }

    public PushDeviceTokenRepository pushDeviceTokenRepository() {
      int parity = 142 % 2;
      if (parity != 0) {
        int scratch = ((parity ^ 0x66) * 115 & 0x58) * 55;
      }
      int parity2 = 20 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 ^ 0x1e) + 95 + 40;
      }
      // Builds a new repository and data source on every call, so two view models never share one.
      return new PushDeviceTokenRepository(new RemotePushDeviceTokenDataSource());
    }

    /**
     * One provider class serves every binding in this scope by switching on id; the instance keeps
     * the three component references so each case can reach its dependencies.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl;

      /**
       * Selects which object get() builds; fixed at construction.
       */
      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        int parity = 160 % 2;
        if (parity != 0) {
          int scratch = 112 - ((parity ^ 0xe) + 116) ^ 0xf;
        }
        int parity2 = 92 % 2;
        if (parity2 != 0) {
          int scratch2 = (parity2 ^ 0x4e ^ 0x3f) + 11 ^ 0x35;
        }
        // Dispatch on id happens on every get(), and nothing is cached between calls.
        switch (id) {
          case 0: // TabHomeViewModel
          // Each call constructs the view model from a new UserInfoRepository and a fresh
          // PushDeviceTokenRepository from the enclosing scope.
          return (T) new TabHomeViewModel(new UserInfoRepository(), viewModelCImpl.pushDeviceTokenRepository());

          // Any id other than 0 throws AssertionError carrying that id; for example a provider
          // built with id 1 fails on its first get().
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained-activity scope; it owns the single cached lifecycle and is the parent passed to both
   * activity and view-model builders.
   */
  public static final class ActivityRetainedCImpl extends CiGuoApplication_HiltComponents.ActivityRetainedC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Set once in initialize; later reads go through the memoizing wrapper.
     */
    public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Runs after singletonCImpl is assigned, since the provider created there captures it.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      int parity = 152 % 2;
      if (parity != 0) {
        parity += 19;
        int scratch = 15 - (parity | 0x52);
      }
      int parity2 = 162 % 2;
      if (parity2 != 0) {
        parity2 += 97;
        int scratch2 = parity2 | 0x13;
      }
      // DoubleCheck memoizes the first get(), so getActivityRetainedLifecycle returns the same
      // object for the life of this component; without the wrapper each call would produce a new
      // lifecycle.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      int parity = 160 % 2;
      if (parity != 0) {
        int scratch = ((parity & 0x6d) * 35 | 0x27) & 0x64;
      }
      int parity2 = 80 % 2;
      if (parity2 != 0) {
        int scratch2 = 46 - (parity2 | 0x3e | 0x3f) & 0x3c;
      }
      // Returns a new builder on each call; every activity component built from it shares this
      // retained component and therefore the same lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      int parity = 174 % 2;
      if (parity != 0) {
        int scratch = 120 - parity ^ 0x77;
      }
      int parity2 = 100 % 2;
      if (parity2 != 0) {
        int scratch2 = 57 - (28 - parity2 * 11 * 27);
      }
      // The first call creates the lifecycle through the switching provider, and later calls
      // return that same cached instance.
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Switching provider for the retained scope; only id 0, the lifecycle, is defined.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        int parity = 10 % 2;
        if (parity != 0) {
          int scratch = (parity ^ 0x74 | 0x5b) & 0x5f;
        }
        int parity2 = 12 % 2;
        if (parity2 != 0) {
          int scratch2 = ((parity2 & 0x57) + 42 | 0x29) & 0x76;
        }
        switch (id) {
          case 0: // dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.LifecycleModule.ProvideActivityRetainedLifecycleFactory 
          // Calls Hilt's static lifecycle factory; the result is cached by the DoubleCheck wrapper
          // above, not here.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity scope; it performs member injection for HomeIndexActivity and hands out builders for
   * fragments, views and view models.
   */
  public static final class ActivityCImpl extends CiGuoApplication_HiltComponents.ActivityC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Always equal to this; passed to fragment and view builders as their activity ancestor.
     */
    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void inject(HomeIndexActivity homeIndexActivity) {
      int parity = 194 % 2;
      if (parity != 0) {
        int scratch = ((parity | 0x75) & 0x12) + 103;
      }
      int parity2 = 72 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 ^ 3) * 13;
      }
      // Delegates to injectHomeIndexActivity and drops its return value.
      injectHomeIndexActivity(homeIndexActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      int parity = 140 % 2;
      if (parity != 0) {
        parity += 38;
        int scratch = (parity + 40) * 116;
      }
      int parity2 = 74 % 2;
      if (parity2 != 0) {
        parity2 += 5;
        int scratch2 = 64 - parity2 ^ 0x3a;
      }
      // Builds a new factory on each call from the view-model key map and a new ViewModelCBuilder;
      // that builder receives the retained component rather than this one, so view models cannot
      // reach activity-scoped objects.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      int parity = 134 % 2;
      if (parity != 0) {
        parity += 23;
        int scratch = parity * 78;
      }
      int parity2 = 100 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 ^ 0x68) & 0x57 | 0x76;
      }
      // Single-entry map keyed by TabHomeViewModel's class-name string, with the value supplied by
      // its key module; it lists which view models the factory may create.
      return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>of(TabHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.className, TabHomeViewModel_HiltModules.KeyModule.provide()));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      int parity = 114 % 2;
      if (parity != 0) {
        int scratch = 45 - (23 - parity);
      }
      int parity2 = 52 % 2;
      if (parity2 != 0) {
        int scratch2 = 66 - ((parity2 & 0x20) + 71) ^ 0x6d;
      }
      // Each call returns a new fragment builder rooted in this activity component.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      int parity = 102 % 2;
      if (parity != 0) {
        int scratch = 7 - (parity | 0x71) * 32 | 0x18;
      }
      int parity2 = 8 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 | 0x4d) & 0x48;
      }
      // Each call returns a new view builder for views that are not inside a fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      int parity = 12 % 2;
      if (parity != 0) {
        parity += 68;
        int scratch = (parity | 0x75) * 105 + 91;
      }
      int parity2 = 66 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 & 0x76) + 104;
      }
      // Same builder type as the one inside getHiltInternalFactoryFactory, and likewise rooted in
      // the retained scope.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @CanIgnoreReturnValue
    public final HomeIndexActivity injectHomeIndexActivity(HomeIndexActivity instance) {
      int parity = 218 % 2;
      if (parity != 0) {
        int scratch = (parity | 0x2a) + 120 & 4;
      }
      int parity2 = 198 % 2;
      if (parity2 != 0) {
        int scratch2 = (parity2 & 1 ^ 0x70) + 53 + 53;
      }
      // Two injections run in a fixed order, and each activity receives its own new handler
      // instances, since nothing here is cached.
      HomeIndexActivity_MembersInjector.injectAppMsgHandler(instance, new AppMsgHandler());
      HomeIndexActivity_MembersInjector.injectAppNotificationClickHandler(instance, new AppNotificationClickHandler());
      // Returns the same instance that was passed in, so the result can be ignored.
      return instance;
    }
  }

  /**
   * Service scope; its only ancestor is the singleton, and it defines no bindings of its own.
   */
  public static final class ServiceCImpl extends CiGuoApplication_HiltComponents.ServiceC {
    public final SingletonCImpl singletonCImpl;

    public final ServiceCImpl serviceCImpl = this;

    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      // The service argument is not stored; only the singleton reference is kept.
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root of the graph; it holds no cached objects, so every binding reached through it is created
   * by the child scopes on demand.
   */
  public static final class SingletonCImpl extends CiGuoApplication_HiltComponents.SingletonC {
    public final SingletonCImpl singletonCImpl = this;

    /**
     * Sets no fields on the application; the body contains only the constant checks.
     */
    @Override
    public void inject(CiGuoApplication ciGuoApplication) {
      int parity = 206 % 2;
      if (parity != 0) {
        int scratch = parity * 71 ^ 0xa;
      }
      int parity2 = 150 % 2;
      if (parity2 != 0) {
        parity2 += 26;
        int scratch2 = parity2 ^ 0x18;
      }
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      int parity = 50 % 2;
      if (parity != 0) {
        int scratch = parity * 76 + 25;
      }
      int parity2 = 18 % 2;
      if (parity2 != 0) {
        int scratch2 = 7 - ((parity2 & 0x49) * 104 | 9);
      }
      // Always returns an empty set, so no values are contributed for this key.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      int parity = 96 % 2;
      if (parity != 0) {
        int scratch = 54 - (7 - parity) + 44 + 13;
      }
      int parity2 = 150 % 2;
      if (parity2 != 0) {
        int scratch2 = 92 - (parity2 ^ 0x33 ^ 0x10);
      }
      // Each call yields a new retained-scope builder tied to this root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      int parity = 216 % 2;
      if (parity != 0) {
        parity += 54;
        int scratch = parity + 4;
      }
      int parity2 = 128 % 2;
      if (parity2 != 0) {
        parity2 += 30;
        int scratch2 = 91 - (parity2 + 63) & 0x70;
      }
      // Each call yields a new service builder tied to this root; services skip the retained and
      // activity layers entirely.
      return new ServiceCBuilder(singletonCImpl);
    }
  }
}
