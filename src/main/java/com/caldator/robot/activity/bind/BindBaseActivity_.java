/*
 * The concrete activity that callers start. Before the base onCreate, it creates the preferences
 * helper, loads both button drawables, reads the device record from the intent and registers a
 * local language-change receiver. Inflating the layout triggers onViewChanged, which binds the
 * view fields, connects the button and checkbox to btn_next and checked, and calls initView last.
 * The wizard is therefore assembled only once every view, drawable and psBean exists.
 * IntentBuilder_ starts it from a context or from either kind of fragment, with the device record
 * attached.
 */
package com.caldator.robot.activity.bind;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.CustomViewPager;
import com.caldator.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindBaseActivity_
    extends BindBaseActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key is written as a literal in IntentBuilder_.psBean and used by the type-selection
     * screen.
     */
    public static final String PS_BEAN_EXTRA = "device_ps";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent arg1) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so that init_ registers this activity with it.
        // The previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. setContentView notifies this instance's notifier,
        // which runs onViewChanged and, through it, initView.
        setContentView(R.layout.activity_bind_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The drawables and psBean are set here, before setContentView, because initView uses both.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered here and unregistered in onDestroy before the base cleanup runs.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * If the extras or the key are missing, psBean keeps its previous value, which is null on
     * first launch.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                this.psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extra into psBean, but initView does not run again, so fragments already built
     * keep the old record.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static BindBaseActivity_ .IntentBuilder_ intent(Context context) {
        return new BindBaseActivity_ .IntentBuilder_(context);
    }

    public static BindBaseActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindBaseActivity_ .IntentBuilder_(fragment);
    }

    public static BindBaseActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindBaseActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked lookup that returns null for a class that was never put.
     */
    @Override
    public<T >T getBean(java.lang.Class<T> beanClass) {
        return((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(java.lang.Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    /**
     * Each listener is attached only if its view was found. initView runs last because it uses all
     * five view fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        progressBar_step = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar_step));
        vp_bindstep = ((CustomViewPager) hasViews.internalFindViewById(R.id.vp_bindstep));
        checkbox_act_prepare = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkbox_act_prepare));
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        if (btn_next!= null) {
            btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindBaseActivity_ .this.btn_next();
                }

            });
        }
        if (checkbox_act_prepare!= null) {
            // This also fires when onPageSelected calls setChecked, so checked() re-applies the
            // button state on those page changes too.
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checkStatu) {
                    BindBaseActivity_ .this.checked(((AppCompatCheckBox) compoundButton));
                }

            });
        }
        initView();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindBaseActivity_.IntentBuilder_ >
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindBaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindBaseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindBaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The first starter available is used: a support fragment, then a platform fragment, then
         * an activity context. If the context is not an activity it falls back to a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // request code is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BindBaseActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra("device_ps", psBean);
        }

    }

}
