/*
 * Puts StepLinkWifiFragment's views and its change-Wi-Fi click in place each time its layout is
 * created, and drops them when the view is destroyed. onCreate points the shared
 * OnViewChangedNotifier at this instance's notifier while init_ registers the fragment as its
 * listener. onViewCreated then fires that notifier, so onViewChanged finds the views through
 * internalFindViewById, wires the button and calls initView. The view fields are set only between
 * onCreateView and onDestroyView. builder() creates instances with arguments.
 */
package com.caldator.robot.activity.bind.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldator.robot.R;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.tuya.smart.android.device.utils.WiFiUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of StepLinkWifiFragment: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class StepLinkWifiFragment_ extends StepLinkWifiFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration lands on this
        // instance's notifier; the previous one is put back once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so sharedPreferences is set before the base class's
        // onCreate and well before initView reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView; onViewChanged would then bind null to
        // every field.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins; only a null result leads to inflating this
        // fragment's own layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching, because the fragment manager adds the returned view to
            // the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_step_link_wifi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets the old view tree be freed while the fragment object lives
        // on; onResume and the getters in the parent test these fields for null.
        contentView_ = null;
        et_wifi_ssid = null;
        et_wifi_password = null;
        tv_wifi_hint = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the super call, so the binding below is redone for every new view the
        // fragment creates.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was put; the cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_wifi_ssid = ((EditText) hasViews.internalFindViewById(R.id.et_wifi_ssid));
        et_wifi_password = ((EditText) hasViews.internalFindViewById(R.id.et_wifi_password));
        tv_wifi_hint = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi_hint));
        // The button is not kept in a field; it only gets a listener, and is skipped if the layout
        // has no such id.
        View view_bt_change_wifi = hasViews.internalFindViewById(R.id.bt_change_wifi);
        if (view_bt_change_wifi != null) {
            view_bt_change_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StepLinkWifiFragment_.this.bt_change_wifi();
                }
            });
        }
        // initView comes last because it writes into the fields bound just above.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StepLinkWifiFragment> {

        @Override
        public StepLinkWifiFragment build() {
            // Builds the subclass rather than the parent, so the view binding in this class takes
            // effect.
            StepLinkWifiFragment_ fragment_ = new StepLinkWifiFragment_();
            // args is the bundle the builder has collected.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
