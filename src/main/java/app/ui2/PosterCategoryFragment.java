/*
 * Lists the poster categories passed in the arguments, with a search filter and a three-state
 * sort, and opens a PosterFragment for the chosen category. Picking a poster shows a progress
 * overlay that blocks touches and starts a chain. PosterDetailCallback fetches the details and
 * stores the template, text, sticker and ratio data on this fragment, then the image and font
 * downloads follow, and FontDownloadListener calls either openEditor or showAdPopup. In the popup,
 * yes loads and shows a rewarded ad before opening the editor, and no opens AddPremiumActivity.
 * When the fragment is destroyed it clears the Glide caches and the app cache directory.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.ApiClient;

import app.ui.PosterCategoryAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.bumptech.glide.Glide;

import com.solrovex.pink.house.mcpe.Activity.AddPremiumActivity;
import com.solrovex.pink.house.mcpe.Activity.PosterCreateFlyArtActivity;
import com.solrovex.pink.house.mcpe.Activity.PrefManager;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.callApi.ApiInterface;
import com.solrovex.pink.house.mcpe.model.PosterDataList;
import com.solrovex.pink.house.mcpe.model.PosterInfo;
import com.solrovex.pink.house.mcpe.model.PosterSnap;
import com.solrovex.pink.house.mcpe.view.CustomeTextView;

import app.listener.PaidClickListener;
import app.listener.PosterClickListener;

import poster.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;

public class PosterCategoryFragment extends Fragment implements PaidClickListener, PosterClickListener {
    /**
     * Static, so it is shared by every instance. It is set when an ad loads and cleared after the
     * ad is dismissed or fails, so a later request loads a new ad.
     */
    public static RewardedAd rewardedAd;
    public static int sessionCount;
    EditText searchBar;
    PosterCategoryAdapter adapter;
    RecyclerView recyclerView;
    Dialog popupDialog;
    /**
     * Cycles 1, 2, 3, 1 on each filter tap, so the first tap applies mode 2.
     */
    int sortMode = 1;
    int selectedIndex = 0;
    /**
     * Passed to every PosterSnap, and later overwritten by PosterDetailCallback with the fetched
     * poster's ratio.
     */
    String ratio = "0";
    /**
     * Replaced from the arguments in onCreateView, and sort mode 1 replaces it with a new list.
     */
    private ArrayList<PosterDataList> posterList = new ArrayList<>();
    private boolean orientation;
    private PrefManager prefManager;
    private ProgressBar progressBar;
    /**
     * Read from the host activity's intent with a default of 0 and passed on to the editor.
     */
    private int sizePosition;
    private int[] itemSpans;
    ImageView filterView;
    /**
     * Filled by PosterDetailCallback and updated with the image results before openEditor reads
     * them.
     */
    ArrayList posterCos, textInfos, stickerInfos;
    /**
     * categoryList is what the adapter shows. allCategories is the unfiltered copy that the search
     * rebuilds it from.
     */
    ArrayList categoryList = new ArrayList();
    ArrayList allCategories = new ArrayList();
    /**
     * PosterDetailCallback appends one name for each text entry that has a font family.
     */
    ArrayList fontFamilies = new ArrayList();
    /**
     * True from the load request until its callback runs.
     */
    boolean isAdLoading;

    private void loadRewardedAd(ArrayList fontNames) {
        // Loads only when no ad is held. When an ad is already held, this method neither loads nor
        // shows anything.
        if (rewardedAd == null) {
            isAdLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(
                    getActivity(), "ca-app-pub-0000000000000000/0000000000",
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            isAdLoading = false;
                            // The ad is shown as soon as it loads, with the font list carried
                            // along for the editor.
                            showRewardedAd(fontNames);

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves the field null, so the next request tries to
                            // load again, and lifts the touch block.
                            rewardedAd = null;
                            isAdLoading = false;
                            hideProgress();

                        }
                    });

        }
    }


    /**
     * Each entry gets two separate PosterSnap objects. allCategories keeps the full set so the search
     * can rebuild categoryList from it.
     */
    private void setupCategories() {
        // Refilled for each view, so a recreated view lists each category once.
        categoryList.clear();
        allCategories.clear();
        for (int i = 0; i < posterList.size(); i++) {
            // Integer.parseInt throws NumberFormatException if a category id is not numeric, which
            // would stop the view from being built.
            categoryList.add(new PosterSnap(1, posterList.get(i).getCatName(), posterList.get(i).getPosterList(), Integer.parseInt(posterList.get(i).getCatId()),ratio));
            allCategories.add(new PosterSnap(1, posterList.get(i).getCatName(), posterList.get(i).getPosterList(), Integer.parseInt(posterList.get(i).getCatId()),ratio));

        }
        hideProgress();
        // Sized after the lists are filled, so there is one span of 1 for each category.
        this.itemSpans = new int[categoryList.size()];
        Arrays.fill(itemSpans, 1);
        if (categoryList != null) {

            adapter = new PosterCategoryAdapter(PosterCategoryFragment.this.getActivity(), categoryList, itemSpans, PosterCategoryFragment.this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Called by FontDownloadListener when the poster is not free. Progress is hidden first so the
     * dialog can be touched. Yes starts the ad path with this font list, no opens the premium
     * screen, and the close icon only dismisses.
     */
    final void showAdPopup(ArrayList fontFamilies) {
        hideProgress();
        Dialog dialog;
        dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.video_add_popup);
        ImageView imageView = dialog.findViewById(R.id.ivClose);
        CustomeTextView yesButton = dialog.findViewById(R.id.btn_yes);
        CustomeTextView noButton = dialog.findViewById(R.id.btn_no);
        imageView.setOnClickListener(v -> dismissDialog(dialog, v));
        yesButton.setOnClickListener(v -> onYesClicked(fontFamilies, dialog, v));

        noButton.setOnClickListener(v -> onNoClicked(dialog, v));
        dialog.show();

    }

    /**
     * The editor opens only after the ad is dismissed. A failure to show clears the ad and lifts
     * the touch block without opening the editor.
     */
    private void showRewardedAd(ArrayList fontNames) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Cleared before the editor opens, so the next locked poster loads a new ad.
                    rewardedAd = null;
                    openEditor(fontNames);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd = null;
                    hideProgress();
                }
            });
            rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // The reward callback only logs. The editor opens on dismissal, not on the
                    // reward.
                    Log.d("TAG", "The user earned the reward.");
                }
            });
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        // The arguments must hold a "PosterList" list. setupCategories reads it later in this
        // method.
        posterList = getArguments().getParcelableArrayList("PosterList");
        prefManager = new PrefManager(getActivity());
        sessionCount = 0;
        sizePosition = getActivity().getIntent().getIntExtra("sizeposition", 0);
        progressBar = view.findViewById(R.id.loading_view);
        searchBar = view.findViewById(R.id.search_bar);
        filterView = view.findViewById(R.id.ivFilter);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Rebuilds the shown list on each keystroke. Empty text restores all categories,
                // and otherwise a category is kept when its text contains the query, ignoring
                // case. For example, "sale" keeps "Summer Sale".
                PosterCategoryFragment.this.categoryList.clear();
                if (text.length() == 0) {
                    PosterCategoryFragment.this.categoryList.addAll(PosterCategoryFragment.this.allCategories);
                } else {
                    for (int i = 0; i < PosterCategoryFragment.this.allCategories.size(); i++) {
                        if (((PosterSnap) PosterCategoryFragment.this.allCategories.get(i)).getText().toLowerCase().contains(text.toString().toLowerCase())) {
                            PosterCategoryFragment.this.categoryList.add((PosterSnap) PosterCategoryFragment.this.allCategories.get(i));
                        }
                    }
                }
                if (PosterCategoryFragment.this.adapter != null) {
                    PosterCategoryFragment.this.adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        popupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        recyclerView = view.findViewById(R.id.recyclerViewNameList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // Must run after recyclerView is found, because it sets the adapter on it.
        setupCategories();


        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortMode == 1) {
                    sortMode = 2;
                } else if (sortMode == 2) {
                    sortMode = 3;
                } else
                    sortMode = 1;

                PosterCategoryFragment.this.sortPosters();
            }
        });


        // A fresh create starts with true. A recreated view restores the saved "orientation"
        // value.
        if (savedInstanceState == null) {
            this.orientation = true;
        } else {
            this.orientation = savedInstanceState.getBoolean("orientation");
        }
        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Called after super.onDestroy, while getActivity is still used for the Glide and cache
        // clearing.
        clearMemory();
    }

    @Override
    public void onCategoryClick(ArrayList posters, int catId, String name, String ratio) {
        showCategoryFragment(posters, catId, name, ratio);

    }

    @Override
    public void onPosterClick(int postId, int catId, boolean free) {
        // Any open poster dialog is closed before the new load starts.
        if (popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        onPosterSelected(postId, catId, free);
    }

    public void showProgress() {
        // Blocks touches on the whole window until hideProgress clears the flag, so a second tap
        // cannot start another request.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    void deleteFile(File file) {
        // Depth-first, so the children are removed before their folder. File.delete fails on a
        // directory that is not empty.
        if (file.isDirectory()) {


            File[] contents = file.listFiles();
            for (File f : contents) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    public void clearMemory() {
        try {
            // Glide requires disk-cache clearing off the main thread and memory clearing on it,
            // which is why the two calls are split.
            new Thread(this::clearGlideDiskCache).start();
            Glide.get(this.getActivity()).clearMemory();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Deletes the whole cache directory, including the directory itself.
        clearCache(this.getActivity());
        // These calls only request finalization and collection from the runtime.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void clearGlideDiskCache() {
        try {
            Glide.get(getActivity()).clearDiskCache();
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            // The boolean result is ignored, and any exception is swallowed.
            deleteRecursive(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Stops at the first child that fails and returns false, leaving the rest in place. For a
     * folder holding a and b, a failure on a returns false without trying b. A null path, or one
     * that is neither a file nor a directory, also returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean isSuccess = true;
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                isSuccess = deleteRecursive(new File(fileOrDirectory, child));
                if (!isSuccess) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }

    }

    /**
     * free becomes the openEditor flag that FontDownloadListener checks at the end of the chain.
     */
    public void requestPoster(int catId, int postId, boolean free) {

        fetchPosterDetails("T/26VzqVkAZZqtraYsFMJI3O7GE=", catId, postId, free);
    }

    public void fetchPosterDetails(String key, int catId, int postId, boolean openEditor) {
        ApiInterface apiService = ApiClient.getClient(AppConfig.apiUrl).create(ApiInterface.class);
        // The call is asynchronous. On Android, Retrofit delivers the response to
        // PosterDetailCallback on the main thread, which lets the callback touch views.
        Call<PosterInfo> call = apiService.getPosterDetails(key, 1, catId, postId);

        call.enqueue(new PosterDetailCallback(this, openEditor));

    }


    public void onPosterSelected(final int postId, int catId, boolean free) {
        // The overlay stays until a later step in the chain calls hideProgress.
        showProgress();
        requestPoster(catId, postId, free);

    }


    /**
     * Needs posterCos, textInfos and stickerInfos to be set by PosterDetailCallback first, or the
     * template extras will be null.
     */
    public void openEditor(ArrayList fontTypes) {
        hideProgress();
        prefManager.setFirstTimeLaunch(false);
        Intent intent = new Intent(getActivity(), PosterCreateFlyArtActivity.class);
        intent.putParcelableArrayListExtra("template", this.posterCos);
        intent.putParcelableArrayListExtra("text", this.textInfos);
        intent.putParcelableArrayListExtra("sticker", this.stickerInfos);
        intent.putStringArrayListExtra("fonts", fontTypes);
        intent.putExtra("profile", "Background");
        intent.putExtra("cat_id", 1);
        intent.putExtra("loadUserFrame", false);
        // Passes on the size position read from the host intent in onCreateView.
        intent.putExtra("sizeposition", PosterCategoryFragment.this.sizePosition);
        intent.putExtra("Temp_Type", "MY_TEMP");
        intent.putExtra("edit", false);
        startActivity(intent);
    }

    public void showCategoryFragment(ArrayList posters, int catId, String name, String ratio) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removes any fragment with the same tag first, so only one category screen stays in the
        // container.
        PosterFragment posterFragment = (PosterFragment) fm.findFragmentByTag("template_category_frgm");
        if (posterFragment != null) {
            ft.remove(posterFragment);
        }
        ft.add(R.id.frameContainerPoster, PosterFragment.newInstance(this, posters, catId, name, ratio), "template_category_frgm");
        // Added to the back stack so that back returns to the category list.
        ft.addToBackStack("template_category_frgm");
        try {
            // Allowing state loss avoids an IllegalStateException when this commits after the
            // state is saved, but the transaction can then be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress overlay stays until the ad flow reaches openEditor or the ad fails.
     */
    private void onYesClicked(ArrayList fontFamilies, Dialog dialog, View v) {
        // The overlay stays up while the ad loads, and showRewardedAd or the load failure ends it.
        showProgress();
        loadRewardedAd(fontFamilies);

        dialog.dismiss();
    }

    private void onNoClicked(Dialog dialog, View v) {
        // Opens the premium screen without loading the poster.
        Intent intent = new Intent(getActivity(), AddPremiumActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    // Sort mode 1: by index with unindexed entries last, 2: by category name, 3: reversed order.
    public void sortPosters() {

        if (sortMode == 1) {

            // Entries with index 0 count as unindexed and keep their original order at the end.
            // For indexes [3, 0, 1] the result is [1, 3, 0].
            ArrayList result = new ArrayList();
            ArrayList unindexed = new ArrayList();

            for (PosterDataList category : posterList) {
                if (category.getIndex() == 0) {
                    unindexed.add(category);
                } else {
                    result.add(category);
                }
            }

            Collections.sort(result, new Comparator<PosterDataList>() {
                @Override
                public int compare(PosterDataList s1, PosterDataList s2) {
                    return Integer.valueOf(s1.getIndex()).compareTo(s2.getIndex());
                }
            });

            result.addAll(unindexed);
            // A new list replaces posterList, so the later modes work on this order.
            posterList = result;
            filterView.setImageResource(R.drawable.icon_filter_order);

        } else if (sortMode == 2) {
            // Sorts in place, comparing case-sensitively, so uppercase names come before lowercase
            // ones. String.valueOf turns a null name into "null".
            Collections.sort(posterList, new Comparator<PosterDataList>() {
                @Override
                public int compare(PosterDataList s1, PosterDataList s2) {
                    return String.valueOf(s1.getCatName()).compareTo(String.valueOf(s2.getCatName()));
                }
            });

            filterView.setImageResource(R.drawable.icon_filter_as);
        } else {
            // Reverses the current order. Since mode 3 always follows mode 2, the result is names
            // in descending order.
            Collections.reverse(posterList);
            filterView.setImageResource(R.drawable.icon_filter_dis);

        }

        // The adapter receives the list in its new order. categoryList and allCategories keep
        // their previous order.
        adapter.setCategories(posterList);
    }


}
