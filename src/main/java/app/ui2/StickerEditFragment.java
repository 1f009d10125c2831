/*
 * Hosts a tabbed editor for the selected sticker: a ViewPager with Rotation, Zoom, Opacity and
 * Color pages, and a SmartTabLayout strip bound to it. The host activity must implement the empty
 * OnEditFragmentInteractionListener interface. Whenever the pager's scroll state changes, the
 * fragment reads the current sticker from the static sticker_container of
 * PosterCreateFlyArtActivity. It then pushes the sticker's rotation, scale or opacity into the
 * page at the current position, so that page's control shows the sticker's present value.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import base.BaseFragment;
import stickers.DrawableStickerView;
import stickers.EditableValue;
import stickers.IntEditableValue;
import app.ui.TabPagerAdapter;

import com.solrovex.pink.house.mcpe.Activity.PosterCreateFlyArtActivity;
import com.solrovex.pink.house.mcpe.Adapter.SmartTabLayout;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.TabItem;

import java.util.ArrayList;
import java.util.List;

public class StickerEditFragment extends BaseFragment {

    public ViewPager viewPager;
    public TabPagerAdapter tabAdapter;
    SmartTabLayout tabLayout;

    private List tabItems;
    EditableValue editValue;
    public OnEditFragmentInteractionListener editListener;
    int type;

    /**
     * The type is stored under "type" and read back in onCreate, where a missing value becomes 0.
     */
    public static StickerEditFragment newInstance(int type) {
        StickerEditFragment fragment = new StickerEditFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener declares no methods, so this check only enforces the type of the host.
        if (context instanceof OnEditFragmentInteractionListener) {

            editListener = (OnEditFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(" must implement OnEditFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // tabItems must exist before onViewCreated calls setupTabs. It is created here, once per
        // fragment instance.
        tabItems = new ArrayList();
        type = getArguments().getInt("type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_main_edit_sticker, container, false);
        return view;
    }


    @Override
    public void startPostponedEnterTransition() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach editListener is null, so any later use of it needs a null check.
        this.editListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tabLayout = (SmartTabLayout) view.findViewById(R.id.tab_recycler);
        ImageView imgCancel = (ImageView) view.findViewById(R.id.img_cancel);
        // The cancel button is hidden, so its click handler below runs only if something makes the
        // button visible again.
        imgCancel.setVisibility(View.GONE);

        this.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                FragmentTransaction ft = StickerEditFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up_new, R.anim.slide_down_view);
                // hide keeps the fragment and its state in the manager instead of removing it. The
                // custom animations set just before apply to this hide.
                ft.hide(StickerEditFragment.this);
                // Any exception from ft.commitAllowingStateLoss() is printed and swallowed, leaving the fragment where
                // it was.
                try {
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every scroll-state change: when a drag starts, while the pager
                // settles and when it goes idle. With no sticker selected, nothing is pushed.
                StickerEditFragment.this.editValue = PosterCreateFlyArtActivity.sticker_container.getCurrentSticker();
                if (StickerEditFragment.this.editValue != null) {
                    // The page for the current item comes from the adapter's createFragment. Its
                    // type decides which sticker value is pushed into it.
                    Fragment fragment = StickerEditFragment.this.tabAdapter.createFragment(StickerEditFragment.this.viewPager.getCurrentItem());
                    if (fragment instanceof RotationFragment) {
                        ((RotationFragment) fragment).setRotationProgress((int) StickerEditFragment.this.editValue.getRotation());
                    } else if (fragment instanceof ZoomFragment) {
                        ((ZoomFragment) fragment).setCurrentScale(StickerEditFragment.this.editValue.getScale());
                    } else if (fragment instanceof OpacityAdjustFragment) {
                        // An IntEditableValue reports opacity as an int. Any other value is cast
                        // to DrawableStickerView, and its getOpacityValue result is narrowed to
                        // int with a cast.
                        if (StickerEditFragment.this.editValue instanceof IntEditableValue) {
                            ((OpacityAdjustFragment) fragment).setOpacityProgress(((IntEditableValue) StickerEditFragment.this.editValue).getOpacity());
                        } else {
                            ((OpacityAdjustFragment) fragment).setOpacityProgress((int) ((DrawableStickerView) StickerEditFragment.this.editValue).getOpacityValue());
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        setupTabs(this.type);
    }

    public void setupTabs(int typeFrag) {
        if (this.tabItems != null) {
            this.tabItems.clear();
            // The order of the tabs fixes the pager positions: Rotation 0, Zoom 1, Opacity 2,
            // Color 3. Each call to setupTabs gives every tab a fresh fragment.
            this.tabItems.add(new TabItem(2, "Rotation", false, new RotationFragment()));
            this.tabItems.add(new TabItem(3, "Zoom", false, new ZoomFragment()));
            this.tabItems.add(new TabItem(4, "Opacity", false, new OpacityAdjustFragment()));
            this.tabItems.add(new TabItem(5, "Color", false, new StickerColorFragment()));
            // Each call builds a new TabPagerAdapter on the child fragment manager and hands it to
            // both the pager and the tab strip, so both show the same tabs.
            this.tabAdapter = new TabPagerAdapter(getChildFragmentManager(), this.tabItems);
            this.viewPager.setAdapter(this.tabAdapter);
            this.tabLayout.setViewPager(this.tabAdapter, this.viewPager);
        }
        this.tabAdapter.notifyDataSetChanged();
    }

    public interface OnEditFragmentInteractionListener {

    }
}
