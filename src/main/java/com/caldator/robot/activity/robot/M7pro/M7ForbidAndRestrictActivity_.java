/*
 * Starts the M7 Pro forbidden-zone and area screen and prepares it on creation. Callers fill an
 * intent through the builder with the action, mop and sub-mode values, the serial number, the
 * status texts, map size, map id and an M7DrawMapAction holding the map and its rooms. init_
 * copies these into the inherited fields before the parent's onCreate. Setting the layout then
 * fires this activity's notifier, so onViewChanged binds the views, wires the add, save,
 * save-and-execute, info, title and clean-time clicks, and finally calls setupView. A local
 * receiver for language changes is held from init_ to onDestroy.
 */
package com.caldator.robot.activity.robot.M7pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.robot.CheckRobotInfoActivity_;
import com.caldator.robot.activity.robot.Corner;
import com.caldator.robot.bean.CSCleanPackCmd21003Data;
import com.caldator.robot.bean.CSCleanPackCmd21003DataValue;
import com.caldator.robot.bean.LDTransport3000;
import com.caldator.robot.bean.LDTransportCmds;
import com.caldator.robot.bean.MapDataEntity;
import com.caldator.robot.bean.RectEntity;
import com.caldator.robot.bean.Type21004Cmd;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.presenter.BasePresenter;
import com.caldator.robot.presenter.ForbidAndRestrictPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.uiview.ForbidAndRestrictView;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

