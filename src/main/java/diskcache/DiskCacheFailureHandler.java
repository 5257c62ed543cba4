/*
 * Function1 bound to one DiskLruCache that forwards each IOException it receives, with that cache,
 * to the static DiskLruCache.a.
 */
package diskcache;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.internal.cache.DiskLruCache;

/**
 * Passes an {@link IOException} to the cache.
 */
public final class DiskCacheFailureHandler implements Function1 {
    public final DiskLruCache cache;

    public DiskCacheFailureHandler(DiskLruCache cache) {
        this.cache = cache;
    }

    @Override
    public final Object invoke(Object obj) {
        // Other argument types throw ClassCastException.
        return DiskLruCache.a(cache, (IOException) obj);
    }
}
