/*
 * Completes the timer area-selection screen around its base class. onCreate first injects the
 * preferences helper, the DrawMapAction_ instance and the sn and selectAreas extras, and registers
 * for language-change local broadcasts. Then it sets activity_morearea_timer as the content, which
 * fires the view-changed notifier. The notifier's callback, onViewChanged, binds titlebar and
 * photoView, hooks the save and exit clicks and calls setupView last, so setupView sees both bound
 * views and injected extras. onDestroy removes the receiver, and IntentBuilder_ starts the screen,
 * writing the same extra keys that injectExtras_ reads.
 */
package com.caldator.robot.activity.robot.D500;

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
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreAreaTimerActivity_ extends MoreAreaTimerActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
     * them; changing one string without the other leaves the field unset.
     */
    public static final String SELECT_AREAS_EXTRA = "selectAreas";
    public static final String SN_EXTRA = "sn";
    /**
     * This notifier belongs to this instance only; listeners registered while it is the static
     * current notifier are called each time setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class for BeanHolder: getBean returns null for a class never put, and a
     * second put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter changeLanguageIntentFilter = new IntentFilter();
    /**
     * The filter gets its single action in init_; each matching local broadcast is forwarded to
     * changeLanguageReciever on the base class.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the static current one so listeners registered
        // during init_ attach here, and keeps the old one so the swap lasts only through init_ and
        // the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the base onCreate already sees sharedPreferences,
        // drawMapAction, sn and selectAreas set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content triggers onViewChanged through the overrides below; the view fields
        // stay null until this call.
        setContentView(R.layout.activity_morearea_timer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Registers with the notifier just installed in onCreate, so onViewChanged runs on every
        // setContentView of this activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = DrawMapAction_.getInstance_(this);
        injectExtras_();
        changeLanguageIntentFilter.addAction("action_update_language");
        // Each action_update_language broadcast calls changeLanguageReciever until the matching
        // unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, changeLanguageIntentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify after the base call, so onViewChanged looks views up in the
        // new content and rebinds them whenever the content is replaced.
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

    /**
     * Chain sn(...) and selectAreas(...) on the returned builder before starting, so injectExtras_
     * finds both extras.
     */
    public static MoreAreaTimerActivity_.IntentBuilder_ intent(Context context) {
        return new MoreAreaTimerActivity_.IntentBuilder_(context);
    }

    public static MoreAreaTimerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MoreAreaTimerActivity_.IntentBuilder_(fragment);
    }

    public static MoreAreaTimerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MoreAreaTimerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null if the layout lacks the id; the click hooks below skip a missing
        // view instead of throwing.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        photoView = ((PinchImageView) hasViews.internalFindViewById(R.id.photo_view));
        {
            View view = hasViews.internalFindViewById(R.id.ll_act_draw_save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        btnSaveRectClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_exit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        ll_exit();
                    }
                });
            }
        }
        // Called last so setupView can rely on the fields bound above.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras the fields keep their current values; each key is also copied only when
        // present, so a missing key leaves its field as it was.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(SN_EXTRA)) {
            sn = ((String) extras_.getString(SN_EXTRA));
        }
        if (extras_.containsKey(SELECT_AREAS_EXTRA)) {
            selectAreas = ((String) extras_.getString(SELECT_AREAS_EXTRA));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here lets an intent passed to setIntent update sn and selectAreas;
        // keys it lacks keep their old values.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no further language broadcasts reach this
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MoreAreaTimerActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoreAreaTimerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, while the fragment itself is kept so
            // startForResult can start from it and the result returns there.
            super(fragment.getActivity(), MoreAreaTimerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MoreAreaTimerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context; a
            // non-Activity context cannot get a result, so it gets a plain startActivity and
            // requestCode goes unused.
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
            // The returned starter wraps the same context for any follow-up the caller chains.
            return new PostActivityStarter(context);
        }

        public MoreAreaTimerActivity_.IntentBuilder_ sn(String sn) {
            // Both setters return the builder for chaining; each value is stored as a String extra
            // that injectExtras_ reads back.
            return super.extra(SN_EXTRA, sn);
        }

        public MoreAreaTimerActivity_.IntentBuilder_ selectAreas(String selectAreas) {
            return super.extra(SELECT_AREAS_EXTRA, selectAreas);
        }

    }

}
