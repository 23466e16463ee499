/*
 * Connects the list fragment's lifecycle to view lookup so initView only runs with its widgets in
 * place. During onCreate the fragment's own notifier is made current and init_ creates the
 * preferences helper and registers this object on that notifier, after which the earlier notifier
 * is restored. onCreateView supplies the superclass view or inflates fragment_ldsmaptype_m7, and
 * onViewCreated triggers onViewChanged, which fills the five widget fields and calls initView.
 * Views are released in onDestroyView, and FragmentBuilder_ produces this subclass with the
 * builder's arguments.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7ReductionTagMapFragment_ extends M7ReductionTagMapFragment implements BeanHolder, HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public M7ReductionTagMapFragment_() {
    }

    public void onCreate(final Bundle savedInstanceState) {
        // replaceNotifier returns the previous current notifier; this instance's notifier has to
        // be current while init_ registers the listener, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Without a root there is nothing to search, so null is returned before onCreateView and
        // after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is kept when non-null; otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ldsmaptype_m7, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to views of the destroyed hierarchy; a new view gets fresh lookups in
        // onViewChanged.
        contentView_ = null;
        recyclerView = null;
        tv_noneDiy = null;
        refreshLayout = null;
        ballpulsefooter = null;
        materialheader = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is set when the superclass's onCreate runs.
        this.sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and initView uses these fields, so
        // all five lookups are done before it is called.
        recyclerView = (SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_map);
        tv_noneDiy = (TextView) hasViews.internalFindViewById(R.id.tv_noneDiy);
        refreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout);
        ballpulsefooter = (BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter);
        materialheader = (MaterialHeader) hasViews.internalFindViewById(R.id.materialheader);
        initView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered in onCreate, here this fragment, once
        // the superclass has processed the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // A class that was never stored yields null.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // Storing a second bean for the same class overwrites the first.
        beans_.put(clazz, bean);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, M7ReductionTagMapFragment> {

        @Override
        public M7ReductionTagMapFragment build() {
            // Returning the subclass keeps the lookup and initView steps, and the builder's args
            // become the fragment arguments.
            M7ReductionTagMapFragment_ fragment_ = new M7ReductionTagMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
