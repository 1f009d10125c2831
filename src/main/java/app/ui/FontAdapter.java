/*
 * Shows each font as a selectable chip, previewing it in its own typeface from the assets "font/"
 * folder, and passes the picked font name and Typeface to a FontChangeListener. Selection lives in
 * a static SparseBooleanArray that every constructor replaces, so all instances share it and a new
 * adapter starts with nothing selected. In single-select mode a tap clears the previously recorded
 * position, marks the tapped one, notifies the listener, and then records the position and rebinds
 * every row.
 */
package app.ui;

import app.listener.FontChangeListener;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;

import helper.ActivityHelper;

import bindings.AdapterFontBinding;

public class FontAdapter extends RecyclerView.Adapter {

    /**
     * Maps adapter position to selected; absent keys read as false.
     */
    private static SparseBooleanArray selectedPositions;
    /**
     * Private and assigned nowhere else in this class, so single-select mode always applies.
     */
    private static int singleSelect = 1;
    /**
     * Starts at 0 as a static int, so the first pick clears position 0; this has no effect when
     * position 0 was not selected.
     */
    private static int previousPosition;
    private final String[] fonts;
    LayoutInflater inflater;
    int selectedIndex = -1;
    FontChangeListener listener;
    /**
     * Fixed at construction from fonts.length.
     */
    int itemCount;
    private Handler handler = null;
    private Context context;
    private ActivityHelper fontLoader;

    public FontAdapter(final String[] fonts, final Context context, final FontChangeListener listener) {
        this.fontLoader = new ActivityHelper(context);
        this.fonts = fonts;
        this.listener = listener;
        this.context = context;
        selectedPositions = new SparseBooleanArray();
        this.itemCount = fonts.length;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        this.bindFont((FontViewHolder)holder, position);
    }

    public void bindFont(final FontViewHolder holder, final int position) {

        // Colours are set on every bind, so a recycled holder loses the highlight left from its
        // previous position.
        if (FontAdapter.selectedPositions.get(position)) {
            holder.binding.fontText.setBackgroundResource(R.drawable.round_drawable_pink);
            holder.binding.fontText.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        }
        else {
            holder.binding.fontText.setBackgroundResource(R.drawable.round_drawable_white);
            holder.binding.fontText.setTextColor(ContextCompat.getColor(this.context, R.color.black));
        }
        if (position < this.fonts.length) {
            // Row 0 shows the label "Text" in the system default typeface. Other rows load
            // "font/<name>", and if that asset is missing the error is logged and the row keeps
            // its current typeface.
            if (position == 0) {
                holder.binding.fontText.setText("Text");
                holder.binding.fontText.setTypeface(Typeface.DEFAULT);
            }
            else {
                try {
                    holder.binding.fontText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "font/" + this.fonts[position]));
                }
                catch (final Exception ex) {
                    Log.e("AdapterFont", "getView: font not found");
                }
            }
        }
        // Applies binding changes now rather than on the next frame, so the row is correct before
        // it is drawn.
        holder.binding.executePendingBindings();
    }

    @Override
    public FontViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Cached from the first parent and reused for all later holders.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        return new FontViewHolder(DataBindingUtil.inflate(this.inflater, R.layout.adapter_font, parent, false).getRoot());
    }

    // In single-select mode, remembers the position so its selection is cleared on the next pick
    public void setSelectedPosition(final int position) {
        if (FontAdapter.singleSelect == 1) {
            FontAdapter.previousPosition = position;
            // Rebinds all rows, so bindFont redraws the backgrounds to match the updated selection
            // map.
            this.notifyDataSetChanged();
        }
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        AdapterFontBinding binding;

        public FontViewHolder(final View view) {
            super(view);
            this.binding = (AdapterFontBinding)DataBindingUtil.bind(view);
            this.binding.fontText.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Tapping a selected chip only removes it and turns its text black. The listener is
            // not called, and the background keeps its old look until the row is rebound.
            if (FontAdapter.selectedPositions.get(this.getAdapterPosition(), false)) {
                FontAdapter.selectedPositions.delete(this.getAdapterPosition());
                this.binding.fontText.setTextColor(ContextCompat.getColor(FontAdapter.this.context, R.color.black));
            }
            else {
                if (FontAdapter.singleSelect == 1) {
                    // Writes false rather than deleting, which still reads as unselected in
                    // bindFont.
                    FontAdapter.selectedPositions.put(FontAdapter.previousPosition, false);
                }
                FontAdapter.selectedPositions.put(this.getAdapterPosition(), true);
                this.binding.fontText.setTextColor(ContextCompat.getColor(FontAdapter.this.context, R.color.colorAccent));
                // The name "default" maps to the asset Default.ttf. Unlike in bindFont, a failure
                // to load the asset here is not caught.
                if (FontAdapter.this.fonts[this.getAdapterPosition()].equals("default")) {
                    FontAdapter.this.listener.onFontChange(FontAdapter.this.fonts[this.getAdapterPosition()], Typeface.createFromAsset(FontAdapter.this.context.getAssets(), "font/" + "Default.ttf"));
                }
                else {
                    FontAdapter.this.listener.onFontChange(FontAdapter.this.fonts[this.getAdapterPosition()], Typeface.createFromAsset(FontAdapter.this.context.getAssets(), "font/" + FontAdapter.this.fonts[this.getAdapterPosition()]));
                }
                // Runs after the listener call, so previousPosition holds this position for the
                // next tap.
                FontAdapter.this.setSelectedPosition(this.getAdapterPosition());
            }
        }
    }
}
