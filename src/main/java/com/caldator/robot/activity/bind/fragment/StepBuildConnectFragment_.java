/*
 * Wires StepBuildConnectFragment through AndroidAnnotations. It creates the preferences and
 * WifiManager before the parent's onCreate, and inflates fragment_step_buildconnect when the
 * parent supplies no view. Once the view exists it looks up the five views and calls initView, so
 * binding cannot start before they are set. References are dropped when the view is destroyed, and
 * builder creates instances carrying arguments.
 */
package com.caldator.robot.activity.bind.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.circleprogress.CircleProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StepBuildConnectFragment_
    extends StepBuildConnectFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registration in init_ lands on it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // yield null views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the layout is inflated only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_step_buildconnect, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every view field so no stale view survives a view rebuild; onViewChanged refills
        // them.
        contentView_ = null;
        tv_network_error = null;
        circleView = null;
        tv_dev_find = null;
        tv_bind_success = null;
        tv_device_init = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The preferences and WifiManager exist before the parent's onCreate, and udpConnect later
        // depends on both.
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        wifiManager = ((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged through the notifier registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class never put into the map.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_network_error = ((TextView) hasViews.internalFindViewById(R.id.tv_network_error));
        circleView = ((CircleProgressView) hasViews.internalFindViewById(R.id.circleView));
        tv_dev_find = ((TextView) hasViews.internalFindViewById(R.id.tv_dev_find));
        tv_bind_success = ((TextView) hasViews.internalFindViewById(R.id.tv_bind_success));
        tv_device_init = ((TextView) hasViews.internalFindViewById(R.id.tv_device_init));
        // initView runs only after all five lookups, so isCreate becomes true only once the views
        // exist.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, StepBuildConnectFragment>
    {


        @Override
        public StepBuildConnectFragment build() {
            // Builds the subclass, not the parent, so the injection above takes place.
            StepBuildConnectFragment_ fragment_ = new StepBuildConnectFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
