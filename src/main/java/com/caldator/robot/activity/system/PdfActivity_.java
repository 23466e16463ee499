/*
 * Gives PdfActivity its startup and teardown. onCreate prepares preferences and a language-change
 * receiver, runs the base onCreate with this instance's notifier made current, and then shows
 * activity_pdf_web. No view-changed listener is registered here and no views are bound, so setting
 * the layout only notifies listeners registered by other code. The receiver registered in init_ is
 * removed in onDestroy, and the static intent methods build launches of this class from a context
 * or from either kind of fragment.
 */
package com.caldator.robot.activity.system;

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
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PdfActivity_ extends PdfActivity
        implements BeanHolder, HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ and the base onCreate, and the previous notifier is
        // restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_pdf_web);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited sharedPreferences field a preferences object built on this
        // activity.
        sharedPreferences = new SharedPreferencesInterface_(this);
        intentFilter1_.addAction("action_update_language");
        // Local broadcasts carrying action_update_language call the inherited
        // changeLanguageReciever while the activity is alive.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * All three overloads notify after the layout changes; this class adds no listener of its own
     * for that notification to reach.
     */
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

    public static PdfActivity_.IntentBuilder_ intent(Context context) {
        return new PdfActivity_.IntentBuilder_(context);
    }

    public static PdfActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PdfActivity_.IntentBuilder_(fragment);
    }

    public static PdfActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PdfActivity_.IntentBuilder_(supportFragment);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PdfActivity_.this.changeLanguageReciever();
        }
    };
    /**
     * Per-activity bean store keyed by class; getBean returns null for a class never stored, and
     * putBean replaces any bean already held for that class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, pairing with the registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PdfActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PdfActivity_.class);
        }

        /**
         * Fragment constructors use the fragment's activity as the context and keep the fragment
         * so a result is delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PdfActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PdfActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts through the support fragment, then the platform fragment, then an Activity
         * context; with any other context it falls back to startActivity, which drops the request
         * code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
