/*
 * Shows a strip of drawable thumbnails from an int array of resource ids and tracks one selected
 * index itself. Binding loads each image through Glide and shows the indicator only on the row
 * whose index equals selectedPosition. A tap calls selectItem, which moves that index, tells the
 * optional OnPositionSelectedListener, and has the old and new rows rebound. The listener is
 * attached after construction through setOnItemSelectedListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.solrovex.pink.house.mcpe.R;

public class ThumbnailAdapter extends RecyclerView.Adapter
{
    Context context;
    int[] imageIds;
    /**
     * Index of the row that shows the indicator. Only selectItem changes it.
     */
    int selectedPosition=500;
    public interface OnPositionSelectedListener {
        void onSelected(int position);
    }

    private OnPositionSelectedListener listener;

    public ThumbnailAdapter(Context context, int[] imageIds ) {

        this.context = context;
        this.imageIds = imageIds;

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position, and onCreateViewHolder receives that position as
        // viewType.
        return position;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // inflate custom layout
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rv_adapter, viewGroup, false);
        ThumbnailViewHolder viewHolder = new ThumbnailViewHolder(rowView);
        // Since viewType equals the position, each row view's id becomes its index.
        rowView.setId(viewType);
        // This turns off focus on the parent RecyclerView itself, and it is repeated every time a
        // holder is created.
        viewGroup.setFocusable(false);
        viewGroup.setFocusableInTouchMode(false);

        return viewHolder;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
        bindThumbnail(thumbnailViewHolder, i);
    }


    public void bindThumbnail(ThumbnailViewHolder viewHolder, int i) {


        // The no_image drawable is both the placeholder and the error image.
        Glide.with(this.context).load(this.imageIds[i]).thumbnail(0.1f).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(viewHolder.itemImage);
        if (selectedPosition == i)
            viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
        else
            viewHolder.selectedIndicator.setVisibility(View.INVISIBLE);

        // The click listener is replaced on every bind, so it always carries the index of the
        // latest bind.
        viewHolder.container.setOnClickListener((view) -> selectItem(i, view));
    }

    /**
     * Tapping the row that is already selected notifies the same position twice and calls the
     * listener again.
     */
    private void selectItem(int i, View argView) {

        // Calls notifyItemChanged with the previous position before the change and with the new one
        // after it, so
        // both the row losing and the row gaining the indicator are passed.
        notifyItemChanged(this.selectedPosition);
        selectedPosition = i;
        // The listener hears of the change between the two notifications, and it is skipped when
        // none has been set.
        if (listener != null)
            listener.onSelected(selectedPosition);
        notifyItemChanged(this.selectedPosition);

    }



    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    static public class ThumbnailViewHolder
            extends RecyclerView.ViewHolder
    {
        ImageView itemImage;
        ImageView selectedIndicator;
        LinearLayout container;

        public ThumbnailViewHolder(View view) {
            super(view);

            this.itemImage = view.findViewById(R.id.item_image);
            this.selectedIndicator = view.findViewById(R.id.view_image);
            this.container = view.findViewById(R.id.lay);

        }
    }

    public void setOnItemSelectedListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }
}
