/*
 * Makes SetActivity launchable with its extras, views, clicks and language receiver wired. init_
 * creates the preferences, copies recieveMsg from the intent if present, registers this activity
 * on the instance notifier and registers the language receiver. After the parent onCreate and the
 * notifier restore, setContentView(activity_set) fires the notifier. onViewChanged then binds the
 * three fields, hooks the five clickable rows to their methods and runs initView last.
 * IntentBuilder_ starts the screen from a Context or a support Fragment and can set the recieveMsg
 * extra.
 */
package com.caldator.robot.activity.system;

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
 * Fills preferences and extras, binds the views and clicks of activity_set, then
 * calls initView. Start it through intent(...).
 */
public final class SetActivity_ extends SetActivity implements HasViews, OnViewChangedListener {
    /**
     * Key for the switch's start state; the builder's recieveMsg method writes a Boolean under it.
     */
    public static final String RECIEVEMSG_EXTRA = "recieveMsg";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SetActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the outer notifier so it can be put back once init_ has registered this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the restore; the overridden setContentView notifies this instance's notifier
        // directly.
        setContentView(R.layout.activity_set);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Without the key, the field keeps its default of true.
            if (extras_.containsKey(RECIEVEMSG_EXTRA)) {
                // A non-Boolean value here throws ClassCastException, and a null value throws
                // NullPointerException when it is unboxed.
                recieveMsg = (Boolean) extras_.get(RECIEVEMSG_EXTRA);
            }
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only local broadcasts with this action reach changeLanguageReciever.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast, so a wrong view type fails where the view is used, not here.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so the views are bound whichever way the layout is set.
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
        titlebar_set = ((com.caldator.robot.view.Titlebar) hasViews.internalFindViewById(R.id.titlebar_set));
        sw_recieve_msg = ((android.widget.CompoundButton) hasViews.internalFindViewById(R.id.sw_recieve_msg));
        tv_set_nickname = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_set_nickname));
        // Each clickable row is looked up only to attach a listener; a layout without that id
        // leaves the click unbound instead of crashing.
        View view_rel_set_nickname = hasViews.internalFindViewById(R.id.rel_set_nickname);
        if (view_rel_set_nickname != null) {
            view_rel_set_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the method inherited from SetActivity, which starts
                    // ChangeNickNameActivity.
                    SetActivity_.this.rel_set_nickname();
                }
            });
        }
        View view_rel_set_language = hasViews.internalFindViewById(R.id.rel_set_language);
        if (view_rel_set_language != null) {
            view_rel_set_language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetActivity_.this.rel_set_language();
                }
            });
        }
        View view_rel_set_all_devices = hasViews.internalFindViewById(R.id.rel_set_all_devices);
        if (view_rel_set_all_devices != null) {
            view_rel_set_all_devices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetActivity_.this.rel_set_all_devices();
                }
            });
        }
        View view_rel_set_about = hasViews.internalFindViewById(R.id.rel_set_about);
        if (view_rel_set_about != null) {
            view_rel_set_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetActivity_.this.rel_set_about();
                }
            });
        }
        // The logout button is wired like the rows above; its handler opens the confirmation
        // dialog.
        View view_btn_logout = hasViews.internalFindViewById(R.id.btn_logout);
        if (view_btn_logout != null) {
            view_btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetActivity_.this.btn_logout();
                }
            });
        }
        // Runs after every lookup, because initView uses titlebar_set and sw_recieve_msg.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in init_ before the parent's teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static SetActivity_.IntentBuilder_ intent(Context context) {
        return new SetActivity_.IntentBuilder_(context);
    }

    public static SetActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SetActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SetActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The context comes from the fragment's activity, and the fragment is kept so that
            // results go back to it.
            super(fragment.getActivity(), SetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path wins and drops lastOptions; an Activity context goes through
            // ActivityCompat with the options.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // A plain Context cannot receive a result, so the request code is ignored here.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public SetActivity_.IntentBuilder_ recieveMsg(Boolean recieveMsg) {
            // Stores the Boolean under RECIEVEMSG_EXTRA, which init_ reads back on the other side.
            return super.extra(RECIEVEMSG_EXTRA, recieveMsg);
        }
    }
}
