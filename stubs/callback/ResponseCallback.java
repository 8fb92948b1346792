// Stand-in for the app's HTTP helper library (not the real library): a small OkHttp client.
package callback;

/** Answer of one request, on the main thread: onSuccess then onComplete, or onError. */
public abstract class ResponseCallback {
    public abstract void onSuccess(Object model);

    public abstract void onError(Throwable e);

    public abstract void onComplete();
}
