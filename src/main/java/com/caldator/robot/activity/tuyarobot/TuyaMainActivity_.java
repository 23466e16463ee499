/*
 * Wires the main robot screen to its layout and inputs. It reads a serialized device entry from
 * the launching intent, binds the layout's views and click handlers once the content view is set,
 * and listens for a local language-change broadcast for the life of the activity. onCreate makes
 * this activity's view notifier current, so init_ registers onViewChanged with it, and restores
 * the previous notifier after super.onCreate. Each setContentView overload then fires
 * onViewChanged, which finds views by id and ends with inivView. IntentBuilder_ builds the intent
 * that starts this class, carrying the device entry under PS_BEAN_EXTRA.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.TuyaMainBottomBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuyaMainActivity_ extends TuyaMainActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.psBean; both sides must use this same
     * string or the device entry is never read back.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    /**
     * Notifier that the setContentView overloads fire; onViewChanged is attached to it only
     * because init_ runs while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Values keyed by class for getBean and putBean; a class never put yields null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier so the registration in init_ lands on it, not on
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and the receiver are in place before the superclass runs its own setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Put the earlier notifier back so later registrations elsewhere are not routed to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so every view field stays null until
        // this line has run.
        setContentView(R.layout.activity_tuyamain);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The filter and receiver fields are initialized at construction, so they already exist
        // here even though they are declared further down.
        intentFilter1_.addAction("action_update_language");
        // Registered with the app-local broadcast manager, so only broadcasts sent through it
        // reach changeLanguageReciever; onDestroy removes the registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after the superclass has inflated the views, otherwise the id lookups in
        // onViewChanged would find nothing.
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

    public static TuyaMainActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaMainActivity_.IntentBuilder_(context);
    }

    public static TuyaMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaMainActivity_.IntentBuilder_(fragment);
    }

    public static TuyaMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TuyaMainActivity_.IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> clazz) {
        // The cast relies on putBean having stored a value of type T under that class key.
        return (T) this.beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        this.beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups returns null when the layout lacks that id; only the three click
        // targets below are checked for null.
        this.tuyamainbottombar = hasViews.internalFindViewById(R.id.tuyamainbottombar);
        this.ll_act_clear_title = hasViews.internalFindViewById(R.id.ll_act_clear_title);
        this.btn_act_clear_back_clear = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
        this.tv_robotName = hasViews.internalFindViewById(R.id.tv_robotName);
        this.tv_act_clear_state = hasViews.internalFindViewById(R.id.tv_act_clear_state);
        this.tv_act_clear_clean_area = hasViews.internalFindViewById(R.id.tv_act_clear_clean_area);
        this.tv_act_clear_elec = hasViews.internalFindViewById(R.id.tv_act_clear_elec);
        this.tv_act_clear_cleanTime = hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime);
        this.photo_view = hasViews.internalFindViewById(R.id.photo_view);
        this.tv_errorHint = hasViews.internalFindViewById(R.id.tv_errorHint);
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);

        View view_tv_cutMap = hasViews.internalFindViewById(R.id.tv_cutMap);

        // A missing button leaves its handler unset instead of throwing.
        if (btn_act_clear_back_clear != null) {
            btn_act_clear_back_clear.setOnClickListener((v) -> {
                btn_act_clear_back_clear();
            });
        }

        if (view_img_setting != null) {
            view_img_setting.setOnClickListener((v) -> {
                img_setting();
            });
        }

        if (view_tv_cutMap != null) {
            view_tv_cutMap.setOnClickListener((v) -> {
                tv_cutMap();
            });
        }

        // Runs after all view fields above are bound, each time content is set.
        inivView();
    }

    /**
     * Copies the device entry from the current intent's extras into psBean; with no extras or no
     * key, psBean keeps its previous value.
     */
    private void injectExtras_() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey(PS_BEAN_EXTRA)) {
                this.psBean = ((DeviceListInfo.ContentBean) args.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-read extras so psBean follows the replacement intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // 解除广播注册
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    /**
     * Builds an intent for this activity from a context or either fragment type, and keeps the
     * fragment so a result can return to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<TuyaMainActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TuyaMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then an Activity
            // context; a plain Context cannot receive a result, so it only starts the activity and
            // requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public TuyaMainActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            // Stores the entry as a Serializable extra under PS_BEAN_EXTRA, the key injectExtras_
            // reads.
            return super.extra(PS_BEAN_EXTRA, psBean);
        }
    }

}
