/*
 * Binds StepPowerOnM7MaxFragment's image and three hint views each time its layout is created, and
 * clears them when the view is destroyed. onCreate points the shared OnViewChangedNotifier at this
 * instance's notifier while init_ registers the fragment as its listener. onViewCreated then fires
 * that notifier, so onViewChanged fills the four fields and calls initView from the parent
 * classes, which can then use the overridden hooks. builder() is how instances get created with
 * arguments.
 */
package com.caldator.robot.activity.bind.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldator.robot.R;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.util.SharedPreferencesInterface_;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of StepPowerOnM7MaxFragment: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class StepPowerOnM7MaxFragment_ extends StepPowerOnM7MaxFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // goes to this instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs first, so sharedPreferences is set before the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is used when it returns one; only null leads to inflating the
        // shared hint layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached here, since the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_bind_step_hint, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The four view fields are cleared so the old view tree can be freed while the fragment
        // object is kept.
        contentView_ = null;
        img_poweron = null;
        tv_powerOnHint01 = null;
        tv_powerOnHint02 = null;
        tv_powerOnHint03 = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the binding once the super call is done, and again for every new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Null when no bean of that class was put; the cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_poweron = ((ImageView) hasViews.internalFindViewById(R.id.img_poweron));
        tv_powerOnHint01 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint01));
        tv_powerOnHint02 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint02));
        tv_powerOnHint03 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint03));
        // Called only after all four fields are bound, so initView finds them set.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StepPowerOnM7MaxFragment> {

        @Override
        public StepPowerOnM7MaxFragment build() {
            // The subclass is built so the binding in this class applies; the builder's argument
            // bundle is attached next.
            StepPowerOnM7MaxFragment_ fragment_ = new StepPowerOnM7MaxFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
