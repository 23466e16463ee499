/*
 * Subclass of M7TimerAreaCleanActivity that supplies its views, clicks and extras. onCreate makes
 * its own OnViewChangedNotifier current while init_ sets up preferences, registers this activity
 * as a view listener, reads the sn and selectAreas extras and registers a local receiver for
 * "action_update_language". The parent's onCreate then runs and the earlier notifier is restored.
 * Setting the layout fires onViewChanged, which binds titlebar and mapView, attaches the save and
 * exit clicks and finally calls setupView, so selectAreas is read before setupView parses it.
 * IntentBuilder_ carries the two extras and can start the screen for a result, which
 * btnSaveRectClicked returns.
 */
package com.caldator.robot.activity.tuyarobot.m7;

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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7TimerAreaCleanActivity_ extends M7TimerAreaCleanActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These extra names are read by injectExtras_ and written by the builder's sn and selectAreas
     * setters, so both sides must use the same string.
     */
    public static final String SN_EXTRA = "sn";
    public static final String SELECT_AREAS_EXTRA = "selectAreas";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean. It holds one bean per class, and later puts replace earlier ones.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local language-change broadcast to the parent's changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            M7TimerAreaCleanActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeping the previous notifier lets it be restored once the parent's onCreate returns.
        // Meanwhile the registration in init_ goes to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs through the overridden setContentView, so views are bound and setupView runs right
        // after the layout is set.
        setContentView(R.layout.activity_morearea_timer_m7);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return (T) super.findViewById(id);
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
        // Any overload notifies. A second call would rebind views, attach new listeners and run
        // setupView again.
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

    public static M7TimerAreaCleanActivity_.IntentBuilder_ intent(Context context) {
        return new M7TimerAreaCleanActivity_.IntentBuilder_(context);
    }

    public static M7TimerAreaCleanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7TimerAreaCleanActivity_.IntentBuilder_(fragment);
    }

    public static M7TimerAreaCleanActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new M7TimerAreaCleanActivity_.IntentBuilder_(fragment);
    }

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
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        mapView = hasViews.internalFindViewById(R.id.mapView);
        // Save and exit are wired only when their views exist in the layout.
        View view_ll_act_draw_save = hasViews.internalFindViewById(R.id.ll_act_draw_save);
        View view_ll_exit = hasViews.internalFindViewById(R.id.ll_exit);
        if (view_ll_act_draw_save!= null) {
            view_ll_act_draw_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7TimerAreaCleanActivity_.this.btnSaveRectClicked();
                }
            });
        }
        if (view_ll_exit!= null) {
            view_ll_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7TimerAreaCleanActivity_.this.ll_exit();
                }
            });
        }
        // Called only after titlebar and mapView are assigned, which setupView needs.
        setupView();
    }

    private void injectExtras_() {
        // Keys not present leave sn and selectAreas unchanged. For example, an intent with only
        // selectAreas keeps sn null on first start.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(SELECT_AREAS_EXTRA)) {
                selectAreas = extras_.getString(SELECT_AREAS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent overwrites only the fields it has keys for. setupView is not rerun here, so
        // a changed selectAreas is not reparsed by this call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in init_ before the parent tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builder for this screen's intents. sn and selectAreas each set one extra and return the
     * builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7TimerAreaCleanActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7TimerAreaCleanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7TimerAreaCleanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7TimerAreaCleanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch path by priority: support fragment, platform fragment, Activity context, else
            // a plain startActivity in which requestCode is ignored and no result is delivered.
            // The first branch does not pass lastOptions.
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

        public M7TimerAreaCleanActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        /**
         * Expects a JSON array string of zone tags, such as '["1","4"]', since the screen parses
         * it with JSON.parseArray.
         */
        public M7TimerAreaCleanActivity_.IntentBuilder_ selectAreas(String selectAreas) {
            return super.extra(SELECT_AREAS_EXTRA, selectAreas);
        }

    }

}
