/*
 * Builds a vertical list of titled sections, each with a nested RecyclerView of at most five
 * images from its Snap and a "see more" link. For each section, the Snap's gravity picks the
 * nested list's orientation and snap helper, and every bind sets a fresh CategoryAdapter.
 * layoutCounts supplies the view type for each position, so it needs at least as many entries as
 * snaps. When mode is not 1, image taps and "see more" taps reach the callback from
 * setOnItemClickListener with the section position; in mode 1, neither is forwarded.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.ui2.FiveArgCallback;
import app.snap.CenterSnapHelper;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.data.CategoryList;
import com.solrovex.pink.house.mcpe.model.Snap;

import java.util.ArrayList;

public class SnapAdapter extends RecyclerView.Adapter implements GravitySnapHelper.SnapListener {

    private FiveArgCallback clickListener;
    private ArrayList snaps;
    /**
     * Indexed by adapter position: 0 selects the vertical section layout with the touch handler,
     * and any other value selects adapter_snap.
     */
    private int[] layoutCounts;
    Activity activity;
    int mode;

    public SnapAdapter(Activity activity, ArrayList snaps, int[] layoutCounts, int mode) {
        this.snaps = snaps;
        this.activity = activity;
        this.layoutCounts = layoutCounts;
        this.mode = mode;
    }

    public void setOnItemClickListener(FiveArgCallback listener) {
        this.clickListener = listener;
    }


    @Override
    public void onSnap(int position) {

    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        return layoutCounts[position];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemViewType(position);
        SnapViewHolder viewHolder = (SnapViewHolder) holder;

        Snap snap = (Snap) snaps.get(position);
        // Removes every "white" from the title, e.g. "Pink white" becomes "Pink ".
        viewHolder.snapText.setText(snap.getText().replace("white", ""));

        // Disable the internal snap helper in order to attach our own one
        viewHolder.snapRecyclerView.setOnFlingListener(null);
        // Set a linear layout as the layout manager for each row,
        // oriented by the gravity saved in the Snap model
        if (snap.getGravity() == Gravity.START|| snap.getGravity() == Gravity.END) {
            // Horizontal RecyclerViews
            viewHolder.snapRecyclerView.setLayoutManager(new LinearLayoutManager(
                    viewHolder.snapRecyclerView.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false));

            // Snap in the direction given by the gravity
            GravitySnapHelper snapHelper = new GravitySnapHelper(snap.getGravity());
            // Holders are recycled, so the same nested list is bound many times. Attaching only
            // works because the fling listener was cleared above, since a SnapHelper will not
            // attach to a RecyclerView that already has one.
            snapHelper.attachToRecyclerView(viewHolder.snapRecyclerView);
        } else if(snap.getGravity() == Gravity.CENTER_HORIZONTAL || snap.getGravity() == Gravity.CENTER_VERTICAL) {
            // Vertical or horizontal RecyclerViews
            viewHolder.snapRecyclerView.setLayoutManager(new LinearLayoutManager(
                    viewHolder.snapRecyclerView.getContext(),
                    snap.getGravity() == Gravity.CENTER_HORIZONTAL ?
                            LinearLayoutManager.HORIZONTAL :
                            LinearLayoutManager.VERTICAL,
                    false));

            // Snap helper from the RecyclerView library
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(viewHolder.snapRecyclerView);
        } else if(snap.getGravity() == Gravity.CENTER) {
            // CENTERED Horizontal RecyclerViews
            viewHolder.snapRecyclerView.setLayoutManager(new LinearLayoutManager(
                    viewHolder.snapRecyclerView.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false));

            // Snap the items to the center of the RecyclerView
            CenterSnapHelper centerSnapHelper = new CenterSnapHelper(Gravity.START);
            centerSnapHelper.attachToRecyclerView(viewHolder.snapRecyclerView);
        } else {
            // Vertical RecyclerViews
            viewHolder.snapRecyclerView.setLayoutManager(new LinearLayoutManager(
                    viewHolder.snapRecyclerView.getContext()));

            // Snap in the direction given by the gravity
            GravitySnapHelper snapHelper = new GravitySnapHelper(snap.getGravity());
            snapHelper.attachToRecyclerView(viewHolder.snapRecyclerView);
        }

        // "See more" is only shown when there are more than three images
        if (snap.getBackgroundImages().size() > 3) {
            viewHolder.seeMoreText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.seeMoreText.setVisibility(View.GONE);
        }
        // Both branches build the same list of at most five images: 8 images give the first 5, and
        // 4 images reuse the Snap's own list object. Only the other branch registers a click
        // listener on the inner adapter.
        if(mode == 1) {
            ArrayList<CategoryList> arrayList = new ArrayList<>();
            if (snap.getBackgroundImages().size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    arrayList.add(snap.getBackgroundImages().get(i));
                }
            }else {
                arrayList = snap.getBackgroundImages();
            }

            CategoryAdapter adapter = new CategoryAdapter(activity, snap.getGravity() == Gravity.START ||
                    snap.getGravity() == Gravity.END ||
                    snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, arrayList, mode, position);

            viewHolder.snapRecyclerView.setAdapter(adapter);
        }else {
            ArrayList<CategoryList> arrayList = new ArrayList<>();
            if (snap.getBackgroundImages().size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    arrayList.add(snap.getBackgroundImages().get(i));
                }
            }else {
                arrayList = snap.getBackgroundImages();
            }
            CategoryAdapter adapter = new CategoryAdapter(activity, snap.getGravity() == Gravity.START ||
                    snap.getGravity() == Gravity.END ||
                    snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, arrayList, mode, position);

            viewHolder.snapRecyclerView.setAdapter(adapter);
            // The inner adapter must report taps with these runtime types, or the casts throw
            // ClassCastException.
            adapter.setListener(new FiveArgCallback() {
                @Override
                public void apply(Object first, Object second, Object third, Object fourth, Object fifth) {
                    handleClick(
                            (ArrayList) first,
                            (Integer) second,
                            (String) third,
                            (Activity) fourth,
                            (String) fifth);
                }

                // Only the tapped image string is passed on. The inner index and list are dropped,
                // and the section position captured at bind time takes the index's place. The
                // activity must be a FragmentActivity and a callback must be set.
                public void handleClick(ArrayList images, Integer index, String image, Activity host, String name) {
                    clickListener.apply(null, position, image, (FragmentActivity) SnapAdapter.this.activity, "");
                }
            });
        }

        // In mode 1 the link does nothing. Otherwise the callback gets the section position with
        // an empty image string, which is the only difference from an image tap.
        viewHolder.seeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode != 1) {
                    clickListener.apply(null, position, "", (FragmentActivity) activity, "");
                }
            }
        });
    }

    // Inflate the layout according to the view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return new SnapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap_vertical, parent, false);
            view.findViewById(R.id.recyclerView).setOnTouchListener(touchListener);
            return new SnapViewHolder(view);
        }
    }

    /**
     * One listener is shared by all vertical rows. On each touch it asks the nested list's
     * ancestors not to intercept, so the outer list does not take over the gesture. It returns
     * false so the nested list still handles the event itself.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view
                    .getParent()
                    .requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    /**
     * Both section layouts must contain these three ids; findViewById gives null for a missing
     * one.
     */
    public static class SnapViewHolder extends RecyclerView.ViewHolder {

        public TextView snapText, seeMoreText;
        public RecyclerView snapRecyclerView;

        public SnapViewHolder(View itemView) {
            super(itemView);
            snapText = itemView.findViewById(R.id.snapTextView);
            seeMoreText = itemView.findViewById(R.id.seeMoreTextView);
            snapRecyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
