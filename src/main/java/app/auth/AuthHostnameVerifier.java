package app.auth;

import com.dorsarix.fusion.auth.net.DorsarixFusionHttpUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Holds the expected host fixed at construction; each verify call hands it, the presented hostname
 * and the session to DorsarixFusionHttpUtils.a.
 */
public final class AuthHostnameVerifier implements HostnameVerifier {

    public final String host;

    public AuthHostnameVerifier(String host) {
this.host = host;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
		int first = 104 % 2;
		if (first != 0) {
		int firstMixed = (8 - first) * 56 + 58;
		}
		int second = 214 % 2;
		if (second != 0) {
		int secondMixed = (second ^ 0x3a) * 116;
		}
return DorsarixFusionHttpUtils.a(host, hostname, session);
    }
}
