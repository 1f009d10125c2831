/*
 * Lists category names as tappable tiles that drive a separate poster list. Each PosterSnap
 * supplies a title, and a tile whose snap has no thumbnails is collapsed. The selected index lives
 * in the static PosterHomeFragment.selectedPosition. A tap updates that index, scrolls the static
 * PosterHomeFragment.posterRecycler to the same position, and rebinds every name tile so the
 * highlight follows the selection. The same index is used in both lists.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.PosterSnap;

import java.util.ArrayList;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.ui2.PosterHomeFragment;

public class SnapNameAdapter extends RecyclerView.Adapter implements GravitySnapHelper.SnapListener {
    private View.OnTouchListener touchListener = (view, motionEvent) -> SnapNameAdapter.disallowInterceptTouch(view, motionEvent);
    private ArrayList snaps;
    Activity activity;
    /**
     * Read by adapter position in getItemViewType, so it needs at least as many entries as there
     * are snaps.
     */
    private final int[] viewTypes;

    public class SnapNameViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout backgroundLayout;
        public TextView titleText;
        LinearLayout container;

        SnapNameViewHolder(@NonNull View view) {
            super(view);
            this.titleText = view.findViewById(R.id.snapTextView);
            this.container = view.findViewById(R.id.ll_item);
            this.backgroundLayout = view.findViewById(R.id.rlBack);
        }
    }


    public SnapNameAdapter(Activity activity, ArrayList arrayList, int[] viewTypes) {
        this.snaps = arrayList;
        this.activity = activity;
        this.viewTypes = viewTypes;
    }

    /**
     * Asks the parent not to intercept this touch sequence, and returns false so the view still
     * handles the event itself.
     */
    private static boolean disallowInterceptTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onSnap(int i) {
        // Only logs the snapped position; no state changes.
        Log.d("Snapped: ", i + "");
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }

    @Override
    public int getItemViewType(int i) {
        return viewTypes[i];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SnapNameViewHolder snapNameViewHolder = (SnapNameViewHolder) viewHolder;
        final PosterSnap snap = (PosterSnap) snaps.get(position);
        // The holder is kept out of the recycle pool, so the styling set on it stays with this
        // holder rather than being handed to another position.
        viewHolder.setIsRecyclable(false);
        // An empty category is collapsed rather than removed, so its position still lines up with
        // the poster list.
        if(snap.getPosterThumbFulls().size() == 0){
            snapNameViewHolder.container.setVisibility(View.GONE);
        }
        else {
            snapNameViewHolder.container.setVisibility(View.VISIBLE);
        }
        snapNameViewHolder.titleText.setText(snap.getText());

        // Only the tile matching the shared selectedPosition gets the highlighted background and
        // white text here.
        if(position == PosterHomeFragment.selectedPosition){
            snapNameViewHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_edit_text_selected);
            snapNameViewHolder.titleText.setTextColor(Color.WHITE);
        }


        snapNameViewHolder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this holder was bound, not the holder's
                // current adapter position.
                PosterHomeFragment.selectedPosition = position;
                snapNameViewHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_edit_text_selected);
                snapNameViewHolder.titleText.setTextColor(Color.WHITE);

                // The instant jump puts the target into layout first, and the smooth scroll below
                // then aligns its top edge with the top of the list.
                PosterHomeFragment.posterRecycler.scrollToPosition(position);

                // Scroll the poster list so the chosen category lines up at its start
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

                smoothScroller.setTargetPosition(position);
                PosterHomeFragment.posterRecycler.getLayoutManager().startSmoothScroll(smoothScroller);

                // Rebinds every name tile so the styling is redrawn from the new selectedPosition.
                notifyDataSetChanged();
            }
        });


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snap_name_list, viewGroup, false);

        return new SnapNameViewHolder(view);
    }


}
