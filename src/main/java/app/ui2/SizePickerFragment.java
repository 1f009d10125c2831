package app.ui2;

import listener.SizeSelectListener;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.SizeAdapter;

import com.solrovex.pink.house.mcpe.Activity.DashBoardActivity;
import com.solrovex.pink.house.mcpe.Activity.PosterCreateFlyArtActivity;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.SizeCodeable;
import com.xiaopo.flying.sticker.widget.CanvasView;

import java.util.ArrayList;

import poster.AppConfig;

/**
 * Lists poster aspect ratios, resizes the preview canvas when one is picked, and opens the editor
 * with the picked ratio on save.
 */
public class SizePickerFragment extends Fragment implements SizeSelectListener
{
    private SizeAdapter sizeAdapter;
    private ArrayList sizes;
    private RecyclerView sizeRecyclerView;

    private View rootView;

    private TextView sizeLabel;
    private TextView saveButton;

    public SizePickerFragment() {
        this.sizes = new ArrayList();
    }

    /**
     * Gives the height that keeps ratio ratioWidth:ratioHeight at the full screen width. For
     * example, 3:4 on a 1080 px wide screen gives 1080 * 4 / 3 = 1440. Integer division truncates,
     * and ratioWidth == 0 throws ArithmeticException.
     */
    private int scaleHeight(int ratioWidth, int ratioHeight, int screenWidth, int screenHeight) {
        return screenWidth * ratioHeight / ratioWidth;
    }

    /**
     * Gives the width that keeps ratio ratioWidth:ratioHeight at the full screen height. For
     * example, 3:4 on a 1920 px tall screen gives 3 * 1920 / 4 = 1440. ratioHeight == 0 throws
     * ArithmeticException.
     */
    private int scaleWidth(int ratioWidth, int ratioHeight, int screenWidth, int screenHeight) {
        return ratioWidth * screenHeight / ratioHeight;
    }

    /**
     * The preview is drawn at half the largest ratioWidth:ratioHeight size that fits the screen. With 3:4 on 1080x1920
     * that is 1080x1440, so the canvas becomes 540x720. This needs an attached activity for the
     * display metrics.
     */
    private void applyPosterSize(View view, int ratioWidth, int ratioHeight) {
        CanvasView posterView = view.findViewById(R.id.posterView);
        ViewGroup.LayoutParams posterViewLayoutParams = posterView.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int scaledHeight = this.scaleHeight(ratioWidth, ratioHeight, screenWidth, screenHeight);
        int scaledWidth = this.scaleWidth(ratioWidth, ratioHeight, screenWidth, screenHeight);
        // The full width fits unless its height passes the screen's; then the full height does.
        boolean fullWidth = scaledHeight <= screenHeight;
        posterViewLayoutParams.width = (fullWidth ? screenWidth : scaledWidth) / 2;
        posterViewLayoutParams.height = (fullWidth ? scaledHeight : screenHeight) / 2;
        posterView.setLayoutParams(posterViewLayoutParams);
    }



