// Stand-in for the app's HTTP helper library (not the real library): a small OkHttp client.
package reactive;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request not yet sent: POSTs the form parameters to the URL and parses a successful (2xx) JSON
 * answer with Gson. Anything else (no server, an error status, a body that is not the model's
 * JSON) is an error.
 */
public final class ApiDeferred {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final String url;
    public final Map<String, String> params;
    public final Class<?> type;

    public ApiDeferred(String url, Map<String, String> params, Class<?> type) {
        this.url = url;
        this.params = params;
        this.type = type;
    }

    public interface Receiver {
        void onSuccess(Object model);

        void onError(Throwable e);
    }

    /** Sends the request on OkHttp's threads; the receiver is called there. */
    public void send(final Receiver receiver) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            receiver.onError(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                receiver.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        receiver.onError(new IOException("HTTP " + response.code() + " " + url));
                        return;
                    }
                    Object model = new Gson().fromJson(body == null ? "" : body.string(), type);
                    if (model == null) {
                        receiver.onError(new IOException("empty answer " + url));
                    } else {
                        receiver.onSuccess(model);
                    }
                } catch (Exception e) {
                    receiver.onError(e);
                }
            }
        });
    }
}
