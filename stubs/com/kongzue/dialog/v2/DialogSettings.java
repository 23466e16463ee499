/*
 * Replaces com.kongzue.dialog.v2.DialogSettings of Kongzue DialogV2 (not served here): the dialog look
 * the app picks (TYPE_MATERIAL, TYPE_KONGZUE or TYPE_IOS); the stand-in dialogs use the device theme
 * for the Material type and a light alert theme for the others.
 */
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static final int TYPE_MATERIAL = 0;
    public static final int TYPE_KONGZUE = 1;
    public static final int TYPE_IOS = 2;

    public static int type = TYPE_MATERIAL;

    static int theme() {
        return type == TYPE_MATERIAL ? 0 : android.R.style.Theme_Material_Light_Dialog_Alert;
    }
}
