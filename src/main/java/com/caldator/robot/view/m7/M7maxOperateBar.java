/*
 * Displays a one-row bar of robot controls (return to charger, start or pause cleaning, water
 * level, suction, and a last "more" slot) in a grid RecyclerView and turns taps into commands for
 * a SendCommandCallBack. Robot state arrives through the setters, and each setter calls
 * notifyDataSetChanged, which reruns the four setDataMode methods to relabel the beans before
 * refreshing the adapter. setDeviceType must be called first, after the views are bound, because
 * it builds the bean list; until then the refresh returns early. A tap that sends a command shows
 * a waiting icon and blocks further taps until the next state update or a 5-second timeout.
 */
package com.caldator.robot.view.m7;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.TYConfig;
import com.caldator.robot.adapter.BottomBarAdapter;
import com.caldator.robot.adapter.rcvadapter.HorizontalDecoration;
import com.caldator.robot.bean.BottomBarBean;
import com.caldator.robot.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class M7maxOperateBar extends LinearLayout implements BottomBarAdapter.SendCommandCallBack {

    /**
     * Suction labels; index 0, 1, 2 matches fan modes quiet, auto, strong in setDataModeFan.
     * Calling getContext() here works because field initializers run after the super(context) call
     * in each constructor.
     */
    protected String[] titltSuckOrher = {
            getContext().getString(R.string.utc_clean_suck_eco),
            getContext().getString(R.string.utc_clean_suck_standard),
            getContext().getString(R.string.utc_clean_suck_strong)};
    /**
     * Water labels; index 0, 1, 2 matches water modes low, mid, high in setDataModeWater.
     */
    protected String[] titltSuckMop = {
            getContext().getString(R.string.utc_clean_water_eco),
            getContext().getString(R.string.utc_clean_water_standard),
            getContext().getString(R.string.utc_clean_water_strong)};
    /**
     * 吸力可选的图标
     */
    protected int[] recSuckAvailable = {
            R.mipmap.icon_anjing,
            R.mipmap.icon_biaozhun,
            R.mipmap.icon_qiangli
    };
    /**
     * 吸力不可选的图标
     */
    protected int[] recSuckUnAvailable = {
            R.mipmap.pc_m7_fj_no,
            R.mipmap.pc_m7_fj_x_no,
            R.mipmap.pc_m7_fj_d_no
    };
    /**
     * 拖把可选择的图标
     */
    protected int[] recWaterAvailable = {
            R.mipmap.pc_m7pro_shuiliangxiao,
            R.mipmap.pc_m7pro_shuiliangzhong,
            R.mipmap.pc_m7pro_shuiliangda,
    };
    /**
     * 拖把不可选的图标
     */
    protected int[] recWaterUnAvailable = {
            R.mipmap.pc_m7_sl_no,
            R.mipmap.pc_m7_sl_x_no,
            R.mipmap.pc_m7_sl_d_no,
    };
    LinearLayout ll_bottom;
    /**
     * recycl and adapter are assigned only by the subclass, recycl once its layout is inflated, so
     * initView cannot run before that.
     */
    RecyclerView recycl;
    BottomBarAdapter adapter;
    /**
     * One bean per slot, with list index equal to bean id: 0 charge, 1 clean, 2 water (M7Max) or
     * fan (the other handled type), 3 fan (M7Max) or "more", and 4 "more" on M7Max only.
     */
    private List<BottomBarBean> barBeans = new ArrayList<>();
    /**
     * These fields start non-null, so the .equals calls on them can run before any setter; a
     * setter given null would make those calls throw.
     */
    private String deviceType = "";
    private String fan_mode = "";
    private String water_mode = "";
    private String robot_state = "";
    private boolean mop_installed;
    private String sweepMode = "";
    /**
     * Used without a null check in callBack, so it must be set before the user can tap a slot.
     */
    protected SendCommandCallBack commandCallBack;

    public M7maxOperateBar(Context context) {
        super(context);
    }

    public M7maxOperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public M7maxOperateBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCommandCallBack(SendCommandCallBack commandCallBack) {
        this.commandCallBack = commandCallBack;
    }

    /**
     * Rebuilds the slots from scratch on each device type change. Only the last slot gets a fixed
     * icon and title here; the setDataMode methods fill in the rest during the closing
     * notifyDataSetChanged.
     */
    private void initView() {
        barBeans.clear();
        int size = 4;
        if (TYConfig.isM7Max(deviceType)) {
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            BottomBarBean barBean = new BottomBarBean<>();
            barBean.setId(i);
            if (i == size - 1) {
                barBean.setResource(R.mipmap.icon_gengduo);
                barBean.setTitle(getResources().getString(R.string.pc_lds_more));
            }
            barBeans.add(barBean);
        }
        // The column count equals the item count, so every slot fits in one row; on M7Max, for
        // example, 5 beans give 5 columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), barBeans.size());
        recycl.setLayoutManager(manager);
        adapter.setItemM(barBeans);
        adapter.setCallback(this);
        recycl.setAdapter(adapter);
        // initView runs on every setDeviceType call, so without this check a new spacing
        // decoration would pile up on each call.
        if (recycl.getItemDecorationCount() == 0) {
            recycl.addItemDecoration(new HorizontalDecoration(10));
        }
        notifyDataSetChanged();
    }

    /**
     * Picks the suction slot by device type: index 3 on M7Max, index 2 on the other handled type.
     * Any other type returns early, so no slot gets dp "109".
     */
    public void setDataModeFan() {
        BottomBarBean fan = null;
        boolean unAvaliable = false;

        if (TYConfig.isM7Max(deviceType)) {
            fan = barBeans.get(3);
            fan.setDp("109");
            fan.setMode(fan_mode);
            // A greyed icon is shown while heading to or sitting on the charger, or when sweepMode
            // is "1"; the same conditions make callBack ignore taps on this slot.
            unAvaliable = robot_state.equals("tocharge")
                    || robot_state.equals("chargring")
                    || robot_state.equals("fullcharge")
                    || "1".equals(sweepMode);
        }
        if ("20yxxbixxscyqncs".equalsIgnoreCase(deviceType)) {
            fan = barBeans.get(2);
            fan.setDp("109");
            fan.setMode(fan_mode);
            unAvaliable = robot_state.equals("tocharge")
                    || robot_state.equals("chargring")
                    || robot_state.equals("fullcharge")
                    || robot_state.equals("mop")
                    || "1".equals(sweepMode);
        }

        if (fan == null) {
            return;
        }

        // Modes match without regard to case: fan_mode "AUTO" with robot_state "tocharge" gives
        // title titltSuckOrher[1] and icon recSuckUnAvailable[1]. An unrecognised mode leaves the
        // title and icon as they were.
        if (fan_mode.equalsIgnoreCase("quiet")) {
            fan.setTitle(titltSuckOrher[0]);
            if (unAvaliable) {
                fan.setResource(recSuckUnAvailable[0]);
            } else {
                fan.setResource(recSuckAvailable[0]);
            }
        }
        if (fan_mode.equalsIgnoreCase("auto")) {
            fan.setTitle(titltSuckOrher[1]);
            if (unAvaliable) {
                fan.setResource(recSuckUnAvailable[1]);
            } else {
                fan.setResource(recSuckAvailable[1]);
            }
        }
        if (fan_mode.equalsIgnoreCase("strong")) {
            fan.setTitle(titltSuckOrher[2]);
            if (unAvaliable) {
                fan.setResource(recSuckUnAvailable[2]);
            } else {
                fan.setResource(recSuckAvailable[2]);
            }
        }
    }

    /**
     * Only M7Max has a water slot (index 2, dp "110"). It is greyed while charging-related or when
     * no mop is installed, and low, mid, high map to array index 0, 1, 2.
     */
    public void setDataModeWater() {
        if (TYConfig.isM7Max(deviceType)) {
            BottomBarBean water = barBeans.get(2);
            water.setDp("110");
            water.setMode(water_mode);
            boolean unAvaliae = robot_state.equals("tocharge")
                    || robot_state.equals("chargring")
                    || robot_state.equals("fullcharge")
                    || !mop_installed;
            if (water_mode.equalsIgnoreCase("low")) {
                water.setTitle(titltSuckMop[0]);
                if (unAvaliae) {
                    water.setResource(recWaterUnAvailable[0]);
                } else {
                    water.setResource(recWaterAvailable[0]);
                }
            }
            if (water_mode.equalsIgnoreCase("mid")) {
                water.setTitle(titltSuckMop[1]);
                if (unAvaliae) {
                    water.setResource(recWaterUnAvailable[1]);
                } else {
                    water.setResource(recWaterAvailable[1]);
                }
            }
            if (water_mode.equalsIgnoreCase("high")) {
                water.setTitle(titltSuckMop[2]);
                if (unAvaliae) {
                    water.setResource(recWaterUnAvailable[2]);
                } else {
                    water.setResource(recWaterAvailable[2]);
                }
            }
        }

    }

    /**
     * The label shows what a tap will do or why it is inert: while heading to the charger it
     * offers pause (the tap cancels), while charging or full it shows status, and otherwise it
     * offers return.
     */
    public void setDataModeCharge() {
        BottomBarBean charge = barBeans.get(0);
        if (robot_state.equals("chargring")) {
            charge.setTitle(getResources().getString(R.string.pc_lds_recharging));
            charge.setResource(R.mipmap.icon_hongdianing);
        } else if (robot_state.equals("fullcharge")) {
            charge.setTitle(getResources().getString(R.string.pc_lds_charge_finish));
            charge.setResource(R.mipmap.icon_wancheng);
        } else if (robot_state.equals("findchargerpause")) {
            charge.setTitle(getResources().getString(R.string.pc_lds_recharge));
            charge.setResource(R.mipmap.icon_huichong);
        } else if (robot_state.equals("tocharge")) {
            charge.setTitle(getResources().getString(R.string.pc_pause));
            charge.setResource(R.mipmap.icon_zanting);
        } else {
            charge.setTitle(getResources().getString(R.string.pc_lds_recharge));
            charge.setResource(R.mipmap.icon_huichong);
        }
    }

    /**
     * The state groups here mirror the id 1 branch in callBack, so the label and the sent command
     * stay in step only if both are changed together. Any unlisted state, including the initial
     * empty one, is treated as cleaning and offers pause.
     */
    public void setDataModeClean() {
        BottomBarBean data = barBeans.get(1);
        if (robot_state.equals("pause") || robot_state.equals("fault")) {
            data.setTitle(getResources().getString(R.string.pc_lds_keep_cleaning));
            data.setResource(R.mipmap.icon_qingsao);
        } else if (robot_state.equals("idle") || robot_state.equals("dormant")
            || robot_state.equals("remotectl") || robot_state.equals("findchargerpause")
            || robot_state.equals("fullcharge") || robot_state.equals("tocharge")
            || robot_state.equals("chargring")) {
            data.setTitle(getResources().getString(R.string.pc_clear));
            data.setResource(R.mipmap.icon_qingsao);
        } else {
            data.setTitle(getResources().getString(R.string.pc_pause));
            data.setResource(R.mipmap.icon_zanting);
        }

    }

    @Override
    public void callBack(BottomBarBean data) {
        // The "more" slot (id 4 on M7Max, id 3 on the other handled type) opens manual control, so
        // it skips both the busy check and the waiting icon.
        boolean diyClean = false;
        if ((TYConfig.isM7Max(deviceType) && data.getId() == 4)
                || ("20yxxbixxscyqncs".equalsIgnoreCase(deviceType) && data.getId() == 3)) {
            diyClean = true;
        }

        // While an earlier command is still waiting for a state update, other taps only show a
        // toast and send nothing.
        if (!diyClean && isResponsing) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_responsing);
            return;
        }
        //回充
        if (data.getId() == 0) {
            // Returning here also skips the busy lock at the end, so an inert tap never shows the
            // waiting icon.
            if (robot_state.equals("chargring") || robot_state.equals("fullcharge")) {
                return;
            }
            if (robot_state.equals("tocharge")) {// 取消回充
                commandCallBack.onCommand("103", false);
            } else { // 回充
                if (robot_state.equals("chargring") || robot_state.equals("fullcharge")) {
                    return;
                }
                commandCallBack.onCommand("103", true);
            }
        }
        //暂停继续清扫
        if (data.getId() == 1) {
            // Sends "102" false to resume, "104" "total" to start, or "102" true to pause, using
            // the same state groups as setDataModeClean.
            if (robot_state.equals("pause") || robot_state.equals("fault")) {// 继续
                commandCallBack.onCommand("102", false);
            } else if (robot_state.equals("idle") || robot_state.equals("dormant") ||
                    robot_state.equals("remotectl") || robot_state.equals("findchargerpause") ||
                    robot_state.equals("fullcharge") || robot_state.equals("tocharge") ||
                    robot_state.equals("chargring")) {// 清扫
                commandCallBack.onCommand("104", "total");
            } else {// 暂停
                commandCallBack.onCommand("102", true);
            }

        }
        //风力或者水量
        if (data.getId() == 2) {
            // Cycles the water level low, mid, high, low; for example water_mode "mid" sends
            // ("110", "high"). Each check reads the unchanged field, so one tap sends at most one
            // command. An unrecognised mode sends nothing but still locks the bar below.
            if (TYConfig.isM7Max(deviceType)) {
                boolean diy = robot_state.equals("tocharge")
                        || robot_state.equals("chargring")
                        || robot_state.equals("fullcharge")
                        || !mop_installed;
                if (diy) {
                    return;
                }

                if (water_mode.equalsIgnoreCase("low")) {
                    commandCallBack.onCommand("110", "mid");
                }
                if (water_mode.equalsIgnoreCase("mid")) {
                    commandCallBack.onCommand("110", "high");
                }
                if (water_mode.equalsIgnoreCase("high")) {
                    commandCallBack.onCommand("110", "low");
                }
            }
            // On this type slot 2 is suction, so it cycles "109" through quiet, auto, strong; it
            // is also refused while robot_state is "mop".
            if ("20yxxbixxscyqncs".equalsIgnoreCase(deviceType)) {
                boolean diy = robot_state.equals("tocharge")
                        || robot_state.equals("chargring")
                        || robot_state.equals("fullcharge")
                        || robot_state.equals("mop")
                        || "1".equals(sweepMode);

                if (diy) {
                    return;
                }

                if (fan_mode.equalsIgnoreCase("quiet")) {
                    commandCallBack.onCommand("109", "auto");
                }
                if (fan_mode.equalsIgnoreCase("auto")) {
                    commandCallBack.onCommand("109", "strong");
                }
                if (fan_mode.equalsIgnoreCase("strong")) {
                    commandCallBack.onCommand("109", "quiet");
                }
            }

        }

        // On M7Max slot 3 is suction; on the other handled type it is the "more" slot and opens
        // manual control.
        if (data.getId() == 3) {
            if (TYConfig.isM7Max(deviceType)) {
                boolean diy = robot_state.equals("tocharge")
                        || robot_state.equals("chargring")
                        || robot_state.equals("fullcharge")
                        || "1".equals(sweepMode);

                if (diy) {
                    return;
                }

                if (fan_mode.equalsIgnoreCase("quiet")) {
                    commandCallBack.onCommand("109", "auto");
                }
                if (fan_mode.equalsIgnoreCase("auto")) {
                    commandCallBack.onCommand("109", "strong");
                }
                if (fan_mode.equalsIgnoreCase("strong")) {
                    commandCallBack.onCommand("109", "quiet");
                }
            }
            if (deviceType.equalsIgnoreCase("20yxxbixxscyqncs")) {
                commandCallBack.manual();
            }
        }

        // Only M7Max has a slot with id 4.
        if (data.getId() == 4) {
            commandCallBack.manual();
        }
        // Unlocks when the next state update arrives through any setter, or when responsRun fires
        // after 5000 ms, whichever comes first.
        if (!diyClean) {
            data.setResource(R.mipmap.icon_dengdai);
            adapter.notifyDataSetChanged();
            isResponsing = true;
            postDelayed(responsRun, 5000);
        }
    }

    /**
     * Set only by callBack and cleared only in notifyDataSetChanged.
     */
    private boolean isResponsing = false;
    /**
     * Timeout fallback that unlocks the bar and redraws every slot when no state update has
     * arrived in time.
     */
    Runnable responsRun = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    /**
     * Any incoming state counts as the reply to a pending command: the timer is cancelled, the
     * lock cleared, and every slot rewritten, which replaces the waiting icon. The empty-list
     * check lets setters run before setDeviceType, where get(0) in setDataModeCharge would
     * otherwise throw.
     */
    public void notifyDataSetChanged() {
        if (barBeans.isEmpty()) {
            return;
        }
        removeCallbacks(responsRun);
        isResponsing = false;
        setDataModeFan();
        setDataModeWater();
        setDataModeCharge();
        setDataModeClean();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the slot list for the new type; the layout must already be inflated, since initView
     * uses recycl and adapter.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        initView();
    }

    /**
     * Each setter triggers a full refresh, so setting several fields in a row redraws the bar
     * several times.
     */
    public void setFan_mode(String fan_mode) {
        this.fan_mode = fan_mode;
        notifyDataSetChanged();
    }

    public void setWater_mode(String water_mode) {
        this.water_mode = water_mode;
        notifyDataSetChanged();
    }

    public void setRobot_state(String robot_state) {
        this.robot_state = robot_state;
        notifyDataSetChanged();
    }

    public void setMop_installed(boolean mop_installed) {
        this.mop_installed = mop_installed;
        notifyDataSetChanged();
    }

    public void setSweepMode(String sweepMode) {
        this.sweepMode = sweepMode;
        notifyDataSetChanged();
    }

    /**
     * onCommand receives a dp id string with a Boolean or String value from callBack; manual is
     * called for the "more" slot.
     */
    public interface SendCommandCallBack {
        void onCommand(String cmd, Object value);

        void manual();
    }
}
