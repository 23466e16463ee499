/*
 * Runs the robot home screen for controllers whose version major number is below 4: start() checks
 * the launch parameters and picks one of three home activities, and initIntent() logs in through
 * the native layer once it reports a connection. Replies arrive in NetJsonMessage and
 * NetBinaryMessage, keyed by command number. Status replies pass through syncDeviceStatus or
 * onStatusListener into refreshStatus and handleWarn, and binary map data is queued into the
 * MapController. refreshWorkMode turns a device work mode into mCurrentMode, button states and one
 * widget set, and the click handlers read mCurrentMode and mCurrentWorkStatus to choose a start,
 * pause, fake pause or stop command. Map polling runs on a repeating Timer that a binary reply
 * 4015 cancels, and area or wall editing may fake-pause a task and resume it on exit through
 * mIsAutoStart.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.CleanModeAdapter;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.bean.ModeInfo;
import com.quadanex.cleanrobot.bean.UserStore;
import com.quadanex.cleanrobot.broadcast.NetChangeBroadcast;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home.plan.ActivityPlanList;
import com.quadanex.cleanrobot.ui.device.ActivityConfigHelp;
import com.quadanex.cleanrobot.ui.home2.ActivityHome2;
import com.quadanex.cleanrobot.ui.home3.ActivityHome3;
import com.quadanex.cleanrobot.utils.DelayHandler;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.NetworkUtil2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.VersionUtil;

import app.map.control.MapController;
import app.map.info.StatusInfo;
import app.util.MapUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Home activity for robots whose control version major number is below 4; start() routes the other
 * versions to ActivityHome2 or ActivityHome3. It receives network changes through
 * NetChangeBroadcast and map events and map data through MapController, and turns both into the
 * same status refresh path.
 */
