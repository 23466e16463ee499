/*
 * Concrete subclass of BleSearchFragment that supplies the view binding its annotations ask for.
 * During onCreate it makes its own notifier current, so init_ registers this fragment as a view
 * listener and fills sharedPreferences. onCreateView inflates fragment_ble_search if the parent
 * returns no view. onViewCreated then fires the notifier, which looks up radarView and calls
 * initView. FragmentBuilder_ creates instances with arguments attached.
 */
package com.caldator.robot.activity.bind.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.RadarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BleSearchFragment_
    extends BleSearchFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and the parent onCreate, then restored, so the
        // registration lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it supplies one; otherwise the layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ble_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the view; a later onCreateView and onViewCreated bind
        // them again.
        contentView_ = null;
        radarView = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so the lookup in onViewChanged finds radarView before
        // initView runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BleSearchFragment_.FragmentBuilder_ builder() {
        return new BleSearchFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >  T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is bound before initView, which uses radarView at once.
        radarView = ((RadarView) hasViews.internalFindViewById(R.id.radarView));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BleSearchFragment_.FragmentBuilder_, BleSearchFragment>
    {


        @Override
        public BleSearchFragment build() {
            BleSearchFragment_ fragment_ = new BleSearchFragment_();
            // args comes from the builder and carries any values set on it before build.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
