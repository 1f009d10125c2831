/*
 * Shows one category of poster templates in a three-column grid with a title and a back button,
 * and loads more pages as the user nears the end of the list. newInstance puts the item list,
 * category id, name and ratio into the arguments and keeps the click callback on the instance.
 * onCreateView unpacks them, copies the list into an ArtworkSource and builds a PosterAdapter from
 * that source's first items. When EndlessScrollListener asks for more, scheduleRefresh shows a
 * loading row. Three seconds later, refreshPosters swaps in the source's next items and re-arms
 * the scroll listener.
 */
package app.ui2;

import app.listener.PaidClickListener;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GridSpacingItemDecoration;
import helper.ActivityHelper;

import app.data.ArtworkSource;

import app.listener.EndlessScrollListener;

import com.solrovex.pink.house.mcpe.R;

import java.util.ArrayList;

import app.ui.PosterAdapter;

public class PosterFragment extends Fragment {
    /**
     * Set by newInstance for this instance alone.
     */
    public PaidClickListener posterCallback;
    public ActivityHelper manager;
    public GridLayoutManager layoutManager;
    int categoryId;
    ArrayList dataList;
    ArtworkSource templateStore;
    ImageView backButton;
    TextView titleView;
    ArrayList posterList = new ArrayList();
    PosterAdapter posterAdapter;
    RecyclerView recyclerView;
    String categoryName;
    private ArrayList items;
    private EndlessScrollListener scrollListener;
    String ratio;
    private int pageIndex = 0;

    /**
     * data must be non-null. onCreateView copies it with addAll, which throws NullPointerException on null.
     */
    public static PosterFragment newInstance(PaidClickListener callback, ArrayList data, int catId, String catName, String ratio) {
        PosterFragment fragment = new PosterFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", data);
        args.putInt("cat_id", catId);
        args.putString("cateName", catName);
        args.putString("ratio", ratio);
        fragment.setArguments(args);
        // The callback lives in a plain field, not in the bundle. A fragment the system recreates
        // from its arguments therefore has a null posterCallback.
        fragment.posterCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_poster_fragment, container, false);
        this.recyclerView = view.findViewById(R.id.rv_list);
        this.titleView = view.findViewById(R.id.tv_title);
        this.backButton = view.findViewById(R.id.ivBack);
        this.dataList = getArguments().getParcelableArrayList("data");
        this.categoryId = getArguments().getInt("cat_id");
        this.categoryName = getArguments().getString("cateName");
        this.ratio = getArguments().getString("ratio");
        this.posterList = new ArrayList();
        this.posterList.addAll(this.dataList);
        this.titleView.setText(this.categoryName);
        this.manager = new ActivityHelper(getActivity());
        this.templateStore = new ArtworkSource();
        this.layoutManager = new GridLayoutManager(getActivity(), 3);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        // The span size depends on the row type: type 0 takes one of the three columns and type 1
        // takes two.
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // posterAdapter is assigned further down. This lookup runs only when the grid lays
                // out, which needs an adapter in place.
                int type = PosterFragment.this.posterAdapter.getItemViewType(position);
                if (type == 0) {
                    return 1;
                }
                if (type != 1) {
                    return -1;
                }
                return 2;
            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        this.scrollListener = new EndlessScrollListener(this.layoutManager);
        this.scrollListener.setOnLoadMoreListener(() -> scheduleRefresh());
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // The store receives the fresh copy in posterList rather than the list taken from the
        // arguments.
        this.templateStore.setItems(this.posterList);
        this.recyclerView.setLayoutManager(this.layoutManager);
        if (this.posterList != null && this.recyclerView != null) {
            this.posterAdapter = new PosterAdapter(posterCallback, this.categoryId, this.templateStore.getFirstItems(), this.ratio, getActivity(), this.items);
            this.recyclerView.setAdapter(this.posterAdapter);
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PosterFragment.this.getActivity().onBackPressed();
            }
        });
        return view;
    }

    private void scheduleRefresh() {
        this.posterAdapter.addLoadingItemDelayed();
        // new Handler() binds to the current thread's Looper. RecyclerView scroll callbacks arrive
        // on the UI thread, so refreshPosters also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPosters();
            }
        }, 3000);
    }

    private void refreshPosters() {
        this.posterAdapter.removeLoadingItem();
        // setItems takes the next batch from templateStore. notifyDataSetChanged then rebinds
        // every row, not just the new ones.
        this.posterAdapter.setItems(this.templateStore.getNextItems());
        this.posterAdapter.notifyDataSetChanged();
        // setLoaded lets the scroll listener request another page. It runs only after the new
        // items are in the adapter.
        this.scrollListener.setLoaded();
    }

}
