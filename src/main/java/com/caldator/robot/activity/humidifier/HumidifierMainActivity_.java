/*
 * Extends HumidifierMainActivity with view binding, intent-extra injection and a language-change
 * receiver. onCreate makes this instance's OnViewChangedNotifier the current one while init_ runs,
 * so the listener registration in init_ lands on it. init_ also builds the preferences helper,
 * reads the device_ps extra into psBean and registers the receiver. Every setContentView overload
 * then notifies that notifier, and onViewChanged looks up the widgets, attaches click handlers and
 * calls inivView. The nested IntentBuilder_ builds the launch intent and chooses which component
 * starts it.
 */
package com.caldator.robot.activity.humidifier;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.HumidifierMainBottomBar;
import com.caldator.robot.view.circleprogress.CircleProgressView;
import com.zhaoweihao.myseekbar.CustomSeekbar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HumidifierMainActivity_
  extends HumidifierMainActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * IntentBuilder_.psBean stores the device under this key, and injectExtras_ reads the same
   * "device_ps" key back.
   */
  public final static String PS_BEAN_EXTRA = "device_ps";
  /**
   * Receives the listener registration made in init_ and is notified after each setContentView
   * call.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backing store for BeanHolder, keyed by class.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
  /**
   * Holds only the action_update_language action, which init_ adds.
   */
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Only local broadcasts matching intentFilter1_ reach it; onDestroy unregisters it.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      changeLanguageReciever();
    }


  }
  ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current before, which is restored after
    // super.onCreate, so this instance's notifier is current only during init_ and the parent's
    // onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // init_ runs before the parent's onCreate, so sharedPreferences, psBean and the receiver are
    // already set when that code runs.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, which triggers onViewChanged, so widgets are bound only
    // after the layout exists.
    setContentView(R.layout.activity_humidifier_main);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_ .addAction("action_update_language");
    // Registered on create and paired with the unregister call in onDestroy, so language updates
    // are handled for the whole lifetime of the activity.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notification comes after super.setContentView so the new views can already be found when
    // onViewChanged runs.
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
   * Each overload returns a fresh builder bound to the given context or fragment.
   */
  public static HumidifierMainActivity_ .IntentBuilder_ intent(Context context) {
    return new HumidifierMainActivity_ .IntentBuilder_(context);
  }

  public static HumidifierMainActivity_ .IntentBuilder_ intent(Fragment fragment) {
    return new HumidifierMainActivity_ .IntentBuilder_(fragment);
  }

  public static HumidifierMainActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new HumidifierMainActivity_ .IntentBuilder_(supportFragment);
  }

  @Override
  public<T >T getBean(Class<T> clazz) {
    // Unchecked cast of whatever putBean stored for this class; returns null when nothing was
    // stored.
    return((T) beans_.get(clazz));
  }

  @Override
  public<T >void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the layout has no such id; a view of a different type fails the
    // cast with ClassCastException.
    humidifier_main_bar = ((HumidifierMainBottomBar) hasViews.internalFindViewById(R.id.humidifier_main_bar));
    ll_act_clear_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_title));
    btn_act_clear_back_clear = ((Button) hasViews.internalFindViewById(R.id.btn_act_clear_back_clear));
    tv_robotName = ((TextView) hasViews.internalFindViewById(R.id.tv_robotName));
    tv_left_time = ((TextView) hasViews.internalFindViewById(R.id.tv_left_time));
    tv_humidity_num = ((TextView) hasViews.internalFindViewById(R.id.tv_humidity_num));
    tv_degree_num = ((TextView) hasViews.internalFindViewById(R.id.tv_degree_num));
    btn_open = ((Button) hasViews.internalFindViewById(R.id.btn_open));
    rl_humidifier_timer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_humidifier_timer));
    rl_humidifier_order = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_humidifier_order));
    tv_degree_symbol = ((TextView) hasViews.internalFindViewById(R.id.tv_degree_symbol));
    circleView_humidity = ((CircleProgressView) hasViews.internalFindViewById(R.id.circleView_humidity));
    circleView_degree = ((CircleProgressView) hasViews.internalFindViewById(R.id.circleView_degree));
    tv_warn_text = ((TextView) hasViews.internalFindViewById(R.id.tv_warn_text));
    custom_seekbar = ((CustomSeekbar) hasViews.internalFindViewById(R.id.custom_seekbar));
    // These two views are kept only as locals because they are used just to attach click handlers.
    View view_ll_degree_area = hasViews.internalFindViewById(R.id.ll_degree_area);
    View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
    // Each handler is attached only when its view was found, so a view missing from the layout
    // silently gets no click behaviour.
    if (btn_open!= null) {
      btn_open.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          btn_open();
        }


      }
      );
    }
    if (rl_humidifier_timer!= null) {
      rl_humidifier_timer.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          rl_humidifier_timer();
        }


      }
      );
    }
    if (rl_humidifier_order!= null) {
      rl_humidifier_order.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          rl_humidifier_order();
        }


      }
      );
    }
    if (view_ll_degree_area!= null) {
      view_ll_degree_area.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ll_degree_area();
        }


      }
      );
    }
    if (btn_act_clear_back_clear!= null) {
      btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          btn_act_clear_back_clear();
        }


      }
      );
    }
    if (view_img_setting!= null) {
      view_img_setting.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          img_setting();
        }


      }
      );
    }
    // Runs last, after every field is assigned and every listener is set.
    inivView();
  }

  private void injectExtras_() {
    // When the intent has no extras or no device_ps key, psBean keeps its current value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("device_ps")) {
        // A serializable of another type under this key throws ClassCastException here.
        psBean = (DeviceListInfo.ContentBean) extras_.getSerializable("device_ps");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras whenever the intent is replaced, so psBean follows the newest intent;
    // the views are not refreshed here.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Unregistered before super.onDestroy, matching the registration in init_.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  /**
   * Each constructor records at most one fragment, and startForResult uses it to decide who
   * launches the activity.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<HumidifierMainActivity_.IntentBuilder_ > {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, HumidifierMainActivity_ .class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity serves as the context, and the fragment is kept so the result is
      // delivered to it.
      super(fragment.getActivity(), HumidifierMainActivity_ .class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), HumidifierMainActivity_ .class);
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
      // Wraps the same context used to start the activity.
      return new PostActivityStarter(context);
    }

    public HumidifierMainActivity_ .IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
      // The started activity reads this back into psBean through injectExtras_.
      return super.extra(PS_BEAN_EXTRA, psBean);
    }

  }

}
