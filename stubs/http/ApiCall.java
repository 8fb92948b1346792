// Stand-in for the app's HTTP helper library (not the real library): a small OkHttp client.
package http;

import java.util.LinkedHashMap;
import java.util.Map;

import parser.ClassToken;
import reactive.ApiDeferred;

/** One request being built: a path and its form parameters. */
public final class ApiCall {
    public final String path;
    public final Params param = new Params();

    ApiCall(String path) {
        this.path = path;
    }

    /** The request, to be answered as an instance of the token's class. */
    public <T> ApiDeferred deferredFor(ClassToken<T> token) {
        return new ApiDeferred(ApiClient.baseUrl() + path, param.values, token.type);
    }

    public static final class Params {
        final Map<String, String> values = new LinkedHashMap<>();

        /** Adds the form parameter name=value; a null value is left out. */
        public Params add(Object value, String name) {
            if (value != null) {
                values.put(name, String.valueOf(value));
            }
            return this;
        }
    }
}
