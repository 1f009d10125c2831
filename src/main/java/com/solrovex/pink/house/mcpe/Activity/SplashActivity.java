/*
 * Fetches the font list into the inherited fontList, then starts FontDownloadTask whatever the
 * outcome, so the app moves on even when the call fails.
 */
package com.solrovex.pink.house.mcpe.Activity;

import android.os.Bundle;
import android.util.Log;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.callApi.ApiInterface;
import com.solrovex.pink.house.mcpe.data.Font;

import network.ApiClient;
import poster.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: loads the font list, downloads the fonts with FontDownloadTask, which then opens
 * the dashboard.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The call is asynchronous; Retrofit runs both callbacks on the main thread.
        ApiClient.getClient(AppConfig.apiUrl).create(ApiInterface.class).getFont().enqueue(new Callback<Font>() {
            @Override
            public void onResponse(Call<Font> call, Response<Font> response) {
                // An error status gives a null body; fontList then keeps the value it had before.
                if (response.body() != null) {
                    fontList = response.body().getData();
                }
                new FontDownloadTask().execute();
            }

            @Override
            public void onFailure(Call<Font> call, Throwable t) {
                Log.e("SplashActivity", "font list: " + t.getMessage());
                // Started here as well, so a failed list never stalls the launch screen.
                new FontDownloadTask().execute();
            }
        });
    }
}
