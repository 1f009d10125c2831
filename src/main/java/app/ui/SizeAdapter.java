/*
 * Shows a row of size choices, each with a name, an icon and ratio text taken from a SizeCodeable.
 * The highlighted row is the one whose index equals the static
 * SizePickerFragment.selectedPosition, read on every bind. A tap only forwards the adapter
 * position to SizeSelectListener. The adapter never writes that field, so the highlight moves only
 * when rows are rebound after the field has changed.
 */
package app.ui;

import listener.SizeSelectListener;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.SizePickerFragment;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.SizeCodeable;

import java.util.ArrayList;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeViewHolder> implements GravitySnapHelper.SnapListener {

    private ArrayList<SizeCodeable> sizes;
    private SizeSelectListener listener;
    Activity activity;

    public SizeAdapter(Activity activity, ArrayList<SizeCodeable> sizes,SizeSelectListener listener) {
        this.sizes = sizes;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * GravitySnapHelper calls this when the list snaps. It only logs the position and leaves
     * selection unchanged.
     */
    @Override
    public void onSnap(int position) {
        Log.d("Snapped: ", "" + position);
    }

    @Override
    public int getItemCount() {
        return this.sizes.size();
    }

    @Override
    public void onBindViewHolder(SizeViewHolder holder, int position) {
        holder.name.setText(sizes.get(position).getSizeName());
        holder.icon.setImageResource(sizes.get(position).getIcon());
        holder.sizeRatio.setText(sizes.get(position).getSizeRatio());

        // Text colours, background and icon tint are set in both branches, so a recycled holder
        // never carries the selected look to another position.
        if (SizePickerFragment.selectedPosition == position) {
            holder.name.setTextColor(activity.getColor(R.color.colorPrimary));
            holder.sizeRatio.setTextColor(activity.getColor(R.color.colorPrimary));
            holder.itemLayout.setBackgroundResource(R.drawable.bg_size_selected);
            // SRC_IN paints the colour only over the icon's opaque pixels, which keeps its shape
            // and replaces its colours.
            holder.icon.setColorFilter(activity.getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            holder.name.setTextColor(activity.getColor(R.color.fly_colorPrimary_text));
            holder.sizeRatio.setTextColor(activity.getColor(R.color.fly_colorPrimary_text));
            holder.itemLayout.setBackgroundResource(R.drawable.bg_size);
            holder.icon.setColorFilter(activity.getColor(R.color.fly_search_text_box), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_size, parent, false);
        return new SizeViewHolder(v);
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, sizeRatio;
        ImageView icon;
        LinearLayout itemLayout;


        SizeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            icon = itemView.findViewById(R.id.ivImage);
            itemLayout = itemView.findViewById(R.id.ll_item);
            sizeRatio = itemView.findViewById(R.id.tvSize);
            // The whole row is the click target, so the check in onClick compares against
            // itemView's id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or has pending updates, and that value would reach the listener unchanged.
            if (view.getId() == itemView.getId()) {
                // getAdapterPosition() is read at click time, not at bind time.
                listener.onSizeSelected(getAdapterPosition());
            }
        }
    }
}
