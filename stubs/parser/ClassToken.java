// Stand-in for the app's HTTP helper library (not the real library): a small OkHttp client.
package parser;

/** The class a response body is parsed into. */
public final class ClassToken<T> {
    public final Class<T> type;

    public ClassToken(Class<T> type) {
        this.type = type;
    }
}
