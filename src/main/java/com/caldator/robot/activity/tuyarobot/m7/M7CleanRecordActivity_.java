/*
 * Binds M7CleanRecordActivity to its layout, its intent extras and a local language-change
 * broadcast. onCreate first registers this instance as a view-change listener and reads the "sn"
 * extra. It then runs the base onCreate, and only after that sets the layout. Setting the layout
 * fires onViewChanged, which finds every view and calls setupView once sn and the views are in
 * place. The static IntentBuilder_ builds the launch intent from a Context or from either kind of
 * Fragment, and carries the "sn" extra.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7CleanRecordActivity_
    extends M7CleanRecordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String SN_EXTRA = "sn";
    /**
     * onCreate installs this notifier as the current one while init_ registers, so the
     * registration lands on this instance's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the inherited changeLanguageReciever for each "action_update_language" local
     * broadcast, from registration in init_ until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            M7CleanRecordActivity_.this.changeLanguageReciever();
        }
    };

    public M7CleanRecordActivity_() {
        super();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails with a ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is returned so it can be put back after super.onCreate, leaving
        // the global current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and setContentView fires notifyViewChanged, so onViewChanged and
        // setupView run after the base onCreate has finished.
        setContentView(R.layout.activity_clear_record_m7);
    }

    private void init_(Bundle savedInstanceState) {
        // sharedPreferences is an inherited field, and it is set before super.onCreate runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before setupView, so sn is set when the first refresh request goes
        // out.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_,intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so replacing the content binds the fields again
        // and calls setupView again.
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

    public static M7CleanRecordActivity_.IntentBuilder_ intent(Context context) {
        return new M7CleanRecordActivity_.IntentBuilder_(context);
    }

    public static M7CleanRecordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7CleanRecordActivity_.IntentBuilder_(fragment);
    }

    public static M7CleanRecordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7CleanRecordActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks, which would leave that field null.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_record));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        ballpulsefooter = ((BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter));
        materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        recyclerView = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rv_act_clear_record));
        tvMin = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_min));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_area));
        tvCount = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_count));
        tv_minorsec = ((TextView) hasViews.internalFindViewById(R.id.tv_minorsec));
        // Called last, so every field above is assigned before setupView uses it.
        setupView();
    }

    private void injectExtras_() {
        // A missing bundle or missing key leaves sn unchanged, which means null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent only updates sn; nothing reloads the list here.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base onDestroy, which unregisters from EventBus.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7CleanRecordActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7CleanRecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), M7CleanRecordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7CleanRecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context. Any other context uses plain startActivity, which delivers no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public M7CleanRecordActivity_.IntentBuilder_ sn(String sn) {
            // Uses the same "sn" key that injectExtras_ reads.
            return ((M7CleanRecordActivity_.IntentBuilder_) super.extra(SN_EXTRA, sn));
        }

    }

}
