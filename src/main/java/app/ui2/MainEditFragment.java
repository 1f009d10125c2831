/*
 * A ViewPager of eleven text-tool tabs, built each time the view is created and labelled by
 * SmartTabLayout. On each page change it moves the rotation or opacity slider to the current text
 * sticker's value, read from the editor activity's static sticker container. Through BaseFragment
 * it reports whether a style tab is on screen and, when asked, sets that tab's toggles from the
 * same sticker. MainEditListener declares nothing, so the check in onAttach is the only thing it
 * enforces.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solrovex.pink.house.mcpe.Activity.PosterCreateFlyArtActivity;
import com.solrovex.pink.house.mcpe.Adapter.SmartTabLayout;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.TabItem;

import java.util.ArrayList;
import java.util.List;

import app.ui.TabPagerAdapter;
import base.BaseFragment;
import stickers.EditableValue;
import stickers.IntEditableValue;

/**
 * Bottom panel for the text sticker being edited: one tab per text tool.
 */
public class MainEditFragment extends BaseFragment {

    public ViewPager viewPager;
    public TabPagerAdapter tabAdapter;
    SmartTabLayout tabLayout;

    private List tabItems;
    int type;

    /**
     * The type is stored under "type" and read back in onCreate, where a missing value becomes 0.
     */
    public static MainEditFragment newInstance(int type) {
        MainEditFragment fragment = new MainEditFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof MainEditListener)) {
            throw new RuntimeException(" must implement MainEditListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new list is made on each create, and setupTabs clears it again before filling it.
        tabItems = new ArrayList();
        type = getArguments().getInt("type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_edit_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tabLayout = view.findViewById(R.id.tab_recycler);
        ImageView imgCancel = view.findViewById(R.id.img_cancel);
        imgCancel.setVisibility(View.GONE);
        this.viewPager = view.findViewById(R.id.viewpager);
        setupTabs();
    }

    private void setupTabs() {
        // Clearing first keeps the list at eleven tabs when the view is rebuilt while the fragment
        // itself lives on.
        tabItems.clear();
        // Tab ids run from 1 to 11 in display order. Both colour tabs reuse ColorPickerFragment,
        // with true for the Shadow Color tab.
        tabItems.add(new TabItem(1, "Edit", false, new EditFragment()));
        tabItems.add(new TabItem(2, "Font", false, new FontFragment()));
        tabItems.add(new TabItem(3, "Color", false, ColorPickerFragment.newInstance(false)));
        tabItems.add(new TabItem(4, "Style", false, new AlignmentFragment()));
        tabItems.add(new TabItem(5, "Shadow", false, new ShadowFragment()));
        tabItems.add(new TabItem(6, "Shadow Color", false, ColorPickerFragment.newInstance(true)));
        tabItems.add(new TabItem(7, "Opacity", false, new OpacityAdjustFragment()));
        tabItems.add(new TabItem(8, "Rotation", false, new RotationFragment()));
        tabItems.add(new TabItem(9, "Zoom", false, new ZoomFragment()));
        tabItems.add(new TabItem(10, "Spacing", false, new LetterSpacingFragment()));
        tabItems.add(new TabItem(11, "Line Spacing", false, new LineSpacingFragment()));
        // The pager uses the child fragment manager, so the tab fragments belong to this panel and
        // shownAlignmentTab can find them there.
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), tabItems);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(tabAdapter, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter supplies the fragment for the new page; syncSlider skips one that
                // has no view yet.
                syncSlider(tabAdapter.createFragment(position));
            }
        });
    }

    /**
     * Starts the rotation and opacity sliders at the selected text's values, as the sticker panel
     * does, so that their first step moves on from the text as it is. A slider already there is
     * left alone: its setter would swallow the next real change.
     */
    private void syncSlider(Fragment fragment) {
        EditableValue text = PosterCreateFlyArtActivity.sticker_container.getCurrentSticker();
        // Only an IntEditableValue sticker is synced, and only once the tab's view exists, because
        // the seek bars are part of that view.
        if (!(text instanceof IntEditableValue) || fragment.getView() == null) {
            return;
        }
        // Rotation is cut to an int, so a sticker at 45.7 degrees puts the slider at 45.
        if (fragment instanceof RotationFragment && ((RotationFragment) fragment).seekBar.getProgress() != (int) text.getRotation()) {
            ((RotationFragment) fragment).setRotationProgress((int) text.getRotation());
        } else if (fragment instanceof OpacityAdjustFragment && ((OpacityAdjustFragment) fragment).seekBar.getProgress() != ((IntEditableValue) text).getOpacity()) {
            ((OpacityAdjustFragment) fragment).setOpacityProgress(((IntEditableValue) text).getOpacity());
        }
    }

    /**
     * The style tab that is on screen; the pager may hold one kept from an earlier view.
     */
    private AlignmentFragment shownAlignmentTab() {
        // getChildFragmentManager throws before attach or after detach, so no tab is looked up
        // then.
        if (!isAdded()) {
            return null;
        }
        // The first style tab that has a view wins; one without a view is passed over.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof AlignmentFragment && fragment.getView() != null) {
                return (AlignmentFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public boolean needsBoldUpdate() {
        // True only while a style tab with a view exists in this panel.
        return shownAlignmentTab() != null;
    }

    /**
     * Sets the style tab's toggles from the text sticker being edited.
     */
    @Override
    public void applyBoldState() {
        AlignmentFragment alignmentTab = shownAlignmentTab();
        if (alignmentTab != null) {
            // Reads the same static sticker container that syncSlider uses; the tab itself decides
            // how to apply the sticker.
            alignmentTab.updateFromTextElement(PosterCreateFlyArtActivity.sticker_container.getCurrentSticker());
        }
    }

    /**
     * An empty marker: onAttach checks for it, but no call goes through it.
     */
    public interface MainEditListener {
    }
}
