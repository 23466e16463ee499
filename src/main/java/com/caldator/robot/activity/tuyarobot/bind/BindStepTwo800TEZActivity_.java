/*
 * Runs the second binding step for a device. Three extras, the int "config_mode", the String
 * "oldOrNew800t" and a DeviceListInfo.ContentBean under "device_ps", are copied into mode,
 * oldOrNew800t and psBean. Then activity_bindstep800t_2 is inflated, and its texts, step marker,
 * next button, device layouts and images are bound before initView runs. Taps on bt_next and
 * tv_help go to the parent's bt_next() and tv_help(). Extras are set before super.onCreate, and
 * binding is triggered by setContentView through the instance's own notifier, which was current
 * when init_ registered the listener. A local language receiver lives from onCreate to onDestroy.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.tuyarobot.BrowserActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adds the binding and launch steps on top of BindStepTwo800TEZActivity, which holds the screen's
 * behaviour.
 */
public final class BindStepTwo800TEZActivity_ extends BindStepTwo800TEZActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Read with getInt. When present it overwrites mode; when absent, mode keeps whatever value it
     * already had.
     */
    public final static String MODE_EXTRA = "config_mode";
    /**
     * Read with getString; a present key with a null value sets oldOrNew800t to null.
     */
    public final static String OLD_OR_NEW800T_EXTRA = "oldOrNew800t";
    /**
     * Must hold a DeviceListInfo.ContentBean; any other Serializable type makes the cast in
     * injectExtras_ throw.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    /**
     * Becomes the current notifier only during super.onCreate, so only the listener registered in
     * init_ attaches to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store for getBean and putBean; a repeated put for the same class replaces the
     * value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands each matching local broadcast to the parent's changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the notifier that was current so it can be restored after creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fills sharedPreferences and the three extras before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the old notifier back keeps other screens' registrations off this instance.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call reaches onViewChanged through the override below, so all fields and click
        // handlers are in place when onCreate returns.
        setContentView(R.layout.activity_bindstep800t_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The listener is registered before setContentView is called in onCreate; without this,
     * onViewChanged would not run.
     */
    private void init_(Bundle savedInstanceState) {
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Unregistered in onDestroy with the same receiver object.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Notification follows inflation, so lookups find the new views; calling it again rebinds
     * everything and reruns initView.
     */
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
     * Callers begin with BindStepTwo800TEZActivity_.intent(context) or a Fragment overload to
     * build the launch Intent.
     */
    public static BindStepTwo800TEZActivity_.IntentBuilder_ intent(Context context) {
        return new BindStepTwo800TEZActivity_.IntentBuilder_(context);
    }

    public static BindStepTwo800TEZActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindStepTwo800TEZActivity_.IntentBuilder_(fragment);
    }

    public static BindStepTwo800TEZActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepTwo800TEZActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * A view id absent from the layout leaves its field null, and a wrong view class throws at
     * assignment because the type is inferred from the field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tv_longUpDown = hasViews.internalFindViewById(R.id.tv_longUpDown);
        this.tv_opendev = hasViews.internalFindViewById(R.id.tv_opendev);
        this.tv_bind_hint_2 = hasViews.internalFindViewById(R.id.tv_bind_hint_2);
        this.tv_bind_hint_3 = hasViews.internalFindViewById(R.id.tv_bind_hint_3);
        this.tv_step5 = hasViews.internalFindViewById(R.id.tv_step5);
        this.titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        this.view_step5 = hasViews.internalFindViewById(R.id.view_step5);
        this.bt_next = hasViews.internalFindViewById(R.id.bt_next);
        // Each of the four device layouts is bound separately and is null if the layout lacks its
        // id.
        this.ll_device_common = hasViews.internalFindViewById(R.id.ll_device_common);
        this.ll_device_neo = hasViews.internalFindViewById(R.id.ll_device_neo);
        this.ll_device_830tnew_reset = hasViews.internalFindViewById(R.id.ll_device_830tnew_reset);
        this.ll_device_800tnew_reset = hasViews.internalFindViewById(R.id.ll_device_800tnew_reset);
        this.img_device_type = hasViews.internalFindViewById(R.id.img_device_type);
        this.img_device_open = hasViews.internalFindViewById(R.id.img_device_open);
        this.img_device_neo_type = hasViews.internalFindViewById(R.id.img_device_neo_type);
        this.img_device_neo_open = hasViews.internalFindViewById(R.id.img_device_neo_open);
        {
            // bt_next is stored above and gets its tap handler here through a second lookup.
            View view_bt_next = hasViews.internalFindViewById(R.id.bt_next);
            if (view_bt_next != null) {
                view_bt_next.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        bt_next();
                    }
                });
            }
        }
        {
            // tv_help is not kept in a field; it only gets the handler that calls tv_help().
            View view_tv_help = hasViews.internalFindViewById(R.id.tv_help);
            if (view_tv_help != null) {
                view_tv_help.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        tv_help();
                    }
                });
            }
        }
        // Runs after every field is assigned, so initView can use all of them.
        initView();
    }

    /**
     * Each key is checked separately, so any subset of the three extras may be supplied, and
     * missing ones keep their current values.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                this.mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(OLD_OR_NEW800T_EXTRA)) {
                this.oldOrNew800t = extras_.getString(OLD_OR_NEW800T_EXTRA);
            }
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // A present key with a null value sets psBean to null, since casting null
                // succeeds.
                this.psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    /**
     * Re-reads mode, oldOrNew800t and psBean from the new Intent, but initView is not rerun, so
     * the screen is not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removing the receiver first ensures that a language broadcast cannot call into the
        // screen during the parent's teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the Intent targeting BindStepTwo800TEZActivity_ and routes a for-result launch
     * through the fragment or activity that created it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<BindStepTwo800TEZActivity_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindStepTwo800TEZActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The platform fragment must be attached, since its activity becomes the builder's
            // context.
            super(fragment.getActivity(), BindStepTwo800TEZActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepTwo800TEZActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment takes priority, then the platform fragment, then an Activity
            // context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // With a non-Activity context the screen is started plainly and requestCode goes
                // unused.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
