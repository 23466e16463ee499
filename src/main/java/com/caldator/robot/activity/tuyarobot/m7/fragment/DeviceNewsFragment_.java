/*
 * Subclass that binds DeviceNewsFragment to its layout and runs its setup at the right lifecycle
 * points. onCreate registers this fragment on its own view notifier, onCreateView inflates the
 * layout, and onViewCreated fires the notifier. Its onViewChanged looks up the views, hooks the
 * empty-text tap to tv_empty() and then calls initView. onDestroyView clears the view references,
 * so code that checks refreshLayout for null skips work while no view exists. Instances come from
 * builder().
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceNewsFragment_ extends DeviceNewsFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one during init_, so the registration
        // inside it lands here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which leaves the bound fields
        // null.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment's layout without attaching it; the container adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_robotmsg_m7, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops all view references so the fragment does not keep a destroyed view alive.
        contentView_ = null;
        rc_view = null;
        refreshLayout = null;
        ballpulsefooter = null;
        materialheader = null;
        tv_empty = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged now that the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeviceNewsFragment_ .FragmentBuilder_ builder() {
        return new DeviceNewsFragment_ .FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Beans are kept per class in beans_; a class never put returns null.
        return ((T)(beans_ .get(beanClass)));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before initView runs, because initView uses them without null
        // checks.
        rc_view = ((RecyclerView) hasViews.internalFindViewById(R.id.rc_view));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        ballpulsefooter = ((BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter));
        materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        tv_empty = ((TextView) hasViews.internalFindViewById(R.id.tv_empty));
        if (tv_empty!= null) {
            tv_empty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceNewsFragment_ .this.tv_empty();
                }

            }
            );
        }
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<DeviceNewsFragment_ .FragmentBuilder_ , DeviceNewsFragment>
    {


        @Override
        public DeviceNewsFragment build() {
            DeviceNewsFragment_ fragment_ = new DeviceNewsFragment_();
            // The arguments gathered by the builder are passed to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
