/*
 * Replaces xpopup.core.AttachPopupView of XPopup (package xpopup; not served here): a popup just below
 * the view given to XPopup.Builder.atView (in the middle of the screen when none was given).
 */
package xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void placeWindow(Window window) {
        if (popupInfo.atView == null) {
            window.setGravity(Gravity.CENTER);
            return;
        }
        int[] location = new int[2];
        popupInfo.atView.getLocationOnScreen(location);
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = location[0];
        lp.y = location[1] + popupInfo.atView.getHeight();
        window.setAttributes(lp);
    }
}
