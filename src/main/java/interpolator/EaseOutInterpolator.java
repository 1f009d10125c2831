package interpolator;

import android.view.animation.PathInterpolator;

/**
 * The CSS "ease-out" timing curve, cubic-bezier(0, 0, 0.58, 1).
 */
public class EaseOutInterpolator extends PathInterpolator {
    public EaseOutInterpolator() {
        super(0f, 0f, 0.58f, 1f);
    }
}
