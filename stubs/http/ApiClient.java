// Stand-in for the app's HTTP helper library (not the real library): a small OkHttp client.
package http;

/**
 * Builds calls to the config server. The base URL is the system property "hhxs.api.base", by
 * default this machine: http://127.0.0.1:8089/.
 */
public final class ApiClient {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";

    private ApiClient() {
    }

    public static String baseUrl() {
        return System.getProperty("hhxs.api.base", DEFAULT_BASE_URL);
    }

    /** A call to baseUrl() + path. */
    public static ApiCall call(String path) {
        return new ApiCall(path);
    }
}
