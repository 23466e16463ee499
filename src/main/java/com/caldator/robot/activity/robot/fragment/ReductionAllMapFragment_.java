/*
 * Wires ReductionAllMapFragment's views by hand. During onCreate it briefly installs its own
 * notifier as the static current one, so that init_ registers this fragment on it, and then it
 * restores the previous notifier. onCreateView keeps the inflated view in contentView_, and
 * onViewCreated fires the notifier, which calls onViewChanged. That method finds rcv_map and
 * tv_no_map in contentView_ and runs initView. onDestroyView nulls those references again.
 * Instances must come from builder() so that this wiring subclass is the one created.
 */
package com.caldator.robot.activity.robot.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.caldator.robot.R;
import com.caldator.robot.activity.robot.ReductionMapActivity;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.bean.ReductionMapEntity;
import com.caldator.robot.presenter.ReductionMapPersenter;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.TimeTool;
import java.util.ArrayList;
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
 * AndroidAnnotations subclass of ReductionAllMapFragment: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class ReductionAllMapFragment_ extends ReductionAllMapFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * This notifier is private to the instance, so a nested fragment or activity does not trigger
     * this fragment's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Keeps the root view for lookups; it is null outside the range from onCreateView to
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, and restoring it afterwards keeps an
        // enclosing component's registrations on that component's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no view, so lookups before onCreateView or after
        // onDestroyView yield null views.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent already supplies a view, it is used as it is; only a null result falls
        // back to inflating fragment_reduction_map.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reduction_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields makes showList skip its work until the next view is created.
        contentView_ = null;
        rcv_map = null;
        tv_no_map = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        // Registers on whichever notifier is current, which is this instance's own notifier
        // because onCreate swapped it in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists, so internalFindViewById can find the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's ids hold a RecyclerView and a TextView; if an id is
        // absent, the field ends up null.
        rcv_map = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_map));
        tv_no_map = ((TextView) hasViews.internalFindViewById(R.id.tv_no_map));
        // Runs last, once both fields are set, because initView uses rcv_map and showList reads
        // tv_no_map.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReductionAllMapFragment> {

        @Override
        public ReductionAllMapFragment build() {
            ReductionAllMapFragment_ fragment_ = new ReductionAllMapFragment_();
            // Passes on the arguments collected by the builder; the builder's own setters live in
            // FragmentBuilder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
