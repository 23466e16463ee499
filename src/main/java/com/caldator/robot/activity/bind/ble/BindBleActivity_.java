/*
 * Subclass of BindBleActivity that does the parent's setup and launches it. Before the parent's
 * onCreate it injects preferences, two button drawables and the "device_ps" extra, and registers a
 * local receiver for language updates. After that it sets the activity_bind_base layout. Each
 * setContentView override fires onViewChanged, which binds the view fields, attaches the
 * next-button and checkbox listeners, and then calls initView. A static notifier swap in onCreate
 * ties that callback to this instance. IntentBuilder_ builds launch intents carrying the psBean
 * extra, and onDestroy removes the receiver.
 */
package com.caldator.robot.activity.bind.ble;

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

public final class BindBleActivity_ extends BindBleActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key of the serialized DeviceListInfo.ContentBean extra. injectExtras_ reads it and
     * IntentBuilder_.psBean writes it, so both sides depend on this one constant.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    /**
     * Holds the single language-update action added in init_. It is used only to register the
     * receiver below.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Notifier owned by this activity. Listeners registered while it is current get onViewChanged
     * each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage behind getBean and putBean, keyed by class. There is at most one bean per class, and
     * putting a second one replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Receives the local "action_update_language" broadcast and forwards it to
     * changeLanguageReciever in the parent class.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registerOnViewChangedListener call in
        // init_ attaches to it. The notifier it replaces is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences, the drawables and psBean are already
        // set when the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere do not land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, so the views are bound and initView
        // runs right here, after the parent's onCreate.
        setContentView(R.layout.activity_bind_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Registers with whichever notifier is current. When called from onCreate, that is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // Fills psBean from the launching intent, if it carries the extra.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Only broadcasts sent through LocalBroadcastManager in this process reach this receiver.
        // The matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the hierarchy is in place so the lookups in onViewChanged find the new
        // views. Setting content again rebinds the fields and calls initView again.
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
     * Launch entry point, for example BindBleActivity_.intent(ctx).psBean(bean).start(), which
     * targets this class with the device_ps extra.
     */
    public static BindBleActivity_.IntentBuilder_ intent(Context context) {
        return new BindBleActivity_.IntentBuilder_(context);
    }

    /**
     * Despite the parameter name, this overload takes the platform android.app.Fragment.
     */
    public static BindBleActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BindBleActivity_.IntentBuilder_(supportFragment);
    }

    public static BindBleActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BindBleActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class never stored. The cast holds only because putBean pairs each
        // class with a value of that class.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id. Listeners below are attached only
        // to views that were found.
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        progressBar_step = hasViews.internalFindViewById(R.id.progressBar_step);
        vp_bindstep = hasViews.internalFindViewById(R.id.vp_bindstep);
        checkbox_act_prepare = hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        btn_next = hasViews.internalFindViewById(R.id.btn_next);
        if (btn_next != null) {
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_next();
                }
            });
        }
        if (checkbox_act_prepare != null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Assumes the checkbox_act_prepare view is an AppCompatCheckBox; any other
                    // CompoundButton would throw ClassCastException on the first toggle.
                    checked(((AppCompatCheckBox) buttonView));
                }
            });
        }
        // Called last so initView sees every bound field and listener.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, psBean is left as it was.
        if (extras_ != null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // Throws ClassCastException if the extra holds a Serializable of another type.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads extras so psBean follows the new intent. If that intent lacks the key, the
        // earlier psBean stays.
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's teardown, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Remembers which fragment, if any, launched the activity so the result is delivered to that
     * fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<BindBleActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindBleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context. At most one of the two fragment fields
            // is ever set.
            super(fragment.getActivity(), BindBleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindBleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. Any other Context falls back to a plain start, which cannot return a
            // result.
            if (fragmentSupport_ != null) {
                // This call passes no options bundle, unlike the other branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the bean under PS_BEAN_EXTRA and returns the builder for chaining.
         */
        public BindBleActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }
    }
}
