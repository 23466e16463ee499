/*
 * Wraps BindStepThree800TEZActivity so that its fields, extras, views and language receiver are
 * filled in before the superclass needs them. On creation, init_ builds the shared preferences
 * wrapper, gets the WifiManager and reads the mode and device bean extras. It also registers a
 * local receiver that passes language-update broadcasts to changeLanguageReciever. Setting the
 * layout fires the view-changed notifier, which calls onViewChanged; that binds the views,
 * attaches click handlers and then calls initView. The static intent builders write the same extra
 * keys that injectExtras_ reads back.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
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

public final class BindStepThree800TEZActivity_ extends BindStepThree800TEZActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * These extra keys are shared by IntentBuilder_, which writes them, and injectExtras_, which
   * reads them; renaming only one side silently drops the value.
   */
  public static final String PS_BEAN_EXTRA = "device_ps";
  public static final String MODE_EXTRA = "config_mode";
  /**
   * Per-instance notifier, made current during onCreate so that the listener registered in init_
   * is attached to this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backing map for BeanHolder; getBean returns null for any class never passed to putBean.
   */
  private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  private IntentFilter intentFilter1_;

  /**
   * Ignores the broadcast's contents and only triggers the superclass's language refresh.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      changeLanguageReciever();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in before init_ and restored after super.onCreate, so that init_
    // registers on this instance's notifier without leaving it current for other screens.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so mode, psBean, sharedPreferences and wifiManager are
    // already set when the superclass's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, which fires onViewChanged and so initView; initView
    // therefore only runs after the layout exists.
    setContentView(R.layout.activity_bindstep800t_3);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Used by onViewChanged; returns null for an id the layout lacks.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    intentFilter1_ = new IntentFilter();
    this.sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Taken from the application context rather than the activity.
    this.wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    // Registered through LocalBroadcastManager, so only broadcasts sent through it inside this app
    // reach the receiver; onDestroy removes it.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three overloads notify, so calling any of them again rebinds the views and reruns
    // initView.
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

  public static BindStepThree800TEZActivity_.IntentBuilder_ intent(Context context) {
    return new BindStepThree800TEZActivity_.IntentBuilder_(context);
  }

  public static BindStepThree800TEZActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new BindStepThree800TEZActivity_.IntentBuilder_(fragment);
  }

  public static BindStepThree800TEZActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new BindStepThree800TEZActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    // The unchecked cast relies on putBean having stored an object of that class under that key.
    return (T)beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view missing from the layout stays null, and its click listener below is skipped.
    this.titlebar_act_connect = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect);
    this.tv_network = (TextView) hasViews.internalFindViewById(R.id.tv_network);
    this.et_password = (EditText) hasViews.internalFindViewById(R.id.et_password);
    this.ec_password_switch = (ImageView) hasViews.internalFindViewById(R.id.ec_password_switch);
    this.tv_5g_wifi = (TextView) hasViews.internalFindViewById(R.id.tv_5g_wifi);
    this.view_step5 = hasViews.internalFindViewById(R.id.view_step5);
    this.tv_step5 = (TextView) hasViews.internalFindViewById(R.id.tv_step5);
    this.tv_bottom_button = (Button) hasViews.internalFindViewById(R.id.tv_bottom_button);
    if (tv_network != null) {
      tv_network.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            tv_network();
          }
        }
      );
    }
    if (tv_bottom_button != null) {
      tv_bottom_button.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            tv_bottom_button();
          }
        }
      );
    }
    if (ec_password_switch != null) {
      ec_password_switch.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ec_password_switch();
          }
        }
      );
    }
    // Called last so that initView sees every bound view and listener.
    initView();
  }

  private void injectExtras_() {
    // With no extras, or with a key absent, the matching field keeps its current value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(MODE_EXTRA)) {
        mode = (extras_.getInt(MODE_EXTRA));
      }
      if (extras_.containsKey(PS_BEAN_EXTRA)) {
        // Anything else stored under this key as a Serializable fails this cast with a
        // ClassCastException.
        psBean = ((com.caldator.robot.bean.DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent refreshes mode and psBean, but the views are not rebuilt.
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Unregistered before super.onDestroy, pairing with the registration in init_.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<BindStepThree800TEZActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BindStepThree800TEZActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity is the launch context; the fragment is kept so that the result
      // returns to it.
      super(fragment.getActivity(), BindStepThree800TEZActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), BindStepThree800TEZActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers the support fragment, then the platform fragment, then an Activity context; for
      // any other context the plain startActivity call drops requestCode, so no result comes back.
      if (fragmentSupport_ != null) {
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

    public BindStepThree800TEZActivity_.IntentBuilder_ mode(int mode) {
      return super.extra(MODE_EXTRA, mode);
    }

    public BindStepThree800TEZActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
      return super.extra(PS_BEAN_EXTRA, psBean);
    }

  }

}
