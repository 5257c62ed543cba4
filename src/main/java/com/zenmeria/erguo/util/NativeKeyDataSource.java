/*
 * Wraps an upstream Media3 source and branches per request on the URI scheme. open either loads
 * key bytes from NativeCrypto or forwards to the upstream, and the nativeKeyActive flag it sets
 * steers the later read and close calls. Calls must follow the open, read, close order. Because
 * the key state lives in fields, an instance serves one open request at a time. The nested Factory
 * gives every created source its own HTTP upstream.
 */
package com.zenmeria.erguo.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TransferListener;

import com.tormevex.base.util.NativeCrypto;

import java.io.IOException;
import java.util.Arrays;

/**
 * Media3 DataSource that serves nativekey:// URIs with the key returned by native code.
 *
 * <p>Wrap this around an existing upstream DataSource (e.g. DefaultHttpDataSource).
 * For all URIs other than nativekey://, requests are forwarded to the upstream.
 * For nativekey://, the key bytes are read from an in-memory copy that is cleared on close.
 */
@UnstableApi
public class NativeKeyDataSource implements DataSource {

    public static final String SCHEME = "nativekey";

    public final DataSource upstream;
    public final Context context;

    /**
     * Set by open and reset by close. While true, read and close never touch the upstream.
     */
    public boolean nativeKeyActive;
    public byte[] nativeKey;
    /**
     * Read cursor into nativeKey, advanced by each read and reset to 0 by open and close.
     */
    public int keyOffset;
    @Nullable public DataSpec dataSpec;

    public NativeKeyDataSource(Context context, DataSource upstream) {
        this.context = context.getApplicationContext();
        this.upstream = upstream;
    }

    @Override
    public long open(@NonNull DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;

        if (SCHEME.equals(dataSpec.uri.getScheme())) {
            byte[] key = NativeCrypto.getVideoKey(context);
            // A null or empty key makes open throw instead of reporting a zero-length resource.
            if (key == null || key.length == 0) {
                throw new IOException("native key unavailable (so failed or sig check failed)");
            }
            nativeKeyActive = true;
            nativeKey = key;
            keyOffset = 0;
            // The key length is reported as the total number of bytes that read will deliver.
            return key.length;
        }

        // Clearing the flag here matters when an instance that served a key is reopened for an
        // ordinary URI.
        nativeKeyActive = false;
        return upstream.open(dataSpec);
    }

    @Override
    public void close() throws IOException {
        if (nativeKeyActive) {
            if (nativeKey != null) {
                // The key is zero-filled before its reference is dropped, so its bytes do not
                // remain in the array.
                Arrays.fill(nativeKey, (byte) 0);
                nativeKey = null;
            }
            keyOffset = 0;
            nativeKeyActive = false;
        } else {
            upstream.close();
        }
        // After close, getUri returns null.
        dataSpec = null;
    }

    @Override
    public void addTransferListener(@NonNull TransferListener transferListener) {
        // Listeners are registered only on the upstream, so key reads produce no transfer events.
        upstream.addTransferListener(transferListener);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return dataSpec != null ? dataSpec.uri : null;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
        if (nativeKeyActive) {
            if (nativeKey == null) {
                return C.RESULT_END_OF_INPUT;
            }
            int remaining = nativeKey.length - keyOffset;
            if (remaining <= 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // For a 16-byte key and 10-byte requests, the first call copies 10 bytes and the next
            // copies 6. The third returns RESULT_END_OF_INPUT because nothing remains.
            int toRead = Math.min(length, remaining);
            System.arraycopy(nativeKey, keyOffset, buffer, offset, toRead);
            keyOffset += toRead;
            return toRead;
        }
        return upstream.read(buffer, offset, length);
    }

    @UnstableApi
    public static class Factory implements DataSource.Factory {

        public final Context context;
        public final DefaultHttpDataSource.Factory upstreamFactory;

        public Factory(Context context) {
            // The application context is used so sources do not keep an activity alive.
            // Cross-protocol redirects and 15-second connect and read timeouts apply to every
            // upstream.
            this.context = context.getApplicationContext();
            this.upstreamFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setConnectTimeoutMs(15_000)
                    .setReadTimeoutMs(15_000);
        }

        @NonNull
        @Override
        public DataSource createDataSource() {
            // Each call creates a fresh upstream, so created sources never share HTTP connection
            // state.
            return new NativeKeyDataSource(context, upstreamFactory.createDataSource());
        }
    }
}
