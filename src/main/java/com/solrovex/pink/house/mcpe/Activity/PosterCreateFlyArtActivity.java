/*
 * Runs a poster editor: a background (a picked image, a bitmap or a solid color, optionally with a
 * drawable overlay) sits under a stack of text and image stickers held by the CanvasView's
 * StickerView. onCreate chooses a start path from the intent extras: downloaded template lists
 * when cat_id is non-zero, a user frame built from ratio, profile and hex extras, or a saved USER
 * template from TemplateDatabase. Each path sets the background and sizes the canvas to the ratio,
 * and the template paths then rebuild their stickers in index order. Tool fragments and dialogs
 * report edits through the listener interfaces, which update the selected sticker and its TextItem
 * together, and each completed sticker operation appends a full snapshot to the undo list. Saving
 * renders the poster to a PNG under DCIM and stores it with its stickers as a USER template. It
 * then opens the share screen, first showing a rewarded interstitial to non-premium users when one
 * has loaded.
 */
package com.solrovex.pink.house.mcpe.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Layout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import consent.ConsentManager;
import app.styleables.ToolType;

import app.ui2.AlignmentFragment;
import app.ui2.ArtFragment;
import app.ui2.BackgroundFragment;
import app.ui2.CategoryFragment;
import app.ui2.EditFragment;
import app.ui2.EffectOpacityFragment;
import app.ui2.LetterSpacingFragment;
import app.ui2.LineSpacingFragment;
import app.ui2.MainEditFragment;
import app.ui2.OpacityAdjustFragment;
import app.ui2.RotationFragment;
import app.ui2.ShadowFragment;
import app.ui2.StickerCategoryFragment;
import app.ui2.StickerEditFragment;
import app.ui2.ZoomFragment;

import aspect.AspectRatio;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;

import base.BaseFragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.data.CategoryList;
import com.solrovex.pink.house.mcpe.data.StickerCategoryList;
import com.solrovex.pink.house.mcpe.model.Background;
import com.solrovex.pink.house.mcpe.model.PosterCo;
import com.solrovex.pink.house.mcpe.model.StickerData;
import com.solrovex.pink.house.mcpe.model.Sticker_info;
import com.solrovex.pink.house.mcpe.model.Text_info;
import com.solrovex.pink.house.mcpe.view.BottomToolView;
import com.solrovex.pink.house.mcpe.view.FitEditText;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.widget.CanvasView;
import com.yalantis.ucrop.UCrop;

import database.TemplateDatabase;
import database.TemplateRecord;

import font.FontItem;

import helper.ActivityHelper;
import helper.StorageHelper;

import imaging.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import listeners.BackgroundPickListener;
import listeners.ColorEditorListener;
import listeners.EditFragmentListener;
import listeners.SnapFilterListener;
import listeners.StickerPickListener;
import listeners.TextStyleListener;

import poster.AppConfig;
import poster.PosterLayersFragment;

import stickers.DrawableStickerView;
import stickers.EditableValue;
import stickers.IntEditableValue;
import stickers.StickerItem;
import stickers.TextItem;

/**
 * Implements the callback interface of each tool fragment, the bottom tool bar and the canvas, so
 * every panel delivers its edits straight to this activity. The activity then applies them to
 * whatever sticker is currently selected in sticker_container.
 */
