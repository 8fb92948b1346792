// Stand-in for the app's HTTP helper library (not the real library): a small OkHttp client.
package request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import callback.ResponseCallback;
import reactive.ApiDeferred;

/**
 * Sends a request for a screen and hands its answer to the callback on the main thread, unless
 * the screen has been destroyed by then.
 */
public final class RequestExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner owner;
    private ApiDeferred deferred;

    private RequestExecutor(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static RequestExecutor with(LifecycleOwner owner) {
        return new RequestExecutor(owner);
    }

    public RequestExecutor submit(ApiDeferred deferred) {
        this.deferred = deferred;
        return this;
    }

    public void subscribe(final ResponseCallback callback) {
        deferred.send(new ApiDeferred.Receiver() {
            @Override
            public void onSuccess(final Object model) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (alive()) {
                            callback.onSuccess(model);
                            callback.onComplete();
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (alive()) {
                            callback.onError(e);
                        }
                    }
                });
            }
        });
    }

    private boolean alive() {
        return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
