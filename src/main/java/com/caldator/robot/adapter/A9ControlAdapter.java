/*
 * Fills each control tile from one A9MainUiControlModel, choosing its icon, status text and colour
 * from the model's type and from device state that the owner sets beforehand. The setters only
 * store values, so the owner must refresh the list before they show. On each tile an
 * rl_notclickable view is made visible while the device is off or child lock is on; the lock tile
 * is the exception and only needs the device on. Taps on a tile's rl_bttom area pass that tile's
 * model to the registered callback.
 */
package com.caldator.robot.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldator.robot.R;
import com.caldator.robot.activity.airfilter.AirFilterUtils;
import com.caldator.robot.bean.A9MainUiControlModel;

import java.util.List;
import java.util.Locale;

/**
 *
 * 控制界面适配器
 *
 */
public class A9ControlAdapter extends BaseQuickAdapter<A9MainUiControlModel, BaseViewHolder> {

    /**
     * 开关机
     * false 关闭
     * true 开启
     */
    private boolean deviceSwitch;

    /**
     * 童锁
     * false 关闭
     * true 开启
     */
    private boolean child_lock;

    /**
     * 开灯
     * false 关闭
     * true 开启
     */
    private boolean light;

    /**
     * wind is matched against "Sleep" and "1" to "4"; any other value, including the empty
     * default, shows A and Auto.
     */
    private String  wind = "";
    private int timerCountdown;
    private String reserveCountdown = "";

    /**
     * May stay null, in which case taps do nothing.
     */
    private setOnItemClickCallback clickCallback;

    public A9ControlAdapter(List<A9MainUiControlModel> dataList) {
        // All tile types share one layout, so a recycled row keeps the previous tile's view state
        // unless convert sets it again; that is why every branch sets visibility and icon.
        super(R.layout.adapter_a9ui_control, dataList);
    }

    public void setClickCallback(setOnItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }


