/*
 * Hilt entry point in the singleton component. Its inject method supplies CiGuoApplication's
 * dependencies, and OriginatingElement ties it to that class.
 */
package com.zenmeria.erguo;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CiGuoApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface CiGuoApplication_GeneratedInjector {
  void inject(CiGuoApplication ciGuoApplication);
}
