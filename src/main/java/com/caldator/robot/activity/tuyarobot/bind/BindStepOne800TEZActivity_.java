/*
 * Connects the first bind-step screen to the runtime. onCreate reads the device record, variant
 * and mode extras and registers a local language-update receiver before the base onCreate, then
 * inflates the step-one layout. The inflation notifies onViewChanged, which binds each view field,
 * attaches bt_next to the Next button and then runs initView, so initView always sees both the
 * extras and the views. IntentBuilder_ lets callers set the same three extras and start the screen
 * from a context or from either fragment type. onDestroy drops the receiver before the base
 * teardown.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindStepOne800TEZActivity_ extends BindStepOne800TEZActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * init_ registers this activity here, so any setContentView override triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store; a lookup for a class never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each matching local broadcast calls the inherited changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Comes before super.onCreate, so psBean, oldOrNew800t and mode are already filled when
        // the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here leads to onViewChanged, and from there to initView, which needs psBean.
        // That is why the extras are read first in init_.
        setContentView(R.layout.activity_bindstep800t_1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for each lookup; it returns null for an id that is absent from the
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        this.onViewChangedNotifier_.registerOnViewChangedListener(this);
        // Absent keys leave the defaults in place: null for psBean and oldOrNew800t, and 0 for
        // mode, which initView treats as hot-spot mode.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Goes through the local broadcast manager, so only broadcasts sent through that manager
        // reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-binds all fields and re-runs initView.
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
     * Returns a builder whose setters store the extras that injectExtras_ reads back.
     */
    public static BindStepOne800TEZActivity_.IntentBuilder_ intent(Context context) {
        return new BindStepOne800TEZActivity_.IntentBuilder_(context);
    }

    public static BindStepOne800TEZActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindStepOne800TEZActivity_.IntentBuilder_(fragment);
    }

    public static BindStepOne800TEZActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepOne800TEZActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast of the value stored for this class by putBean, or null.
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_isOpendev = hasViews.internalFindViewById(R.id.tv_isOpendev);
        tv_opendev = hasViews.internalFindViewById(R.id.tv_opendev);
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        view_step5 = hasViews.internalFindViewById(R.id.view_step5);
        tv_step5 = hasViews.internalFindViewById(R.id.tv_step5);
        img_device_type = hasViews.internalFindViewById(R.id.img_device_type);
        img_device_open = hasViews.internalFindViewById(R.id.img_device_open);
        ll_device_common = hasViews.internalFindViewById(R.id.ll_device_common);
        ll_device_neo = hasViews.internalFindViewById(R.id.ll_device_neo);
        ll_device_800tnew = hasViews.internalFindViewById(R.id.ll_device_800tnew);
        ll_device_830pnew = hasViews.internalFindViewById(R.id.ll_device_830pnew);
        // The Next button is not kept in a field; it is found only so that bt_next can be attached
        // to it.
        View view_bt_next = hasViews.internalFindViewById(R.id.bt_next);
        // If the layout lacks bt_next, no handler is attached, and nothing fails here.
        if (view_bt_next != null) {
            view_bt_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_next();
                }
            });
        }
        // Runs after all the lookups above, so initView can use every bound view.
        initView();
    }

    private void injectExtras_() {
        // getExtras returns null for an intent without extras, which is why the check below
        // exists.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each containsKey guard keeps the current value when the key is missing.
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
            if (extras_.containsKey(OLD_OR_NEW800T_EXTRA)) {
                oldOrNew800t = ((String) extras_.getString(OLD_OR_NEW800T_EXTRA));
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = ((int) extras_.getInt(MODE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Copies extras from the new intent into the fields without re-running initView.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, which matches the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * These strings match the raw keys that BindStepOne800TEZActivity.bt_next passes onward, so
     * both names read the same values.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    public final static String OLD_OR_NEW800T_EXTRA = "oldOrNew800t";
    public final static String MODE_EXTRA = "config_mode";

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * The fragment constructors set one of these, and startForResult checks them in order:
         * support fragment first, then platform fragment, then the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindStepOne800TEZActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), BindStepOne800TEZActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepOne800TEZActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context can receive the result, so the request code is passed
                    // through ActivityCompat.
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored as a Serializable under PS_BEAN_EXTRA and read back with getSerializable.
         */
        public BindStepOne800TEZActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

        public BindStepOne800TEZActivity_.IntentBuilder_ oldOrNew800t(String oldOrNew800t) {
            return super.extra(OLD_OR_NEW800T_EXTRA, oldOrNew800t);
        }

        /**
         * Stored as an int, which matches the getInt read in injectExtras_.
         */
        public BindStepOne800TEZActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

    }

}
