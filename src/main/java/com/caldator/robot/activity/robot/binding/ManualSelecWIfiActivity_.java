/*
 * Makes ManualSelecWIfiActivity launchable by doing the wiring itself. onCreate first reads the
 * product bean from the launching intent, then runs the parent's onCreate and inflates
 * activity_select_home_wifi. It then looks up the name field, the password field and the next
 * button, and finally calls setupView, which needs all three set. The nested IntentBuilder_ builds
 * an intent aimed at this class.
 */
package com.caldator.robot.activity.robot.binding;

import android.content.Context;
import android.os.Bundle;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Sets the layout, finds the views, reads the extra device_ps. Launch this class rather than the
 * parent.
 */
public final class ManualSelecWIfiActivity_ extends ManualSelecWIfiActivity {

    /**
     * The caller puts a serializable DeviceListInfo.ContentBean under this key; without it psBean
     * stays null.
     */
    public static final String PS_BEAN_EXTRA = "device_ps";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is ready for anything that runs from there
        // on.
        sharedPreferences = new SharedPreferencesInterface_(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast throws ClassCastException if another Serializable type sits under this key.
            psBean = (DeviceListInfo.ContentBean) extras.getSerializable(PS_BEAN_EXTRA);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_home_wifi);
        et_wifi_name = findViewById(R.id.et_wifi_name);
        et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
        btn_wifi_next = findViewById(R.id.btn_wifi_next);
        // Must come after the three lookups: setupView writes into et_wifi_name and sets the
        // listener on btn_wifi_next.
        setupView();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, ManualSelecWIfiActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can get a result back in onActivityResult; any other Context just
            // starts the screen, and the request code is dropped.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }
}
