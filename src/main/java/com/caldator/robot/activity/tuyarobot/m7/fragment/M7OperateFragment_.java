/*
 * Extends the operate fragment with view binding and lifecycle wiring. onCreate installs its own
 * notifier, so init_ registers this instance as the view listener. onCreateView falls back to
 * inflating fragment_m7_new_bottom. After onViewCreated, onViewChanged finds operaterBar and calls
 * initView. onDestroyView drops the view references, and the builder creates instances carrying
 * arguments.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.m7.M7maxOperateBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7OperateFragment_
    extends M7OperateFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and the parent's onCreate run, so
        // registration targets this instance; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet or after it has been destroyed.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the layout is inflated only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_m7_new_bottom, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references keeps lookups and setters from touching views of a destroyed
        // layout; the setters' null checks rely on this.
        contentView_ = null;
        operaterBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, and with it initView, after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static M7OperateFragment_.FragmentBuilder_ builder() {
        return new M7OperateFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A null result here would make initView fail, so the layout must contain operaterBar.
        operaterBar = ((M7maxOperateBar) hasViews.internalFindViewById(R.id.operaterBar));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<M7OperateFragment_.FragmentBuilder_, M7OperateFragment>
    {


        @Override
        public M7OperateFragment build() {
            // Arguments collected by the builder are attached before the fragment is returned.
            M7OperateFragment_ fragment_ = new M7OperateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
