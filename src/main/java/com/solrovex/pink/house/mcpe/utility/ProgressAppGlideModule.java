/*
 * Replaces Glide's network loader with an OkHttp client whose network interceptor wraps each
 * response body, so every byte read from the network is counted. The counts go to
 * ProgressDispatcher, which looks up the ProgressListener registered under the URL string, limits
 * reports to the listener's percent granularity and posts them to the main thread. Listeners and
 * last reported buckets live in static synchronized maps shared by OkHttp threads and the main
 * thread. A listener is removed once its body is fully read, or when a caller calls
 * removeProgressListener. Loads served from Glide's own disk cache never reach OkHttp and so
 * report no progress.
 */
package com.solrovex.pink.house.mcpe.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

@GlideModule
public class ProgressAppGlideModule extends AppGlideModule {

    /**
     * onProgress gets the bytes read so far and the content length, and getGranularity sets the
     * percent step between reports: 1 reports every whole percent, 5 every fifth, and 0 every
     * read.
     */
    public interface ProgressListener {
        void onProgress(long current, long total);

        float getGranularity();
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also scanning the manifest for older-style module
        // entries.
        return false;
    }

    /**
     * Internal hook that a counting body calls with the request's HttpUrl on each read.
     */
    private interface ResponseProgressListener {
        void onNetworkProgress(HttpUrl url, long bytesRead, long totalBytes);
    }

    /**
     * The map holds one listener per key, so a second registration for the same URL replaces the
     * first.
     */
    public static void addProgressListener(String key, ProgressListener listener) {
        ProgressDispatcher.addListener(key, listener);
    }

    /**
     * Also drops the last reported bucket, so a later load of the same URL starts fresh.
     */
    public static void removeProgressListener(String key) {
        ProgressDispatcher.removeListener(key);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);

        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);

                        // A new dispatcher for each response costs little, because its maps are
                        // static and it adds only a main-thread Handler.
                        ResponseProgressListener listener = new ProgressDispatcher();
                        // Only the body is replaced; the status and headers pass through
                        // unchanged.
                        return response.newBuilder()
                                .body(new ProgressResponseBody(request.url(), response.body(), listener))
                                .build();
                    }
                })
                .build();

        // Replacing the GlideUrl-to-InputStream loader sends every Glide URL load through this
        // client.
        registry.replace(
                GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoader.Factory(client));
    }

    private static class ProgressDispatcher implements ResponseProgressListener {
        /**
         * Posting to the main looper lets listeners change views directly.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Both maps are keyed by URL string, shared by all dispatchers and synchronized, since the
         * main thread and OkHttp threads use them. lastPercents holds the last reported bucket,
         * not a raw percent.
         */
        private static final Map<String, ProgressListener> listeners = Collections.synchronizedMap(new HashMap<>());
        private static final Map<String, Long> lastPercents = Collections.synchronizedMap(new HashMap<>());

        static void addListener(String url, ProgressListener listener) {
            listeners.put(url, listener);
        }

        static void removeListener(String url) {
            listeners.remove(url);
            lastPercents.remove(url);
        }

        /**
         * Returns true for granularity 0, for a read at 0 bytes, or when the read is complete.
         * Otherwise the percent is divided by the granularity and truncated to a bucket: with
         * granularity 1 and 1000 bytes, 300 read gives 30, 305 still gives 30 and is not reported,
         * and 310 gives 31 and is reported.
         */
        private boolean hasProgressChanged(String url, long bytesRead, long totalBytes, float granularity) {
            if (granularity == 0 || bytesRead == 0 || totalBytes == bytesRead) {
                return true;
            }
            long percent = (long)((bytesRead * 100f / totalBytes) / granularity);
            Long currentProgress = lastPercents.get(url);
            if (currentProgress == null || percent != currentProgress) {
                lastPercents.put(url, percent);
                return true;
            }
            return false;
        }

        @Override
        public void onNetworkProgress(HttpUrl url, long bytesRead, long totalBytes) {
            // The key is the URL text as OkHttp formats it, which must match the string passed to
            // addProgressListener.
            String key = url.toString();
            final ProgressListener listener = listeners.get(key);
            // Unregistered or already removed URLs cost one map lookup and nothing more.
            if (listener == null) {
                return;
            }

            // The listener is removed when the read reaches the length, but it was already
            // captured in a local variable, so the final callback is still posted. When the length
            // is unknown (-1), this holds on the first read, so there is one callback and then
            // removal.
            if (totalBytes <= bytesRead) {
                removeListener(key);
            }
            if (hasProgressChanged(key, bytesRead, totalBytes, listener.getGranularity())) {
                // The captured listener and values are used later on the main thread, after this
                // read has returned.
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        listener.onProgress(bytesRead, totalBytes);
                    }
                });
            }
        }
    }

    /**
     * Passes the wrapped body's length and type through unchanged and counts bytes as its source
     * is read.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final HttpUrl url;
        private final ResponseBody body;
        private final ResponseProgressListener listener;
        /**
         * Created lazily once, so repeated source() calls share one buffer and one running count.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody body, ResponseProgressListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Running total across all reads of this body.
                long totalRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long fullLength = body.contentLength();
                    // At end of stream the total is set to the content length. For 2048 bytes read
                    // as 1024 and 1024, the reports are 1024 and then 2048. The listener is
                    // removed at 2048, so the end-of-stream report finds no listener.
                    if (bytesRead == -1) {
                        totalRead = fullLength;
                    } else {
                        totalRead += bytesRead;
                    }
                    // Called on every read, including the end-of-stream read, on the thread that
                    // reads the body.
                    listener.onNetworkProgress(url, totalRead, fullLength);
                    return bytesRead;
                }
            };
        }
    }
}
