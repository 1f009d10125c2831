/*
 * Shows poster templates grouped by category and lets the user narrow them by search text or
 * aspect ratio. It then fetches one chosen template's data and files before opening the poster
 * editor. onCreateView reads the category list from the fragment arguments, and buildSnapLists
 * turns it into two parallel row lists: filteredSnaps, which both adapters display, and allSnaps,
 * which the search watcher filters from. A poster click goes through reloadPosterPage to a
 * Retrofit request. PosterFetchCallback then empties and refills the image and font folders,
 * downloads images and then fonts, and either opens the editor or first offers a rewarded ad.
 * showLoading and hideLoading bracket this chain, blocking touches on the whole window while it
 * runs.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.ApiClient;

import app.ui.SnapNameAdapter;
import app.ui.SnapRowAdapter;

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
import com.solrovex.pink.house.mcpe.Activity.DashBoardActivity;
import com.solrovex.pink.house.mcpe.Activity.PosterCreateFlyArtActivity;
import com.solrovex.pink.house.mcpe.Activity.PrefManager;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.callApi.ApiInterface;
import com.solrovex.pink.house.mcpe.model.PosterCo;
import com.solrovex.pink.house.mcpe.model.PosterDataList;
import com.solrovex.pink.house.mcpe.model.PosterInfo;
import com.solrovex.pink.house.mcpe.model.PosterSnap;
import com.solrovex.pink.house.mcpe.model.Sticker_info;
import com.solrovex.pink.house.mcpe.model.Text_info;
import com.solrovex.pink.house.mcpe.view.CustomeTextView;

import download.FontDownloader;
import download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

import app.listener.PaidClickListener;
import app.listener.PosterClickListener;

import poster.AppConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to SnapRowAdapter as both listeners, so row taps come back here as onPosterClick
 * (fetch and open a template) or onCategoryClick (show one category's full list).
 */
public class PosterHomeFragment extends Fragment implements PaidClickListener, PosterClickListener {

    /**
     * Static, so it is shared by every instance; onCreateView resets it to 0 each time the view is
     * built.
     */
    public static int selectedPosition;
    private int rewardCount = 0;
    private ProgressBar loadingView;
    private boolean isPortrait;
    public static RewardedAd rewardedAd;
    private PrefManager launchPrefs;
    private int sizePosition;
    private Typeface semiBoldFont, mediumFont;
    /**
     * One flag per row of filteredSnaps, all set to 1 by buildSnapLists; the same array is handed
     * to both adapters.
     */
    private int[] catSelected;
    ArrayList posterDataList;
    /**
     * Both adapters hold this exact list instance, so search and rebuilds clear and refill it in
     * place rather than assigning a new list.
     */
    ArrayList filteredSnaps;
    /**
     * Master copy the search filters from; it holds its own PosterSnap objects, built alongside
     * filteredSnaps.
     */
    ArrayList allSnaps;
    ArrayList cachedSnaps;
    ArrayList pendingSnaps;
    public static RecyclerView posterRecycler;
    RecyclerView nameRecycler;
    RecyclerView catRecycler;
    SnapRowAdapter categoryAdapter;
    SnapNameAdapter nameAdapter;
    EditText searchBar;
    /**
     * templateItems, textInfos and stickerInfos are filled by PosterFetchCallback and read by
     * openPosterEditor, so the editor can only be opened after a successful fetch.
     */
    ArrayList templateItems;
    ArrayList textInfos;
    ArrayList stickerInfos;
    boolean adLoading;

    CardView cvImage1,cvImage2,cvImage3,cvImage4,cvImage5,cvCatAll,cvImageAll;
    RelativeLayout catLayout;
    LinearLayout ratioLayout;
    Dialog ratioDialog;
    /**
     * Gets the non-empty font family names of each fetched template's texts appended to it.
     */
    ArrayList fontFamilies = new ArrayList<>();

