/*
 * Supplies new TabHomeViewModel instances to the dependency graph by reading one
 * UserInfoRepository and one PushDeviceTokenRepository from the two held providers and passing
 * them to the view model's constructor. The graph builds the factory through create; get then asks
 * both providers again on each call. The static newInstance builds a view model straight from
 * repositories that are already in hand, without going through any provider.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.PushDeviceTokenRepository;
import com.zenmeria.erguo.db.UserInfoRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TabHomeViewModel_Factory implements Factory<TabHomeViewModel> {
  public final Provider<UserInfoRepository> userInfoRepositoryProvider;

  public final Provider<PushDeviceTokenRepository> pushDeviceTokenRepositoryProvider;

  public TabHomeViewModel_Factory(Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<PushDeviceTokenRepository> pushDeviceTokenRepositoryProvider) {
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.pushDeviceTokenRepositoryProvider = pushDeviceTokenRepositoryProvider;
  }

  @Override
  public TabHomeViewModel get() {
    // Both providers are read in argument order on each call, so whether the repositories are
    // shared or new depends on how those providers are scoped.
    return newInstance(userInfoRepositoryProvider.get(), pushDeviceTokenRepositoryProvider.get());
  }

  public static TabHomeViewModel_Factory create(
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<PushDeviceTokenRepository> pushDeviceTokenRepositoryProvider) {
    return new TabHomeViewModel_Factory(userInfoRepositoryProvider, pushDeviceTokenRepositoryProvider);
  }

  // Lets callers that already hold both repositories build the view model directly.
  public static TabHomeViewModel newInstance(UserInfoRepository userInfoRepository,
      PushDeviceTokenRepository pushDeviceTokenRepository) {
    return new TabHomeViewModel(userInfoRepository, pushDeviceTokenRepository);
  }
}
