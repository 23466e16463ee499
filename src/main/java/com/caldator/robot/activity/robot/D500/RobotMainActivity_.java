/*
 * Completes the main robot screen around its base class. Before the base onCreate it injects the
 * preferences helper, the DrawMapAction_ instance and the device_ps extra into psBean, and
 * registers for language-change local broadcasts. After it, setting activity_d500_clear fires the
 * notifier. onViewChanged then binds fourteen views, hooks four click handlers and calls setupView
 * last. The two region layouts share one handler, which receives the clicked view. onDestroy drops
 * the receiver, and IntentBuilder_ starts the screen with psBean stored as a Serializable extra.
 */
package com.caldator.robot.activity.robot.D500;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.RobotMainBottomBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RobotMainActivity_ extends RobotMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The key is written by IntentBuilder_.psBean through the Serializable extra overload and read
     * back by injectExtras_ with getSerializable.
     */
    public static final String PS_BEAN_EXTRA = "device_ps";
    /**
     * Listeners registered while this is the static current notifier, during init_, are called on
     * every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for a class never put; putting a class twice keeps only the later bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter changeLanguageIntentFilter = new IntentFilter();
    /**
     * The receiver forwards each local broadcast matching the filter's single action, added in
     * init_, to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier lets listeners registered during init_ attach here; the
        // previous one is put back right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs first so the base onCreate already has sharedPreferences, drawMapAction and psBean
        // set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content fires onViewChanged, so every view field below is null until this
        // call.
        setContentView(R.layout.activity_d500_clear);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Registers with the notifier installed in onCreate, so any later setContentView rebinds
        // the views as well.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = DrawMapAction_.getInstance_(this);
        injectExtras_();
        changeLanguageIntentFilter.addAction("action_update_language");
        // The registration stays active until the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, changeLanguageIntentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the base call, so the lookups in onViewChanged run
        // against the newly set content.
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
     * Call psBean(...) on the returned builder before starting, or psBean stays unset in the new
     * screen.
     */
    public static RobotMainActivity_.IntentBuilder_ intent(Context context) {
        return new RobotMainActivity_.IntentBuilder_(context);
    }

    public static RobotMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RobotMainActivity_.IntentBuilder_(fragment);
    }

    public static RobotMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RobotMainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout, or it throws ClassCastException; an id
        // missing from the layout leaves its field null.
        tv_act_clear_state = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_state);
        tv_robotName = (TextView) hasViews.internalFindViewById(R.id.tv_robotName);
        // llTitle and llState come from ids with different names, ll_act_clear_title and
        // ll_act_clear_state, so renaming those ids needs a matching change here.
        llTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_title);
        robotmainbottombar = (RobotMainBottomBar) hasViews.internalFindViewById(R.id.robotmainbottombar);
        llState = (LinearLayout) hasViews.internalFindViewById(R.id.ll_act_clear_state);
        ll_act_clear_region = (LinearLayout) hasViews.internalFindViewById(R.id.ll_act_clear_region);
        ll_zdy_clear_region = (LinearLayout) hasViews.internalFindViewById(R.id.ll_zdy_clear_region);
        photoView = (PinchImageView) hasViews.internalFindViewById(R.id.photo_view);
        tv_robotError = (TextView) hasViews.internalFindViewById(R.id.tv_robotError);
        tv_netspeed = (TextView) hasViews.internalFindViewById(R.id.tv_netspeed);
        tvClearArea = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_clean_area);
        tvElec = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_elec);
        tvCleanTime = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime);
        ll_onLine = (LinearLayout) hasViews.internalFindViewById(R.id.ll_onLine);
        {
            // Each click hook is attached only when its view exists, so a layout without one of
            // these ids loses that handler silently.
            View view = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        btnBackClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_act_clear_region);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // Both region layouts route to the same handler with the clicked view cast
                        // to LinearLayout, so the handler gets the actual view that was tapped.
                        btnRestrictedAndForbiddenClick(((LinearLayout) view));
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_zdy_clear_region);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        btnRestrictedAndForbiddenClick(((LinearLayout) view));
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_checkInfo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        img_checkInfo();
                    }
                });
            }
        }
        // Called after all fields and click hooks are set, so setupView sees them bound.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras psBean keeps its current value, as it also does when only the device_ps
        // key is absent.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(PS_BEAN_EXTRA)) {
            // A value of another type under this key throws ClassCastException here.
            psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting here lets a new intent passed to setIntent replace psBean when it carries
        // device_ps.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Drops the receiver before the base teardown so no language broadcasts reach the activity
        // once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RobotMainActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RobotMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so
            // startForResult can start from it and have the result delivered there.
            super(fragment.getActivity(), RobotMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RobotMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order is support fragment, then platform fragment, then context. Every call passes
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity context can receive a result; any other context starts the
                    // screen without one, and requestCode is ignored.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a starter wrapping the same context for any follow-up the caller chains.
            return new PostActivityStarter(context);
        }

        public RobotMainActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            // Returns the builder for chaining; the bean goes in through the Serializable extra
            // overload under PS_BEAN_EXTRA.
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

    }

}
