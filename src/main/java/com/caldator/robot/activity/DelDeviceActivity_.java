/*
 * Concrete delete-device activity. onCreate installs this screen's view notifier and runs init_,
 * which creates the preferences, copies the five string extras and registers the language
 * receiver. It then calls the parent onCreate, restores the previous notifier and sets the layout.
 * Setting the layout fires onViewChanged, which binds the five views, attaches the delete-button
 * click and calls initView. Callers fill the extras with IntentBuilder_'s setters, whose keys are
 * the public constants here, and onDestroy unregisters the receiver.
 */
package com.caldator.robot.activity;

import android.app.Activity;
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


import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills preferences and extras, binds the views and clicks of activity_del_device, then
 * calls initView. Start it through intent(...).
 */
public final class DelDeviceActivity_ extends DelDeviceActivity implements HasViews, OnViewChangedListener {
    /**
     * These keys are shared by IntentBuilder_ and init_; a caller that builds its own Intent must
     * use these same strings.
     */
    public static final String NAME_EXTRA = "name";
    public static final String MODEL_EXTRA = "model";
    public static final String TYPE_EXTRA = "type";
    public static final String SN_EXTRA = "sn";
    public static final String IMAGEURL_EXTRA = "imageUrl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DelDeviceActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the extras must already have been copied
        // in init_, because initView reads them.
        setContentView(R.layout.activity_del_device);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field null; initView then shows empty text, and Glide
        // receives a null URL.
        if (extras_ != null) {
            if (extras_.containsKey(NAME_EXTRA)) {
                // This is a cast, not a typed getter, so a non-String value stored under this key
                // throws ClassCastException here.
                name = (String) extras_.get(NAME_EXTRA);
            }
            if (extras_.containsKey(MODEL_EXTRA)) {
                model = (String) extras_.get(MODEL_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = (String) extras_.get(TYPE_EXTRA);
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = (String) extras_.get(SN_EXTRA);
            }
            if (extras_.containsKey(IMAGEURL_EXTRA)) {
                imageUrl = (String) extras_.get(IMAGEURL_EXTRA);
            }
        }
        // Registered on the notifier installed in onCreate, so this screen's setContentView
        // reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // The same language receiver every screen has: a local action_update_language broadcast
        // recreates this one.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any way of setting the content rebinds the fields and runs
        // initView again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_del_device = ((com.caldator.robot.view.Titlebar) hasViews.internalFindViewById(R.id.titlebar_del_device));
        img_device = ((android.widget.ImageView) hasViews.internalFindViewById(R.id.img_device));
        tv_device_name = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_device_name));
        tv_device_model = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_device_model));
        tv_device_sn = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_device_sn));
        View view_btn_del_device = hasViews.internalFindViewById(R.id.btn_del_device);
        // The click is attached only if the layout contains the button; without it, deletion
        // cannot be started.
        if (view_btn_del_device != null) {
            view_btn_del_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DelDeviceActivity_.this.btn_del_device();
                }
            });
        }
        // initView runs last, after every view has been looked up, because it writes into all of
        // them.
        initView();
    }

    @Override
    public void onDestroy() {
        // Undoes init_'s registration before the parent tears the screen down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static DelDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new DelDeviceActivity_.IntentBuilder_(context);
    }

    public static DelDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DelDeviceActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<DelDeviceActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DelDeviceActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DelDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting from a fragment returns the result to the fragment. An Activity context
            // uses ActivityCompat with any saved options. Any other context just starts the screen
            // and gets no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public DelDeviceActivity_.IntentBuilder_ name(String name) {
            // Each setter stores one extra and returns the builder for chaining, e.g.
            // intent(ctx).sn(s).name(n).start().
            return super.extra(NAME_EXTRA, name);
        }

        public DelDeviceActivity_.IntentBuilder_ model(String model) {
            return super.extra(MODEL_EXTRA, model);
        }

        public DelDeviceActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public DelDeviceActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public DelDeviceActivity_.IntentBuilder_ imageUrl(String imageUrl) {
            return super.extra(IMAGEURL_EXTRA, imageUrl);
        }
    }
}
