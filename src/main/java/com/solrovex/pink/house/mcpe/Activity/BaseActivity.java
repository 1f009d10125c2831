/*
 * Base activity that loads two bundled typefaces for subclasses and offers an AsyncTask that
 * downloads the shared fontList into the app's font directory before opening DashBoardActivity.
 * doInBackground skips fonts already on disk and starts a download for each missing one. It then
 * blocks on a latch until every font is stored or has failed, tracking progress as a share of 100.
 * onPostExecute then replaces this activity with the dashboard, whatever the outcome.
 */
package com.solrovex.pink.house.mcpe.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.solrovex.pink.house.mcpe.data.DataItem;

import helper.StorageHelper;

import helper.ActivityHelper;

import poster.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

 public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Static and filled elsewhere; FontDownloadTask treats null as an empty list.
     */
    public static ArrayList<DataItem> fontList;
    public Typeface typefaceBold;
    public Typeface typefaceNormal;
    /**
     * Progress is a float percentage, and progressIncrease is one font's share; for example, 4
     * fonts give 25 each, reaching 100 after the fourth.
     */
    float progressIncrease = 0, progress = 0;
    private ActivityHelper preferenceClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        typefaceNormal = Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");
        typefaceBold = Typeface.createFromAsset(getAssets(), "font/Montserrat-SemiBold.ttf");

        preferenceClass = new ActivityHelper(this);
    }

    public Typeface getBoldFont() {
        return typefaceBold;
    }

    public Typeface getNormalFont() {
        return typefaceNormal;
    }

    public class FontDownloadTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            File mainDir = StorageHelper.getMainDir(getApplicationContext());

            File fontDir = new File(mainDir.getPath() + File.separator + "font/");

            if (!fontDir.exists()) {
                fontDir.mkdirs();
            }

            int arrayLength = fontList != null ? fontList.size() : 0;
            // With no fonts this is a float division by zero that gives Infinity, but nothing adds
            // it, and the zero-count latch lets await return at once with progress 0.
            progressIncrease = 100.0F / arrayLength;
            progress = 0;
            // Counts down once per font, stored or downloaded, so the dashboard opens after all.
            CountDownLatch fontsDone = new CountDownLatch(arrayLength);

            if (fontList != null) {
                for (int i = 0; i < fontList.size(); i++) {
                    String url = AppConfig.fontUrl + fontList.get(i).getFiles();
                    String fileName = fontList.get(i).getFontName();

                    // The existence check uses the same name the download saves under, so a font
                    // stored earlier is not fetched again.
                    File fontFile = new File(fontDir.getPath() + "/" + fontList.get(i).getFontName());

                    if (fontFile.exists()) {
                        progress = progress + progressIncrease;
                        publishProgress(Math.round(progress));
                        fontsDone.countDown();
                    } else {
                        AndroidNetworking.download(url, fontDir.getPath(), fileName)
                                .build()
                                .startDownload(new DownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        Log.e(TAG, "onDownloadComplete: ");
                                        progress = progress + progressIncrease;

                                        publishProgress(Math.round(progress));
                                        fontsDone.countDown();
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // A failed download still counts down and advances
                                        // progress, so one bad font cannot block the await below.
                                        progress = progress + progressIncrease;
                                        publishProgress(Math.round(progress));
                                        fontsDone.countDown();

                                    }
                                });
                    }
                }
            }
            try {
                // Blocks this background thread until every font has counted down.
                fontsDone.await();
            } catch (InterruptedException e) {
                // On interruption the flag is restored, and the task goes on to open the
                // dashboard.
                Thread.currentThread().interrupt();
            }
            return Math.round(progress);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(final Integer response) {
            // Runs whatever the result, replacing this activity with the dashboard.
            Intent intent = new Intent(BaseActivity.this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        }

    }

}