public class ActivityHome extends BaseActivity implements NetChangeBroadcast.NetChangeCallback,
        MapController.MapEventListener,
        MapController.MapDataListener {

    //工作状态
    private static final int MODE_CLEAN_STOP = 0;//停止清扫
    /**
     * These action values are the second parameter, after the room id, of clean commands 3009,
     * 3010, 3041, 3042 and 3043. FAKE_PAUSE is sent only by pauseFakeClean, which pauses a running
     * task before an editor opens so that leaving the editor can resume it.
     */
    private static final int MODE_CLEAN_START = 1;//开始清扫
    private static final int MODE_CLEAN_PAUSE = 2;//暂停清扫
    private static final int MODE_CLEAN_FAKE_PAUSE = 3;//模拟点击暂停按钮

    //电量模式
    private static final int POWER_MODE_ECO = 0;//eco模式
    private static final int POWER_MODE_NORMAL = 1;//normal模式
    private static final int POWER_MODE_TURBO = 2;//turbo模式

    //水量
    private static final int WATER_MODE_ONE = 0;//一档
    private static final int WATER_MODE_TWO = 1;//二档
    private static final int WATER_MODE_THREE = 2;//三档

    //功能列表
    private static final int CLEAN_MODE_MANUAL = 0;//手动控制
    /**
     * Values 0 to 7 double as positions in mCleanModeList through the identity map built in
     * initDeviceType. Modes 8 to 12 and the area mode are screen modes with no grid entry, so
     * setCleanModeFlag marks nothing for them.
     */
    private static final int CLEAN_MODE_SCRUBBING = 1;//拖地模式
    private static final int CLEAN_MODE_EDGE = 2;//沿边模式
    private static final int CLEAN_MODE_TWICE = 3;//二次清扫模式
    private static final int CLEAN_MODE_QUIET = 4;//设置安静时段
    private static final int CLEAN_MODE_RESET = 5;//重置地图
    private static final int CLEAN_MODE_LOCATION = 6;//定位
    private static final int CLEAN_MODE_UPDATE = 7;//版本更新
    private static final int CLEAN_MODE_AUTO = 8;//自动清扫模式
    private static final int CLEAN_MODE_WALL = 10;//虚拟墙
    private static final int CLEAN_MODE_SPOT = 11;//定点清扫
    private static final int CLEAN_MODE_SPIRAL = 12;//螺旋清扫

    //设置功能
    private static final int SETTING_SCHEDULE = 0;//预约清扫
    /**
     * Positions in the settings grid built by initSettingMode; clickSettingMode compares the
     * tapped position against SCHEDULE and RECORDS only.
     */
    private static final int SETTING_RECORDS = 1;//历史记录
    private static final int SETTING_RESET_MAP = 2;//重置地图

    //清扫偏好
    private static final int CLEAN_PREFERENCE_POWER = 1;//设置电量偏好
    /**
     * First parameter of command 3044, choosing which preference the second parameter sets: 1 for
     * the power or water level (setCleanPreference), 2 for twice cleaning (setTwiceEnable).
     */
    private static final int CLEAN_PREFERENCE_TWICE = 2;//设置二次清扫偏好

    /**
     * The area mode uses 9, which sits between AUTO (8) and WALL (10), and has no entry in
     * mModeIndexMap.
     */
    private static final int CLEAN_MODE_AREA = 9;//区域清扫

    //工作状态
    private final int WORK_MODE_DEFAULT = -1;
    /**
     * Work mode codes compared against mCurrentWorkStatus in the click handlers and switched on in
     * refreshWorkMode; codes not listed there leave the screen unchanged.
     */
    private final int WORK_MODE_IDLE = 0; // 待机模式
    private final int WORK_MODE_AUTO = 1;//自动清扫模式
    private final int WORK_MODE_MANUAL = 2;//手动清扫模式
    private final int WORK_MODE_AUTO_PAUSE = 4; // 任务暂停
    private final int WORK_MODE_GO_HOME = 5; // 回充中
    private final int WORK_MODE_FIX_POINT = 6; // 定点移动模式
    private final int WORK_MODE_NAVIGATION = 7; // 点对点导航模式
    private final int WORK_MODE_NAVIGATION_PAUSE = 9; // 点对点导航暂停模式
    private final int WORK_MODE_GLOBAL_GO_HOME = 10;
    private final int WORK_MODE_GLOBAL_BROKEN = 11;
    private final int WORK_MODE_NAVIGATION_GO_HOME = 12;
    private final int WORK_MODE_FIX_POINT_GO_HOME = 13;
    private final int WORK_MODE_NAVIGATION_IDLE = 14; // 点对点导航站立状态
    private final int WORK_MODE_SCREW_CLEAN = 20;//螺旋清扫模式
    private final int WORK_MODE_SCREW_GO_HOME = 21;
    private final int WORK_MODE_CORNERS_CLEAN = 25;
    private final int WORK_MODE_CORNERS_GO_HOME = 26;
    private final int WORK_MODE_CORNERS_PAUSE = 27;
    private final int WORK_MODE_CORNERS_BROKEN = 28;
    private final int WORK_MODE_AREA_CLEAN = 30; // 区域清扫
    private final int WORK_MODE_AREA_PAUSE = 31; // 区域清扫暂停
    private final int WORK_MODE_AREA_GO_HOME = 32;
    private final int WORK_MODE_AREA_BROKEN = 33;
    private final int WORK_MODE_AREA_IDLE = 35;
    private final int WORK_MODE_MOPPING_CLEAN = 36;//拖地清扫模式
    private final int WORK_MODE_MOPPING_PAUSE = 37;//拖地暂停
    private final int WORK_MODE_MOPPING_GO_HOME = 38;
    private final int WORK_MODE_MOPPING_BROKEN = 39;

    //充电状态
    private final int STATUS_CONNECT = 0; // 正在连接
    /**
     * Inputs to setStatusView only; CHARGING and CHARGED grey out the charge button and the rest
     * enable it.
     */
    private final int STATUS_ONLINE = 1; // 在线
    private final int STATUS_WORKING = 2;//正在执行任务
    private final int STATUS_CHARGING = 3;//正在充电
    private final int STATUS_CHARGED = 4;//充电完成
    private final int STATUS_RECHARGE = 5;
    //充电按钮状态
    private final int CHARGE_RECHARGE = 0;//去充电
    /**
     * Visual states of the charge button for setChargeButton(int); CHARGE_IDLE is resolved at call
     * time to CHARGING or RECHARGE from mChargeStatus.
     */
    private final int CHARGE_CANCEL = 1;//取消充电
    private final int CHARGE_PAUSE = 2;//暂停
    private final int CHARGE_CHARGING = 3;//充电中
    private final int CHARGE_IDLE = 4;//根据状态判断
    //播放状态
    private final int PLAY_STATUS_START = 0;//点击开始清扫
    /**
     * Stored in mPlayTextStatus by setPlayButton; when no work-mode branch matches,
     * clickCleanButton starts a clean if the value is START and stops otherwise.
     */
    private final int PLAY_STATUS_STOP = 1;//点击停止清扫
    private final int PLAY_STATUS_PAUSE = 2;//点击暂停清扫
    //当前工作状态
    int mCurrentWorkStatus = -1;
    /**
     * Charge state that setChargeButton(CHARGE_IDLE) and setWallVisibility test; only the value 1
     * is treated as charging.
     */
    int mChargeStatus = -1;
    /**
     * Screen mode, one of the CLEAN_MODE values; startClean, stopClean, pauseClean and
     * pauseFakeClean pick their command from it, and onBackPressed picks its exit path from it.
     */
    int mCurrentMode = CLEAN_MODE_AUTO;//当前模式
    /**
     * Mode in force before the wall editor opened; onBackPressedWall copies it back into
     * mCurrentMode.
     */
    private int mPreviousMode = CLEAN_MODE_AUTO;//前一个模式
    /**
     * Must be 1 before area or spot cleaning may start; it is refreshed from areaCleanFlag in
     * status replies and from getHasHistoryMap in map status.
     */
    private int mAreaCleanFlag = -1;
    /**
     * Holds the last mAreaCleanFlag, so syncDeviceStatus reacts only to a change from 0 to 1, not
     * to every status with 1.
     */
    private int mPreAreaFlag = -1;
    /**
     * Read by showBackChargeDialog, which shows no charge dialog while this holds 2101, 2103, 2105
     * or 2106.
     */
    private int mPreFaultCode = -1;
    /**
     * Reset to 0 whenever cancelGetMapTimer stops a running map timer.
     */
    private int mTimeCount = 0;
    /*****************功能按钮*****************/
    private LinearLayout mRechargeLayout;//充电layout
    private LinearLayout mCleanLayout;//清扫layout
    private LinearLayout mPowerModeLayout;//电量模式layout
    private LinearLayout mMoreLayout;//more layout
    private RelativeLayout mAreaLayout;//区域layout
    private RelativeLayout mSpotLayout;//定点layout
    private RelativeLayout mWallLayout;//墙layout
    private RelativeLayout mAreaEditLayout;//区域编辑layout
    private RelativeLayout mRightControlLayout;
    private RelativeLayout mVoiceSwitchLayout;//语音开关layout
    RelativeLayout mHomeWarnLayout;//警告layout
    private ImageView mBackImage;//返回键
    private ImageView mRechargeImage;//充电图片
    private ImageView mCleanImage;//清扫图片
    private ImageView mWallImage;//墙图片
    private ImageView mAreaImage;//区域图片
    private ImageView mSpotImage;//定点图片
    private ImageView mAreaEditImage;//区域编辑图片
    private ImageView mLocationImage;//定位图片
    private ImageView mPowerModeImage;//电量图片
    private ImageView mMoreImage;//更多image
    ImageView mSettingImage;//设置image
    private ImageView mHomeWarnImage;//警告image
    private ImageView mAddImage;//增加区域image
    private ImageView mErrorNextImage;
    private TextView mBatteryText;//电量text
    TextView mCleanTimeText;//清扫时间text
    TextView mCleanAreaText;//清扫面积text
    private TextView mStatusText;//标题text
    private TextView mRechargeText;//充电text
    private TextView mCleanText;//清扫text
    private TextView mPowerModeText;//电量模式text
    private TextView mMoreText;//更多模式text
    TextView mHomeWarnText;//警告text
    private TextView mErrorTitleText;
    private TextView mErrorSummeryText;
    private LinearLayout mControlLayout;//控制模式layout
    LinearLayout mEditLayout;//编辑模式layout
    private LinearLayout mSaveLayout;//编辑保存layout
    private LinearLayout mAddLayout;//增加区域layout
    private FrameLayout mHomeMapLayout;//地图layout
    RelativeLayout mErrorLayout;
    private Dialog mCleanModeDialog;//更多dialog
    Dialog mPowerModeDialog;//电量模式dialog
    private Button mHomeWarnButton;
    /**
     * Timer and task for the repeating StopCleanTask; cancelStopCleanTimer clears both when a
     * clean command reply reports success.
     */
    private Timer mStopCleanTimer;
    private TimerTask mStopCleanTask;
    List<ModeInfo> mCleanModeList;
    private List<ModeInfo> mSettingModeList;
    private List<ModeInfo> mPowerModeList;
    private List<ModeInfo> mWaterModeList;
    /**
     * Maps a CLEAN_MODE key to its index in mCleanModeList; initDeviceType fills it with identical
     * keys and values for 0 to 7.
     */
    Map<Integer, Integer> mModeIndexMap;
    private CleanModeAdapter mCleanModeAdapter;
    private CleanModeAdapter mPowerModeAdapter;
    private CleanModeAdapter mSettingModeAdapter;
    private Dialog mLoadingDialog;
    /**
     * Created in initMap, which onCreate runs after the list setup; almost every handler
     * dereferences it, so no map-related call may run before initMap.
     */
    MapController mRobotMapApi;
    /**
     * Both flags come from status tips 2108 and 2110; while either is set setWallVisibility hides
     * the wall control, and setWallWidget clears them and redraws.
     */
    private boolean mReLocalitionMode; // 是否在重定位
    private boolean mSelfCheckMode; // 机器是否在自检模式
    private NetChangeBroadcast mNetChangeBroadcast;
    Switch mVoiceSwitch;//语音开关switch
    /**
     * Last device id the screen was built for; starts at -1, and onResume resets the map when
     * RobotState.currentRoomId differs from it.
     */
    private int mDeviceDid = -1;
    /**
     * Starts at START, so a first tap on the clean button with an unmatched work status sends a
     * start command.
     */
    private int mPlayTextStatus = PLAY_STATUS_START;
    /**
     * Set to false on a successful 2006 or 2011 reply, just before the init message is queued
     * again.
     */
    boolean mIsWorking = true;
    private CommonDialog mWallSettingDialog;
    private int mCleanPreference;
    /**
     * Last preference value given to refreshPowerMode; a value above 10 means a water level is
     * active, and setCleanPreference then adds 10 to the chosen level.
     */
    private int mPowerPreference = CLEAN_PREFERENCE_POWER;
    private boolean mVoiceEnabled;
    String mUser;
    String mPassword;
    private String mSysVersion;
    private String mCtrlVersion;
    /**
     * Set by status tip 2109; clickTwiceButton asks for confirmation before turning twice cleaning
     * off only while this is true.
     */
    boolean mTwiceCleanMode;
    /**
     * Last code given to showExceptionTip; startErrorActivity passes it to ActivityError as the
     * faultCode extra.
     */
    private int mFaultCode = -1;
    private boolean mIsChargeFinished;
    /**
     * Delay of MSG_TIME_OUT, queued whenever a loading dialog is shown, so a reply that never
     * comes still ends the wait after 10 seconds.
     */
    private static final int TIME_OUT = 10 * 1000;
    /**
     * All delayed work goes through this handler with the MSG_ ids below; onDestroy removes its
     * callback so messages still queued then find no handler.
     */
    DelayHandler mHandler = new DelayHandler(new HomeMessageHandler(this));
    /**
     * Map polling timer and its task, changed only inside the synchronized getGlobalMapData and
     * cancelGetMapTimer, so the timer thread and the message thread cannot each start a task.
     */
    private Timer mGetMapTimer;//获取地图定时器
    private TimerTask mTask;
    /**
     * Delay of MSG_GET_MAP, also cancelled when a binary 4015 reply arrives.
     */
    private static final int GET_MAP_TIME_OUT = 15 * 1000;
    /**
     * Message ids for mHandler: 0 ends a loading wait, 1 is the delayed map request, 2 runs the
     * init step.
     */
    private static final int MSG_TIME_OUT = 0;
    private static final int MSG_GET_MAP = 1;
    private static final int MSG_INIT_DATA = 2;
    private LinearLayout mHomePowerMode;
    boolean isShowUpgradeDialog = false;
    int mRegisterCount = 0;
    int mResetPasswordCount = 0;
    /**
     * A successful 2006 or 2011 reply copies this value, 3, into mResetPasswordCount or
     * mRegisterCount.
     */
    int mTime = 3;
    /**
     * Copied from check_upgrade in a successful 3509 reply; a reply without that key is logged and
     * leaves the old value.
     */
    int mAutoUpgrade = 0;
    private static final String TAG_I = "ActivityHome";
    /**
     * 区域编辑模式
     */
    boolean mAreaEditMode;
    /**
     * 退出编辑后是否自动开始清扫
     */
    boolean mIsAutoStart;

    /**
     * Returns without starting anything when user, password, devid, alias, sn or ctrlversion is
     * empty; host, version and updateDataServer are not checked and may be null.
     */
    public static void start(Context context, String user, String password, String devid, String alias, String sn,
                             String ctrlversion, String version, String host, String updateDataServer, int mode) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password) || TextUtils.isEmpty(devid) || TextUtils.isEmpty(alias)
                || TextUtils.isEmpty(sn) || TextUtils.isEmpty(ctrlversion)) {

            Logger2.warn(TAG_I, "参数不能为空");
            return;
        }

        // These two are stored before the version prefix is checked, so they change even when the
        // launch is then refused for a bad version.
        RobotState.serverUrl = host;
        RobotState.cleanMode = mode;

        // The version must start with V or v, as in v4.0; anything else is logged and nothing
        // starts.
        if (!ctrlversion.startsWith("V") && !ctrlversion.startsWith("v")) {
            Logger2.warn(TAG_I, "版本号格式错误（请参考v4.0）");
            return;
        } else {
            Intent intent;
            int length = ctrlversion.length();
            // The major number is the text between the prefix and the first dot, or the end:
            // "v4.1" gives "4", "V3" gives "3", "v10.2" gives "10".
            String majorText = ctrlversion.substring(1, ctrlversion.contains(".") ? ctrlversion.indexOf(".") : length);
            Logger2.info(TAG_I, "Version:" + majorText);

            try {
                int majorVersion = Integer.parseInt(majorText);
                // Below 4 opens this activity, 4 opens ActivityHome2 and 5 or more opens
                // ActivityHome3; only the last path sets loggedIn to true.
                if (majorVersion < 4) {
                    RobotState.loggedIn = false;
                    // For this activity the map-ready flag follows the launch mode, true only when
                    // mode is 3.
                    if (RobotState.cleanMode == 3) {
                        MapUtils.ready = true;
                    } else {
                        MapUtils.ready = false;
                    }
                    intent = new Intent(context, ActivityHome.class);
                } else if (majorVersion < 5) {
                    RobotState.loggedIn = false;
                    intent = new Intent(context, ActivityHome2.class);
                } else {
                    RobotState.loggedIn = true;
                    intent = new Intent(context, ActivityHome3.class);
                }
                intent.putExtra("user", user);
                intent.putExtra("password", password);
                intent.putExtra("deviceID", devid);
                intent.putExtra("alias", alias);
                intent.putExtra("sn", sn);
                intent.putExtra("version", version);
                intent.putExtra("ctrlversion", ctrlversion);
                intent.putExtra("updateDataServer", updateDataServer);
                context.startActivity(intent);
            } catch (NumberFormatException e) {
                Logger2.warn(TAG_I, "版本号格式错误（请参考v4.0）");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        setStatusBarColor(getResources().getColor(R.color.theme_color));
        super.onCreate(bundle);
        BridgeService.getInstance(mContext);
        BridgeService.getInstance(mContext).initData();
        initCleanMode();
        initPowerMode();
        initWaterMode();
        initSettingMode();
        initDeviceType();
        // Queued with no delay, so the init step runs from the message queue after onCreate
        // returns, not inside it.
        mHandler.sendDelayed(MSG_INIT_DATA, 0);
        initMap();
        // Buttons start disabled; they come back through setButtonEnable in status handling such
        // as tips 2101 and 518.
        setButtonDisable();
        // Warning type 9 is posted here with code 1; the same type is posted with code 2 or 3 when
        // an editor opens and with 0 when a widget set is shown.
        handleWarn(9, 1);
    }

    @Override
    protected void initViews() {
        // Binds every view field used later; only the voice switch and its layout live in the more
        // dialog and are bound later, in showCleanModeDialog.
        setContentView(R.layout.activity_home);
        //title
        mBackImage = findViewById(R.id.title_back);
        mSettingImage = findViewById(R.id.home_setting_image);
        mStatusText = findViewById(R.id.home_title_text);
        //地图view
        mHomeMapLayout = findViewById(R.id.home_map);
        //清扫时间
        mCleanTimeText = findViewById(R.id.home_tv_time);
        //电池电量
        mBatteryText = findViewById(R.id.home_battery_text);
        //清扫面积
        mCleanAreaText = findViewById(R.id.home_area_num_text);
        //底部功能按钮layout
        mHomePowerMode = findViewById(R.id.home_power_mode);
        mRechargeLayout = findViewById(R.id.home_charge_layout);
        mCleanLayout = findViewById(R.id.home_clean_layout);
        mPowerModeLayout = findViewById(R.id.home_power_mode_layout);
        mMoreLayout = findViewById(R.id.home_more_layout);
        mRechargeImage = findViewById(R.id.home_charge_image);
        mCleanImage = findViewById(R.id.home_clean_image);
        mPowerModeImage = findViewById(R.id.home_power_mode_image);
        mMoreImage = findViewById(R.id.home_more_image);
        mRechargeText = findViewById(R.id.home_charge_text);
        mCleanText = findViewById(R.id.home_clean_text);
        mPowerModeText = findViewById(R.id.home_power_mode_text);
        mMoreText = findViewById(R.id.home_more_text);
        //警告layout
        mHomeWarnLayout = findViewById(R.id.home_warn_layout);
        mHomeWarnImage = findViewById(R.id.home_img_warn);
        mHomeWarnText = findViewById(R.id.home_tv_warn_tip);
        mHomeWarnButton = findViewById(R.id.home_warn_button);
        //模式layout
        mRightControlLayout = findViewById(R.id.home_right_control_layout);
        mAreaLayout = findViewById(R.id.home_area_layout);
        mSpotLayout = findViewById(R.id.home_spot_layout);
        mWallLayout = findViewById(R.id.home_wall_layout);
        mAreaEditLayout = findViewById(R.id.home_area_edit_layout);
        mAreaImage = findViewById(R.id.home_area_image);
        mSpotImage = findViewById(R.id.home_spot_image);
        mWallImage = findViewById(R.id.home_wall_image);
        mAreaEditImage = findViewById(R.id.home_area_edit_image);
        mLocationImage = findViewById(R.id.home_map_location_image);
        //功能模式layout
        mControlLayout = findViewById(R.id.home_control_layout);
        mEditLayout = findViewById(R.id.home_edit_layout);
        mSaveLayout = findViewById(R.id.home_save_layout);
        mAddLayout = findViewById(R.id.home_add_layout);
        mAddImage = findViewById(R.id.home_add_image);
        mErrorLayout = findViewById(R.id.home_error_layout);
        mErrorTitleText = findViewById(R.id.home_error_title_text);
        mErrorSummeryText = findViewById(R.id.home_error_summery_text);
        mErrorNextImage = findViewById(R.id.home_error_next_image);
        //自定义字体
        Typeface plt = Typeface.createFromAsset(getAssets(), "fonts/accidwf.ttf");
        mCleanTimeText.setTypeface(plt);
        mBatteryText.setTypeface(plt);
        mCleanAreaText.setTypeface(plt);
        //警告text滚动
        setScrollText(mHomeWarnText);
        setScrollText(mHomeWarnButton);
    }

    @Override
    protected void setListeners() {
        // The activity is the single click listener and onClick dispatches by view id; the voice
        // switch layout gets the same listener when the more dialog is built.
        mBackImage.setOnClickListener(this);
        mSettingImage.setOnClickListener(this);
        mRechargeLayout.setOnClickListener(this);
        mPowerModeLayout.setOnClickListener(this);
        mCleanLayout.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        mSaveLayout.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);
        mAreaImage.setOnClickListener(this);
        mSpotImage.setOnClickListener(this);
        mWallImage.setOnClickListener(this);
        mAreaEditImage.setOnClickListener(this);
        mLocationImage.setOnClickListener(this);
        mHomeWarnButton.setOnClickListener(this);
        mErrorLayout.setOnClickListener(this);
        // Paired with unregisterNetworkReceiver in onDestroy.
        registerNetworkReceiver();
    }


    @Override
    public void onBackPressed() {
        // While the map reports event mode 1 it owns the touch sequence, so the back press is
        // ignored instead of leaving a half-finished edit.
        Logger2.info(TAG, "onBackPressed -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        //拦截MapView的back事件
        if (mRobotMapApi.getEventMode() == 1) {
            return;
        }
        switch (mCurrentMode) {
            case CLEAN_MODE_AREA:
                // 区域的编辑 和 新增
                if (mCurrentWorkStatus == WORK_MODE_AREA_IDLE || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE) {
                    // Both the right control layout and the area edit button visible means no
                    // editing has started, so only the exit confirmation is offered.
                    if (mRightControlLayout.getVisibility() == View.VISIBLE && mAreaEditLayout.getVisibility()
                            == View.VISIBLE) {
                        // 此时为初始状态
                        showExitModeTipDialog();
                    } else if (mRobotMapApi.isAreaEdit()) {
                        // 如果修改，显示保存对话框
                        showSaveTipDialog();
                    } else {
                        // No unsaved area changes: return to the area widgets, and resume the task
                        // if the editor was entered by fake-pausing a running area clean.
                        showAreaWidget();
                        if (mIsAutoStart) {
                            startClean(this);
                        }
                    }
                } else {
                    showExitModeTipDialog();
                }
                break;
            // Unsaved wall edits first ask whether to save; otherwise onBackPressedWall restores
            // the mode the editor was opened from.
            case CLEAN_MODE_WALL:
                // 判断虚拟墙是否修改
                if (mRobotMapApi.isAreaEdit()) {
                    showSaveTipDialog();
                } else {
                    onBackPressedWall();
                }
                break;
            case CLEAN_MODE_SCRUBBING:
            case CLEAN_MODE_EDGE:
            case CLEAN_MODE_SPOT:
            case CLEAN_MODE_SPIRAL:
                showExitModeTipDialog();
                break;
            // Auto mode and every mode not listed leave the screen; user info and network status
            // are cleared in the native layer before the activity finishes.
            default:
                NativeCaller.SetUserInfo(0, "");
                NativeCaller.SetNetStatus(0, "", "");
                super.onBackPressed();
                break;
        }
    }

    /**
     * Puts back the mode saved when the wall editor opened and shows the widgets that mode needs;
     * for example, a wall edit started from spot mode during navigation pause returns to the spot
     * widgets.
     */
    final void onBackPressedWall() {
        // 返回上级功能，进行检查
        mCurrentMode = mPreviousMode;
        // The title must follow the restored mode, because the widget methods below only redraw
        // the title for the mode they are given.
        setTitleModeText(mCurrentMode);
        if (mCurrentMode == CLEAN_MODE_AREA) {
            showAreaWidget();
        } else if (mCurrentMode == CLEAN_MODE_SPOT) {
            if (mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE || mCurrentWorkStatus == WORK_MODE_NAVIGATION_IDLE) {
                // 状态恢复到点对点默认
                showSpotWidget();
            } else {
                showWallWidget();
            }
        } else if (mCurrentMode == CLEAN_MODE_EDGE || mCurrentMode == CLEAN_MODE_SCRUBBING) {
            showWallWidget();
        } else {
            showAllWidget();
        }
        // mIsAutoStart is true only when the editor was opened by fake-pausing a running task, so
        // only then is the task resumed here.
        if (mIsAutoStart) {
            startClean(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            // Settings open only while the map is not in event mode 1, the same guard as the back
            // press.
            case R.id.home_setting_image:
                //拦截MapView的事件
                if (mRobotMapApi.getEventMode() == 1) {
                    return;
                }
                startActivity(new Intent(mContext, ActivityDeviceSetting.class));
                break;
            case R.id.home_power_mode_layout:
                //电量模式
                showPowerModeDialog();
                break;
            case R.id.home_more_layout:
                //更多
                showCleanModeDialog();
                break;
            case R.id.home_charge_layout:
                //充电模式
                showBackChargeDialog();
                break;
            case R.id.home_voice_switch_layout:
                setVoiceStatus();
                break;
            case R.id.home_clean_layout:
                //清扫模式
                clickCleanButton();
                break;
            case R.id.home_wall_image:
                clickWallCleanButton();
                break;
            case R.id.home_area_image:
            case R.id.home_area_edit_image:
                clickAreaCleanButton();
                break;
            case R.id.home_spot_image:
                clickSpotCleanButton();
                break;
            case R.id.home_save_layout:
                // 保存所有的编辑
                saveAreaMap();
                break;
            case R.id.home_add_layout:
                clickAddAreaButton();
                break;
            case R.id.home_warn_button:
                clickWarnButton();
                break;
            case R.id.home_map_location_image:
                // Clears any drawn overlay first, so the location the robot reports is not drawn
                // over old marks.
                mRobotMapApi.clearOverlay();
                NativeCaller.DeviceSeekLocaltion(RobotState.currentRoomId);
                break;
            case R.id.home_error_layout:
                startErrorActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Only scrubbing, edge, area, spot and spiral have an exit prompt; any other mode returns
     * without showing a dialog. The confirm button runs HomeCancelClickListener and cancel just
     * closes.
     */
    private void showExitModeTipDialog() {
        String content;
        switch (mCurrentMode) {
            case CLEAN_MODE_SCRUBBING:
                content = getString(R.string.home_dialog_exit_mode_scrubbing);
                break;
            case CLEAN_MODE_EDGE:
                content = getString(R.string.home_dialog_exit_mode_edge);
                break;
            case CLEAN_MODE_AREA:
                content = getString(R.string.home_dialog_exit_mode_area);
                break;
            case CLEAN_MODE_SPOT:
                content = getString(R.string.home_dialog_exit_mode_spot);
                break;
            case CLEAN_MODE_SPIRAL:
                content = getString(R.string.home_dialog_exit_mode_spiral);
                break;
            default:
                return;
        }
        // The dialog is built fresh on every call, so several taps can stack several prompts.
        new CommonDialog(this).build().setTitle(getString(R.string.note)).setMessage(content).setPositiveButton(getString(R.string.ok),
                new HomeCancelClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Shown when the map reports unsaved area or wall edits; confirm runs
     * HomeSaveAreaClickListener and cancel runs HomeBackClickListener.
     */
    private void showSaveTipDialog() {
        CommonDialog dialog = new CommonDialog(this).build();
        String content = getString(R.string.home_save_wall_tip);
        if (mCurrentMode == CLEAN_MODE_AREA) {
            content = getString(R.string.home_save_area_tip);
        }
        // 弹框提示是否需要保存已经修改的
        dialog.setTitle(getString(R.string.note)).setMessage(content).setPositiveButton(getString(R.string.ok), new HomeSaveAreaClickListener(this))
                .setNegativeButton(getString(R.string.cancel), new HomeBackClickListener(this)).show();
    }

    /**
     * Chooses the command from the work status, for the six map modes: idle or paused statuses
     * start or resume, fixed-point movement stops, and running statuses pause. For example, auto
     * mode with status 1 pauses and with status 4 resumes.
     */
    private void clickCleanButton() {
        Logger2.info(TAG, "clickCleanButton -> mCurrentMode:" + mCurrentMode + ", mCurrentWorkStatus:" + mCurrentWorkStatus);
        switch (mCurrentMode) {
            case CLEAN_MODE_AUTO:
            case CLEAN_MODE_WALL:
            case CLEAN_MODE_SPOT:
            case CLEAN_MODE_SCRUBBING:
            case CLEAN_MODE_EDGE:
            case CLEAN_MODE_AREA:
                if (mCurrentWorkStatus == WORK_MODE_IDLE || mCurrentWorkStatus == WORK_MODE_NAVIGATION_IDLE
                        || mCurrentWorkStatus == WORK_MODE_AREA_IDLE || mCurrentWorkStatus == WORK_MODE_AUTO_PAUSE
                        || mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE || mCurrentWorkStatus == WORK_MODE_CORNERS_PAUSE
                        || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE) {
                    startClean(this);
                } else if (mCurrentWorkStatus == WORK_MODE_FIX_POINT) {
                    // A fixed-point move cannot be paused here, so the button stops it.
                    stopClean(this);
                } else if (mCurrentWorkStatus == WORK_MODE_AUTO || mCurrentWorkStatus == WORK_MODE_NAVIGATION ||
                        mCurrentWorkStatus == WORK_MODE_MOPPING_CLEAN || mCurrentWorkStatus == WORK_MODE_AREA_CLEAN
                        || mCurrentWorkStatus == WORK_MODE_CORNERS_CLEAN) {
                    pauseClean(this);
                } else {
                    // Statuses such as go-home or broken fall back to the play button state: start
                    // when it shows START, otherwise stop.
                    if (mPlayTextStatus == PLAY_STATUS_START) {
                        startClean(this);
                    } else {
                        stopClean(this);
                    }
                }
                break;
            default:
                // Manual and spiral modes have no pause path, so the button only toggles between
                // start and stop.
                if (mPlayTextStatus == PLAY_STATUS_START) {
                    startClean(this);
                } else {
                    stopClean(this);
                }
                break;
        }
    }

    /**
     * 虚拟墙编辑
     */
    final void clickWallCleanButton() {
        // The wall editor needs a displayed map. Idle, running and paused statuses each open it
        // differently, and any other status shows a toast.
        Logger2.info(TAG, "clickWallCleanButton -> mCurrentMode:" + mCurrentMode + ", mCurrentWorkStatus:" + mCurrentWorkStatus);
        if (!mRobotMapApi.isShowArea()) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_no_map));
            return;
        }

        // In idle, the editor opens only when the condition on the robot version (3.2.9 or later)
        // holds; otherwise a toast asks for a full clean first.
        if (mCurrentWorkStatus == WORK_MODE_IDLE) {
            if (TextUtils.equals("Brandname-", "Partner-") && VersionUtil.compareVersion(RobotState.robotVersion, "3.2.9") >= 0) {
                mIsAutoStart = false;
                mPreviousMode = mCurrentMode;
                mCurrentMode = CLEAN_MODE_WALL;
                setCleanModeFlag(CLEAN_MODE_WALL);// 虚拟墙
                showEditLayout();
                setRobotPoseDetectListener();
                setSpotDetectListener();
            } else {
                ToastUtil2.getInstance(this).show(getString(R.string.home_wall_auto_clean_tip));
            }
        } else if (mCurrentWorkStatus == WORK_MODE_AUTO || mCurrentWorkStatus == WORK_MODE_MOPPING_CLEAN
                || mCurrentWorkStatus == WORK_MODE_CORNERS_CLEAN || mCurrentWorkStatus == WORK_MODE_NAVIGATION
                || mCurrentWorkStatus == WORK_MODE_AREA_CLEAN) {
            // A running task is fake-paused and mIsAutoStart is set, so leaving the editor resumes
            // it. The edit layout is not shown here; refreshWorkMode shows it when the pause
            // status arrives while mCurrentMode is WALL.
            mIsAutoStart = true;
            // 正在清扫，先暂停
            pauseFakeClean(this);

            mPreviousMode = mCurrentMode;
            mCurrentMode = CLEAN_MODE_WALL;
            // The display flag is set for wall mode without edit display, so the map stays in view
            // mode until the pause status opens the editor.
            mRobotMapApi.setDisplayFlag(CLEAN_MODE_WALL, false);

            setRobotPoseDetectListener();
            setSpotDetectListener();
        } else if (mCurrentWorkStatus == WORK_MODE_CORNERS_PAUSE || mCurrentWorkStatus == WORK_MODE_MOPPING_PAUSE
            || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE || mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE
            || mCurrentWorkStatus == WORK_MODE_AUTO_PAUSE) {
            // Already paused: the editor opens at once and nothing is resumed on exit.
            mIsAutoStart = false;
            mPreviousMode = mCurrentMode;
            mCurrentMode = CLEAN_MODE_WALL;
            setCleanModeFlag(mCurrentMode);// 虚拟墙
            // 弹出编辑页面
            showEditLayout();
            setRobotPoseDetectListener();
            setSpotDetectListener();
        } else {
            // Go-home, broken, manual and the other remaining statuses cannot enter wall editing.
            ToastUtil2.getInstance(this).show(getString(R.string.home_wall_not_other_mode));
        }
    }

    /**
     * Area cleaning needs the history map setting on (the stored value defaults to 1) and
     * mAreaCleanFlag equal to 1; each failed check shows its own toast and stops.
     */
    private void clickAreaCleanButton() {
        Logger2.info(TAG, "clickAreaCleanButton -> mCurrentMode:" + mCurrentMode + ", mCurrentWorkStatus:" + mCurrentWorkStatus);
        // Reads the history map switch from local preferences; 0 means the memory map was turned
        // off.
        if (SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (mAreaCleanFlag != 1) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
            return;
        }

        // A running area clean is fake-paused first, and the task resumes when the editor closes.
        if (mCurrentWorkStatus == WORK_MODE_AREA_CLEAN) {
            // 正在区域清扫，先暂停
            mIsAutoStart = true;
            pauseFakeClean(this);
        } else if (mCurrentWorkStatus == WORK_MODE_AREA_PAUSE || mCurrentWorkStatus == WORK_MODE_AREA_IDLE) {
            // 显示区域编辑界面的初始状态
            showEditLayout();
            // A paused or idle area task already has its map, so the editor opens at once with no
            // loading dialog or map request.
            mIsAutoStart = false;
            return;
        } else {
            mIsAutoStart = false;
        }
        // The loading dialog ends when a map or area reply arrives, or through MSG_TIME_OUT after
        // 10 seconds.
        showLoadingDialog();
        mHandler.sendDelayed(MSG_TIME_OUT, TIME_OUT);
        // 切换地图
        getGlobalMapData(511);
    }

    /**
     * Uses the same history map and area flag checks as area cleaning, then switches to spot mode
     * and reloads the map with flag 767.
     */
    private void clickSpotCleanButton() {
        Logger2.info(TAG, "clickSpotCleanButton -> mCurrentMode:" + mCurrentMode + ", mCurrentWorkStatus:" + mCurrentWorkStatus);
        if (SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (mAreaCleanFlag != 1) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
            return;
        }
        // 切换到点对点前，先停止当前任务
        if (mCurrentWorkStatus != WORK_MODE_IDLE) {
            // Any task other than idle is stopped first, with the command chosen from the old
            // mCurrentMode before it is changed below.
            stopClean(this);
        }
        mCurrentMode = CLEAN_MODE_SPOT;
        // Setting -1 matches no work mode, so the clean button takes its fallback path until a new
        // status replaces the value.
        mCurrentWorkStatus = -1;

        // Same 10-second loading wait as area cleaning; the map reply or MSG_TIME_OUT closes the
        // dialog.
        showLoadingDialog();
        mHandler.sendDelayed(MSG_TIME_OUT, TIME_OUT);
        // 切换地图
        getGlobalMapData(767);
        setSpotDetectListener();
    }

    /**
     * Puts the map into edit display so a new shape can be drawn, then checks the count; only a
     * count of 10 or more has an effect, a toast for areas or for walls.
     */
    private void clickAddAreaButton() {
        Logger2.info(TAG, "clickAddAreaButton -> mCurrentMode:" + mCurrentMode + ", mCurrentWorkStatus:" + mCurrentWorkStatus);
        // Ignored while the map owns a touch sequence.
        if (mRobotMapApi.getEventMode() == 1) {
            return;
        }
        // 增加区域
        mRobotMapApi.setDisplayFlag(mCurrentMode, true);
        // Area mode counts areas with checkAreaCount(false); wall mode counts with
        // checkAreaCountWithMode(true, 1). Both counts come from MapController.
        int ret;
        if (mCurrentMode == CLEAN_MODE_AREA) {
            ret = mRobotMapApi.checkAreaCount(false);
        } else {
            ret = mRobotMapApi.checkAreaCountWithMode(true, 1);
        }
        // 10 is the limit for both areas and walls; the shape is not removed here, only the toast
        // is shown.
        if (ret >= 10) {
            if (mCurrentMode == CLEAN_MODE_AREA) {
                ToastUtil2.getInstance(this).show(getString(R.string.home_area_num_limited));
            } else {
                ToastUtil2.getInstance(this).show(getString(R.string.home_wall_num_limited));
            }
        }
    }

    /**
     * The button does different jobs: with the connect label set by onNetChange it opens the
     * network help screen; otherwise it acts on the current work status.
     */
    private void clickWarnButton() {
        Logger2.info(TAG, "clickWarnButton -> mCurrentWorkStatus : " + mCurrentWorkStatus);
        // The text is compared with the localized connect label, so the check works in any
        // language as long as both come from the same resource.
        if (TextUtils.equals(mHomeWarnButton.getText().toString(), getString(R.string.home_warn_connect))) {
            startActivity(new Intent(this, ActivityConfigHelp.class));
            return;
        }
        // While returning home, the button sends DeviceBackCharge with false; a global broken
        // status asks before stopping, and any other status stops directly.
        if (mCurrentWorkStatus == WORK_MODE_GO_HOME) {
            NativeCaller.DeviceBackCharge(RobotState.currentRoomId, false);
        } else if (mCurrentWorkStatus == WORK_MODE_GLOBAL_BROKEN) {
            showResetDialog();
        } else {
            stopClean(this);
        }
    }

    private boolean addNavigationPose(List<String> list) {
        if (list == null) {
            return false;
        }
        if (mRobotMapApi.getView() == null) {
            list.add("0");
            list.add("0");
        } else {
            float[] poses = mRobotMapApi.getNavigationPose();
            if (poses == null) {
                ToastUtil2.getInstance(this).show(getString(R.string.home_toast_set_point));
                return false;
            }
            Logger2.info(TAG, "addNavigationPose -> x : " + poses[0] + ", y : " + poses[1]);
            list.add("" + poses[0]);
            list.add("" + poses[1]);
        }
        return true;
    }

    /**********************************工作指令*************************************/
    /**
     * 开始工作
     */
    final void startClean(Context context) {
        // Builds the parameter list [room id, 1] and sends the start command for the current mode:
        // area 3009, auto and wall 3010, edge 3041, scrubbing 3042, spiral 3043. Spot mode uses
        // the native navigation call instead, and manual mode sends nothing.
        Logger2.info(TAG, "startClean -> mCurrentMode = " + mCurrentMode + ", mCurrentWorkStatus = " + mCurrentWorkStatus);
        //开始清扫
        List param = NativeCallerManager.getInstance().newParams();
        param.add("" + RobotState.currentRoomId);
        param.add("" + MODE_CLEAN_START);
        switch (mCurrentMode) {
            case CLEAN_MODE_AREA: {
                // 获取地图中是否存在区域
                int areaCount = mRobotMapApi.getAreaCount(false);
                // Starting an area clean with no drawn area shows a toast and sends nothing.
                if (areaCount == 0) {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_area_at_least));
                    return;
                }
                NativeCallerManager.getInstance().send(context, 3009, param);
                break;
            }
            // Starting from the wall editor resumes the whole-house task, so it uses the same
            // command as auto mode.
            case CLEAN_MODE_WALL:
            case CLEAN_MODE_AUTO:
                NativeCallerManager.getInstance().send(context, 3010, param);
                break;
            case CLEAN_MODE_SPOT: {
                // Spot mode needs a target point on the map; without one a toast asks for it and
                // nothing is sent.
                float poses[] = mRobotMapApi.getNavigationPose();
                if (poses == null) {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_toast_set_point));
                    return;
                }

                // Moves to the chosen point on the current map head id with action 1, the same
                // value as MODE_CLEAN_START, and heading 0.
                NativeCaller.DeviceMapIDNavigateMove(mRobotMapApi.getMapHeadId(), 1, poses[0], poses[1], 0.0F);
                break;
            }
            case CLEAN_MODE_EDGE:
                NativeCallerManager.getInstance().send(context, 3041, param);
                break;
            case CLEAN_MODE_SCRUBBING:
                NativeCallerManager.getInstance().send(context, 3042, param);
                // The scrubbing hint appears only when the robot is not already running auto or in
                // a mopping state, so resuming a mop task shows no toast.
                if (mCurrentWorkStatus != WORK_MODE_AUTO && mCurrentWorkStatus != WORK_MODE_MOPPING_CLEAN
                        && mCurrentWorkStatus != WORK_MODE_MOPPING_PAUSE && mCurrentWorkStatus != WORK_MODE_MOPPING_GO_HOME
                        && mCurrentWorkStatus != WORK_MODE_MOPPING_BROKEN) {
                    showToast(R.string.home_scrubbing_tips);
                }
                break;
            case CLEAN_MODE_SPIRAL:
                NativeCallerManager.getInstance().send(context, 3043, param);
                break;
            default:
                break;
        }
    }

    /**
     * 停止工作
     */
    public void stopClean(Context context) {
        // Sends [room id, 0] with the command for the current mode. Auto, wall and any mode not
        // listed go through default to 3010.
        Logger2.info(TAG, "stopClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        //停止清扫
        List param = NativeCallerManager.getInstance().newParams();
        param.add("" + RobotState.currentRoomId);
        param.add("" + MODE_CLEAN_STOP);
        switch (mCurrentMode) {
            case CLEAN_MODE_AUTO:
            default:
                NativeCallerManager.getInstance().send(context, 3010, param);
                break;
            case CLEAN_MODE_AREA:
                NativeCallerManager.getInstance().send(context, 3009, param);
                break;
            case CLEAN_MODE_EDGE:
                NativeCallerManager.getInstance().send(context, 3041, param);
                break;
            case CLEAN_MODE_SCRUBBING:
                NativeCallerManager.getInstance().send(context, 3042, param);
                break;
            // Spot stop uses command 3011 and appends the fixed text "1100" twice after the room
            // id and action.
            case CLEAN_MODE_SPOT:
                String playStatus = "1100";
                param.add(playStatus);
                param.add(playStatus);
                NativeCallerManager.getInstance().send(context, 3011, param);
                break;
            case CLEAN_MODE_SPIRAL:
                NativeCallerManager.getInstance().send(context, 3043, param);
                break;
        }
    }

    /**
     * 暂停清扫
     */
    final void pauseClean(Context context) {
        // Sends [room id, 2] with the mode's command; spiral and wall are not listed, so they go
        // through default to 3010.
        Logger2.info(TAG, "pauseClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        List param = NativeCallerManager.getInstance().newParams();
        param.add("" + RobotState.currentRoomId);
        param.add("" + MODE_CLEAN_PAUSE);
        switch (mCurrentMode) {
            case CLEAN_MODE_AUTO:
            default:
                NativeCallerManager.getInstance().send(context, 3010, param);
                break;
            case CLEAN_MODE_AREA:
                NativeCallerManager.getInstance().send(context, 3009, param);
                break;
            case CLEAN_MODE_EDGE:
                NativeCallerManager.getInstance().send(context, 3041, param);
                break;
            case CLEAN_MODE_SCRUBBING:
                NativeCallerManager.getInstance().send(context, 3042, param);
                break;
            // Spot pause re-sends the navigation move with action 2 to the current target; with no
            // target nothing is sent.
            case CLEAN_MODE_SPOT:
                float poses[] = mRobotMapApi.getNavigationPose();
                if (poses == null) {
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mRobotMapApi.getMapHeadId(), MODE_CLEAN_PAUSE, poses[0], poses[1], 0.0F);
                break;
        }
    }

    /**
     * Same command table as pauseClean but with action 3, so the task can later be resumed by
     * startClean once an editor closes.
     */
    private void pauseFakeClean(Context context) {
        Logger2.info(TAG, "pauseFakeClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        List param = NativeCallerManager.getInstance().newParams();
        param.add("" + RobotState.currentRoomId);
        param.add("" + MODE_CLEAN_FAKE_PAUSE);
        switch (mCurrentMode) {
            case CLEAN_MODE_AUTO:
            default:
                NativeCallerManager.getInstance().send(context, 3010, param);
                break;
            case CLEAN_MODE_AREA:
                NativeCallerManager.getInstance().send(context, 3009, param);
                break;
            case CLEAN_MODE_EDGE:
                NativeCallerManager.getInstance().send(context, 3041, param);
                break;
            case CLEAN_MODE_SCRUBBING:
                NativeCallerManager.getInstance().send(context, 3042, param);
                break;
            // Spot mode sends the same navigation move with action 2 as pauseClean; action 3 is
            // not used for spot.
            case CLEAN_MODE_SPOT:
                float poses[] = mRobotMapApi.getNavigationPose();
                if (poses == null) {
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mRobotMapApi.getMapHeadId(), MODE_CLEAN_PAUSE, poses[0], poses[1], 0.0F);
                break;
        }
    }

    /**
     * 返回充电
     */
    final void clickBackCharge(boolean isBack) {
        // Parameters are [room id, "true" or "false"], sent as command 3008; the boolean becomes
        // text through string concatenation.
        List param = NativeCallerManager.getInstance().newParams();
        param.add("" + RobotState.currentRoomId);
        // True comes from showBackChargeDialog when the robot should head home, false when a
        // return home is being cancelled.
        param.add("" + isBack);
        NativeCallerManager.getInstance().send(this, 3008, param);
    }

    /**
     * Clears both fields because a cancelled java.util.Timer cannot schedule again, so the next
     * scheduling must build a new Timer and a new task.
     */
    private void cancelStopCleanTimer() {
        if (mStopCleanTimer != null) {
            mStopCleanTimer.cancel();
            mStopCleanTimer = null;
        }
        if (mStopCleanTask != null) {
            mStopCleanTask = null;
        }
    }

    private void stopCleanTimer() {
        if (mCurrentWorkStatus == WORK_MODE_AUTO || mCurrentWorkStatus == WORK_MODE_AUTO_PAUSE
                || mCurrentWorkStatus == WORK_MODE_FIX_POINT || mCurrentWorkStatus == WORK_MODE_AREA_CLEAN
                || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE || mCurrentWorkStatus == WORK_MODE_NAVIGATION
                || mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE) {
            if (mStopCleanTimer == null) {
                mStopCleanTimer = new Timer();
            }
            if (mStopCleanTask == null) {
                mStopCleanTask = new StopCleanTask(this);
                mStopCleanTimer.schedule(mStopCleanTask, 0L, 1000L);
            }
        } else {
            cancelStopCleanTimer();
        }
    }

    /**********************************广播，及response**********************************/
    public void syncDeviceList() {
        // Handles reply 2012. A failed reply asks for the list again; a good one parses devlist
        // with Gson and updates the entry whose devid matches RobotState.currentRoomId.
        Logger2.info(TAG, "syncDeviceList :AppCache.did " + RobotState.currentRoomId);
        Logger2.info(TAG, "syncDeviceList : " + mResponse);
        if (mResponse.getResult() != 0) {
            getDeviceList();
            return;
        }
        List<Device> deviceList = new ArrayList<Device>();
        try {
            // A missing devlist gives null and leaves the list empty; a parse error part way keeps
            // the devices already added.
            JsonArray array = mResponse.getInfo().getAsJsonArray("devlist");
            if (array != null) {
                for (JsonElement jsonElement : array) {
                    JsonObject jsonObj = jsonElement.getAsJsonObject();
                    Device device = new Gson().fromJson(jsonObj, Device.class);
                    deviceList.add(device);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "syncDeviceList Exception :", e);
        }
        // Only the first device matching the current room id is used; the loop stops after it.
        for (Device d : deviceList) {
            if (RobotState.currentRoomId != d.getDevid()) {
                continue;
            }
            Logger2.info(TAG, "syncDeviceList: " + d);
            Logger2.info(TAG, "syncDeviceList: mSysVersion" + mSysVersion + " , " + d.getVersion());
            Logger2.info(TAG, "syncDeviceList: mCtrlVersion" + mCtrlVersion + " , " + d.getCtrlVersion());
            // Version mismatch rule: both versions must be present, and either differs from the
            // launch values; for example a launch with version 1.0 and a device reporting 1.1
            // sends the binding event.
            setCurrentDevice(d);
            // 版本与传入参数不一致时通知上层
            if (!TextUtils.isEmpty(d.getVersion()) && !TextUtils.isEmpty(d.getCtrlVersion())
                    && (!TextUtils.equals(mSysVersion, d.getVersion()) || !TextUtils.equals(mCtrlVersion, d.getCtrlVersion()))) {
                upgradeCallBack(d);
            }
            break;
        }
    }

    /**
     * Reports the device's current data upward as an EventBus event and then updates stored
     * parameters through updateScParams; any exception is logged and the event may not be sent.
     */
    final void upgradeCallBack(Device device) {
        try {
            JSONObject object = new JSONObject();
            object.put("deviceID", device.getDevid());
            object.put("default", device.getDefaultID());
            object.put("sn", device.getDevsn());
            String alias = device.getAlias();
            if (!TextUtils.isEmpty(alias)) {
                Locale locale = getResources().getConfiguration().locale;
                if (TextUtils.equals("Brandname-", "Partner-") && alias.toLowerCase().startsWith("brandname")) {
                    alias = "Partner" + alias.substring(9);
                }
            }
            object.put("alias", alias);
            object.put("version", device.getVersion());
            object.put("deviceType", device.getDeviceType());
            // power_value and mac are always sent as empty strings.
            object.put("power_value", "");
            object.put("ctrlversion", device.getCtrlVersion());
            object.put("mac", "");
            // Only the info part is JSON; the wrapper is built by hand in key=value form, so
            // receivers must parse that shape.
            String message = "{event=3irobotics_BINDING, info=" + object.toString() + "}";
            EventBus.getDefault().post(new MessageEvent(message));
            updateScParams(device);
        } catch (Exception e) {
            Logger2.exception(TAG, e);
        }
    }

    /**
     * Handles reply 3500. All values are read inside one try, so a missing key makes get() return
     * null and the whole status update is skipped, including refreshStatus and handleWarn.
     */
    private void syncDeviceStatus() {
        if (mResponse.getResult() != 0) {
            return;
        }
        // -1 defaults are never passed on, because any read failure jumps to the catch before
        // refreshStatus.
        int cleancur = -1;
        int battcur = -1;
        int cleanm = -1;
        int chargeStatus = -1;
        int devStatus = -1;
        int selectedPower = -1;
        int autoPlan = -1;
        int faulure_clsss = -1;
        int faultCode = -1;
        try {
            mAreaCleanFlag = mResponse.getInfo().get("areaCleanFlag").getAsInt();
            cleancur = mResponse.getInfo().get("cleanTime").getAsInt();
            battcur = mResponse.getInfo().get("battary").getAsInt();
            cleanm = mResponse.getInfo().get("cleanSize").getAsInt();
            chargeStatus = mResponse.getInfo().get("chargeStatus").getAsInt();
            devStatus = mResponse.getInfo().get("workMode").getAsInt();
            selectedPower = mResponse.getInfo().get("cleanPerference").getAsInt();
            autoPlan = mResponse.getInfo().get("repeatClean").getAsInt();
            // map_head_id and similar reads keep nothing; they still throw when the key is absent,
            // which cancels the update.
            mResponse.getInfo().get("map_head_id").getAsInt();
            faulure_clsss = mResponse.getInfo().get("type").getAsInt();
            faultCode = mResponse.getInfo().get("faultCode").getAsInt();
            int dustBoxType = mResponse.getInfo().get("dustBox_type").getAsInt();
            // Dust box types 2 and 3 force the preference to 12, which refreshPowerMode reads as
            // water index 1; other types replace it with waterlevel when present.
            if (dustBoxType == 2 || dustBoxType == 3) {
                // 尘盒
                selectedPower = 12;
            } else {
                // 水箱时以水量作为偏好
                try {
                    // An absent or non-number waterlevel is ignored, leaving the cleanPerference
                    // value from above.
                    selectedPower = mResponse.getInfo().get("waterlevel").getAsInt();
                } catch (Exception e) {
                }
            }

            if (TextUtils.equals("Brandname-", "Partner-") && VersionUtil.compareVersion(RobotState.robotVersion, "3.2.9") >= 0) {
                if (mPreAreaFlag == 0 && mAreaCleanFlag == 1) {
                    // 显示对话框
                    showWallSettingDialog();
                }
            }

            // Saved after the dialog check so the next status compares against this one, so a 0 to
            // 1 change triggers the dialog once.
            mPreAreaFlag = mAreaCleanFlag;
            refreshStatus(cleancur, battcur, cleanm, chargeStatus, devStatus, selectedPower, autoPlan);
            handleWarn(faulure_clsss, faultCode);
        } catch (Exception e) {
            Logger2.error(TAG, "syncDeviceStatus", e);
        }
    }

    /**
     * Posts to the UI thread because the dialog may be requested from whichever thread delivers
     * the status.
     */
    private void showWallSettingDialog() {
        runOnUiThread(() -> showWallSettingTipDialog());
    }

    /**
     * One dialog instance is reused; it is not shown again while already visible or while the
     * activity is finishing.
     */
    private void showWallSettingTipDialog() {
        // 显示提示信息
        if (mWallSettingDialog == null) {
            mWallSettingDialog = new CommonDialog(this).build();
        }

        if (isFinishing() || mWallSettingDialog.isShowing()) {
            return;
        }
        mWallSettingDialog.setTitle(getString(R.string.note)).setMessage(getString(R.string.dialog_note_wall_setting)).setPositiveButton(
                getString(R.string.home_mode_setting), new WallCleanClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Turns reply 3501 or 3502 into map shapes, only while the screen is in area mode; other modes
     * return. A zero areacount or an empty AreaList calls updateAreas with nulls to clear the
     * shapes.
     */
    private void doParseAreaInfo(boolean isVirtualWall) {
        Logger2.info(TAG, "doParseAreaInfo -> mCurrentMode : " + mCurrentMode);
        if (mCurrentMode != CLEAN_MODE_AREA) {
            return;
        }
        if (mResponse.getResult() != 0) {
            return;
        }
        mResponse.getInfo().get("map_head_id").getAsInt();
        mResponse.getInfo().get("clean_plan_id").getAsInt();
        int areacount = mResponse.getInfo().get("areacount").getAsInt();
        // The map still learns the count through updateAreas even when nothing is drawn.
        if (areacount == 0) {
            mRobotMapApi.updateAreas(isVirtualWall, areacount, null, null, null);
            return;
        } else {
            // A missing AreaList makes get() return null and throws; NetJsonMessage catches and
            // logs it.
            JsonArray jsonArray = mResponse.getInfo().get("AreaList").getAsJsonArray();
            if (jsonArray.size() == 0) {
                mRobotMapApi.updateAreas(isVirtualWall, areacount, null, null, null);
                return;
            }
            Vector<Integer> idList = new Vector<>();
            Vector<Integer> typeList = new Vector<>();
            Vector<float[]> dataList = new Vector<>();
            for (JsonElement object : jsonArray) {
                JsonObject area = object.getAsJsonObject();
                int id = area.get("ID").getAsInt();
                int type = area.get("Type").getAsInt();
                int count = area.get("Count").getAsInt();
                //区域点数为0时跳过
                if (count == 0) {
                    // Areas with Count 0 are left out, so the id, type and data lists stay the
                    // same length.
                    continue;
                }

                JsonArray pointList = area.get("PointList").getAsJsonArray();
                // Points are stored as x, y pairs: Count 3 gives a six-float array x0, y0, x1, y1,
                // x2, y2. A PointList longer than Count overruns the array and throws.
                float[] areaPointData = new float[count * 2];
                int pointIndex = 0;
                for (JsonElement ele : pointList) {
                    JsonObject areaPoint = ele.getAsJsonObject();
                    areaPointData[pointIndex++] = areaPoint.get("PointX").getAsFloat();
                    areaPointData[pointIndex++] = areaPoint.get("PointY").getAsFloat();
                }
                idList.add(id);
                typeList.add(type);
                dataList.add(areaPointData);
            }
            // The three vectors are filled in step, so index i in each describes the same area.
            mRobotMapApi.updateAreas(isVirtualWall, areacount, idList, typeList, dataList);
        }
    }

    /**
     * Runs RefreshStatusTask on the UI thread with the status values; the clean size widens from
     * int to double here.
     */
    private void refreshStatus(final int time, final int battery, final double clean, final int chargeStatus
            , final int workMode, final int selectedPower, final int autoPlan) {
        runOnUiThread(new RefreshStatusTask(this, chargeStatus, workMode, selectedPower, battery, autoPlan, time, clean));
    }

    /**
     * A chargeStatus of 1 greys out the charge button. The third parameter is never read.
     */
    final void updateBatteryView(int chargeStatus, int battery, int unused) {
        if (chargeStatus == 1) {
            setChargeButton(true);
        } else {
            setChargeButton(false);
        }
        // Values of 100 or more are shown minus 100, so 145 shows 45; lower values are scaled by
        // 100/4, so 3 shows 75 and 4 shows 100.
        if (battery >= 100) {
            mBatteryText.setText(String.valueOf(battery - 100));
        } else {
            mBatteryText.setText(String.valueOf(battery * 100 / 4));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Map updates stop while the screen is hidden; onResume's release() and later map replies
        // handle the restart.
        mRobotMapApi.pauseUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        // GlobalMapLoader runs on the io scheduler with no observer, so results are ignored and an
        // error goes to RxJava's global handler.
        Observable.create(new GlobalMapLoader(this))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        mRobotMapApi.release();
        NativeCaller.SelectedDeviceId(RobotState.currentRoomId);

        // mDeviceDid starts at -1, so the first resume after a device id is set resets the map,
        // unless initIntent has already stored the same id.
        if (mDeviceDid != RobotState.currentRoomId) {
            mDeviceDid = RobotState.currentRoomId;
            Logger2.info(TAG, "reselected DeviceId : " + mDeviceDid);
            mRobotMapApi.resetMap();
            setCleanModeFlag(CLEAN_MODE_AUTO);
        }
    }

    @Override
    public void onDestroy() {
        unregisterNetworkReceiver();
        cancelGetMapTimer();
        if (mWallSettingDialog != null) {
            mWallSettingDialog.dismiss();
            mWallSettingDialog = null;
        }
        // Messages still queued after this find no callback, so they cannot touch views that are
        // being torn down.
        mHandler.setCallback(null);
        dismissLoadingDialog();
        mHomeMapLayout.removeAllViews();
        mRobotMapApi.resetArea();
        super.onDestroy();
    }

    @Override
    public void NetBinaryMessage(int cmd, byte[] bytes, int length) {
        super.NetBinaryMessage(cmd, bytes, length);
        Logger2.debug(TAG, "NetBinaryMessage -> cmd : " + cmd + ", length : " + length);
        mRobotMapApi.queueCommand(cmd, bytes);
        // 4015 carries map data, so it ends both the polling timer and any loading wait, including
        // the delayed map request.
        if (cmd == 4015) {
            cancelGetMapTimer();
            mHandler.cancel(MSG_TIME_OUT);
            dismissLoadingDialog();
            mHandler.cancel(MSG_GET_MAP);
        }
    }

    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);
        if (mResponse == null) {
           return;
        }
        switch (cmd) {
            // Login reply: failures go to handleResult; success saves the user, sends the user
            // info down, asks for the device list and selects the device.
            case 2001:/**登录回调**/
                int result = mResponse.getResult();
                // 10002, 10003, 10008 and 10010 get recovery actions in handleResult; other
                // failure codes are ignored and the loading dialog stays.
                if (result != 0) {
                    handleResult(result);
                    return;
                }
                Logger2.info(TAG, "Login success !");
                saveUser();
                NativeCaller.SetUserInfo(RobotState.currentMapId, RobotState.currentMapName);
                getDeviceList();
                NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
                dismissLoadingDialog();
                break;
            // Success of 2006 or 2011 sets a counter of 3 and runs the init step again, which
            // sends a new login.
            case 2006:
                if (mResponse.getResult() == 0) {
                    mResetPasswordCount = mTime;
                    mIsWorking = false;
                    mHandler.sendDelayed(MSG_INIT_DATA, 0);
                }
                break;
            case 2011:
                if (mResponse.getResult() == 0) {
                    mRegisterCount = mTime;
                    mIsWorking = false;
                    mHandler.sendDelayed(MSG_INIT_DATA, 0);
                }
                break;
            // After syncing the list, the map-ready flag follows the robot version: true only when
            // it compares greater than "P20.0.0". The "1.0.0" comparison is only logged.
            case 2012:
                syncDeviceList();
                // 根据机器版本号确定地图处理方式
                Log.i(TAG, "syncDeviceList :isCleanCover  " + RobotState.robotVersion + "  , " + VersionUtil.compareVersion(RobotState.robotVersion, "1.0.0"));
                if (VersionUtil.compareVersion(RobotState.robotVersion, "P20.0.0") > 0) {
                    MapUtils.ready = true;
                } else {
                    MapUtils.ready = false;
                }
                break;
            case 3009:
                mHandler.cancel(MSG_TIME_OUT);
                dismissLoadingDialog();
                break;
            // A successful reply to 3010, 3011 or 3013 stops the repeating stop-clean task.
            case 3010:
                if (mResponse.getResult() == 0) {
                    cancelStopCleanTimer();
                }
                break;
            case 3011:
                if (mResponse.getResult() == 0) {
                    cancelStopCleanTimer();
                }
                break;
            case 3013:
                if (mResponse.getResult() == 0) {
                    cancelStopCleanTimer();
                }
                break;
            // Device selected: enable settings, then ask for install parameters, global info, work
            // status, device time and the map with flag 255. A failed reply selects the device
            // again.
            case 3015:
                if (mResponse.getResult() == 0) {
                    runOnUiThread(new HomeSettingEnableTask(this));
                    NativeCaller.DeviceGetAutoInstallParams();
                    NativeCaller.GetdeviceGlobalInfo(RobotState.currentRoomId);
                    NativeCaller.GetDeviceWorkStatus();
                    NativeCaller.UserGetDeviceTime();
                    getGlobalMapData(255);
                    break;
                }
                Logger2.info(TAG, "SelectedDeviceId AppCache.did : " + RobotState.currentRoomId);
                NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
                break;
            case 3016:
                Logger2.info(TAG, "DEVICE_CONTROL_UNLOCK");
                RobotState.connected = false;
                break;
            case 3022:
                runOnUiThread(new SetFailedToastTask(this));
                break;
            // Voice reply: the stored value is the opposite of the switch, since the switch has
            // not flipped yet; for example, checked stores 0, and then VoiceSwitchToggleTask flips
            // the switch on the UI thread.
            case 3027:
                if (mResponse.getResult() == 0) {
                    // mVoiceSwitch exists only after the more dialog was built; this reply follows
                    // setVoiceStatus, which is reached from that dialog.
                    boolean checked = !mVoiceSwitch.isChecked();
                    int open = checked ? 1 : 0;
                    SpUtil.putInt(mContext, "cleanRobot", "voiceMode", open);
                    runOnUiThread(new VoiceSwitchToggleTask(this));
                }
                break;
            case 3030:
                getTimeZone();
                break;
            // Quiet reply: the grid entry is flipped and the new state, 1 or 0, is stored locally.
            case 3035:
                if (mResponse.getResult() == 0) {
                    ModeInfo modeInfo = mCleanModeList.get(mModeIndexMap.get(CLEAN_MODE_QUIET));
                    int value = !modeInfo.isEnable() ? 1 : 0;
                    modeInfo.setEnable(value != 0);
                    SpUtil.putInt(mContext, "cleanRobot", "quietEnable", value);
                }
                break;
            // Edge reply: success also sets the work status to -1 until the next status arrives;
            // failure shows a toast on the UI thread.
            case 3041:
                if (mResponse.getResult() == 0) {
                    cancelStopCleanTimer();
                    mCurrentWorkStatus = -1;
                } else {
                    runOnUiThread(new EdgeCleanFailedTask(this));
                }
                break;
            // The preference reply's result is read and dropped; the preference shown changes only
            // when a later status arrives.
            case 3044:
                mResponse.getResult();
                break;
            case 3500:
                // 获取机器状态
                syncDeviceStatus();
                break;
            // Wall and area replies both end the loading wait first, then refresh the layout on
            // the UI thread before the shapes are parsed.
            case 3501:
                mHandler.cancel(MSG_TIME_OUT);
                dismissLoadingDialog();
                // 更新当前的虚拟墙状态
                setAreaInfoResult();
                try {
                    doParseAreaInfo(true);
                } catch (Exception e) {
                    Logger2.error(TAG, "doParseWallData", e);
                }
                break;
            case 3502:
                // 更新当前的区域清扫状态
                mHandler.cancel(MSG_TIME_OUT);
                dismissLoadingDialog();
                setAreaInfoResult();
                try {
                    doParseAreaInfo(false);
                } catch (Exception e) {
                    Logger2.error(TAG, "doParseAreaInfo", e);
                }
                break;
            // Only a failed 3504 reply shows the notice; success is silent.
            case 3504:
                if (mResponse.getResult() != 0) {
                    runOnUiThread(new SetFailedNoticeTask(this));
                }
                break;
            case 3509:
                getAutoUpgradeSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores failed replies; a missing check_upgrade key is logged and keeps the old value.
     */
    private void getAutoUpgradeSwitch() {
        if (mResponse.getResult() != 0) {
            return;
        }

        try {
            mAutoUpgrade = mResponse.getInfo().get("check_upgrade").getAsInt();
        } catch (Exception e) {
            Logger2.error(TAG, "getAutoUpgradeSwitch", e);
        }
    }

    /**
     * Cancelling a java.util.Timer ends its thread; the task reference is dropped too so
     * getGlobalMapData creates a new pair.
     */
    public synchronized void cancelGetMapTimer() {
        if (mGetMapTimer != null) {
            mGetMapTimer.cancel();
            mGetMapTimer = null;
            mTimeCount = 0;
        }
        if (mTask != null) {
            mTask = null;
        }
    }

    @Override
    public void onMapListener(int cmd) {
        getGlobalMapData(cmd);
    }

    /**
     * Each call installs a new callback holding this activity for spot detection on the map.
     */
    private void setSpotDetectListener() {
        mRobotMapApi.setSpotDetectListener(new HomeWallCoverSpotCallback(this));
    }

    /**
     * Each call installs a new callback holding this activity for robot pose detection.
     */
    private void setRobotPoseDetectListener() {
        mRobotMapApi.setRobotPoseDetectListener(new HomeWallCoverPointCallback(this));
    }

    /**
     * Status tip 2107 calls this to leave self-check or relocation. Each flag that was set is
     * cleared first, then refreshWorkMode redraws, so setWallVisibility no longer hides the wall
     * control.
     */
    final void setWallWidget() {
        // 自检结束，恢复当前工作状态的显示
        if (mSelfCheckMode) {
            mSelfCheckMode = false;
            refreshWorkMode(mCurrentWorkStatus);
        }
        // 重新定位完成之后，恢复当前工作状态的显示
        if (mReLocalitionMode) {
            mReLocalitionMode = false;
            refreshWorkMode(mCurrentWorkStatus);
        }
    }

    /**
     * Restarts map polling: the old timer is always cancelled first, so only one GlobalMapDataTask
     * runs. It fires at once, then every 5 seconds, until a 4015 reply, another call or onDestroy.
     */
    public synchronized void getGlobalMapData(int flag) {
        cancelGetMapTimer();
        if (mGetMapTimer == null) {
            mGetMapTimer = new Timer();
        }
        if (mTask == null) {
            mTask = new GlobalMapDataTask(this, flag);
            mGetMapTimer.schedule(mTask, 0L, 5000L);
        }
    }

    private void getMapDelay(int workMode) {
        if (workMode != WORK_MODE_IDLE && workMode != WORK_MODE_MANUAL && workMode != WORK_MODE_AUTO_PAUSE
                && workMode != WORK_MODE_NAVIGATION_PAUSE && workMode != WORK_MODE_AREA_PAUSE
                && workMode != WORK_MODE_MOPPING_PAUSE) {
            mHandler.sendDelayed(MSG_GET_MAP, GET_MAP_TIME_OUT);
        }
    }

    /**
     * Handles 3030. The phone offset includes daylight saving and is in seconds; for example UTC+8
     * gives 28800. Any difference makes the device time be set to the phone's; a failed reply asks
     * for the device time again.
     */
    private void getTimeZone() {
        if (mResponse.getResult() == 0) {
            try {
                int deviceTImezone = mResponse.getInfo().get("deviceTimezone").getAsInt();
                // The offset is taken for the current moment, so it matches the device value in
                // seconds on both sides.
                int phoneTImezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
                Logger2.info(TAG, "getTimeZone:  deviceTimezone " + deviceTImezone + " ,phone timeZone: " + phoneTImezone);
                if (deviceTImezone != phoneTImezone) {
                    // 时区不一致，重新设置设备时间
                    NativeCaller.UserSetDeviceTime((int) (System.currentTimeMillis() / 1000L),
                            phoneTImezone, true);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "getTimeZone", e);
            }
        } else {
            // 获取时区信息
            NativeCaller.UserGetDeviceTime();
        }
    }

    @Override
    public void onStatusListener(StatusInfo s) {
        Logger2.info(TAG, "onStatusListener -> StatusInfo:" + s.toString());
        mAreaCleanFlag = s.getHasHistoryMap();
        int time = s.getCleanTime();
        int battery = s.getBatteryPercent();
        int area = s.getCleanSize();
        int status = s.getChargeState();
        int mode = s.getWorkingMode();
        int pre = s.getCleanPreference();
        int repeat = s.getRepeatClean();
        int faultType = s.getFaultType();
        int code = s.getFaultCode();

        refreshStatus(time, battery, area, status, mode, pre, repeat);
        handleWarn(faultType, code);
    }

    /**
     * 10002 and 10003 start a password reset thread, 10008 starts a register thread, and 10010
     * shows the too-many-attempts notice; other codes do nothing.
     */
    private void handleResult(int result) {
        switch (result) {
            case 10002:
            case 10003:
                resetPassword();
                break;
            case 10008:
                register();
                break;
            case 10010:
                // 密码错误超过限定次数
                runOnUiThread(new HomePasswordLimitTask(this));
                break;
        }
    }

    private void handleErrorMsg(int msg) {
        switch (msg) {
            case 10002:
            case 10003:
                runOnUiThread(new HomePasswordErrorTask(this));
                break;
            default:
                break;
        }
    }

    /**
     * Runs HomeResetPasswordTask on a new plain thread, off the message thread.
     */
    private void resetPassword() {
        new Thread(new HomeResetPasswordTask(this)).start();
    }

    /**********************************初始化**********************************/
    final void initIntent() {
        // Without a native connection, the phone's network type, SSID and IP are pushed down and
        // the init step is retried in 3 seconds, without reading the intent.
        if (!NativeCaller.NetConnctStatus()) {
            Logger2.info(TAG, "initIntent -> SetNetStatus");
            NetworkUtil2 networkUtil = new NetworkUtil2(ActivityHome.this);
            NativeCaller.SetNetStatus(networkUtil.getNetworkType(), networkUtil.getCurrentSsid(), NetworkUtil2.intToIp(networkUtil.getIpAddress()));
            // 稍后重试
            mHandler.sendDelayed(MSG_INIT_DATA, 3000);
            return;
        }

        try {
            // Reads the launch extras written by start(); the native login 2001 is sent last,
            // after RobotState holds the device id, mac and sn.
            Intent data = getIntent();
            if (data == null) {
                return;
            }
            mUser = data.getStringExtra("user");
            mPassword = data.getStringExtra("password");
            String devId = data.getStringExtra("deviceID");
            String devSn = data.getStringExtra("sn");
            String alias = data.getStringExtra("alias");
            mSysVersion = data.getStringExtra("version");
            mCtrlVersion = data.getStringExtra("ctrlversion");
            // The update server extra becomes the shared FAQ URL for other screens.
            RobotState.faqUrl = data.getStringExtra("updateDataServer");

            Logger2.info(TAG, "initIntent: --->>> did: " + devId + " ,sn:" + devSn + " ,alia: " + alias + " ,version: " + mSysVersion + " ,mCtrlVersion: " + mCtrlVersion);
            RobotState.currentRoomId = Integer.valueOf(devId);
            if (TextUtils.isEmpty(devId)) {
                Logger2.info(TAG, "initIntent from Connect");
                return;
            }
            // 通过版本号确定地图处理流程
            if (VersionUtil.compareVersion(mSysVersion, "P20.0.0") > 0) {
                MapUtils.ready = true;
            } else {
                MapUtils.ready = false;
            }
            Log.i(TAG, "initIntent: isCleanCover " + mSysVersion + "  , " + MapUtils.ready);

            RobotState.currentRoomId = Integer.valueOf(devId);
            RobotState.robotMac = devSn;
            RobotState.robotSn = alias;
            mDeviceDid = RobotState.currentRoomId;

            // Login parameters are user, password, the text "true" and the product id, in that
            // order.
            ArrayList<String> check = NativeCallerManager.getInstance().newParams();
            check.add(mUser);
            check.add(mPassword);
            check.add("true");
            check.add(ServerConfig.productId);
            NativeCallerManager.getInstance().send(this, 2001, check);
        } catch (Exception e) {
            Logger2.error(TAG, "initIntent Exception", e);
        }
    }

    /**
     * Applies stored preferences to the grid: quiet defaults to on, voice to on, new firmware to
     * off. Needs initCleanMode and initDeviceType to have run, which onCreate does before onResume
     * calls this.
     */
    final void initData() {
        int isQuiet = SpUtil.getInt2(mContext, "cleanRobot", "quietEnable", 1);
        int voiceMode = SpUtil.getInt2(mContext, "cleanRobot", "voiceMode", 1);
        // The stored eco mode value is read and not used.
        SpUtil.getInt2(mContext, "cleanRobot", "ecoMode", 2);
        int newVersion = SpUtil.getInt2(mContext, "cleanRobot", "newVersion", 0);

        mCleanModeList.get(mModeIndexMap.get(CLEAN_MODE_QUIET)).setEnable(isQuiet == 1);
        mCleanModeList.get(mModeIndexMap.get(CLEAN_MODE_UPDATE)).setNewVersion(newVersion == 1);
        mVoiceEnabled = voiceMode == 1;
        // If the current device is not marked as default (default id 0), it is made the default
        // device in the native layer; only the first match is checked.
        for (Device device : BridgeService.sDevices) {
            if (RobotState.currentRoomId != device.getDevid()) continue;
            if (device.getDefaultID() == 0) {
                NativeCaller.UserSetDefaultOptdevice(RobotState.currentRoomId);
            }
            break;
        }
    }

    /**
     * Attaches the map view to the layout and registers this activity for events and data, then
     * loads the cached map on the io scheduler and hands it to HomeMapCacheConsumer on the main
     * thread.
     */
    private void initMap() {
        mRobotMapApi = new MapController();
        mRobotMapApi.attachView(mContext, mHomeMapLayout);
        mRobotMapApi.setEventListener(this);
        mRobotMapApi.setDataListener(this);
        mRobotMapApi.setMapDataParseListener(new HomeMapListener(this));

        // 获取当前的地图信息
        Observable.create(new HomeCacheMapSubscriber(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeMapCacheConsumer(this));
    }

    /**
     * Eight entries in the same order as CLEAN_MODE 0 to 7, which is what the identity index map
     * expects; all start off.
     */
    private void initCleanMode() {
        mCleanModeList = new ArrayList<>();
        int[] enableImages = new int[]{R.drawable.home_manual, R.drawable.home_scrubbing, R.drawable.home_edges,
                R.drawable.home_twice_disabled, R.drawable.home_quiet_disabled, R.drawable.home_reset_map,
                R.drawable.home_location, R.drawable.home_update};
        int[] disableImages = new int[]{R.drawable.home_manual, R.drawable.home_scrubbing_enabled, R.drawable.home_edges_enabled,
                R.drawable.home_twice_enabled, R.drawable.home_quiet_enabled, R.drawable.home_reset_map, R.drawable.home_location,
                R.drawable.home_update};
        int[] textIds = new int[]{R.string.home_mode_manual, R.string.home_mode_scrubbing, R.string.home_mode_edge,
                R.string.home_mode_twice, R.string.home_mode_quiet, R.string.home_mode_map, R.string.home_mode_location, R.string.home_mode_update};
        for (int i = 0; i < enableImages.length; i++) {
            ModeInfo modeInfo = new ModeInfo();
            // The first array supplies the image for the off state and the second for the on
            // state.
            modeInfo.setDisableImageResId(enableImages[i]);
            modeInfo.setEnableImageResId(disableImages[i]);
            modeInfo.setTextResId(textIds[i]);
            modeInfo.setEnable(false);
            mCleanModeList.add(modeInfo);
        }
        mCleanModeAdapter = new CleanModeAdapter(this, mCleanModeList);

    }

    /**
     * Three entries: eco, normal, turbo. Normal, index 1, starts selected and its image and text
     * go straight onto the bottom bar.
     */
    private void initPowerMode() {
        mPowerModeList = new ArrayList<>();
        int[] enableImages = new int[]{R.drawable.home_eco, R.drawable.home_normal, R.drawable.home_turbo};
        int[] disableImages = new int[]{R.drawable.home_eco_enabled, R.drawable.home_normal_enabled, R.drawable.home_turbo_enabled};
        int[] textIds = new int[]{R.string.home_mode_eco, R.string.home_mode_normal, R.string.home_mode_turbo};
        for (int i = 0; i < enableImages.length; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setDisableImageResId(enableImages[i]);
            modeInfo.setEnableImageResId(disableImages[i]);
            modeInfo.setTextResId(textIds[i]);
            modeInfo.setEnable(false);
            mPowerModeList.add(modeInfo);
        }
        // refreshPowerMode later maps preference 1 to 3 onto index 0 to 2, so preference 2 keeps
        // this default.
        ModeInfo modeInfo = mPowerModeList.get(1);
        modeInfo.setEnable(true);
        mPowerModeImage.setImageResource(modeInfo.getDisableImageResId());
        mPowerModeText.setText(modeInfo.getTextResId());

        mPowerModeAdapter = new CleanModeAdapter(this, mPowerModeList);
    }

    /**
     * Three water levels with medium selected; there is no adapter of its own, since
     * refreshPowerMode swaps this list into the power adapter.
     */
    private void initWaterMode() {
        mWaterModeList = new ArrayList<>();
        int[] enableImages = new int[]{R.drawable.home_low_disabled, R.drawable.home_medium_disabled, R.drawable.home_high_disabled};
        int[] disableImages = new int[]{R.drawable.home_low_enabled, R.drawable.home_medium_enabled, R.drawable.home_high_enabled};
        int[] textIds = new int[]{R.string.home_mode_water_low, R.string.home_mode_water_medium, R.string.home_mode_water_high};
        for (int i = 0; i < enableImages.length; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setDisableImageResId(enableImages[i]);
            modeInfo.setEnableImageResId(disableImages[i]);
            modeInfo.setTextResId(textIds[i]);
            modeInfo.setEnable(false);
            mWaterModeList.add(modeInfo);
        }
        ModeInfo modeInfo = mWaterModeList.get(1);
        modeInfo.setEnable(true);
    }

    /**
     * Two entries, schedule and records, matching SETTING_SCHEDULE and SETTING_RECORDS.
     */
    private void initSettingMode() {
        mSettingModeList = new ArrayList<>();
        int[] enableImages = new int[]{R.drawable.home_schedule, R.drawable.home_records};
        int[] disableImages = new int[]{R.drawable.home_schedule, R.drawable.home_records};
        int[] textIds = new int[]{R.string.home_mode_schedule, R.string.home_mode_records};
        for (int i = 0; i < enableImages.length; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setDisableImageResId(enableImages[i]);
            modeInfo.setEnableImageResId(disableImages[i]);
            modeInfo.setTextResId(textIds[i]);
            modeInfo.setEnable(false);
            mSettingModeList.add(modeInfo);
        }

        mSettingModeAdapter = new CleanModeAdapter(this, mSettingModeList);

    }

    /**
     * Each key maps to itself, so a grid position and a CLEAN_MODE value from 0 to 7 are the same
     * number.
     */
    private void initDeviceType() {
        mModeIndexMap = new HashMap<>();
        mModeIndexMap.put(CLEAN_MODE_MANUAL, CLEAN_MODE_MANUAL);
        mModeIndexMap.put(CLEAN_MODE_SCRUBBING, CLEAN_MODE_SCRUBBING);
        mModeIndexMap.put(CLEAN_MODE_EDGE, CLEAN_MODE_EDGE);
        mModeIndexMap.put(CLEAN_MODE_TWICE, CLEAN_MODE_TWICE);
        mModeIndexMap.put(CLEAN_MODE_QUIET, CLEAN_MODE_QUIET);
        mModeIndexMap.put(CLEAN_MODE_RESET, CLEAN_MODE_RESET);
        mModeIndexMap.put(CLEAN_MODE_LOCATION, CLEAN_MODE_LOCATION);
        mModeIndexMap.put(CLEAN_MODE_UPDATE, CLEAN_MODE_UPDATE);
    }

    /**********************************模式**********************************/
    /**
     * true   ---   禁用
     * false  ---   可用
     *
     * @param isDisable
     */
    private void setChargeButton(boolean isDisable) {
        // True greys the charge button to half alpha and makes it unclickable; false restores it.
        // Image and text stay as they are.
        if (isDisable) {
            mRechargeLayout.setClickable(false);
            mRechargeImage.setAlpha(0.5f);
            mRechargeText.setAlpha(0.5f);
        } else {
            mRechargeLayout.setClickable(true);
            mRechargeImage.setAlpha(1f);
            mRechargeText.setAlpha(1f);
        }
    }

    /**
     * Sets image, text and clickability together. CHARGE_CHARGING shows the recharge text but
     * greyed out; CHARGE_IDLE calls itself again with CHARGING or RECHARGE.
     */
    private void setChargeButton(int status) {
        switch (status) {
            case CHARGE_RECHARGE:
                mRechargeImage.setImageResource(R.drawable.home_charge);
                mRechargeText.setText(getString(R.string.home_status_recharge));
                mRechargeLayout.setClickable(true);
                mRechargeImage.setAlpha(1f);
                mRechargeText.setAlpha(1f);
                break;
            case CHARGE_CANCEL:
                mRechargeImage.setImageResource(R.drawable.home_charge);
                mRechargeText.setText(getString(R.string.home_status_cancel_charge));
                mRechargeLayout.setClickable(true);
                mRechargeImage.setAlpha(1f);
                mRechargeText.setAlpha(1f);
                break;
            case CHARGE_PAUSE:
                mRechargeImage.setImageResource(R.drawable.home_stop);
                mRechargeText.setText(getString(R.string.home_status_pause));
                mRechargeLayout.setClickable(true);
                mRechargeImage.setAlpha(1f);
                mRechargeText.setAlpha(1f);
                break;
            case CHARGE_CHARGING:
                mRechargeImage.setImageResource(R.drawable.home_charge);
                mRechargeText.setText(getString(R.string.home_status_recharge));
                mRechargeLayout.setClickable(false);
                mRechargeImage.setAlpha(0.5f);
                mRechargeText.setAlpha(0.5f);
                break;
            // mChargeStatus of 1 means charging; any other value offers a return to the dock.
            case CHARGE_IDLE:
                // 根据充电状态决定
                if (mChargeStatus == 1) {
                    setChargeButton(CHARGE_CHARGING);
                } else {
                    setChargeButton(CHARGE_RECHARGE);
                }
                break;
            default:
                break;
        }
    }

    private void setButtonStatus(boolean isReCharging) {
        Logger2.info(TAG, "setButtonStatus -> isReCharging : " + isReCharging);
        if (isReCharging) {
            setButtonDisable();
            setChargeButton(false);
            mRechargeText.setText(getString(R.string.home_status_cancel_charge));
        } else {
            setButtonEnable();
            setChargeButton(false);
            mRechargeText.setText(getString(R.string.home_status_recharge));
        }
    }

    /**
     * Only STATUS_RECHARGE reaches this from refreshWorkMode, which enables the charge button.
     */
    private void setStatusView(int status) {
        switch (status) {
            case STATUS_CONNECT:
            case STATUS_ONLINE:
            case STATUS_WORKING:
            case STATUS_RECHARGE:
                setChargeButton(false);
                break;
            case STATUS_CHARGING:
            case STATUS_CHARGED:
                setChargeButton(true);
                break;
            default:
                break;
        }
    }

    /**
     * PAUSE and STOP share the stop icon and differ only in the text; the stored status drives the
     * fallback in clickCleanButton.
     */
    private void setPlayButton(int status) {
        mPlayTextStatus = status;
        switch (status) {
            case PLAY_STATUS_START:
                //播放状态
                mCleanImage.setImageResource(R.drawable.home_start);
                mCleanText.setText(getString(R.string.home_status_start));
                break;
            case PLAY_STATUS_STOP:
                //停止状态
                mCleanImage.setImageResource(R.drawable.home_stop);
                mCleanText.setText(getString(R.string.home_status_stop));
                break;
            // During a running task the button shows the pause text, so one tap pauses the task.
            case PLAY_STATUS_PAUSE:
                //暂停状态
                mCleanImage.setImageResource(R.drawable.home_stop);
                mCleanText.setText(getString(R.string.home_status_pause));
                break;
            default:
                break;
        }
    }

    /**
     * Makes every control clickable and opaque and shows the right-side controls. The power label
     * is taken from the first enabled entry of mPowerModeList, even when a water list is in use.
     */
    final void setButtonEnable() {
        mRechargeLayout.setClickable(true);
        mCleanLayout.setClickable(true);
        mPowerModeLayout.setClickable(true);
        mMoreLayout.setClickable(true);
        mAreaImage.setClickable(true);
        mSpotImage.setClickable(true);
        mWallImage.setClickable(true);
        mAreaEditImage.setClickable(true);
        mRightControlLayout.setVisibility(View.VISIBLE);
        // If no power entry is enabled the label keeps its previous value.
        for (ModeInfo modeInfo : mPowerModeList) {
            if (modeInfo.isEnable()) {
                mPowerModeImage.setImageResource(modeInfo.getDisableImageResId());
                mPowerModeText.setText(modeInfo.getTextResId());
                break;
            }
        }


        mRechargeImage.setAlpha(1f);
        mRechargeText.setAlpha(1f);
        mCleanImage.setAlpha(1f);
        mCleanText.setAlpha(1f);
        mPowerModeImage.setAlpha(1f);
        mPowerModeText.setAlpha(1f);
        mMoreImage.setAlpha(1f);
        mMoreText.setAlpha(1f);
    }

    /**
     * Greys out and locks every control and hides the right-side controls; it redraws the power
     * label the same way as setButtonEnable.
     */
    private void setButtonDisable() {
        mRechargeLayout.setClickable(false);
        mCleanLayout.setClickable(false);
        mPowerModeLayout.setClickable(false);
        mMoreLayout.setClickable(false);
        mAreaImage.setClickable(false);
        mSpotImage.setClickable(false);
        mWallImage.setClickable(false);
        mAreaEditImage.setClickable(false);
        mRightControlLayout.setVisibility(View.GONE);

        for (ModeInfo modeInfo : mPowerModeList) {
            if (modeInfo.isEnable()) {
                mPowerModeImage.setImageResource(modeInfo.getDisableImageResId());
                mPowerModeText.setText(modeInfo.getTextResId());
                break;
            }
        }
        mRechargeImage.setAlpha(0.5f);
        mRechargeText.setAlpha(0.5f);
        mCleanImage.setAlpha(0.5f);
        mCleanText.setAlpha(0.5f);
        mPowerModeImage.setAlpha(0.5f);
        mPowerModeText.setAlpha(0.5f);
        mMoreImage.setAlpha(0.5f);
        mMoreText.setAlpha(0.5f);
    }

    /**
     * Clears every flag except twice and quiet, then marks the mode's grid entry; AUTO, WALL,
     * AREA, SPOT and SPIRAL have no index, so only the clearing happens.
     */
    private void setCleanModeFlag(int mode) {
        clearCleanModeFlag();
        Integer index = mModeIndexMap.get(mode);
        if (index != null && index < mCleanModeList.size()) {
            ModeInfo modeInfo = mCleanModeList.get(index);
            modeInfo.setEnable(true);
        }
    }

    /**
     * 清空除二次清扫和安静时段外的功能标记
     */
    private void clearCleanModeFlag() {
        // Twice and quiet are on/off settings, not task modes, so they keep their state when the
        // task mode changes.
        for (int i = 0; i < mCleanModeList.size(); i++) {
            if (i == mModeIndexMap.get(CLEAN_MODE_TWICE) || i == mModeIndexMap.get(CLEAN_MODE_QUIET)) {
                continue;
            }
            ModeInfo modeInfo = mCleanModeList.get(i);
            modeInfo.setEnable(false);
        }
    }

    /**
     * Replaces the control bar with the edit bar and puts the map into edit display for the
     * current mode. Title and banner are set only for area and wall.
     */
    private void showEditLayout() {
        mControlLayout.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
        mRightControlLayout.setVisibility(View.GONE);
        // Call this after mCurrentMode holds the edit mode, because the map flag and the title
        // both read it.
        mRobotMapApi.setDisplayFlag(mCurrentMode, true);
        // 显示编辑状态
        if (mCurrentMode == CLEAN_MODE_AREA) {
            mAddImage.setImageResource(R.drawable.home_wall_add);
            mStatusText.setText(getString(R.string.home_title_area_edit));
            // 显示区域编辑提示
            handleWarn(9, 2);
        } else if (mCurrentMode == CLEAN_MODE_WALL) {
            mAddImage.setImageResource(R.drawable.home_wall_add);
            mStatusText.setText(getString(R.string.home_title_wall_edit));
            // 显示虚拟墙编辑提示
            handleWarn(9, 3);
        }
    }

    /**
     * Idle layout: area, spot and wall buttons, no area edit button, map in view display, title
     * and banner code 0.
     */
    final void showAllWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.VISIBLE);
        mSpotLayout.setVisibility(View.VISIBLE);
        mWallLayout.setVisibility(View.VISIBLE);
        mAreaEditLayout.setVisibility(View.GONE);
        mRobotMapApi.setDisplayFlag(mCurrentMode, false);
        // The wall button set visible above is then decided again by setWallVisibility.
        setWallVisibility();
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
    }

    /**
     * Running layout: area, spot and area edit buttons hidden; setWallVisibility decides the wall
     * button.
     */
    final void showWallWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.GONE);
        mRobotMapApi.setDisplayFlag(mCurrentMode, false);
        setWallVisibility();
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
    }

    /**
     * Spot layout keeps the map in edit display so a target point can be placed, and installs a
     * new spot callback.
     */
    private void showSpotWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mWallLayout.setVisibility(View.VISIBLE);
        mAreaEditLayout.setVisibility(View.GONE);
        // Edit display here lets the map accept a new target point.
        mRobotMapApi.setDisplayFlag(mCurrentMode, true);
        setWallVisibility();
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
        setSpotDetectListener();
    }

    /**
     * Area layout shows the area edit button instead of the area and spot buttons.
     */
    final void showAreaWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.VISIBLE);
        mRobotMapApi.setDisplayFlag(mCurrentMode, false);
        setWallVisibility();
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
    }

    /**
     * Go-home and broken layout: the right-side controls and every mode button are hidden, leaving
     * only the bottom bar.
     */
    private void showNoneWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.GONE);
        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mWallLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.GONE);
        mRobotMapApi.setDisplayFlag(mCurrentMode, false);
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
    }

    /**
     * The wall button starts hidden and is shown only when the robot is not charging, not idle in
     * any mode, and neither in self-check nor in relocation.
     */
    private void setWallVisibility() {
        mWallLayout.setVisibility(View.GONE);
        if (mChargeStatus == 1) {
            return;
        }
        if (mCurrentWorkStatus == WORK_MODE_IDLE || mCurrentWorkStatus == WORK_MODE_AREA_IDLE ||
        mCurrentWorkStatus == WORK_MODE_NAVIGATION_IDLE || mSelfCheckMode || mReLocalitionMode) {
            return;
        }
        mWallLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Modes without a case, such as manual, leave the title as it is.
     */
    private void setTitleModeText(int workMode) {
        switch (workMode) {
            case CLEAN_MODE_AUTO:
                mStatusText.setText(getString(R.string.home_mode_auto));
                break;
            case CLEAN_MODE_SCRUBBING:
                mStatusText.setText(getString(R.string.home_mode_scrubbing));
                break;
            case CLEAN_MODE_WALL:
                mStatusText.setText(getString(R.string.home_mode_virtual_wall));
                break;
            case CLEAN_MODE_EDGE:
                mStatusText.setText(getString(R.string.home_mode_edge));
                break;
            case CLEAN_MODE_SPOT:
                mStatusText.setText(getString(R.string.home_mode_spot));
                break;
            case CLEAN_MODE_AREA:
                mStatusText.setText(getString(R.string.home_mode_area));
                break;
            case CLEAN_MODE_SPIRAL:
                mStatusText.setText(getString(R.string.home_mode_spiral));
                break;
        }
    }

    /**
     * Off shows the confirmation dialog first; on turns quiet hours off at once with no dialog.
     */
    private void setQuietHours() {
        ModeInfo modeInfo = mCleanModeList.get(mModeIndexMap.get(CLEAN_MODE_QUIET));
        if (!modeInfo.isEnable()) {
            // 设置安静模式
            showSetQuietDialog();
        } else {
            // 关闭安静模式
            setQuietEnable(false);
        }
    }

    /**
     * Sends [2, 1 or 0] as 3044; the grid entry changes only when a status later reports the new
     * state.
     */
    final void setTwiceEnable(boolean enable) {
        mCleanPreference = CLEAN_PREFERENCE_TWICE;
        List param = NativeCallerManager.getInstance().newParams();
        param.add("" + CLEAN_PREFERENCE_TWICE);
        if (enable) {
            param.add("1");
        } else {
            param.add("0");
        }
        NativeCallerManager.getInstance().send(this, 3044, param);
    }

    /**
     * When a water level is in use (mPowerPreference above 10) 10 is added: water 12 with type 3
     * sends 13, power 2 with type 1 sends 1.
     */
    final void setCleanPreference(int type) {
        Logger2.info(TAG, "setCleanPreference -> type : " + type);
        mCleanPreference = CLEAN_PREFERENCE_POWER;
        // 当前为水量模式时，偏好值加10
        int value = mPowerPreference > 10 ? type + 10 : type;
        ArrayList param = NativeCallerManager.getInstance().newParams();
        param.add("" + mCleanPreference);
        param.add("" + value);
        NativeCallerManager.getInstance().send(this, 3044, param);
    }

    /**
     * Sends [1 or 0] followed by the fixed values "1320" and "420" as command 3035; the reply
     * flips the quiet entry.
     */
    final void setQuietEnable(boolean enable) {
        List param = NativeCallerManager.getInstance().newParams();
        if (enable) {
            param.add("1");
        } else {
            param.add("0");
        }
        param.add("1320");
        param.add("420");
        NativeCallerManager.getInstance().send(this, 3035, param);
    }

    /**
     * Off asks before turning on. On while twice cleaning is running asks before turning off; on
     * otherwise turns off at once.
     */
    private void clickTwiceButton() {
        ModeInfo modeInfo = mCleanModeList.get(mModeIndexMap.get(CLEAN_MODE_TWICE));
        if (!modeInfo.isEnable()) {
            showTwiceTipDialog(true);
        } else {
            if (mTwiceCleanMode) {
                showTwiceTipDialog(false);
            } else {
                setTwiceEnable(false);
            }
        }
    }

    /**
     * HomeTwiceClickListener gets the chosen direction; cancel just closes the dialog.
     */
    private void showTwiceTipDialog(boolean enable) {
        String message = enable ? getString(R.string.home_dialog_enable_clean_twice)
                : getString(R.string.home_dialog_disable_clean_twice);
        new CommonDialog(this).build().setTitle(getString(R.string.note)).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new HomeTwiceClickListener(this, enable))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Runs HomeAreaInfoResultTask on the UI thread, since wall and area replies arrive on the
     * message thread.
     */
    private void setAreaInfoResult() {
        runOnUiThread(new HomeAreaInfoResultTask(this));
    }

    /**
     * Turns a device work mode into screen state: mCurrentMode, mode flag, play button, charge
     * button and widget set. Pause modes keep the wall editor open when mCurrentMode is WALL.
     * Unknown modes change nothing.
     */
    final void refreshWorkMode(int mode) {
        switch (mode) {
            case WORK_MODE_IDLE:
                mCurrentMode = CLEAN_MODE_AUTO;
                setCleanModeFlag(CLEAN_MODE_AUTO);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_IDLE);
                showAllWidget();
                mRobotMapApi.startView();
                // The map view is started and paused again at once when idle, so it draws the
                // current map without running updates.
                mRobotMapApi.pauseView();
                break;
            case WORK_MODE_AUTO:
                mCurrentMode = CLEAN_MODE_AUTO;
                setCleanModeFlag(CLEAN_MODE_AUTO);
                setPlayButton(PLAY_STATUS_PAUSE);
                setChargeButton(CHARGE_RECHARGE);
                showWallWidget();
                break;
            // Manual mode ends any loading wait and opens the manual control screen; mode and flag
            // fall back to auto.
            case WORK_MODE_MANUAL:
                mCurrentMode = CLEAN_MODE_AUTO;
                setCleanModeFlag(CLEAN_MODE_AUTO);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_IDLE);
                mRobotMapApi.startView();
                mHandler.cancel(MSG_TIME_OUT);
                dismissLoadingDialog();
                startActivity(new Intent(mContext, ActivityManualControl.class));
                break;
            // Auto pause keeps the wall editor when it is open; otherwise the idle-style layout is
            // shown, with start on the play button.
            case WORK_MODE_AUTO_PAUSE:
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_RECHARGE);
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    setCleanModeFlag(CLEAN_MODE_WALL);
                    showEditLayout();
                    break;
                }
                mCurrentMode = CLEAN_MODE_AUTO;
                setCleanModeFlag(CLEAN_MODE_AUTO);
                showAllWidget();
                break;
            // Go-home disables the buttons and offers cancelling the return on the charge button.
            case WORK_MODE_GO_HOME:
                setButtonDisable();
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_CANCEL);
                showNoneWidget();
                break;
            // Fixed-point and navigation both show spot mode with the pause button.
            case WORK_MODE_FIX_POINT:
            case WORK_MODE_NAVIGATION:
                mCurrentMode = CLEAN_MODE_SPOT;
                setCleanModeFlag(CLEAN_MODE_SPOT);
                setPlayButton(PLAY_STATUS_PAUSE);
                setChargeButton(CHARGE_RECHARGE);
                showWallWidget();
                break;
            // Navigation pause keeps the wall editor open; otherwise it returns to the spot layout
            // for a new target.
            case WORK_MODE_NAVIGATION_PAUSE:
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                    break;
                }
                mCurrentMode = CLEAN_MODE_SPOT;
                setCleanModeFlag(CLEAN_MODE_SPOT);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_RECHARGE);
                showSpotWidget();
                break;
            // Global go-home and broken both disable the controls and set the charge button to its
            // pause state.
            case WORK_MODE_GLOBAL_GO_HOME:
                setButtonDisable();
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_PAUSE);
                showNoneWidget();
                break;
            case WORK_MODE_GLOBAL_BROKEN:
                setButtonDisable();
                setStatusView(STATUS_RECHARGE);
                setChargeButton(CHARGE_PAUSE);
                showNoneWidget();
                break;
            case WORK_MODE_NAVIGATION_GO_HOME:
                setButtonDisable();
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_CANCEL);
                showNoneWidget();
                break;
            case WORK_MODE_NAVIGATION_IDLE:// 点对点导航站立状态
                mCurrentMode = CLEAN_MODE_SPOT;
                setCleanModeFlag(CLEAN_MODE_SPOT);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_IDLE);
                showSpotWidget();
                break;
            // Spiral shows stop on the play button because spiral cannot be paused, matching
            // clickCleanButton's default path.
            case WORK_MODE_SCREW_CLEAN:
                mCurrentMode = CLEAN_MODE_SPIRAL;
                setCleanModeFlag(CLEAN_MODE_SPIRAL);
                setPlayButton(PLAY_STATUS_STOP);
                setChargeButton(CHARGE_RECHARGE);
                showNoneWidget();
                break;
            case WORK_MODE_SCREW_GO_HOME:
                mCurrentMode = CLEAN_MODE_SPIRAL;
                setButtonDisable();
                setCleanModeFlag(CLEAN_MODE_SPIRAL);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_CANCEL);
                showNoneWidget();
                break;
            case WORK_MODE_CORNERS_CLEAN:
                mCurrentMode = CLEAN_MODE_EDGE;
                setCleanModeFlag(CLEAN_MODE_EDGE);
                setPlayButton(PLAY_STATUS_PAUSE);
                setChargeButton(CHARGE_RECHARGE);
                showWallWidget();
                break;
            case WORK_MODE_CORNERS_GO_HOME:
                mCurrentMode = CLEAN_MODE_EDGE;
                setButtonDisable();
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_PAUSE);
                showNoneWidget();
                break;
            case WORK_MODE_CORNERS_PAUSE:
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                    break;
                }
                mCurrentMode = CLEAN_MODE_EDGE;
                setCleanModeFlag(CLEAN_MODE_EDGE);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_RECHARGE);
                showWallWidget();
                break;
            case WORK_MODE_CORNERS_BROKEN:
                mCurrentMode = CLEAN_MODE_EDGE;
                setButtonDisable();
                setCleanModeFlag(CLEAN_MODE_EDGE);
                setPlayButton(PLAY_STATUS_STOP);
                setChargeButton(CHARGE_PAUSE);
                showNoneWidget();
                break;
            case WORK_MODE_AREA_CLEAN:
                mCurrentMode = CLEAN_MODE_AREA;
                setCleanModeFlag(CLEAN_MODE_AREA);
                setPlayButton(PLAY_STATUS_PAUSE);
                setChargeButton(CHARGE_RECHARGE);
                showAreaWidget();
                break;
            // When area cleaning pauses, the wall editor wins, then a pending area edit request,
            // then the plain area layout; mAreaEditMode is cleared when it is used, so it opens
            // the editor once.
            case WORK_MODE_AREA_PAUSE:
                // 区域清扫暂停后，进行区域编辑状态
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else if (mAreaEditMode) {
                    mAreaEditMode = false;
                    mCurrentMode = CLEAN_MODE_AREA;
                    showEditLayout();
                } else {
                    // Without an edit request the paused area clean just shows the area widgets.
                    mCurrentMode = CLEAN_MODE_AREA;
                    showAreaWidget();
                }
                setCleanModeFlag(CLEAN_MODE_AREA);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_RECHARGE);
                break;
            case WORK_MODE_AREA_GO_HOME:
                mCurrentMode = CLEAN_MODE_AREA;
                setButtonDisable();
                setCleanModeFlag(CLEAN_MODE_AREA);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_CANCEL);
                showNoneWidget();
                break;
            case WORK_MODE_AREA_BROKEN:
                mCurrentMode = CLEAN_MODE_AREA;
                setButtonDisable();
                setCleanModeFlag(CLEAN_MODE_AREA);
                setPlayButton(PLAY_STATUS_STOP);
                setChargeButton(CHARGE_CANCEL);
                showNoneWidget();
                break;
            // Area idle applies the same one-time edit request as area pause, but the charge
            // button follows the charge state.
            case WORK_MODE_AREA_IDLE: // 区域待机，显示区域编辑初始状态
                mCurrentMode = CLEAN_MODE_AREA;
                // mAreaEditMode is cleared here so later idle statuses show the plain area layout.
                if (mAreaEditMode) {
                    mAreaEditMode = false;
                    showEditLayout();
                } else {
                    showAreaWidget();
                }
                setCleanModeFlag(CLEAN_MODE_AREA);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_IDLE);
                break;
            case WORK_MODE_MOPPING_CLEAN:
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                setCleanModeFlag(CLEAN_MODE_SCRUBBING);
                setPlayButton(PLAY_STATUS_PAUSE);
                setChargeButton(CHARGE_RECHARGE);
                showWallWidget();
                break;
            case WORK_MODE_MOPPING_PAUSE:
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                    break;
                }
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                setCleanModeFlag(CLEAN_MODE_SCRUBBING);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_RECHARGE);
                showWallWidget();
                break;
            case WORK_MODE_MOPPING_GO_HOME:
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                setButtonDisable();
                setCleanModeFlag(CLEAN_MODE_SCRUBBING);
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_PAUSE);
                showWallWidget();
                break;
            case WORK_MODE_MOPPING_BROKEN:
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                setButtonDisable();
                setCleanModeFlag(CLEAN_MODE_SCRUBBING);
                setPlayButton(PLAY_STATUS_STOP);
                setChargeButton(CHARGE_PAUSE);
                showNoneWidget();
                break;
            default:
                break;
        }
    }

    /**
     * 小于10为电量档位，10~20为水量档位
     */
    final void refreshPowerMode(int selectPower) {
        // Preference 1 to 3 selects power index 0 to 2 and 11 to 13 selects water index 0 to 2: 3
        // gives turbo and 12 gives medium water. Values outside these are only recorded.
        mPowerPreference = selectPower;
        Logger2.info(TAG, "refreshPowerMode -> mPowerPreference : " + mPowerPreference);
        // Below 10 is power; the adapter gets the power list back in case water was shown before.
        if (selectPower < 10) {
            int power_level = selectPower;
            power_level -= 1;
            // Values such as 0 or 4 fall outside 0 to 2 and leave the selection unchanged.
            if (power_level < 0 || power_level > 2) {
                return;
            }
            for (ModeInfo modeInfo : mPowerModeList) {
                modeInfo.setEnable(false);
            }
            ModeInfo modeInfo = mPowerModeList.get(power_level);
            modeInfo.setEnable(true);
            mPowerModeImage.setImageResource(modeInfo.getDisableImageResId());
            mPowerModeText.setText(modeInfo.getTextResId());
            mPowerModeAdapter.setModes(mPowerModeList);
        } else if (selectPower < 20) {
            int water_level = selectPower - 10;
            water_level -= 1;
            if (water_level < 0 || water_level > 2) {
                return;
            }

            for (ModeInfo modeInfo : mWaterModeList) {
                modeInfo.setEnable(false);
            }
            ModeInfo modeInfo = mWaterModeList.get(water_level);
            modeInfo.setEnable(true);
            mPowerModeImage.setImageResource(modeInfo.getDisableImageResId());
            mPowerModeText.setText(modeInfo.getTextResId());
            mPowerModeAdapter.setModes(mWaterModeList);
        }
    }

    /**
     * Runs HandleWarnTask on the UI thread, so callers on any thread may report warnings.
     */
    private void handleWarn(int warnType, int warnCode) {
        runOnUiThread(new HandleWarnTask(this, warnType, warnCode));
    }

    /**
     * Skips when the dialog was never built or the activity is finishing.
     */
    protected void hideCleanModeDialog() {
        if (mCleanModeDialog != null && !isFinishing()) {
            mCleanModeDialog.dismiss();
        }
    }

    /**
     * Blocks the calling thread; callers must not be on the UI thread.
     */
    final void sleepCurrentThread(long timeMillis) {
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            // The interrupt is only printed; catching InterruptedException clears the thread's
            // interrupt flag.
            e.printStackTrace();
        }
    }

    /**
     * 网络广播监听
     */
    @Override
    public void onNetChange(int netType) {
        // netType 0 means no network: show the warning banner with a connect button, whose label
        // clickWarnButton checks. Any other type restores the screen and reselects the device.
        Logger2.info(TAG, "onNetChange netType : " + netType);
        if (netType != 0) { //有网的情况
            // The banner is hidden only if it still shows the no-network text, so device warnings
            // shown meanwhile stay.
            if (mHomeWarnLayout.getVisibility() == View.VISIBLE) {
                String errString = mHomeWarnText.getText().toString(); //获取警告内容
                String netString = getString(R.string.fault_check_net_available);
                if (TextUtils.equals(netString, errString)) { // 之前是无网络状态
                    mHomeWarnLayout.setVisibility(View.GONE);
                    mHomeWarnButton.setVisibility(View.GONE);
                }

            }
            // Reselecting the device makes the native layer answer with 3015, which reloads status
            // and map.
            NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
        } else { //无网络的情况
            // Warning colour and icon with the connect button; the text and label come from
            // localized strings.
            mHomeWarnLayout.setVisibility(View.VISIBLE);
            mHomeWarnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
            mHomeWarnImage.setImageResource(R.drawable.icon_warn);
            mHomeWarnImage.setVisibility(View.VISIBLE);
            mHomeWarnText.setText(getString(R.string.fault_check_net_available));
            mHomeWarnButton.setVisibility(View.VISIBLE);
            mHomeWarnButton.setText(getString(R.string.home_warn_connect));
        }
    }

    /**
     * Built once and reused; the grid shares mPowerModeAdapter, whose list refreshPowerMode may
     * swap.
     */
    private void showPowerModeDialog() {
        if (mPowerModeDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_power_mode, null);
            GridView cleanModeGridView = view.findViewById(R.id.dialog_power_mode_grid_view);
            cleanModeGridView.setAdapter(mPowerModeAdapter);
            cleanModeGridView.setOnItemClickListener(new HomePowerModeItemClickListener(this));
            mPowerModeDialog = new HomeDialog(this, this, R.style.AlertDialogStyle);
            mPowerModeDialog.setContentView(view);
            mPowerModeDialog.setCanceledOnTouchOutside(true);
            mPowerModeDialog.setCancelable(true);
            setMatchParent(mPowerModeDialog);
        }
        // Refreshed on every show so the selection matches the latest preference.
        mPowerModeAdapter.notifyDataSetChanged();
        mPowerModeDialog.show();
    }

    /**
     * Built once; this is where the voice switch and its layout are bound, so code that reads
     * mVoiceSwitch needs this dialog to have been opened once.
     */
    private void showCleanModeDialog() {
        if (mCleanModeDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_more, null);
            mVoiceSwitchLayout = view.findViewById(R.id.home_voice_switch_layout);
            mVoiceSwitchLayout.setOnClickListener(this);
            mVoiceSwitch = view.findViewById(R.id.home_voice_switch);
            // The switch ignores taps; taps on its layout send the command, and the switch flips
            // only after a successful 3027 reply.
            mVoiceSwitch.setClickable(false);
            mVoiceSwitch.setChecked(mVoiceEnabled);
            GridView cleanModeGridView = view.findViewById(R.id.dialog_clean_mode_grid_view);
            cleanModeGridView.setAdapter(mCleanModeAdapter);
            cleanModeGridView.setOnItemClickListener(new HomeCleanModeClickListener(this));
            GridView settingGridView = view.findViewById(R.id.dialog_setting_grid_view);
            settingGridView.setAdapter(mSettingModeAdapter);
            settingGridView.setOnItemClickListener(new HomeSettingModeClickListener(this));
            mCleanModeDialog = new HomeTouchDialog(this, this, R.style.AlertDialogStyle);
            mCleanModeDialog.setContentView(view);
            mCleanModeDialog.setCanceledOnTouchOutside(true);
            mCleanModeDialog.setCancelable(true);
            setMatchParent(mCleanModeDialog);
        }
        mCleanModeAdapter.notifyDataSetChanged();
        mCleanModeDialog.show();
    }

    /**
     * 充电按钮
     */
    private void showBackChargeDialog() {
        // While tips 2101, 2103, 2105 or 2106 are the last fault code, the charge button does
        // nothing.
        if (mPreFaultCode == 2103 || mPreFaultCode == 2105 || mPreFaultCode == 2101 || mPreFaultCode == 2106) {
            return;
        }
        String mess;
        // Global, edge and mopping go-home or broken modes offer a pause dialog instead of charge
        // or cancel.
        switch (mCurrentWorkStatus) {
            case WORK_MODE_GLOBAL_GO_HOME:
            case WORK_MODE_GLOBAL_BROKEN:
            case WORK_MODE_CORNERS_GO_HOME:
            case WORK_MODE_CORNERS_BROKEN:
            case WORK_MODE_MOPPING_GO_HOME:
            case WORK_MODE_MOPPING_BROKEN:
                mess = getString(R.string.home_dialog_charge_pause);
                new CommonDialog(this).build().setTitle(getString(R.string.note)).setMessage(mess).setPositiveButton(getString(R.string.ok),
                        new HomePauseClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
                return;
            default:
                break;
        }

        boolean isBack;
        // Any go-home mode offers cancelling the return (isBack false); every other mode offers
        // going home (isBack true).
        if (mCurrentWorkStatus == WORK_MODE_GO_HOME || mCurrentWorkStatus == WORK_MODE_NAVIGATION_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_FIX_POINT_GO_HOME || mCurrentWorkStatus == WORK_MODE_SCREW_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_AREA_GO_HOME) {
            mess = getString(R.string.home_dialog_charge_cancel);
            isBack = false;
        } else {
            mess = getString(R.string.home_dialog_charge_ok);
            isBack = true;
        }
        // HomeBackChargeClickListener gets the chosen direction; the command is sent only on
        // confirm.
        new CommonDialog(this).build().setTitle(getString(R.string.note)).setMessage(mess)
                .setPositiveButton(getString(R.string.ok), new HomeBackChargeClickListener(this, isBack))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Asked from the warn button when the robot is globally broken; confirm runs
     * HomeStopClickListener.
     */
    private void showResetDialog() {
        new CommonDialog(this).build().setTitle(getString(R.string.note)).setMessage(getString(R.string.home_warn_sure_stop_task))
                .setPositiveButton(getString(R.string.ok), new HomeStopClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * 切换语音开关
     */
    private void setVoiceStatus() {
        // Sends [3, opposite of the switch]: checked gives open 1, so "0" is sent. The switch
        // flips only after a successful reply.
        boolean isChecked = mVoiceSwitch.isChecked();
        int open = isChecked ? 1 : 0;
        List param = NativeCallerManager.getInstance().newParams();
        param.add("3");
        param.add("" + (open ^ 1));
        NativeCallerManager.getInstance().send(this, 3027, param);
    }

    /**
     * Marquee scrolls only on a selected, single-line, focusable view; -1 repeats it without end.
     */
    private void setScrollText(TextView text) {
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        text.setFocusable(true);
        text.setMarqueeRepeatLimit(-1);
        text.setFocusableInTouchMode(true);
        text.setSelected(true);
    }

    /**
     * Stretches the dialog window to the full display size and pins it to the bottom.
     */
    private void setMatchParent(Dialog loginDialog) {
        Display display = getWindowManager().getDefaultDisplay();
        Window window = loginDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = display.getWidth();
        params.height = display.getHeight();
        window.setAttributes(params);
    }

    private void showUpgradeSuccessDialog(Device device) {
        runOnUiThread(new UpgradeSuccessDialogTask(this, device));
    }

    /**
     * Not cancelable by back or outside touch; the cancel button is added only when the stored
     * forceupgrade value is 0.
     */
    final void showDeviceUpgradeDialog() {
        CommonDialog commonDialog = new CommonDialog(this).build();
        commonDialog.setTitle(getString(R.string.note)).setCancelable(false)
                .setMessage(getString(R.string.setting_firmware_upgrade_notice)).setPositiveButton(getString(R.string.ok),
                new UpgradeClickListener(this));
        // 强制升级时不显示取消按钮
        if (SpUtil.getInt2(this, "cleanRobot", "forceupgrade", 0) == 0) {
            // Forced upgrades leave only the confirm button.
            commonDialog.setNegativeButton(getString(R.string.cancel), null);
        }
        commonDialog.show();
    }

    /**
     * Asks for the device list as 2012 with the server mode as the only parameter; syncDeviceList
     * handles the reply.
     */
    private void getDeviceList() {
        Logger2.info(TAG, "getDeviceList");
        ArrayList get = NativeCallerManager.getInstance().newParams();
        get.add("" + ServerConfig.serverMode);
        NativeCallerManager.getInstance().send(this, 2012, get);
    }

    /**
     * Maps the login reply onto UserStore.User with Gson and stores it; any parse error is logged
     * and the old user stays.
     */
    private void saveUser() {
        try {
            JsonElement info = mResponse.getInfo();
            Logger2.warn(TAG, "saveUser");
            UserStore.User u = new Gson().fromJson(info.toString(), UserStore.User.class);
            UserStore.getInstance().changeUser(u);
        } catch (Exception e) {
            Logger2.error(TAG, "saveUser Exception", e);
        }
    }

    /**
     * Flattens the map's shapes into parallel arrays and sends them, for areas or for walls. It
     * does nothing without a map view, while the map owns a touch sequence, or in area mode with
     * no area.
     */
    final void saveAreaMap() {
        if (mRobotMapApi.getView() == null) {
            return;
        }
        //拦截MapView的事件
        if (mRobotMapApi.getEventMode() == 1) {
            return;
        }
        if (mCurrentMode == CLEAN_MODE_AREA && mRobotMapApi.getAreaCount(false) == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_area_at_least));
            return;
        }

        // Each float[] has the layout [id, type, count, x0, y0, x1, y1, ...].
        Vector<float[]> wallArray = mRobotMapApi.getAreaData();
        if (wallArray == null) {
            return;
        }
        Logger2.debug(TAG, "wallArray.size() : " + wallArray.size());
        if (wallArray.size() > 0) {
            // 每个区域：[id, type, count, x0, y0, x1, y1...]
            int[] id = new int[wallArray.size()];
            int[] type = new int[wallArray.size()];
            int[] count = new int[wallArray.size()];
            // Total points first, so one flat array holds every area: counts 2 and 3 give 5 points
            // and 10 floats.
            int pointCount = 0;
            for (int i = 0; i < wallArray.size(); i++) {
                pointCount += (int) wallArray.get(i)[2];
            }
            float[] data = new float[pointCount * 2];
            int index = 0;
            for (int i = 0; i < wallArray.size(); i++) {
                id[i] = (int) wallArray.get(i)[0];
                type[i] = (int) wallArray.get(i)[1];
                count[i] = (int) wallArray.get(i)[2];
                // Copies count * 2 values from index 3 on; in the example the second area's points
                // start at index 4 of data.
                for (int j = 0; j < count[i] * 2; j++) {
                    data[index++] = wallArray.get(i)[3 + j];
                }
            }
            Logger2.info(TAG, "saveAreaMap -> Area type  =" + Arrays.toString(type));
            Logger2.info(TAG, "saveAreaMap -> Area data  =" + Arrays.toString(data));
            showLoadingDialog();
            mHandler.sendDelayed(MSG_TIME_OUT, TIME_OUT);
            // Areas go through DeviceSetMapIDAreaCleanInfo with 1 and walls through
            // DeviceSetMapIDVirwallListInfo with 0; replies 3502 and 3501 end the loading wait.
            if (mCurrentMode == CLEAN_MODE_AREA) {
                NativeCaller.DeviceSetMapIDAreaCleanInfo(mRobotMapApi.getMapHeadId(), 1, type, id, count, data, wallArray.size());
            } else {
                NativeCaller.DeviceSetMapIDVirwallListInfo(mRobotMapApi.getMapHeadId(), 0, type, id, count, data, wallArray.size());
            }
        } else if (mCurrentMode == CLEAN_MODE_AREA) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_area_at_least));
        }
    }

    /**
     * Confirm runs QuietModeClickListener; cancel just closes.
     */
    private void showSetQuietDialog() {
        String message = getString(R.string.setting_quiet_tip);
        CommonDialog dialog = new CommonDialog(this);
        dialog.build().setTitle(getString(R.string.note)).setMessage(message).setPositiveButton(getString(R.string.ok),
                new QuietModeClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * 更多功能列表点击
     * @param position
     */
    final void clickCleanMode(int position) {
        // Every grid action needs the native connection; without it a toast is shown and the
        // dialog stays open.
        if (!NativeCaller.NetConnctStatus()) {
            ToastUtil2.getInstance(this).show(getString(R.string.fault_check_net_available));
            return;
        }
        // Turns a grid position back into a mode key; with the identity map the position is the
        // mode.
        int mode = position;
        for (Integer key : mModeIndexMap.keySet()) {
            if (mModeIndexMap.get(key) == position) {
                mode = key;
                break;
            }
        }
        switch (mode) {
            // Manual stops the current task, resets flags to auto, waits up to 10 seconds and asks
            // the robot for manual control with value 10; the 2 status then opens the manual
            // screen.
            case CLEAN_MODE_MANUAL:
                stopClean(this);
                setCleanModeFlag(CLEAN_MODE_AUTO);
                showLoadingDialog();
                mHandler.sendDelayed(MSG_TIME_OUT, TIME_OUT);
                NativeCaller.DeviceManualCtrl(RobotState.currentRoomId, 10);
                break;
            case CLEAN_MODE_SCRUBBING:
                // 执行拖地任务
                int previousMode = mCurrentMode;
                // mCurrentMode is switched only for the call so startClean picks the mopping
                // command, then put back; the screen changes when the mopping status arrives.
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                startClean(this);
                mCurrentMode = previousMode;
                break;
            case CLEAN_MODE_EDGE:
                // 执行沿边任务
                previousMode = mCurrentMode;
                mCurrentMode = CLEAN_MODE_EDGE;
                startClean(this);
                mCurrentMode = previousMode;
                break;
            case CLEAN_MODE_TWICE:
                clickTwiceButton();
                break;
            case CLEAN_MODE_QUIET:
                // 设置安静时段
                setQuietHours();
                break;
            case CLEAN_MODE_RESET:
                // 重置地图
                showClearHistoryMap();
                break;
            case CLEAN_MODE_LOCATION:
                // 定位
                seekLocation();
                break;
            case CLEAN_MODE_UPDATE:
                // 检查固件升级
                update();
                break;
            default:
                break;
        }
        // Every action except the network failure above closes the dialog.
        hideCleanModeDialog();
    }

    /**
     * The dialog is closed before the new screen opens; other positions only close it.
     */
    final void clickSettingMode(int position) {
        hideCleanModeDialog();
        if (position == SETTING_SCHEDULE) {
            startActivity(new Intent(mContext, ActivityPlanList.class));
        } else if (position == SETTING_RECORDS) {
            startActivity(new Intent(mContext, ActivityHistory.class));
        }
    }

    private void showClearHistoryMap() {
        // Status 0 is idle, so only then does the message leave out stopping the current task.
        String message = mCurrentWorkStatus == 0 ? getString(R.string.home_reset_map) : getString(R.string.home_reset_map_and_stop_task);
        new CommonDialog(this).build().setTitle(getString(R.string.note)).setMessage(message).setPositiveButton(getString(R.string.ok),
                new HomeClearHistoryClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * A stored new-version flag of 1 shows the upgrade dialog; otherwise the stored version is
     * shown as latest, or nothing when none is stored.
     */
    private void update() {
        int isNew = SpUtil.getInt2(mContext, "cleanRobot", "newVersion", 0);
        if (isNew == 1) {
            showDeviceUpgradeDialog();
        } else {
            String version = SpUtil.getString2(mContext, "cleanRobot", "systemVersion");
            if (!TextUtils.isEmpty(version)) {
                ToastUtil2.getInstance(this).show(getString(R.string.setting_firmware_is_latest_version, version));
            }
        }
    }

    /**
     * Sends 3040 with the room id only.
     */
    private void seekLocation() {
        ArrayList param = NativeCallerManager.getInstance().newParams();
        param.add("" + RobotState.currentRoomId);
        NativeCallerManager.getInstance().send(this, 3040, param);
    }

    private void showErrorTip(int errorCode) {
        mHomeWarnLayout.setVisibility(View.VISIBLE);
        mHomeWarnImage.setVisibility(View.VISIBLE);
        mHomeWarnButton.setVisibility(View.GONE);
        mHomeWarnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
        mHomeWarnImage.setImageResource(R.drawable.icon_warn);
        if (errorCode >= 100 && errorCode <= 200) {
            mHomeWarnText.setText(getString(R.string.fault_give_back));
        }
    }

    /**
     * Codes 2000 and 2003 set their text; other codes show the warning colour and icon but keep
     * the previous text.
     */
    final void showWarningTip(int warnCode) {
        mHomeWarnLayout.setVisibility(View.VISIBLE);
        mHomeWarnImage.setVisibility(View.VISIBLE);
        mHomeWarnButton.setVisibility(View.GONE);
        mHomeWarnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
        mHomeWarnImage.setImageResource(R.drawable.icon_warn);
        switch (warnCode) {
            case 2000:
                mHomeWarnText.setText(getString(R.string.fault_handppen_dust_box_full));
                break;
            case 2003:
                mHomeWarnText.setText(getString(R.string.fault_low_power_plan_dis));
                break;
            default:
                break;
        }
    }

    /**
     * Tip style with no icon; codes 1 to 3 set connecting, area edit and wall edit text. The
     * button's visibility is left as it was.
     */
    final void showExtraTip(int mode) {
        mHomeWarnLayout.setVisibility(View.VISIBLE);
        mHomeWarnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        mHomeWarnImage.setVisibility(View.GONE);
        switch (mode) {
            case 1:
                mHomeWarnText.setText(getString(R.string.home_status_connecting));
                break;
            case 2:
                mHomeWarnText.setText(getString(R.string.home_area_edit_tip));
                break;
            case 3: // 虚拟墙编辑
                mHomeWarnText.setText(getString(R.string.home_wall_edit_tip));
                break;
        }
    }

    /**
     * Success-style tips; several codes also change buttons or screen modes, so each case's side
     * effects matter beyond the text.
     */
    final void showStatusTip(int statusCode) {
        mHomeWarnLayout.setVisibility(View.VISIBLE);
        mHomeWarnImage.setVisibility(View.VISIBLE);
        mHomeWarnButton.setVisibility(View.GONE);
        mHomeWarnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        mHomeWarnImage.setImageResource(R.drawable.icon_success);
        switch (statusCode) {
            // 2100 offers an end-task button and locks the other controls; clickWarnButton handles
            // that button by work status.
            case 2100:
                mHomeWarnText.setText(getString(R.string.fault_broken_go_home));
                mHomeWarnButton.setVisibility(View.VISIBLE);
                mHomeWarnButton.setText(getString(R.string.home_warn_end_task));
                setChargeButton(CHARGE_RECHARGE);
                setButtonDisable();
                setPlayButton(PLAY_STATUS_START);
                break;
            // 2101 reopens the controls and marks the charge button as charging.
            case 2101:
                mHomeWarnText.setText(getString(R.string.fault_broken_charing));
                setButtonEnable();
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_CHARGING);
                break;
            case 2102:
                mHomeWarnText.setText(getString(R.string.home_clean_ok_go_home));
                break;
            case 2103:
                // 充电中
                mHomeWarnText.setText(getString(R.string.home_status_charging));
                mIsChargeFinished = false;
                break;
            case 2104:
                mHomeWarnText.setText(getString(R.string.home_status_recharge));
                break;
            // 2103 and 2105 also track whether charging has finished.
            case 2105:
                mHomeWarnText.setText(getString(R.string.fault_robot_chaging_finish));
                mIsChargeFinished = true;
                break;
            case 2106:
                mHomeWarnText.setText(getString(R.string.fault_broken_charging_wait));
                break;
            case 2107:
                setWallWidget();
                mHomeWarnText.setText(getString(R.string.fault_global_appoint_clean));
                break;
            // Relocation sets its flag before redrawing, so setWallVisibility hides the wall
            // control until tip 2107 calls setWallWidget.
            case 2108:
                // 重定位中
                mReLocalitionMode = true;
                refreshWorkMode(mCurrentWorkStatus);
                mHomeWarnText.setText(getString(R.string.fault_robot_relocalition_ing));
                break;
            case 2109:
                mTwiceCleanMode = true;
                mHomeWarnText.setText(getString(R.string.fault_robot_repeat_cleaning));
                break;
            // Self-check works like relocation: flag first, then redraw with the current work
            // status.
            case 2110:
                // 自检中
                mSelfCheckMode = true;
                refreshWorkMode(mCurrentWorkStatus);
                mHomeWarnText.setText(getString(R.string.fault_robot_self_checking));
                break;
            default:
                break;
        }
    }

    /**
     * Stores the code and makes the error layout clickable before the switch; some codes then make
     * it not clickable and hide the arrow. Unknown codes return without showing anything.
     */
    final void showExceptionTip(int exceptionCode) {
        String title = "";
        String summery = "";
        mFaultCode = exceptionCode;
        mErrorLayout.setClickable(true);
        mErrorNextImage.setVisibility(View.VISIBLE);
        switch (exceptionCode) {
            case 100:
                title = getString(R.string.fault_title_100);
                summery = getString(R.string.fault_summery_100);
                break;
            case 500:
                title = getString(R.string.fault_title_500);
                summery = getString(R.string.fault_summery_500);
                break;
            case 501:
                title = getString(R.string.fault_title_501);
                summery = getString(R.string.fault_summery_501);
                break;
            case 502:
                title = getString(R.string.fault_title_502_518);
                summery = getString(R.string.fault_summery_502_518);
                break;
            case 503:
                title = getString(R.string.fault_title_503);
                summery = getString(R.string.fault_summery_503);
                break;
            case 504:
                title = getString(R.string.fault_title_504);
                summery = getString(R.string.fault_summery_504);
                break;
            case 505:
                title = getString(R.string.fault_title_505);
                summery = getString(R.string.fault_summery_505);
                break;
            case 506:
                title = getString(R.string.fault_title_506);
                summery = getString(R.string.fault_summery_506);
                break;
            case 507:
                title = getString(R.string.fault_title_507);
                mErrorLayout.setClickable(false);
                mErrorNextImage.setVisibility(View.GONE);
                break;
            case 508:
                title = getString(R.string.fault_title_508);
                summery = getString(R.string.fault_summery_508);
                break;
            case 509:
                title = getString(R.string.fault_title_509);
                summery = getString(R.string.fault_summery_509);
                break;
            case 510:
                title = getString(R.string.fault_title_510);
                summery = getString(R.string.fault_summery_510);
                break;
            case 511:
            case 512:
                title = getString(R.string.fault_title_511_512);
                summery = getString(R.string.fault_summery_511_512);
                mErrorLayout.setClickable(false);
                mErrorNextImage.setVisibility(View.GONE);
                break;
            case 513:
                title = getString(R.string.fault_title_513_514);
                summery = getString(R.string.fault_summery_513_514);
                break;
            case 514:
                title = getString(R.string.fault_title_513_514);
                summery = getString(R.string.fault_summery_513_514);
                break;
            case 515:
                title = getString(R.string.fault_title_515);
                summery = getString(R.string.fault_summery_515);
                break;
            // 516 sets no text, so the empty check below returns without showing the layout,
            // although mFaultCode was already updated.
            case 516:
                break;
            case 517:
                title = getString(R.string.fault_title_517);
                summery = getString(R.string.fault_summery_517);
                mErrorLayout.setClickable(false);
                mErrorNextImage.setVisibility(View.GONE);
                break;
            case 518:
                title = getString(R.string.fault_title_502_518);
                summery = getString(R.string.fault_summery_502_518);
                setButtonEnable();
                setPlayButton(PLAY_STATUS_START);
                setChargeButton(CHARGE_CHARGING);
                break;
            case 519:
                title = getString(R.string.fault_title_519);
                summery = getString(R.string.fault_summery_519);
                break;
            case 520:
                title = getString(R.string.fault_title_520);
                summery = getString(R.string.fault_summery_520);
                break;
            case 521:
                title = getString(R.string.fault_title_521);
                summery = getString(R.string.fault_summery_521);
                break;
            case 522:
                title = getString(R.string.fault_title_522);
                summery = getString(R.string.fault_summery_522);
                break;
            case 523:
                title = getString(R.string.fault_title_523);
                summery = getString(R.string.fault_summery_523);
                break;
            case 2003:
                title = getString(R.string.fault_title_2003);
                mErrorLayout.setClickable(false);
                mErrorNextImage.setVisibility(View.GONE);
                break;
            default:
                return;
        }

        // A title-only code such as 507 still shows; the summary line is hidden below.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summery)) {
            return;
        }

        mErrorLayout.setVisibility(View.VISIBLE);
        mHomeWarnLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(summery)) {
            mErrorSummeryText.setVisibility(View.GONE);
        } else {
            mErrorSummeryText.setVisibility(View.VISIBLE);
        }
        mErrorTitleText.setText(title);
        mErrorSummeryText.setText(summery);
    }

    /**
     * Opens ActivityError with the last stored exception code.
     */
    private void startErrorActivity() {
        Intent intent = new Intent(mContext, ActivityError.class);
        intent.putExtra("faultCode", mFaultCode);
        startActivity(intent);
    }

    /**
     * Cached data belongs to one device id: a different id wipes the cleanRobot preferences, plan
     * cache and map cache and records the new id; the same id replays the cached map.
     */
    final void updateCacheMapView() {
        int cacheDid = SpUtil.getInt2(mContext, "appConfigue", "cacheDevId", -1);
        Logger2.info(TAG, "AppCache.did : " + RobotState.currentRoomId + ", cacheDid : " + cacheDid);
        // Also true on first use, when no id is stored and -1 is returned.
        if (RobotState.currentRoomId != cacheDid) {
            // 设备变更，清除缓存
            SpUtil.clearPreferences(mContext, "cleanRobot");
            SerializeUtil.deleteCacheFile(mContext, "planTimeFile");
            SerializeUtil.deleteCacheFile(mContext, "globalMap");
            SpUtil.putInt(mContext, "appConfigue", "cacheDevId", RobotState.currentRoomId);
        } else {
            // The cached bytes are queued as command 4015, the same path as a live map reply.
            byte[] cacheGlobal = (byte[]) SerializeUtil.deserializeObject(mContext, "globalMap");
            if (cacheGlobal != null && cacheGlobal.length > 0) {
                Logger2.info(TAG, "updateGlobalMap cacheGlobal : " + cacheGlobal.length);
                mRobotMapApi.queueCommand(4015, cacheGlobal);
            }
        }
    }

    /**
     * Listens for connectivity broadcasts and reports them to onNetChange; the receiver object is
     * reused across calls.
     */
    private void registerNetworkReceiver() {
        if (mNetChangeBroadcast == null) {
            mNetChangeBroadcast = new NetChangeBroadcast();
        }
        mNetChangeBroadcast.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeBroadcast, filter);
    }

    /**
     * The listener is cleared first so a late broadcast does nothing; unregistering a receiver
     * that is not registered throws IllegalArgumentException, which is logged.
     */
    private void unregisterNetworkReceiver() {
        if (mNetChangeBroadcast != null) {
            mNetChangeBroadcast.setListener(null);
            try {
                unregisterReceiver(mNetChangeBroadcast);
            } catch (IllegalArgumentException e) {
                Logger2.error(TAG, "unregisterReceiver Exception", e);
            }
        }
    }

    /**
     * Runs HomeRegisterTask on a new plain thread, off the message thread.
     */
    private void register() {
        new Thread(new HomeRegisterTask(this)).start();
    }
}
