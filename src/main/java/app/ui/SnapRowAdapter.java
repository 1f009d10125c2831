/*
 * Builds one poster row per PosterSnap, each with a title and a nested RecyclerView. On every
 * bind, the row's layout manager and snap helper are chosen from the snap's gravity. A new
 * PosterThumbAdapter is then attached, receiving the category id, ratio, thumbnails and both click
 * listeners given to this adapter. A row whose snap has no thumbnails is collapsed. This adapter
 * is also the SnapListener for START and END rows, where onSnap only logs.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.PosterSnap;

import java.util.ArrayList;

import app.listener.PaidClickListener;
import app.listener.PosterClickListener;
import app.snap.CenterSnapHelper;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

public class SnapRowAdapter extends RecyclerView.Adapter implements GravitySnapHelper.SnapListener {
    private View.OnTouchListener touchListener = (view, motionEvent) -> SnapRowAdapter.disallowInterceptTouch(view, motionEvent);
    private ArrayList snaps;
    Activity activity;
    /**
     * Indexed by adapter position in getItemViewType, so it must hold at least one entry per snap.
     */
    private final int[] viewTypes;
    PaidClickListener paidClickListener;
    PosterClickListener moreClickListener;


    public class SnapRowViewHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        LinearLayout container;
        public RecyclerView postersRecycler;

        SnapRowViewHolder(@NonNull View view) {
            super(view);
            this.titleText = view.findViewById(R.id.snapTextView);
            this.postersRecycler = view.findViewById(R.id.recyclerView);
            this.container = view.findViewById(R.id.ll_item);
        }
    }


    /**
     * The two listeners are only stored here and forwarded to each row's PosterThumbAdapter.
     */
    public SnapRowAdapter(Activity activity, ArrayList arrayList, int[] viewTypes, PaidClickListener paidClickListener, PosterClickListener moreClickListener) {
        this.snaps = arrayList;
        this.activity = activity;
        this.paidClickListener = paidClickListener;
        this.moreClickListener = moreClickListener;
        this.viewTypes = viewTypes;
    }

    /**
     * Keeps the parent from stealing this touch sequence, and returns false so the touched view
     * still receives the event.
     */
    private static boolean disallowInterceptTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onSnap(int i) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SnapRowViewHolder snapRowViewHolder = (SnapRowViewHolder) viewHolder;
        PosterSnap snap = (PosterSnap) snaps.get(position);

        // Collapsing keeps the row's position in the list while hiding its title and posters.
        if(snap.getPosterThumbFulls().size() == 0){
            snapRowViewHolder.container.setVisibility(View.GONE);
        }
        else {
            snapRowViewHolder.container.setVisibility(View.VISIBLE);
        }


        snapRowViewHolder.titleText.setText(snap.getText());
        // Clears the fling listener that a snap helper from an earlier bind of this recycled
        // holder left behind. Attaching a new SnapHelper to a RecyclerView that already has an
        // OnFlingListener throws IllegalStateException.
        snapRowViewHolder.postersRecycler.setOnFlingListener(null);
        // Pick the layout and snap behaviour from the row's gravity
        RecyclerView recyclerView = snapRowViewHolder.postersRecycler;
        // Gravity is tested by equality, which keeps CENTER apart from CENTER_HORIZONTAL and
        // CENTER_VERTICAL even though CENTER is their bitwise union.
        if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Only START and END rows register this adapter as snap listener, so onSnap logs only
            // for those rows.
            new GravitySnapHelper(snap.getGravity(), false, this).attachToRecyclerView(recyclerView);
        } else if (snap.getGravity() == Gravity.CENTER_HORIZONTAL || snap.getGravity() == Gravity.CENTER_VERTICAL) {
            // CENTER_HORIZONTAL scrolls horizontally and CENTER_VERTICAL vertically. Both use a plain LinearSnapHelper.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), snap.getGravity() == Gravity.CENTER_HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
            new LinearSnapHelper().attachToRecyclerView(recyclerView);
        } else if (snap.getGravity() == Gravity.CENTER) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Rows with gravity CENTER scroll horizontally and snap through CenterSnapHelper.
            new CenterSnapHelper(Gravity.START).attachToRecyclerView(recyclerView);
        } else {
            // Any other gravity, such as TOP or BOTTOM, gets the default vertical layout manager
            // and a GravitySnapHelper with no listener.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            new GravitySnapHelper(snap.getGravity()).attachToRecyclerView(recyclerView);
        }
        // A fresh PosterThumbAdapter is built on every bind. The premium flag is true for
        // gravities START, END and CENTER_HORIZONTAL, and the rating flag only for CENTER.
        recyclerView.setAdapter(new PosterThumbAdapter(snap, moreClickListener, paidClickListener, activity, snap.getCat_id(), snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snap.getPosterThumbFulls(), snap.getRatio()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snap_for_cat, viewGroup, false);

        return new SnapRowViewHolder(view);
    }


}
