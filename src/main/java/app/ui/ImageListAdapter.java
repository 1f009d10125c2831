/*
 * Shows image thumbnails in a RecyclerView and can append a spinner row while more items load. The
 * list given to the constructor is kept by reference, so the caller and the adapter share it. A
 * null entry marks the loading row, and every other entry is read as a CategoryList. Each bound
 * image gets a click handler that either opens the premium screen or passes the image URL to the
 * callback set with setOnItemClickListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrovex.pink.house.mcpe.Activity.AddPremiumActivity;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.data.CategoryList;

import app.ui2.FiveArgCallback;
import helper.ActivityHelper;
import poster.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {
    Activity activity;
    private FiveArgCallback clickListener;
    ActivityHelper activityHelper;
    /**
     * Same list object the caller passed in, so additions on either side are seen by both.
     */
    ArrayList items;
    int mode = 0;

    public ImageListAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.activityHelper = new ActivityHelper(activity);
        this.items = items;
    }

    public void refresh(List list){
        notifyDataSetChanged();
    }

    private void addLoadingItem() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    public void showLoading(){
        // The no-argument Handler uses the calling thread's Looper, so the null row is appended on
        // a later pass of that message loop rather than during this call.
        new Handler().post(this::addLoadingItem);
    }

    /**
     * Expects a non-empty list whose last entry is the loading row. After removal, items.size()
     * equals the old last index: with six entries, the null at 5 is removed and position 5 is
     * reported.
     */
    public void removeLoadingItem() {
        items.remove(items.size() - 1);
        notifyItemRemoved(items.size());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // A null entry stands for the loading row (type 1), anything else is an image (type 0)
    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 1 : 0;
    }

    public void setOnItemClickListener(FiveArgCallback listener) {
        this.clickListener = listener;
    }


    /**
     * Positions 0 to 4 go to the callback for everyone, while from 5 on non-premium users get the
     * premium screen instead. A NullPointerException, for example from an unset callback, is
     * caught and printed, so the tap does nothing.
     */
    private void onImageClicked(int i, String fullUrl, View view) {
        try {
            // Images from position 5 on are only free for premium users
            if (i >= 5 && !AppConfig.isPremium) {
                Intent intent = new Intent(activity, AddPremiumActivity.class);
                activity.startActivity(intent);
            } else {
                clickListener.apply(null, i, fullUrl, activity, "");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == 0) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            imageViewHolder.progressBar.setVisibility(View.GONE);

            // Each URL is AppConfig.mediaUrl followed by the entry's relative path; the full image
            // is used only on click.
            String fullImage = AppConfig.mediaUrl + ((CategoryList) items.get(i)).getBg_image();
            String thumbnail = AppConfig.mediaUrl + ((CategoryList) items.get(i)).getBg_thumb();
            // Same threshold as onImageClicked, so the badge marks exactly the rows that lead to
            // the premium screen; change both together.
            if (i >= 5 && !AppConfig.isPremium) {
                imageViewHolder.premiumBadge.setVisibility(View.VISIBLE);
            }else {
                imageViewHolder.premiumBadge.setVisibility(View.GONE);
            }
            imageViewHolder.downloadContainer.setVisibility(View.GONE);

            // thumbnail(0.1f) shows a tenth-size copy first, and the main request is decoded at
            // 200×250 and fitted inside the view.
            Glide.with(activity)
                    .load(thumbnail).thumbnail(0.1f).apply(new RequestOptions().dontAnimate().override(200, 250).fitCenter())
                    .into(imageViewHolder.thumbnail);


            // The lambda captures the bind-time position and URL.
            imageViewHolder.mainLayout.setOnClickListener(view -> onImageClicked(i, fullImage, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.background_image_listrow, viewGroup, false));
        } else {
            if (i == 1) {
                return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_view, viewGroup, false));
            }
            return null;
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout premiumBadge, downloadContainer;
        ProgressBar progressBar;
        LinearLayout mainLayout;

        public ImageViewHolder(View row) {
            super(row);
            downloadContainer = row.findViewById(R.id.imgDownload);
            premiumBadge = row.findViewById(R.id.rlPremium);
            thumbnail = row.findViewById(R.id.thumbnail_image);
            mainLayout = row.findViewById(R.id.main);
            progressBar = row.findViewById(R.id.downloadProgress);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View row) {
            super(row);
        }
    }
}
