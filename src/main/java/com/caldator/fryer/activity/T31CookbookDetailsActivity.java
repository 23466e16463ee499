/*
 * Shows one recipe passed in through skip and lets the user favourite it, start cooking it at
 * once, or open the appointment screen with its settings. Device state comes from the cached
 * device bean in onResume and from dp maps delivered over EventBus, and freshViewsWithDps turns it
 * into the deviceIsOff and deviceIsPullOpen flags and the enabled state of the two action buttons.
 * Cooking and power-on commands leave as EventBus events carrying dp maps. The activity closes
 * itself when a later dp update reports a busy mode or a matching device event arrives. Favourite
 * changes go through the presenter, which reports back through setFavoriteSuccess or
 * setFavoriteFailed.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.model.T31CookbookDetailsModel;
import com.caldator.fryer.popup.T31NoClickPopWindow;
import com.caldator.fryer.presenter.T31CookbookDetailsPresenter;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.fryer.view.T31CookbookDetailsView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T31CookbookDetailsActivity extends BaseMvpActivity<T31CookbookDetailsModel, T31CookbookDetailsView, T31CookbookDetailsPresenter> implements T31CookbookDetailsView {
    private TextView nameTv;
    private TextView mixTv;
    private WebView foodTv;
    private WebView describeTv;
    private TextView preTv;
    private TextView startTv;
    private ImageView picImage;
    private ImageView heartImage;
    /**
     * Mirrors the favourite state shown by the heart icon; it flips only in setFavoriteSuccess,
     * not when the heart is tapped.
     */
    private boolean isCollect;

    private BookBean.ListBean bookBean;
    /**
     * Set from dp "1" in freshViewsWithDps and read by startCooking and preCooking to choose a
     * popup instead of sending a command.
     */
    private boolean deviceIsOff;
    /**
     * Set from dp "103"; when true, both action buttons show the pull-open popup instead of
     * acting.
     */
    private boolean deviceIsPullOpen;

    @Override
    public T31CookbookDetailsPresenter initPresenter() {
        return new T31CookbookDetailsPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_cookbook_details;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        RelativeLayout topRel = findViewById(R.id.top_rel);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRel.getLayoutParams();
        // Pushes the header down by the status bar height so it is not drawn under the status bar.
        layoutParams.topMargin = getStatusBarHeight();
        findViewById(R.id.t31_cookbook_details_back).setOnClickListener(view -> finish());
        picImage = findViewById(R.id.t31_cookbook_details_bg);
        heartImage = findViewById(R.id.t31_cookbook_details_heart);

        nameTv = findViewById(R.id.t31_cookbook_details_tv_name);
        mixTv = findViewById(R.id.t31_cookbook_details_tv_mix);
        foodTv = findViewById(R.id.t31_cookbook_details_tv_food);
        describeTv = findViewById(R.id.t31_cookbook_details_tv_describe);
        preTv = findViewById(R.id.t31_cookbook_details_tv_pre);
        startTv = findViewById(R.id.t31_cookbook_details_tv_cooking);
        initClick();
    }

    @Override
    public void initData() {

        // The activity must be started through skip, because every later use of bookBean assumes
        // this extra is present.
        bookBean = (BookBean.ListBean) getIntent().getSerializableExtra("skip_bean");
        FryerUtils.setImage(this, bookBean.getPicture(), picImage);
        nameTv.setText(bookBean.getName());

        mixTv.setText(FryerUtils.getMixText(this, bookBean.isPreheat(), bookBean.getCookTime(), bookBean.getTemperatureC(), bookBean.getTemperatureF()));

        // The food list and the steps are HTML strings, so they are rendered in WebViews rather
        // than set as plain text.
        foodTv.loadDataWithBaseURL(null, bookBean.getFood(), "text/html", "utf-8", null);
        describeTv.loadDataWithBaseURL(null, bookBean.getStep(), "text/html", "utf-8", null);

        isCollect = bookBean.isCollected();
        heartImage.setImageResource(isCollect ? R.drawable.svg_fryer_t31_cookbook_heart_sel : R.drawable.svg_fryer_t31_cookbook_heart_nor);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Uses the SDK's cached device bean, so the buttons reflect the device state each time the
        // screen returns; if there is no bean, the views are left as they are.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(FryerOpen.DEVICE_ID);
        if (deviceBean != null) {
            // Passing true keeps this refresh from showing the power-on toast or closing the
            // screen, which only event-driven updates should do.
            freshViewsWithDps(deviceBean.getDps(), true);
            LogUtils.d("dpsMap" + deviceBean.getDps());

        }
    }

    @Override
    public void setFavoriteSuccess() {
        // The message is picked from the state before the flip: if the recipe was collected, the
        // removal text is shown, and otherwise the success text.
        String result = getString(isCollect ? R.string.t31_book_no_collection : R.string.t31_book_collection_success);
        isCollect = !isCollect;
        heartImage.setImageResource(isCollect ? R.drawable.svg_fryer_t31_cookbook_heart_sel : R.drawable.svg_fryer_t31_cookbook_heart_nor);
        ToastUtils.getDefaultMaker().show(result);
    }

    @Override
    public void setFavoriteFailed(String result) {

    }

    private void initClick() {
        heartImage.setOnClickListener(view -> {
            if (FryerUtils.isFastClick()) {
                return;
            }
            // Requests the opposite of the current state; isCollect and the icon change only when
            // the presenter calls setFavoriteSuccess.
            mPresenter.setFavorite(bookBean.getId(), !isCollect);
        });

        preTv.setOnClickListener(view -> {
            if (FryerUtils.isFastClick()) {
                return;
            }
            preCooking();
        });

        startTv.setOnClickListener(view -> {
            if (FryerUtils.isFastClick()) {
                return;
            }
            startCooking();
        });
    }


    public static void skip(Context context, BookBean.ListBean bookBean) {
        Intent intent = new Intent(context, T31CookbookDetailsActivity.class);
        intent.putExtra("skip_bean", bookBean);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        int key = event.getCode();
        LogUtils.d("eventBusParam  code = " + key);
        if (key == 264) {
            freshViewsWithDps((Map<String, Object>) event.getData(), false);
        } else if (key == 263 || key == 274) {
            SharedEventBean sharedEventBean = (SharedEventBean) event.getData();
            if (FryerOpen.DEVICE_ID.equals(sharedEventBean.getDevId())) {
                finish();
            }
        }
    }

    /**
     * When the device is off or pulled open, a popup asks first: cancel closes the screen, and
     * confirm posts code 275 with dp "1" set to true and shows the loading overlay. A later 264
     * update with "1" true hides the overlay and shows the device-open toast.
     */
    private void startCooking() {
        if (deviceIsOff) {
            T31NoClickPopWindow popWindow = new T31NoClickPopWindow(this, getString(R.string.t31_pop_device_closed));
            popWindow.show(picImage);
            popWindow.setPopClickListener(new T31NoClickPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSure() {
                    Map<String, Object> map = new LinkedHashMap<>(1);
                    map.put("1", true);
                    showTransLoadingView();
                    EventBus.getDefault().post(new BaseEvent<>(275, map));
                }

            });
        } else if (deviceIsPullOpen) {
            T31NoClickPopWindow popWindow = new T31NoClickPopWindow(this, getString(R.string.t31_pop_device_pull_open));
            popWindow.show(picImage);
            popWindow.setPopClickListener(new T31NoClickPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSure() {
                    Map<String, Object> map = new LinkedHashMap<>(1);
                    map.put("1", true);
                    showTransLoadingView();
                    EventBus.getDefault().post(new BaseEvent<>(275, map));
                }

            });
        } else {
            // Example with preheat on, Celsius, 200 degrees and 15 minutes: the map becomes
            // 15=true, 3=cloud, 14=c, 6=200, 9=15, 2=true in insertion order, since LinkedHashMap
            // keeps that order. Without preheat, key 15 is left out.
            Map<String, Object> map = new LinkedHashMap<>(6);
            if (bookBean.isPreheat()) {
                map.put("15", true);
            }
            map.put("3", "cloud");
            map.put("14", FryerUtils.isTemperatureC ? "c" : "f");
            map.put("6", FryerUtils.isTemperatureC ? bookBean.getTemperatureC() : bookBean.getTemperatureF());
            map.put("9", bookBean.getCookTime());
            map.put("2", true);
            EventBus.getDefault().post(new BaseEvent<>(265, map));
            // The overlay stays up until a 264 update reports one of the busy modes, which hides
            // it and finishes the activity.
            showTransLoadingView();
        }
    }

    /**
     * Uses the same off and pull-open popups as startCooking. Otherwise it sends nothing to the
     * device and opens T31AppointmentActivity with cloud mode and the recipe's temperature in the
     * unit currently selected.
     */
    private void preCooking() {
        if (deviceIsOff) {
            T31NoClickPopWindow popWindow = new T31NoClickPopWindow(this, getString(R.string.t31_pop_device_closed));
            popWindow.show(picImage);
            popWindow.setPopClickListener(new T31NoClickPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSure() {
                    Map<String, Object> map = new LinkedHashMap<>(1);
                    map.put("1", true);
                    showTransLoadingView();
                    EventBus.getDefault().post(new BaseEvent<>(275, map));
                }

            });
        } else if (deviceIsPullOpen) {
            T31NoClickPopWindow popWindow = new T31NoClickPopWindow(this, getString(R.string.t31_pop_device_pull_open));
            popWindow.show(picImage);
            popWindow.setPopClickListener(new T31NoClickPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSure() {
                    Map<String, Object> map = new LinkedHashMap<>(1);
                    map.put("1", true);
                    showTransLoadingView();
                    EventBus.getDefault().post(new BaseEvent<>(275, map));
                }

            });
        } else {
            T31AppointmentActivity.skip(this, "cloud", FryerUtils.isTemperatureC ? bookBean.getTemperatureC() : bookBean.getTemperatureF(),
                    bookBean.getCookTime(), bookBean.isPreheat(), false);
        }
    }

    /**
     * Each dp key is applied only if present, so a partial update leaves the other flags and views
     * unchanged. The values for "1", "103" and "8" are unboxed directly, so they must be a
     * Boolean, a Boolean and an Integer.
     */
    private void freshViewsWithDps(Map<String, Object> dpsMap, boolean isOnResume) {
        if (dpsMap.containsKey("1")) {
            deviceIsOff = !((boolean) dpsMap.get("1"));
            // Only a live update while the screen is open counts as the result of a power-on
            // request, so only then are the overlay dismissed and the toast shown.
            if (!deviceIsOff && !isOnResume) {
                hideTransLoadingView();
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_device_open));
            }
        }

        if (dpsMap.containsKey("5")) {//模式
            String mode = (String) dpsMap.get("5");
            if ("appointment".equals(mode)
                    || "cooking".equals(mode)
                    || "warm".equals(mode)
                    || "stop".equals(mode)) {
                // On resume, the busy state only disables the buttons and relabels the start
                // button. The 100 ms delay lets this run after any immediate handler post from dp
                // "8" in the same map, so the busy look wins.
                if (isOnResume) {
                    mHandler.postDelayed(() -> {
                        preTv.setAlpha(0.3f);
                        startTv.setAlpha(0.3f);
                        startTv.setText(R.string.t31_cookbook_cooking);
                        preTv.setEnabled(false);
                        startTv.setEnabled(false);
                    }, 100);

                } else {
                    // A live update reporting a busy mode means cooking started elsewhere or from
                    // this screen, so the overlay is cleared and the details screen closes.
                    hideTransLoadingView();
                    finish();
                }

            } else {
                // Any other mode re-enables both buttons and restores their default labels.
                preTv.setAlpha(1f);
                startTv.setAlpha(1f);
                preTv.setText(R.string.t31_appointment_start);
                startTv.setText(R.string.t31_cooking_start);
                preTv.setEnabled(true);
                startTv.setEnabled(true);
            }
        }
        if (dpsMap.containsKey("103")) {//开启状
            deviceIsPullOpen = (boolean) dpsMap.get("103");
        }


        if (dpsMap.containsKey("8")) {
            int aSwitch = (int) dpsMap.get("8");
            // This is posted to the handler, so it runs after the synchronous mode handling above
            // and overrides it for the same update. A nonzero value disables both buttons and
            // relabels the appointment button, and zero restores both.
            mHandler.post(() -> {
                if (aSwitch != 0) {
                    preTv.setAlpha(0.3f);
                    startTv.setAlpha(0.3f);
                    preTv.setText(R.string.t31_cookbook_pre);
                    preTv.setEnabled(false);
                    startTv.setEnabled(false);
                } else {
                    preTv.setAlpha(1f);
                    startTv.setAlpha(1f);
                    preTv.setText(R.string.t31_appointment_start);
                    startTv.setText(R.string.t31_cooking_start);
                    preTv.setEnabled(true);
                    startTv.setEnabled(true);
                }
            });
        }

    }

}
