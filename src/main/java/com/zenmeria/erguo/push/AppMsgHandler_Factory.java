/*
 * Dagger factory for AppMsgHandler with no scope. Each get() builds a fresh handler through
 * newInstance(). create() hands out one shared factory object, which the holder class builds the
 * first time it is used.
 */
package com.zenmeria.erguo.push;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppMsgHandler_Factory implements Factory<AppMsgHandler> {
  @Override
  public AppMsgHandler get() {
    return newInstance();
  }

  public static AppMsgHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppMsgHandler newInstance() {
    return new AppMsgHandler();
  }

  /**
   * The JVM initializes this nested class only when INSTANCE is first read, so the shared factory
   * is built lazily and exactly once.
   */
  public static final class InstanceHolder {
    public static final AppMsgHandler_Factory INSTANCE = new AppMsgHandler_Factory();
  }
}
