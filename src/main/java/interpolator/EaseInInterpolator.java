package interpolator;

import android.view.animation.PathInterpolator;

/**
 * The CSS "ease-in" timing curve, cubic-bezier(0.42, 0, 1, 1).
 */
public class EaseInInterpolator extends PathInterpolator {
    public EaseInInterpolator() {
        super(0.42f, 0f, 1f, 1f);
    }
}
