package com.caldator.robot.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;

import com.caldator.robot.util.SharedPreferencesInterface_;

import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Base of the app's screens: the stored settings and the language-change receiver that every
 * generated subclass registers.
 */
public class BaseActivity extends AppCompatActivity {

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
}
