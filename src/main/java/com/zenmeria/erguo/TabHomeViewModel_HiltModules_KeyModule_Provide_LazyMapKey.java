/*
 * Carries the class-name map key for KeyModule's key-set entry. The annotations keep the string
 * and the field type aligned with TabHomeViewModel.
 */
package com.zenmeria.erguo;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class TabHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String className = "com.zenmeria.erguo.TabHomeViewModel";

  @KeepFieldType
  public static TabHomeViewModel viewModel;
}
