/*
 * Dagger factory that builds a PushDeviceTokenRepository from a provider of
 * RemotePushDeviceTokenDataSource. Each get call builds a new repository.
 */
package com.zenmeria.erguo.db;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PushDeviceTokenRepository_Factory implements Factory<PushDeviceTokenRepository> {
  /**
   * Asked once per repository built, in provideRepository.
   */
  private final Provider<RemotePushDeviceTokenDataSource> remotePushDeviceTokenDataSourceProvider;

  public PushDeviceTokenRepository_Factory(Provider<RemotePushDeviceTokenDataSource> remotePushDeviceTokenDataSourceProvider) {
    this.remotePushDeviceTokenDataSourceProvider = remotePushDeviceTokenDataSourceProvider;
  }

  @Override
  public PushDeviceTokenRepository get() {
    // Delegates to provideRepository, so no instance is cached here.
    return provideRepository();
  }

  /**
   * Static entry point that wraps the given provider in a new factory.
   */
  public static PushDeviceTokenRepository_Factory create(
      Provider<RemotePushDeviceTokenDataSource> remotePushDeviceTokenDataSourceProvider) {
    return new PushDeviceTokenRepository_Factory(remotePushDeviceTokenDataSourceProvider);
  }

  public static PushDeviceTokenRepository newInstance(
      RemotePushDeviceTokenDataSource remotePushDeviceTokenDataSource) {
    // Builds the repository directly from an already obtained data source, without going through a
    // provider.
    return new PushDeviceTokenRepository(remotePushDeviceTokenDataSource);
  }

  public PushDeviceTokenRepository provideRepository() {
    // Gets a data source from the provider, then passes it to newInstance.
    return newInstance(remotePushDeviceTokenDataSourceProvider.get());
  }
}
