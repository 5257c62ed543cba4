package app.speculative;

import org.chromium.support_lib_boundary.SpeculativeLoadingConfigBoundaryInterface;

public final class SpeculativeLoadingHelper {
   /**
    * Returns mode 0 for every config without reading the argument.
    */
   public static int getLoadingMode(SpeculativeLoadingConfigBoundaryInterface config) {
      return 0;
   }
}
