/*
 * Dagger factory for AppNotificationClickHandler that, like the message-handler factory, has no
 * scope and takes no dependencies. get() delegates to newInstance(), which calls the no-argument
 * constructor, so every request yields a new object. create() returns a single factory object kept
 * in a nested holder class.
 */
package com.zenmeria.erguo.push;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppNotificationClickHandler_Factory implements Factory<AppNotificationClickHandler> {
  @Override
  public AppNotificationClickHandler get() {
    return newInstance();
  }

  public static AppNotificationClickHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppNotificationClickHandler newInstance() {
    return new AppNotificationClickHandler();
  }

  public static final class InstanceHolder {
    public static final AppNotificationClickHandler_Factory INSTANCE = new AppNotificationClickHandler_Factory();
  }
}
