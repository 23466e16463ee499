/*
 * Receives the tapped view of a popup menu such as ShareAttachPopup1.
 */
package com.zalrerix.control.base.pop;

import android.view.View;

public interface IPopuClickLisenter {
    void onClick(View view);
}
