package app.backup;

import okhttp3.OkHttpClient;

public final class Bootstrap {
    /**
     * Always 0. Reading it is what runs the static block.
     */
    public static final int DEFAULT_VALUE;

    // Builds a client once, when the class is first initialized.
    static {
        DEFAULT_VALUE = 0;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        new OkHttpClient(builder);
    }

}