    @Override
    protected void convert(BaseViewHolder helper, A9MainUiControlModel item) {
        helper.setText(R.id.tv_controlName, item.getControlName());

        //档位默认不显示
        helper.setGone(R.id.tv_wind_size, false);
        RelativeLayout rl_bttom = helper.getView(R.id.rl_bttom);

        if(item.getType() == A9MainUiControlModel.Type.WIND_SPEED) {
            helper.setGone(R.id.tv_controlStats, true);
            helper.setImageResource(R.id.img_controlico, R.mipmap.ic_wind1_sel);
            // setGone(id, true) makes the view visible, so this overlay appears when the device is
            // off or child lock is on.
            helper.setGone(R.id.rl_notclickable, !deviceSwitch || child_lock);
            helper.setTextColor(R.id.tv_controlStats, mContext.getResources().getColor(R.color.pc_airfilter_blue_1296DA));

            // The match is case-sensitive: a lower-case "sleep" shows Auto here, while the SLEEP
            // tile, which ignores case, still shows its active icon.
            switch (wind) {
                case "Sleep":
                    helper.setText(R.id.tv_wind_size, "S");
                    helper.setText(R.id.tv_controlStats,"Sleep");
                    break;
                case "1":
                    helper.setText(R.id.tv_wind_size, "1");
                    helper.setText(R.id.tv_controlStats,"1");
                    break;
                case "2":
                    helper.setText(R.id.tv_wind_size, "2");
                    helper.setText(R.id.tv_controlStats,"2");
                    break;
                case "3":
                    helper.setText(R.id.tv_wind_size, "3");
                    helper.setText(R.id.tv_controlStats,"3");
                    break;
                case "4":
                    helper.setText(R.id.tv_wind_size, "4");
                    helper.setText(R.id.tv_controlStats, "4");
                    break;
                default:
                    helper.setText(R.id.tv_wind_size, "A");
                    helper.setText(R.id.tv_controlStats, "Auto");
                    break;
            }
        }

        if(item.getType() == A9MainUiControlModel.Type.RESERVE) {
            helper.setGone(R.id.tv_controlStats, true);
            helper.setGone(R.id.rl_notclickable, !deviceSwitch || child_lock);
            helper.setImageResource(R.id.img_controlico, R.mipmap.pc_air_filter_timer_no);

            // A result of 0 means nothing is reserved. The status is then grey and empty,
            // otherwise blue with the countdown put into its text.
            int countdown = AirFilterUtils.getReserveCountdownTimeLong(this.reserveCountdown);
            Resources resources = mContext.getResources();
            helper.setTextColor(R.id.tv_controlStats, countdown == 0 ? resources.getColor(R.color.gray_9) : resources.getColor(R.color.pc_airfilter_blue_1296DA));
            String format = String.format(Locale.getDefault(), mContext.getString(R.string.pc_airfilter_countdown), countdown);
            helper.setText(R.id.tv_controlStats, countdown == 0 ? "" : format);
        }

        if(item.getType() == A9MainUiControlModel.Type.TIMING) {
            helper.setGone(R.id.tv_controlStats, true);
            helper.setGone(R.id.rl_notclickable, !deviceSwitch || child_lock);
            helper.setImageResource(R.id.img_controlico, R.mipmap.pc_air_filter_countdown_no);
            // timerCountdown is shown as given, e.g. 30 fills the pc_airfilter_countdown format
            // with 30 in blue; 0 shows pc_already_close in grey instead.
            String format = String.format(Locale.getDefault(), mContext.getString(R.string.pc_airfilter_countdown), timerCountdown);
            helper.setText(R.id.tv_controlStats, timerCountdown == 0 ? mContext.getString(R.string.pc_already_close) : format);
            helper.setTextColor(R.id.tv_controlStats, timerCountdown == 0 ? mContext.getResources().getColor(R.color.gray_9) : mContext.getResources().getColor(R.color.pc_airfilter_blue_1296DA));
        }

        if(item.getType() == A9MainUiControlModel.Type.SLEEP) {
            // SLEEP, LIGHTS_OFF and LOCK hide the status text and show their state only through
            // the icon; sleep counts as active when wind equals "sleep", ignoring case.
            helper.setGone(R.id.tv_controlStats, false);
            helper.setGone(R.id.rl_notclickable, !deviceSwitch || child_lock);
            helper.setImageResource(R.id.img_controlico, wind.equalsIgnoreCase("sleep") ? R.mipmap.pc_air_filter_sleep : R.mipmap.pc_air_filter_sleep_no);
        }

        if(item.getType() == A9MainUiControlModel.Type.LIGHTS_OFF) {
            helper.setGone(R.id.tv_controlStats, false);
            helper.setGone(R.id.rl_notclickable, !deviceSwitch || child_lock);
            helper.setImageResource(R.id.img_controlico, light ? R.mipmap.pc_air_filter_screen : R.mipmap.pc_air_filter_screen_no);
        }

        if(item.getType() == A9MainUiControlModel.Type.LOCK) {
            helper.setGone(R.id.tv_controlStats, false);
            // Child lock does not block this tile, so it stays usable while the lock is on; only a
            // powered-off device covers it.
            helper.setGone(R.id.rl_notclickable, !deviceSwitch);
            helper.setImageResource(R.id.img_controlico, child_lock ? R.mipmap.pc_air_filter_lock : R.mipmap.pc_air_filter_lock_no);
        }


        // Set on every bind and replacing the earlier listener, so a recycled row always reports
        // the model it currently shows.
        rl_bttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null) {
                    clickCallback.onItemClick(item);
                }
            }
        });
    }

    /**
     * These setters store the value only; nothing is redrawn until the owner refreshes the list,
     * as A8SEMainUiAdapter does when it binds its control row.
     */
    public void setDeviceSwitch(boolean deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
    }

    public void setChild_lock(boolean child_lock) {
        this.child_lock = child_lock;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public void setTimerCountdown(int timerCountdown) {
        this.timerCountdown = timerCountdown;
    }

    public void setReserveCountdown(String reserveCountdown) {
        this.reserveCountdown = reserveCountdown;
    }

    /**
     * A single-method type, so the owner can pass a lambda; it receives the tapped tile's model.
     */
    public interface setOnItemClickCallback{
        void onItemClick(A9MainUiControlModel model);
    }

}
