/*
 * Binds a MelroZoProxy, a key string and a DorsarixMelroZoToken so the static MelroZoProxy.a
 * receives all three when the Runnable runs, not at construction.
 */
package melrozo;

import com.dorsarix.fusion.auth.MelroZoProxy;
import com.dorsarix.fusion.auth.token.DorsarixMelroZoToken;

/**
 * Runnable that passes a key and token to MelroZoProxy.
 */
public final class MelroZoTask implements Runnable {
    public final MelroZoProxy proxy;
    public final String tokenKey;
    public final DorsarixMelroZoToken token;

    public MelroZoTask(MelroZoProxy proxy, String tokenKey, DorsarixMelroZoToken token) {
        this.proxy = proxy;
        this.tokenKey = tokenKey;
        this.token = token;
    }

    @Override
    public final void run() {
        // Argument order is proxy, key, token.
        MelroZoProxy.a(proxy, tokenKey, token);
    }
}