    /**
     * catFilter 0 and ratio "0" are the "no filter" values that the All handlers also restore.
     */
    public PosterHomeFragment() {
        catFilter = 0;
        ratio = "0";
        posterDataList = new ArrayList();
        filteredSnaps = new ArrayList();
        allSnaps = new ArrayList();
        cachedSnaps = new ArrayList();
        pendingSnaps = new ArrayList();
        catPosition = 1;
        ratioPosition = 1;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        // The host must supply a parcelable list under "PosterList"; it is the only source of
        // category rows.
        posterDataList = getArguments().getParcelableArrayList("PosterList");
        launchPrefs = new PrefManager(getActivity());
        semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "font/Montserrat-SemiBold.ttf");
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "font/Montserrat-Medium.ttf");
        selectedPosition = 0;
        // Read from the host activity's intent (default 0) and passed on unchanged to the editor.
        sizePosition = getActivity().getIntent().getIntExtra("sizeposition", 0);
        loadingView = inflate.findViewById(R.id.loading_view);
        catRecycler = inflate.findViewById(R.id.rv_cat_list);
        searchBar = inflate.findViewById(R.id.search_bar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Case-insensitive substring match against each row's text. For example, typing
                // "bir" keeps a row whose text is "Birthday"; clearing the field restores every
                // row from allSnaps.
                filteredSnaps.clear();
                if (charSequence.length() == 0) {
                    filteredSnaps.addAll(allSnaps);
                }
                else {
                    for (int i = 0; i < allSnaps.size(); i++) {
                        if (((PosterSnap) allSnaps.get(i)).getText().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredSnaps.add(allSnaps.get(i));
                        }
                    }
                }
                // The adapters are null until buildSnapLists has run, hence the checks.
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
                if (nameAdapter != null) {
                    nameAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        catLayout = inflate.findViewById(R.id.rl_select_cat);
        ratioLayout = inflate.findViewById(R.id.ll_select_ratio);

        ratioDialog = new Dialog(getActivity(), R.style.DialogTheme);

        nameRecycler = inflate.findViewById(R.id.recyclerViewNameList);
        posterRecycler = inflate.findViewById(R.id.recycler);

        posterRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        posterRecycler.setHasFixedSize(true);
        nameRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        nameRecycler.setHasFixedSize(true);

        // Must stay after loadingView and both recyclers are found, because buildSnapLists sets
        // adapters on the recyclers and calls hideLoading.
        refreshPosters();

        // With no saved state the fragment starts in portrait; otherwise the "orientation" flag
        // from the saved bundle is used.
        if (bundle == null) {
            isPortrait = true;
        } else {
            isPortrait = bundle.getBoolean("orientation");
        }
        cvCatAll = inflate.findViewById(R.id.cv_cat_all);
        cvImageAll = inflate.findViewById(R.id.cv_image_all);
        cvImage1 = inflate.findViewById(R.id.cv_image1);
        cvImage2 = inflate.findViewById(R.id.cv_image2);
        cvImage3 = inflate.findViewById(R.id.cv_image3);
        cvImage4 = inflate.findViewById(R.id.cv_image4);
        cvImage5 = inflate.findViewById(R.id.cv_image5);

        // Only the All, 1:1 and 3:4 cards stay visible; the other three keep their click handlers
        // but cannot be tapped while gone.
        cvImage3.setVisibility(View.GONE);
        cvImage4.setVisibility(View.GONE);
        cvImage5.setVisibility(View.GONE);

        bindClickListeners();
        return inflate;
    }
    /**
     * Has to run after every card field has been found, or the setOnClickListener calls throw on
     * null.
     */
    void bindClickListeners() {
        cvCatAll.setOnClickListener(view -> onCatAllClick(view));
        cvImageAll.setOnClickListener(view -> onImageAllClick(view));
        cvImage1.setOnClickListener(view -> onRatio11Click(view));
        cvImage2.setOnClickListener(view -> onRatio34Click(view));
        cvImage3.setOnClickListener(view -> onRatio43Click(view));
        cvImage4.setOnClickListener(view -> onRatio916Click(view));
        cvImage5.setOnClickListener(view -> onRatio169Click(view));
    }

    /**
     * Hides the category picker, restores the unfiltered category state and rebuilds the rows.
     */
    private void onCatAllClick(View view) {
        catLayout.setVisibility(View.GONE);
        catPosition = 1;
        catFilter = 0;
        refreshPosters();
    }

    /**
     * Same as the category reset, but for the ratio: "0" is passed to the rebuilt rows.
     */
    private void onImageAllClick(View view) {
        ratioLayout.setVisibility(View.GONE);
        ratioPosition = 1;
        ratio = "0";
        refreshPosters();
    }

    /**
     * Each ratio handler stores its label, such as "1:1", in ratio, which buildSnapLists passes
     * into every new PosterSnap row. "0" means no ratio filter.
     */
    private void onRatio11Click(View view) {
        ratioLayout.setVisibility(View.GONE);
        ratioPosition = 1;
        ratio = "1:1";
        refreshPosters();
    }

    private void onRatio34Click(View view) {
        ratioLayout.setVisibility(View.GONE);
        ratioPosition = 1;
        ratio = "3:4";
        refreshPosters();
    }

    private void onRatio43Click(View view) {
        ratioLayout.setVisibility(View.GONE);
        ratioPosition = 1;
        ratio = "4:3";
        refreshPosters();
    }

    private void onRatio916Click(View view) {
        ratioLayout.setVisibility(View.GONE);
        ratioPosition = 1;
        ratio = "9:16";
        refreshPosters();
    }

    private void onRatio169Click(View view) {
        ratioLayout.setVisibility(View.GONE);
        ratioPosition = 1;
        ratio = "16:9";
        refreshPosters();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees Glide's memory and disk caches and the app cache directory when the fragment goes
        // away.
        clearImageCaches();
    }

    /**
     * Runs on a worker thread started by clearImageCaches, because Glide requires clearDiskCache
     * to be called off the main thread.
     */
    private void clearGlideDiskCache() {
        try {
            Glide.get(getActivity()).clearDiskCache();
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Note the argument order: callers pass catId first, and requestPosterDetails receives catId
     * before postId.
     */
    public void fetchPosters(int catId, int postId, boolean openEditor) {
        requestPosterDetails("T/26VzqVkAZZqtraYsFMJI3O7GE=", catId, postId, openEditor);
    }

    int catPosition;
    int ratioPosition;
    int catFilter = 0;
    /**
     * Besides the ratio handlers, a successful fetch overwrites this with the template's own
     * ratio, so the next rebuild passes that value to every row.
     */
    String ratio = "0";
    /**
     * Rebuilds all rows from posterDataList and installs fresh adapters each time. For example, 3
     * categories produce 6 PosterSnap objects (3 per list) and catSelected {1,1,1}. Filters are
     * not applied here; the ratio string is only carried into each row.
     */
    private void buildSnapLists() {
        filteredSnaps.clear();
        allSnaps.clear();
        for (int i = 0; i < posterDataList.size(); i++) {
            // Each PosterDataList yields two separate PosterSnap objects, one for the shown list and
            // one for the master list used by search. getCatId must parse as an int, or a
            // NumberFormatException is thrown.
            filteredSnaps.add(new PosterSnap(1, ((PosterDataList)posterDataList.get(i)).getCatName(), ((PosterDataList)posterDataList.get(i)).getPosterList(), Integer.parseInt(((PosterDataList)posterDataList.get(i)).getCatId()), ratio));
            allSnaps.add(new PosterSnap(1, ((PosterDataList)posterDataList.get(i)).getCatName(), ((PosterDataList)posterDataList.get(i)).getPosterList(), Integer.parseInt(((PosterDataList)posterDataList.get(i)).getCatId()), ratio));
        }
        // Also takes down the loading overlay, which is why it needs loadingView to be bound
        // first.
        hideLoading();
        catSelected = new int[filteredSnaps.size()];
        for (int i = 0; i < filteredSnaps.size(); i++) {
            catSelected[i] = 1;
        }
        if (filteredSnaps != null) {
            categoryAdapter = new SnapRowAdapter(getActivity(), filteredSnaps, catSelected, this, this );
            posterRecycler.setAdapter(categoryAdapter);
            nameAdapter = new SnapNameAdapter(getActivity(), filteredSnaps, catSelected);
            nameRecycler.setAdapter(nameAdapter);
        }
    }

    public void refreshPosters() {
        buildSnapLists();
    }


    /**
     * The overlay goes up before the request. PosterFetchCallback takes it down on a network,
     * server or download failure.
     */
    public void reloadPosterPage(int postId, int catId, boolean openEditor) {
        showLoading();
        // The parameter order flips here: reloadPosterPage takes postId first, fetchPosters takes
        // catId first.
        fetchPosters(catId, postId, openEditor);
    }



    /**
     * Writes its results into the fragment's fields and uses its context and activity, so the
     * fragment must still be attached when the response arrives.
     */
    class PosterFetchCallback implements Callback<PosterInfo> {

        final PosterHomeFragment fragment;
        final boolean openEditor;

        PosterFetchCallback(PosterHomeFragment fragment, boolean openEditor) {
            this.fragment = fragment;
            this.openEditor = openEditor;
        }

        @Override
        public void onFailure(Call<PosterInfo> call, Throwable throwable) {
            // Network or conversion failure: only the overlay is taken down, and the error message
            // is logged.
            fragment.hideLoading();
            Log.e("onFailure loadAdStatus", "=====" + throwable.getMessage());
        }

        @Override
        public void onResponse(Call<PosterInfo> call, Response<PosterInfo> response) {
            PosterInfo posterInfo = response.body();
            // An error status (no body) or a null or empty data list only takes the overlay down.
            // Otherwise only the first PosterCo supplies the text, sticker and ratio data.
            if (posterInfo != null && posterInfo.getData() != null && posterInfo.getData().size() > 0) {
                fragment.templateItems = posterInfo.getData();
                fragment.textInfos = ((PosterCo) fragment.templateItems.get(0)).getText_info();
                fragment.stickerInfos = ((PosterCo) fragment.templateItems.get(0)).getSticker_info();
                PosterCo bean = (PosterCo) fragment.templateItems.get(0);
                // Replaces the fragment's ratio filter with the fetched template's ratio.
                fragment.ratio = bean.getRatio();
                ArrayList imageFiles = new ArrayList();
                final ArrayList fontFiles = new ArrayList();
                // Order matters: the background goes first, then the URLs of the stickers that have
                // an image, in sticker order. onCompleted maps results back by this position.
                imageFiles.add(bean.getImage());
                for (int i = 0; i < fragment.stickerInfos.size(); i++) {
                    // getSt_image must not be null, since equals is called on it; an empty string
                    // marks a sticker with no image to download.
                    if (!((Sticker_info) fragment.stickerInfos.get(i)).getSt_image().equals("")) {
                        imageFiles.add(AppConfig.mediaUrl + ((Sticker_info) fragment.stickerInfos.get(i)).getSt_image());
                    }
                }
                for (int i = 0; i < fragment.textInfos.size(); i++) {
                    // Texts with an empty font family get no download and no entry in
                    // fontFamilies.
                    if (!((Text_info) fragment.textInfos.get(i)).getFont_family().equals("")) {
                        fontFiles.add(AppConfig.fontUrl + ((Text_info) fragment.textInfos.get(i)).getFont_family());
                        fragment.fontFamilies.add(((Text_info)fragment.textInfos.get(i)).getFont_family());
                    }
                }
                // Both folders live under the app's private files directory and are emptied for
                // every fetch, so only the current template's files remain.
                String storage = fragment.getContext().getFilesDir() + "/.FlyArt/Images/";
                String fontDir = fragment.getContext().getFilesDir() + "/.FlyArt/Font/";
                File imageFolder = new File(storage);
                if (imageFolder.exists()) {
                    // removeFileTree deletes the folder itself too, and mkdir then recreates only
                    // this last directory level.
                    fragment.removeFileTree(imageFolder);
                }
                imageFolder.mkdir();
                File fontFolder = new File(fontDir);
                if (fontFolder.exists()) {
                    fragment.removeFileTree(fontFolder);
                }
                fontFolder.mkdir();
                // images first; the fonts are fetched once the images are in place
                ImageDownloader.getInstance(fragment.getActivity().getApplicationContext()).start(new ImageDownloader.DownloadTask(this, ImageDownloader.Mode.DOWNLOAD, imageFiles, storage, new ImageDownloader.Listener() {
                    @Override
                    public void onFailed(ImageDownloader.DownloadError error) {
                        fragment.hideLoading();
                    }


                    @Override
                    public void onCompleted(ImageDownloader.DownloadTask task, ArrayList arrayList) {
                        int i = 0;
                        int sticker = 0;
                        // Assumes results come back in the same order and count as imageFiles. For
                        // example, with stickers [A "a.png", B "", C "c.png"] the requests are
                        // [background, a, c]: result 0 goes to the template image, result 1 to A,
                        // and for result 2 the inner loop steps past B to C.
                        while (i < arrayList.size()) {
                            if (i == 0) {
                                ((PosterCo) fragment.templateItems.get(i)).setImage((String) arrayList.get(i));
                            } else {
                                // A sticker without an image had no URL, so it takes no result.
                                while (((Sticker_info) fragment.stickerInfos.get(sticker)).getSt_image().equals("")) {
                                    sticker++;
                                }
                                ((Sticker_info) fragment.stickerInfos.get(sticker++)).setSt_image((String) arrayList.get(i));
                            }
                            i++;
                        }
                        // Fonts start only after the image results have been written back, and the
                        // font results become the "fonts" extra for the editor.
                        FontDownloader.getInstance(fragment.getActivity().getApplicationContext()).start(new FontDownloader.DownloadTask(this, FontDownloader.Mode.DOWNLOAD, fontFiles, fontDir, new FontDownloader.Listener() {


                            @Override
                            public void onFailed(FontDownloader.DownloadError error) {
                                fragment.hideLoading();
                            }


                            @Override
                            public void onCompleted(FontDownloader.DownloadTask task, ArrayList arrayList) {
                                // openEditor is the free flag given to the request. When
                                // true, the editor opens at once, followed by an interstitial
                                // unless ads are off. When false, the user is first asked to watch
                                // a rewarded ad.
                                if (openEditor) {
                                    fragment.openPosterEditor(arrayList);
                                    if (!AppConfig.isPremium) {
                                        DashBoardActivity.showInterstitial();
                                    }
                                } else {
                                    fragment.showRewardPrompt(arrayList);
                                }

                            }
                        }));
                    }
                }));
            } else {
                // A response without usable data ends the chain here.
                fragment.hideLoading();
            }
        }
    }

    private static void onCloseDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Relies on the three lists set by PosterFetchCallback. It also clears the first-launch flag
     * and passes fixed extras such as cat_id 1 and edit false together with the downloaded font
     * list.
     */
    public void openPosterEditor(ArrayList arrayList) {
        hideLoading();
        launchPrefs.setFirstTimeLaunch(false);
        Intent intent = new Intent(getActivity(), PosterCreateFlyArtActivity.class);
        intent.putParcelableArrayListExtra("template", templateItems);
        intent.putParcelableArrayListExtra("text", textInfos);
        intent.putParcelableArrayListExtra("sticker", stickerInfos);
        intent.putStringArrayListExtra("fonts", arrayList);
        intent.putExtra("profile", "Background");
        intent.putExtra("cat_id", 1);
        intent.putExtra("loadUserFrame", false);
        intent.putExtra("sizeposition", sizePosition);
        intent.putExtra("Temp_Type", "MY_TEMP");
        intent.putExtra("edit", false);
        startActivity(intent);
    }

    /**
     * The overlay goes up before the ad load, and the ad callbacks are responsible for taking it
     * down again.
     */
    private void onYesClick(ArrayList arrayList, Dialog dialog, View view) {
        showLoading();
        loadRewardedAd(arrayList);
        dialog.dismiss();
    }

    /**
     * Opens the premium screen; the template's downloaded files stay in place.
     */
    private void onGoPremiumClick(Dialog dialog, View view) {
        startActivity(new Intent(getActivity(), AddPremiumActivity.class));
        dialog.dismiss();
    }

    private void loadRewardedAd(final ArrayList arrayList) {
        // rewardedAd is static and shared across instances. A load starts only when no ad is held.
        // onAdLoaded shows the ad at once, and the editor opens only after that ad is dismissed. A
        // failed load or show takes the overlay down.
        if (rewardedAd == null) {
            // adLoading is true only between the load request and one of its two callbacks.
            adLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(getActivity(), "YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardedAd = null;
                    adLoading = false;
                    hideLoading();
                }


                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    adLoading = false;
                    showRewardedAd(arrayList);
                }
            });
        }
    }

    /**
     * Deletes depth-first, because File.delete removes a directory only when it is already empty.
     */
    void removeFileTree(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                removeFileTree(child);
            }
        }
        file.delete();
    }


    /**
     * The device argument is always 1. The openEditor flag travels through PosterFetchCallback and
     * decides between the editor and the reward prompt.
     */
    public void requestPosterDetails(String key, int catId, int postId, boolean openEditor) {
        // Retrofit delivers the callback asynchronously; the overlay raised by reloadPosterPage
        // stays up until PosterFetchCallback ends the chain.
        ApiClient.getClient(AppConfig.apiUrl).create(ApiInterface.class).getPosterDetails(key, 1, catId, postId).enqueue(new PosterFetchCallback(this, openEditor));
    }

    /**
     * Glide's memory cache is cleared on the calling thread and its disk cache on a new thread, so
     * the two finish independently. The cache directory is then removed and garbage collection is
     * requested.
     */
    public  void clearImageCaches() {
        try {
            new Thread(() -> clearGlideDiskCache()).start();
            Glide.get(getActivity()).clearMemory();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        clearAppCache(getActivity());
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Any exception from the deletion is swallowed, so callers get no sign of a partial delete.
     */
    public static void clearAppCache(Context context) {
        try {
            deleteDirectory(context.getCacheDir());
        } catch (Exception unused) {
        }
    }

    /**
     * Returns true only if everything was removed and stops at the first failure. A null argument
     * gives false, and a plain file is simply deleted. For example, with children a and b where b
     * fails, a is gone, b and the directory remain, and the result is false.
     */
    public static boolean deleteDirectory(File file) {
        if (file == null || !file.isDirectory()) {
            return file != null && file.isFile() && file.delete();
        }
        for (String childName : file.list()) {
            if (!deleteDirectory(new File(file, childName))) {
                return false;
            }
        }
        return file.delete();
    }



    /**
     * Returns without effect if no ad is held; otherwise it registers the callbacks before calling
     * show.
     */
    private void showRewardedAd(final ArrayList arrayList) {
        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared so the next loadRewardedAd starts a fresh load, since a shown ad is not
                // reused.
                rewardedAd = null;
                openPosterEditor(arrayList);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                rewardedAd = null;
                hideLoading();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        // The reward callback only logs; the editor opens on dismissal whether or not the reward
        // was earned.
        rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                Log.d("TAG", "The user earned the reward.");
            }
        });
    }


    /**
     * The flag applies to the activity's whole window, so hideLoading must run on every path that
     * ends the wait.
     */
    public void showLoading() {
        // Blocks touches while loading.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Takes down the overlay first so the dialog's buttons can be tapped. The dialog can also be
     * cancelled, which leaves the downloaded template unused.
     */
    final void showRewardPrompt(final ArrayList arrayList) {
        hideLoading();
        Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.video_add_popup);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        CustomeTextView btnWatchAd = dialog.findViewById(R.id.btn_yes);
        CustomeTextView btnGoPremium = dialog.findViewById(R.id.btn_no);
        ivClose.setOnClickListener(view -> onCloseDialogClick(dialog, view));

        btnWatchAd.setOnClickListener(view -> onYesClick(arrayList, dialog, view));

        btnGoPremium.setOnClickListener(view -> onGoPremiumClick(dialog, view));

        dialog.show();
    }

    @Override
    public void onPosterClick(int postId, int catId, boolean free) {
        // Closes the ratio dialog if it is open before the fetch starts, so the overlay is not
        // hidden behind it.
        if (ratioDialog.isShowing()) {
            ratioDialog.dismiss();
        }
        reloadPosterPage(postId, catId, free);
    }

    public void showTemplateCategoryFragment(ArrayList posters, int catId, String name, String ratio) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Only one category fragment exists at a time: an earlier one with the same tag is removed
        // in the same transaction that adds the new one.
        PosterFragment posterFragment = (PosterFragment) fragmentManager.findFragmentByTag("template_category_frgm");
        if (posterFragment != null) {
            beginTransaction.remove(posterFragment);
        }
        beginTransaction.add(R.id.frameContainerPoster, PosterFragment.newInstance(this, posters, catId, name, ratio), "template_category_frgm");
        beginTransaction.addToBackStack("template_category_frgm");
        try {
            // commitAllowingStateLoss lets the change go through even after the activity has saved
            // its state, at the cost of it being lost if that state is restored.
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCategoryClick(ArrayList posters, int catId, String name, String ratio) {
        showTemplateCategoryFragment(posters, catId, name, ratio);
    }
}
