/*
 * Shows up to four poster thumbnails for one category row and turns taps into listener calls.
 * Tiles are bound by position from the list passed in. Each tile loads its thumbnail through
 * GlideImageLoader. For non-premium users, a tile shows a badge when its isPaid value is non-zero.
 * A tap on tiles 0 to 2 goes to the PaidClickListener with a flag saying whether the poster may be
 * opened, while a tap on tile 3 hands the whole category from the PosterSnap to the
 * PosterClickListener. The static AppConfig.isPremium is read both at bind time and at click time.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.PosterThumbFull;
import com.solrovex.pink.house.mcpe.model.PosterSnap;
import com.solrovex.pink.house.mcpe.utility.GlideImageLoader;

import java.util.ArrayList;

import app.listener.PaidClickListener;
import app.listener.PosterClickListener;
import poster.AppConfig;

public class PosterThumbAdapter extends RecyclerView.Adapter {
    private PaidClickListener mListener;
    private PosterClickListener moreClickListener;
    private ArrayList posterThumbs;
    PosterSnap snap;
    Context context;
    private boolean premiumEnabled;
    private boolean ratingEnabled;
    int catId;
    String ratio;


    /**
     * Holds one tile's views; only the image gets the click listener, so taps elsewhere in the
     * tile are not handled here.
     */
    public class PosterThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView nameText;
        public ImageView posterImage;
        public TextView ratingText;
        public RelativeLayout premiumLayout;
        public ProgressBar progressBar;
        public ConstraintLayout moreLayout;

        public PosterThumbViewHolder(View itemView) {
            super(itemView);
            this.posterImage = itemView.findViewById(R.id.imageView);
            this.premiumLayout = itemView.findViewById(R.id.rlPremium);
            this.moreLayout = itemView.findViewById(R.id.clMore);
            this.posterImage.setOnClickListener(this);
            this.nameText = itemView.findViewById(R.id.nameTextView);
            this.ratingText = itemView.findViewById(R.id.ratingTextView);
            this.progressBar = itemView.findViewById(R.id.progressBar1);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.imageView) {

                // The fourth tile opens the whole category
                if(getAdapterPosition() == 3){
                    // Passes the snap's full thumbnail list, not just the four visible tiles,
                    // together with the snap's id, title and ratio.
                    moreClickListener.onCategoryClick(snap.getPosterThumbFulls(), snap.getCat_id(),  snap.getText(), snap.getRatio());
                }
                else {
                    // The flag passed on is true when the user is premium or the poster's isPaid
                    // parses to 0, and false otherwise; isPaid must be a numeric string or
                    // Integer.parseInt throws NumberFormatException.
                    if(AppConfig.isPremium){
                        mListener.onPosterClick(((PosterThumbFull) posterThumbs.get(getAdapterPosition())).getPostId(), catId, true);
                    }
                    else {
                        if(Integer.parseInt(((PosterThumbFull) posterThumbs.get(getAdapterPosition())).getIsPaid()) == 0){
                            mListener.onPosterClick(((PosterThumbFull) posterThumbs.get(getAdapterPosition())).getPostId(), catId, true);
                        }
                        else {
                            mListener.onPosterClick(((PosterThumbFull) posterThumbs.get(getAdapterPosition())).getPostId(), catId, false);
                        }
                    }
                }

            }
        }
    }

    /**
     * snap and arrayList are kept apart: tiles bind from arrayList, while the more tile reads the
     * category data from snap.
     */
    public PosterThumbAdapter(PosterSnap snap, PosterClickListener posterClickListener, PaidClickListener paidClickListener, Context context, int catId, boolean premiumEnabled, boolean ratingEnabled, ArrayList arrayList, String ratio) {
        this.premiumEnabled = premiumEnabled;
        this.posterThumbs = arrayList;
        this.ratingEnabled = ratingEnabled;
        this.snap = snap;
        this.context = context;
        this.catId = catId;
        this.ratio = ratio;
        this.mListener = paidClickListener;
        this.moreClickListener = posterClickListener;
    }

    public void bindPoster(PosterThumbViewHolder posterThumbViewHolder, int i) {
        // Each bind builds its own request options: a placeholder drawable while loading, center
        // crop, and high request priority.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder).centerCrop().priority(Priority.HIGH);
        // For premium users the badge visibility is not touched, so it keeps whatever the inflated
        // layout or an earlier bind of this holder left.
        if (!AppConfig.isPremium) {
            posterThumbViewHolder.premiumLayout.setVisibility(Integer.parseInt(((PosterThumbFull) posterThumbs.get(i)).getIsPaid()) != 0 ? View.VISIBLE : View.GONE);
        }
        new GlideImageLoader(posterThumbViewHolder.posterImage, posterThumbViewHolder.progressBar).load(((PosterThumbFull) this.posterThumbs.get(i)).getPostThumb(), options);

        // Only the fourth tile shows the more overlay, matching the click handling; a recycled
        // holder hides it again.
        posterThumbViewHolder.moreLayout.setVisibility(i == 3 ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public PosterThumbViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every tile uses the same layout, so the view type argument is not consulted.
        return new PosterThumbViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter, viewGroup, false));
    }

    // At most four tiles per row
    @Override
    public int getItemCount() {
        // Example: with 10 thumbnails this returns 4 and index 3 becomes the more tile; with 2
        // thumbnails only two tiles show and there is no more tile.
        return Math.min(posterThumbs.size(), 4);
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever builds PosterThumbViewHolder.
        bindPoster((PosterThumbViewHolder) viewHolder, i);
    }
}
