/*
 * Subclass of SetAreaAddFragment that inflates fragment_setarea_add, binds its views into the
 * parent's fields and connects click listeners to the parent's handlers. During onCreate it
 * installs its own OnViewChangedNotifier, so init_ registers this fragment there. onViewCreated
 * then fires that notifier, which runs onViewChanged to look up the views, attach the listeners
 * and finally call initView. onDestroyView clears the view references, and FragmentBuilder_
 * creates instances carrying arguments.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public final class SetAreaAddFragment_
    extends SetAreaAddFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // lands in this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it supplies one; otherwise it inflates the layout without
        // attaching it to container, because the fragment manager attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_setarea_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping these references releases the old view tree; they are bound again on the next
        // onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        ll_operat = null;
        imgbt_add_point = null;
        imgbt_minus_point = null;
        tv_areaTiype = null;
        tv_roomName = null;
        tv_area_forbid = null;
        tv_area_normal = null;
        tv_area_depth = null;
        bt_add_area = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Sets the inherited sharedPreferences field from the host activity before super.onCreate
        // runs.
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged for this fragment once its view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetAreaAddFragment_.FragmentBuilder_ builder() {
        return new SetAreaAddFragment_.FragmentBuilder_();
    }

    /**
     * Per-class bean store; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.ll_operat = hasViews.internalFindViewById(R.id.ll_operat);
        this.imgbt_add_point = hasViews.internalFindViewById(R.id.imgbt_add_point);
        this.imgbt_minus_point = hasViews.internalFindViewById(R.id.imgbt_minus_point);
        this.tv_areaTiype = hasViews.internalFindViewById(R.id.tv_areaTiype);
        this.tv_roomName = hasViews.internalFindViewById(R.id.tv_roomName);
        this.tv_area_forbid = hasViews.internalFindViewById(R.id.tv_area_forbid);
        this.tv_area_normal = hasViews.internalFindViewById(R.id.tv_area_normal);
        this.tv_area_depth = hasViews.internalFindViewById(R.id.tv_area_depth);
        this.bt_add_area = hasViews.internalFindViewById(R.id.bt_add_area);
        View view_bt_delete_area = (View) hasViews.internalFindViewById(R.id.bt_delete_area);
        View view_rl_areaname = (View) hasViews.internalFindViewById(R.id.rl_areaname);
        if (imgbt_add_point!= null) {
            imgbt_add_point.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAreaAddFragment_.this.imgbt_add_point();
                }

            });
        }
        if (imgbt_minus_point!= null) {
            imgbt_minus_point.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAreaAddFragment_.this.imgbt_minus_point();
                }

            });
        }
        if (tv_area_forbid!= null) {
            tv_area_forbid.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAreaAddFragment_.this.tv_area_forbid();
                }

            });
        }
        if (tv_area_normal!= null) {
            tv_area_normal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAreaAddFragment_.this.tv_area_normal();
                }

            });
        }
        if (tv_area_depth!= null) {
            tv_area_depth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAreaAddFragment_.this.tv_area_depth();
                }

            });
        }
        if (view_bt_delete_area!= null) {
            view_bt_delete_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAreaAddFragment_.this.bt_delete_area();
                }

            });
        }
        if (view_rl_areaname!= null) {
            view_rl_areaname.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAreaAddFragment_.this.rl_areaname();
                }

            });
        }
        if (bt_add_area!= null) {
            bt_add_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAreaAddFragment_.this.bt_add_area();
                }

            });
        }
        // initView runs last, because it reads the views bound above.
        initView();
    }

    /**
     * build returns a new SetAreaAddFragment_ carrying the accumulated args bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<SetAreaAddFragment_.FragmentBuilder_, SetAreaAddFragment> {


        @Override
        public SetAreaAddFragment build() {
            SetAreaAddFragment_ fragment_ = new SetAreaAddFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
