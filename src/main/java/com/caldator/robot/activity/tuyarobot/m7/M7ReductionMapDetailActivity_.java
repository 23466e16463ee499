/*
 * Wraps M7ReductionMapDetailActivity with the setup its fields need: intent extras, the
 * shared-preferences helper, a local broadcast receiver for language changes, and view binding.
 * onCreate runs init_ before the superclass onCreate, so contentBeanStr, sn and sharedPreferences
 * are already set when the base class runs. The layout is set last, which fires onViewChanged;
 * that method looks up the views, attaches click handlers and then calls setupView. The nested
 * IntentBuilder_ builds the launch intent under the same extra keys that injectExtras_ reads, and
 * starts the activity from a context, a platform fragment or a support fragment.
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

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.drawMap.MapDrawView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7ReductionMapDetailActivity_
    extends M7ReductionMapDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; init_ registers this activity in it, and each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys shared by the writer (IntentBuilder_) and the reader (injectExtras_); if they
     * differ, the extra is silently not read.
     */
    public final static String CONTENT_BEAN_STR_EXTRA = "args_data";
    public final static String SN_EXTRA = "sn";
    /**
     * Backing store for BeanHolder; getBean returns null for any class never passed to putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current target of the static
        // registerOnViewChangedListener call in init_ and returns the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps listeners registered later, elsewhere, from
        // landing in this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, so the view fields and setupView run only after the
        // layout exists.
        setContentView(R.layout.activity_reduction_map_detail_m7);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned, and a missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered for the activity's lifetime and paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows super.setContentView because the lookups in onViewChanged need
        // the inflated views.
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

    public static M7ReductionMapDetailActivity_.IntentBuilder_ intent(Context context) {
        return new M7ReductionMapDetailActivity_.IntentBuilder_(context);
    }

    public static M7ReductionMapDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7ReductionMapDetailActivity_.IntentBuilder_(fragment);
    }

    public static M7ReductionMapDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new M7ReductionMapDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the current layout has no view with that id.
        titlebar_map_detail = hasViews.internalFindViewById(R.id.titlebar_map_detail);
        mapView = hasViews.internalFindViewById(R.id.mapView);
        img_tagged = hasViews.internalFindViewById(R.id.img_tagged);
        {
            // The delete button is not kept in a field; only its click handler is attached, and it
            // is skipped if the view is absent.
            View view = hasViews.internalFindViewById(R.id.btn_reduction_delete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7ReductionMapDetailActivity_.this.btn_reduction_delete();
                    }

                }
                );
            }
        }
        if (img_tagged!= null) {
            img_tagged.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7ReductionMapDetailActivity_.this.img_tagged();
                }

            }
            );
        }
        // Called last, so setupView sees every bound field and both click handlers in place.
        setupView();
    }

    private void injectExtras_() {
        // With no extras, or a missing key, the matching field keeps whatever value it already
        // had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTENT_BEAN_STR_EXTRA)) {
                contentBeanStr = extras_.getString(CONTENT_BEAN_STR_EXTRA);
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras on setIntent overwrites contentBeanStr and sn, but only for keys
        // present in the new intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Field initialisers run at construction, before onCreate, so this receiver is non-null when
     * init_ registers it.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            M7ReductionMapDetailActivity_.this.changeLanguageReciever();
        }

    }
    ;

    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7ReductionMapDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7ReductionMapDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context; a fragment not attached to an
            // activity gives a null context here.
            super(fragment.getActivity(), M7ReductionMapDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7ReductionMapDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, then platform fragment, then
            // an Activity context; a non-Activity context falls back to startActivity, which
            // delivers no result for requestCode. The support-fragment branch does not pass
            // lastOptions.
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

        public M7ReductionMapDetailActivity_.IntentBuilder_ contentBeanStr(String contentBeanStr) {
            return super.extra(CONTENT_BEAN_STR_EXTRA, contentBeanStr);
        }

        public M7ReductionMapDetailActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

    }

}