/**
 * AndroidAnnotations subclass of M7ForbidAndRestrictActivity: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class M7ForbidAndRestrictActivity_ extends M7ForbidAndRestrictActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * This activity's own notifier. It is made current during onCreate so init_ registers on it,
     * and it is fired by each setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans kept by class for getBean and putBean; reading a class never put yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Extra keys shared by the builder's setters and injectExtras_; a sender that uses the literal
     * strings must use exactly these.
     */
    public static final String ACTION_EXTRA = "action";
    public static final String MOP_EXTRA = "mop";
    public static final String ROBOT_NAME__EXTRA = "robotName_";
    public static final String SN_EXTRA = "sn";
    public static final String SUB_MODE_EXTRA = "subMode";
    public static final String CLEAN_TIME_EXTRA = "cleanTime";
    public static final String CLEAR_STATE_EXTRA = "clearState";
    public static final String CLEAR_AREA_EXTRA = "clearArea";
    public static final String ELEC_EXTRA = "elec";
    public static final String WIDTH_EXTRA = "width";
    public static final String HEIGHT_EXTRA = "height";
    public static final String DRAW_MAP_ACTION_EXTRA = "drawMapAction";
    public static final String MAP_ID_EXTRA = "mapId";
    /**
     * Receives its one action, action_update_language, in init_ right before registration.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each language broadcast on to changeLanguageReciever; being local, it receives only
     * broadcasts sent within the app process.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            M7ForbidAndRestrictActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers init_ and the parent's onCreate, so the registration in init_
        // targets this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and preferences are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The earlier notifier is restored once the parent's onCreate has returned.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after init_ fires onViewChanged; set earlier, no listener would be
        // registered yet, and views would stay unbound and setupView unrun.
        setContentView(R.layout.activity_m7_forbid_and_restrict);
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences wrapper bound to this activity.
        sharedPreferences = new SharedPreferencesInterface_(this);
        // This registration is what connects notifyViewChanged in setContentView to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fields receive the intent's extras before any view exists.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // The receiver stays registered until onDestroy releases it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Lookup used by onViewChanged; an id missing from the current content gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Every setContentView variant notifies after the content is in place. Setting content again
     * rebinds fields, rewires clicks and reruns setupView.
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

    /**
     * Builders for launching this screen from a context, a platform fragment or an AndroidX
     * fragment; the source chosen decides where startForResult delivers the result.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked; values only enter through putBean under their own class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Stores each view in its field without null checks, so a layout lacking an id leaves that
     * field null. Click handlers are attached only to views that exist.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_act_clear_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_title));
        photoView = ((PinchImageView) hasViews.internalFindViewById(R.id.photoView));
        fl_mapGroup = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_mapGroup));
        tv_robotName = ((TextView) hasViews.internalFindViewById(R.id.tv_robotName));
        tv_act_clear_cleanTime = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime));
        ll_clean_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_clean_time));
        img_restrictType = ((ImageView) hasViews.internalFindViewById(R.id.img_restrictType));
        tv_act_clear_state = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_state));
        tv_act_clear_elec = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_elec));
        tv_act_clear_clean_area = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_clean_area));
        tv_act_draw_add = ((TextView) hasViews.internalFindViewById(R.id.tv_act_draw_add));
        tv_act_draw_save = ((TextView) hasViews.internalFindViewById(R.id.tv_act_draw_save));
        tv_act_draw_save_activate_execute = ((TextView) hasViews.internalFindViewById(R.id.tv_act_draw_save_activate_execute));
        img_act_draw = ((ImageView) hasViews.internalFindViewById(R.id.img_act_draw));
        img_act_draw_save = ((ImageView) hasViews.internalFindViewById(R.id.img_act_draw_save));
        img_save_activate_execute = ((ImageView) hasViews.internalFindViewById(R.id.img_save_activate_execute));
        rl_saveAexecuterea = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_saveAexecuterea));
        rl_savearea = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_savearea));
        // The add and save handlers hang on the text views tv_act_draw_add and tv_act_draw_save
        // themselves, the same views stored in fields above.
        View view_tv_act_draw_add = hasViews.internalFindViewById(R.id.tv_act_draw_add);
        if (view_tv_act_draw_add != null) {
            view_tv_act_draw_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7ForbidAndRestrictActivity_.this.btnAddRectClicked();
                }
            });
        }
        View view_tv_act_draw_save = hasViews.internalFindViewById(R.id.tv_act_draw_save);
        if (view_tv_act_draw_save != null) {
            view_tv_act_draw_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7ForbidAndRestrictActivity_.this.btnSaveRectClicked();
                }
            });
        }
        // The save-and-execute text calls ll_act_draw_save_activate_execute.
        View view_tv_act_draw_save_activate_execute = hasViews.internalFindViewById(R.id.tv_act_draw_save_activate_execute);
        if (view_tv_act_draw_save_activate_execute != null) {
            view_tv_act_draw_save_activate_execute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7ForbidAndRestrictActivity_.this.ll_act_draw_save_activate_execute();
                }
            });
        }
        View view_img_checkInfo = hasViews.internalFindViewById(R.id.img_checkInfo);
        if (view_img_checkInfo != null) {
            view_img_checkInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7ForbidAndRestrictActivity_.this.img_checkInfo();
                }
            });
        }
        // A tap anywhere on the title bar ll_act_clear_title calls ll_exit.
        View view_ll_act_clear_title = hasViews.internalFindViewById(R.id.ll_act_clear_title);
        if (view_ll_act_clear_title != null) {
            view_ll_act_clear_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7ForbidAndRestrictActivity_.this.ll_exit();
                }
            });
        }
        // The clean-time row is both stored as a field and clickable.
        View view_ll_clean_time = hasViews.internalFindViewById(R.id.ll_clean_time);
        if (view_ll_clean_time != null) {
            view_ll_clean_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7ForbidAndRestrictActivity_.this.ll_clean_time();
                }
            });
        }
        // setupView runs only after all fields and handlers are bound.
        setupView();
    }

    /**
     * Copies each extra present in the intent into its field. Missing keys leave the field's
     * current value, and no extras at all changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ACTION_EXTRA)) {
                action = (Integer) extras_.get(ACTION_EXTRA);
            }
            if (extras_.containsKey(MOP_EXTRA)) {
                // mop is read as a boxed Integer, matching the int the builder boxes.
                mop = (Integer) extras_.get(MOP_EXTRA);
            }
            if (extras_.containsKey(ROBOT_NAME__EXTRA)) {
                robotName_ = (String) extras_.get(ROBOT_NAME__EXTRA);
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = (String) extras_.get(SN_EXTRA);
            }
            if (extras_.containsKey(SUB_MODE_EXTRA)) {
                // subMode is carried as a string.
                subMode = (String) extras_.get(SUB_MODE_EXTRA);
            }
            if (extras_.containsKey(CLEAN_TIME_EXTRA)) {
                cleanTime = (String) extras_.get(CLEAN_TIME_EXTRA);
            }
            if (extras_.containsKey(CLEAR_STATE_EXTRA)) {
                clearState = (String) extras_.get(CLEAR_STATE_EXTRA);
            }
            if (extras_.containsKey(CLEAR_AREA_EXTRA)) {
                clearArea = (String) extras_.get(CLEAR_AREA_EXTRA);
            }
            if (extras_.containsKey(ELEC_EXTRA)) {
                elec = (String) extras_.get(ELEC_EXTRA);
            }
            if (extras_.containsKey(WIDTH_EXTRA)) {
                width = (Integer) extras_.get(WIDTH_EXTRA);
            }
            if (extras_.containsKey(HEIGHT_EXTRA)) {
                height = (Integer) extras_.get(HEIGHT_EXTRA);
            }
            if (extras_.containsKey(DRAW_MAP_ACTION_EXTRA)) {
                // The holder from the bundle is cast to M7DrawMapAction, so the sender must store
                // that subtype under drawMapAction.
                drawMapAction = (M7DrawMapAction) extras_.get(DRAW_MAP_ACTION_EXTRA);
            }
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                // The map id may be null, since the builder accepts a null Integer.
                mapId = (Integer) extras_.get(MAP_ID_EXTRA);
            }
        }
    }

    /**
     * A replaced intent refreshes the fields from its extras. Views and setupView are not touched,
     * so what setupView built from the old values stays.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in init_ before the parent's onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the intent for this screen; each setter writes the key that injectExtras_ reads back.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7ForbidAndRestrictActivity_.class);
        }

        /**
         * Fragment-based builders take the fragment's host activity as the context and remember
         * the fragment as the result target.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), M7ForbidAndRestrictActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7ForbidAndRestrictActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result delivery follows the source: an AndroidX fragment, then a platform fragment,
            // then an Activity context. Any other context starts the screen with the options but
            // without the request code, so no result returns.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // The returned starter is bound to the launching context.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ action(int action) {
            return super.extra(ACTION_EXTRA, action);
        }

        /**
         * The int is boxed to Integer, matching the cast in injectExtras_; width, height and
         * action are boxed the same way.
         */
        public IntentBuilder_ mop(int mop) {
            return super.extra(MOP_EXTRA, mop);
        }

        public IntentBuilder_ robotName_(String robotName_) {
            return super.extra(ROBOT_NAME__EXTRA, robotName_);
        }

        public IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public IntentBuilder_ subMode(String subMode) {
            return super.extra(SUB_MODE_EXTRA, subMode);
        }

        public IntentBuilder_ cleanTime(String cleanTime) {
            return super.extra(CLEAN_TIME_EXTRA, cleanTime);
        }

        public IntentBuilder_ clearState(String clearState) {
            return super.extra(CLEAR_STATE_EXTRA, clearState);
        }

        public IntentBuilder_ clearArea(String clearArea) {
            return super.extra(CLEAR_AREA_EXTRA, clearArea);
        }

        public IntentBuilder_ elec(String elec) {
            return super.extra(ELEC_EXTRA, elec);
        }

        public IntentBuilder_ width(int width) {
            return super.extra(WIDTH_EXTRA, width);
        }

        public IntentBuilder_ height(int height) {
            return super.extra(HEIGHT_EXTRA, height);
        }

        /**
         * The holder is typed as M7DrawMapAction here, so intents built through this setter
         * satisfy the cast in injectExtras_.
         */
        public IntentBuilder_ drawMapAction(M7DrawMapAction drawMapAction) {
            return super.extra(DRAW_MAP_ACTION_EXTRA, drawMapAction);
        }

        /**
         * Accepts a boxed Integer so a null map id passes through unchanged.
         */
        public IntentBuilder_ mapId(Integer mapId) {
            return super.extra(MAP_ID_EXTRA, mapId);
        }
    }
}
