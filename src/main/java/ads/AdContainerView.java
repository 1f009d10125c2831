/*
 * A FrameLayout that carries its ad's Controller in a public final field, fixed at construction,
 * so callers can resume the ad.
 */
package ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a banner ad; its controller runs the ad's lifecycle.
 */
public class AdContainerView extends FrameLayout {

    public interface Controller {
        void resume();
    }

    public final Controller controller;

    public AdContainerView(Context context, Controller controller) {
        super(context);
        this.controller = controller;
    }
}
