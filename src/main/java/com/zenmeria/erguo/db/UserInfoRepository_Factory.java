/*
 * Dagger factory for UserInfoRepository. The constructor takes no dependencies, so one stateless
 * factory instance is shared through InstanceHolder, while every get() builds a new repository.
 */
package com.zenmeria.erguo.db;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/** UserInfoRepository 的 Factory 实现，负责对象创建 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@QualifierMetadata
@ScopeMetadata
public final class UserInfoRepository_Factory implements Factory<UserInfoRepository> {
  /** 返回共享的 Factory 实例 */
  public static UserInfoRepository_Factory create() {
    return UserInfoRepository_Factory.InstanceHolder.INSTANCE;
  }

  /** 新建 UserInfoRepository 实例 */
  public static UserInfoRepository newInstance() {
    return new UserInfoRepository();
  }

  /** 返回新的 UserInfoRepository 实例 */
  @Override
  public UserInfoRepository get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    /**
     * The JVM creates this on the first create() call, and class initialization makes that
     * creation thread-safe without a lock.
     */
    static final UserInfoRepository_Factory INSTANCE = new UserInfoRepository_Factory();
  }
}
