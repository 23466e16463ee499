/*
 * Makes SelectWifiActivity launchable by doing the wiring itself. onCreate copies the robot
 * hotspot, the bind model and the scan list out of the intent extras, then runs the parent's
 * onCreate. It then inflates activity_select_home_wifi, finds the two fields and the button, and
 * calls setupView, which uses the list and those views. IntentBuilder_ targets this class.
 */
package com.caldator.robot.activity.robot.binding;

import android.content.Context;
import android.os.Bundle;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Sets the layout, finds the views, reads the extras args_ssid, binding_Model and wifi_list. Launch
 * this class rather than the parent.
 */
public final class SelectWifiActivity_ extends SelectWifiActivity {

    /**
     * Hotspot name of the robot. It is handed on unchanged to ConnectActivity by next().
     */
    public static final String ROBOT_SSID_EXTRA = "args_ssid";
    /**
     * Bind model string. It is likewise passed through to ConnectActivity as it is.
     */
    public static final String BIND_MODEL_EXTRA = "binding_Model";
    /**
     * The scan list must be put as a parcelable ArrayList of ScanResult.
     */
    public static final String WIFI_LIST_EXTRA = "wifi_list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            robotSsid = extras.getString(ROBOT_SSID_EXTRA);
            bindModel = extras.getString(BIND_MODEL_EXTRA);
            // This is null when the key is missing, and wifiList also stays null when there are no
            // extras at all; setupView then leaves the name field empty.
            wifiList = extras.getParcelableArrayList(WIFI_LIST_EXTRA);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_home_wifi);
        et_wifi_name = findViewById(R.id.et_wifi_name);
        et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
        btn_wifi_next = findViewById(R.id.btn_wifi_next);
        // Must run last, because it reads et_wifi_name and btn_wifi_next.
        setupView();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, SelectWifiActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Only from an Activity does the request code reach onActivityResult; from any other
            // Context the screen simply starts.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }
}
