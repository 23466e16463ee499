/*
 * Shows the live state of a cooking run on one fryer and lets the user pause, resume or stop it.
 * Device data points arrive as a map keyed by string numbers, either once from the Tuya device
 * cache in initData or later through EventBus code 264. freshViewsWithDps turns each key into
 * text, visibility or icon changes. It also updates shared fields such as deviceMode, isPause and
 * workStatus, which workingStatus and surplusTime then read, so the order in which keys are
 * handled matters. Commands go back out as EventBus events (276 to stop, 277 to pause or resume),
 * and the reply data points clear the loading view or close the screen.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.R;
import com.caldator.fryer.utils.FryerUtils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.view.SimplePopWindow;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All device identity, such as id, home and product id, comes from FryerOpen static fields rather
 * than intent extras, so those fields must be set before this screen opens.
 */
public class T31CookingDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar titlebar;
    private ImageView cpv;
    private TextView remainTime;
    private TextView temperature;
    private TextView cookingTime;
    private ImageView shake;
    private TextView bottomTv1;
    private LinearLayout bottomLl2;
    private LinearLayout bottomLl3;
    private TextView bottomTv2,bottomTv3;
    private ImageView bottomIv3;

    private TextView progressTv1,progressTv2,progressTv3,progressTv4;
    private ImageView progressIv1,progressIv2,progressIv3,progressIv4;
    private View line1;
    private View line2;
    private View line3;
    private RelativeLayout bg;

    /**
     * Stays null until the asynchronous GIF load calls back; every use checks for null, and the
     * runnable polls until it is set.
     */
    private GifDrawable gifDrawable;
    /**
     * True when data point 13 is false, meaning the run is paused; it drives the pause button
     * label, the GIF and the stage labels.
     */
    private boolean isPause;
    /**
     * Set by workingStatus; when true, leaving this screen also closes the product's home
     * activity.
     */
    private boolean isWorking;
    /**
     * Last status string from key 5; surplusTime does nothing while this is empty.
     */
    private String workStatus;
    /**
     * Stage duration from key 105; zero switches the stage labels to the short form without a
     * time.
     */
    private int stageTime;
    /**
     * Mode string from key 3, compared against "preheat" and "warm" to decide which progress steps
     * are shown.
     */
    private String deviceMode;
    private Handler mHandler;
    private Runnable runnable;
    /**
     * isPreheat mirrors key 15 and isHeat mirrors key 101; workingStatus reuses them when a later
     * status update arrives without those keys.
     */
    private boolean isPreheat;
    private boolean isHeat;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_cooking_details;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(view -> finishBefore());
        // The layout params object is changed in place, which moves the title bar down by the
        // status bar height.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
        marginLayoutParams.topMargin = getStatusBarHeight();
        // The right title button opens the shared settings screen, passing the current device and
        // home values from FryerOpen.
        titlebar.setRightTitleClickListener(view -> {
            CommonSettingBean settingBean = new CommonSettingBean();
            settingBean.setAdmin(FryerOpen.IS_ADMIN);
            settingBean.setShare(FryerOpen.IS_SHARE);
            settingBean.setHomeId(FryerOpen.HOME_ID);
            settingBean.setCountryCode(FryerOpen.COUNTRY_CODE);
            settingBean.setDeviceId(FryerOpen.DEVICE_ID);
            settingBean.setDeviceName(FryerOpen.DEVICE_NAME);
            CommonSettingActivity.skip(T31CookingDetailsActivity.this,settingBean);
        });

        cpv = findViewById(R.id.t31_details_cooking_iv);
        remainTime = findViewById(R.id.t31_details_remain_time);
        temperature = findViewById(R.id.t31_details_temperature);
        cookingTime = findViewById(R.id.t31_details_time);
        shake = findViewById(R.id.t31_details_shake_img);
        bottomTv1 = findViewById(R.id.t31_details_bottom_tv1);
        bottomLl2 = findViewById(R.id.t31_details_bottom_ll2);
        bottomLl3 = findViewById(R.id.t31_details_bottom_ll3);
        bottomTv2 = findViewById(R.id.t31_details_bottom_tv2);
        bottomTv3 = findViewById(R.id.t31_details_bottom_tv3);
        bottomIv3 = findViewById(R.id.t31_details_bottom_iv3);

        progressTv1 = findViewById(R.id.t31_details_progress_tv1);
        progressTv2 = findViewById(R.id.t31_details_progress_tv2);
        progressTv3 = findViewById(R.id.t31_details_progress_tv3);
        progressTv4 = findViewById(R.id.t31_details_progress_tv4);
        progressIv1 = findViewById(R.id.t31_details_progress_iv1);
        progressIv2 = findViewById(R.id.t31_details_progress_iv2);
        progressIv3 = findViewById(R.id.t31_details_progress_iv3);
        progressIv4 = findViewById(R.id.t31_details_progress_iv4);
        line1 = findViewById(R.id.t31_details_progress_v1);
        line2 = findViewById(R.id.t31_details_progress_v2);
        line3 = findViewById(R.id.t31_details_progress_v3);
        bg = findViewById(R.id.t31_details_bg);

        bottomTv1.setOnClickListener(this);
        bottomLl2.setOnClickListener(this);
        bottomLl3.setOnClickListener(this);

        // The loaded GIF is stopped at once so it does not animate until the runnable or key 13
        // applies the real pause state.
        FryerUtils.setGifImageListener(this, R.drawable.svg_gif_cooking, cpv, drawable -> {
            gifDrawable = drawable;
            gifDrawable.stop();
        });

        // The cast requires the shake image in the layout to be an AnimationDrawable; it runs for
        // the whole life of the screen, and only its visibility changes later (key 104).
        AnimationDrawable anim = (AnimationDrawable) shake.getDrawable();
        anim.start();

        // Bound to the main looper so the runnable touches views on the UI thread.
        mHandler = new Handler(getMainLooper());
        // Applies the pause state to the GIF once it has loaded, polling until then
        runnable = new Runnable() {
            @Override
            public void run() {
                // Once the GIF exists, the pause state is applied and any pending copies of this
                // runnable are removed, so repeated posts from onResume and key 13 collapse into
                // one.
                if(gifDrawable != null){
                    if(isPause){
                        gifDrawable.stop();
                    }else {
                        gifDrawable.start();
                    }
                    mHandler.removeCallbacks(this);
                }else {
                    mHandler.postDelayed(this,10);
                }

            }
        };
    }

    @Override
    public void initData() {
        // The cached device bean can be null, for example for an unknown id; then the screen shows
        // layout defaults until a 264 event arrives.
        DeviceBean mDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(FryerOpen.DEVICE_ID);
        if (mDevice != null) {
            Map<String, Object> dpsMap = mDevice.getDps();
            LogUtils.d("dpsMap ="+dpsMap);
            freshViewsWithDps(dpsMap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the pause state to the GIF each time the screen returns to the foreground.
        mHandler.post(runnable);
    }

    @Override
    public void onClick(View view) {
        // Drops taps that FryerUtils treats as too close together, so a double tap cannot send two
        // commands or open two screens.
        if (FryerUtils.isFastClick()) return;
        int id = view.getId();
        if(id == R.id.t31_details_bottom_tv1){
            T31SmartCookbookTopActivity.skip(T31CookingDetailsActivity.this);
        }else if(id == R.id.t31_details_bottom_ll2){
            stopCooking(view);
        }else if(id == R.id.t31_details_bottom_ll3){
            pauseCooking();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the polling runnable so it does not keep reposting itself after the activity is
        // gone.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK leaves through finishBefore
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBefore();
            // finishBefore already finishes the activity, so the default back handling is not run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While a run is active, the home activity matching the product id is finished as well, so
     * leaving does not return to it; any other product id closes only this screen.
     */
    private void finishBefore(){
        LogUtils.d("dpsMap isWorking = "+isWorking);
        if(isWorking){
            if("tz6d5tfqkq3nnplq".equals(FryerOpen.PID)){
                ActivityManager.getInstance().finishActivity(T31HomeActivity.class);
            }else if("egd3t0rpwfqgcttg".equals(FryerOpen.PID)){
                ActivityManager.getInstance().finishActivity(T22HomeActivity.class);
            }
        }
        finish();
    }

    /**
     * Keys are handled in a fixed order. Key 3 comes before 15, 101 and 5 because those read
     * deviceMode. Keys 15 and 101 come before 5 so workingStatus sees the new flags. Key 13 comes
     * after 5 so the stage label is rebuilt with the new pause state. A missing key leaves its
     * view as it was.
     */
    private void freshViewsWithDps(Map<String, Object> dpsMap) {

        // A false power point closes the screen and shows the device-off message.
        if (dpsMap.containsKey("1")) {
            boolean dps = (boolean) dpsMap.get("1");
            if(!dps){
                finish();
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_device_off));
            }
        }

        // A false value here is also the reply to the stop command, so the loading view shown by
        // stopCooking is hidden before closing.
        if (dpsMap.containsKey("2")) {
            boolean dps = (boolean) dpsMap.get("2");
            if(!dps){
                hideTransLoadingView();
                finish();
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_stop_cooking));
            }
        }

        // The unit suffix follows FryerUtils.isTemperatureC, so the same number reads as Celsius
        // or Fahrenheit.
        if (dpsMap.containsKey("6")) {
            String dps = dpsMap.get("6")+" "+getString(FryerUtils.isTemperatureC
                    ? R.string.t31_wheel_view_text1: R.string.t31_wheel_view_text_f);
            temperature.setText(dps);
        }

        if (dpsMap.containsKey("9")) {
            String dps = (Integer)dpsMap.get("9")+" "+getString(R.string.t31_wheel_view_text4);
            cookingTime.setText(dps);
        }

        // The raw integer is formatted by FryerUtils.getTimeRemaining before display.
        if (dpsMap.containsKey("10")) {
            int surplus = (int)dpsMap.get("10");
            remainTime.setText(FryerUtils.getTimeRemaining(surplus));
        }

        // The mode string is kept for the visibility rules below, and the title is looked up from
        // it.
        if (dpsMap.containsKey("3")) {
            String dps = (String) dpsMap.get("3");
            deviceMode = dps;
            LogUtils.d("getT31ModeName = "+dps);
            titlebar.setTitle(getString(FryerUtils.getFryerModeName(dps)));
        }

        // Step 2 shows if the flag is set or the mode itself is "preheat". For example, flag false
        // with mode "preheat" still shows it, and flag false with any other mode hides the icon,
        // label and line2.
        if (dpsMap.containsKey("15")) {
            boolean dps = (boolean) dpsMap.get("15");
            isPreheat = dps;
            if(dps && !deviceMode.equals("preheat")){
                progressIv2.setVisibility(View.VISIBLE);
                progressTv2.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            }else {
                if(deviceMode.equals("preheat")){
                    progressIv2.setVisibility(View.VISIBLE);
                    progressTv2.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                }else{
                    progressIv2.setVisibility(View.GONE);
                    progressTv2.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
            }
        }

        // Same rule as key 15, applied to step 4 and line3 with the mode "warm".
        if (dpsMap.containsKey("101")) {
            boolean dps = (boolean) dpsMap.get("101");
            isHeat = dps;
            if(dps && !deviceMode.equals("warm")){
                progressIv4.setVisibility(View.VISIBLE);
                progressTv4.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            }else {
                if(deviceMode.equals("warm")){
                    progressIv4.setVisibility(View.VISIBLE);
                    progressTv4.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.VISIBLE);
                }else {
                    progressIv4.setVisibility(View.GONE);
                    progressTv4.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                }
            }
        }

        // The status changes step colours and texts, then surplusTime rewrites the current step's
        // label with stage time or pause info.
        if (dpsMap.containsKey("5")) {
            String dps = (String) dpsMap.get("5");
            workingStatus(dps);
            surplusTime();
        }

        // This is also the reply to pauseCooking, so the loading view is cleared here.
        if (dpsMap.containsKey("13")) {
            hideTransLoadingView();
            boolean dps = (boolean) dpsMap.get("13");
            // The value is inverted: true from the device means running, so isPause becomes false
            // and the button offers pause.
            isPause = !dps;
            bottomTv3.setText(getString(isPause?R.string.t31_continue : R.string.t31_pause));
            bottomIv3.setImageResource(isPause
                    ? R.drawable.svg_fryer_t31_details_suspend_cooking
                    : R.drawable.svg_fryer_t31_details_goon_cooking);
            // Posts the runnable in case the GIF is still loading; if it already exists, the block
            // below applies the state at once.
            mHandler.post(runnable);
            if(gifDrawable!=null){
                if(isPause){
                    gifDrawable.stop();
                }else {
                    gifDrawable.start();
                }
            }
            surplusTime();
        }

        // A new stage time refreshes the current step label without waiting for a status change.
        if (dpsMap.containsKey("105")) {
            stageTime = (int)dpsMap.get("105");
            surplusTime();
        }

        // Shows or hides the whole background layout from a boolean.
        if (dpsMap.containsKey("103")) {
            boolean dps = (boolean) dpsMap.get("103");
            bg.setVisibility(dps? View.VISIBLE: View.GONE);
        }

        // Only the exact string "1" shows the shake hint; any other value or null hides it.
        if(dpsMap.containsKey("104")){
            String dps = (String) dpsMap.get("104");
            shake.setVisibility("1".equals(dps) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the label for the active step from workStatus, stageTime and isPause. The local
     * String named stageTime hides the int field, which is why the field is read through
     * T31CookingDetailsActivity.this.
     */
    private void surplusTime(){
        if(TextUtils.isEmpty(workStatus)){
            return;
        }
        String dps = workStatus;
        // This default string is used only by the "warm" case; the other two cases build their
        // own.
        String stageTime =  T31CookingDetailsActivity.this.stageTime== 0 ?
                getString(R.string.t31_details_pre_heat):
                getString(R.string.t31_details_preservation) +","
                        +getString(R.string.t31_cooking_last_time)+T31CookingDetailsActivity.this.stageTime+getString(R.string.t31_wheel_view_text4);
        // With status "cooking", stageTime 5 and not paused, progressTv3 becomes the cooking
        // label, a comma, the last-time label, "5" and the unit string. If paused, it becomes the
        // cooking label followed by the pause label in parentheses. Statuses not listed leave the
        // labels unchanged.
        switch (dps){
            case "appointment":
                String stageTime1 =  T31CookingDetailsActivity.this.stageTime== 0 ?
                        getString(R.string.t31_details_pre_heat):
                        getString(R.string.t31_details_pre_heat) +","
                                +getString(R.string.t31_cooking_last_time)+T31CookingDetailsActivity.this.stageTime+getString(R.string.t31_wheel_view_text4);
                stageTime1 = isPause ?
                        getString(R.string.t31_details_pre_heat)+ "("+getString(R.string.t31_pause)+")"
                        : stageTime1;
                progressTv2.setText(stageTime1);
                break;
            case "cooking":
                String stageTime2 =  T31CookingDetailsActivity.this.stageTime== 0 ?
                        getString(R.string.t31_details_pre_heat):
                        getString(R.string.t31_details_pre_cooking) +","
                                +getString(R.string.t31_cooking_last_time)+T31CookingDetailsActivity.this.stageTime+getString(R.string.t31_wheel_view_text4);
                stageTime2 = isPause ?
                        getString(R.string.t31_details_pre_cooking)+ "("+getString(R.string.t31_pause)+")"
                        : stageTime2;
                progressTv3.setText(stageTime2);
                break;
            case "warm":
                // Reuses the local string built above, unless paused.
                stageTime = isPause ?
                        getString(R.string.t31_details_preservation)+ "("+getString(R.string.t31_pause)+")"
                        : stageTime;
                progressTv4.setText(stageTime);
                break;
                default:
                    break;
        }
    }


    /**
     * 提前停止制作
     *
     */
    private void stopCooking(View v) {
        // Nothing is sent until the user confirms in the popup; cancelling does nothing.
        SimplePopWindow simplePopWindow = new SimplePopWindow(this, getString(R.string.t31_pop_cooking_stop), "");
        simplePopWindow.show(v);
        simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
            @Override
            public void onSure() {
                showTransLoadingView();
                Map<String, Object> dps = new HashMap<>(1);
                dps.put("2", false);
                EventBus.getDefault().post(new BaseEvent<>(276, dps));
            }
            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Sends key 13 set to the current isPause, which is the opposite of the device's present
     * value. When paused (isPause true) it sends true to resume, and when running it sends false.
     * The loading view stays up until key 13 comes back.
     */
    private void pauseCooking() {
        showTransLoadingView();
        Map<String, Object> dps = new HashMap<>(1);
        dps.put("13", isPause);
        EventBus.getDefault().post(new BaseEvent<>(277,dps));
    }

    /**
     * Recomputes step visibility from the stored isPreheat, isHeat and deviceMode, because a
     * status update may come without keys 15 or 101. Then it colours the steps for the given
     * status.
     */
    private void workingStatus(String status){
        // Only these four statuses count as working; "done" and any other value set isWorking to
        // false.
        isWorking = "appointment".equals(status)
                || "cooking".equals(status)
                || "warm".equals(status)
                || "stop".equals(status);

        if(isPreheat && !deviceMode.equals("preheat")){
            progressIv2.setVisibility(View.VISIBLE);
            progressTv2.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }else {
            if(deviceMode.equals("preheat")){
                progressIv2.setVisibility(View.VISIBLE);
                progressTv2.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            }else {
                progressIv2.setVisibility(View.GONE);
                progressTv2.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }

        }

        if(isHeat && !deviceMode.equals("warm")){
            progressIv4.setVisibility(View.VISIBLE);
            progressTv4.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }else {
            if(deviceMode.equals("warm")){
                progressIv4.setVisibility(View.VISIBLE);
                progressTv4.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            }else {
                progressIv4.setVisibility(View.GONE);
                progressTv4.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            }
        }

        // In each case, blue icons, lines and text mark the active and finished steps, while gray
        // marks those still to come. For example, "cooking" turns step 3 blue and leaves step 4
        // and line3 gray.
        workStatus = status;
        switch (status){
            case "appointment":
                progressIv2.setImageResource(R.drawable.svg_fryer_t31_details_blue_cooking);
                progressIv3.setImageResource(R.drawable.svg_fryer_t31_details_gray_cooking);
                progressIv4.setImageResource(R.drawable.svg_fryer_t31_details_gray_cooking);
                line1.setBackgroundResource(R.drawable.shape_t31_dotted_line_blue);
                line2.setBackgroundResource(R.drawable.shape_t31_dotted_line_gray);
                line3.setBackgroundResource(R.drawable.shape_t31_dotted_line_gray);
                progressTv2.setTextColor(getResources().getColor(R.color.color_3c7dea));
                progressTv3.setTextColor(getResources().getColor(R.color.color_999999));
                progressTv4.setTextColor(getResources().getColor(R.color.color_999999));

                progressTv2.setText(getString(R.string.t31_details_pre_heat));
                if(deviceMode.equals("preheat")){
                    line2.setVisibility(View.GONE);
                    progressIv3.setVisibility(View.GONE);
                    progressTv3.setVisibility(View.GONE);
                }
                break;
            // Step 2 is not re-coloured here, so the icon set earlier for that step stays as it
            // was.
            case "cooking":
                progressIv3.setImageResource(R.drawable.svg_fryer_t31_details_blue_cooking);
                progressIv4.setImageResource(R.drawable.svg_fryer_t31_details_gray_cooking);
                line2.setBackgroundResource(R.drawable.shape_t31_dotted_line_blue);
                line3.setBackgroundResource(R.drawable.shape_t31_dotted_line_gray);
                progressTv2.setTextColor(getResources().getColor(R.color.color_333333));
                progressTv3.setTextColor(getResources().getColor(R.color.color_3c7dea));
                progressTv4.setTextColor(getResources().getColor(R.color.color_999999));

                progressTv2.setText(getString(R.string.t31_details_pre_heat));
                progressTv3.setText(getString(R.string.t31_details_pre_cooking));
                break;
            case "warm":
                progressIv4.setImageResource(R.drawable.svg_fryer_t31_details_blue_cooking);
                line2.setBackgroundResource(R.drawable.shape_t31_dotted_line_blue);
                line3.setBackgroundResource(R.drawable.shape_t31_dotted_line_blue);
                progressTv2.setTextColor(getResources().getColor(R.color.color_333333));
                progressTv3.setTextColor(getResources().getColor(R.color.color_333333));
                progressTv4.setTextColor(getResources().getColor(R.color.color_3c7dea));

                progressTv2.setText(getString(R.string.t31_details_pre_heat));
                progressTv3.setText(getString(R.string.t31_details_pre_end));
                progressTv4.setText(getString(R.string.t31_details_preservation));
                // In warm-only mode the middle step and line2 are hidden, leaving only the warm
                // step in the progress row; "appointment" does the same for "preheat" mode.
                if(deviceMode.equals("warm")){
                    line2.setVisibility(View.GONE);
                    progressIv3.setVisibility(View.GONE);
                    progressTv3.setVisibility(View.GONE);
                }
                break;
            // A finished run shows the end message and closes the screen.
            case "done":
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_details_pre_end));
                finish();
                break;
                default:
                    break;
        }
    }


    /**
     * Runs on the main thread, so the view updates in freshViewsWithDps happen on the UI thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = "+code);
        // Code 264 carries a data point map and is handled like the initial cached read.
        if (code == 264) {
            Map<String, Object> dpsMap = (Map<String, Object>) event.getData();
            freshViewsWithDps(dpsMap);
        }else if(code == 263){
            SharedEventBean data = (SharedEventBean) event.getData();
            //判断当前Id 查看是否关闭当前页面
            String devId = data.getDevId();
            // Only an event for the device shown here closes the screen; events for other device
            // ids are ignored.
            if(FryerOpen.DEVICE_ID.equals(devId)){
                finish();
            }
        }
    }

    /**
     * Takes any Context, but a non-activity context needs a new-task flag, which is not added
     * here.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, T31CookingDetailsActivity.class);
        context.startActivity(intent);
    }

}
