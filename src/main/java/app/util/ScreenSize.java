/*
 * Reads display width and height in pixels from the system-wide Resources, so no Context is
 * needed; each call reads the values fresh.
 */
package app.util;

import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public final class ScreenSize {

    public static int widthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int heightPixels() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
