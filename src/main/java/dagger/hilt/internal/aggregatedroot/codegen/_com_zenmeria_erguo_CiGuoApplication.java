/*
 * Records for Hilt's aggregation step that CiGuoApplication is a root annotated with
 * HiltAndroidApp, and that SingletonComponent is its root component. The class body is empty
 * because the annotation carries all of the information.
 */
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(
    root = "com.zenmeria.erguo.CiGuoApplication",
    originatingRoot = "com.zenmeria.erguo.CiGuoApplication",
    rootAnnotation = HiltAndroidApp.class,
    rootPackage = "com.zenmeria.erguo",
    originatingRootPackage = "com.zenmeria.erguo",
    rootSimpleNames = "CiGuoApplication",
    originatingRootSimpleNames = "CiGuoApplication",
    rootComponentPackage = "dagger.hilt.components",
    rootComponentSimpleNames = "SingletonComponent"
)
public class _com_zenmeria_erguo_CiGuoApplication {
}
