/*
 * Fills two push-related handler fields on a HomeIndexActivity. Each injectActivity call asks both
 * providers for an instance and assigns it directly to appMsgHandler and
 * appNotificationClickHandler, so those fields cannot be private in the activity. The static
 * inject helpers let a single field be set without an injector instance.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.push.AppMsgHandler;
import com.zenmeria.erguo.push.AppNotificationClickHandler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HomeIndexActivity_MembersInjector implements MembersInjector {
  public final Provider<AppMsgHandler> appMsgHandlerProvider;

  public final Provider<AppNotificationClickHandler> appNotificationClickHandlerProvider;

  public HomeIndexActivity_MembersInjector(Provider<AppMsgHandler> appMsgHandlerProvider,
      Provider<AppNotificationClickHandler> appNotificationClickHandlerProvider) {
    this.appMsgHandlerProvider = appMsgHandlerProvider;
    this.appNotificationClickHandlerProvider = appNotificationClickHandlerProvider;
  }

  public static MembersInjector<HomeIndexActivity> create(
      Provider<AppMsgHandler> appMsgHandlerProvider,
      Provider<AppNotificationClickHandler> appNotificationClickHandlerProvider) {
    return new HomeIndexActivity_MembersInjector(appMsgHandlerProvider, appNotificationClickHandlerProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast is unchecked, so passing anything other than a HomeIndexActivity throws
    // ClassCastException.
    injectActivity((HomeIndexActivity) instance);
  }

  public void injectActivity(HomeIndexActivity instance) {
    // Providers are asked again on every injection, so whether activities share a handler depends
    // on how each type is bound.
    injectAppMsgHandler(instance, appMsgHandlerProvider.get());
    injectAppNotificationClickHandler(instance, appNotificationClickHandlerProvider.get());
  }

  @InjectedFieldSignature("com.zenmeria.erguo.HomeIndexActivity.appMsgHandler")
  public static void injectAppMsgHandler(HomeIndexActivity instance, AppMsgHandler appMsgHandler) {
    instance.appMsgHandler = appMsgHandler;
  }

  @InjectedFieldSignature("com.zenmeria.erguo.HomeIndexActivity.appNotificationClickHandler")
  public static void injectAppNotificationClickHandler(HomeIndexActivity instance,
      AppNotificationClickHandler appNotificationClickHandler) {
    instance.appNotificationClickHandler = appNotificationClickHandler;
  }
}
