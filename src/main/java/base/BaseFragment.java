/*
 * Defaults to no bold update and an empty apply step, so only panels with style toggles need to
 * override either one.
 */
package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the editor's tool panels. Before showing a panel the editor asks needsBoldUpdate() and,
 * if so, calls applyBoldState() so the panel's style toggles match the current sticker.
 */
public class BaseFragment extends Fragment {

    public boolean needsBoldUpdate() {
        return false;
    }

    public void applyBoldState() {
    }
}
