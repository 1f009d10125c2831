/*
 * Supplies tab fragments to a ViewPager and keeps each one in the FragmentManager under a tag
 * built from the container id and tab position. ViewPager calls startUpdate, then instantiateItem
 * and destroyItem, then setPrimaryItem and finishUpdate. The instantiate and destroy calls share
 * one transaction that finishUpdate commits. Pages leaving the window are detached rather than
 * removed, so a later instantiateItem finds the same fragment by tag and reattaches it.
 */
package app.ui;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.solrovex.pink.house.mcpe.model.TabItem;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    private FragmentTransaction currentTransaction = null;
    private Fragment currentFragment = null;
    private FragmentManager fragmentManager;
    private List tabs;

    public TabPagerAdapter(FragmentManager fragmentManager, List tabs) {
        this.fragmentManager = fragmentManager;
        this.tabs = tabs;
    }

    /**
     * Called only when no fragment with this position's tag exists yet.
     */
    public Fragment createFragment(int position) {
        TabItem tabItem = (TabItem) tabs.get(position);
        return tabItem.getFragment();
    }


    /**
     * Tags are built from this id, which equals the position, so a stored fragment is tied to an
     * index rather than to a TabItem.
     */
    public long getTabId(int position) {
        return position;
    }

    public List getTabs() {
        return tabs;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Tags and the add call both use the container id, so the pager must have one.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A single transaction is shared across instantiate and destroy calls until finishUpdate clears
        // it.
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        long fragmentId = this.getTabId(position);
        String tag = createTabTag(container.getId(), fragmentId);
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            this.currentTransaction.attach(fragment);
        } else {
            fragment = this.createFragment(position);
            this.currentTransaction.add(container.getId(), fragment, tag);
        }

        // Every fragment except the current one gets false on both calls. setPrimaryItem switches
        // them to true only for the current fragment.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        this.currentTransaction.detach((Fragment)object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.currentTransaction != null) {
            // Runs the batch immediately, so fragment views exist before ViewPager checks
            // isViewFromObject, and it does not throw after state is saved. Clearing the field
            // makes the next update start a new transaction.
            this.currentTransaction.commitNowAllowingStateLoss();
            this.currentTransaction = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Moves the menu visibility and user-visible hint from the previous current fragment to
        // this one; either side may be null.
        Fragment fragment = (Fragment)object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object object){
        return ((Fragment)object).getView() == view;
    }
    @Override
    public Parcelable saveState(){
        // Returning null means the adapter saves nothing of its own across restores.
        return null;
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader){

    }

    private static String createTabTag(int viewId, long id) {
        // With container id 42 and position 1, this gives "android:switcher:42:1", the same format
        // FragmentPagerAdapter uses.
        return "android:switcher:" + viewId + ":" + id;
    }

}