public class PosterCreateFlyArtActivity extends BaseActivity implements View.OnClickListener, SnapFilterListener, CanvasView.LoadViewListener, BottomToolView.DesignToolListener, BackgroundPickListener,
        TextStyleListener, StickerEditFragment.OnEditFragmentInteractionListener, ColorEditorListener, MainEditFragment.MainEditListener, EditFragment.EditOptionListener,
        RotationFragment.OnRotationChangeListener, ZoomFragment.ScaleListener, StickerPickListener, ShadowFragment.ShadowListener, OpacityAdjustFragment.OnOpacityChangeListener, AlignmentFragment.AlignmentListener, EditFragmentListener, LetterSpacingFragment.LetterSpacingListener, LineSpacingFragment.LineSpacingListener {

    /**
     * Request codes passed to checkAndRequestPermissions; onRequestPermissionsResult switches on
     * them only to show toasts for permissions that are still missing.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS_GALLERY = 101;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS_CAMERA = 102;
    /**
     * startActivityForResult codes. The PICTURE codes crop to the poster ratio and replace the
     * background, and the STICKER codes crop freely and add a new image sticker.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 9062;
    private static final int SELECT_PICTURE_FROM_GALLERY = 9072;
    private static final int SELECT_STICKER_CAMERA = 805;
    private static final int SELECT_STICKER_GALLERY = 807;

    private static final String TAG = "CreatePosterActivityNew";
    /**
     * Static counter shared by every instance, so each snapshot item built by addToUndoList gets
     * an index larger than any index handed out before.
     */
    private static final AtomicInteger count = new AtomicInteger(0);
    /**
     * Static flags that are raised once the image file has been written and once the template row
     * has been inserted.
     */
    public static boolean isImageSaved = false;
    public static boolean isTemplateSaved = false;
    /**
     * Static references to the latest instance. onCreate assigns them, and convertPxToSp and the
     * save path read them back.
     */
    public static PosterCreateFlyArtActivity activity;
    public static ImageView background_img;
    public static Bitmap bitBlur;
    public static Bitmap btmSticker;
    public static Activity context;
    /**
     * Current background bitmap. bitmapRatio and setImageBitmapAndResizeLayout assign it,
     * StickerLoadTask reapplies it, saveBitmap writes it out as the template image, and freeMemory
     * recycles it.
     */
    public static Bitmap imgBtmap;
    public static FrameLayout lay_container;
    public static StickerView sticker_container;
    public FrameLayout container;
    BottomToolView bottomToolView;
    String frame_Name = "";
    FrameLayout frame_tools;
    ImageView img_grid, img_layers, img_lock, img_action_undo, img_action_redo;
    TextView img_save;
    LinearLayout lv_effect_contoller;
    boolean isLoadingAds;
    /**
     * Holds the cat_id extra. A non-zero value selects the downloaded-template path in onCreate
     * and StickerLoadTask, and makes undo and redo restore image stickers from their original
     * path.
     */
    int myDesignFlag;
    Handler mHandler;
    ConstraintLayout mRootView;
    CanvasView mPosterView;
    private MainEditFragment mainEditFragment;
    private StickerEditFragment mainEditStickerFragment;
    private ArtFragment stickerFragment;
    ImageView imageView;
    int cat_id;
    boolean checkMemory;
    PosterLayersFragment dragListFragment;
    /**
     * Display size in pixels, read in onCreate. It serves as the decode bound, as the background
     * resize target and, divided by three, as the thumbnail size.
     */
    float screenHeight, screenWidth;
    StickerData stickerObject;
    Toolbar toolbar;
    ConstraintSet mConstraintSet;
    ConstraintSet mConstraintSet1;
    private Animation animSlideDown;
    private Animation animSlideUp;
    private BackgroundFragment backgroundFragment;
    private Bitmap bitmap;
    private String creted;
    /**
     * Display density from onCreate, passed to every addStickerAt call.
     */
    private float dencity;
    private BitmapFactory.Options options;
    private File tempFile;
    private File f;
    private String filename;
    /**
     * Guards MobileAds.initialize. adSetup can reach initializeMobileAdsSdk both from the consent
     * callback and directly, and only the first call gets through.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    boolean dialogShow = true;
    String fontName = "";
    int sizeFull = 0;
    int post_id;
    int posId;
    ProgressDialog dialogIs;
    /**
     * Template rows from the intent, used when myDesignFlag is non-zero. Their positions and sizes
     * are percentage strings that StickerLoadTask converts to pixels.
     */
    ArrayList<Text_info> textInfoArrayList = new ArrayList<>();
    ArrayList<Sticker_info> stickerInfoArrayList = new ArrayList<>();
    ArrayList<String> downloadFonts = new ArrayList<>();
    /**
     * Path of the background image file. It is recorded in undo snapshots and stored as the
     * template's image path when saving.
     */
    String tempPath = "";
    String temp_Type = "";
    String overlay_Name = "";
    /**
     * Background color as "#RRGGBB". An empty string means the background is an image, and the
     * load tasks branch on that.
     */
    String hex = "";
    /**
     * Undo stack whose top entry mirrors the current canvas, which is why undo needs at least two
     * entries. redostickerData holds the snapshots that undo has popped.
     */
    ArrayList<StickerData> stickerData = new ArrayList<>();
    ArrayList<StickerData> redostickerData = new ArrayList<>();
    /**
     * Index-to-item map built by StickerLoadTask. Because it is a HashMap, only one item survives
     * per index.
     */
    HashMap<Integer, Object> txtShapeList;
    int template_id;
    /**
     * Sticker view size in pixels, captured once on first load. getXpos, getYpos, getNewWidht and
     * the height helpers convert percentages against it.
     */
    int widht = 0;
    int hight = 0;
    private List<TemplateRecord> templateList = new ArrayList<>();
    private boolean isSaved = false;
    private int seekValue = 90;
    private boolean isBackground = false;
    private String overlayName = "";
    /**
     * Overlay opacity from 0 to 255, defaulting to 127. The load tasks also use it as the opacity
     * of a color background.
     */
    private int alpha = 127;
    private boolean isGridSHow = false;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private EffectOpacityFragment effectFragment;
    /**
     * Poster ratio as "w:h". Many paths split it on ':' and parse both parts with parseInt, so it
     * must hold two integers.
     */
    private String ratio;
    private String position;
    private String profile;
    private ConsentManager googleMobileAdsConsentManager;

    private ActivityHelper preferenceClass;
    private Menu mMenu;

    /**
     * Fetches consent status, then starts the Mobile Ads SDK when the consent manager allows ad
     * requests.
     */
    private void adSetup() {
        googleMobileAdsConsentManager = ConsentManager.getInstance(getApplicationContext());

        googleMobileAdsConsentManager.requestConsentInfo(
                this,
                consentError -> {
                    // A consent error is only logged, and the flow continues with whatever
                    // canRequestAds reports.
                    if (consentError != null) {
                        Log.w(
                                TAG,
                                String.format(
                                        "%s: %s", consentError.getErrorCode(), consentError.getMessage()));
                    }

                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }

                    // Rebuilds the options menu when a privacy options form is required.
                    if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                        invalidateOptionsMenu();
                    }
                });

        // Checked again right away, so a consent state already stored from an earlier session
        // starts ads without waiting for the callback. The guard flag keeps the second call from
        // initializing twice.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }


    /**
     * Adds an image sticker decoded from the file at uri on top of the stack. Its index is one
     * more than that of the last sticker in list order, or 0 on an empty canvas; for example, list
     * indices 0, 1, 4 give 5. The tag and btmSticker arguments are not read. Afterwards the
     * sticker edit panel is shown and the bottom bar switches to ART.
     */
    private void addSticker(String tag, String uri, Bitmap btmSticker) {
        int index;
        StickerItem stickerItem = new StickerItem();
        stickerItem.setPath(uri);
        // A color filter of -1 means no tint: the restore methods clear the filter for it instead
        // of applying SRC_IN.
        stickerItem.setColorFilter(-1);
        if (sticker_container.getStickers().size() > 0) {
            index = sticker_container.getStickers().get(sticker_container.getStickers().size() - 1).getIndex() + 1;
        } else {
            index = 0;
        }
        stickerItem.setIndex(index);
        Bitmap bitmap = BitmapFactory.decodeFile(uri, new BitmapFactory.Options());
        BitmapDrawable sticker = new BitmapDrawable(getResources(), bitmap);
        EditableValue drawableSticker = new DrawableStickerView(sticker);
        drawableSticker.setIndex(index);
        // The index goes both through the setter and into the public field, because textsFrom
        // reads views.index directly.
        drawableSticker.index = index;
        drawableSticker.setItem(stickerItem);
        sticker_container.addSticker(drawableSticker, index);
        updateView(mainEditStickerFragment);
        // The panel slides up only when it is hidden, so adding several stickers in a row does not
        // replay the animation.
        if (frame_tools.getVisibility() != View.VISIBLE) {
            frame_tools.startAnimation(animSlideUp);
            imageView.startAnimation(animSlideUp);
            frame_tools.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
        bottomToolView.setCurrentTool(ToolType.ART);
    }


    // Snapshots the current stickers so the change can be undone.
    private void addToUndoList() {
        StickerData stickerData = new StickerData();
        Background newBackground = new Background();
        // The background is recorded as tempPath with no color. Undo and redo rebuild only the
        // stickers, so they never read it back.
        newBackground.setBackground_image(tempPath);
        newBackground.setBackground_color("");
        stickerData.setBackground(newBackground);
        List<EditableValue> stickers = sticker_container.getStickers();
        // This local list shadows the field of the same name and holds both TextItem and
        // StickerItem objects.
        ArrayList textInfoArrayList = new ArrayList();
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i) instanceof IntEditableValue) {
                TextItem textItem = (TextItem) textsFrom(stickers.get(i), true);
                // Each snapshot item gets a fresh counter value instead of its canvas index. Undo
                // and redo sort by these values, so a rebuild follows the list order at snapshot
                // time; for example, three stickers snapshotted when the counter is 10 get 11, 12
                // and 13.
                textItem.setIndex(count.incrementAndGet());
                textInfoArrayList.add(textItem);
            } else {
                StickerItem stickerItems = (StickerItem) textsFrom(stickers.get(i), true);
                stickerItems.setIndex(count.incrementAndGet());
                textInfoArrayList.add(stickerItems);
            }
        }
        stickerData.setChangeJsonData(textInfoArrayList);
        this.stickerData.add(stickerData);
        // A new edit discards the redo branch.
        redostickerData.clear();
    }


    /**
     * Snapshots the canvas as if entity were still on it, by appending entity to the list that
     * getStickers returns before converting. Unlike addToUndoList it keeps each sticker's own
     * index and leaves the redo list untouched.
     */
    private void addToUndoListWithDelete(EditableValue entity) {
        StickerData undoData = new StickerData();
        Background newBackground = new Background();
        newBackground.setBackground_image(tempPath);
        newBackground.setBackground_color("");
        undoData.setBackground(newBackground);
        List<EditableValue> stickers = sticker_container.getStickers();
        stickers.add(entity);
        ArrayList textInfoArrayList = new ArrayList();
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i) instanceof IntEditableValue) {
                TextItem textItem = (TextItem) textsFrom(stickers.get(i), true);
                textInfoArrayList.add(textItem);
            } else {
                StickerItem stickerItems = (StickerItem) textsFrom(stickers.get(i), true);
                textInfoArrayList.add(stickerItems);
            }
        }
        undoData.setChangeJsonData(textInfoArrayList);
        this.stickerData.add(undoData);
    }


    /**
     * Crops the picked bitmap to the poster ratio, resizes it against the screen size and installs
     * it as the background. Only an empty ratio skips
     * cropping. Any other value must be "a:b" with integer parts, or split and parseInt throw.
     */
    private void bitmapRatio(String ratio, String filePath, Bitmap image, String mode) {
        if (!ratio.equals("")) {
            if (ratio.equals("1:1")) {
                image = cropInRatio(image, 1, 1);
            } else if (ratio.equals("16:9")) {
                image = cropInRatio(image, 16, 9);
            } else if (ratio.equals("9:16")) {
                image = cropInRatio(image, 9, 16);
            } else if (ratio.equals("4:3")) {
                image = cropInRatio(image, 4, 3);
            } else if (ratio.equals("3:4")) {
                image = cropInRatio(image, 3, 4);
            } else {
                // Any other value is parsed as integers; for example, "2:3" crops to 2 by 3.
                String[] split = ratio.split(":");
                image = cropInRatio(image, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            }
        }

        image = ImageUtils.resize(image, (int) screenWidth, (int) screenHeight);
        // In "created" mode the call goes through the layout path, which sizes the canvas to the
        // ratio and then loads the stickers. Any other mode swaps the background on the canvas as
        // it is laid out, at full opacity.
        if (mode.equals("created")) {
            setImageBitmapAndResizeLayout(image, mode);
        } else {
            imgBtmap = image;
            sticker_container.setBg(image);
            sticker_container.setBackgroundStyle(StickerView.BackgroundStyle.BACKGROUND);
            sticker_container.setBgOpacity(255);
            sticker_container.invalidate();

        }


    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it requests the
     * missing ones under PERMISSION_ALL and returns false, so the caller's action does not run on
     * this tap.
     */
    public static boolean checkAndRequestPermissions(final Activity context, int PERMISSION_ALL) {
        int readStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int mediaImagesPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        }

        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // READ_MEDIA_IMAGES is checked only when the API level is exactly 33. Camera and both
        // storage permissions are checked on every level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            if (mediaImagesPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        }
        // The outcome of the request reaches onRequestPermissionsResult, which only shows toasts.
        // The pick or capture therefore runs on the next tap after the user grants access.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    PERMISSION_ALL);
            return false;
        }
        return true;
    }

    /**
     * Divides by scaledDensity, the number of pixels per sp; for example, 60px at a scaledDensity
     * of 3 gives 20sp. It reads the static context, so onCreate must have run first.
     */
    private float convertPxToSp(float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Deletes the app's cache directory recursively and swallows any exception.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first: children go before their directory, and the walk stops with false at
     * the first child that fails. A plain file is deleted directly, and null or a path that does
     * not exist returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String str : children) {
                if (!deleteDir(new File(dir, str))) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir == null || !dir.isFile()) {
            return false;
        } else {
            return dir.delete();
        }
    }

    /**
     * Loads the background for a template or user frame and passes it to bitmapRatio. If profile
     * names an existing file it is decoded here; otherwise Glide loads filePath with the memory
     * cache skipped and delivers the bitmap later on the main thread. The path argument is not
     * read.
     */
    private void drawBackgroundImage(String ratio, String path, String filePath, String mode) {
        File file = new File(profile);

        if (file.exists()) {
            try {
                Uri uri = Uri.parse(profile);

                // The longer screen side is the decode bound; for example, a 1080x2340 display
                // gives 2340.
                Bitmap realImage = ImageUtils.decodeUri(uri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                bitmapRatio(ratio, filePath, realImage, mode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(filePath).into(new CustomTarget<Bitmap>() {

                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        imgBtmap = resource;
                        // The literal "Background" takes the place of filePath here; bitmapRatio
                        // does not read that argument.
                        bitmapRatio(ratio, "Background", resource, mode);

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }


                });
            } catch (NullPointerException e) {

                // On a NullPointerException the same Glide load is issued once more.
                e.printStackTrace();
                Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(filePath).into(new CustomTarget<Bitmap>() {

                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        bitmapRatio(ratio, "Background", resource, mode);

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }


                });
            }
        }
    }


    /**
     * Decodes the background from tempPath and passes it to bitmapRatio. If that file does not
     * exist nothing happens, so no layout pass and no sticker load start from here.
     */
    private void drawBackgroundImageFromDp(String ratio, String path, String filePath, String mode) {
        File file = new File(tempPath);
        if (file.exists()) {
            try {
                Uri uri = Uri.parse(tempPath);

                Bitmap realImage = ImageUtils.decodeUri(uri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                bitmapRatio(ratio, filePath, realImage, mode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a "fonts" HandlerThread on first use and returns a Handler on its looper, which
     * receives font-request callbacks. The save click and StickerLoadTask also reassign mHandler
     * to main-thread Handlers, after which this method returns that Handler instead.
     */
    private Handler getHandlerThreadHandler() {
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        return mHandler;
    }


    /**
     * Returns the first of the longest strings, since later strings of equal length do not replace
     * it. An empty array, or one holding only empty strings, gives null.
     */
    public static String getLongestString(String[] input) {

        String output = null;
        int length = 0;

        for (String str : input)
            if (str.length() > length) {
                length = str.length();
                output = str;
            }

        return output;
    }

    /**
     * Height of a ratioW:ratioH crop at the bitmap's full width: ratioH * bitmapWidth / ratioW.
     * Example: 16:9 on a 1080-wide bitmap
     * gives 9 * 1080 / 16 = 607.5.
     */
    private float cropHeight(int ratioW, int ratioH, float bitmapWidth, float bitmapHeight) {
        float newH = ratioH * bitmapWidth / ratioW;
        return newH;
    }


    /**
     * Applies a finished UCrop result. It pops one back-stack entry if there is one and hides a
     * visible BackgroundFragment. isBackground then decides the target: the crop either becomes
     * the poster background in non-created mode or is added as a new image sticker. A null output
     * Uri does nothing.
     */
    private void handleCropResult(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            if (backgroundFragment != null && backgroundFragment.isVisible()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                fragmentTransaction.hide(backgroundFragment);
                try {
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bottomToolView.getCurrentTool() != ToolType.NONE) {
                    resetTools();
                }
            }
            // isBackground is set before a background crop starts (ratio-locked picks and
            // onSnapFilter) and cleared by both sticker pick buttons, so it records which flow
            // started this crop.
            if (isBackground) {
                position = "1";
                // The literal "Temp_Path" goes into profile and hex is cleared, so a later save
                // records an image background rather than a color.
                profile = "Temp_Path";

                hex = "";
                try {
                    bottomToolView.setCurrentTool(ToolType.NONE);

                    // Decoded with the longer screen side as the bound, the same as the template
                    // loaders.
                    Bitmap realImage = ImageUtils.decodeUri(resultUri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                    bitmapRatio(ratio, profile, realImage, "nonCreated");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // All crop destinations are created with Uri.fromFile, so getPath returns the
                // cropped file's path in the cache directory.
                addSticker("", resultUri.getPath(), null);

            }

        }
    }


    /**
     * Slides the layer list off the screen over 250 ms and hides it once that time has passed. A
     * list that is not visible is left as it is.
     */
    private void hideSlideBar() {
        if (lay_container.getVisibility() == View.VISIBLE) {


            // Translating by minus its right edge moves the panel fully past the left side; for
            // example, a right edge at 600 gives -600.
            lay_container.animate().translationX(-lay_container.getRight()).setDuration(250).setInterpolator(new AccelerateInterpolator()).start();

            // Delayed by the animation's duration so the panel is hidden only after it has moved
            // off the screen.
            new Handler().postDelayed(() -> lay_container.setVisibility(View.GONE), 250);
        }
    }

    /**
     * getAndSet returns the previous value, so only the first caller continues. The ad request
     * starts once the SDK reports that initialization is complete.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadRewardedInterstitialAd();
            }
        });
    }


    /**
     * Closes the text dialog. Tools are reset unless TEXT is the active tool, so an edit started
     * from the text panel keeps that panel open.
     */
    private void onTextDialogCancel(Dialog dialog) {
        if (bottomToolView.getCurrentTool() != ToolType.TEXT) {
            resetTools();
        }
        dialog.dismiss();
    }

    /**
     * text is the dialog's starting text. A non-empty value edits the selected text sticker, and
     * blank input is then ignored; an empty value creates a new sticker even from blank input. New
     * text is black, size 40, in the bundled Poppins font, centered and fully opaque.
     */
    private void onTextDialogConfirm(String text, FitEditText edittext, Dialog dialog) {
        if (!text.equals("")) {
            if (edittext.getText().toString().trim().length() > 0) {
                IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
                // A trailing space is appended to every entered text, the same way
                // addTextStickerFromSaved appends one.
                textSticker.setText(edittext.getText().toString() + " ");
                textSticker.resizeText();
                sticker_container.replaceSticker(textSticker);
                sticker_container.invalidate();

            }
        } else {
            if (sticker_container.getStickers() != null && sticker_container.getStickers().size() > 0) {
                // Same index rule as addSticker: one more than the index of the last sticker in
                // list order.
                EditableValue editableValue = (EditableValue) sticker_container.getStickers().get(sticker_container.getStickers().size() - 1);
                TextItem textItem = new TextItem();
                textItem.setText(edittext.getText().toString() + " ");
                textItem.setColor(Color.BLACK);
                textItem.setIndex(editableValue.getIndex() + 1);

                textItem.setFontSize(40);
                textItem.setFontName("Poppins-Regular.ttf");
                textItem.setAlignment(2);
                textItem.setScale(1);
                textItem.setOpacity(255);
                textItem.setRotation(0);
                textItem.setLetterSpacing(0);
                textItem.setLineSpacing(1);
                IntEditableValue textSticker = new IntEditableValue(getApplicationContext());
                textSticker.setText(textItem.getText());
                textSticker.setTypeface(setTextFont(textItem.getFontName()));
                textSticker.setTextColor(textItem.getColor());
                textSticker.setMaxTextSize(textItem.getFontSize());
                textSticker.setTextSize(textItem.getFontSize());
                textSticker.setLetterSpacing(textItem.getLetterSpacing());
                textSticker.setLineSpacing(textItem.getLineSpacing());

                textSticker.setScale(textItem.getScale());
                // Alignment codes used throughout: 1 is normal, 2 is center and 3 is opposite. Any
                // other value leaves the sticker's default alignment.
                if (textItem.getAlignment() == 2) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                } else if (textItem.getAlignment() == 1) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                } else if (textItem.getAlignment() == 3) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                }


                textSticker.resizeText();
                textSticker.setTextItem(textItem);

                sticker_container.addSticker(textSticker);
            } else {
                TextItem textItem = new TextItem();
                textItem.setText(edittext.getText().toString() + " ");
                textItem.setColor(Color.BLACK);
                textItem.setIndex(0);
                textItem.setFontSize(40);
                textItem.setFontName("Poppins-Regular.ttf");
                textItem.setAlignment(2);
                textItem.setScale(1);
                textItem.setOpacity(255);
                textItem.setRotation(0);
                textItem.setLetterSpacing(0);
                textItem.setLineSpacing(1);

                IntEditableValue textSticker = new IntEditableValue(getApplicationContext());
                textSticker.setText(textItem.getText());
                textSticker.setIndex(0);
                textSticker.setTypeface(setTextFont(textItem.getFontName()));
                textSticker.setLetterSpacing(textItem.getLetterSpacing());
                textSticker.setLineSpacing(textItem.getLineSpacing());

                textSticker.setTextColor(textItem.getColor());
                textSticker.setMaxTextSize(textItem.getFontSize());
                textSticker.setTextSize(textItem.getFontSize());
                textSticker.setScale(textItem.getScale());
                if (textItem.getAlignment() == 2) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                } else if (textItem.getAlignment() == 1) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                } else if (textItem.getAlignment() == 3) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                }

                textSticker.resizeText();
                textSticker.setTextItem(textItem);
                sticker_container.addSticker(textSticker);
            }
        }
        // The text edit panel is replaced on every confirm and the TEXT tool is selected; the
        // slide-up animation runs only when the panel is hidden.
        updateView(mainEditFragment);
        if (frame_tools.getVisibility() != View.VISIBLE) {
            frame_tools.startAnimation(animSlideUp);
            frame_tools.setVisibility(View.VISIBLE);
        }
        bottomToolView.setCurrentTool(ToolType.TEXT);
        dialog.dismiss();
    }

    /**
     * Requests one rewarded interstitial if none is held. On success it is stored for
     * showRewardedVideo; on failure it stays null and the share screen opens without an ad.
     * isLoadingAds is true only while a request is outstanding.
     */
    private void loadRewardedInterstitialAd() {
        if (rewardedInterstitialAd == null) {
            isLoadingAds = true;
            RewardedInterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    rewardedInterstitialAd = null;
                    isLoadingAds = false;
                }

                @Override
                public void onAdLoaded(RewardedInterstitialAd ad) {
                    Log.d(TAG, "onAdLoaded");
                    rewardedInterstitialAd = ad;
                    isLoadingAds = false;
                }
            });
        }
    }

    /**
     * Opens the panel that matches the tapped sticker: text stickers get mainEditFragment and
     * image stickers get mainEditStickerFragment, and the fragment is replaced on every tap. Other
     * sticker types, and null, do nothing.
     */
    private void onFragmentView(EditableValue sticker) {
        if ((sticker instanceof IntEditableValue) && sticker != null) {
            updateView(mainEditFragment);
            // For text, the panel slides up and TEXT is selected only when another tool is active
            // and the panel is hidden at the same time.
            if (bottomToolView.getCurrentTool() != ToolType.TEXT && frame_tools.getVisibility() != View.VISIBLE) {
                frame_tools.startAnimation(animSlideUp);
                imageView.startAnimation(animSlideUp);
                frame_tools.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                bottomToolView.setCurrentTool(ToolType.TEXT);
            }

        } else if ((sticker instanceof DrawableStickerView) && sticker != null) {
            updateView(mainEditStickerFragment);
            // For images, ART is selected whenever it is not already active, and the panel slides
            // up only if it was hidden.
            if (bottomToolView.getCurrentTool() != ToolType.ART) {
                if (frame_tools.getVisibility() != View.VISIBLE) {
                    frame_tools.startAnimation(animSlideUp);
                    imageView.startAnimation(animSlideUp);
                    frame_tools.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                }
                bottomToolView.setCurrentTool(ToolType.ART);
            }
        }
    }

    /**
     * Reapplies the most recently undone snapshot. It clears the canvas, rebuilds the items in
     * ascending snapshot index, then moves that snapshot from redostickerData back onto
     * stickerData. With nothing to redo only the buttons are refreshed.
     */
    private void onRedoPressed() {
        if (redostickerData != null && redostickerData.size() > 0) {
            ArrayList changeJsonData = redostickerData.get(redostickerData.size() - 1).getChangeJsonData();

            sticker_container.removeAllStickers();

            // Keyed by index, so when two items share an index only the later one remains.
            HashMap hashMap = new HashMap();
            for (Object next : changeJsonData) {
                if (next instanceof TextItem) {
                    TextItem textItem = (TextItem) next;
                    hashMap.put(textItem.getIndex(), textItem);
                } else {
                    StickerItem stickerItem = (StickerItem) next;
                    hashMap.put(stickerItem.getIndex().intValue(), stickerItem);
                }
            }

            List arrayList = new ArrayList(hashMap.keySet());
            Collections.sort(arrayList);
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {

                Object obj = hashMap.get(arrayList.get(i));

                if (obj instanceof StickerItem) {


                    if (myDesignFlag != 0) {

                        addStickerPathFromSaved((StickerItem) obj);

                    } else {

                        addStickerFromSavedOrPath((StickerItem) obj);
                    }
                } else {
                    addTextStickerFromSaved((TextItem) obj);

                }
            }
            stickerData.add(redostickerData.get(redostickerData.size() - 1));
            redostickerData.remove(redostickerData.get(redostickerData.size() - 1));
        }
        setButtonsVisibility();
    }


    /**
     * boldStyle packs two flags: 0 is plain, 1 bold, 2 italic and 3 bold with italic. The flags go
     * onto the TextItem and the raw mode onto the sticker, which lets textsFrom and the restore
     * methods convert between the two forms.
     */
    @Override
    public void onBold(int boldStyle) {
        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {
                if (boldStyle == 3) {
                    textSticker.getTextItem().setBold(1);
                    textSticker.getTextItem().setItalic(1);
                } else if (boldStyle == 2) {
                    textSticker.getTextItem().setBold(0);
                    textSticker.getTextItem().setItalic(1);
                } else if (boldStyle == 1) {
                    textSticker.getTextItem().setBold(1);
                    textSticker.getTextItem().setItalic(0);
                } else {
                    textSticker.getTextItem().setBold(0);
                    textSticker.getTextItem().setItalic(0);
                }
                textSticker.setBoldMode(boldStyle);
                sticker_container.invalidate();
            }
        }
    }


    /**
     * Hides the layer list and whichever edit panel is visible, then redraws the canvas.
     */
    private void onTouchApply() {
        hideSlideBar();
        if ((mainEditFragment != null) && (mainEditFragment.isVisible())) {
            getSupportFragmentManager().beginTransaction().hide(mainEditFragment).commit();
        }
        if ((mainEditStickerFragment != null) && (mainEditStickerFragment.isVisible())) {
            getSupportFragmentManager().beginTransaction().hide(mainEditStickerFragment).commit();
        }

        sticker_container.invalidate();
    }


    /**
     * Restores the snapshot before the latest one. The top entry mirrors the current canvas, so
     * with entries A, B, C it rebuilds from B and moves C onto the redo list. With fewer than two
     * entries only the buttons are refreshed.
     */
    private void onUndoPressed() {
        if (stickerData != null && stickerData.size() > 1) {
            // Second from the top, because the top entry is the state currently on screen.
            ArrayList changeJsonData = stickerData.get(stickerData.size() - 2).getChangeJsonData();
            sticker_container.removeAllStickers();

            HashMap hashMap = new HashMap();
            for (Object next : changeJsonData) {
                if (next instanceof TextItem) {
                    TextItem textItem = (TextItem) next;
                    hashMap.put(textItem.getIndex(), textItem);
                } else {
                    StickerItem stickerItem = (StickerItem) next;
                    hashMap.put(stickerItem.getIndex().intValue(), stickerItem);
                }
            }

            List arrayList = new ArrayList(hashMap.keySet());
            Collections.sort(arrayList);
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {

                Object obj = hashMap.get(arrayList.get(i));

                if (obj instanceof StickerItem) {


                    if (myDesignFlag != 0) {

                        addStickerPathFromSaved((StickerItem) obj);

                    } else {

                        addStickerFromSavedOrPath((StickerItem) obj);
                    }
                } else {
                    addTextStickerFromSaved((TextItem) obj);

                }
            }
            redostickerData.add(stickerData.get(stickerData.size() - 1));
            stickerData.remove(stickerData.get(stickerData.size() - 1));
        }
        setButtonsVisibility();
    }

    /**
     * Opens this app's page in the system settings, where the user can grant denied permissions.
     * onActivityResult has no branch for code 101.
     */
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Swaps the fragment in R.id.container; with addToBackStack set, a back press pops it again.
     * commitAllowingStateLoss lets the commit run after state has been saved, at the cost of
     * losing the change if that state is restored.
     */
    private void replaceBackgroundFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as replaceBackgroundFragment but for containerSticker, with the "sticker_main" tag used
     * as both the fragment tag and the back-stack name.
     */
    private void replaceStickerFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.containerSticker, fragment, "sticker_main");
        if (addToBackStack) {
            fragmentTransaction.addToBackStack("sticker_main");
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the camera capture for a new sticker only when the permissions are already held;
     * otherwise this tap only sends the request.
     */
    private void requestCameraPermission() {
        if (checkAndRequestPermissions(PosterCreateFlyArtActivity.this, REQUEST_ID_MULTIPLE_PERMISSIONS_CAMERA)) {
            onCameraButtonClick();
        }
    }

    /**
     * Opens the gallery pick for a new sticker only when the permissions are already held;
     * otherwise this tap only sends the request.
     */
    private void requestGalleryPermission() {
        if (checkAndRequestPermissions(PosterCreateFlyArtActivity.this, REQUEST_ID_MULTIPLE_PERMISSIONS_GALLERY)) {
            onGalleryButtonClick();
        }
    }


    /**
     * Asks for storage and camera through Dexter. When all are granted it deletes any leftover
     * temp background recorded in preferences and opens a content picker for a new background
     * image.
     */
    private void requestStorageGalleryPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            String path = preferenceClass.getPreference(AppConfig.PREF_TEMP_PATH);
                            if (path != null && !path.equals("")) {
                                // The stored temp file is deleted on a background thread and its
                                // preference entry is cleared.
                                new TempPathTask().execute(new String[0]);
                            }
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);

                            // The pick comes back as SELECT_PICTURE_FROM_GALLERY, where it is
                            // cropped to the poster ratio.
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)),
                                    SELECT_PICTURE_FROM_GALLERY);
                        }

                        // A permanent denial cannot be asked again from the app, so the dialog
                        // sends the user to the system settings.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }

                    }

                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request lets the system dialog appear without a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(error -> Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    /**
     * Writes the bitmap field, which the save click renders just before calling, to a new file
     * under DCIM on a worker thread. When the progress dialog is dismissed it records a USER
     * template and moves on to sharing. checkMemory carries the compress result from the worker to
     * the dismiss listener, and a false value shows the memory error dialog instead.
     */
    private void saveBitmap(boolean makeCollage) {

        final ProgressDialog ringProgressDialog = new ProgressDialog(this);
        ringProgressDialog.setMessage(getResources().getString(R.string.plzwait));
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.show();

        new Thread(() -> {
            try {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/FlyArt Poster");
                // A millisecond timestamp gives each save a new name. makeCollage picks only the
                // extension; the data is PNG in both cases.
                String uniqueName = "Photo_" + System.currentTimeMillis();
                if (file.exists() || file.mkdirs()) {
                    String fileName = (makeCollage) ? uniqueName + ".png" : uniqueName + ".jpg";
                    filename = file.getPath() + File.separator + fileName;
                    File imageFile = new File(filename);
                    try {
                        if (!imageFile.exists()) {
                            imageFile.createNewFile();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        // The poster is drawn over white, so transparent areas come out white in
                        // the file.
                        Bitmap opaqueBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                        Canvas canvas = new Canvas(opaqueBitmap);
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        checkMemory = opaqueBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        opaqueBitmap.recycle();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        isImageSaved = true;
                        MediaScannerConnection.scanFile(PosterCreateFlyArtActivity.this, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
                        // The broadcast Uri comes from the FileProvider authority
                        // "<package>.provider", which must be declared for the app.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(PosterCreateFlyArtActivity.this, getApplicationContext().getPackageName() + ".provider", imageFile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog is held for two seconds after writing before it is dismissed.
                    // Dialog.dismiss may be called from any thread, and the dismiss listener runs
                    // on the main thread.
                    Thread.sleep(2000);
                    ringProgressDialog.dismiss();
                } else {
                    checkMemory = false;
                    // Toasts need the main thread, so the directory failure is posted there.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show());
                    ringProgressDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        ringProgressDialog.setOnDismissListener(dialog -> {
            if (checkMemory) {
                // The thumbnail is copied from the poster view's drawing cache and later scaled to
                // a third of the screen size; for example, 1080x2340 gives 360x780.
                mPosterView.setDrawingCacheEnabled(true);
                Bitmap thumbnail = Bitmap.createBitmap(mPosterView.getDrawingCache());
                mPosterView.setDrawingCacheEnabled(false);

                TemplateDatabase db = null;
                try {
                    if ((ratio).equals("")) {
                        tempPath = AppConfig.saveTempBitmap(imgBtmap, getApplicationContext());
                    }
                    // AppConfig.saveTempBitmap writes the current background bitmap and returns
                    // the path that is stored as the template's image path.
                    tempPath = AppConfig.saveTempBitmap(imgBtmap, getApplicationContext());
                    thumbnail = ImageUtils.resize(thumbnail, (int) screenWidth / 3, (int) screenHeight / 3);
                    String thumbPath = AppConfig.saveThumbnail(activity, thumbnail);
                    // A null thumbnail path skips the database insert, so no template and no
                    // components are stored.
                    if (thumbPath != null) {
                        TemplateRecord record = new TemplateRecord();
                        record.setPreview(thumbPath);
                        record.setFrameName((frame_Name));
                        record.setTitle((frame_Name));
                        record.setRatio((ratio));
                        record.setProfile((profile));
                        record.setSeekValue(String.valueOf(seekValue));
                        record.setType("USER");
                        record.setImagePath(tempPath);
                        record.setTitle("");
                        record.setHex(hex);
                        record.setOverlayName(overlay_Name);
                        record.setAlpha(alpha);
                        record.setSortOrder(0);
                        db = TemplateDatabase.getInstance(getApplicationContext());
                        // The new row id links the component rows written by saveComponents to
                        // this template.
                        long id = db.insertTemplate(record);
                        saveComponents(id, db);
                        isTemplateSaved = true;
                    }
                    if (db != null) {
                        db.close();
                    }
                } catch (Exception e) {
                    Log.i("testing", "Exception " + e.getMessage());
                    e.printStackTrace();
                    if (db != null) db.close();
                } catch (Throwable t) {
                    if (db != null) db.close();
                }

                resetTools();

                bottomToolView.setCurrentTool(ToolType.NONE);
                // Premium users go straight to the share screen. Others go through
                // showRewardedVideo, which ends on the share screen whether or not an ad plays.
                if (AppConfig.isPremium) {

                    Intent intent = new Intent(PosterCreateFlyArtActivity.this, ShareImageFlyArtActivity.class);
                    intent.putExtra("uri", filename);
                    intent.putExtra("way", "Poster");
                    startActivity(intent);
                } else {
                    showRewardedVideo();
                }
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(PosterCreateFlyArtActivity.this, android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(AppConfig.getTypefacedText(PosterCreateFlyArtActivity.this,
                                Typeface.DEFAULT, R.string.memoryerror))
                        .setPositiveButton(AppConfig.getTypefacedText(PosterCreateFlyArtActivity.this,
                                Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {


                                dialog.dismiss();
                            }
                        }).create();

                alertDialog.show();

            }
        });

    }

    /**
     * Writes bitmap as a PNG under the app's private files directory with a timestamped name and
     * returns its absolute path. The path is returned even when writing fails.
     */
    private String saveStickerBitmap(Bitmap bitmap) {
        String path = "";
        try {
            File dir = new File(getFilesDir(), ".FlyArt/category1");
            // The result of mkdirs is ignored, so a directory that already exists is fine.
            dir.mkdirs();
            File file = new File(dir, "raw1-" + System.currentTimeMillis() + ".png");
            path = file.getAbsolutePath();
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * Stores every sticker in current list order, reindexed 0..n-1, so a reload stacks them the
     * same way. Text goes through textsFrom. Images go through storedItemFrom, which writes a PNG copy of
     * the bitmap and records it as savedPath.
     */
    private void saveComponents(long templateId, TemplateDatabase db) {
        // This is the same StickerView that onCreate stores in sticker_container.
        List<EditableValue> stickers = mPosterView.getStickerView().getStickers();
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i) instanceof IntEditableValue) {
                TextItem textItem = (TextItem) textsFrom(stickers.get(i), true);
                textItem.setTemplateId((int) templateId);
                // The list position, not the sticker's own index, becomes the stored index.
                textItem.setIndex(i);
                textItem.setType("TEXT");
                db.insertTextItem(textItem);
            } else {
                // storedItemFrom writes a fresh PNG of each image sticker, and the load path later
                // reads it back through savedPath.
                StickerItem stickerItem = (StickerItem) storedItemFrom(stickers.get(i));
                stickerItem.setTemplateId((int) templateId);
                stickerItem.setType("STICKER");
                stickerItem.setIndex(i);
                db.insertStickerItem(stickerItem);
            }
        }
    }

    /**
     * Adds, rather than replaces, a CategoryFragment over frameContainerBackground and puts it on
     * the back stack so a back press removes it. The type parameter receives
     * onSnapFilterBackground's mode.
     */
    private void seeMore(ArrayList<CategoryList> backgrounds, String type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frameContainerBackground, CategoryFragment.newInstance(backgrounds, type));
        fragmentTransaction.addToBackStack(null);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a StickerCategoryFragment over frameContainerSticker on the back stack, passing both
     * type and mode on to it.
     */
    private void seeMoreSticker(ArrayList<StickerCategoryList> categories, String type, String mode) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frameContainerSticker, StickerCategoryFragment.newInstance(categories, type, mode));
        fragmentTransaction.addToBackStack(null);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a drawable resource as the overlay effect, drawn over the background at the current
     * alpha. If the full-size decode runs out of memory, it reads only the bounds and decodes
     * again with a sample size computed against the poster view's shorter side.
     */
    private void setBitmapOverlay(int resId) {
        try {
            sticker_container.setEffect(true);
            sticker_container.setBackgroundEffect(BitmapFactory.decodeResource(getResources(), resId));
            sticker_container.setBackgroudEffectAlpha(alpha);
            sticker_container.invalidate();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Retry with a downsampled bitmap that fits the poster view.
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, boundsOptions);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // inSampleSize divides each dimension; for example, a value of 2 decodes a 4000x3000
            // resource at 2000x1500.
            sampleOptions.inSampleSize = ImageUtils.calculateInSampleSize(boundsOptions.outWidth, boundsOptions.outHeight,
                    mPosterView.getWidth() < mPosterView.getHeight() ? mPosterView.getWidth() : mPosterView.getHeight());
            boundsOptions.inJustDecodeBounds = false;
            sticker_container.setEffect(true);
            sticker_container.setBackgroundEffect(BitmapFactory.decodeResource(getResources(), resId, sampleOptions));
            sticker_container.setBackgroudEffectAlpha(alpha);
            sticker_container.invalidate();
        }
    }

    /**
     * Undo is enabled only with two or more snapshots, because the top one is the current state;
     * redo is enabled when it holds any entry. Each state changes the icon and the clickability
     * together.
     */
    private void setButtonsVisibility() {
        Log.e(TAG, "====" + redostickerData.size());
        if (stickerData != null && stickerData.size() <= 1) {
            img_action_undo.setClickable(false);
            img_action_undo.setImageResource(R.drawable.icon_undo);
        } else {
            img_action_undo.setClickable(true);
            img_action_undo.setImageResource(R.drawable.icon_undo_selected);
        }
        if (redostickerData != null && redostickerData.size() <= 0) {
            img_action_redo.setClickable(false);
            img_action_redo.setImageResource(R.drawable.icon_redo);
        } else {
            img_action_redo.setClickable(true);
            img_action_redo.setImageResource(R.drawable.icon_redo_selected);
        }
    }

    /**
     * Stores the bitmap as the background, then sizes the canvas to the ratio. With the "edit"
     * extra the aspect is applied at once; otherwise it waits for the next global layout.
     */
    private void setImageBitmapAndResizeLayout(Bitmap bitmap, String mode) {
        imgBtmap = bitmap;
        if (getIntent().getBooleanExtra("edit", false)) {
            viewObserveNow(mode);
        } else {
            viewObserve(mode);
        }
    }


    /**
     * Asks before leaving: yes finishes the activity, no only closes the dialog. The loading row
     * rv_lay stays hidden.
     */
    private void showBackDialog() {
        final Dialog dialog = new Dialog(PosterCreateFlyArtActivity.this, R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.leave_popup);
        TextView tv_premium = (TextView) dialog.findViewById(R.id.txt_free);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        RelativeLayout rv_lay = (RelativeLayout) dialog.findViewById(R.id.rv_lay);
        TextView tv_loading = (TextView) dialog.findViewById(R.id.tv_loading);
        tv_loading.setTypeface(getBoldFont());
        rv_lay.setVisibility(View.GONE);
        TextView txterorr = (TextView) dialog.findViewById(R.id.txterorr);
        txterorr.setTypeface(getBoldFont());
        tv_premium.setTypeface(getBoldFont());
        btn_yes.setTypeface(getBoldFont());
        btn_no.setTypeface(getBoldFont());

        btn_yes.setOnClickListener(view -> {
            finish();
            dialog.dismiss();
        });

        btn_no.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Installs a new PosterLayersFragment in the layer list container. The layers button calls its
     * refreshLayers, so this has to run in onCreate.
     */
    private void showFragment() {
        dragListFragment = new PosterLayersFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layerListView, dragListFragment, "fragment").commit();
    }

    /**
     * Lets the user add an image sticker from the gallery or the camera, and each choice checks
     * permissions first. Any dismissal, including one after a choice, resets the tools unless none
     * is active.
     */
    private void showPicImageDialog() {
        final Dialog mDialog = new Dialog(PosterCreateFlyArtActivity.this, R.style.ThemeWithCorners);
        mDialog.setCancelable(true);
        mDialog.setContentView(R.layout.img_pic_dialog);

        TextView mTitle = mDialog.findViewById(R.id.txtTitle);
        TextView mDescription = mDialog.findViewById(R.id.permission_des);
        TextView iv_gallery = mDialog.findViewById(R.id.iv_gallery);
        TextView iv_camera = mDialog.findViewById(R.id.iv_camera);
        mDescription.setTypeface(getNormalFont());
        mTitle.setTypeface(getBoldFont());

        iv_gallery.setOnClickListener(v -> {
            requestGalleryPermission();
            mDialog.dismiss();
        });
        iv_camera.setOnClickListener(v -> {
            requestCameraPermission();
            mDialog.dismiss();
        });

        // Dismissal also happens after a choice, so this reset runs before the picker result comes
        // back.
        mDialog.setOnDismissListener(dialog -> {
            if (bottomToolView.getCurrentTool() != ToolType.NONE) {
                resetTools();
            }
        });
        mDialog.show();
    }

    /**
     * With no ad loaded it opens the share screen straight away. With an ad, the share screen
     * opens from the dismissal or failure callback, which also loads a new ad when consent allows.
     */
    private void showRewardedVideo() {

        if (rewardedInterstitialAd == null) {
            Log.d(TAG, "The rewarded interstitial ad wasn't ready yet.");
            Intent intent = new Intent(PosterCreateFlyArtActivity.this, ShareImageFlyArtActivity.class);
            intent.putExtra("uri", filename);
            intent.putExtra("way", "Poster");
            startActivity(intent);
            return;
        }

        rewardedInterstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clear the reference so the same ad is not shown twice.
                        rewardedInterstitialAd = null;
                        Log.d(TAG, "onAdDismissedFullScreenContent");

                        Intent intent = new Intent(PosterCreateFlyArtActivity.this, ShareImageFlyArtActivity.class);
                        intent.putExtra("uri", filename);
                        intent.putExtra("way", "Poster");
                        startActivity(intent);
                        if (googleMobileAdsConsentManager.canRequestAds()) {
                            loadRewardedInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        rewardedInterstitialAd = null;
                        Intent intent = new Intent(PosterCreateFlyArtActivity.this, ShareImageFlyArtActivity.class);
                        intent.putExtra("uri", filename);
                        intent.putExtra("way", "Poster");
                        startActivity(intent);


                        if (googleMobileAdsConsentManager.canRequestAds()) {
                            loadRewardedInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(TAG, "onAdShowedFullScreenContent");
                    }
                });


        // The reward callback is empty; the share screen opens from the content callbacks whether
        // or not the reward was earned.
        rewardedInterstitialAd.show(
                this,
                new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {

                    }
                });
    }

    /**
     * Shown after a permanent denial; the positive button opens this app's settings page.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Requests a downloadable font by query from the Google Play services font provider, checked
     * against the bundled certificate array. Callbacks run on the fonts handler thread.
     */
    private void startFontDownload(String fontName, FontItem fontItem) {
        FontRequest request = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                fontName,
                R.array.com_google_android_gms_fonts_certs
        );

        FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRequestFailed(int reason) {
            }

            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
                    EditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
                    if (textSticker != null) {
                        textSticker.getTextItem();
                        throw null;
                    }
                }
            }
        };

        // Uses the static context, so onCreate must have run first.
        FontsContractCompat.requestFont(
                context,
                request,
                callback,
                getHandlerThreadHandler()
        );
    }


    /**
     * Opens the text dialog prefilled with the selected text sticker's text. A non-empty starting
     * text makes the confirm step edit that sticker in place.
     */
    private void startTextEntityEditing() {

        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {

                addTextDialog(textSticker.getText());
            }
        }
    }

    /**
     * Shows fragment in the frame_tools panel, first letting it refresh its bold state when it
     * reports that it needs to.
     */
    private void updateView(BaseFragment fragment) {

        if (fragment.needsBoldUpdate()) {
            fragment.applyBoldState();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_tools, fragment);
        try
        {
            fragmentTransaction.commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Waits for the next global layout of the sticker view, then sets the canvas aspect from ratio
     * and removes itself so it runs only once. In created mode it then starts
     * BackgroundBitmapTask, which starts StickerLoadTask, so the sticker view's size is captured
     * only after a layout pass.
     */
    private void viewObserve(String mode) {
        sticker_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // ratio must be two integers separated by ':'; for example, "4:5" gives
                // AspectRatio(4, 5).
                String[] ratios = ratio.split(":");
                int realw = Integer.parseInt(ratios[0]);
                int realh = Integer.parseInt(ratios[1]);
                AspectRatio aspectRatio = new AspectRatio(realw, realh);
                mPosterView.setAspectRatio(aspectRatio);

                mPosterView.invalidate();
                sticker_container.invalidate();
                // Removed inside the callback so that later layouts do not reset the aspect or
                // start another sticker load.
                sticker_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mode.equals("created")) {
                    new BackgroundBitmapTask(PosterCreateFlyArtActivity.this, bitBlur).execute("");
                }
            }
        });


    }

    /**
     * Applies the aspect at once rather than after a layout, then in created mode starts the same
     * sticker-loading chain as viewObserve.
     */
    private void viewObserveNow(String mode) {

        sticker_container.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        String[] ratios = ratio.split(":");
        int realw = Integer.parseInt(ratios[0]);
        int realh = Integer.parseInt(ratios[1]);
        AspectRatio aspectRatio = new AspectRatio(realw, realh);
        mPosterView.setAspectRatio(aspectRatio);

        mPosterView.invalidate();
        sticker_container.invalidate();
        sticker_container.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        if (mode.equals("created")) {
            new BackgroundBitmapTask(PosterCreateFlyArtActivity.this, bitBlur).execute("");
        }

    }


    private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

        }
    };

    /**
     * Tints the drawable grey 300 in place with SRC_IN, which keeps the drawable's alpha shape and
     * replaces its colors; the same drawable is returned.
     */
    public Drawable applyTint(Drawable mDrawable) {
        mDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.md_grey_300),
                PorterDuff.Mode.SRC_IN));
        return mDrawable;
    }

    /**
     * Same as applyTint but tints to white.
     */
    public Drawable applyTintWhite(Drawable mDrawable) {
        mDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_IN));
        return mDrawable;
    }

    /**
     * Background tool of the bottom bar: shows a new BackgroundFragment on the back stack.
     */
    @Override
    public void backgroundControll() {
        backgroundFragment = BackgroundFragment.newInstance();
        replaceBackgroundFragment(backgroundFragment, true);
        bottomToolView.setCurrentTool(ToolType.BACKGROUND);
    }


    /**
     * Center-crops to w:h by trimming either the width or the height. With newW = w*H/h and newH =
     * h*W/w, at most one can be smaller than the bitmap's side, because newW < W means w/h < W/H
     * and newH < H means the reverse. For example, a 1000x1000 bitmap at 16:9 gives newH = 562.5,
     * so the crop starts at y = 218 and is 562 high.
     */
    public Bitmap cropInRatio(Bitmap mBitmap, int w, int h) {
        Bitmap newBitmap = null;
        float width = mBitmap.getWidth();
        float height = mBitmap.getHeight();
        float newH = cropHeight(w, h, width, height);
        float newW = cropWidth(w, h, width, height);
        // Trims equal amounts from the left and right; for example, 1000x1000 at 9:16 gives newW =
        // 562.5, starting at x = 218.
        if (newW <= width && newW < width) {
            newBitmap = Bitmap.createBitmap(mBitmap, (int) ((width - newW) / 2), 0, (int) (newW), (int) height);
        }
        if (newH <= height && newH < height) {
            newBitmap = Bitmap.createBitmap(mBitmap, 0, (int) ((height - newH) / 2), (int) width, (int) newH);
        }
        // When both computed sides equal the bitmap's sides exactly, the input is returned
        // unchanged.
        if (newW == width && newH == height) {
            newBitmap = mBitmap;
        }
        return newBitmap;
    }


    /**
     * Effect tool of the bottom bar: shows the overlay opacity panel that onCreate created with
     * the alpha of that moment.
     */
    @Override
    public void effectControll() {
        updateView(effectFragment);
        if (frame_tools.getVisibility() != View.VISIBLE) {
            frame_tools.startAnimation(animSlideUp);
            imageView.startAnimation(animSlideUp);
            frame_tools.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }

        bottomToolView.setCurrentTool(ToolType.EFFECT);
    }

    /**
     * Recycles the saved poster bitmap, the shared background bitmap and btmSticker, clears
     * Glide's caches, deletes the app cache directory and requests finalization and garbage
     * collection. onDestroy calls it, so the static bitmaps cannot be used afterwards.
     */
    public void freeMemory() {
        if (bitmap != null) {

            bitmap.recycle();
            bitmap = null;
        }

        if (imgBtmap != null) {

            imgBtmap.recycle();
            imgBtmap = null;
        }


        if (btmSticker != null) {

            btmSticker.recycle();
            btmSticker = null;
        }
        {


            try {
                // Glide's disk cache must be cleared off the main thread, so that runs on a new
                // thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Glide.get(PosterCreateFlyArtActivity.this).clearDiskCache();
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
                // Glide's memory cache must be cleared on the main thread, so it is cleared here.
                Glide.get(PosterCreateFlyArtActivity.this).clearMemory();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            deleteCache(this);

            // These only request finalization and collection; the runtime decides whether anything
            // runs.
            java.lang.Runtime.getRuntime().runFinalization();
            System.runFinalization();
            java.lang.Runtime.getRuntime().gc();
            System.gc();

        }
    }


    /**
     * Returns the text size in sp at which the longest line just fits maxWidth: the paint's
     * current size scaled by maxWidth over the measured width, then divided by scaledDensity. For
     * example, a 12px paint, a 240px line, maxWidth 600 and scaledDensity 3 give 600 / 240 * 12 /
     * 3 = 10.
     */
    public float getFitTextSize(TextPaint amPaint, float maxWidth, String text, TextItem textItem) {
        amPaint.setTypeface(setTextFont(textItem.getFontName()));
        if (textItem.getAlignment() == 2) {

            amPaint.setTextAlign(Paint.Align.CENTER);
        } else if (textItem.getAlignment() == 1) {
            amPaint.setTextAlign(Paint.Align.LEFT);
        } else if (textItem.getAlignment() == 3) {
            amPaint.setTextAlign(Paint.Align.RIGHT);

        }
        // Only the typeface changes the measurement; the alignment set above does not affect
        // measureText.
        return (maxWidth / amPaint.measureText(getLongestLine(text)) * amPaint.getTextSize()) / getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Like getNewHeight but adds half again: nH - h percent of hight, times 1.5, with the first
     * part truncated before adding. For example, hight 1000, h 0 and nH 20 give 200 + 100 = 300.
     */
    int getNewHeightText(float h, float nH) {
        float newHcurrent = ((nH - h) * hight) / 100;
        int newArea = (int) ((int) newHcurrent + (newHcurrent / 2));
        return (int) newArea;
    }

    /**
     * Converts nW - w percent of widht to pixels; for example, widht 800, w 0 and nW 25 give 200.
     */
    int getNewWidht(float w, float nW) {
        float newWcurrent = ((nW - w) * widht) / 100;
        return (int) newWcurrent;
    }


    public String getQueryString(String name) {
        return "name=" + name + "&weight=400&italic=0";
    }

    /**
     * Splits on line breaks, absorbing the whitespace around each one, and returns the longest
     * line; single-line text comes back unchanged. For example, "ab \n abcd" gives "abcd".
     */
    public String getLongestLine(String text) {
        String[] lines = text.split("\\s*\\r?\\n\\s*");
        if (lines.length > 1) {
            String str = getLongestString(lines);
            return str;
        } else {
            return text;
        }
    }

    /**
     * Converts a percentage to pixels across widht; for example, widht 800 and x 12.5 give 100.
     */
    float getXpos(float x) {
        Log.e("mPosterView.getWidth() ", "==" + widht);
        float newWcurrent = (widht * x) / 100;
        return newWcurrent;
    }

    /**
     * Converts a percentage to pixels down hight; for example, hight 1200 and y 50 give 600.
     */
    float getYpos(float y) {

        float newWcurrent = (hight * y) / 100;
        return newWcurrent;
    }


    /**
     * Image tool of the bottom bar: opens the gallery or camera choice, then resets the bar.
     */
    @Override
    public void imageControll() {
        showPicImageDialog();
        if (bottomToolView.getCurrentTool() != ToolType.NONE) {

            resetTools();
        }
    }

    /**
     * Routes picker, camera and crop results. Sticker picks open UCrop in free-style mode;
     * background picks set isBackground and lock UCrop to the poster ratio. 69 is UCrop's crop
     * request code and 96 is its error result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && (requestCode == SELECT_STICKER_CAMERA)) {
            try {

                // Without EXTRA_OUTPUT, the camera returns only a small thumbnail bitmap under
                // "data", which is written to a file so UCrop can read it.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                String fname = "SampleCropImage" + System.currentTimeMillis() + ".png";
                File file1 = new File(getFilesDir(), "Flyer Creator");
                if (!file1.exists()) {
                    file1.mkdir();
                }
                // The fixed name temp.PNG means each capture overwrites the previous one.
                File file = new File(file1.getPath(), "temp.PNG");
                file.createNewFile();
                OutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                // Each crop writes to its own timestamped file in the cache directory, which
                // deleteCache removes on destroy.
                Uri destination = Uri.fromFile(new File(this.getCacheDir(), fname));

                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(true);
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);


                UCrop.of(Uri.fromFile(file), destination).withOptions(options).start(PosterCreateFlyArtActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((resultCode == RESULT_OK) && (requestCode == SELECT_STICKER_GALLERY)) {
            try {
                String fname = "SampleCropImage" + System.currentTimeMillis() + ".png";
                Uri destination = Uri.fromFile(new File(this.getCacheDir(), fname));


                UCrop.Options options1 = new UCrop.Options();
                options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));

                options1.setFreeStyleCropEnabled(true);
                options1.setCompressionFormat(Bitmap.CompressFormat.PNG);

                UCrop.of(data.getData(), destination).withOptions(options1).start(PosterCreateFlyArtActivity.this);


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ((resultCode == RESULT_OK) && (requestCode == SELECT_PICTURE_FROM_GALLERY)) {
            try {
                // Set before cropping so handleCropResult applies the result as the background.
                isBackground = true;
                String fname = "SampleCropImage" + System.currentTimeMillis() + ".png";

                Uri destination = Uri.fromFile(new File(this.getCacheDir(), fname));


                UCrop.Options options1 = new UCrop.Options();
                options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                // Both parts of ratio are parsed, so a malformed ratio ends in the catch and no
                // crop starts.
                String[] ratios = ratio.split(":");
                UCrop.of(data.getData(), destination).withOptions(options1).withAspectRatio(Integer.parseInt(ratios[0]), Integer.parseInt(ratios[1])).start(PosterCreateFlyArtActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((resultCode == RESULT_OK) && (requestCode == SELECT_PICTURE_FROM_CAMERA)) {
            try {

                Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                String fname = "SampleCropImage" + System.currentTimeMillis() + ".png";
                File file1 = new File(getFilesDir(), "Flyer Creator");
                if (!file1.exists()) {
                    file1.mkdir();
                }
                File file = new File(file1.getPath(), "temp.PNG");
                file.createNewFile();
                OutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                isBackground = true;

                Uri destination = Uri.fromFile(new File(this.getCacheDir(), fname));


                UCrop.Options options1 = new UCrop.Options();
                options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));

                String[] ratios = ratio.split(":");
                UCrop.of(Uri.fromFile(file), destination).withOptions(options1).withAspectRatio(Integer.parseInt(ratios[0]), Integer.parseInt(ratios[1])).start(PosterCreateFlyArtActivity.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((resultCode == RESULT_OK) && (requestCode == 69)) {
            handleCropResult(data);
        } else if (resultCode == 96) {
            UCrop.getError(data);
        }
    }


    /**
     * Passes the alignment code from the fragment on to setAlignment.
     */
    @Override
    public void onAlingment(int value) {
        setAlignment(value);
    }


    /**
     * Closes the innermost open UI first: a back-stack fragment, then a visible background or
     * sticker picker, then an active tool, then the layer list. Only when all of these are closed
     * does it ask whether to leave.
     */
    @Override
    public void onBackPressed() {


        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (backgroundFragment != null && backgroundFragment.isVisible()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.hide(backgroundFragment);
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bottomToolView.getCurrentTool() != ToolType.NONE) {
                resetTools();
            }

        } else if (stickerFragment != null && stickerFragment.isVisible()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.hide(stickerFragment);
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bottomToolView.getCurrentTool() != ToolType.NONE) {
                resetTools();
            }

        } else {
            // With no fragment open, back first clears the active tool and only then slides away
            // the layer list.
            if (bottomToolView.getCurrentTool() != ToolType.NONE) {
                resetTools();
            } else {
                if (lay_container.getVisibility() == View.VISIBLE) {
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate().translationX(-lay_container.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();

                    new Handler().postDelayed(() -> lay_container.setVisibility(View.GONE), 200);
                } else {
                    showBackDialog();
                }
            }
        }
    }


    /**
     * Captures a photo for a new image sticker; clearing isBackground makes handleCropResult add
     * the crop as a sticker.
     */
    public void onCameraButtonClick() {
        isBackground = false;
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, SELECT_STICKER_CAMERA);
    }

    /**
     * Stores the color on the TextItem first and reads it back for the sticker, so the saved item
     * and the drawn text keep the same value.
     */
    @Override
    public void onChangeColor(int color) {
        try {
            if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
                IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
                if (textSticker != null) {
                    textSticker.getTextItem().setColor(color);
                    textSticker.setTextColor(textSticker.getTextItem().getColor());
                    sticker_container.replaceSticker(textSticker);
                    sticker_container.invalidate();
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the shadow color to both the TextItem and the sticker so snapshots and saves keep it.
     */
    @Override
    public void onChangeShadowColor(int color) {
        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {
                textSticker.getTextItem().setShadowColor(color);
                textSticker.setShadowColor(color);
                sticker_container.replaceSticker(textSticker);
                sticker_container.invalidate();
            }
        }
    }

    /**
     * -1 clears the tint; any other color repaints the drawable's visible pixels through SRC_IN.
     * mutate keeps the filter from reaching other drawables that share the same constant state.
     */
    @Override
    public void onChangeStickerColor(int color) {
        DrawableStickerView drawableSticker = (DrawableStickerView) sticker_container.getCurrentSticker();
        if (drawableSticker != null) {
            drawableSticker.setColor(color);
            // The color is stored on the sticker first, so textsFrom and storedItemFrom record it
            // as the color filter.
            if (color == -1) {
                drawableSticker.getDrawable().mutate().clearColorFilter();
            } else {
                drawableSticker.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            sticker_container.invalidate();
        }
    }

    /**
     * Dispatches taps on the canvas, the panel close image and the toolbar buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the panel close image or the empty poster clears the selection and the tool.
            case R.id.imageView:
                resetTools();
                bottomToolView.setCurrentTool(ToolType.NONE);

                break;
            case R.id.posterView:

                hideSlideBar();
                resetTools();
                bottomToolView.setCurrentTool(ToolType.NONE);
                break;

            case R.id.img_layers:
                if (lay_container.getVisibility() == View.GONE) {
                    // The layer list is refreshed before it slides in, so it shows the current
                    // stickers.
                    dragListFragment.refreshLayers();
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate().translationX(lay_container.getLeft()).setDuration(200)
                            .setInterpolator(new DecelerateInterpolator()).start();

                } else {
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate().translationX(-lay_container.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();

                    new Handler().postDelayed(() -> lay_container.setVisibility(View.GONE), 200);
                }
                break;
            case R.id.img_grid:

                // Reads the view's own grid state; isGridSHow only mirrors it.
                if (sticker_container.getIsGridSHow()) {
                    sticker_container.showGrid(false);
                    isGridSHow = false;
                    img_grid.setImageResource(R.drawable.icon_layer);
                } else {
                    sticker_container.showGrid(true);
                    isGridSHow = true;
                    img_grid.setImageResource(R.drawable.icon_layer_selected);
                }
                break;
            case R.id.img_lock:
                // Locks or unlocks the whole sticker container and swaps the icon to match.
                if (sticker_container.isLocked()) {


                    sticker_container.setLocked(false);
                    img_lock.setImageResource(R.drawable.ic_unlock);
                } else {

                    sticker_container.setLocked(true);
                    img_lock.setImageResource(R.drawable.ic_lock);

                }

                break;
            case R.id.img_action_undo:
                onUndoPressed();
                break;
            case R.id.img_action_redo:
                onRedoPressed();
                break;
            case R.id.img_save:
                if (bottomToolView.getCurrentTool() != ToolType.NONE) {

                    resetTools();
                }
                // Rendering waits 500 ms after resetTools has cleared the selection and started
                // hiding the panel. The main-thread Handler replaces mHandler.
                mHandler = new Handler();
                mHandler.postDelayed(() -> {
                    bitmap = sticker_container.createPosterBitmap();
                    saveBitmap(true);

                }, 500);


                break;

        }
    }


    /**
     * Wires the views and listeners, then picks the start path. A non-zero cat_id loads a
     * downloaded template from parcelable lists, and "loadUserFrame" starts a poster from the
     * ratio, profile and hex extras. Otherwise the USER template at the "position" extra is loaded
     * from the database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_flyart_create);

        // Premium users skip consent and ad setup entirely.
        if (!AppConfig.isPremium) {
            adSetup();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        mConstraintSet = new ConstraintSet();
        mConstraintSet1 = new ConstraintSet();
        frame_tools = (FrameLayout) findViewById(R.id.frame_tools);

        bottomToolView = (BottomToolView) findViewById(R.id.designToolView);
        mPosterView = (CanvasView) findViewById(R.id.posterView);
        mRootView = (ConstraintLayout) findViewById(R.id.rootView);
        lay_container = (FrameLayout) findViewById(R.id.layerListView);

        preferenceClass = new ActivityHelper(this);

        context = this;
        activity = this;
        options = new BitmapFactory.Options();
        options.inScaled = false;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.taxt_edit);
        AppConfig.styleToolbar(toolbar, this);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dencity = metrics.density;

        animSlideUp = AppConfig.getSlideUpAnimation(this);
        animSlideDown = AppConfig.getSlideDownAnimation(this);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        stickerObject = new StickerData();

        // myDesignFlag and cat_id both read the same extra.
        myDesignFlag = getIntent().getIntExtra("cat_id", 0);

        cat_id = getIntent().getIntExtra("cat_id", 0);
        post_id = getIntent().getIntExtra("pos_id", 0);
        dialogIs = new ProgressDialog(this);
        dialogIs.setMessage(getResources().getString(R.string.plzwait));
        dialogIs.setCancelable(false);
        mPosterView.setOnClickListener(this);
        mPosterView.setOnLGetSnapPoster(this);
        effectFragment = EffectOpacityFragment.newInstance(alpha);
        mainEditFragment = MainEditFragment.newInstance(2);
        mainEditStickerFragment = StickerEditFragment.newInstance(1);
        imageView = (ImageView) findViewById(R.id.imageView);


        img_layers = (ImageView) findViewById(R.id.img_layers);
        img_grid = (ImageView) findViewById(R.id.img_grid);
        img_lock = (ImageView) findViewById(R.id.img_lock);
        img_action_undo = (ImageView) findViewById(R.id.img_action_undo);
        img_action_redo = (ImageView) findViewById(R.id.img_action_redo);
        img_save = (TextView) findViewById(R.id.img_save);
        imageView.setOnClickListener(this);
        img_layers.setOnClickListener(this);
        img_grid.setOnClickListener(this);
        img_lock.setOnClickListener(this);
        img_action_undo.setOnClickListener(this);
        img_action_redo.setOnClickListener(this);
        img_save.setOnClickListener(this);


        // The CanvasView's inner StickerView is stored in the static field that every editing
        // method uses.
        sticker_container = mPosterView.getStickerView();
        bottomToolView.setDesignToolViewListener(PosterCreateFlyArtActivity.this);
        sticker_container.setLocked(false);
        sticker_container.setShowIcons(true);
        sticker_container.setDispatchToChild(false);

        // Every completed sticker change (add, delete, drag, flip, replace, rotate, zoom) pushes
        // an undo snapshot. Taps open the matching panel, and double taps edit text.
        sticker_container.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(EditableValue editableValue) {

                new UndoSnapshotTask().execute(editableValue);
            }

            @Override
            public void onStickerClicked(EditableValue editableValue) {
                PosterCreateFlyArtActivity.this.onFragmentView(editableValue);
            }

            @Override
            public void onStickerDeleted(EditableValue editableValue) {
                if (bottomToolView.getCurrentTool() != ToolType.NONE) {

                    resetTools();
                }
                new UndoSnapshotTask().execute(editableValue);
            }

            @Override
            public void onStickerDoubleTapped(EditableValue editableValue) {
                PosterCreateFlyArtActivity.this.startTextEntityEditing();
            }

            @Override
            public void onStickerDragFinished(EditableValue editableValue) {

                new UndoSnapshotTask().execute(editableValue);
            }

            @Override
            public void onStickerFlipped(EditableValue editableValue) {
                new UndoSnapshotTask().execute(editableValue);
            }

            @Override
            public void onStickerNotClicked() {
                if (bottomToolView.getCurrentTool() != ToolType.NONE) {

                    resetTools();
                }
                PosterCreateFlyArtActivity.this.hideSlideBar();
                sticker_container.invalidate();
            }

            @Override
            public void onStickerReplace(EditableValue editableValue) {

                new UndoSnapshotTask().execute(editableValue);
            }

            @Override
            public void onStickerRotationFinished(EditableValue editableValue) {

                new UndoSnapshotTask().execute(editableValue);
            }

            @Override
            public void onStickerTouchedDown(EditableValue editableValue) {
            }

            @Override
            public void onStickerZoomFinished(EditableValue editableValue) {

                new UndoSnapshotTask().execute(editableValue);
            }


        });


        // Downloaded template: rows arrive as parcelable lists, and the background comes from the
        // template's image path.
        if (myDesignFlag != 0) {
            ArrayList<PosterCo> poster = getIntent().getParcelableArrayListExtra("template");
            textInfoArrayList = getIntent().getParcelableArrayListExtra("text");
            stickerInfoArrayList = getIntent().getParcelableArrayListExtra("sticker");
            downloadFonts = getIntent().getStringArrayListExtra("fonts");
            profile = getIntent().getStringExtra("profile");

            // Only the first PosterCo is read; it supplies the id, the image path and the ratio.
            PosterCo posterCo = poster.get(0);
            template_id = Integer.parseInt(posterCo.getId());
            tempPath = posterCo.getImage();
            ratio = posterCo.getRatio();
            creted = "created";
            // If the template image file is not present locally, drawBackgroundImageFromDp does
            // nothing and no stickers load.
            drawBackgroundImageFromDp(ratio, position, profile, "created");
        } else {
            // User frame: no stored stickers; LayoutInitTask applies the background and sizes the
            // canvas.
            Boolean isUserFrame = getIntent().getBooleanExtra("loadUserFrame", false);
            if (isUserFrame) {

                Bundle bundle = getIntent().getExtras();
                ratio = bundle.getString("ratio");
                position = bundle.getString("position");
                profile = bundle.getString("profile");
                hex = "";

                hex = bundle.getString("hex");
                // Posting to the root view delays the task until the view is attached and on the
                // main thread.
                mRootView.post(() -> new LayoutInitTask().execute("1"));



            } else {
                temp_Type = getIntent().getExtras().getString("Temp_Type");
                TemplateDatabase db = TemplateDatabase.getInstance(getApplicationContext());

                // Only "MY_TEMP" fills templateList, and TemplateLoadTask indexes into it by the
                // position extra.
                if (temp_Type.equals("MY_TEMP")) {
                    templateList = db.getTemplatesByType("USER");
                }

                db.close();
                int templatePosition = getIntent().getIntExtra("position", 0);
                mRootView.post(() -> new TemplateLoadTask().execute(templatePosition + ""));

            }
        }

        showFragment();


    }

    /**
     * Everything is released after super.onDestroy, including the static bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();

    }

    public void onEditOptionFinishToActivity() {
    }

    public void onFragmentEditInteraction() {
    }

    // Option 1 edits the selected text; 7-10 nudge the selected sticker by 2px.
    @Override
    public void OnEditOptionSelectedToActivity(int editOption) {

        switch (editOption) {
            case 1:
                startTextEntityEditing();
                break;
            case 7:
                sticker_container.moveCurrentSticker(-2, 0);
                sticker_container.invalidate();
                break;
            case 8:
                sticker_container.moveCurrentSticker(2, 0);
                sticker_container.invalidate();
                break;
            case 9:
                sticker_container.moveCurrentSticker(0, 2);
                sticker_container.invalidate();
                break;
            case 10:
                sticker_container.moveCurrentSticker(0, -2);
                sticker_container.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnRotateOptionSelectedToActivity(float rotation) {
        sticker_container.setCurrentStickerRotation(rotation);
        sticker_container.invalidate();
    }

    /**
     * Both overlay fields hold the name; overlay_Name is the one saveBitmap stores.
     */
    @Override
    public void onEffectChange(String name) {
        overlayName = name;
        overlay_Name = name;
        // The drawable is looked up by name at runtime; an unknown name gives id 0.
        int overlayId = getResources().getIdentifier(overlayName, "drawable", getPackageName());
        setBitmapOverlay(overlayId);

    }

    public void onFontChange(String fontName) {

    }


    /**
     * Stores the font name on the TextItem so saves record it, measures the text again and then
     * reapplies the stored alignment.
     */
    @Override
    public void onFontChange(String fontname, Typeface typeface) {

        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {
                textSticker.getTextItem().setFontName(fontname);
                textSticker.setTypeface(typeface);
                textSticker.resizeText();
                sticker_container.replaceSticker(textSticker);
                sticker_container.invalidate();
                setAlignment(textSticker.getTextItem().getAlignment());
            }
        }
    }


    public void onFontChange(FontItem fontItem, Typeface typeface) {
        File baseDir = new File(StorageHelper.getMainDir(getApplicationContext()).getPath() +
                File.separator + "font/");
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        throw null;
    }



    /**
     * Picks a gallery image for a new sticker; the result arrives as SELECT_STICKER_GALLERY and is
     * cropped freely.
     */
    public void onGalleryButtonClick() {
        isBackground = false;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);

        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), SELECT_STICKER_GALLERY);
    }

    /**
     * Sets the spacing on the sticker, measures the text again and then copies the value to the
     * TextItem for saves.
     */
    @Override
    public void onLetterSpacingOptionSelectedToActivity(float letterSpacing) {
        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {
                textSticker.setLetterSpacing(letterSpacing);
                textSticker.resizeText();
                textSticker.getTextItem().setLetterSpacing(letterSpacing);
                sticker_container.replaceSticker(textSticker);
                sticker_container.invalidate();
            }
        }
    }

    @Override
    public void onLineSpacingOptionSelectedToActivity(float lineSpacing) {
        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {
                textSticker.setLineSpacing(lineSpacing);
                textSticker.resizeText();
                textSticker.getTextItem().setLineSpacing(lineSpacing);
                sticker_container.replaceSticker(textSticker);
                sticker_container.invalidate();
            }
        }
    }


    @Override
    public void onLoadView() {
    }

    /**
     * The value is always stored so later saves use it, but it is applied only while an overlay
     * effect is active.
     */
    @Override
    public void onOpacity(int alpha) {
        this.alpha = alpha;
        if (sticker_container.getEffect()) {
            sticker_container.setBackgroudEffectAlpha(this.alpha);
            sticker_container.invalidate();
        }
    }

    /**
     * Sets per-sticker opacity for either sticker type; any other selection, including none, is
     * ignored.
     */
    @Override
    public void onOpacityChange(int opacity) {
        EditableValue sticker = sticker_container.getCurrentSticker();

        if (sticker instanceof IntEditableValue) {
            ((IntEditableValue) sticker).setOpacity(opacity);
            sticker_container.replaceSticker(sticker);
            sticker_container.invalidate();
        } else if (sticker instanceof DrawableStickerView) {
            ((DrawableStickerView) sticker).setOpacity(opacity);
            sticker_container.replaceSticker(sticker);
            sticker_container.invalidate();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Clears both names so a later save records no overlay, and turns the effect off.
     */
    @Override
    public void onRemoveEffect() {
        overlayName = "";
        overlay_Name = "";
        sticker_container.setEffect(false);
        sticker_container.invalidate();
    }

    /**
     * Only reports missing permissions with toasts and does not resume the action that asked.
     * Storage counts as missing only when write, read and media-images access are all denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes run the same checks.
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS_GALLERY: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "FlagUp Requires Access to Camara.", Toast.LENGTH_SHORT).show();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) !=
                        PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "FlagUp Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case REQUEST_ID_MULTIPLE_PERMISSIONS_CAMERA: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "FlagUp Requires Access to Camara.", Toast.LENGTH_SHORT).show();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "FlagUp Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sticker_container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    public void onScaleOptionSelectedToActivity(boolean increase) {
        sticker_container.zoomCurrentSticker(increase);
        sticker_container.invalidate();
    }

    @Override
    public void onShadowChange(int shadow) {
        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {
                textSticker.setShadowRadius(shadow);
                textSticker.resizeText();
                sticker_container.replaceSticker(textSticker);
                sticker_container.invalidate();
            }
        }
    }

    /**
     * The back button inside fragments reuses the activity's back handling.
     */
    public void onSnapBack() {
        onBackPressed();
    }

    /**
     * A non-empty hex marks a color background for saves and loads. The color is parsed back from
     * hex, so it is always opaque, and the back press closes the picker.
     */
    @Override
    public void onSnapBgColor(int bgColor) {
        // Masks off the alpha and prints six hex digits; for example, 0xFF3366CC gives "#3366CC".
        hex = String.format("#%06X", (0xFFFFFF & bgColor));
        sticker_container.setBackgroundStyle(StickerView.BackgroundStyle.COLOR);
        sticker_container.setBgColor(Color.parseColor(hex));
        sticker_container.setBgOpacity(255);
        sticker_container.invalidate();
        onBackPressed();
        if (bottomToolView.getCurrentTool() != ToolType.NONE) {
            resetTools();
        }
    }

    /**
     * Captures a photo for the background; the result arrives as SELECT_PICTURE_FROM_CAMERA and is
     * cropped to the poster ratio.
     */
    @Override
    public void onSnapBgOpenCamera() {
        if (checkAndRequestPermissions(PosterCreateFlyArtActivity.this, REQUEST_ID_MULTIPLE_PERMISSIONS_CAMERA)) {
            startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), SELECT_PICTURE_FROM_CAMERA);
        }
    }

    @Override
    public void onSnapBgOpenGallery() {
        requestStorageGalleryPermission();
    }

    /**
     * A filter-screen result of 104 with a path crops that file as the new background, locked to
     * the poster ratio with free-style cropping off. activityRequestCode and fileName are not
     * read.
     */
    @Override
    public void onSnapFilter(int activityRequestCode, int resultCode, String path, String fileName) {
        if (resultCode == 104 && path != null) {
            isBackground = true;
            Uri source = Uri.fromFile(new File(path));
            String fname = "SampleCropImage" + System.currentTimeMillis() + ".png";
            Uri destination = Uri.fromFile(new File(getCacheDir(), fname));
            // Both parts of ratio must parse as integers, and there is no catch here.
            String[] ratios = ratio.split(":");
            int realw = Integer.parseInt(ratios[0]);
            int realh = Integer.parseInt(ratios[1]);
            UCrop.Options cropOptions = new UCrop.Options();
            cropOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);
            cropOptions.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            cropOptions.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            cropOptions.setFreeStyleCropEnabled(false);
            UCrop.of(source, destination).withOptions(cropOptions).withAspectRatio(realw, realh).start(this);
        }
    }

    /**
     * An empty thumb path is ignored. Otherwise the picker is closed and the file at thumb becomes
     * a new image sticker; name is not read.
     */
    @Override
    public void onSnapFilterAddSticker(String thumb, String name) {
        if (!thumb.equals("")) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            if (stickerFragment != null && stickerFragment.isVisible()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.hide(stickerFragment);
                try {
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            addSticker("", thumb, null);
        }

    }

    /**
     * position and type are not read, and mode is passed on as the category type.
     */
    @Override
    public void onSnapFilterBackground(ArrayList<CategoryList> backgrounds, int position, String type, String mode) {


        seeMore(backgrounds, mode);


    }

    @Override
    public void onSnapFilterSticker(ArrayList<StickerCategoryList> categories, int position, String type, String mode) {


        seeMoreSticker(categories, type, mode);
    }

    /**
     * Zero turns strike-through off and any other value turns it on, on both the TextItem and the
     * sticker.
     */
    @Override
    public void onStike(int isStrikeOn) {

        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {
                if (isStrikeOn == 0) {
                    textSticker.getTextItem().setStrike(0);
                    textSticker.setStrike(false);
                } else {
                    textSticker.getTextItem().setStrike(1);
                    textSticker.setStrike(true);
                }
                sticker_container.invalidate();
            }
        }
    }

    /**
     * Zero turns underline off and any other value turns it on, on both the TextItem and the
     * sticker.
     */
    @Override
    public void onUnderLine(int isUnderLineOn) {
        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (textSticker != null) {


                if (isUnderLineOn == 0) {

                    textSticker.getTextItem().setUnderline(0);
                    textSticker.setUnderline(false);
                } else {
                    textSticker.getTextItem().setUnderline(1);
                    textSticker.setUnderline(true);

                }
                sticker_container.invalidate();
            }
        }
    }

    /**
     * Converts nH - h percent of hight to pixels; for example, hight 1000, h 0 and nH 20 give 200.
     */
    int getNewHeight(float h, float nH) {

        float newHcurrent = ((nH - h) * hight) / 100;
        return (int) newHcurrent;
    }


    /**
     * Only codes 1, 2 and 3 change the alignment, but any code still measures the selected text
     * again and redraws it.
     */
    public void setAlignment(int mAlignment) {

        if (sticker_container.getCurrentSticker() instanceof IntEditableValue) {
            IntEditableValue textSticker = (IntEditableValue) sticker_container.getCurrentSticker();
            if (mAlignment == 2) {
                textSticker.getTextItem().setAlignment(2);
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            } else if (mAlignment == 1) {
                textSticker.getTextItem().setAlignment(1);
                textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
            } else if (mAlignment == 3) {
                textSticker.getTextItem().setAlignment(3);
                textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
            }
            textSticker.resizeText();
            sticker_container.replaceSticker(textSticker);
            sticker_container.invalidate();
        }
    }


    /**
     * Loads a font file by name from the Font directory under the app's files directory. If
     * loading fails it returns null, and fontName keeps the last font that loaded.
     */
    public Typeface setTextFont(String fontName) {
        Log.e("font", "====" + fontName);
        Typeface myFont = null;
        try {
            myFont = Typeface.createFromFile(new File(getFilesDir() + "/.FlyArt/Font/" + fontName));
            this.fontName = fontName;
        } catch (Exception e) {

            Log.e(TAG, "setTextFont: ");
        }

        return myFont;

    }

    /**
     * Slides the edit panel and its close image down and hides them; the argument is not read. The
     * panel becomes INVISIBLE and keeps its space, while the image becomes GONE.
     */
    public void setViewWithAnimation(boolean d) {
        if (frame_tools.getVisibility() != View.INVISIBLE) {
            frame_tools.startAnimation(animSlideDown);
            imageView.startAnimation(animSlideDown);

            frame_tools.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.GONE);

        }
    }

    @Override
    public void stickerControll() {
        stickerFragment = ArtFragment.newInstance();
        replaceStickerFragment(stickerFragment, true);
        bottomToolView.setCurrentTool(ToolType.ART);
    }

    /**
     * The empty starting text makes the dialog create a new text sticker.
     */
    @Override
    public void textControll() {
        addTextDialog("");
    }

    /**
     * Deselects the sticker, clears the bottom-bar tool and hides the edit panel; most of the
     * close paths go through here.
     */
    public void resetTools() {

        sticker_container.clearSelection();
        bottomToolView.resetTool();
        setViewWithAnimation(false);
    }

    /**
     * Shows the non-cancelable text entry dialog. inputText both prefills the field and tells the
     * confirm step whether to edit the selection or add new text.
     */
    public void addTextDialog(String inputText) {

        final Dialog mDialog = new Dialog(this, R.style.ThemeWithCorners);
        mDialog.setContentView(R.layout.add_text_popup);
        mDialog.setCancelable(false);
        TextView mTitle = (TextView) mDialog.findViewById(R.id.txtTitle);
        FitEditText editText = (FitEditText) mDialog.findViewById(R.id.auto_fit_edit_text);
        Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancelDialog);
        Button btnAddText = (Button) mDialog.findViewById(R.id.btnAddTextSDialog);
        editText.setText(inputText);

        mTitle.setTypeface(getBoldFont());
        editText.setTypeface(getNormalFont());
        btnCancel.setTypeface(getNormalFont());
        btnAddText.setTypeface(getNormalFont());
        btnCancel.setOnClickListener(view -> onTextDialogCancel(mDialog));
        btnAddText.setOnClickListener(v -> onTextDialogConfirm(inputText, editText, mDialog));
        mDialog.show();
    }

    /**
     * Places a downloaded-template image sticker from item.path at its stored pixel position, size
     * and rotation. clearSelection leaves nothing selected after the add.
     */
    public void addDrawableSticker(StickerItem item) {

        Bitmap bitmap1 = BitmapFactory.decodeFile(item.getPath(), new BitmapFactory.Options());
        BitmapDrawable sticker = new BitmapDrawable(getResources(), bitmap1);
        DrawableStickerView drawableSticker = new DrawableStickerView(sticker, item.getWidth(), item.getHeight());
        drawableSticker.setIndex(item.getIndex());
        drawableSticker.setItem(item);
        Log.e("lock", "==" + item.getLockState());
        // Lock state 2 counts as unlocked, like 0; any other non-zero value locks the sticker.
        if (item.getLockState() == 2) {
            drawableSticker.locked = false;
        } else {
            drawableSticker.locked = item.getLockState() != 0;
        }
        if (item.getColorFilter() == -1) {
            drawableSticker.getDrawable().mutate().clearColorFilter();
        } else {
            drawableSticker.getDrawable().mutate().setColorFilter(item.getColorFilter(), PorterDuff.Mode.SRC_IN);
        }

        sticker_container.addStickerAt(drawableSticker, item.getIndex(), mPosterView.getStickerView().getWidth(), mPosterView.getStickerView().getHeight(), item.getX(), item.getY(), dencity, item.getRotation(), false);
        sticker_container.clearSelection();

    }


    /**
     * Restores a database sticker from the PNG that saveComponents wrote under savedPath.
     */
    public void addStickerFromSaved(StickerItem item) {

        Bitmap bitmap1 = BitmapFactory.decodeFile(item.getSavedPath(), new BitmapFactory.Options());
        BitmapDrawable sticker = new BitmapDrawable(getResources(), bitmap1);
        DrawableStickerView drawableSticker = new DrawableStickerView(sticker, item.getWidth(), item.getHeight());
        drawableSticker.setItem(item);
        // Here any non-zero lock state locks the sticker, 2 included, unlike the path-based
        // restore methods.
        drawableSticker.locked = item.getLockState() != 0;


        if (item.getColorFilter() == -1) {
            drawableSticker.getDrawable().mutate().clearColorFilter();
        } else {
            drawableSticker.getDrawable().mutate().setColorFilter(item.getColorFilter(), PorterDuff.Mode.SRC_IN);
        }
        sticker_container.addStickerAt(drawableSticker, item.getIndex(), mPosterView.getStickerView().getWidth(), mPosterView.getStickerView().getHeight(), item.getX(), item.getY(), dencity, item.getRotation(), false);
        sticker_container.clearSelection();

    }

    /**
     * Used by undo and redo for database templates: it first removes any sticker with this index,
     * then decodes savedPath, falling back to path when savedPath is empty.
     */
    public void addStickerFromSavedOrPath(StickerItem item) {
        sticker_container.removeStickerByIndex(item.getIndex());

        // textsFrom keeps path when one exists and clears savedPath, so snapshots of picked
        // stickers decode from the original file.
        Bitmap bitmap1 = BitmapFactory.decodeFile(!item.getSavedPath().equals("") ? item.getSavedPath() : item.getPath(), new BitmapFactory.Options());
        BitmapDrawable sticker = new BitmapDrawable(getResources(), bitmap1);
        DrawableStickerView drawableSticker = new DrawableStickerView(sticker, item.getWidth(), item.getHeight());
        drawableSticker.setItem(item);
        drawableSticker.locked = item.getLockState() != 0;
        if (item.getColorFilter() == -1) {
            drawableSticker.getDrawable().mutate().clearColorFilter();

        } else {
            drawableSticker.getDrawable().mutate().setColorFilter(item.getColorFilter(), PorterDuff.Mode.SRC_IN);

        }

        sticker_container.addStickerAt(drawableSticker, item.getIndex(), mPosterView.getStickerView().getWidth(), mPosterView.getStickerView().getHeight(), item.getX(), item.getY(), dencity, item.getRotation(), false);
        sticker_container.clearSelection();

        sticker_container.invalidate();
    }

    /**
     * Used by undo and redo for downloaded templates: replaces the sticker at this index with one
     * decoded from path, with lock state 2 counting as unlocked.
     */
    public void addStickerPathFromSaved(StickerItem item) {
        sticker_container.removeStickerByIndex(item.getIndex());

        Bitmap bitmap1 = BitmapFactory.decodeFile(item.getPath(), new BitmapFactory.Options());
        BitmapDrawable sticker = new BitmapDrawable(getResources(), bitmap1);
        DrawableStickerView drawableSticker = new DrawableStickerView(sticker, item.getWidth(), item.getHeight());
        drawableSticker.setItem(item);
        if (item.getLockState() == 2) {
            drawableSticker.locked = false;
        } else {
            drawableSticker.locked = item.getLockState() != 0;
        }
        if (item.getColorFilter() == -1) {
            drawableSticker.getDrawable().mutate().clearColorFilter();
        } else {
            drawableSticker.getDrawable().mutate().setColorFilter(item.getColorFilter(), PorterDuff.Mode.SRC_IN);
        }

        sticker_container.addStickerAt(drawableSticker, item.getIndex(), mPosterView.getStickerView().getWidth(), mPosterView.getStickerView().getHeight(), item.getX(), item.getY(), dencity, item.getRotation(), false);
        sticker_container.clearSelection();

    }

    /**
     * Builds a text sticker from a downloaded-template item whose position and size are already in
     * pixels. Its maximum size is whatever fits the longest line into the item's max width.
     */
    public void addTextSticker(TextItem item) {
        IntEditableValue textSticker = new IntEditableValue(this);
        textSticker.setText(item.getText());
        textSticker.setLetterSpacing(item.getLetterSpacing());
        textSticker.setLineSpacing(item.getLineSpacing());
        textSticker.setTextColor(item.getColor());
        // Both branches create a default TextPaint, so getFitTextSize measures from the paint's
        // default size.
        textSticker.setMaxTextSize(getFitTextSize(item.getFontSize() != 0.0F ? new TextPaint() : new TextPaint(), item.getMaxWidth(), item.getText(), item));
        if (item.getAlignment() == 2) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else if (item.getAlignment() == 1) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        } else if (item.getAlignment() == 3) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }

        if (item.getUnderline() == 0) {
            textSticker.setUnderline(false);

        } else {
            textSticker.setUnderline(true);

        }
        // Rebuilds the packed bold mode from the two flags: 3 for bold with italic, 2 for italic,
        // 1 for bold, otherwise 0.
        int boldMode = 0;
        if (item.getBold() == 1 && item.getItalic() == 1) {
            boldMode = 3;
        } else if (item.getItalic() == 1) {
            boldMode = 2;
        } else if (item.getBold() == 1) {
            boldMode = 1;
        }
        textSticker.setTypeface(setTextFont(item.getFontName()));
        textSticker.setBoldMode(boldMode);
        textSticker.setFontStyle(item.getFontStyle());


        textSticker.setIndex(item.getIndex());
        // Reduces to widht / screenWidth; for example, a 720px canvas on a 1080px screen gives
        // about 0.667.
        textSticker.setScale(1 - (1 - (float) widht / (float) screenWidth));

        textSticker.setTextItem(item);
        textSticker.setStrike(item.getStrike() != 0);
        textSticker.setOpacity(item.getOpacity());
        textSticker.setShadowOffset(item.getShadowDy(), item.getShadowDx());
        textSticker.setStroke(item.getMaxWidth(), item.getStrokeSize());
        textSticker.prepareLayout();
        textSticker.resizeText();
        textSticker.setTextItem(item);
        if (item.getLockState() == 2) {
            textSticker.locked = false;
        } else {
            textSticker.locked = item.getLockState() != 0;
        }


        sticker_container.addStickerAt(textSticker, item.getIndex(), mPosterView.getStickerView().getWidth(), mPosterView.getStickerView().getHeight(), item.getX(), item.getY(), dencity, item.getRotation(), false);
        sticker_container.clearSelection();
    }


    /**
     * Rebuilds text from a saved or snapshot TextItem, first removing any sticker already at this
     * index.
     */
    public void addTextStickerFromSaved(TextItem item) {
        sticker_container.removeStickerByIndex(item.getIndex());
        IntEditableValue textSticker = new IntEditableValue(this);
        textSticker.setText(item.getText() + " ");
        textSticker.setLetterSpacing(item.getLetterSpacing());
        textSticker.setLineSpacing(item.getLineSpacing());
        textSticker.setTextColor(item.getColor());
        // fontSize times scale is treated as pixels and converted to sp, then used as both size
        // and max size; for example, 40 at scale 1.5 with scaledDensity 3 gives 20.
        float textSize = convertPxToSp(item.getFontSize() * item.getScale());
        textSticker.setTextSize(textSize);
        textSticker.setMaxTextSize(textSize);
        if (item.getAlignment() == 2) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else if (item.getAlignment() == 1) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        } else if (item.getAlignment() == 3) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }

        if (item.getUnderline() == 0) {
            textSticker.setUnderline(false);

        } else {
            textSticker.setUnderline(true);

        }
        int boldMode = 0;
        if (item.getBold() == 1 && item.getItalic() == 1) {
            boldMode = 3;
        } else if (item.getItalic() == 1) {
            boldMode = 2;

        } else if (item.getBold() == 1) {
            boldMode = 1;

        }
        textSticker.setTypeface(setTextFont(item.getFontName()));
        textSticker.setBoldMode(boldMode);
        textSticker.setFontStyle(item.getFontStyle());


        textSticker.setIndex(item.getIndex());
        textSticker.setTextItem(item);
        textSticker.setStrike(item.getStrike() != 0);
        textSticker.setOpacity(item.getOpacity());
        textSticker.setShadowOffset(item.getShadowDy(), item.getShadowDx());
        textSticker.setTypeface(setTextFont(item.getFontName()));
        textSticker.resizeText();
        if (item.getLockState() == 2) {
            textSticker.locked = false;
        } else {
            textSticker.locked = item.getLockState() != 0;
        }
        sticker_container.addStickerAt(textSticker, item.getIndex(), mPosterView.getStickerView().getWidth(), mPosterView.getStickerView().getHeight(), item.getX(), item.getY(), dencity, item.getRotation(), false);
        sticker_container.clearSelection();
    }

    /**
     * Width of a ratioW:ratioH crop at the bitmap's full height, ratioW * bitmapHeight / ratioH;
     * for example, 4:3 on an 810-high bitmap gives 1080.
     */
    private float cropWidth(int ratioW, int ratioH, float bitmapWidth, float bitmapHeight) {
        float newW = ratioW * bitmapHeight / ratioH;
        return newW;
    }


    /**
     * Converts a sticker for the database. Its text branch keeps fewer fields than textsFrom: no
     * style flags and no shadow. Image stickers get their current bitmap written as a new PNG and
     * stored as savedPath, so a reload does not need the source file.
     */
    public final Object storedItemFrom(EditableValue views) {

        if (views instanceof IntEditableValue) {
            TextItem ti = new TextItem();
            ti.setX(views.getPosition()[0]);
            ti.setY(views.getPosition()[1]);
            ti.setWidth((int) views.getWidth());
            ti.setHeight((int) views.getHeight());

            if (views instanceof IntEditableValue) {
                ti.setText(((IntEditableValue) views).getText());
                ti.setColor(views.getTextItem().getColor());
            }
            ti.setIndex(views.getTextItem().getIndex());
            ti.setFontSize(views.getTextItem().getFontSize());
            ti.setFontName(views.getTextItem().getFontName());
            ti.setAlignment(views.getTextItem().getAlignment());
            ti.setScale(views.getScale());
            // Only 1 or 0 is written, so a stored lock state of 2 comes back as 0.
            ti.setLockState(views.locked ? 1 : 0);
            ti.setOpacity(Integer.valueOf((int) (views instanceof IntEditableValue ? ((IntEditableValue) views).getOpacity() : 100.0f)));
            ti.setRotation(views.getRotation());
            ti.setLetterSpacing(((IntEditableValue) views).getLetterSpacing());
            ti.setLineSpacing(((IntEditableValue) views).getLineSpacing());

            return ti;

        } else {

            StickerItem ti = new StickerItem();
            ti.setX(views.getPosition()[0]);
            ti.setY(views.getPosition()[1]);
            ti.setIndex(views.getStickerItem().getIndex());
            ti.setScale(views.getScale());

            ti.setWidth((int) views.getWidth());
            ti.setHeight((int) views.getHeight());
            ti.setLockState(views.locked ? 1 : 0);

            if (views instanceof DrawableStickerView) {
                ti.setColorFilter(((DrawableStickerView) views).getColor());
                // Each save writes a new PNG per image sticker, even when its bitmap has not
                // changed.
                ti.setSavedPath(saveStickerBitmap(((BitmapDrawable) views.getDrawable()).getBitmap()));
            }
            ti.setRotation(views.getRotation());

            return ti;

        }

    }

    /**
     * Converts a live sticker into a TextItem or StickerItem for snapshots and saves, copying
     * isAdded into userAdded. Text copies its style, spacing, shadow offsets and the view's own
     * index field.
     */
    public final Object textsFrom(EditableValue views, boolean isAdded) {

        if (views instanceof IntEditableValue) {
            TextItem ti = new TextItem();
            ti.setX(views.getPosition()[0]);
            ti.setY(views.getPosition()[1]);
            ti.setWidth((int) views.getWidth());
            ti.setHeight((int) views.getHeight());
            ti.setUserAdded(isAdded);
            if (views instanceof IntEditableValue) {
                // Turns the packed bold mode back into flags: 3 sets both, 2 italic only, 1 bold
                // only, anything else neither.
                if (((IntEditableValue) views).boldMode == 3) {
                    ti.setBold(1);
                    ti.setItalic(1);
                } else if (((IntEditableValue) views).boldMode == 2) {
                    ti.setBold(0);
                    ti.setItalic(1);

                } else if (((IntEditableValue) views).boldMode == 1) {
                    ti.setBold(1);
                    ti.setItalic(0);

                } else {
                    ti.setBold(0);
                    ti.setItalic(0);

                }

                // Only font styles 0 to 3 are copied; any other value leaves the item's default.
                if (((IntEditableValue) views).fontStyle == 0) {
                    ti.setFontStyle(0);
                } else if (((IntEditableValue) views).fontStyle == 1) {
                    ti.setFontStyle(1);
                } else if (((IntEditableValue) views).fontStyle == 2) {
                    ti.setFontStyle(2);
                } else if (((IntEditableValue) views).fontStyle == 3) {
                    ti.setFontStyle(3);
                }
                ti.setText(((IntEditableValue) views).getText());
                ti.setColor(views.getTextItem().getColor());

                ti.setUnderline(((IntEditableValue) views).underline ? 1 : 0);
                ti.setStrike(((IntEditableValue) views).strike ? 1 : 0);
                ti.setLetterSpacing(((IntEditableValue) views).getLetterSpacing());
                ti.setLineSpacing(((IntEditableValue) views).getLineSpacing());
            }
            ti.setShadowDx(views.getTextItem().getShadowDx());
            ti.setShadowDy(views.getTextItem().getShadowDy());
            ti.setSavedPath("");
            ti.setPadX(0);
            ti.setPadY(0);
            ti.setLockState(views.locked ? 1 : 0);
            // The public index field is read here, which is why addSticker sets both the field and
            // the setter.
            ti.setIndex(views.index);
            ti.setPadding(views.getPadding());
            ti.setFontSize(((IntEditableValue) views).getFontSize());
            ti.setFontName(views.getTextItem().getFontName());
            ti.setAlignment(views.getTextItem().getAlignment());
            ti.setScale(views.getScale());
            ti.setOpacity(Integer.valueOf((int) (views instanceof IntEditableValue ? ((IntEditableValue) views).getOpacity() : 100.0f)));
            ti.setRotation(views.getRotation());
            return ti;

        } else {

            StickerItem ti = new StickerItem();
            ti.setX(views.getPosition()[0]);
            ti.setY(views.getPosition()[1]);

            Log.e(TAG, "==xx=" + Float.valueOf(views.getPosition()[0]));
            ti.setUserAdded(isAdded);
            ti.setIndex(views.index);
            ti.setLockState(views.locked ? 1 : 0);
            ti.setType(views.getStickerItem().getType());
            ti.setScale(views.getScale());
            ti.setWidth((int) views.getWidth());
            ti.setHeight((int) views.getHeight());


            if (views instanceof DrawableStickerView) {
                ti.setColorFilter(((DrawableStickerView) views).getColor());

                // An image with an original path keeps it and clears savedPath; otherwise the
                // previously saved PNG path is carried over.
                if (!views.getStickerItem().getPath().equals("")) {
                    ti.setPath(views.getStickerItem().getPath());
                    ti.setSavedPath("");
                } else {
                    ti.setSavedPath(views.getStickerItem().getSavedPath());
                }
            }


            ti.setRotation(views.getRotation());

            return ti;

        }

    }

    /**
     * Does no background work; its only effect is to start StickerLoadTask for template_id on the
     * main thread. The bitmap it receives is stored but not read.
     */
    public class BackgroundBitmapTask extends AsyncTask<String, String, String> {
        Activity context;
        Bitmap bitmap;

        public BackgroundBitmapTask(PosterCreateFlyArtActivity context, Bitmap blurBitmap) {
            this.context = context;
            bitmap = blurBitmap;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return "yes";
        }

        @Override
        protected void onPostExecute(String result) {
            new StickerLoadTask().execute(template_id + "");
        }
    }

    /**
     * Starts a user-frame poster. It shows the wait dialog, then on the main thread captures the
     * sticker view's size, applies a color background (with any overlay) or loads the image
     * background, records the first undo snapshot and sizes the canvas to the ratio. Its position
     * field shadows the activity's, and drawBackgroundImage ignores that argument.
     */
    private class LayoutInitTask extends AsyncTask<String, String, Boolean> {
        String position = "1";
        int index = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialogIs = new ProgressDialog(PosterCreateFlyArtActivity.this);
            dialogIs.setMessage(getResources().getString(R.string.plzwait));
            dialogIs.setCancelable(false);
            dialogIs.show();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (dialogIs.isShowing()) {
                dialogIs.dismiss();
            }
            // A width of 0 means the size has not been captured yet; it is captured only once, so
            // later percentage conversions all use the same size.
            if (widht == 0) {
                widht = mPosterView.getStickerView().getWidth();
                hight = mPosterView.getStickerView().getHeight();
                Log.e("width", "==" + widht);
                Log.e("width", "==" + hight);

            }
            if (!hex.equals("")) {
                sticker_container.setBackgroundStyle(StickerView.BackgroundStyle.COLOR);
                sticker_container.setBgColor(Color.parseColor(hex));
                // A color background takes alpha, the overlay opacity, as its own opacity.
                sticker_container.setBgOpacity(alpha);
                if (!overlay_Name.equals("")) {
                    int overlayId = getResources().getIdentifier(overlay_Name, "drawable", getPackageName());
                    setBitmapOverlay(overlayId);
                    sticker_container.setBackgroudEffectAlpha(alpha);
                    sticker_container.invalidate();
                }
            } else {
                drawBackgroundImage(ratio, position, profile, "nonCreated");
            }
            // This first snapshot is the undo baseline; undo needs it plus one more entry.
            new UndoSnapshotTask().execute();
            // viewObserve's listener waits for this layout.
            viewObserve("nonCreated");
            sticker_container.requestLayout();
        }

    }


    /**
     * Loads a saved template. doInBackground copies the record's fields into the activity off the
     * main thread, and onPostExecute applies a color background or, for USER templates, loads the
     * image background in created mode. Either way StickerLoadTask follows once a background is
     * ready, and the parameter is the template's position in templateList.
     */
    private class TemplateLoadTask extends AsyncTask<String, String, Boolean> {
        String position = "1";
        int index = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialogIs = new ProgressDialog(PosterCreateFlyArtActivity.this);
            dialogIs.setMessage(getResources().getString(R.string.plzwait));
            dialogIs.setCancelable(false);
            dialogIs.show();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            if (myDesignFlag == 0) {
                // This task is reached only through the database branch of onCreate, so the
                // position comes from the parameter.
                index = Integer.parseInt(params[0]);
            } else {
                index = 0;
            }
            TemplateRecord record = templateList.get(index);
            template_id = record.getId();
            frame_Name = record.getFrameName();
            tempPath = record.getImagePath();
            ratio = record.getRatio();
            profile = record.getProfile();
            String seek = record.getSeekValue();
            hex = record.getHex();
            overlay_Name = record.getOverlayName();
            // The stored seek value must parse as an int, or the task throws.
            seekValue = Integer.parseInt(seek);
            alpha = record.getAlpha();
            Log.e("overlay", "===" + overlay_Name);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // pos is the task's own "1", parsed and turned back into a string.
            String pos = String.valueOf(Integer.parseInt(position));
            if (!hex.equals("")) {
                sticker_container.setBackgroundStyle(StickerView.BackgroundStyle.COLOR);
                sticker_container.setBgColor(Color.parseColor(hex));
                sticker_container.setBgOpacity(alpha);
                if (!overlay_Name.equals("")) {
                    setBitmapOverlay(getResources().getIdentifier(overlay_Name, "drawable", getPackageName()));
                    sticker_container.setBackgroudEffectAlpha(alpha);
                    sticker_container.invalidate();
                }
                viewObserve("created");
            } else {

                // Templates of any type other than USER without a color get no background here.
                if (templateList.get(index).getType().equals("USER")) {

                    if (myDesignFlag != 0) {
                        drawBackgroundImage(ratio, pos, frame_Name, "created");
                    } else {
                        drawBackgroundImageFromDp(ratio, pos, tempPath, "created");


                    }
                }
            }
            // The first layout has passed; viewObserve waits for the next one.
            sticker_container.requestLayout();
        }
    }

    /**
     * Builds the sticker list off the main thread and adds the views on it. Database templates
     * read their text rows and STICKER rows by template_id, while downloaded templates convert the
     * intent's percentage strings into pixel items. Everything is keyed by index and added in
     * ascending index order.
     */
    private class StickerLoadTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Boolean doInBackground(String... params) {

            if (widht == 0) {
                widht = mPosterView.getStickerView().getWidth();
                hight = mPosterView.getStickerView().getHeight();
                Log.e("width", "==" + widht);
                Log.e("width", "==" + hight);

            }


            TemplateDatabase db = TemplateDatabase.getInstance(getApplicationContext());
            ArrayList<TextItem> textItems = new ArrayList<>();
            ArrayList<StickerItem> shapes = new ArrayList<>();
            if (myDesignFlag == 0) {
                db.getComponents(template_id, "SHAPE");
                textItems = db.getTextItems(template_id);
                shapes = db.getComponents(template_id, "STICKER");
            } else {
                int sizeSticker = stickerInfoArrayList.size();
                for (int i = 0; i < sizeSticker; i++) {
                    Log.e("record", "===" + stickerInfoArrayList.get(i).toString());


                    // Sizes are percentages of the canvas; for example, st_width "25" on an 800px
                    // canvas gives 200.
                    int stickerWidth = getNewWidht(Float.valueOf(0.0F), Float.valueOf(stickerInfoArrayList.get(i).getSt_width()));
                    int stickerHeight = getNewHeight(Float.valueOf(0.0F), Float.valueOf(stickerInfoArrayList.get(i).getSt_height()));
                    // An empty st_color means no tint (-1); otherwise the tint is parsed from
                    // st_hue with a '#' prefix, so st_hue must hold six or eight hex digits.
                    shapes.add(new StickerItem(post_id, getXpos(Float.valueOf(stickerInfoArrayList.get(i).getSt_x_pos())), getYpos(Float.valueOf(stickerInfoArrayList.get(i).getSt_y_pos())), stickerWidth, stickerHeight, 0.0F, 0.0F,
                            "", "STICKER", Integer.parseInt(stickerInfoArrayList.get(i).getSt_order()),
                            (stickerInfoArrayList.get(i).getSt_color().equals("") ? -1 : Color.parseColor("#" + stickerInfoArrayList.get(i).getSt_hue())), 255, 0, 0, 0, 0, stickerInfoArrayList.get(i).getSt_image(),
                            "colored", 1, 0, "", "", "", null, null, Integer.parseInt(stickerInfoArrayList.get(i).getLockUnlock())));
                }
                for (int i = 0; i < textInfoArrayList.size(); i++) {
                    // Empty size, shadow color, shadow progress, line spacing and letter spacing
                    // fall back to 0, black, 0, 1 and 0. Every other numeric field must parse, or
                    // the task throws.
                    textItems.add(new TextItem(post_id, Integer.parseInt(textInfoArrayList.get(i).getTxt_order()),
                            textInfoArrayList.get(i).getText(),
                            textInfoArrayList.get(i).getText_size().equals("") ? 0.0F : Float.parseFloat(textInfoArrayList.get(i).getText_size()),
                            Integer.parseInt(textInfoArrayList.get(i).getFontstyle()),
                            Integer.parseInt(textInfoArrayList.get(i).getBold()),
                            Integer.parseInt(textInfoArrayList.get(i).getItalic()),
                            Integer.parseInt(textInfoArrayList.get(i).getStrick()),
                            Integer.parseInt(textInfoArrayList.get(i).getUnderline()),
                            Integer.parseInt(textInfoArrayList.get(i).getLockUnlock()),
                            Integer.parseInt(textInfoArrayList.get(i).getOpacity()),
                            getXpos(Float.valueOf(textInfoArrayList.get(i).getTxt_x_pos())),
                            getYpos(Float.valueOf(textInfoArrayList.get(i).getTxt_y_pos())),
                            getNewWidht(0, Float.valueOf(textInfoArrayList.get(i).getTxt_width())),
                            getNewHeightText(0, Float.valueOf(textInfoArrayList.get(i).getTxt_height())),
                            Float.parseFloat(textInfoArrayList.get(i).getTxt_rotation()),
                            textInfoArrayList.get(i).getFont_family(),
                            Color.parseColor("#" + textInfoArrayList.get(i).getTxt_color()),
                            Color.parseColor((textInfoArrayList.get(i).getShadow_color().equals("") ? "#000000" : "#" + textInfoArrayList.get(i).getShadow_color())),
                            textInfoArrayList.get(i).getShadow_progress().equals("") ? 0 : Integer.parseInt(textInfoArrayList.get(i).getShadow_progress()),
                            textInfoArrayList.get(i).getVertical_spacing().equals("") ? 1.0F : Float.parseFloat(textInfoArrayList.get(i).getVertical_spacing()),
                            textInfoArrayList.get(i).getLetter_spacing().equals("") ? 0.0F : Float.parseFloat(textInfoArrayList.get(i).getLetter_spacing()),
                            Integer.parseInt(textInfoArrayList.get(i).getAlignment())));
                }

            }
            db.close();

            // Texts go in first and stickers second, so a sticker replaces a text that has the
            // same index.
            txtShapeList = new HashMap<Integer, Object>();
            for (TextItem textItem : textItems) {
                txtShapeList.put(textItem.getIndex(), textItem);
            }
            for (StickerItem shapeItem : shapes) {
                txtShapeList.put(shapeItem.getIndex().intValue(), shapeItem);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (dialogIs.isShowing())
                dialogIs.dismiss();
            // Image backgrounds are applied here from imgBtmap at full opacity; color backgrounds
            // were set by the earlier task.
            if (hex.equals("")) {
                sticker_container.setBg(imgBtmap);
                sticker_container.setBackgroundStyle(StickerView.BackgroundStyle.BACKGROUND);
                sticker_container.setBgOpacity(255);
            }
            if (!overlay_Name.equals("")) {
                int overlayId = getResources().getIdentifier(overlay_Name, "drawable", getPackageName());
                setBitmapOverlay(overlayId);
                sticker_container.setBackgroudEffectAlpha(alpha);
                sticker_container.invalidate();
            }


            List<Integer> arrayList = new ArrayList(txtShapeList.keySet());


            Collections.sort(arrayList);
            int size = arrayList.size();

            if (myDesignFlag == 0) {
                for (int i = 0; i < size; i++) {

                    Object item = txtShapeList.get(arrayList.get(i));
                    if (item instanceof StickerItem) {

                        StickerItem shape = (StickerItem) item;
                        // Database rows need the savedPath written by saveComponents; rows without
                        // one are skipped.
                        if (!shape.getSavedPath().equals("")) {
                            addStickerFromSaved(shape);

                        }
                    } else {
                        TextItem text = (TextItem) item;
                        addTextStickerFromSaved(text);

                    }

                }

                if (txtShapeList.size() == sizeFull && dialogShow) {

                    dialogIs.dismiss();
                }

            } else {
                for (int i = 0; i < size; i++) {

                    Object item = txtShapeList.get(arrayList.get(i));
                    if (item instanceof StickerItem) {
                        StickerItem shape = (StickerItem) item;

                        // Downloaded sticker items need a non-empty path; items without one are
                        // skipped.
                        if (!shape.getPath().equals("")) {
                            addDrawableSticker(shape);

                        }

                    } else {


                        TextItem text = (TextItem) item;

                        addTextSticker(text);


                    }


                }

                if (txtShapeList.size() == sizeFull && dialogShow) {

                    dialogIs.dismiss();
                }

            }
            mHandler = new Handler();

            // The baseline undo snapshot is taken one second after the stickers are added, through
            // a new main-thread Handler that also replaces mHandler.
            mHandler.postDelayed(() -> new UndoSnapshotTask().execute(), 1000);

        }


    }

    /**
     * Removes the temporary background file whose path is kept under AppConfig.PREF_TEMP_PATH,
     * and forgets the path.
     */
    private class TempPathTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            new File(preferenceClass.getPreference(AppConfig.PREF_TEMP_PATH)).delete();
            preferenceClass.putString(AppConfig.PREF_TEMP_PATH, "");
            return null;
        }
    }

    /**
     * The sticker argument is ignored; each run snapshots the whole canvas in onPreExecute, on the
     * main thread as the change is made, so snapshots are appended in call order. The buttons are
     * refreshed in onPostExecute on the main thread.
     */
    private class UndoSnapshotTask extends AsyncTask<EditableValue, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addToUndoList();
        }

        @Override
        protected Boolean doInBackground(EditableValue... params) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            setButtonsVisibility();
        }
    }
}
