/*
 * Subclass that binds M7AutoAreaBottomFragment to its layout and connects its buttons. onCreate
 * registers this fragment on its own view notifier, onCreateView inflates the layout, and
 * onViewCreated fires the notifier. onViewChanged then finds the seven stored views plus five more
 * buttons, attaches click listeners to eight buttons when found, and only then calls initView.
 * onDestroyView clears the stored views, which makes the setTv_ methods return early until a new
 * view is bound. builder() creates instances.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class M7AutoAreaBottomFragment_ extends M7AutoAreaBottomFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ reaches it, then restores
        // the previous one once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView, so lookups made then leave the fields
        // null.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_autoarea_bottom_m7, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops references to the destroyed view; setFragmentGoneOrVisible must not
        // be called until views are bound again.
        contentView_ = null;
        layout_resetcmd = null;
        layout_allcmd = null;
        layout_splitcmd = null;
        layout_mergecmd = null;
        tv_commit_merge = null;
        tv_commit_split = null;
        tv_Undo = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited sharedPreferences field and registers this fragment for the view
        // callback.
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged now that the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static M7AutoAreaBottomFragment_ .FragmentBuilder_ builder() {
        return new M7AutoAreaBottomFragment_ .FragmentBuilder_();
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
        layout_resetcmd = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_resetcmd));
        layout_allcmd = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_allcmd));
        layout_splitcmd = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_splitcmd));
        layout_mergecmd = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_mergecmd));
        tv_commit_merge = ((TextView) hasViews.internalFindViewById(R.id.tv_commit_merge));
        tv_commit_split = ((TextView) hasViews.internalFindViewById(R.id.tv_commit_split));
        tv_Undo = ((TextView) hasViews.internalFindViewById(R.id.tv_Undo));
        // These five buttons are needed only for their listeners, so they stay in locals rather
        // than fields.
        View view_tv_reset = hasViews.internalFindViewById(R.id.tv_reset);
        View view_tv_back01 = hasViews.internalFindViewById(R.id.tv_back01);
        View view_tv_back02 = hasViews.internalFindViewById(R.id.tv_back02);
        View view_tv_split = hasViews.internalFindViewById(R.id.tv_split);
        View view_tv_merge = hasViews.internalFindViewById(R.id.tv_merge);
        // Each listener is attached only if the view exists in the layout, so a missing id is
        // skipped without error.
        if (view_tv_reset!= null) {
            view_tv_reset.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7AutoAreaBottomFragment_ .this.tv_reset();
                }

            }
            );
        }
        if (view_tv_back01!= null) {
            // tv_back01 and tv_back02 both forward to onBck with the clicked view.
            view_tv_back01.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7AutoAreaBottomFragment_ .this.onBck(view);
                }

            }
            );
        }
        if (view_tv_back02!= null) {
            view_tv_back02.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7AutoAreaBottomFragment_ .this.onBck(view);
                }

            }
            );
        }
        if (view_tv_split!= null) {
            view_tv_split.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7AutoAreaBottomFragment_ .this.tv_split();
                }

            }
            );
        }
        // tv_Undo, tv_commit_split and tv_commit_merge use the bound fields, so their taps reach
        // the handlers of the same names.
        if (tv_Undo!= null) {
            tv_Undo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7AutoAreaBottomFragment_ .this.tv_Undo();
                }

            }
            );
        }
        if (view_tv_merge!= null) {
            view_tv_merge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7AutoAreaBottomFragment_ .this.tv_merge();
                }

            }
            );
        }
        if (tv_commit_split!= null) {
            tv_commit_split.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7AutoAreaBottomFragment_ .this.tv_commit_split();
                }

            }
            );
        }
        if (tv_commit_merge!= null) {
            tv_commit_merge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7AutoAreaBottomFragment_ .this.tv_commit_merge();
                }

            }
            );
        }
        // Called last, after every field is set, since setFragmentGoneOrVisible uses the layouts
        // without null checks.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<M7AutoAreaBottomFragment_ .FragmentBuilder_ , M7AutoAreaBottomFragment>
    {


        @Override
        public M7AutoAreaBottomFragment build() {
            M7AutoAreaBottomFragment_ fragment_ = new M7AutoAreaBottomFragment_();
            // The arguments gathered by the builder go to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
