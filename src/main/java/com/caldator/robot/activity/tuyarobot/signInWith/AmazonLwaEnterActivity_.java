/*
 * Extends AmazonLwaEnterActivity with the hooks that the AndroidAnnotations runtime classes
 * expect. It copies the alexaAppURL, lwaFallbackURL and robotName extras into inherited fields and
 * binds mWebView and titlebar once the layout is set. It then calls initView, which loads
 * lwaFallbackURL. It also relays "action_update_language" local broadcasts to
 * changeLanguageReciever. Because onCreate reads the extras before the layout is set, the URL is
 * present when the first page load starts. The nested IntentBuilder_ puts the same three extras on
 * an intent and starts this activity from a context or either kind of fragment.
 */
package com.caldator.robot.activity.tuyarobot.signInWith;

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
import com.caldator.robot.view.Titlebar;
import com.caldator.forumlibrary.view.CustomWebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AmazonLwaEnterActivity_ extends AmazonLwaEnterActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Keys shared by injectExtras_ and IntentBuilder_. A caller that omits LWA_FALLBACK_URL_EXTRA
   * leaves lwaFallbackURL null when initView loads it.
   */
  public final static String ALEXA_APP_URL_EXTRA = "alexaAppURL";
  public final static String LWA_FALLBACK_URL_EXTRA = "lwaFallbackURL";
  public final static String ROBOT_NAME_EXTRA = "robotName";
  /**
   * Notifier for this instance. onCreate makes it current while init_ registers this activity, and
   * every setContentView overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans are kept by class, one per class. A later putBean for the same class replaces the
   * earlier one.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<>();
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Passes every broadcast that matches intentFilter1_ to changeLanguageReciever. It is live from
   * init_ until onDestroy.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


      @Override
      public void onReceive(Context context, Intent intent) {
          AmazonLwaEnterActivity_.this.changeLanguageReciever();
      }

  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order matters here. The notifier is installed first so the registration in init_ lands on
    // it, extras are injected before super.onCreate, and then the previous notifier is put back.
    // setContentView last triggers onViewChanged, so initView sees both bound views and the
    // injected URL. Moving setContentView above init_ would load the web view before
    // lwaFallbackURL is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_amazonenter);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    // Uses the in-process LocalBroadcastManager, so only broadcasts sent through it with this
    // action are delivered.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies after the view is set, so the lookups in onViewChanged search the new hierarchy.
    // The same holds for the other two overloads.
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

  public static AmazonLwaEnterActivity_.IntentBuilder_ intent(Context context) {
    return new AmazonLwaEnterActivity_.IntentBuilder_(context);
  }

  public static AmazonLwaEnterActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new AmazonLwaEnterActivity_.IntentBuilder_(fragment);
  }

  public static AmazonLwaEnterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new AmazonLwaEnterActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null when no bean was stored for the class. The cast is unchecked.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Runs on every setContentView, so a second call rebinds the views and reruns initView, which
    // reloads lwaFallbackURL. A view of another type under either id makes the cast throw.
    mWebView = (CustomWebView) hasViews.internalFindViewById(R.id.webview);
    titlebar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar);
    initView();
  }

  private void injectExtras_() {
    // Keys that are missing keep the field's current value, and a null bundle changes nothing. For
    // example, an intent with only lwaFallbackURL leaves robotName as it was, so responseSuccess
    // falls back to bindingName if robotName was never set.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(ALEXA_APP_URL_EXTRA)) {
        this.alexaAppURL = extras_.getString(ALEXA_APP_URL_EXTRA);
      }
      if (extras_.containsKey(LWA_FALLBACK_URL_EXTRA)) {
        this.lwaFallbackURL = extras_.getString(LWA_FALLBACK_URL_EXTRA);
      }
      if (extras_.containsKey(ROBOT_NAME_EXTRA)) {
        this.robotName = extras_.getString(ROBOT_NAME_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras for a replaced intent. This updates the fields only; the page already
    // loaded in the web view is not reloaded here.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Unregisters before the base teardown, so language broadcasts stop before super.onDestroy
    // runs.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  /**
   * Builds the launch intent for this class. The source it was created from decides how
   * startForResult launches it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<AmazonLwaEnterActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, AmazonLwaEnterActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), AmazonLwaEnterActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), AmazonLwaEnterActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch precedence is a support fragment first, then a platform fragment, so the result
      // goes back to that fragment. Otherwise an Activity context starts the activity for a
      // result. Any other context only starts it, so requestCode is unused and no result returns.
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

    /**
     * Each setter stores one extra under the key that injectExtras_ reads and returns the builder
     * for chaining. For example, intent(ctx).lwaFallbackURL(url).robotName(name).start().
     */
    public AmazonLwaEnterActivity_.IntentBuilder_ alexaAppURL(String alexaAppURL) {
      return super.extra(ALEXA_APP_URL_EXTRA, alexaAppURL);
    }

    public AmazonLwaEnterActivity_.IntentBuilder_ lwaFallbackURL(String lwaFallbackURL) {
      return super.extra(LWA_FALLBACK_URL_EXTRA, lwaFallbackURL);
    }

    public AmazonLwaEnterActivity_.IntentBuilder_ robotName(String robotName) {
      return super.extra(ROBOT_NAME_EXTRA, robotName);
    }

  }

}
