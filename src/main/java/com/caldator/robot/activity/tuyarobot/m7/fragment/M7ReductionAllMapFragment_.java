/*
 * Binds this fragment's views and runs its setup in the right order. onCreate makes this
 * instance's OnViewChangedNotifier current while init_ creates the preferences helper and
 * registers the fragment as a listener, then restores the earlier notifier. onCreateView keeps the
 * superclass view, or inflates fragment_ldsmaptype_m7 when that is null, and onViewCreated fires
 * the notifier so onViewChanged looks up the five widgets and calls initView. onDestroyView drops
 * the root and widget references, and the nested builder creates instances that carry the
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

public final class M7ReductionAllMapFragment_ extends M7ReductionAllMapFragment implements BeanHolder, HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public M7ReductionAllMapFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so the registration made in init_
        // goes to onViewChangedNotifier_ and not to an outer one; the previous notifier is put
        // back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView has stored a root and after onDestroyView clears it; the cast
        // is unchecked, so a mismatched T only fails with ClassCastException where the caller
        // assigns the result.
        return this.contentView_ == null?null:(T)this.contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is kept; the layout is inflated only as a fallback,
        // with attachToRoot false because the fragment manager attaches the returned view itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_ldsmaptype_m7, container, false);
        }

        return this.contentView_;
    }

    public void onDestroyView() {
        // The widgets belong to the destroyed hierarchy, so they are cleared here; onViewChanged
        // looks them up again if a new view is created.
        super.onDestroyView();
        this.contentView_ = null;
        this.recyclerView = null;
        this.tv_noneDiy = null;
        this.refreshLayout = null;
        this.ballpulsefooter = null;
        this.materialheader = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the field is already assigned during the superclass's
        // onCreate.
        this.sharedPreferences = new SharedPreferencesInterface_(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static M7ReductionAllMapFragment_.FragmentBuilder_ builder() {
        return new M7ReductionAllMapFragment_.FragmentBuilder_();
    }

    /**
     * Called through notifyViewChanged from onViewCreated; an id absent from the inflated layout
     * leaves its field null, and initView runs only after all five lookups.
     */
    public void onViewChanged(HasViews hasViews) {
        this.recyclerView = (SwipeRecyclerView)hasViews.internalFindViewById(R.id.rc_map);
        this.tv_noneDiy = (TextView)hasViews.internalFindViewById(R.id.tv_noneDiy);
        this.refreshLayout = (SmartRefreshLayout)hasViews.internalFindViewById(R.id.refreshLayout);
        this.ballpulsefooter = (BallPulseFooter)hasViews.internalFindViewById(R.id.ballpulsefooter);
        this.materialheader = (MaterialHeader)hasViews.internalFindViewById(R.id.materialheader);
        this.initView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the new view and delivers onViewChanged to the
        // listener registered in onCreate, which is this fragment.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return (T)this.beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        // A later put for the same class replaces the earlier bean.
        this.beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<M7ReductionAllMapFragment_.FragmentBuilder_, M7ReductionAllMapFragment> {
        public FragmentBuilder_() {
        }

        public M7ReductionAllMapFragment build() {
            // Builds the binding subclass, not the plain fragment, so the view lookups and
            // initView still happen; the builder's args bundle becomes the fragment arguments.
            M7ReductionAllMapFragment_ fragment_ = new M7ReductionAllMapFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
