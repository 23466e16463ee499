package com.caldator.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.adapter.BottomBarAdapter;
import com.caldator.robot.adapter.BottomBarAdapter_;
import com.caldator.robot.bean.BottomBarBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the robot screens' bottom bars share: one button per cleaning mode (highlighted while the
 * robot works in it), power, suction and water buttons that step to the next value, and the
 * manual control button. A tap hands the data point and its new value to the SendCommandCallBack;
 * the subclasses say which buttons a model has and on which data points.
 */
public abstract class TuyaRobotBottomBar extends LinearLayout {

    static final String POWER = "power";
    static final String SUCK = "suck";
    static final String WATER = "water";
    static final String MANUAL = "manual";
    /** The robot's state code while it waits. */
    static final String STATE_STANDBY = "0";
    /** The words of the three suction and water levels, lowest first. */
    private static final int[] SUCK_WORDS = {R.string.utc_clean_suck_eco, R.string.utc_clean_suck_standard, R.string.utc_clean_suck_strong};
    private static final int[] WATER_WORDS = {R.string.utc_clean_water_eco, R.string.utc_clean_water_standard, R.string.utc_clean_water_strong};

    private final BottomBarAdapter adapter;
    private final GridLayoutManager layoutManager;
    final List<BottomBarBean> beans = new ArrayList<>();
    /** For each mode button (same index in beans), the state code the robot reports while in it. */
    private final List<String> stateCodes = new ArrayList<>();
    private SendCommandCallBack callBack;
    private boolean power;
    private String mode = "";
    private String suck = "";
    private String water = "";
    private String equipmentState = "";
    private int suckTitle = R.string.robot_core_bar_suction;

    public TuyaRobotBottomBar(Context context) {
        this(context, null);
    }

    public TuyaRobotBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = BottomBarAdapter_.getInstance_(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter.setCallback(this::onTap);
    }

    /** Data points of power (Boolean), cleaning mode, suction and water (String). */
    abstract String powerDp();

    abstract String modeDp();

    abstract String suckDp();

    abstract String waterDp();

    /** Adds the model's buttons after the power button. */
    abstract void addItems();

    String[] suckValues() {
        return new String[]{"gentle", "normal", "strong"};
    }

    String[] waterValues() {
        return new String[]{"low", "middle", "high"};
    }

    /** Builds the bar; withPower adds the power button in front. */
    public void initBottomBar(boolean withPower) {
        beans.clear();
        stateCodes.clear();
        if (withPower) {
            add(POWER, R.string.robot_core_bar_power, null);
        }
        addItems();
        layoutManager.setSpanCount(Math.max(1, beans.size()));
        adapter.setItemM(beans);
        refresh();
    }

    void addMode(String value, String stateCode, int title) {
        add(value, title, stateCode);
    }

    void add(String mode, int title, String stateCode) {
        BottomBarBean bean = new BottomBarBean();
        bean.setId(beans.size());
        bean.setMode(mode);
        bean.setDp(dpOf(mode, stateCode != null));
        bean.setTitle(getContext().getString(title));
        beans.add(bean);
        stateCodes.add(stateCode);
    }

    private String dpOf(String mode, boolean isMode) {
        if (isMode) {
            return modeDp();
        }
        switch (mode) {
            case POWER:
                return powerDp();
            case SUCK:
                return suckDp();
            case WATER:
                return waterDp();
            default:
                return null;
        }
    }

    private void onTap(BottomBarBean bean) {
        if (callBack == null) {
            return;
        }
        int index = beans.indexOf(bean);
        if (index >= 0 && stateCodes.get(index) != null) {
            callBack.onCommand(bean.getDp(), bean.getMode());
            return;
        }
        switch (bean.getMode()) {
            case POWER:
                callBack.onCommand(bean.getDp(), !power);
                break;
            case SUCK:
                callBack.onCommand(bean.getDp(), next(suckValues(), suck));
                break;
            case WATER:
                callBack.onCommand(bean.getDp(), next(waterValues(), water));
                break;
            case MANUAL:
                callBack.manual();
                break;
        }
    }

