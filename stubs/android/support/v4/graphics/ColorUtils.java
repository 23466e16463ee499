/*
 * Replaces the Android Support Library class of this name (not served here), which the served
 * SmartRefreshLayout 2.0.5 AARs (io.github.scwang90, built before androidx) still link against:
 * it hands on to its androidx counterpart.
 */
package android.support.v4.graphics;

public class ColorUtils {
    public static int compositeColors(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }
}
