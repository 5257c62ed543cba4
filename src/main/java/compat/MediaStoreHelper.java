/*
 * Reports how many images the system photo picker lets one pick return.
 */
package compat;

import android.provider.MediaStore;

public final class MediaStoreHelper {

    public static int getPickImagesMaxLimit() {
        return MediaStore.getPickImagesMaxLimit();
    }
}
