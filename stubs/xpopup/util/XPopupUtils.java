/*
 * Replaces xpopup.util.XPopupUtils of XPopup (an obfuscated build, package xpopup; not served here):
 * the size helpers the app uses.
 */
package xpopup.util;

import android.content.Context;

public class XPopupUtils {
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
