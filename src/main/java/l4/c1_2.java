package l4;

import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public final class c1_2 {

    public static int h() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int g() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
