/*
 * Wires up the AP-mode 800T add-device screen at runtime. It reads the launch extras into
 * inherited fields and registers a local receiver for language-change broadcasts. It then inflates
 * the layout, looks up the views, attaches click handlers and calls initView. Order matters:
 * onCreate makes its own view-change notifier current before init_ registers this activity with
 * it, so the later setContentView call reaches onViewChanged. Callers start the screen through the
 * nested IntentBuilder_, which writes extras under the same keys that injectExtras_ reads back.
 */
package com.caldator.robot.activity.tuyarobot;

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

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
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

public final class AddDeviceApMode800TActivity_
    extends AddDeviceApMode800TActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by IntentBuilder_, which writes them, and injectExtras_, which
     * reads them. Changing one string breaks the hand-off between the two.
     */
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String MODE_EXTRA = "config_mode";
    /**
     * Notifier owned by this instance; every setContentView overload fires it so that
     * onViewChanged runs after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so it holds at most one bean per
     * class and a second put for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each broadcast matching intentFilter1_ to the inherited changeLanguageReciever
     * handler; it is registered in init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context,
                              Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ attaches to it; the previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras and the language receiver are in place before the
        // base class sets anything up.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the previous notifier is restored still reaches onViewChanged, because
        // the overridden setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_add_device_apmode800t);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; the result is null when
        // the id is not in the current layout.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because each overload notifies, views are re-bound and initView runs again whenever the
        // content is replaced.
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

    public static AddDeviceApMode800TActivity_.IntentBuilder_ intent(Context context) {
        return new AddDeviceApMode800TActivity_.IntentBuilder_(context);
    }

    public static AddDeviceApMode800TActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddDeviceApMode800TActivity_.IntentBuilder_(fragment);
    }

    public static AddDeviceApMode800TActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddDeviceApMode800TActivity_.IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when no bean was put for that class.
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields stay null if the layout lacks the ids; only the click wiring below checks
        // for null.
        titlebar_act_connect = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
        bt_enter_apMode = ((Button) hasViews.internalFindViewById(R.id.bt_enter_apMode));
        View view_tv_help = hasViews.internalFindViewById(R.id.tv_help);
        if (bt_enter_apMode!= null) {
            bt_enter_apMode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_enter_apMode();
                }


            });
        }
        if (view_tv_help!= null) {
            view_tv_help.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_help();
                }


            });
        }
        // Called last, so initView sees the bound views and their listeners.
        initView();
    }

    private void injectExtras_() {
        // A missing bundle or a missing key leaves the matching field at its current value; for
        // example, a launch carrying only deviceName leaves commonType and mode untouched.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                // Bundle.getInt returns 0 when the value stored under the key is not an int.
                mode = extras_.getInt(MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras, so a replacement intent also updates commonType, device_name and
        // mode.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no language broadcast is delivered to a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent launcher for this screen; the constructor used decides which object startForResult
     * starts the activity from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddDeviceApMode800TActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceApMode800TActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so that
            // it receives the result.
            super(fragment.getActivity(), AddDeviceApMode800TActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceApMode800TActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch priority is support fragment, then platform fragment, then an Activity
            // context. A plain Context has no result channel, so it starts the activity without
            // the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

        public AddDeviceApMode800TActivity_.IntentBuilder_ commonType(String commonType) {
            // These typed setters write under the keys injectExtras_ reads. For example, mode(2)
            // stores int 2 under config_mode, and the started screen copies it into its mode
            // field.
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public AddDeviceApMode800TActivity_.IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

        public AddDeviceApMode800TActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

    }

}
