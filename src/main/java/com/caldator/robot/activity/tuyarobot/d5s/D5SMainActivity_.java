/*
 * Sets up the D5S main screen on top of D5SMainActivity. onCreate reads the device entry passed
 * under "device_ps", subscribes to the language-change broadcast, and then sets ds_sma_layout,
 * which fires onViewChanged. That callback fills thirteen view fields and attaches the handlers
 * for btn_act_clear_back_clear and img_setting. Only then does it call inivView, so inivView sees
 * psBean and every one of those fields already assigned. IntentBuilder_ launches the screen from a
 * Context or a Fragment and picks where a result goes.
 */
package com.caldator.robot.activity.tuyarobot.d5s;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.TuyaLatest;
import com.caldator.robot.presenter.D5SMainPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.D5SUtils;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.D5SMainBottomBar;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.uiview.DSSMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public final class D5SMainActivity_ extends D5SMainActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Intent key for the serialized DeviceListInfo.ContentBean describing the device shown on this
     * screen.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    /**
     * Installed as the current notifier during init_, so this activity registers on it and
     * receives its own view-changed callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each local "action_update_language" broadcast to the inherited changeLanguageReciever
     * while the activity is alive.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previously current notifier so it can be restored as soon as super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so psBean and the receiver are set before the parent
        // classes' onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last: the inflation notifies listeners, which leads to onViewChanged and inivView.
        setContentView(R.layout.ds_sma_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById; ids absent from ds_sma_layout come back as null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited sharedPreferences field before any parent lifecycle code can use
        // it.
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before the layout is set, since inivView runs from inside setContentView and
        // may read psBean.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change means the view fields, click handlers and inivView
        // are all redone whenever the content is replaced.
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

    public static D5SMainActivity_.IntentBuilder_ intent(Context context) {
        return new D5SMainActivity_.IntentBuilder_(context);
    }

    public static D5SMainActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new D5SMainActivity_.IntentBuilder_(fragment);
    }

    public static D5SMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new D5SMainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Unchecked cast on a class-keyed map; a class with no stored bean yields null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // Storing under an existing class key replaces the earlier bean.
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned as found, with no null check, so anything that later
        // dereferences them relies on these ids being present in ds_sma_layout.
        this.photo_view = hasViews.internalFindViewById(R.id.photo_view);
        this.tv_act_clear_state = hasViews.internalFindViewById(R.id.tv_act_clear_state);
        this.tv_act_clear_clean_area = hasViews.internalFindViewById(R.id.tv_act_clear_clean_area);
        this.tv_act_clear_cleanTime = hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime);
        this.tv_act_clear_elec = hasViews.internalFindViewById(R.id.tv_act_clear_elec);
        this.tv_errorHint = hasViews.internalFindViewById(R.id.tv_errorHint);
        this.tv_robotName = hasViews.internalFindViewById(R.id.tv_robotName);
        this.rl_mapptah_sign = hasViews.internalFindViewById(R.id.rl_mapptah_sign);
        this.img_gif = hasViews.internalFindViewById(R.id.img_gif);
        this.ll_clean_area = hasViews.internalFindViewById(R.id.ll_clean_area);
        this.ll_act_clear_title = hasViews.internalFindViewById(R.id.ll_act_clear_title);
        this.ll_onLine = hasViews.internalFindViewById(R.id.ll_onLine);
        this.tuyamainbottombar = hasViews.internalFindViewById(R.id.tuyamainbottombar);
        {
            // Unlike the fields above, the two clickable views are checked for null, so a missing
            // id only means that handler is never attached.
            View view_btn_act_clear_back_clear = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
            if (view_btn_act_clear_back_clear != null) {
                view_btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        btn_act_clear_back_clear();
                    }
                });
            }
        }
        {
            View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
            if (view_img_setting != null) {
                view_img_setting.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        img_setting();
                    }
                });
            }
        }
        // Called after every field and listener is in place, which is the order inivView can rely
        // on.
        inivView();
    }

    private void injectExtras_() {
        // With no extras, psBean keeps its default value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // The cast throws ClassCastException if "device_ps" holds some other Serializable
                // type.
                this.psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so psBean follows a replacement intent; inivView is not rerun from
        // here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<D5SMainActivity_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5SMainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the Context, and the fragment is kept so the
            // result can be delivered to it.
            super(fragment.getActivity(), D5SMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5SMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result routing order: support fragment, then platform fragment, then an Activity
            // context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A non-Activity Context cannot receive a result, so this path starts the screen
                // with startActivity and ignores requestCode.
                context.startActivity(intent, lastOptions);
            }
            // Wraps the same context so a transition animation can be chained after the launch.
            return new PostActivityStarter(context);
        }
    }
}
