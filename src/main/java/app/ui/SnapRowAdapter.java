package app.ui;

import android.app.Activity;
import android.util.Log;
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
import com.solrovex.pink.house.mcpe.model.Snap1;

import java.util.ArrayList;

import app.listener.PaidClickListener;
import app.listener.PosterClickListener;
import app.snap.CenterSnapHelper;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

/**
 * One titled row per category, each holding its own nested list of poster thumbnails.
 */
public class SnapRowAdapter extends RecyclerView.Adapter implements GravitySnapHelper.SnapListener {
    private View.OnTouchListener touchListener = (view, motionEvent) -> SnapRowAdapter.disallowInterceptTouch(view, motionEvent);
    private ArrayList snaps;
    Activity activity;
    private final int[] viewTypes;
    PaidClickListener paidClickListener;
    PosterClickListener moreClickListener;


    public class SnapRowViewHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        LinearLayout container;
        public RecyclerView postersRecycler;

        SnapRowViewHolder(@NonNull View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.snapTextView);
            this.postersRecycler = (RecyclerView) view.findViewById(R.id.recyclerView);
            this.container = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }


    public SnapRowAdapter(Activity activity, ArrayList arrayList, int[] viewTypes, PaidClickListener paidClickListener, PosterClickListener moreClickListener) {
        this.snaps = arrayList;
        this.activity = activity;
        this.paidClickListener = paidClickListener;
        this.moreClickListener = moreClickListener;
        this.viewTypes = viewTypes;
    }

    /**
     * Stops the parent from intercepting the gesture so the nested list can scroll. Returning
     * false lets the view still handle the event.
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
        // viewTypes is indexed by position and must cover every row.
        return viewTypes[i];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SnapRowViewHolder snapRowViewHolder = (SnapRowViewHolder) viewHolder;
        Snap1 snap = (Snap1) snaps.get(position);

        // Rows with no posters are hidden but keep their place in the count.
        if(snap.getPosterThumbFulls().size() == 0){
            snapRowViewHolder.container.setVisibility(View.GONE);
        }
        else {
            snapRowViewHolder.container.setVisibility(View.VISIBLE);
        }


        snapRowViewHolder.titleText.setText(snap.getText());
        // attachToRecyclerView throws IllegalStateException when a fling listener is already set.
        // A rebound holder still has the one from its last bind, so it is cleared first.
        snapRowViewHolder.postersRecycler.setOnFlingListener(null);
        // Pick the layout and snap behaviour from the row's gravity
        if (snap.getGravity() == 8388611 || snap.getGravity() == 8388613) {
            RecyclerView recyclerView = snapRowViewHolder.postersRecycler;
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            new GravitySnapHelper(snap.getGravity(), false, this).attachToRecyclerView(snapRowViewHolder.postersRecycler);
        } else if (snap.getGravity() == 1 || snap.getGravity() == 16) {
            RecyclerView recyclerView2 = snapRowViewHolder.postersRecycler;
            // Gravity 1 scrolls horizontally and 16 vertically. Both use a plain LinearSnapHelper.
            recyclerView2.setLayoutManager(new LinearLayoutManager(recyclerView2.getContext(), snap.getGravity() == 1 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
            new LinearSnapHelper().attachToRecyclerView(snapRowViewHolder.postersRecycler);
        } else if (snap.getGravity() == 17) {
            RecyclerView recyclerView3 = snapRowViewHolder.postersRecycler;
            recyclerView3.setLayoutManager(new LinearLayoutManager(recyclerView3.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Rows with gravity 17 scroll horizontally and snap through CenterSnapHelper.
            new CenterSnapHelper(8388611).attachToRecyclerView(snapRowViewHolder.postersRecycler);
        } else {
            RecyclerView recyclerView4 = snapRowViewHolder.postersRecycler;
            // Any other gravity uses the default vertical layout.
            recyclerView4.setLayoutManager(new LinearLayoutManager(recyclerView4.getContext()));
            new GravitySnapHelper(snap.getGravity()).attachToRecyclerView(snapRowViewHolder.postersRecycler);
        }
        RecyclerView recyclerView5 = snapRowViewHolder.postersRecycler;
        // A fresh PosterThumbAdapter is built on every bind. The premium flag is true for
        // gravities 8388611, 8388613 and 1, and the rating flag only for 17.
        recyclerView5.setAdapter(new PosterThumbAdapter(snap, moreClickListener, paidClickListener, activity, snap.getCat_id(), snap.getGravity() == 8388611 || snap.getGravity() == 8388613 || snap.getGravity() == 1, snap.getGravity() == 17, snap.getPosterThumbFulls(), snap.getRatio()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snap_for_cat, viewGroup, false);

        return new SnapRowViewHolder(view);
    }


}
