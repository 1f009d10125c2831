/*
 * Uses two nested adapters. Each outer row builds a fresh horizontal inner list, with its own
 * layout manager, snap helper and ItemAdapter, for up to five stickers of the category. A sticker
 * tap in the inner list saves the full image through ImageSaver. The row's lambda then turns the
 * saved path into an OnItemClickListener call that carries the category's full sticker list, the
 * row position and the category name.
 */
package app.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.data.StickerCategoryList;
import com.solrovex.pink.house.mcpe.model.SnapSticker;

import java.io.File;
import java.util.ArrayList;

import poster.AppConfig;

/**
 * One row per sticker category: its name, "See more" when it has more than three stickers, and
 * its first five stickers side by side. A tapped sticker is fetched into the cache folder and its
 * file path goes to the listener; "See more" reports an empty path. Mode 1 rows take no taps.
 */
public class StickerAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(ArrayList values, Integer pos, String filePath, Activity activity, String name);
    }

    /**
     * Rows only ever grow, through addItem, which reports the insert at the new last position.
     */
    private final ArrayList<SnapSticker> rows = new ArrayList<>();
    private final Activity activity;
    /**
     * Mode 1 makes rows display-only; any other value lets both sticker taps and See more reach
     * the listener.
     */
    private final int mode;
    private OnItemClickListener listener;

    public StickerAdapter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void addItem(SnapSticker snap) {
        rows.add(snap);
        notifyItemInserted(rows.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder row = (RowHolder) holder;
        SnapSticker snap = rows.get(position);
        ArrayList<StickerCategoryList> stickers = snap.getBackgroundImages();
        row.title.setText(snap.getText());
        // See more appears at four or more stickers, even though the row itself lists up to five.
        row.seeMore.setVisibility(stickers.size() > 3 ? View.VISIBLE : View.GONE);

        // A copy of at most the first five stickers, so a category with 2 stickers shows 2.
        ArrayList<StickerCategoryList> shown = new ArrayList<>(stickers.subList(0, Math.min(5, stickers.size())));
        // The fling listener is cleared first because attachToRecyclerView throws if the list
        // already has one. A rebound row still has one from its last snap helper.
        row.stickers.setOnFlingListener(null);
        row.stickers.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(row.stickers);
        // The inner adapter's clickable flag carries the mode, so in mode 1 a tap neither saves
        // nor reaches this lambda. The tapped index is dropped here, and the category's whole list
        // is passed instead.
        row.stickers.setAdapter(new ItemAdapter(activity, shown, mode != 1, (index, path) -> {
            // The listener is read when the tap happens, so a listener set after binding still
            // gets the call.
            if (listener != null) {
                listener.onItemClick(stickers, position, path, activity, snap.getText());
            }
        }));
        // An empty path tells the listener that See more was tapped rather than a sticker.
        row.seeMore.setOnClickListener(v -> {
            if (mode != 1 && listener != null) {
                listener.onItemClick(stickers, position, "", activity, snap.getText());
            }
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView seeMore;
        final RecyclerView stickers;

        RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.snapTextView);
            seeMore = view.findViewById(R.id.seeMoreTextView);
            stickers = view.findViewById(R.id.recyclerView);
        }
    }

    /**
     * The stickers of one category. A tap on a clickable list fetches the sticker image into the
     * cache folder, then reports its position and file.
     */
    public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

        public interface OnStickerSavedListener {
            void onStickerSaved(int position, String path);
        }

        private final Activity activity;
        private final ArrayList<StickerCategoryList> stickers;
        private final boolean clickable;
        /**
         * Called only after a successful save; it must be non-null whenever the list is clickable,
         * since no check guards the call.
         */
        private final OnStickerSavedListener listener;

        public ItemAdapter(Activity activity, ArrayList<StickerCategoryList> stickers, boolean clickable,
                           OnStickerSavedListener listener) {
            this.activity = activity;
            this.stickers = stickers;
            this.clickable = clickable;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            StickerCategoryList sticker = stickers.get(position);
            // The progress bar is always hidden, and Glide loads the thumbnail straight into the
            // image view.
            holder.progressBar.setVisibility(View.GONE);
            Glide.with(activity).load(AppConfig.mediaUrl + sticker.getBgThumb()).into(holder.image);
            holder.image.setOnClickListener(v -> {
                if (!clickable) {
                    return;
                }
                // Full images go under a stickers folder in the app's cache; mkdirs changes
                // nothing if the folder already exists.
                File dir = new File(activity.getCacheDir(), "stickers");
                dir.mkdirs();
                // The file is named after the URL's last path segment, so saving the same sticker
                // again overwrites one file. With no segment, position 3 falls back to
                // sticker3.png.
                String name = Uri.parse(sticker.getBgImage()).getLastPathSegment();
                File file = new File(dir, name == null ? "sticker" + position + ".png" : name);
                ImageSaver.save(activity, AppConfig.mediaUrl + sticker.getBgImage(), file,
                        path -> listener.onStickerSaved(position, path));
            });
        }

        static class ItemHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ProgressBar progressBar;

            ItemHolder(View view) {
                super(view);
                image = view.findViewById(R.id.imageView);
                progressBar = view.findViewById(R.id.progressBar1);
            }
        }
    }
}
