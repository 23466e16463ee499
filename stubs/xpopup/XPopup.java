/*
 * Replaces xpopup.XPopup of XPopup (an obfuscated build, package xpopup; not served here): the builder
 * that sets a popup's size limits and anchor and hands it back to be shown.
 */
package xpopup;

import android.content.Context;
import android.view.View;

import xpopup.core.BasePopupView;
import xpopup.core.PopupInfo;

public class XPopup {
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
        }

        public Builder maxWidth(int maxWidth) {
            popupInfo.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
