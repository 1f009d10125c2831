/*
 * Shows the stickers of the poster editor's shared sticker container as a draggable layer list,
 * top-most sticker first. onCreateView must run before refreshLayers, because refreshLayers reads
 * the views it stored. refreshLayers rebuilds the item lists from the container and makes a fresh
 * adapter through setupList each time. Dragging a row moves the same positions in the container,
 * and a tap on the frame slides the activity's panel out of view. All sticker and panel state
 * lives in static fields of PosterCreateFlyArtActivity, which must already be set.
 */
package poster;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrovex.pink.house.mcpe.Activity.PosterCreateFlyArtActivity;
import com.solrovex.pink.house.mcpe.R;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

import app.ui.StickerListAdapter;
import decoration.ItemSpacingDecoration;
import layers.LayerSetup;

/**
 * Acts as its adapter's delete and position listener, so deleting a row rebuilds the whole list.
 */
public class PosterLayersFragment extends Fragment implements StickerListAdapter.StickerDeleteListener, StickerListAdapter.StickerPositionListener {
    /**
     * These fields hold views from the most recent onCreateView and are read by refreshLayers.
     */
    public RelativeLayout textLayout;
    public View hintView;
    public StickerListAdapter layersAdapter;
    /**
     * layers holds the stickers and layerItems holds (index, sticker) pairs, both in the same
     * reversed order; only layerItems is handed to the adapter.
     */
    private ArrayList layers;
    private ArrayList layerItems;
    private DragListView dragListView;


    private static void hideContainer() {
        PosterCreateFlyArtActivity.lay_container.setVisibility(View.GONE);
    }

    private static void slideOutContainer(View view) {
        if (PosterCreateFlyArtActivity.lay_container.getVisibility() == View.VISIBLE) {
            // Translating by minus its right edge leaves the panel's right edge at its parent's
            // left edge, so it ends fully off to the left.
            PosterCreateFlyArtActivity.lay_container.animate()
                .translationX((float) (-PosterCreateFlyArtActivity.lay_container.getRight()))
                .setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
            // Hides the panel once the 200 ms slide has had time to finish; the Handler posts to
            // the looper of the thread that made it.
            new Handler().postDelayed(() -> PosterLayersFragment.hideContainer(),
                    200);
        }
    }

    public PosterLayersFragment() {
        this.layers = new ArrayList();
        this.layerItems = new ArrayList();
    }

    private void setupList() {
        this.dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each call builds a new adapter over layerItems, so the list shows whatever refreshLayers
        // just put into that list.
        this.dragListView.setAdapter(this.layersAdapter =
                new StickerListAdapter(getActivity(), this.layerItems, R.layout.list_item,
                R.id.layer, false, this), true);

        this.dragListView.setCanDragHorizontally(false);
        this.layersAdapter.setPositionListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.list_layout, container, false);
        LayerSetup.init();
        this.dragListView = root.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        ItemSpacingDecoration itemSpacingDecoration = new ItemSpacingDecoration(getActivity());
        this.dragListView.getRecyclerView().addItemDecoration(itemSpacingDecoration);
        this.dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Dropping a row where it started changes nothing. List positions are passed to
                // moveSticker unchanged.
                if (fromPosition != toPosition) {
                    PosterCreateFlyArtActivity.sticker_container.moveSticker(fromPosition, toPosition);
                    // Makes the container measure and draw again in its new sticker order.
                    PosterCreateFlyArtActivity.sticker_container.requestLayout();
                    PosterCreateFlyArtActivity.sticker_container.postInvalidate();
                    if (layersAdapter != null) {
                        // Selection mode 1 is set only after a real move, and only if an adapter
                        // already exists.
                        layersAdapter.setSelectionMode(1);
                    }
                }
            }

            @Override
            public void onItemDragStarted(int position) {
            }
        });
        TextView textView = root.findViewById(R.id.txt_Nolayers);
        textView.setTypeface(FontUtils.getTypeface(getActivity()));
        textLayout = root.findViewById(R.id.lay_text);
        hintView = root.findViewById(R.id.HintView);
        // Every tap on the frame calls slideOutContainer, which does nothing unless the panel is
        // visible.
        root.findViewById(R.id.lay_frame).setOnClickListener((view) -> {
            slideOutContainer(view);
        });
        return root;
    }

    @Override
    public void onPositionSelected(int position) {
        if (this.layersAdapter != null) {
            // Ignored until setupList has created an adapter.
            this.layersAdapter.setSelectedPosition(position);
        }
    }

    public void refreshLayers() {
        this.layers.clear();
        this.layerItems.clear();
        // An empty container shows the no-layers text and still rebuilds an empty list.
        if (PosterCreateFlyArtActivity.sticker_container.getStickers().size() != 0) {
            textLayout.setVisibility(View.GONE);
            // Stickers are listed top-most first, so walk the container backwards
            for (int index = PosterCreateFlyArtActivity.sticker_container.getStickers().size() - 1; index >= 0; index--) {
                // The pair's first value is the sticker's container index. With three stickers the
                // rows are (2, top), (1, middle), (0, bottom).
                this.layerItems.add(new Pair(Long.valueOf(index), PosterCreateFlyArtActivity.sticker_container.getStickers().get(index)));
                this.layers.add(PosterCreateFlyArtActivity.sticker_container.getStickers().get(index));
            }
        } else {
            textLayout.setVisibility(View.VISIBLE);
        }
        setupList();
    }

    @Override
    public void onDelete() {
        // After a delete, the list is rebuilt from the container rather than edited row by row.
        refreshLayers();
    }


}
