/*
 * Backs a draggable, swipeable layer list for the sticker editor, with one row per pair of a Long
 * id and an EditableValue. A row shows a downsampled image for DrawableStickerView entries, or a
 * caption over a background swatch for IntEditableValue entries, plus lock, visibility and delete
 * controls. Deletes, visibility changes and selections are pushed to the static
 * PosterCreateFlyArtActivity.sticker_container, while lock only flips the flag on the value.
 * Selection state lives in static fields shared by every instance. In mode 1, a tap first clears
 * the entry at selectedItemPosition, which only setSelectedPosition updates.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.Activity.PosterCreateFlyArtActivity;
import com.solrovex.pink.house.mcpe.R;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import java.util.ArrayList;

import stickers.DrawableStickerView;
import stickers.EditableValue;
import stickers.IntEditableValue;
import app.util.BitmapHelper;

public class StickerListAdapter extends DragItemAdapter
{

    /**
     * Static, so it is shared by all instances, and each constructor call replaces it with an
     * empty array; keys are adapter positions.
     */
    private static SparseBooleanArray selectedItems;
    /**
     * Starts at 1, the mode where a new selection clears the entry at selectedItemPosition before
     * marking the tapped row.
     */
    private static int selectionMode = 1;
    /**
     * Written only by setSelectedPosition, and only while selectionMode is 1.
     */
    private static int selectedItemPosition;
    private int layoutId;
    private int swipeDirection;
    StickerPositionListener positionListener;
    Activity activity;
    private boolean swipeEnabled;
    StickerDeleteListener stickerDeleteListener;

    /**
     * layoutId is inflated for every row, and the swipe direction and swipe flag are handed to
     * each holder's base constructor.
     */
    public StickerListAdapter(Activity activity, ArrayList<Pair<Long, EditableValue>> arrayList, int layoutId, int swipeDirection, boolean swipeEnabled, StickerDeleteListener stickerDeleteListener) {
        this.layoutId = layoutId;
        this.swipeDirection = swipeDirection;
        this.activity = activity;
        this.swipeEnabled = swipeEnabled;
        this.stickerDeleteListener = stickerDeleteListener;
        selectedItems = new SparseBooleanArray();
        setItemList(arrayList);
    }

    @Override
    public long getUniqueItemId(int i) {
        // The Long in each pair's first slot is the id reported for the row; anything else in that
        // slot makes the cast throw ClassCastException.
        return ((Long) ((Pair) this.mItemList.get(i)).first).longValue();
    }

    /**
     * Switching modes drops every selection and rebinds all rows so no stale highlight remains.
     */
    public void setSelectionMode(int i) {
        selectionMode = i;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void bindSticker(StickerViewHolder stickerViewHolder, int i) {
        // The base DragItemAdapter binding runs first, then the selected state is restored from
        // selectedItems by position, defaulting to unselected.
        super.onBindViewHolder(stickerViewHolder, i);
        stickerViewHolder.swipeItem.setSelected(selectedItems.get(i, false));
        final EditableValue editableValue = (EditableValue) ((Pair) this.mItemList.get(i)).second;
        try {
            BitmapFactory.Options options;
            String path;
            int outWidth;
            int outHeight;
            int max;
            Bitmap decodeFile;
            if (editableValue instanceof DrawableStickerView) {
                final DrawableStickerView drawableStickerView = (DrawableStickerView) editableValue;
                // The saved copy wins over the original path. If both are empty, the preview keeps
                // whatever the reused holder showed last.
                if (!drawableStickerView.getStickerItem().getSavedPath().equals("")) {
                    path = drawableStickerView.getStickerItem().getSavedPath();
                    // Read the bounds first, then decode a preview downsampled to about 150px
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                    // Example: a 1200x900 file gives min(8, 6) = 6. A file under 150px on either
                    // side gives 0, which BitmapFactory treats like 1, so it decodes at full size.
                    max = Math.min(outWidth / 150, outHeight / 150);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = max;
                    options.inPurgeable = true;
                    decodeFile = BitmapFactory.decodeFile(path, options);
                    stickerViewHolder.previewImage.setImageBitmap(decodeFile);
                    // Mirrors the preview to match the sticker's flip rotation; the image tag is
                    // set to this row's pair.
                    stickerViewHolder.previewImage.setRotationY(drawableStickerView.getFlipRotation());
                    stickerViewHolder.previewImage.setTag(this.mItemList.get(i));
                    stickerViewHolder.previewImage.setAlpha(1.0f);
                    // A blank caption clears any text left on this holder by a text sticker bound
                    // earlier.
                    stickerViewHolder.captionText.setText(" ");
                } else if (!drawableStickerView.getStickerItem().getPath().equals("")) {
                    path = drawableStickerView.getStickerItem().getPath();
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                    max = Math.min(outWidth / 150, outHeight / 150);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = max;
                    options.inPurgeable = true;
                    decodeFile = BitmapFactory.decodeFile(path, options);
                    stickerViewHolder.previewImage.setImageBitmap(decodeFile);
                    stickerViewHolder.previewImage.setRotationY(drawableStickerView.getFlipRotation());
                    stickerViewHolder.previewImage.setTag(this.mItemList.get(i));
                    stickerViewHolder.previewImage.setAlpha(1.0f);
                    stickerViewHolder.captionText.setText(" ");
                }
            }
            if (editableValue instanceof IntEditableValue) {
                // Text stickers show their own text, typeface and color, centered at 10sp, over a
                // background chosen below.
                stickerViewHolder.captionText.setText(editableValue.getTextItem().getText());
                stickerViewHolder.captionText.setTypeface(((IntEditableValue) editableValue).getTextTypeface());
                stickerViewHolder.captionText.setTextColor(((IntEditableValue) editableValue).getTextColor());
                stickerViewHolder.captionText.setGravity(Gravity.CENTER);
                stickerViewHolder.captionText.setTextSize(10.0f);
                // A non-zero background color takes precedence: a 150x150 swatch is filled with it
                // and faded by bgAlpha, so 128 gives about 0.50 opacity.
                if (editableValue.getTextItem().getBgColor() != 0) {
                    Bitmap createBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    new Canvas(createBitmap).drawColor(editableValue.getTextItem().getBgColor());
                    stickerViewHolder.previewImage.setImageBitmap(createBitmap);
                    stickerViewHolder.previewImage.setAlpha(((float) editableValue.getTextItem().getBgAlpha()) / 255.0f);
                } else if (editableValue.getTextItem().getBgDrawable().equals("0")) {
                    stickerViewHolder.previewImage.setAlpha(1.0f);
                    stickerViewHolder.previewImage.setImageResource(R.drawable.trans);
                } else {
                    // Otherwise the name is resolved at runtime to a drawable id in this package
                    // and decoded near 150x150, then faded by bgAlpha.
                    stickerViewHolder.previewImage.setImageBitmap(BitmapHelper.decodeSampledResource(this.activity, this.activity.getResources().getIdentifier(editableValue.getTextItem().getBgDrawable(), "drawable", this.activity.getPackageName()), 150, 150));
                    stickerViewHolder.previewImage.setAlpha(((float) editableValue.getTextItem().getBgAlpha()) / 255.0f);
                }
            }
        } catch (Exception e) {
            // A decode or lookup failure is only printed, so the lock, visibility and delete
            // controls below are still bound for this row.
            e.printStackTrace();
        }
        // The instanceof test passes for any non-null value, so only a null entry leaves the icons
        // as they were.
        if (editableValue instanceof EditableValue) {
            if (editableValue.locked) {
                stickerViewHolder.lockIcon.setImageResource(R.drawable.ic_lock);
            } else {
                stickerViewHolder.lockIcon.setImageResource(R.drawable.ic_unlock);
            }
        }
        if (editableValue instanceof EditableValue) {
            if (editableValue.visible) {
                stickerViewHolder.visibleIcon.setImageResource(R.drawable.ic_visible);
            } else {
                stickerViewHolder.visibleIcon.setImageResource(R.drawable.ic_invisible);
            }
        }
        final StickerViewHolder holder = stickerViewHolder;
        final EditableValue sticker = editableValue;
        // Listeners are reattached on every bind and capture this row's value and holder, so a
        // reused holder acts on the sticker it currently shows.
        stickerViewHolder.deleteButton.setOnClickListener(view -> StickerListAdapter.this.onDeleteClicked(sticker, view));
        stickerViewHolder.lockIcon.setOnClickListener(view -> StickerListAdapter.onLockClicked(sticker, holder, view));
        stickerViewHolder.visibleIcon.setOnClickListener(view -> StickerListAdapter.onVisibleClicked(sticker, holder, view));
    }

    private void onDeleteClicked(EditableValue editableValue, View view) {
        // Removes the sticker from the editor's container first; the delete listener, which may be
        // null, is told afterwards.
        PosterCreateFlyArtActivity.sticker_container.removeSticker(editableValue);
        if (this.stickerDeleteListener != null) {
            this.stickerDeleteListener.onDelete();
        }
    }

    /**
     * Only the flag and the icon change here; nothing is sent to the sticker container.
     */
    private static void onLockClicked(final EditableValue editableValue, final StickerViewHolder stickerViewHolder, View view) {
        if (editableValue.locked) {
            editableValue.locked = false;
            stickerViewHolder.lockIcon.setImageResource(R.drawable.ic_unlock);
        } else {
            editableValue.locked = true;
            stickerViewHolder.lockIcon.setImageResource(R.drawable.ic_lock);
        }
    }

    private static void onVisibleClicked(final EditableValue editableValue, final StickerViewHolder stickerViewHolder, View view) {
        if (editableValue.visible) {
            editableValue.visible = false;
            stickerViewHolder.visibleIcon.setImageResource(R.drawable.ic_invisible);
        } else {
            editableValue.visible = true;
            stickerViewHolder.visibleIcon.setImageResource(R.drawable.ic_visible);
        }
        // After the flag flips, the container is asked to apply the new visibility to the sticker.
        PosterCreateFlyArtActivity.sticker_container.setStickerVisibility(editableValue);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every holder is inflated from the constructor's layout id, whatever the view type.
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false));
    }

    public void setSelectedPosition(int i) {
        // Outside mode 1 the call is ignored and nothing is rebound.
        if (selectionMode == 1) {
            selectedItemPosition = i;
            notifyDataSetChanged();
        }
    }

    class StickerViewHolder extends DragItemAdapter.ViewHolder {
        ImageView previewImage;
        TextView titleText;
        ListSwipeItem swipeItem;
        TextView captionText;
        ImageView lockIcon;
        ImageView visibleIcon;
        ImageView deleteButton;

        StickerViewHolder(View view) {
            // Swipe settings are read from the outer adapter, so they are fixed when the holder is
            // built.
            super(view, StickerListAdapter.this.swipeDirection, StickerListAdapter.this.swipeEnabled);
            this.swipeItem = (ListSwipeItem) view.findViewById(R.id.main_view);
            this.titleText = (TextView) view.findViewById(com.karumi.dexter.R.id.text);
            this.previewImage = (ImageView) view.findViewById(R.id.image1);
            this.lockIcon = (ImageView) view.findViewById(R.id.img_lock);
            this.deleteButton = (ImageView) view.findViewById(R.id.img_delete);
            this.captionText = (TextView) view.findViewById(R.id.auto_fit_edit_text);
            this.visibleIcon = (ImageView) view.findViewById(R.id.img_visible);
        }

        @Override
        public void onItemClicked(View view) {
            // Tapping an already selected row unselects it in this list only; the sticker
            // container is not told.
            if (StickerListAdapter.selectedItems.get(getAdapterPosition(), false)) {
                StickerListAdapter.selectedItems.delete(getAdapterPosition());
                this.swipeItem.setSelected(false);
            } else {
                if (StickerListAdapter.selectionMode == 1) {
                    // Example in mode 1: with selectedItemPosition 2, tapping row 5 sets entry 2
                    // to false, then sets 5 to true.
                    StickerListAdapter.selectedItems.put(StickerListAdapter.selectedItemPosition, false);
                }
                StickerListAdapter.selectedItems.put(getAdapterPosition(), true);
                this.swipeItem.setSelected(true);
                PosterCreateFlyArtActivity.sticker_container.selectSticker((EditableValue) ((Pair) StickerListAdapter.this.mItemList.get(getAdapterPosition())).second);
            }
            // Runs after every tap, selected or not, so setPositionListener must be called before
            // rows can be tapped.
            StickerListAdapter.this.positionListener.onPositionSelected(getAdapterPosition());
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true reports the long click as consumed.
            return true;
        }
    }

    public void setPositionListener(StickerPositionListener stickerPositionListener) {
        this.positionListener = stickerPositionListener;
    }

    public interface StickerDeleteListener {
        void onDelete();
    }

    public interface StickerPositionListener {
        void onPositionSelected(int i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Delegates so bindSticker can work with the concrete StickerViewHolder type.
        bindSticker((StickerViewHolder) viewHolder, i);
    }

}
