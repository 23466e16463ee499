/*
 * Replaces xpopup.core.CenterPopupView of XPopup (package xpopup; not served here): a popup in the
 * middle of the screen, at most 80% of the screen wide unless the builder sets maxWidth.
 */
package xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * 0.8f) : popupInfo.maxWidth;
    }

    @Override
    protected void placeWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }
}
