/*
 * Pairs an "in" and an "out" interpolation curve under one type and derives a speed factor from
 * them. Two shared instances are available through the static fields or by integer id via fromId.
 */
package app.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class Easing {

    public static final Easing accelerate = new AccelerateDecelerateEasing();
    public static final Easing linear = new LinearEasing();

    /**
     * Id 0 maps to the accelerate/decelerate instance and 1 to linear; any other id throws
     * IllegalArgumentException.
     */
    public static Easing fromId(int id) {
        switch (id) {
            case 0: return accelerate;
            case 1: return linear;
            default: throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    public abstract float interpolateIn(float input);

    public abstract float interpolateOut(float input);

    public float getSpeed(float input) {
        return 1f;
    }

    public static class AccelerateDecelerateEasing extends Easing {

        private final Interpolator accelerate;
        private final Interpolator decelerate;

        public AccelerateDecelerateEasing() {
            // Uses a factor of 3 for both curves.
            this(3f);
        }

        public AccelerateDecelerateEasing(float factor) {
            accelerate = new AccelerateInterpolator(factor);
            decelerate = new DecelerateInterpolator(factor);
        }

        @Override
        public float interpolateIn(float input) {
            return accelerate.getInterpolation(input);
        }

        @Override
        public float interpolateOut(float input) {
            return decelerate.getInterpolation(input);
        }

        @Override
        public float getSpeed(float input) {
            // With factor 3 and input 0.5, the accelerate curve gives 0.5^6 = 0.015625 and the
            // decelerate curve gives 1 - 0.015625 = 0.984375. The speed is then 1 / 1.96875 ≈
            // 0.508. At input 0 or 1 both terms are equal, so the speed is 1.
            return 1f / (1f - interpolateIn(input) + interpolateOut(input));
        }
    }

    /**
     * Both curves are the identity, so the inherited constant speed of 1 applies.
     */
    public static class LinearEasing extends Easing {

        @Override
        public float interpolateIn(float input) {
            return input;
        }

        @Override
        public float interpolateOut(float input) {
            return input;
        }
    }
}
