/*
 * Extends the area-clear panel with view binding. It inflates fragment_m7_bottom_areaclear_ty when
 * the parent gives no view. After the view is created, it looks up the two buttons and the back
 * view, attaches click listeners that call the panel's handlers, and runs initView. onDestroyView
 * drops those references.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7PointAreaClearFrgment_
    extends M7PointAreaClearFrgment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only through init_ and the parent's onCreate, so this instance is the
        // registered listener; the earlier notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before creation or after destruction of the view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the panel layout only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_m7_bottom_areaclear_ty, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the buttons makes setMopDrawable return early once the view is gone.
        tv_gomop = null;
        tv_goclear = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static M7PointAreaClearFrgment_.FragmentBuilder_ builder() {
        return new M7PointAreaClearFrgment_.FragmentBuilder_();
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
        // Both buttons are stored in fields so initView and setMopDrawable can use them.
        tv_gomop = ((TextView) hasViews.internalFindViewById(R.id.tv_gomop));
        tv_goclear = ((TextView) hasViews.internalFindViewById(R.id.tv_goclear));
        // The back view is kept local because only its click listener is needed.
        View view_back = hasViews.internalFindViewById(R.id.tv_back);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7PointAreaClearFrgment_.this.tv_back();
                }

            }

            );
        }
        if (tv_goclear!= null) {
            tv_goclear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7PointAreaClearFrgment_.this.tv_goclear();
                }

            }

            );
        }
        if (tv_gomop!= null) {
            tv_gomop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7PointAreaClearFrgment_.this.tv_gomop();
                }

            }

            );
        }
        // Runs after the lookups because initView reads tv_gomop.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<M7PointAreaClearFrgment_.FragmentBuilder_, M7PointAreaClearFrgment>
    {


        @Override
        public M7PointAreaClearFrgment build() {
            // Carries the builder's arguments into the new fragment.
            M7PointAreaClearFrgment_ fragment_ = new M7PointAreaClearFrgment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