    /**
     * List order defines the positions stored in selectedPosition, and repeated ratios are
     * allowed. The passed size must be "int:int", because onSizeSelected splits it on ':' and
     * parses both halves.
     */
    private void setupSizeList(View view) {
        // Populate the sizes list with SizeCodeable objects, once per view
        sizes.clear();
        sizes.add(new SizeCodeable("Standard\nSize", "3:4", "3:4", R.drawable.icon_size_file));
        sizes.add(new SizeCodeable("Instagram\nSquare", "1:1", "1:1", R.drawable.icon_size_instagram));
        sizes.add(new SizeCodeable("Instagram\nStory", "9:16", "9:16", R.drawable.icon_size_instagram));
        sizes.add(new SizeCodeable("Pinterest\nPost", "3:4", "3:4", R.drawable.icon_size_pintrest));
        sizes.add(new SizeCodeable("Twitter\nCover", "3:1", "3:1", R.drawable.icon_size_twitter));
        sizes.add(new SizeCodeable("Twitter\nPost", "2:1", "2:1", R.drawable.icon_size_twitter));
        sizes.add(new SizeCodeable("Facebook\nSquare", "1:1", "1:1", R.drawable.icon_size_facebook));
        sizes.add(new SizeCodeable("Facebook\nCover", "16:9", "16:9", R.drawable.icon_size_facebook));
        sizes.add(new SizeCodeable("YouTube\nThumbnail", "16:9", "16:9", R.drawable.icon_size_youtube));
        sizes.add(new SizeCodeable("Google\nCover", "16:9", "16:9", R.drawable.icon_size_google));
        sizes.add(new SizeCodeable("LinkedIn\nBackground", "4:1", "4:1", R.drawable.icon_size_linkdin));
        sizes.add(new SizeCodeable("LinkedIn\nImage", "16:9", "16:9", R.drawable.icon_size_linkdin));
        sizes.add(new SizeCodeable("Standard\nSize", "3:4", "3:4", R.drawable.icon_size_file));
        sizes.add(new SizeCodeable("Standard\nSize", "5:4", "5:4", R.drawable.icon_size_file));
        sizes.add(new SizeCodeable("Standard\nSize", "1:2", "1:2", R.drawable.icon_size_file));
        sizes.add(new SizeCodeable("Standard\nSize", "9:16", "9:16", R.drawable.icon_size_file));
        sizes.add(new SizeCodeable("Standard\nSize", "3:2", "3:2", R.drawable.icon_size_file));




        // Find the RecyclerView
        sizeRecyclerView = view.findViewById(R.id.rvList);

        // Setup layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        sizeRecyclerView.setLayoutManager(layoutManager);

        // The list is filled once before the adapter is set, so its size never changes afterwards.
        sizeRecyclerView.setHasFixedSize(true);

        sizeAdapter = new SizeAdapter(getActivity(), sizes, this);
        sizeRecyclerView.setAdapter(sizeAdapter);
    }
    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_own, container, false);

        sizeLabel = rootView.findViewById(R.id.tvSize);

        saveButton=rootView.findViewById(R.id.ivSave);









        setupSizeList(rootView);

        // Starts at 3:4, matching entry 0, which selectedPosition is reset to.
        selectedPosition = 0;
        applyPosterSize(rootView,3, 4);




        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), PosterCreateFlyArtActivity.class);
                    // Sends the "w:h" string of the last picked entry.
                    intent.putExtra("ratio", ((SizeCodeable) sizes.get(selectedPosition)).getPassedSize());
                    intent.putExtra("loadUserFrame", true);
                    intent.putExtra("profile", "");
                    // 0xFFFFFF & 0xFFFFFF is 0xFFFFFF, so this extra is always "#FFFFFF".
                    intent.putExtra("hex", String.format("#%06X", (0xFFFFFF & 0xFFFFFF)));

                    intent.putExtra("edit", false);
                    getActivity().startActivity(intent);

                    // The interstitial is requested only after the editor has been started, and
                    // only when ads are enabled.
                    if (!AppConfig.isPremium)
                    {
                        DashBoardActivity.showInterstitial();
                    }

            }
        });

        return rootView;
    }

    /**
     * Static, so SizeAdapter's highlight reads it; each new view starts again at entry 0.
     */
    public static int selectedPosition;

    @Override
    public void onSizeSelected(int position) {
        selectedPosition = position;
        sizeLabel.setText(((SizeCodeable) sizes.get(position)).getPassedSize());
        // A part that is not an integer throws NumberFormatException. A string with no ':' throws
        // ArrayIndexOutOfBoundsException.
        String[] ratioParts = ((SizeCodeable) sizes.get(position)).getPassedSize().split(":");
        applyPosterSize(rootView,Integer.parseInt(ratioParts[0]), Integer.parseInt(ratioParts[1]));
        // Rebinds every row after the selection changes.
        this.sizeAdapter.notifyDataSetChanged();

    }
}
