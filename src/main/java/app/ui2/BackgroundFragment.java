/*
 * Lets the user pick a canvas background in one of four ways: a solid color from a picker dialog,
 * a gallery or camera image requested from the host activity, or a background supplied by the
 * server. Server data arrives through an asynchronous Retrofit call whose callback stores the list
 * and calls populateSnaps. That method wraps each entry as a Snap and routes adapter clicks to
 * applyFilter. Picking a row passes on the entry's whole list, while picking a single image
 * downloads it with Volley, writes it as a PNG into a cache directory and passes on the file path.
 * Every choice reaches the activity through the SnapFilterListener taken in onCreateView.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageRequest;
import com.solrovex.pink.house.mcpe.PosterApplication;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.callApi.ApiInterface;
import com.solrovex.pink.house.mcpe.data.Background;
import com.solrovex.pink.house.mcpe.data.Thumbnail;
import com.solrovex.pink.house.mcpe.model.Snap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.ui.SnapAdapter;

import listeners.SnapFilterListener;

import helper.ActivityHelper;

import poster.AppConfig;

import network.ApiClient;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BackgroundFragment extends Fragment implements View.OnClickListener {

    RelativeLayout adContainer;
    ActivityHelper colorHelper;
    ActivityHelper backgroundHelper;

    private TextView colorPickerButton;
    private TextView btnSelectFromGalley;
    private TextView btnSelectFromCamera;

    /**
     * Starting color of the picker. A chosen color is never written back here, so the dialog
     * always opens on this value.
     */
    private int defaultColor = Color.parseColor("#4149b6");

    SnapFilterListener listener;

    RecyclerView overlayRecycler;
    /**
     * Rebuilt from backgrounds on each populateSnaps call; it is cleared first so a recreated view
     * does not get duplicate rows.
     */
    ArrayList snaps = new ArrayList();
    /**
     * Raw list of Thumbnail items. It is null until a response succeeds, and onCreateView checks
     * that null to choose between rebuilding the list and fetching it.
     */
    private ArrayList backgrounds;
    private SnapAdapter backgroundAdapter;
    /**
     * One entry per snap, all set to 1 before the array goes to the adapter.
     */
    private int[] snapStates;
    private ProgressBar loadingView;
    float screenWidth;
    float screenHeight;
    private int pendingIndex = 0;

    /**
     * supportsAlpha is passed through to the dialog. OK forwards the color only when a listener is
     * set, and cancel does nothing.
     */
    private void showColorPicker(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), defaultColor, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        if (listener != null)
                            listener.onSnapBgColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        dialog.show();
    }

    /**
     * If the request fails, or the response has a null body or null data, nothing is populated and
     * the loading view keeps spinning.
     */
    private void loadBackgrounds() {

        ApiInterface api = ApiClient.getClient(AppConfig.apiUrl).create(ApiInterface.class);
        Call call = api.getBackgrounds("T/26VzqVkAZZqtraYsFMJI3O7GE=",1);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("onFailure loadAdStatus", "=====" + t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response.body() != null && ((Background) response.body()).getData()!=null)
                {
                    backgrounds = ((Background) response.body()).getData();
                    populateSnaps();
                }
            }
        });
    }

    /**
     * An empty filePath means the whole row was chosen, so backgrounds[pos]'s list goes to
     * onSnapFilterBackground with type 1, an empty string and the entry's name. Otherwise the
     * single image is downloaded and saved before onSnapFilter is called. A modal, non-cancelable
     * dialog blocks input until the response or the error arrives.
     */
    private void applyFilter(ArrayList values, Integer pos, String filePath, Activity activity, String magicType) {
        if(filePath.equals("")){
            listener.onSnapFilterBackground(((Thumbnail) backgrounds.get(pos)).getList(), 1, "",
                    ((Thumbnail) backgrounds.get(pos)).getName());
        }
        else{
            // download the chosen background into the cache folder, then hand its path on
            final ProgressDialog dialog=new ProgressDialog(getContext());
            dialog.setMessage(getResources().getString(R.string.plzwait));
            dialog.setCancelable(false);
            dialog.show();

            // Resolved before the request is queued, so the response handler only writes the file.
            final File cacheDir=getCacheFolder(getContext());
            // Width and height limits of 0 make Volley decode the image at full size. Volley
            // delivers both the response and the error handler on the main thread.
            ImageRequest request=new ImageRequest(filePath, response -> {
                // The name is fixed, so each download overwrites the previous one. The path handed
                // to the listener therefore stays valid only until the next pick.
                File path = new File(cacheDir, "localFileName.png");
                FileOutputStream fout = null;
                try {
                    // Dismissed before any file work, so the dialog closes even when writing
                    // throws.
                    dialog.dismiss();
                    fout = new FileOutputStream(path);
                    response.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.flush();
                    fout.close();
                    try {
                        // Receives the clicked position, the type code 104 and the absolute path
                        // of the saved PNG.
                        listener.onSnapFilter(pos, 104, path.getAbsolutePath(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closes the stream when an exception skipped the close inside the try.
                        if (fout != null) fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 0, null, error -> dialog.dismiss());
            PosterApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Turns each Thumbnail into a Snap in list order, so the adapter's reported pos indexes
     * backgrounds directly; for example, the first row is pos 0 and reads backgrounds.get(0).
     */
    private void populateSnaps() {

        snaps.clear();
        for(int i=0;i<backgrounds.size();i++)
        {
            snaps.add(new Snap(1, ((Thumbnail)(backgrounds.get(i))).getName(), ((Thumbnail)(backgrounds.get(i))).getList()));
        }

        loadingView.setVisibility(View.GONE);

        snapStates = new int[snaps.size()];
        for (int i = 0; i < snaps.size(); i++) {
            snapStates[i] = 1;
        }

        if (snaps != null) {
            backgroundAdapter = new SnapAdapter(getActivity(), snaps, snapStates,0);
            overlayRecycler.setAdapter(backgroundAdapter);
            backgroundAdapter.setOnItemClickListener(new FiveArgCallback<ArrayList, Integer, String, Activity, String>() {
                @Override
                public void apply(ArrayList values, Integer pos, String filePath, Activity activity, String magicType) {
                    applyFilter(values, pos, filePath, activity, magicType);
                }
            });
        }
    }

    public static BackgroundFragment newInstance() {
        return new BackgroundFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_background, container, false);

        backgroundHelper = new ActivityHelper(getActivity());
        // Throws ClassCastException if the host activity does not implement SnapFilterListener.
        listener = (SnapFilterListener) getActivity();
        this.adContainer = (RelativeLayout) view.findViewById(R.id.rl_ad);


        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        colorHelper = new ActivityHelper(getActivity());

        colorPickerButton = (TextView) view.findViewById(R.id.btnColorPicker);
        btnSelectFromGalley = (TextView) view.findViewById(R.id.btnGalleryPicker);
        btnSelectFromCamera = (TextView) view.findViewById(R.id.btnTakePicture);

        colorPickerButton.setVisibility(View.VISIBLE);

        colorPickerButton.setOnClickListener(this);
        btnSelectFromGalley.setOnClickListener(this);
        btnSelectFromCamera.setOnClickListener(this);

        overlayRecycler = (RecyclerView) view.findViewById(R.id.overlay_artwork);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        overlayRecycler.setLayoutManager(layoutManager);
        overlayRecycler.setHasFixedSize(true);

        loadingView = (ProgressBar) view.findViewById(R.id.loading_view);

        // A fragment that still holds backgrounds from an earlier view skips the network call.
        if (backgrounds != null)
            populateSnaps();
        else
            loadBackgrounds();



        return view;
    }

    /**
     * When external storage is mounted, it uses a "cachefolder" directory under the storage root
     * and creates it if it is missing. If the storage is not mounted, or the directory still does
     * not exist after mkdirs, it falls back to the app's own cache directory.
     */
    public File getCacheFolder(Context context) {
        String state = Environment.getExternalStorageState();
        File cacheDir=null;

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sd = Environment.getExternalStorageDirectory();
            cacheDir = new File(sd, "cachefolder");
            if (!cacheDir.isDirectory())
                cacheDir.mkdirs();
        }

        if (cacheDir == null || !cacheDir.isDirectory())
            cacheDir = context.getCacheDir(); // fall back

        return cacheDir;
    }

    /**
     * The gallery and camera buttons only ask the activity to open those sources; this fragment
     * never receives the resulting image.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnColorPicker:
                showColorPicker(false);
                break;
            case R.id.btnGalleryPicker:

                if (listener != null)
                    listener.onSnapBgOpenGallery();

                break;
            case R.id.btnTakePicture:

                if (listener != null)
                    listener.onSnapBgOpenCamera();

                break;
        }
    }
}
