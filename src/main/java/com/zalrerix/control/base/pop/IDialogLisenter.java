/*
 * Callbacks for a two-button confirm dialog, as DialogUtils calls them.
 */
package com.zalrerix.control.base.pop;

public interface IDialogLisenter {
    void onConfirm();

    void onCancle();
}
