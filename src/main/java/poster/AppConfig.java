package poster;

import com.solrovex.pink.house.mcpe.R;

/**
 * The app's shared settings: the premium state, the preference keys and the server addresses that
 * PosterApplication derives from its base address.
 */
public class AppConfig {
    public static final String PREMIUM_KEY = "isPremium";
    public static final String PLAN_KEY = "plan";

    public static boolean isPremium = false;

    public static String artApiUrl = "";
    public static String mainUrl = "";
    public static String fontUrl = "";
    public static String mediaUrl = "";
    public static String apiUrl = "";

    /**
     * The overlay effects, in the order of their names o1, o2, ...
     */
    public static int[] overlays = {R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5};

    /** Corner radius, in pixels, of the thumbnails that the image loaders show. */
    public static int getTransformationValue() {
        return 12;
    }
}
