/*
 * Runs the consumable details screen. Before the base onCreate it reads consumabEntity, sn and
 * dataStr from the launch Intent and registers for the local "action_update_language" broadcast.
 * Setting the layout notifies onViewChanged, which binds the title bar, image and three text
 * views, attaches the replacement button's click handler and then calls initView. IntentBuilder_
 * puts the same three extra keys on an Intent and starts it from a Context, a platform Fragment or
 * an androidx Fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.ConsumabEntity;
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

public final class M7ConsumabDetailsActivity_ extends M7ConsumabDetailsActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys equal the literal names the list screen passes to extra, which is how its entry,
     * reply and sn reach injectExtras_.
     */
    public static final String CONSUMAB_ENTITY_EXTRA = "consumabEntity";
    public static final String DATA_STR_EXTRA = "dataStr";
    public static final String SN_EXTRA = "sn";
    /**
     * Receives the listener registered in init_, and then calls onViewChanged each time the
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class; storing a second value for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each language broadcast is passed to changeLanguageReciever on the base class.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            M7ConsumabDetailsActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must wrap init_, since that is where this activity registers as a
        // view-change listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so consumabEntity, sn and dataStr are set
        // before the base class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the old notifier is restored; this triggers onViewChanged and therefore
        // initView.
        setContentView(R.layout.activity_consumabdetail_m7);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched view type fails with ClassCastException at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Pairs with the unregisterReceiver call in onDestroy.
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

    public static M7ConsumabDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new M7ConsumabDetailsActivity_.IntentBuilder_(context);
    }

    public static M7ConsumabDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7ConsumabDetailsActivity_.IntentBuilder_(fragment);
    }

    public static M7ConsumabDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new M7ConsumabDetailsActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that has no stored bean.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in the layout, because serData dereferences all five views.
        titlebar_consumabdetail = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_consumabdetail));
        img_consumabdetail = ((ImageView) hasViews.internalFindViewById(R.id.img_consumabdetail));
        tv_workHours = ((TextView) hasViews.internalFindViewById(R.id.tv_workHours));
        tv_usageRate = ((TextView) hasViews.internalFindViewById(R.id.tv_usageRate));
        tv_consumabExplain = ((TextView) hasViews.internalFindViewById(R.id.tv_consumabExplain));
        // The button is optional; when the layout lacks it no listener is attached and a reset
        // cannot be started from this screen.
        View view_bt_replacement = hasViews.internalFindViewById(R.id.bt_replacement);
        if (view_bt_replacement!= null) {
            view_bt_replacement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    bt_replacement();
                }

            }
            );
        }
        // Runs last so that every view field is bound before serData reads them.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONSUMAB_ENTITY_EXTRA)) {
                // Read back with getSerializable, matching how the builder's consumabEntity method
                // stores it.
                consumabEntity = ((ConsumabEntity)(extras_.getSerializable(CONSUMAB_ENTITY_EXTRA)));
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(DATA_STR_EXTRA)) {
                // Without this extra, dataStr stays null until the first tag 9011 reply arrives.
                dataStr = extras_.getString(DATA_STR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new Intent overwrites the three fields, but the screen is not redrawn until the next
        // reply calls serData.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver before the base teardown, mirroring its registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @SuppressWarnings({
        "unchecked",
        "hiding",
        "MismatchedQueryAndUpdateOfCollection",
    })
    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7ConsumabDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, M7ConsumabDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the Intent's context and keeps the fragment for
            // result routing.
            super(fragment.getActivity(), M7ConsumabDetailsActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), M7ConsumabDetailsActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The same fallback order as the list screen: androidx fragment without lastOptions,
            // then platform fragment, then Activity, and finally a plain start that ignores
            // requestCode.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context so that calls made after the start, such as transitions, can use
            // it.
            return new PostActivityStarter(context);
        }

        public M7ConsumabDetailsActivity_.IntentBuilder_ consumabEntity(ConsumabEntity consumabEntity) {
            // Takes the Serializable overload of extra, which is why injectExtras_ uses
            // getSerializable.
            return super.extra(CONSUMAB_ENTITY_EXTRA, consumabEntity);
        }

        public M7ConsumabDetailsActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public M7ConsumabDetailsActivity_.IntentBuilder_ dataStr(String dataStr) {
            // Carries the raw reply JSON that bt_replacement edits; a null value here leaves
            // dataStr null.
            return super.extra(DATA_STR_EXTRA, dataStr);
        }

    }

}
