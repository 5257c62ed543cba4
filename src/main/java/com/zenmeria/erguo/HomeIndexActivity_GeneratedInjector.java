/*
 * Declares the Hilt entry point, installed in the activity component, through which a
 * HomeIndexActivity receives its injected fields.
 */
package com.zenmeria.erguo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = HomeIndexActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HomeIndexActivity_GeneratedInjector {
  void inject(HomeIndexActivity homeIndexActivity);
}
