/*
 * Hosts the dashboard tabs in one frame and keeps the poster category list fetched once at start.
 * Every tab opens a new fragment through showFragment, which hands over the list as it stands at
 * that moment and clears the back stack first. The activity also keeps one interstitial ad in
 * static state, and any caller can show it through showInterstitial using the static current
 * activity.
 */
package com.solrovex.pink.house.mcpe.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.callApi.ApiInterface;
import com.solrovex.pink.house.mcpe.model.PosterDataList;
import com.solrovex.pink.house.mcpe.model.PosterWithList;

import java.util.ArrayList;

import app.ui2.PosterCategoryFragment;
import app.ui2.PosterHomeFragment;
import app.ui2.SizePickerFragment;
import bindings.ActivityDashBoardBinding;
import network.ApiClient;
import poster.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: loads the poster categories and shows home, categories or the size picker in
 * frameContainerPoster.
 */
public class DashBoardActivity extends AppCompatActivity {
    private static final String TAG = "DashBoardActivity";
    /**
     * Static so that showInterstitial, which has no instance, can reach it; null means no ad is
     * ready.
     */
    private static InterstitialAd interstitialAd;
    /**
     * The latest created dashboard, used as the host activity when the ad is shown.
     */
    private static Activity current;
    private ActivityDashBoardBinding binding;
    /**
     * Starts empty, so a tab tapped before the response arrives opens with an empty list rather
     * than null.
     */
    private ArrayList<PosterDataList> posterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dash_board);
        current = this;
        binding.tvHome.setOnClickListener(v -> showFragment(new PosterHomeFragment()));
        binding.tvCategory.setOnClickListener(v -> showFragment(new PosterCategoryFragment()));
        binding.tvCreate.setOnClickListener(v -> showFragment(new SizePickerFragment()));
        loadInterstitial();
        ApiClient.getClient(AppConfig.apiUrl).create(ApiInterface.class)
                .getPosterCatListFull("T/26VzqVkAZZqtraYsFMJI3O7GE=", 1, 0, "0", 1)
                .enqueue(new Callback<PosterWithList>() {
                    @Override
                    public void onResponse(Call<PosterWithList> call, Response<PosterWithList> response) {
                        // An error response has a null body; the old list is then kept, but the
                        // home may still open below.
                        if (response.body() != null && response.body().getData() != null) {
                            // Wrapped in a fresh ArrayList, the type that putParcelableArrayList
                            // needs.
                            posterList = new ArrayList<>(response.body().getData());
                        }
                        // The home opens with the list unless the user has already picked a tab.
                        if (!isFinishing() && getSupportFragmentManager().findFragmentById(R.id.frameContainerPoster) == null) {
                            showFragment(new PosterHomeFragment());
                        }
                    }

                    @Override
                    public void onFailure(Call<PosterWithList> call, Throwable t) {
                        Log.e(TAG, "poster list: " + t.getMessage());
                    }
                });
    }

    private void showFragment(Fragment fragment) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("PosterList", posterList);
        fragment.setArguments(args);
        // Pops every back-stack entry, so tab screens never pile up on one another.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContainerPoster, fragment)
                .commitAllowingStateLoss();
    }

    private void loadInterstitial() {
        // Free users only; a premium user never loads an ad, so interstitialAd stays null.
        if (AppConfig.isPremium) {
            return;
        }
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /** Shows the loaded interstitial once to a free user, then loads the next one. */
    public static void showInterstitial() {
        if (interstitialAd == null || current == null || AppConfig.isPremium) {
            return;
        }
        InterstitialAd ad = interstitialAd;
        // Cleared before show, so the same ad can never be shown twice.
        interstitialAd = null;
        ad.show(current);
        // loadInterstitial needs an instance, so a replacement ad loads only when the host is a
        // dashboard.
        if (current instanceof DashBoardActivity) {
            ((DashBoardActivity) current).loadInterstitial();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears it only if no newer dashboard has replaced it, so that newer one keeps its role
        // as ad host.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
