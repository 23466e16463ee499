package com.caldator.robot.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;

import com.caldator.robot.util.SharedPreferencesInterface_;

import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Base of the app's screens: the stored settings, the language-change receiver that every
 * generated subclass registers, the status bar and a loading indicator.
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    private Dialog loadingDialog;

    @Pref
    protected SharedPreferencesInterface_ sharedPreferences;

    /** The language was changed: rebuild this screen with the new locale. */
    @Receiver(actions = "action_update_language", local = true)
    protected void changeLanguageReciever() {
        recreate();
    }

    /** Lets the screen draw under a transparent status bar. */
    protected void setStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** A status bar in the given colour resource. */
    protected void setStatusBar(int colorRes) {
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, colorRes));
    }

    /** Moves a title inside a FrameLayout below the status bar. */
    protected void setMarginForFrameLayout(View view) {
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    /** The loading indicator under its other name. */
    public void showDialog() {
        showLoading();
    }

    public void hideDialog() {
        hideLoading();
    }

    /** A transparent status bar with dark icons, for light screens, or light icons. */
    protected void setLightStatusBar(boolean light) {
        setStatusBar();
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Moves a title inside a LinearLayout below the status bar. */
    protected void setMarginForLinearLayout(View view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    /** Moves a title inside a RelativeLayout below the status bar. */
    protected void setMarginForRelativeLayout(View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
