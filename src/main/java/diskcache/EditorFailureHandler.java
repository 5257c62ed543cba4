/*
 * Function1 bound to a DiskLruCache and an Editor that forwards each IOException it receives, with
 * both, to the static DiskLruCache.Editor.a.
 */
package diskcache;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.internal.cache.DiskLruCache;

/**
 * Passes an {@link IOException} to the cache editor.
 */
public final class EditorFailureHandler implements Function1 {
    public final DiskLruCache cache;
    public final DiskLruCache.Editor editor;

    public EditorFailureHandler(DiskLruCache cache, DiskLruCache.Editor editor) {
        this.cache = cache;
        this.editor = editor;
    }

    @Override
    public final Object invoke(Object obj) {
        // Non-IOException arguments throw ClassCastException.
        return DiskLruCache.Editor.a(cache, editor, (IOException) obj);
    }
}
