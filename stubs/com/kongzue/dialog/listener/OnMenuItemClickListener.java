/*
 * Replaces com.kongzue.dialog.listener.OnMenuItemClickListener of Kongzue DialogV2 (not served here):
 * the callback of a menu dialog, with the chosen item's text and index.
 */
package com.kongzue.dialog.listener;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
