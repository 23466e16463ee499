/*
 * Generated AndroidAnnotations subclass that runs as the real activity. In onCreate it builds the
 * preferences and reads the four extras from the intent, then registers a local receiver for
 * language changes. After setContentView it looks up the annotated views, attaches the click
 * handlers and calls setupView. IntentBuilder_ writes the same extras under the keys that
 * injectExtras_ reads, and it starts the activity from a Context, a framework Fragment or a
 * support Fragment.
 */
package com.caldator.robot.activity.robot;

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
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReductionMapActivity_ extends ReductionMapActivity implements BeanHolder, HasViews,
        OnViewChangedListener {

    /**
     * These keys are shared by the builder setters and injectExtras_, so changing one breaks the
     * hand-off of that extra.
     */
    public static final String SN_EXTRA = "sn";
    public static final String ROBOT_TYPE_EXTRA = "robot_type";
    public static final String COMPILE_VER_EXTRA = "compileVer";
    public static final String MAP_ID_EXTRA = "mapId";
    /**
     * Gathers the listeners registered during init_ and calls onViewChanged on them after each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Map<Class<?>, Object> beans_ = new HashMap<>();
    private IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Forwards local "action_update_language" broadcasts to the inherited changeLanguageReciever.
     */
    private BroadcastReceiver changeLanguageReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ and super.onCreate run, so listener
        // registrations go to it, then restores the previous notifier. init_ runs first so that
        // extras and preferences are ready.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through notifyViewChanged this ends in onViewChanged and setupView, so setupView runs at
        // the end of onCreate with the extras already injected.
        setContentView(R.layout.activity_reduction_mian_map);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // setupView reads the username from this.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver_,
                intentFilter_);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is missing from the layout yields null, and the click listeners below are
        // attached only to views that were found.
        titlebar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_reduction_map);
        tv_mapAll = hasViews.internalFindViewById(R.id.tv_mapAll);
        tv_mapTag = hasViews.internalFindViewById(R.id.tv_mapTag);
        vp_map = hasViews.internalFindViewById(R.id.vp_map);
        refreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout);
        ballpulsefooter = (BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter);
        materialheader = (MaterialHeader) hasViews.internalFindViewById(R.id.materialheader);
        if (tv_mapAll != null) {
            tv_mapAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_mapAll();
                }
            });
        }
        if (tv_mapTag != null) {
            tv_mapTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_mapTag();
                }
            });
        }
        // Called last so that every view field is assigned before setupView uses it.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An absent bundle or key leaves the field at its default: null for sn and robot_type, 0
        // for compileVer and mapId.
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
            }
            if (extras_.containsKey(COMPILE_VER_EXTRA)) {
                compileVer = extras_.getInt(COMPILE_VER_EXTRA);
            }
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                mapId = extras_.getInt(MAP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras into the fields, but setupView is not run again, so the fragments
        // keep the values they were given earlier.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the language receiver before super.onDestroy, which cancels mapRun, closes
        // the dialog and unregisters from EventBus.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ReductionMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReductionMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ReductionMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context.
         * A plain Context cannot return a result, so it starts the activity normally and ignores
         * requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                                lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under its key and returns the builder for chaining.
         */
        public IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public IntentBuilder_ robot_type(String robot_type) {
            return super.extra(ROBOT_TYPE_EXTRA, robot_type);
        }

        public IntentBuilder_ compileVer(int compileVer) {
            return super.extra(COMPILE_VER_EXTRA, compileVer);
        }

        public IntentBuilder_ mapId(int mapId) {
            return super.extra(MAP_ID_EXTRA, mapId);
        }
    }
}
