/*
 * Binds a list of PosterSnap entries as one card per category, and setCategories rebuilds that
 * list from PosterDataList entries. Cards are tinted from the activity's colour array by position.
 * Each card's click handler closes over the PosterSnap bound at that position and passes that
 * snap's poster list, id, name and ratio to the PosterClickListener.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.PosterDataList;
import com.solrovex.pink.house.mcpe.model.PosterSnap;

import java.util.ArrayList;

import app.listener.PosterClickListener;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

/**
 * One coloured card per poster category. A click hands that category's posters to the listener.
 */
public class PosterCategoryAdapter extends RecyclerView.Adapter implements GravitySnapHelper.SnapListener {
    /**
     * A raw list shared with the caller. setCategories fills it only with PosterSnap objects,
     * which onBindViewHolder casts back.
     */
    private ArrayList categories;
    Activity activity;
    private final int[] itemViewTypes;
    String[] colorArray;
    /**
     * Receives every card click; it is set only in the constructor.
     */
    private PosterClickListener mListener;


    /**
     * Holds the title, the card and its background layout; binding changes only the title and the
     * card.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout backgroundLayout;
        CardView cardView;
        public TextView titleText;

        CategoryViewHolder(@NonNull View view) {
            super(view);
            this.titleText = view.findViewById(R.id.snapTextView);
            this.cardView = view.findViewById(R.id.ll_item);
            this.backgroundLayout = view.findViewById(R.id.rlBack);
        }
    }


    /**
     * The list is kept by reference. setCategories clears and refills this same list, so the
     * caller's list changes too.
     */
    public PosterCategoryAdapter(Activity activity, ArrayList arrayList, int[] viewTypes, PosterClickListener categoryListener) {
        this.categories = arrayList;
        this.activity = activity;
        this.itemViewTypes = viewTypes;
        mListener = categoryListener;
        // Each entry must be a colour string Color.parseColor accepts, or binding throws.
        colorArray = activity.getResources().getStringArray(R.array.cat_colorArray);
    }

    public void setCategories(ArrayList arrayList) {
        categories.clear();
        // Each PosterSnap is built with type 1 and ratio "0", so every card passes "0" as its
        // ratio when clicked.
        for (int i = 0; i < arrayList.size(); i++) {
            // getCatId must parse as an int, or parseInt throws NumberFormatException and the
            // refill stops partway.
            categories.add(new PosterSnap(1, ((PosterDataList) arrayList.get(i)).getCatName(), ((PosterDataList) arrayList.get(i)).getPosterList(), Integer.parseInt(((PosterDataList) arrayList.get(i)).getCatId()), "0"));
        }
        // The whole list is redrawn, since clearing and refilling gives no item-level change
        // ranges.
        notifyDataSetChanged();
    }

    @Override
    public void onSnap(int i) {
        // The snap callback only logs the position and changes nothing in the list.
        Log.d("Snapped: ", i + "");
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int i) {
        // viewTypes is indexed by position, so it must be at least as long as the category list.
        return itemViewTypes[i];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder makes a CategoryViewHolder for every view
        // type.
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        final PosterSnap snap = (PosterSnap) categories.get(position);
        // Rows are never recycled, so each position keeps its own view.
        viewHolder.setIsRecyclable(false);

        // Categories with no posters are hidden but still counted by getItemCount.
        if(snap.getPosterThumbFulls().size() == 0){
            categoryViewHolder.cardView.setVisibility(View.GONE);
        }
        else {
            categoryViewHolder.cardView.setVisibility(View.VISIBLE);
        }


        categoryViewHolder.titleText.setText(snap.getText());

        // Colours repeat every 12 rows, so the array needs at least 12 entries. Position 13 uses
        // index 1.
        categoryViewHolder.cardView.setCardBackgroundColor(Color.parseColor(colorArray[position % 12]));

        categoryViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null, as no check guards this call.
                mListener.onCategoryClick(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Every view type inflates the same category layout, so the values from getItemViewType do
        // not change the view.
        View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_poster_category, viewGroup, false);

        return new CategoryViewHolder(view);
    }


}
