/*
 * Checks hostnames by delegating to the platform's default HTTPS verifier, so the result is the
 * same for every kind. Kind 0 first touches Bootstrap, whose one-time class initialization builds
 * an OkHttp client before the check runs.
 */
package app.backup;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AppHostnameVerifier implements HostnameVerifier {
    public final int kind;

    public AppHostnameVerifier(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        switch (this.kind) {
            case 0:
                {
                    // Reading the field runs Bootstrap's static initializer.
                    int unused = Bootstrap.DEFAULT_VALUE;
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            default:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
