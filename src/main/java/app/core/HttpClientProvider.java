package app.core;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The OkHttp clients of the app and the requests they send. Both clients share one dispatcher, so
 * cancelByTag reaches a call whichever client sent it.
 */
public class HttpClientProvider {

    /**
     * Created eagerly, so the null check in getInstance is only a fallback; it keeps one provider
     * and one client pair for the process.
     */
    private static HttpClientProvider instance = new HttpClientProvider();

    private OkHttpClient defaultClient;
    private OkHttpClient cachedClient;
    private File cacheDirectory;

    public static synchronized HttpClientProvider getInstance() {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }

    public synchronized OkHttpClient buildDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    /**
     * Keeps answers in the app's cache folder, so the max-age a request asks for can be served
     * from there.
     */
    public synchronized OkHttpClient buildCachedClient(Context context) {
        File directory = new File(context.getCacheDir(), "http");
        // File.equals compares paths, so a context whose cache folder has another path gets a new
        // cached client.
        if (cachedClient == null || !directory.equals(cacheDirectory)) {
            cacheDirectory = directory;
            // newBuilder keeps the default client's dispatcher. The cache holds up to 10 * 1024 *
            // 1024 = 10,485,760 bytes (10 MiB).
            cachedClient = buildDefaultClient().newBuilder()
                    .cache(new Cache(directory, 10 * 1024 * 1024))
                    .build();
        }
        return cachedClient;
    }

    public Request.Builder newAuthorizedRequest(String url) {
        // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse.
        return new Request.Builder().url(url);
    }

    /**
     * Cancels the queued and the running calls whose request carries the tag.
     */
    public void cancelByTag(OkHttpClient client, String tag) {
        // The tag must not be null, because tag.equals is called on it.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Running calls are checked after the queued ones, so a call that starts between the two
        // loops is still cancelled.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
