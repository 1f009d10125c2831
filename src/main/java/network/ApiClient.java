/*
 * Hands out one shared Retrofit instance and builds a new one whenever a different base address is
 * asked for, so callers that alternate between addresses rebuild it each time.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the poster API at a base address, with Gson for the answers;
 * callbacks run on the main thread.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient(String baseUrl) {
        // Retrofit keeps the address in normalised form, so one written without its trailing slash
        // never matches and is rebuilt on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