    private static String next(String[] values, String current) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                return values[(i + 1) % values.length];
            }
        }
        return values[0];
    }

    /** The index of the mode button for a mode value or a state code, -1 for none. */
    private int modeIndex(String s) {
        for (int i = 0; i < beans.size(); i++) {
            if (stateCodes.get(i) != null && (beans.get(i).getMode().equals(s) || stateCodes.get(i).equals(s))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The robot's mode or state: its button is highlighted, a state outside the modes clears the
     * highlight. A value this screen sent (sent true) counts only when it is a mode.
     */
    public void notifyDataSetChangedImager(String s, boolean sent) {
        if (s == null || (sent && modeIndex(s) < 0)) {
            return;
        }
        mode = s;
        refresh();
    }

    public void notifyDataSetChangedImager(String s) {
        notifyDataSetChangedImager(s, false);
    }

    /** The robot's state code; while it stands by no mode is highlighted. */
    public void setEquipment_state(String equipmentState) {
        this.equipmentState = equipmentState == null ? "" : equipmentState;
        refresh();
    }

    public void notifyDataSetChangedPower(boolean power) {
        this.power = power;
        refresh();
    }

    /** Charging stopped: the recharge button is no longer highlighted. */
    public void notifyDataSetChangedPowerGo(boolean charge) {
        int index = modeIndex(mode);
        if (!charge && index >= 0 && beans.get(index).getMode().equals("chargego")) {
            mode = "";
            refresh();
        }
    }

    public void notifyDataSetChangedSuck(String suck) {
        this.suck = suck == null ? "" : suck;
        refresh();
    }

    public void notifyDataSetChangedWater(String water) {
        this.water = water == null ? "" : water;
        refresh();
    }

    public void setWater_switch(String water) {
        notifyDataSetChangedWater(water);
    }

    /** Sweeping or mopping: while mopping, the suction button is titled as water flow. */
    public void suckModeTitle(String sweepOrMop) {
        suckTitle = sweepOrMop != null && sweepOrMop.contains("mop") ? R.string.robot_core_bar_mop_flow
                : R.string.robot_core_bar_suction;
        refresh();
    }

    /** True while the robot works in none of the modes, so a start may be sent. */
    public boolean isIdleMode() {
        return selectedIndex() < 0;
    }

    private int selectedIndex() {
        return STATE_STANDBY.equals(equipmentState) ? -1 : modeIndex(mode);
    }

    private void refresh() {
        int selected = selectedIndex();
        for (int i = 0; i < beans.size(); i++) {
            BottomBarBean bean = beans.get(i);
            boolean on = i == selected;
            String title = null;
            switch (bean.getMode()) {
                case POWER:
                    on = power;
                    break;
                case SUCK:
                    title = levelTitle(suckValues(), suck, suckTitle == R.string.robot_core_bar_mop_flow ? WATER_WORDS : SUCK_WORDS, suckTitle);
                    break;
                case WATER:
                    title = levelTitle(waterValues(), water, WATER_WORDS, R.string.robot_core_bar_water);
                    break;
            }
            if (title != null) {
                bean.setTitle(title);
            }
            bean.setResource(on ? R.drawable.robot_core_bar_selected : R.drawable.robot_core_bar_normal);
        }
        adapter.notifyDataSetChanged();
    }

    /** The word of the level value among values (as the M7 bar shows it); the button's own title while the level is unknown. */
    private String levelTitle(String[] values, String value, int[] words, int title) {
        int level = Arrays.asList(values).indexOf(value);
        return getContext().getString(level < 0 ? title : words[level]);
    }

    public void SendCommand(SendCommandCallBack callBack) {
        this.callBack = callBack;
    }

    public interface SendCommandCallBack {
        void onCommand(String dp, Object value);

        /** The manual control button. */
        void manual();
    }
}
