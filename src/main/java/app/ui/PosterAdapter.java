/*
 * Feeds a RecyclerView with poster thumbnails plus an optional loading row at the end. The posts
 * list holds PosterThumbFull entries and, during a fetch, one trailing null. getItemViewType turns
 * null into type 1 and anything else into type 0, and both onCreateViewHolder and onBindViewHolder
 * branch on that type. Callers append pages with setItems and wrap each fetch in
 * addLoadingItemDelayed and removeLoadingItem. A poster tap goes through onPosterClick to the
 * PaidClickListener, along with whether the poster may be opened without a purchase.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.PaidClickListener;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Priority;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.PosterThumbFull;
import com.solrovex.pink.house.mcpe.utility.ProgressGlideLoader;

import helper.ActivityHelper;

import poster.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    private Activity activity;
    /**
     * This is the caller's own list, held by reference, so setItems and the loading-row methods
     * change the list the caller passed in.
     */
    private ArrayList posts;
    private ArrayList itemList;
    private ActivityHelper dialogHelper;
    String source;
    int category;
    PaidClickListener callback;

    public PosterAdapter(PaidClickListener callback, int category, ArrayList posterArrayList, String source, Activity activity, ArrayList itemList) {
        this.posts = posterArrayList;
        this.activity = activity;
        this.category = category;
        this.source = source;
        this.itemList = itemList;
        dialogHelper = new ActivityHelper(activity);
        this.callback = callback;
    }

    /**
     * Appends rather than replaces, then redraws every row. If the loading null is still last, the
     * new items land after it, so removeLoadingItem has to run first.
     */
    public void setItems(List list) {
        this.posts.addAll(list);
        notifyDataSetChanged();
    }

    private void addLoadingItem() {
        this.posts.add(null);
        notifyItemInserted(this.posts.size() - 1);
    }

    public void addLoadingItemDelayed() {
        // Posting to a Handler on the calling thread's Looper delays the insert and its
        // notifyItemInserted until the current message has finished, outside any layout or scroll
        // pass that was running when this was called.
        new Handler().post(this::addLoadingItem);
    }

    public void removeLoadingItem() {
        // Drops the last entry whatever it is, so the loading null must be last. On an empty list
        // remove(-1) throws IndexOutOfBoundsException. After the removal, size() equals the old
        // last index: 11 entries become 10 and row 10 is reported removed.
        this.posts.remove(this.posts.size() - 1);
        notifyItemRemoved(this.posts.size());
    }

    @Override
    public int getItemCount() {
        return this.posts.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // A null entry stands for the loading row
    @Override
    public int getItemViewType(int i) {
        return this.posts.get(i) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (getItemViewType(i) == 0) {
            PosterViewHolder poster = (PosterViewHolder) holder;
            PosterThumbFull posterThumbFull = (PosterThumbFull) posts.get(i);
            RequestOptions placeholder = new RequestOptions().dontAnimate().priority(Priority.HIGH);

            // For premium users the overlay keeps its inflated visibility. Otherwise isPaid is
            // parsed as an int: 0 hides the layer, any other number shows it, and non-numeric text
            // throws NumberFormatException.
            if (!AppConfig.isPremium)
                poster.premiumLayer.setVisibility(Integer.parseInt(posterThumbFull.getIsPaid()) == 0 ? View.GONE : View.VISIBLE);

            new ProgressGlideLoader(poster.thumbnail, poster.progressBar)
                    .load(posterThumbFull.getPostThumb(), placeholder);
            poster.imageCard.setOnClickListener(view -> onPosterClick(posterThumbFull, view));
        }
    }

    /**
     * The boolean is true when AppConfig.isPremium is set or when isPaid parses to 0, and false
     * for a paid poster seen by a non-premium user. Both flags are read at tap time, not at bind
     * time.
     */
    private void onPosterClick(PosterThumbFull posterThumbFull, View view) {
        if (AppConfig.isPremium) {
            callback.onPosterClick(posterThumbFull.getPostId(), category, true);
        } else {
            if (Integer.parseInt(posterThumbFull.getIsPaid()) == 0) {
                callback.onPosterClick(posterThumbFull.getPostId(), category, true);
            } else {
                callback.onPosterClick(posterThumbFull.getPostId(), category, false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case 1:
                return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_view, viewGroup, false));
            case 0:
                return new PosterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_poster, viewGroup, false));
        }
        // Reached only for view types other than 0 and 1, and getItemViewType returns nothing
        // else.
        return null;
    }

    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, rateUsIcon;
        RelativeLayout premiumLayer;
        CardView imageCard;
        ProgressBar progressBar;


        public PosterViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            premiumLayer = itemView.findViewById(R.id.rlPremium);
            rateUsIcon = itemView.findViewById(R.id.iv_rate_us);
            imageCard = itemView.findViewById(R.id.cv_image);
            progressBar = itemView.findViewById(R.id.progressBar1);

        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
