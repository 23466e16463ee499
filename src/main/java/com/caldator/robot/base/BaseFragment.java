package com.caldator.robot.base;

import androidx.fragment.app.Fragment;

import com.caldator.robot.util.SharedPreferencesInterface_;

/**
 * Base of the app's fragments; the generated subclass fills the preferences.
 */
public class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected SharedPreferencesInterface_ sharedPreferences;

    /** The host screen's loading indicator. */
    public void showDialog() {
        if (getActivity() instanceof com.caldator.robot.activity.BaseActivity) {
            ((com.caldator.robot.activity.BaseActivity) getActivity()).showDialog();
        }
    }

    public void hideDialog() {
        if (getActivity() instanceof com.caldator.robot.activity.BaseActivity) {
            ((com.caldator.robot.activity.BaseActivity) getActivity()).hideDialog();
        }
    }
}
