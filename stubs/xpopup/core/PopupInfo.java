/*
 * Part of the stand-in for XPopup (package xpopup; not served here): the settings an XPopup.Builder
 * gives a popup.
 */
package xpopup.core;

import android.view.View;

public class PopupInfo {
    public int maxWidth;
    public int maxHeight;
    public View atView;
}
