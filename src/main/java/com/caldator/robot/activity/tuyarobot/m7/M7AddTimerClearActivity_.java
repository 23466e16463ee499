/*
 * Subclass of M7AddTimerClearActivity that wires up its screen through the AndroidAnnotations
 * runtime. onCreate swaps in this instance's OnViewChangedNotifier and runs init_, which creates
 * sharedPreferences, registers for view callbacks, copies intent extras into inherited fields and
 * listens for the local "action_update_language" broadcast. It then calls super.onCreate and
 * inflates the layout. Every setContentView override fires the notifier, which calls onViewChanged
 * to bind views, attach click handlers that forward to superclass methods, and finally call
 * setupView. IntentBuilder_ puts extras under the same keys that injectExtras_ reads, and launches
 * the screen from a Context or either kind of Fragment.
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7AddTimerClearActivity_
  extends M7AddTimerClearActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * The Constant TIMER_SET_JSON_EXTRA.
   */
  public final static String TIMER_SET_JSON_EXTRA = "timerSetJSON";
  /**
   * The Constant SN_EXTRA.
   */
  public final static String SN_EXTRA = "sn";
  /**
   * The Constant FROM_EXTRA.
   */
  public final static String FROM_EXTRA = "args_from";
  /**
   * The Constant TIMER_DND_JSON_EXTRA.
   */
  public final static String TIMER_DND_JSON_EXTRA = "timerDndJSON";
  /**
   * The Constant POSI_EXTRA.
   */
  public final static String POSI_EXTRA = "args_position";
  /**
   * The Constant TIMER_CLEAR_ENTITY_JSON_EXTRA.
   */
  public final static String TIMER_CLEAR_ENTITY_JSON_EXTRA = "args_data";
  /**
   * Holds the listeners registered while this notifier is swapped in during onCreate.
   * notifyViewChanged on it reaches this activity's onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Class-keyed store behind getBean and putBean; a class that was never put yields null.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
  /**
   * Gets its one action in init_, right before the receiver is registered with it.
   */
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Forwards every local broadcast that matches intentFilter1_ to changeLanguageReciever. It stays
   * registered from init_ until onDestroy.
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
    // The swap makes the static registerOnViewChangedListener call in init_ land on this
    // activity's own notifier. The previous notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that sharedPreferences and the extras fields are already set
    // while the superclass onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating after super.onCreate means onViewChanged, and so setupView, runs only after the
    // superclass has finished its own onCreate.
    setContentView(com.caldator.robot.R.layout.activity_add_timer_clear_2);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: if the view at id is not a T, the ClassCastException surfaces where
    // the result is assigned. An id missing from the layout gives null.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new com.caldator.robot.util.SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies after the content is set, so onViewChanged finds the
    // new views.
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

  public static M7AddTimerClearActivity_.IntentBuilder_ intent(Context context) {
    return new M7AddTimerClearActivity_.IntentBuilder_(context);
  }

  public static M7AddTimerClearActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new M7AddTimerClearActivity_.IntentBuilder_(fragment);
  }

  public static M7AddTimerClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new M7AddTimerClearActivity_.IntentBuilder_(fragment);
  }

  @Override
  public<T >T getBean(Class<T> clazz) {
    // Unchecked cast; it relies on putBean having stored a value of type T under that class.
    return ((T) beans_.get(clazz));
  }

  @Override
  public<T >void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titlebar = hasViews.internalFindViewById(com.caldator.robot.R.id.titlebar_act_timer_add);
    tvRepetition = hasViews.internalFindViewById(com.caldator.robot.R.id.tv_act_add_timer_clear_repetition);
    tvStartTime = hasViews.internalFindViewById(com.caldator.robot.R.id.tv_act_add_timer_clear_start_time);
    tvModel = hasViews.internalFindViewById(com.caldator.robot.R.id.tv_act_add_timer_clear_model);
    tv_ll_add_cleanAreas = hasViews.internalFindViewById(com.caldator.robot.R.id.tv_ll_add_cleanAreas);
    tv_clean_mode = hasViews.internalFindViewById(com.caldator.robot.R.id.tv_clean_mode);
    tv_water_control = hasViews.internalFindViewById(com.caldator.robot.R.id.tv_water_control);
    ll_water_control = hasViews.internalFindViewById(com.caldator.robot.R.id.ll_water_control);
    btnDelete = hasViews.internalFindViewById(com.caldator.robot.R.id.btn_act_add_timer_clear);
    View ll_add_cleanAreas = hasViews.internalFindViewById(com.caldator.robot.R.id.ll_add_cleanAreas);
    View ll_act_add_timer_clear_repetition = hasViews.internalFindViewById(com.caldator.robot.R.id.ll_act_add_timer_clear_repetition);
    View ll_act_add_timer_clear_open_time = hasViews.internalFindViewById(com.caldator.robot.R.id.ll_act_add_timer_clear_open_time);
    View ll_act_add_timer_clear_clear_mode = hasViews.internalFindViewById(com.caldator.robot.R.id.ll_act_add_timer_clear_clear_mode);
    View ll_clean_mode = hasViews.internalFindViewById(com.caldator.robot.R.id.ll_clean_mode);
    // Views missing from the layout are skipped so no listener is set on null; the matching
    // handler then never fires.
    if (ll_add_cleanAreas!= null) {
      ll_add_cleanAreas.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
              ll_add_cleanAreas();
          }

      }
      );
    }
    if (ll_act_add_timer_clear_repetition!= null) {
      ll_act_add_timer_clear_repetition.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
              ll_act_add_timer_clear_repetition();
          }

      }
      );
    }
    if (ll_act_add_timer_clear_open_time!= null) {
      ll_act_add_timer_clear_open_time.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
              ll_act_add_timer_clear_open_time();
          }

      }
      );
    }
    if (ll_act_add_timer_clear_clear_mode!= null) {
      ll_act_add_timer_clear_clear_mode.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
              ll_act_add_timer_clear_clear_mode();
          }

      }
      );
    }
    // btnDelete is a superclass field, so this check guards the field itself; a click runs
    // btn_act_add_timer_clear.
    if (btnDelete!= null) {
      btnDelete.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
              btn_act_add_timer_clear();
          }

      }
      );
    }
    if (ll_clean_mode!= null) {
      ll_clean_mode.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
              ll_clean_mode();
          }

      }
      );
    }
    if (ll_water_control!= null) {
      ll_water_control.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
              ll_water_control();
          }

      }
      );
    }
    // Comes last so setupView sees every field looked up above, with all click handlers already in
    // place.
    setupView();
  }

  private void injectExtras_() {
    // getExtras returns null when the intent carries no extras, and then every field keeps its
    // current value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ == null) {
      return ;
    }
    // Each field is overwritten only when its key is present, so a missing key leaves the default
    // or a value from an earlier intent. The keys match those written by IntentBuilder_.
    if (extras_.containsKey(FROM_EXTRA)) {
      from = extras_.getInt(FROM_EXTRA);
    }
    if (extras_.containsKey(SN_EXTRA)) {
      sn = extras_.getString(SN_EXTRA);
    }
    if (extras_.containsKey(TIMER_CLEAR_ENTITY_JSON_EXTRA)) {
      timerClearEntityJSON = extras_.getString(TIMER_CLEAR_ENTITY_JSON_EXTRA);
    }
    if (extras_.containsKey(POSI_EXTRA)) {
      posi = extras_.getInt(POSI_EXTRA);
    }
    if (extras_.containsKey(TIMER_SET_JSON_EXTRA)) {
      timerSetJSON = extras_.getString(TIMER_SET_JSON_EXTRA);
    }
    if (extras_.containsKey(TIMER_DND_JSON_EXTRA)) {
      timerDndJSON = extras_.getString(TIMER_DND_JSON_EXTRA);
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras from the replacement intent; keys absent from it keep the values read
    // before.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Balances the registration made in init_, and is done before super.onDestroy.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  /**
   * Fluent builder for the launching intent. The Fragment constructors take their context from
   * fragment.getActivity().
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<M7AddTimerClearActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, M7AddTimerClearActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), M7AddTimerClearActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), M7AddTimerClearActivity_.class);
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

    /**
     * Each setter stores its value under the key that injectExtras_ reads. For example, posi(3)
     * puts 3 under "args_position", and after launch that value becomes posi.
     */
    public M7AddTimerClearActivity_.IntentBuilder_ from(int from) {
      return super.extra(FROM_EXTRA, from);
    }

    public M7AddTimerClearActivity_.IntentBuilder_ sn(String sn) {
      return super.extra(SN_EXTRA, sn);
    }

    public M7AddTimerClearActivity_.IntentBuilder_ timerClearEntityJSON(String timerClearEntityJSON) {
      return super.extra(TIMER_CLEAR_ENTITY_JSON_EXTRA, timerClearEntityJSON);
    }

    public M7AddTimerClearActivity_.IntentBuilder_ posi(int posi) {
      return super.extra(POSI_EXTRA, posi);
    }

    public M7AddTimerClearActivity_.IntentBuilder_ timerSetJSON(String timerSetJSON) {
      return super.extra(TIMER_SET_JSON_EXTRA, timerSetJSON);
    }

    public M7AddTimerClearActivity_.IntentBuilder_ timerDndJSON(String timerDndJSON) {
      return super.extra(TIMER_DND_JSON_EXTRA, timerDndJSON);
    }

  }

}
