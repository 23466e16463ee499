/*
 * Subclass of M7ReductionMapActivity that binds its views, click handlers, intent extra and a
 * language-change receiver, and offers an intent builder for launching it. onCreate makes its own
 * view-change notifier current around init_ and super.onCreate and then calls setContentView. Each
 * setContentView override notifies that notifier, which runs onViewChanged to look up views,
 * attach the two label clicks and finally call setupView. The `sn` extra is read in init_ and
 * again whenever setIntent is called. The local broadcast receiver registered in init_ is
 * unregistered in onDestroy before the parent's teardown runs.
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

public final class M7ReductionMapActivity_
  extends M7ReductionMapActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Extra key shared by injectExtras_ when reading and IntentBuilder_.sn when writing.
   */
  public static final String SN_EXTRA = "sn";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Per-class object store behind getBean and putBean; asking for a class that was never put
   * returns null.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
  private IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Forwards each broadcast matching intentFilter1_ to the inherited changeLanguageReciever, on
   * whatever thread the local broadcast manager delivers it.
   */
  private BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


    private void onReceiveAlready_(Context context, Intent intent) {
      M7ReductionMapActivity_.this.changeLanguageReciever();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      onReceiveAlready_(context, intent);
    }

  }
  ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The custom notifier is current only while init_ and super.onCreate run, so
    // registerOnViewChangedListener in init_ registers with onViewChangedNotifier_. The previous
    // notifier is put back afterwards so other objects created later are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so sharedPreferences, the sn extra and the receiver are
    // all in place before the parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The notifier has been restored by now, but the override below notifies
    // onViewChangedNotifier_ directly, which triggers onViewChanged and so setupView.
    setContentView(R.layout.activity_reduction_mian_map_m7);
  }

  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a caller expecting the wrong view type gets a ClassCastException where the
    // result is assigned, not here.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    // Registered through LocalBroadcastManager, so only broadcasts sent through the same manager
    // inside this app process reach the receiver.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    // All three overloads notify after the layout is set, so any way of setting content rebinds
    // the fields and clicks and reruns setupView.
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

  /**
   * Launch entry points: chain sn(...) on the builder, then start it or call startForResult.
   */
  public static M7ReductionMapActivity_.IntentBuilder_ intent(Context context) {
    return new M7ReductionMapActivity_.IntentBuilder_(context);
  }

  public static M7ReductionMapActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new M7ReductionMapActivity_.IntentBuilder_(supportFragment);
  }

  public static M7ReductionMapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new M7ReductionMapActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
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
    // Views are read from the layout just set; these assignments are what the @ViewById fields in
    // the parent class rely on.
    titlebar = hasViews.internalFindViewById(R.id.titlebar_act_reduction_map);
    tv_mapAll = hasViews.internalFindViewById(R.id.tv_mapAll);
    tv_mapTag = hasViews.internalFindViewById(R.id.tv_mapTag);
    vp_map = hasViews.internalFindViewById(R.id.vp_map);
    {
      View view = hasViews.internalFindViewById(R.id.tv_mapAll);
      // The click wiring is skipped when the layout has no view with this id.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            M7ReductionMapActivity_.this.tv_mapAll();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.tv_mapTag);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            M7ReductionMapActivity_.this.tv_mapTag();
          }

        }
        );
      }
    }
    // setupView comes last so the view fields it uses are already assigned when it runs.
    setupView();
  }

  private void injectExtras_() {
    // With no extras, or no "sn" key, sn is left untouched: it stays null or keeps the value read
    // earlier.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(SN_EXTRA)) {
        sn = extras_.getString(SN_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading extras keeps sn in step with a new intent, but setupView does not rerun, so the
    // fragments keep the serial they were given.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Unregistered before super.onDestroy, so the parent's own teardown, including its EventBus
    // unregister, runs after the receiver is gone.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<M7ReductionMapActivity_.IntentBuilder_> {

    /**
     * At most one of these two is set, depending on the constructor used; startForResult uses it
     * to start the activity through that fragment.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, M7ReductionMapActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), M7ReductionMapActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), M7ReductionMapActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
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

    public M7ReductionMapActivity_.IntentBuilder_ sn(String sn) {
      // Writes sn under the same key that injectExtras_ reads.
      return super.extra("sn", sn);
    }

  }

}
