/*
 * Subclass of MainActivity that fills its injected fields, binds the activity_robot_main views and
 * clicks, and listens for language updates. In onCreate, init_ fills the preferences, connectivity
 * manager, adapter and the three singletons, and registers the view listener and the local
 * receiver; it does this while this instance's notifier is current. super.onCreate then runs, the
 * previous notifier is restored, and setting the layout fires onViewChanged. onViewChanged looks
 * up every view, attaches the click handlers and calls initView last. onDestroy removes the
 * receiver, and the intent builders launch this subclass rather than the parent.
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
import com.caldator.robot.adapter.DeviceUserAdapter_;
import com.caldator.robot.https.RemoteServiceImpl_;
import com.caldator.robot.service.ShanchuanService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills preferences, binds the views and clicks of activity_robot_main, then
 * calls initView. Start it through intent(...).
 */
public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance: listeners registered during the swap in onCreate attach to it, and
     * each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Built empty here; init_ adds its single action, "action_update_language", before the
     * receiver is registered with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching local broadcast to changeLanguageReciever; it is live only between
     * its registration in init_ and its removal in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current so it can be put back after
        // super.onCreate; until then, registerOnViewChangedListener in init_ attaches to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every injected field is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate; the override below then notifies, so views
        // are bound and initView runs once the views exist.
        setContentView(R.layout.activity_robot_main);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        connectivityManager = (android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        adapter = DeviceUserAdapter_.getInstance_(this);
        _3iroboticsService = ShanchuanService_.getInstance_(this);
        remoteService = RemoteServiceImpl_.getInstance_(this);
        // Registers with whichever notifier is current, which is this instance's own because of
        // the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Through LocalBroadcastManager this receiver only hears broadcasts sent inside this
        // process.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type: a view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the content is in place; each overload does this, so replacing the
        // content binds the views and runs initView again.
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
        // Each cast must match the layout's view type or a ClassCastException is thrown; an id
        // missing from the layout leaves its field null, since these lookups are not checked.
        drawerlayout = ((androidx.drawerlayout.widget.DrawerLayout) hasViews.internalFindViewById(R.id.drawerlayout));
        right = ((android.widget.RelativeLayout) hasViews.internalFindViewById(R.id.right));
        left = ((android.widget.LinearLayout) hasViews.internalFindViewById(R.id.left));
        materialRefreshLayout = ((com.cjj.MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        lv_buy_device = ((com.yanzhenjie.recyclerview.SwipeRecyclerView) hasViews.internalFindViewById(R.id.lv_buy_device));
        ll_none_dev = ((android.widget.LinearLayout) hasViews.internalFindViewById(R.id.ll_none_dev));
        rel_more = ((android.widget.ImageView) hasViews.internalFindViewById(R.id.rel_more));
        tv_network_strong = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_network_strong));
        tv_nick_name = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_nick_name));
        ll_openForum = ((android.widget.LinearLayout) hasViews.internalFindViewById(R.id.ll_openForum));
        view_information = ((View) hasViews.internalFindViewById(R.id.view_information));
        view_messageinformation = ((View) hasViews.internalFindViewById(R.id.view_messageinformation));
        // A click is bound only when its view exists, so a layout without the id just skips that
        // handler.
        View view_img_left = hasViews.internalFindViewById(R.id.img_left);
        if (view_img_left != null) {
            view_img_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.img_left();
                }
            });
        }
        View view_linear_set = hasViews.internalFindViewById(R.id.linear_set);
        if (view_linear_set != null) {
            view_linear_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.linear_set();
                }
            });
        }
        View view_linera_message = hasViews.internalFindViewById(R.id.linera_message);
        if (view_linera_message != null) {
            view_linera_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.linera_message();
                }
            });
        }
        View view_bt_none_dev = hasViews.internalFindViewById(R.id.bt_none_dev);
        if (view_bt_none_dev != null) {
            view_bt_none_dev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.bt_none_dev();
                }
            });
        }
        // Looks up the same view already stored in rel_more above, only to attach its click.
        View view_rel_more = hasViews.internalFindViewById(R.id.rel_more);
        if (view_rel_more != null) {
            view_rel_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.rel_more();
                }
            });
        }
        View view_ll_openForum = hasViews.internalFindViewById(R.id.ll_openForum);
        if (view_ll_openForum != null) {
            view_ll_openForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.ll_openForum();
                }
            });
        }
        View view_linear_help = hasViews.internalFindViewById(R.id.linear_help);
        if (view_linear_help != null) {
            view_linear_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.linear_help();
                }
            });
        }
        // Called last, after every field and click listener is set, so initView can use all of
        // them.
        initView();
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    /**
     * Variant for a support fragment; a result then goes back to that fragment instead of its
     * activity.
     */
    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MainActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity serves as the context; getActivity is null while the
            // fragment is not attached.
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then an Activity context; any other context can't
            // receive a result, so it starts plainly and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }
}
