/*
 * Supplies RemotePushDeviceTokenDataSource objects for Dagger: create() returns one shared factory
 * from InstanceHolder, and each get() goes through provideInstance() to newInstance(), which
 * builds a new data source every call.
 */
package com.zenmeria.erguo.db;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemotePushDeviceTokenDataSource_Factory implements Factory<RemotePushDeviceTokenDataSource> {

  public static RemotePushDeviceTokenDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemotePushDeviceTokenDataSource newInstance() {
    return new RemotePushDeviceTokenDataSource();
  }

  @Override
  public RemotePushDeviceTokenDataSource get() {
    return provideInstance();
  }

  public RemotePushDeviceTokenDataSource provideInstance() {
    return newInstance();
  }

  /**
   * Holder idiom: INSTANCE is built when the JVM first initializes this nested class, which
   * happens on the first create() call.
   */
  public static final class InstanceHolder {
    static final RemotePushDeviceTokenDataSource_Factory INSTANCE = new RemotePushDeviceTokenDataSource_Factory();
  }
}
