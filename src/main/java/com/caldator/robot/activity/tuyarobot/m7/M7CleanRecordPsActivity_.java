/*
 * Fills the list activity's fields before it starts. It reads sn from the launching intent, binds
 * the title bar, refresh layout, header, footer, recycler view and four text views once the layout
 * is set, then calls setupView. onCreate puts its own view-change notifier in place around init_
 * and super.onCreate, then restores the previous notifier. The later setContentView call fires the
 * notifier, which drives onViewChanged. A local receiver for "action_update_language" lives from
 * init_ to onDestroy. IntentBuilder_ sets sn and launches from a Context or either fragment type.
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

public final class M7CleanRecordPsActivity_
    extends M7CleanRecordPsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The only extra this screen reads; the detail screen's own SN_EXTRA uses the same key string.
     */
    public final static String SN_EXTRA = "sn";
    /**
     * This instance's notifier. The listener registered in init_ attaches to it, and every
     * setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching local broadcast to changeLanguageReciever on the superclass.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            M7CleanRecordPsActivity_
                .this
                .changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this notifier so the registration done inside init_ lands on it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // sn is filled before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, and onViewChanged runs setupView, so
        // EventBus registration and the first refresh start here.
        setContentView(R.layout.activity_clear_record_m7);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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
        // Notifies after super so the views already exist when onViewChanged looks them up.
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

    public static M7CleanRecordPsActivity_.IntentBuilder_ intent(Context context) {
        return new M7CleanRecordPsActivity_.IntentBuilder_(context);
    }

    public static M7CleanRecordPsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7CleanRecordPsActivity_.IntentBuilder_(fragment);
    }

    public static M7CleanRecordPsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7CleanRecordPsActivity_.IntentBuilder_(supportFragment);
    }

    public<T >
    T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in activity_clear_record_m7 with the matching view type; otherwise
        // the field is null or the cast throws inside setupView.
        this.titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_record));
        this.refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        this.ballpulsefooter = ((BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter));
        this.materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        this.recyclerView = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rv_act_clear_record));
        this.tvMin = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_min));
        this.tvArea = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_area));
        this.tvCount = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_count));
        this.tv_minorsec = ((TextView) hasViews.internalFindViewById(R.id.tv_minorsec));
        // setupView comes last because it uses all nine fields. It runs again on every
        // setContentView call.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The guard keeps sn unchanged when the key is absent; with no extras at all, sn stays
            // null.
            if (extras_.containsKey(SN_EXTRA)) {
                sn = ((String) extras_.getString(SN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads sn from the replacement intent. Paging requests made later use the new value,
        // and the list is not reloaded.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the language receiver before super; super then unregisters EventBus.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7CleanRecordPsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7CleanRecordPsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() serves as the context, so the fragment must be attached;
            // keeping the fragment routes the result back to it.
            super(fragment.getActivity(), M7CleanRecordPsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7CleanRecordPsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment (called without lastOptions),
            // then platform fragment, then an Activity context. Otherwise it uses plain
            // startActivity, which drops requestCode, so no result comes back.
            if (fragmentSupport_!= null) {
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

        /**
         * Stores sn under the key that injectExtras_ reads, and returns the builder for chaining.
         */
        public M7CleanRecordPsActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

    }

}
