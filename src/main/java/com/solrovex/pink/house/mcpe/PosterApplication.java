/*
 * Application singleton that sets up billing, the shared Volley queue and app open ads when the
 * process starts. onCreate first restores premium status from Play Billing subscriptions into
 * prefs and AppConfig, then creates AppOpenAdManager and builds the server URLs in AppConfig.
 * Activity lifecycle callbacks record the foreground activity in currentActivity. The process-wide
 * onStart uses that activity to show an app open ad to users who are not premium. The manager's
 * flags isLoadingAd and isShowingAd keep loads and shows from overlapping.
 */
package com.solrovex.pink.house.mcpe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import poster.AppConfig;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import consent.ConsentManager;

import helper.ActivityHelper;

import java.util.Date;
import java.util.List;

import androidx.multidex.MultiDexApplication;

public class PosterApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Set only at the end of onCreate, so getInstance returns null before then.
     */
    @SuppressLint("StaticFieldLeak")
    private static PosterApplication instance;
    String baseUrl;
    /**
     * Created when the application object is constructed, so it posts to that thread's looper. The
     * purchase results below are applied through it.
     */
    Handler mainHandler = new Handler();

    static {
        // The native library "keys" loads once, when the class is first initialised and before any
        // instance exists.
        System.loadLibrary("keys");
    }

    private RequestQueue requestQueue;
    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;
    private BillingClient billingClient;
    private ActivityHelper prefs;

    {
        baseUrl = "";
    }

    /**
     * The method is synchronized and also locks on the class object, so both lock the same
     * monitor.
     */
    public static synchronized PosterApplication getInstance() {
        synchronized (PosterApplication.class) {
            return instance;
        }
    }

    private static void processPurchases(BillingResult billingResult, List<Purchase> purchasesList) {
        if (billingResult.getResponseCode() == 0 && purchasesList != null) {
            for (Purchase purchase : purchasesList) {
            }
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    public <T> void addToRequestQueue(Request<T> userRequest) {
        // One shared tag lets every request queued here be cancelled together through
        // RequestQueue.cancelAll with this tag.
        userRequest.setTag("PosterApplication");
        getRequestQueue().add(userRequest);
    }

    /**
     * Built lazily on first use from the application context, so the queue does not hold a
     * reference to any activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * appOpenAdManager is assigned in onCreate, so this and showAppOpenAd must run after it.
     */
    public void loadAppOpenAd(Context c) {
        appOpenAdManager.loadAd(c);
    }

    public void showAppOpenAd(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAd(activity, onShowAdCompleteListener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Track the current activity only while no app open ad is showing.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Order matters here: prefs must exist before the billing callbacks write to it, and
     * appOpenAdManager must exist before any activity starts, because onActivityStarted and
     * onStart read it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        prefs = new ActivityHelper(this);
        // processPurchases is registered as the purchases-updated listener; purchase restoration
        // on launch goes through the query below.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(PosterApplication::processPurchases)
                .build();
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // Only response code 0 leads to the subscription query; any other setup
                        // result leaves the stored premium flag as it is.
                        if (billingResult.getResponseCode() == 0) {
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder()
                                            .setProductType("subs")
                                            .build(), this::d
                            );
                        }

                    }

                    // The purchase list is handed to c after a 1000 ms delay on mainHandler, so
                    // prefs updates and the toast happen on the main thread.
                    private void d(BillingResult billingResult, List<Purchase> purchasesList) {
                        if (billingResult.getResponseCode() == 0) {
                            // Process the purchase updates here
                            mainHandler.postDelayed(
                                    () -> c(purchasesList)
                                    , 1000);
                        }
                    }

                    // An empty list clears the premium flag and plan. Otherwise each purchase is
                    // checked against the four plan ids in order, and the first id it contains is
                    // stored. With several purchases the last match written wins, and one toast is
                    // shown per purchase.
                    private void c(List<Purchase> response) {
                        if (response.size() > 0) {
                            for (int i = 0; i < response.size(); i++) {

                                if (response.get(i).getProducts().contains("week_base_plan")) {
                                    prefs.putBoolean(AppConfig.PREMIUM_KEY, true);
                                    prefs.putString(AppConfig.PLAN_KEY, "week_base_plan");
                                } else if (response.get(i).getProducts().contains("month_best_plan")) {
                                    prefs.putBoolean(AppConfig.PREMIUM_KEY, true);
                                    prefs.putString(AppConfig.PLAN_KEY, "month_best_plan");
                                } else if (response.get(i).getProducts().contains("3_month_usable_plan")) {
                                    prefs.putBoolean(AppConfig.PREMIUM_KEY, true);
                                    prefs.putString(AppConfig.PLAN_KEY, "3_month_usable_plan");
                                } else if (response.get(i).getProducts().contains("year_most_popular_plan")) {
                                    prefs.putBoolean(AppConfig.PREMIUM_KEY, true);
                                    prefs.putString(AppConfig.PLAN_KEY, "year_most_popular_plan");
                                }

                                // AppConfig.isPremium is refreshed from prefs after every
                                // purchase, so a purchase that matches no plan id still keeps an
                                // earlier true value.
                                AppConfig.isPremium = prefs.getBoolean(AppConfig.PREMIUM_KEY, false);

                                Toast.makeText(getApplicationContext(), "Premium Restored", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // In this branch only prefs change; AppConfig.isPremium keeps the
                            // value it was given at startup.
                            prefs.putBoolean(AppConfig.PREMIUM_KEY, false);
                            prefs.putString(AppConfig.PLAN_KEY, "");
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                }
        );


        // Registers this object for process-wide lifecycle events, so onStart below fires when the
        // whole app comes to the foreground, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new PosterApplication.AppOpenAdManager();
        // Reads the stored flag straight away. The billing query finishes asynchronously and may
        // change prefs later.
        AppConfig.isPremium = prefs.getBoolean(AppConfig.PREMIUM_KEY, false);
        instance = this;

        // The base URL comes from the system property poster.baseUrl, falling back to a default.
        // Every AppConfig endpoint below is that base plus a fixed path, so it must end with a
        // slash.
        baseUrl = System.getProperty("poster.baseUrl", "https://server.example/");
        AppConfig.artApiUrl = baseUrl + "NGMPoster/art-api/";
        AppConfig.mainUrl = baseUrl + "NGMPoster/";
        AppConfig.fontUrl = baseUrl + "NGMPoster/upload/font/";
        AppConfig.mediaUrl = baseUrl + "NGMPoster/";
        AppConfig.apiUrl = baseUrl + "NGMPoster/";

        // Installs a VM policy built from an empty builder, with no detections or penalties added,
        // replacing any VM policy that was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // Premium users never get an ad. currentActivity is the last activity started while no ad
        // was showing, and it stays null if none has started.
        if (!AppConfig.isPremium)
            appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * Callers use this to continue as soon as an ad is dismissed, fails to show, or is not ready.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {


        /**
         * Consent is checked before each reload after a show attempt, so no ad is requested
         * without it.
         */
        private final ConsentManager consentHelper;
        /**
         * A loaded ad is used once; it is set back to null after being dismissed or failing to
         * show.
         */
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Milliseconds since the epoch when the current ad loaded; the four-hour expiry check
         * reads it.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
            consentHelper = ConsentManager.getInstance(getApplicationContext());
        }

        /**
         * Check if ad is available to show.
         */
        private boolean isAdAvailable() {
            // Example: an ad loaded 5 hours ago gives a difference of 18,000,000 ms, which is not
            // below 4 × 3,600,000 = 14,400,000, so the ad counts as unavailable and will be
            // replaced.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Returns early while a load is in flight or a fresh ad is held, so repeated calls never
         * start overlapping requests.
         */
        private void loadAd(Context c) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    c,
                    "ca-app-pub-0000000000000000/0000000000",
                    request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        public void handleAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // Stamps the load time so isAdAvailable can expire the ad after four
                            // hours.
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the flag on failure lets the next loadAd call try again.
                            isLoadingAd = false;
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            handleAdLoaded(ad);
                        }
                    }
            );
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        private void showAdIfAvailable(final Activity activity) {
            // Uses an empty listener, so nothing waits on the outcome when the app returns to the
            // foreground.
            showAd(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        private void showAd(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The listener is called before any load starts, so the caller never waits for a
                // network round trip.
                onShowAdCompleteListener.onShowAdComplete();
               if(consentHelper.canRequestAds()) {
                   // Loads against currentActivity, not the activity passed in.
                   loadAd(currentActivity);
               }
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            // The listener runs before the reload, so the caller continues while
                            // the next ad is still loading.
                            onShowAdCompleteListener.onShowAdComplete();
                            if(consentHelper.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            onShowAdCompleteListener.onShowAdComplete();
                            if(consentHelper.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
            // Set before show, so onActivityStarted stops updating currentActivity while the ad's
            // own screen is open.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            // A loadTime of 0 gives a difference equal to the current epoch time, which is far
            // over any hour limit.
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }
}
