/*
 * Holds display state for one mode entry: text and image resource ids, an alpha level, and flags
 * for enabled, disabled and new version.
 */
package com.quadanex.cleanrobot.bean;

public class ModeInfo {
    /**
     * Starts fully opaque at 1.0f and changes only through setAlpha.
     */
    private float alpha = 1.0f;
    /**
     * mIsEnable and disable are separate fields with separate setters, so setting one does not
     * change the other. Nothing here picks the enable or disable image id from them; callers
     * decide.
     */
    private boolean mIsEnable;
    private boolean mNewVersion;
    /**
     * Resource ids stay 0 until they are set.
     */
    private int mEnableImageResId;
    private int mDisableImageResId;
    private int mTextResId;
    private boolean disable = false;

    public float getAlpha() {
        return alpha;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public boolean isNewVersion() {
        return mNewVersion;
    }

    public int getDisableImageResId() {
        return mDisableImageResId;
    }

    public int getEnableImageResId() {
        return mEnableImageResId;
    }

    public int getTextResId() {
        return mTextResId;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

    public void setNewVersion(boolean isNewVersion) {
        mNewVersion = isNewVersion;
    }

    public void setEnableImageResId(int enableImageResId) {
        mEnableImageResId = enableImageResId;
    }

    public void setDisableImageResId(int disableImageResId) {
        mDisableImageResId = disableImageResId;
    }

    public void setTextResId(int textResId) {
        mTextResId = textResId;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
