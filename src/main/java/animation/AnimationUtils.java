/*
 * Shared interpolator instances plus linear interpolation helpers for animated values.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class AnimationUtils {
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator easeInInterpolator = new interpolator.EaseInInterpolator();
    public static final TimeInterpolator easeOutInterpolator = new interpolator.EaseOutInterpolator();
    public static final TimeInterpolator easeInOutInterpolator = new interpolator.EaseInOutInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * An amount of 0 gives start and 1 gives end; values outside 0..1 extrapolate. For example,
     * lerp(10, 20, 0.25) is 10 + 0.25 * 10 = 12.5.
     */
    public static float lerp(float start, float end, float amount) {
        return start + amount * (end - start);
    }
    /**
     * Maps value from lowerRange..upperRange onto start..end and clamps at both ends. For example,
     * value 15 in 10..20 becomes amount 0.5, and value 25 returns end unchanged.
     */
    public static float lerpClamped(float start, float end, float lowerRange, float upperRange, float value) {
        if (value <= lowerRange) return start;
        if (value >= upperRange) return end;
        return lerp(start, end, (value - lowerRange) / (upperRange - lowerRange));
    }
    public static int lerpInt(int start, int end, float amount) {
        // Only the offset is rounded: lerpInt(0, 10, 0.26) adds Math.round(2.6) = 3.
        return start + Math.round(amount * (end - start));
    }


}
