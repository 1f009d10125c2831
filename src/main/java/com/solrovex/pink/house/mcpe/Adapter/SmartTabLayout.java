/*
 * Draws the tabs as rows of a horizontal RecyclerView whose data is the pager adapter's TabItem
 * list. Selection lives in those items: selectTab sets each one's flag and redraws, and it runs
 * both when a pager is attached and on every page change. A tap never selects a tab directly; it
 * moves the pager, and the resulting page change selects the tab.
 */
package com.solrovex.pink.house.mcpe.Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.TabItem;

import java.util.ArrayList;
import java.util.List;

import app.ui.TabPagerAdapter;

/**
 * A sideways strip with one tab per TabItem of a TabPagerAdapter. Tapping a tab shows its page, and
 * the page shown marks its tab selected.
 */
public class SmartTabLayout extends RecyclerView {
    private final TabAdapter tabAdapter = new TabAdapter();
    /**
     * A raw list of TabItem, cast on use; it stays empty until setViewPager, so the strip shows no
     * tabs before then.
     */
    private List tabs = new ArrayList();
    private ViewPager viewPager;
    /**
     * Kept as one instance so it can be removed from an old pager when a new one is set.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(tabAdapter);
    }

    public void setViewPager(TabPagerAdapter pagerAdapter, ViewPager viewPager) {
        // Without this, the old pager would keep calling selectTab with its own positions.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        this.tabs = pagerAdapter.getTabs();
        viewPager.addOnPageChangeListener(pageListener);
        // Marks the pager's current page at once, since onPageSelected fires only on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            ((TabItem) tabs.get(i)).setSelected(i == position);
        }
        // Redraws every row, because both the old and the new selected tab change colour.
        tabAdapter.notifyDataSetChanged();
        // Guards against a pager with more pages than tabs, or a list that is still empty.
        if (position < tabs.size()) {
            scrollToPosition(position);
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<TabHolder> {
        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab, parent, false));
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position) {
            TabItem tab = (TabItem) tabs.get(position);
            holder.name.setText(tab.getName());
            // Colour is the only visible sign of selection.
            holder.name.setTextColor(ContextCompat.getColor(getContext(),
                    tab.isSelected() ? R.color.tab_selected : R.color.tab_unselected));
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }

    private class TabHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TabHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tab_name);
            view.setOnClickListener(v -> {
                // NO_POSITION comes back while the row is being removed or laid out again; the tap
                // is then dropped.
                if (viewPager != null && getAdapterPosition() != NO_POSITION) {
                    viewPager.setCurrentItem(getAdapterPosition());
                }
            });
        }
    }
}
