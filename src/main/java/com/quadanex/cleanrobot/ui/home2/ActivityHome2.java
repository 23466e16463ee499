/*
 * Drives the home screen of a cleaning robot: it logs in, selects a device, polls the robot's
 * global map and turns status replies into the visible mode, buttons and tips. JSON replies arrive
 * in NetJsonMessage and are dispatched by command number; binary map data arrives in
 * NetBinaryMessage; the map view reports back through the interface callbacks. Most handlers hop
 * to the UI thread with runOnUiThread. User actions go out through NativeCallerManager.send or
 * NativeCaller calls, and startClean, pauseClean and stopClean pick the command from currentMode.
 * currentMode is the screen's own mode, workStatus and workMode hold reported status values, and
 * refreshWorkMode reconciles them; map polling runs on one Timer that getGlobalMapData starts and
 * that cancelGetMapTimer or arriving map data stops.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.CleanModeAdapter;
import com.quadanex.cleanrobot.adapter.CleanPlanListAdapter;
import com.quadanex.cleanrobot.adapter.MapListAdapter2;
import com.quadanex.cleanrobot.adapter.MapManagePagerAdapter;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.bean.ModeInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.bean.UserStore;
import com.quadanex.cleanrobot.broadcast.NetChangeBroadcast;
import com.quadanex.cleanrobot.dialog.MessageDialog2;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home2.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home2.plan.ActivityPlanList;
import com.quadanex.cleanrobot.utils.DelayHandler;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapBitmapCache;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.NetworkUtil2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;
import com.mivevo2.glview.GlobalView;

import app.robotmap.RobotMapApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Home screen activity for one robot. It receives network change callbacks and the map view's map,
 * charge base and room events, and it overrides the inherited native message callbacks further
 * down.
 */
public class ActivityHome2 extends BaseActivity implements NetChangeBroadcast.NetChangeCallback,
        RobotMapApi.MapCallback, RobotMapApi.ChargeBaseListener, GlobalView.RoomListener {
    private final int STATUS_UNKNOWN = -1;
    private final int STATUS_IDLE = 0;
    private final int STATUS_STANDBY = 1;
    private final int STATUS_PAUSED = 2;
    private final int STATUS_DOCKING = 4;
    private final int STATUS_CHARGING = 5;
    private final int STATUS_STOPPING = 6;
    private final int STATUS_FAULT_STOP = 7;
    private final int STATUS_ACTIVE = 9;
    private final int STATUS_ROOM_SELECT = 10;
    private final int STATUS_AUTO = 11;
    private final int STATUS_CHARGE_WAIT = 12;
    private final int STATUS_WALL_EDIT = 13;
    private final int STATUS_ACTIVE_ALT = 14;
    private final int STATUS_POWER_ECO = 20;
    private final int STATUS_PREPARE = 21;
    private final int STATUS_WALL_CLEAN = 25;
    private final int STATUS_SPOT_READY = 26;
    private final int STATUS_SPOT_CLEAN = 27;
    private final int STATUS_SPOT_PAUSE = 28;
    private final int STATUS_AREA_CLEAN = 30;
    private final int STATUS_AREA_EDIT = 31;
    private final int STATUS_AREA_PAUSE = 32;
    private final int STATUS_AREA_STOP = 33;
    private final int STATUS_AREA_SETUP = 35;
    private final int STATUS_SCRUB_CLEAN = 36;
    private final int STATUS_SCRUB_PAUSE = 37;
    private final int STATUS_SCRUB_STOP = 38;
    private final int STATUS_SCRUB_FAULT = 39;
    private final int STATUS_SCHEDULE = 45;
    private final int STATUS_RECORD_EDIT = 46;
    private final int STATUS_RECORD_PAUSE = 47;
    private final int STATUS_RECORD_STOP = 48;

    // Clean mode indices
    private final int MODE_MANUAL_INDEX = 0;
    private final int MODE_SCRUB_INDEX = 1;
    private final int MODE_EDGE_INDEX = 2;
    private final int MODE_SPOT_INDEX = 3;
    private final int MODE_AREA_INDEX = 4;
    private final int MODE_TWICE_INDEX = 5;

    // Power level indices
    private final int POWER_ECO_INDEX = 0;
    private final int POWER_NORMAL_INDEX = 1;
    private final int POWER_TURBO_INDEX = 2;
    private final int POWER_MAX_INDEX = 3;
    private final int POWER_CUSTOM_INDEX = 4;

    // Water level indices
    private final int WATER_LOW_INDEX = 0;
    private final int WATER_MEDIUM_INDEX = 1;
    private final int WATER_HIGH_INDEX = 2;

    TextView warnTipText;
    private LinearLayout powerTextLayout;
    private Button warnButton;
    private LinearLayout waterTextLayout;
    private LinearLayout rightControlLayout;
    /**
     * Polling timer and task for the global map. Only getGlobalMapData creates them and only
     * cancelGetMapTimer releases them, and both methods are synchronized on this activity.
     */
    private Timer mapTimer;
    private RelativeLayout areaLayout;
    private TimerTask mapTimerTask;
    private RelativeLayout spotLayout;
    /**
     * Timer that cancelStopCleanTimer releases when a stop, pause or start reply such as 3010 or
     * 3041 succeeds.
     */
    private Timer stopCleanTimer;
    private RelativeLayout wallLayout;
    private TimerTask stopCleanTimerTask;
    private RelativeLayout areaEditLayout;
    RobotMapApi mapView;
    private LinearLayout mapPointLayout;
    private NetChangeBroadcast netChangeReceiver;
    ViewPager mapViewPager;
    /**
     * Eight grid entries built by initCleanMode, at positions 0..7. Position 1 may later be
     * replaced by scrubbingMode in updateButtonMode, and the adapter shows this same list.
     */
    List<ModeInfo> cleanModes;
    MapManagePagerAdapter mapPagerAdapter;
    private List<ModeInfo> powerModes;
    private MapBitmapCache bitmapCache;
    private List<ModeInfo> waterModes;
    List<CleanPlanInfo.MapInfo> mapInfos;
    /**
     * Maps a mode key to a position in cleanModes; see initDeviceType. Keys without an entry mean
     * that no grid item belongs to the mode.
     */
    Map<Integer, Integer> modeIndexMap;
    /**
     * Id of the map selected in the manage dialog. updateMapManageView sets it and the plan editor
     * intents carry it as map_id.
     */
    int mapId;
    private RelativeLayout mapManageDropLayout;
    private RelativeLayout noMapLayout;
    private int preferenceType;
    private RelativeLayout mapTitleLayout;
    TextView mapNameText;
    private ImageView mapAddImage;
    private ImageView mapLineImage;
    private ImageView mapDeleteImage;
    /**
     * Set when a running task is paused so area or wall editing can open. Leaving the editor
     * through back navigation restarts the task only while this is true.
     */
    boolean resumeCleanPending;
    private Button mapEnableButton;
    private boolean voiceModeOn;
    private Button mapEditButton;
    private boolean chargeFinished;
    private ImageView areaImage;
    /**
     * Set by clickAreaCleanButton so that refreshWorkMode, on statuses 31 and 35, opens the edit
     * layout instead of the plain area widget. Back navigation out of the editor clears it.
     */
    boolean areaEditPending;
    private ImageView spotImage;
    boolean repeatCleaning;
    private LinearLayout chargeLayout;
    private ImageView wallImage;
    private boolean relocalizing;
    private ImageView areaEditImage;
    private boolean selfChecking;
    private LinearLayout planLayout;
    private ImageView mapLocationImage;
    String selectedMapName;
    private LinearLayout cleanLayout;
    private LinearLayout controlLayout;
    private int quietStartMinute;
    private LinearLayout powerModeLayout;
    LinearLayout editLayout;
    private int quietEndMinute;
    private LinearLayout moreLayout;
    private LinearLayout saveLayout;
    private String quietTimeRange;
    private ImageView chargeImage;
    private LinearLayout addLayout;
    private int pendingPlanType;
    ImageView planImage;
    private ImageView addImage;
    private boolean deviceChanged;
    private ImageView cleanImage;
    Switch voiceSwitch;
    /**
     * True while a map selection is expected. NetBinaryMessage applies a 4016 map packet only
     * while this is set and clears it afterwards.
     */
    boolean awaitingMapSelect;
    private ImageView powerModeImage;
    RelativeLayout errorLayout;
    boolean newMapPending;
    private ImageView moreImage;
    private TextView errorTitleText;
    private TextView chargeText;
    private TextView errorSummaryText;
    private TextView planText;
    private ImageView errorNextImage;
    /**
     * Room ids picked on the map, maintained by onRoomSelect. onCreate creates the set, and
     * startRoomClean sends its contents.
     */
    Set<Byte> selectedRooms;
    private TextView cleanText;
    TextView allPlansText;
    private String mCtrlVersion;
    String mPassword;
    private String mSysVersion;
    String mUser;
    private TextView powerModeText;
    private SeekBar powerSeekBar;
    MessageDialog2 mapSaveDialog;
    private TextView moreText;
    private SeekBar waterSeekBar;
    private ImageView newVersionImage;
    private CleanModeAdapter modeAdapter;
    /**
     * Replacement entry that updateButtonMode writes into position 1 of cleanModes; it is created
     * on first use and reused after that.
     */
    ModeInfo scrubbingMode;
    private ImageView titleBackImage;
    MapListAdapter2 planAdapter;
    private ImageView settingImage;
    CleanPlanListAdapter cleanListAdapter;
    private RelativeLayout mapTextLayout;
    private Dialog moreDialog;
    TextView mapText;
    private Dialog powerDialog;
    private TextView titleText;
    Dialog mapManageDialog;
    TextView timeText;
    Dialog cleanListDialog;
    private TextView batteryText;
    Dialog newPlanDialog;
    TextView areaNumText;
    Dialog planListDialog;
    private FrameLayout mapContainer;
    MessageDialog2 tipDialog;
    boolean waitingMapsEnabled;
    boolean wallEditPending;
    RelativeLayout warnLayout;
    private RelativeLayout powerAdjustLayout;
    private int chargeStatus;
    private ImageView warnImage;
    private RelativeLayout waterAdjustLayout;
    boolean mapSavePending;

    // 工作状态
    int workStatus = -1;
    // 上一次工作状态
    int lastWorkStatus = -1;
    // 当前模式
    int currentMode = 11;
    // 上一次模式
    private int previousMode = 11;
    /**
     * Index of the map shown in the manage dialog. The index is used with memoryMaps, with
     * planAdapter's map list in deleteMap and with mapInfos in editMap and enableMap.
     */
    int selectedMapIndex = 0;
    // 区域清扫标志
    int areaCleanFlag = -1;
    /**
     * showBackChargeDialog does nothing while this holds 2101, 2103, 2105 or 2106.
     */
    private int lastFaultCode = -1;
    private int mapRequestCount = 0;
    private int powerLevel = 1;
    private int lastDeviceId = -1;
    /**
     * Last state drawn on the start button (0, 1 or 2). Only setPlayButton writes it, and
     * clickCleanButton reads it when workStatus does not decide the action.
     */
    private int playState = 0;
    private int faultCode = -1;
    boolean memoryMapsLoaded = false;
    List<MemoryMap> memoryMaps = new ArrayList<>();
    boolean mapListRequested = false;
    /**
     * dustBox_type and mop_type from the status reply. updateButtonMode uses them to decide which
     * cleaning controls can be used, and clickCleanMode checks dustBox before it starts scrubbing.
     */
    int dustBox = 0;
    int mopType = 0;
    private boolean roomSelectPaused = false;
    /**
     * True during room selection. While it is set, NetBinaryMessage stops passing map packets to
     * the map view; most refreshWorkMode cases clear it again.
     */
    private boolean suspendMapUpdates = false;
    /**
     * Timed messages are identified by number. Message 0 is armed for 10 s together with each
     * loading dialog, 1 is removed when map data 4015 arrives, 2 follows a cached task image, and
     * 3 is sent from onCreate, initIntent and the 2006 and 2011 replies.
     */
    DelayHandler delayHandler = new DelayHandler(new HomeMessageHandler(this));
    private int pendingWorkMode = -1;
    int planSyncRetries = 0;
    int mapSyncRetries = 0;
    /**
     * Value that replies 2006 and 2011 copy into their retry counters when they succeed.
     */
    int syncRetryLimit = 3;
    boolean syncPending = true;
    /**
     * Last status passed to refreshWorkMode. setChargeButton(int) compares its argument against
     * this value.
     */
    private int workMode = -1;
    /**
     * Makes the initial map index lookup in showMapManageDialog run only on the first call.
     */
    private boolean selectedMapIndexLoaded = false;
    private int autoUpgradeSwitch = 0;

    /**
     * Cancels the stop-clean timer and drops both references. A second call then finds null fields
     * and does nothing. The task object itself is not cancelled, only its timer.
     */
    private void cancelStopCleanTimer() {
        Timer timer = stopCleanTimer;
        if (timer != null) {
            timer.cancel();
            stopCleanTimer = null;
        }
        if (stopCleanTimerTask != null) {
            stopCleanTimerTask = null;
        }
    }

    /**
     * Turns off every grid entry except the one at the position mapped from key 5. The twice-clean
     * toggle therefore keeps its own on or off state while the single active cleaning mode is
     * switched. With the identity map, entries 0–4, 6 and 7 are cleared and entry 5 is left alone.
     */
    private void clearCleanModeFlag() {
        for (int i = 0; i < cleanModes.size(); i++) {
            if (i != modeIndexMap.get(Integer.valueOf(5)).intValue()) {
                cleanModes.get(i).setEnable(false);
            }
        }
    }

    private void clickAddAreaButton() {
        // Event mode 1 on the map view blocks this action, in the same way it blocks back
        // navigation, the settings button and saving.
        if (mapView.getEventMode() == 1) {
            return;
        }
        // Switches the map view into editable mode for the current mode before a new shape is
        // added.
        mapView.setCurrentCleanMode(currentMode, true);
        int res;
        // Area mode 4 adds a shape with applyCleanMode(false); any other mode, such as wall
        // editing 13, uses applyCleanModeAt(true, 1). A returned value of 10 or more shows the
        // limit toast, with area wording in mode 4 and wall wording otherwise.
        if (currentMode == 4) {
            res = mapView.applyCleanMode(false);
        } else {
            res = mapView.applyCleanModeAt(true, 1);
        }
        if (res >= 10) {
            if (currentMode == 4) {
                ToastUtil2.getInstance(this).show(getString(R.string.home_area_num_limited));
            } else {
                ToastUtil2.getInstance(this).show(getString(R.string.home_wall_num_limited));
            }
        }
    }

    private void clickAreaCleanButton() {
        // Area editing needs the historyMapEnable preference to be on (the default is 1 when the
        // preference is unset) and areaCleanFlag to equal 1, as last parsed by syncDeviceStatus.
        // If either check fails, only a toast is shown.
        if (SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (areaCleanFlag != 1) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
            return;
        }
        // In these four statuses the running task is stopped first, so that the area setup starts
        // from a stopped robot.
        if (workStatus == 14
            || workStatus == 7
            || workStatus == 9
            || workStatus == 12) {
            stopClean(this);
        }
        areaEditPending = true;
        currentMode = 4;
        // In status 30 the robot is paused with the '3' argument, and resumeCleanPending lets back
        // navigation restart the task. In 31 or 35 the area screen is already set up, so only the
        // edit layout is shown and no map request is made.
        if (workStatus == 30) {
            resumeCleanPending = true;
            pauseFakeClean(this);
        } else if (workStatus == 31
                || workStatus == 35) {
            showEditLayout();
            resumeCleanPending = false;
            return;
        } else {
            resumeCleanPending = false;
        }
        // Highlights the area entry, shows a loading dialog with message 0 as its 10 s timeout,
        // and starts map polling with 14847. Replies 3501, 3502 and 3009 remove that timeout
        // message.
        setCleanModeFlag(4);
        mapView.setCurrentCleanMode(4, false);
        showLoadingDialog();
        delayHandler.sendMessageDelayed(0, 10000L);
        getGlobalMapData(14847);
    }

    /**
     * Sends command 3008 with the current device id and the flag as the text 'true' or 'false'.
     */
    final void clickBackCharge(boolean isCharge) {
        List<String> args = NativeCallerManager.getInstance().newParams();
        args.add("" + RobotState.currentRoomId);
        args.add("" + isCharge);
        NativeCallerManager.getInstance().send(this, 3008, args);
    }

    /**
     * Chooses start, pause or stop for the main button. Modes outside 11, 13, 3, 1, 2 and 4 (for
     * example 10, 15, 16 or 17) decide only by playState. The listed modes decide by workStatus
     * first and fall back to playState only for statuses that appear in none of the lists.
     * Example: in mode 11 with workStatus 30 the click pauses, whatever the button currently
     * shows.
     */
    private void clickCleanButton() {
        if (currentMode != 11
            && currentMode != 13
            && currentMode != 3
            && currentMode != 1
            && currentMode != 2
            && currentMode != 4) {
            // 根据按钮状态决定
            if (playState == 0) {
                startClean(this);
            } else if (playState == 2) {
                pauseClean(this);
            } else {
                stopClean(this);
            }
        } else {
            // Statuses in this first list start the task, status 6 stops it, and the statuses in
            // the following list pause it.
            if (workStatus == 0
                || workStatus == 14
                || workStatus == 35
                || workStatus == 4
                || workStatus == 9
                || workStatus == 27
                || workStatus == 31) {
                startClean(this);
            } else if (workStatus == 6) {
                stopClean(this);
            } else if (workStatus == 1
                || workStatus == 7
                || workStatus == 36
                || workStatus == 30
                || workStatus == 25) {
                pauseClean(this);
            } else {
                if (playState == 0) {
                    startClean(this);
                } else if (playState == 2) {
                    pauseClean(this);
                } else {
                    stopClean(this);
                }
            }
        }
    }

    /**
     * Handles a tap on the grid in the more dialog. Without a network connection only a toast
     * appears. Otherwise the tapped position is mapped back to a mode key, and the more dialog is
     * closed after every tap that passes the network check, whichever key it maps to.
     */
    final void clickCleanMode(int modeIndex) {
        if (!NativeCaller.NetConnctStatus()) {
            ToastUtil2.getInstance(this).show(getString(R.string.fault_check_net_available));
            return;
        }

        // Reverse lookup that finds the key whose mapped value equals the tapped position. With
        // the identity map from initDeviceType the key equals the position: position 4 gives key 4
        // and opens area editing.
        for (Integer key : modeIndexMap.keySet()) {
            int index = key;
            if (modeIndexMap.get(Integer.valueOf(index)).intValue() == modeIndex) {
                modeIndex = index;
                break;
            }
        }

        switch (modeIndex) {
            case 0: // 手动控制模式
                // Stops the current task and clears the highlights (key 11 has no grid entry). It
                // then arms the 10 s timeout and asks for manual control with 10; replies to this
                // request are expected to switch the screen to manual control.
                stopClean(mContext);
                setCleanModeFlag(11);
                showLoadingDialog();
                delayHandler.sendMessageDelayed(0, 10000L);
                NativeCaller.DeviceManualCtrl(RobotState.currentRoomId, 10);
                break;

            case 1: {
                // Scrubbing starts only when dustBox is neither 0 nor 1; updateButtonMode greys
                // the scrubbing entry for exactly those two values. From room select mode 10 the
                // mode becomes 16, which keeps the chosen rooms. Otherwise the selection is
                // cleared and mode 1 is used.
                int dustBox = this.dustBox;
                if (dustBox != 1 && dustBox != 0) {
                    // 检查是否处于房间选择模式
                    if (currentMode == 10) {
                        currentMode = 16;
                    } else {
                        mapView.clearSelection();
                        currentMode = 1;
                    }
                    startClean(this);
                }
                break;
            }

            case 2:
                // The edge entry works the same way: room select mode 10 becomes 17 and keeps the
                // room set; otherwise the selection is cleared and mode 2 starts.
                if (currentMode == 10) {
                    currentMode = 17;
                } else {
                    mapView.clearSelection();
                    currentMode = 2;
                }
                startClean(this);
                break;

            case 3:
                clickSpotCleanButton();
                break;

            case 4:
                clickAreaCleanButton();
                break;

            case 5:
                clickTwiceButton();
                break;

            case 6:
                openPlanList();
                break;

            case 7:
                openHistory();
                break;

            default:
                break;
        }
        dismissMoreDialog();
    }

    private void clickSpotCleanButton() {
        // Spot cleaning has the same preference and areaCleanFlag checks as area editing. Any
        // status other than 0 is stopped first. Then the mode becomes 3, the selection is cleared,
        // the 10 s timeout is armed, map polling starts with 15103, and the spot listener is
        // attached so the chosen point reaches the map view handlers.
        if (SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (areaCleanFlag != 1) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
            return;
        }
        if (workStatus != 0) {
            stopClean(mContext);
        }
        currentMode = 3;
        showLoadingDialog();
        mapView.clearSelection();
        delayHandler.sendMessageDelayed(0, 10000L);
        getGlobalMapData(15103);
        setSpotDetectListener();
    }

    private void clickTwiceButton() {
        // Toggles repeat cleaning through the entry for key 5. Enabling always asks for
        // confirmation first. Disabling asks only while repeatCleaning is set, which status tip
        // 2109 does; otherwise setTwiceEnable(false) is sent at once.
        if (cleanModes.get(modeIndexMap.get(5).intValue()).isEnable()) {
            if (repeatCleaning) {
                showTwiceTipDialog(false);
            } else {
                setTwiceEnable(false);
            }
        } else {
            showTwiceTipDialog(true);
        }
    }

    private void clickWallCleanButton() {
        Logger2.info(TAG, "clickWallCleanButton -> mCurrentMode : " + currentMode + ", mCurrentWorkStatus : " + workStatus + " , mAreaCleanFlag: " + areaCleanFlag);
        // Entering virtual wall editing (mode 13) needs a map. Without one, the map is requested
        // with 14591 and only a toast is shown.
        if (!mapView.hasMap()) {
            Robot.getMasterRequest().getGlobalMapData(14591, RobotState.currentRoomId);
            ToastUtil2.getInstance(mContext).show(getString(R.string.home_wall_auto_clean_tip));
            return;
        }
        // Java evaluates && before ||, so this condition reads (workStatus != 0 && lastWorkStatus
        // != 1) || areaCleanFlag != 0. Example: workStatus 0 with areaCleanFlag 0 fails the test
        // and falls through to the toast, while workStatus 5 passes whatever areaCleanFlag is.
        if (workStatus != 0 && lastWorkStatus != 1 || areaCleanFlag != 0) {
            // In statuses 1, 25, 36, 30 and 7 (the same set that isWorking checks) the robot is
            // paused with '3' and resumeCleanPending is set. Other statuses switch straight to the
            // edit layout. Both paths save currentMode in previousMode so that onBackPressedWall
            // can restore it.
            if (workStatus != 1
                && workStatus != 25
                && workStatus != 36
                && workStatus != 30
                && workStatus != 7) {
                resumeCleanPending = false;
                previousMode = currentMode;
                currentMode = 13;
                setCleanModeFlag(13);
                showEditLayout();
                setRobotPoseDetectListener();
                setChargeBaseDetectListener();
                setSpotDetectListener();
            } else {
                // 清扫中，先暂停
                resumeCleanPending = true;
                pauseFakeClean(mContext);
                previousMode = currentMode;
                currentMode = 13;
                mapView.setCurrentCleanMode(13, false);
                setRobotPoseDetectListener();
                setChargeBaseDetectListener();
                setSpotDetectListener();
            }
            return;
        }
        ToastUtil2.getInstance(this).show(getString(R.string.home_wall_auto_clean_tip));
    }

    private void clickWarnButton() {
        // The button's label tells its two roles apart. onNetChange sets the connect label when
        // the network is lost, so a matching label opens the connection help screen. Otherwise
        // status 5 sends DeviceBackCharge with false, status 11 asks for confirmation before
        // stopping, and every other status stops the task directly.
        if (TextUtils.equals(warnButton.getText().toString(), getString(R.string.home_warn_connect))) {
            startActivity(new Intent(this, ActivityConnectHelp.class));
            return;
        }
        if (workStatus == 5) {
            NativeCaller.DeviceBackCharge(RobotState.currentRoomId, false);
        } else if (workStatus == 11) {
            showResetDialog();
        } else {
            stopClean(this);
        }
    }

    // 处理获取区域信息的结果
    private void doParseAreaInfo(boolean regionMode) {
        // Area replies are ignored unless the screen is in area mode 4 and the result is 0.
        if (currentMode != 4) {
            return;
        }
        if (mResponse.getResult() != 0) {
            return;
        }

        // These two reads only require the fields to be present; their values are not kept. A
        // missing field throws, and the try block in NetJsonMessage then drops the whole reply.
        mResponse.getInfo().get("map_head_id").getAsInt();
        mResponse.getInfo().get("clean_plan_id").getAsInt();
        int count = mResponse.getInfo().get("areacount").getAsInt();
        // A count of 0, or an empty AreaList, still passes the count to the map view, with null
        // for all three lists.
        if (count == 0) {
            mapView.setRoomSelection(regionMode, count, null, null, null);
            return;
        }

        JsonArray areaList = mResponse.getInfo().get("AreaList").getAsJsonArray();
        if (areaList.size() == 0) {
            mapView.setRoomSelection(regionMode, count, null, null, null);
            return;
        }

        Vector<Integer> areaIds = new Vector<>();
        Vector<Integer> areaTypes = new Vector<>();
        Vector<float[]> areaPoints = new Vector<>();

        // Each area becomes one id, one type and one flat coordinate array laid out as x0, y0, x1,
        // y1 and so on. The array length comes from Count, not from the size of PointList: Count 4
        // gives 8 floats. Areas with Count 0 are skipped, so the vectors can hold fewer entries
        // than areacount says.
        for (JsonElement element : areaList) {
            JsonObject areaInfo = element.getAsJsonObject();
            int areaId = areaInfo.get("ID").getAsInt();
            int type = areaInfo.get("Type").getAsInt();
            int size = areaInfo.get("Count").getAsInt();
            if (size == 0) continue;

            JsonArray pointList = areaInfo.get("PointList").getAsJsonArray();
            float[] points = new float[size * 2];
            int idx = 0;
            for (JsonElement pointElement : pointList) {
                JsonObject point = pointElement.getAsJsonObject();
                points[idx++] = point.get("PointX").getAsFloat();
                points[idx++] = point.get("PointY").getAsFloat();
            }

            areaIds.add(areaId);
            areaTypes.add(type);
            areaPoints.add(points);
        }

        // regionMode is true for reply 3501 and false for reply 3502.
        mapView.setRoomSelection(regionMode, count, areaIds, areaTypes, areaPoints);
    }

    // 获取自动升级开关状态
    private void getAutoUpgradeSwitch() {
        // Stores check_upgrade from a successful reply 3509. initData shows the upgrade dialog
        // only while this value is not 1.
        if (mResponse.getResult() != 0) {
            return;
        }
        try {
            autoUpgradeSwitch = mResponse.getInfo().get("check_upgrade").getAsInt();
        } catch (Exception e) {
            Logger2.error(TAG, "getAutoUpgradeSwitch", e);
        }
    }

    // 获取设备列表
    private void getDeviceList() {
        // Requests the device list (command 2012) with the server mode as its only argument.
        // syncDeviceList handles the reply and sends this request again when the reply fails.
        List<String> params = NativeCallerManager.getInstance().newParams();
        params.add("" + ServerConfig.serverMode);
        NativeCallerManager.getInstance().send(this, 2012, params);
    }

    private void getTimeZone() {
        // Handles reply 3030. A failed reply asks for the device time again.
        if (mResponse.getResult() != 0) {
            NativeCaller.UserGetDeviceTime();
            return;
        }

        try {
            int deviceTimezone = mResponse.getInfo().get("deviceTimezone").getAsInt();
            // This is the offset of the phone's time zone at this instant, in seconds, with
            // daylight time included. For UTC+8 it is 28800000 / 1000 = 28800. If it differs from
            // the device's value, the phone's epoch seconds and this offset are pushed to the
            // device.
            int phoneTimezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
            Logger2.info(TAG, "getTimeZone:  deviceTimezone " + deviceTimezone + " ,phone timeZone: " + phoneTimezone);
            if (deviceTimezone != phoneTimezone) {
                NativeCaller.UserSetDeviceTime((int) (System.currentTimeMillis() / 1000L), phoneTimezone, true);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getTimeZone", e);
        }
    }

    // 处理登录错误码
    private void handleResult(int resultCode) {
        // Maps a failed login code to a follow-up action. 10002 and 10003 run resetPassword on a
        // new thread, 10008 runs register, and 10010 posts PasswordLimitRunnable to the UI thread.
        // Any other code is dropped.
        if (resultCode != 10002 && resultCode != 10003) {
            if (resultCode == 10008) {
                register();
            } else if (resultCode == 10010) {
                runOnUiThread(new PasswordLimitRunnable(this));
            }
        } else {
            resetPassword();
        }
    }

    // 处理警告信息
    private void handleWarn(int type, int code) {
        // Posts the tip update to the UI thread, so native reply handlers can call this too. The
        // widget methods pass type 9 with codes 0 to 3, while syncDeviceStatus passes the device's
        // own type and fault code.
        runOnUiThread(new TipDisplayTask(this, type, code));
    }

    // 初始化清扫模式列表
    private void initCleanMode() {
        // The three arrays are parallel and must each hold eight items, one per grid position 0..7
        // used by clickCleanMode; the loop bound of 8 relies on that. Every entry starts disabled.
        // The adapter keeps this same list, so later setEnable calls appear after
        // notifyDataSetChanged.
        cleanModes = new ArrayList<>();
        int[] disableIcons = new int[]{R.drawable.home_manual, R.drawable.home_scrubbing, R.drawable.home_edges, R.drawable.home_spot_gray, R.drawable.home_area_gray, R.drawable.home_twice_disabled, R.drawable.home_schedule, R.drawable.home_records};
        int[] enableIcons = new int[]{R.drawable.home_manual, R.drawable.home_scrubbing_enabled, R.drawable.home_edges_enabled, R.drawable.home_spot_enabled, R.drawable.home_area_enabled, R.drawable.home_twice_enabled, R.drawable.home_schedule, R.drawable.home_records};
        int[] text = new int[]{R.string.home_mode_manual, R.string.home_mode_scrubbing, R.string.home_mode_edge, R.string.home_mode_spot, R.string.home_mode_area, R.string.home_mode_twice, R.string.home_mode_schedule, R.string.home_mode_records};

        for (int i = 0; i < 8; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setDisableImageResId(disableIcons[i]);
            modeInfo.setEnableImageResId(enableIcons[i]);
            modeInfo.setTextResId(text[i]);
            modeInfo.setEnable(false);
            cleanModes.add(modeInfo);
        }

        modeAdapter = new CleanModeAdapter(this, cleanModes);
    }

    // 初始化数据（从SP读取设置）
    final void initData() {
        // Runs from onResume and, through InitDataRunnable, after reply 3022. It reads the
        // settings that were saved in preferences.
        SpUtil.getInt2(mContext, "cleanRobot", "quietEnable", 1);
        // Quiet times are stored as minutes since midnight. The defaults 1320 and 420 render below
        // as 1320 / 60 = 22 with 1320 % 60 = 0, and 420 / 60 = 7, giving quietTimeRange
        // "22:00-7:00". Minutes are zero-padded to two digits; hours are not padded.
        quietStartMinute = SpUtil.getInt2(mContext, "cleanRobot", "quietStart", 1320);
        quietEndMinute = SpUtil.getInt2(mContext, "cleanRobot", "quietEnd", 420);
        int voiceMode = SpUtil.getInt2(mContext, "cleanRobot", "voiceMode", 1);
        SpUtil.getInt2(mContext, "cleanRobot", "ecoMode", 2);
        int newVersion = SpUtil.getInt2(mContext, "cleanRobot", "newVersion", 0);

        // Voice is on when the stored value is 1, which is also the default.
        voiceModeOn = voiceMode == 1;

        if (newVersion == 1) {
            newVersionImage.setVisibility(View.VISIBLE);
        } else {
            newVersionImage.setVisibility(View.GONE);
        }

        // 当前设备不是默认设备时设为默认
        for (Device device : BridgeService.sDevices) {
            if (RobotState.currentRoomId != device.getDevid()) {
                continue;
            }
            if (device.getDefaultID() == 0) {
                NativeCaller.UserSetDefaultOptdevice(RobotState.currentRoomId);
            }
            break;
        }

        // 构建安静时段范围字符串 "start-end"
        quietTimeRange = String.valueOf(quietStartMinute / 60) + ":" +
                         String.format("%02d", Integer.valueOf(quietStartMinute % 60)) + "-" +
                         String.valueOf(quietEndMinute / 60) + ":" +
                         String.format("%02d", Integer.valueOf(quietEndMinute % 60));

        // 如果需要升级且设备刚切换，显示升级对话框
        if (newVersion == 1 && deviceChanged && autoUpgradeSwitch != 1) {
            // The dialog appears once per device switch. deviceChanged is cleared here and only
            // initIntent sets it again, when the device id changes. The dialog is also skipped
            // while autoUpgradeSwitch is 1.
            deviceChanged = false;
            showDeviceUpgradeDialog();
        }
    }

    private void initDeviceType() {
        // Identity map from mode key to grid position for keys 0..7. Keys used elsewhere, such as
        // 11, 13 and 15, are absent, so setCleanModeFlag with them only clears the highlights. It
        // must run before any setCleanModeFlag or clearCleanModeFlag call, which is how onCreate
        // orders it.
        modeIndexMap = new HashMap<>();
        modeIndexMap.put(0, 0);
        modeIndexMap.put(1, 1);
        modeIndexMap.put(2, 2);
        modeIndexMap.put(3, 3);
        modeIndexMap.put(4, 4);
        modeIndexMap.put(5, 5);
        modeIndexMap.put(6, 6);
        modeIndexMap.put(7, 7);
    }

    // 初始化从意图传入的参数（用户信息、设备ID等）
    final void initIntent() {
        // Reads the login data from the launching intent and sends login command 2001. Without a
        // network it reports the current network type, SSID and IP to the native layer and retries
        // through message 3 after 3 s.
        if (!NativeCaller.NetConnctStatus()) {
            // 网络未连接
            NetworkUtil2 net = new NetworkUtil2(this);
            NativeCaller.SetNetStatus(net.getNetworkType(), net.getCurrentSsid(), NetworkUtil2.intToIp(net.getIpAddress()));
            delayHandler.sendMessageDelayed(3, 3000L);
            return;
        }
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }

            mUser = intent.getStringExtra("user");
            mPassword = intent.getStringExtra("password");
            String did = intent.getStringExtra("deviceID");
            String sn = intent.getStringExtra("sn");
            String alias = intent.getStringExtra("alias");
            mSysVersion = intent.getStringExtra("version");
            mCtrlVersion = intent.getStringExtra("ctrlversion");
            Logger2.info(TAG, "initIntent: --->>> did: " + did + " ,sn:" + sn + " ,alia: " + alias + " ,version: " + mSysVersion + " ,mCtrlVersion: " + mCtrlVersion);

            // An empty deviceID ends the method here, before any login is sent.
            if (TextUtils.isEmpty(did)) {
                Logger2.info(TAG, "initIntent from Connect");
                return;
            }
            // Integer.valueOf throws on a non-numeric id; the empty catch below then skips the
            // login.
            RobotState.currentRoomId = Integer.valueOf(did);
            RobotState.robotMac = sn;
            RobotState.robotSn = alias;

            // 设备变更检测
            if (lastDeviceId != RobotState.currentRoomId) {
                lastDeviceId = RobotState.currentRoomId;
                deviceChanged = true;
            } else {
                deviceChanged = false;
            }

            // 登录
            List<String> args = NativeCallerManager.getInstance().newParams();
            args.add(mUser);
            args.add(mPassword);
            args.add("true");
            args.add(ServerConfig.productId);
            NativeCallerManager.getInstance().send(this, 2001, args);
        } catch (Exception e) {
        }
    }

    // 初始化地图视图
    private void initMap() {
        // Creates the map view inside mapContainer and registers this activity for map, charge
        // base and room callbacks. The cached map loads on the io scheduler, and its result is
        // consumed on the main thread.
        mapView = new RobotMapApi();
        mapView.attachView(mContext, mapContainer);
        mapView.setMapCallback((RobotMapApi.MapCallback) this);
        mapView.setChargeBaseListener((RobotMapApi.ChargeBaseListener) this);
        mapView.setRoomListener((GlobalView.RoomListener) this);
        mapView.setMapDataListener(new MapViewListener(this));
        // 异步加载缓存地图
        Observable
            .create(new CacheMapUpdateSubscriber(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ClearMapDrawableConsumer(this));
    }

    // 初始化功率模式按钮
    private void initPowerMode() {
        // Three power entries that line up with indexes 0..2 in updatePowerWaterMode. Index 1
        // starts selected, and the power seek bar reads the first selected entry.
        powerModes = new ArrayList<>();
        int[] text = new int[]{R.string.home_mode_eco, R.string.home_mode_normal, R.string.home_mode_turbo};

        for (int i = 0; i < 3; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setTextResId(text[i]);
            modeInfo.setEnable(false);
            powerModes.add(modeInfo);
        }

        powerModes.get(1).setEnable(true);  // 默认标准模式
    }

    // 初始化水位模式按钮
    private void initWaterMode() {
        // Three water entries; updatePowerWaterMode maps water values 11..13 onto indexes 0..2.
        // Index 1 starts selected.
        waterModes = new ArrayList<>();
        int[] text = new int[]{R.string.home_mode_water_low, R.string.home_mode_water_medium, R.string.home_mode_water_high};

        for (int i = 0; i < 3; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setTextResId(text[i]);
            modeInfo.setEnable(false);
            waterModes.add(modeInfo);
        }

        waterModes.get(1).setEnable(true);  // 默认中位
    }

    final void onBackPressedWall() {
        // Leaves wall editing by restoring the mode that clickWallCleanButton saved, then chooses
        // the widget set for that mode.
        currentMode = previousMode;
        setTitleModeText(currentMode);

        if (currentMode == 4) {
            showAreaWidget();
        } else if (currentMode == 3) {
            // In spot mode the spot widget is shown only in statuses 9 and 14; other statuses get
            // the wall widget.
            if (workStatus != 9 && workStatus != 14) {
                showWallWidget();
            } else {
                showSpotWidget();
            }
        } else if (currentMode != 2 && currentMode != 1) {
            showAllWidget();
        } else {
            showWallWidget();
        }

        // A task that was paused on entry to the editor is started again.
        if (resumeCleanPending) {
            startClean(this);
        }
    }

    // 暂停清扫
    final void pauseClean(Context context) {
        // Sends the pause variant of the command (second argument '2') for the current mode. Room
        // modes 10, 16 and 17 go through startRoomClean with room mode 0, 1 or 2 and action 2
        // instead of using the argument list. Spot mode sends a navigate move with 2 to the stored
        // point, and returns without a message when no point is set. Unknown modes use 3010, like
        // mode 11.
        List<String> args = NativeCallerManager.getInstance().newParams();
        args.add("" + RobotState.currentRoomId);
        args.add("2");
        switch (currentMode) {
            case 10:
                startRoomClean(0, 2);
                break;
            case 11:
                NativeCallerManager.getInstance().send(context, 3010, args);
                break;
            case 16:
                startRoomClean(1, 2);
                break;
            case 17:
                startRoomClean(2, 2);
                break;
            case 1:
                NativeCallerManager.getInstance().send(context, 3042, args);
                break;
            case 2:
                NativeCallerManager.getInstance().send(context, 3041, args);
                break;
            case 3: {
                float[] pointxy = mapView.getSettingNavigationPose();
                if (pointxy == null) {
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mapView.getMapHeadId(), 2, pointxy[0], pointxy[1], 0.0F);
                break;
            }
            case 4:
                NativeCallerManager.getInstance().send(context, 3009, args);
                break;
            default:
                NativeCallerManager.getInstance().send(context, 3010, args);
                break;
        }
    }

    // 暂停清扫（进入编辑前）
    private void pauseFakeClean(Context context) {
        // Pause used before entering the edit screens, with second argument '3'. Unlike pauseClean
        // it has no room-select cases, so modes 10, 16 and 17 fall through to 3010.
        List<String> args = NativeCallerManager.getInstance().newParams();
        args.add("" + RobotState.currentRoomId);
        args.add("3");
        if (currentMode == 11) {
            NativeCallerManager.getInstance().send(context, 3010, args);
        } else if (currentMode == 1) {
            NativeCallerManager.getInstance().send(context, 3042, args);
        } else if (currentMode == 2) {
            NativeCallerManager.getInstance().send(context, 3041, args);
        } else if (currentMode == 3) {
            float[] pointxy = mapView.getSettingNavigationPose();
            if (pointxy == null) {
                return;
            }
            NativeCaller.DeviceMapIDNavigateMove(mapView.getMapHeadId(), 2, pointxy[0], pointxy[1], 0.0F);
        } else if (currentMode == 4) {
            NativeCallerManager.getInstance().send(context, 3009, args);
        } else {
            NativeCallerManager.getInstance().send(context, 3010, args);
        }
    }

    // 刷新工作模式（根据收到的workMode和当前状态更新UI）
    final void refreshWorkMode(int workModeType) {
        // Applies a reported status to the screen. It stores workMode first, because
        // setChargeButton(int) compares its argument with workMode. It then picks currentMode, the
        // grid highlight, the play and charge buttons and the visible widget set. Most cases clear
        // suspendMapUpdates so map packets reach the map view again. Statuses without a case
        // change only workMode.
        workMode = workModeType;
        switch (workModeType) {
            case 0:
                // Status 0 in room select mode leaves the mode alone unless a room task had been
                // paused (roomSelectPaused is set by cases 5 and 10). In that case the room
                // selection is cleared, select-room mode is turned off and auto mode 11 resumes.
                if (currentMode == 10) {
                    if (roomSelectPaused) {
                        workStatus = -1;
                        currentMode = 11;
                        selectedRooms.clear();
                        mapView.setSelectRoomMode(false);
                        roomSelectPaused = false;
                        suspendMapUpdates = false;
                    }
                } else if (currentMode == 13) {
                    // In wall editing, a paused task whose last status was 1 drops back to mode
                    // 11; otherwise the wall edit mode stays.
                    if (lastWorkStatus == 1 && roomSelectPaused) {
                        currentMode = 11;
                    } else {
                        currentMode = 13;
                    }
                    suspendMapUpdates = false;
                    roomSelectPaused = false;
                } else {
                    currentMode = 11;
                    showAllWidget();
                    showAreaEntryWidget();
                    suspendMapUpdates = false;
                }
                // setChargeButton(4) takes effect here because workMode is 0, and it shows the
                // recharge button.
                setCleanModeFlag(currentMode);
                setPlayButton(0);
                setChargeButton(4);
                mapView.resetMode();
                mapView.requestRefresh();
                break;

            case 1:
                // Room select keeps its mode and only locks room editing; every other mode is
                // shown as auto mode 11.
                if (currentMode == 10) {
                    mapView.setRoomEditable(false);
                    setTitleModeText(currentMode);
                    mapView.setCurrentCleanMode(currentMode, false);
                } else {
                    currentMode = 11;
                    setCleanModeFlag(11);
                }
                suspendMapUpdates = false;
                setPlayButton(2);
                setChargeButton(0);
                showWallWidget();
                break;

            // Status 2 resets to auto mode, removes the pending timeout message 0, closes the
            // loading dialog and opens the manual control screen with view extra 4.
            case 2: {
                currentMode = 11;
                setCleanModeFlag(11);
                setPlayButton(0);
                setChargeButton(4);
                mapView.resetMode();
                delayHandler.removeMessages(0);
                dismissLoadingDialog();
                suspendMapUpdates = false;
                Intent intent = new Intent(this, ActivityManualControl.class);
                intent.putExtra(ActivityManualControl.controlViewExtra, 4);
                startActivity(intent);
                break;
            }

            case 4:
                setPlayButton(0);
                setChargeButton(0);
                suspendMapUpdates = false;
                if (currentMode == 13) {
                    setCleanModeFlag(13);
                    showEditLayout();
                } else if (currentMode == 10) {
                    mapView.setRoomEditable(false);
                    mapView.setCurrentCleanMode(currentMode, false);
                    setTitleModeText(currentMode);
                } else {
                    currentMode = 11;
                    setCleanModeFlag(11);
                    showAllWidget();
                }
                break;

            // Status 5 disables the controls. setChargeButton(1) matches workMode 5 and turns the
            // charge button into cancel-charge. roomSelectPaused is set so that a later status 0
            // can leave room select.
            case 5:
                setButtonDisable();
                suspendMapUpdates = false;
                setPlayButton(0);
                setChargeButton(1);
                showNoneWidget();
                roomSelectPaused = true;
                break;

            // Statuses 6 and 7 both show spot mode with the pause button.
            case 6:
            case 7:
                currentMode = 3;
                suspendMapUpdates = false;
                setCleanModeFlag(3);
                setPlayButton(2);
                setChargeButton(0);
                showWallWidget();
                break;

            // During wall editing, status 9 only shows the edit layout again; otherwise spot mode
            // is shown, ready to start.
            case 9:
                suspendMapUpdates = false;
                if (currentMode == 13) {
                    showEditLayout();
                    break;
                }
                currentMode = 3;
                setCleanModeFlag(3);
                setPlayButton(0);
                setChargeButton(0);
                showSpotWidget();
                break;

            // setChargeButton(2) matches workMode 10 and puts the pause label on the charge
            // button.
            case 10:
                setButtonDisable();
                suspendMapUpdates = false;
                setPlayButton(0);
                setChargeButton(2);
                showNoneWidget();
                roomSelectPaused = true;
                break;

            // Status 11 leaves the play button and suspendMapUpdates as they were.
            // setStatusView(5) makes the charge button clickable, while setChargeButton(2) finds
            // no matching pair for workMode 11 and keeps the current label.
            case 11:
                setButtonDisable();
                setStatusView(5);
                setChargeButton(2);
                showNoneWidget();
                break;

            case 12:
                setButtonDisable();
                suspendMapUpdates = false;
                setPlayButton(0);
                setChargeButton(1);
                showNoneWidget();
                break;

            case 14:
                currentMode = 3;
                suspendMapUpdates = false;
                setCleanModeFlag(3);
                setPlayButton(0);
                setChargeButton(4);
                showSpotWidget();
                break;

            // Statuses 20 and 21 use mode 15. That key has no grid entry, so no grid item stays
            // highlighted.
            case 20:
                currentMode = 15;
                setCleanModeFlag(15);
                setPlayButton(1);
                setChargeButton(0);
                showNoneWidget();
                break;

            case 21:
                currentMode = 15;
                suspendMapUpdates = false;
                setButtonDisable();
                setCleanModeFlag(15);
                setPlayButton(0);
                setChargeButton(1);
                showNoneWidget();
                break;

            // Edge cleaning keeps mode 17 when it was started from room select; otherwise the mode
            // becomes 2.
            case 25:
                if (currentMode != 17) {
                    currentMode = 2;
                }
                suspendMapUpdates = false;
                setCleanModeFlag(2);
                setPlayButton(2);
                setChargeButton(0);
                showWallWidget();
                break;

            case 26:
                currentMode = 2;
                setButtonDisable();
                suspendMapUpdates = false;
                setCleanModeFlag(currentMode);
                setPlayButton(0);
                setChargeButton(2);
                showNoneWidget();
                break;

            case 27:
                suspendMapUpdates = false;
                if (currentMode == 13) {
                    showEditLayout();
                } else if (currentMode == 17) {
                    setCleanModeFlag(2);
                    setPlayButton(0);
                    setChargeButton(0);
                    showWallWidget();
                } else {
                    currentMode = 2;
                    setCleanModeFlag(2);
                    setPlayButton(0);
                    setChargeButton(0);
                    showWallWidget();
                }
                break;

            case 28:
                currentMode = 2;
                suspendMapUpdates = false;
                setButtonDisable();
                setCleanModeFlag(2);
                setPlayButton(1);
                setChargeButton(2);
                showNoneWidget();
                break;

            case 30:  // 区域清扫
                currentMode = 4;
                setCleanModeFlag(4);
                setPlayButton(2);
                setChargeButton(0);
                showAreaWidget();
                suspendMapUpdates = false;
                break;

            // Status 31 keeps the wall editor while in mode 13. Otherwise the mode becomes 4, and
            // the edit layout opens when areaEditPending is set; if not, the area widget is shown.
            case 31:
                if (currentMode == 13) {
                    showEditLayout();
                } else if (areaEditPending) {
                    currentMode = 4;
                    showEditLayout();
                } else {
                    currentMode = 4;
                    showAreaWidget();
                }
                suspendMapUpdates = false;
                setCleanModeFlag(4);
                setPlayButton(0);
                setChargeButton(0);
                break;

            case 32:
                currentMode = 4;
                suspendMapUpdates = false;
                setButtonDisable();
                setCleanModeFlag(4);
                setPlayButton(0);
                setChargeButton(1);
                showNoneWidget();
                break;

            case 33:
                currentMode = 4;
                suspendMapUpdates = false;
                setButtonDisable();
                setCleanModeFlag(4);
                setPlayButton(1);
                setChargeButton(1);
                showNoneWidget();
                break;

            // Status 35 hides the area edit entry while wall editing. In any other mode it
            // switches to area mode and opens the edit layout only when areaEditPending is set.
            case 35:
                if (currentMode == 13) {
                    currentMode = 13;
                    areaEditLayout.setVisibility(View.GONE);
                } else {
                    currentMode = 4;
                    Logger2.info(TAG, "refreshWorkMode: " + areaEditPending);
                    if (areaEditPending) {
                        showEditLayout();
                    } else {
                        showAreaWidget();
                    }
                }
                suspendMapUpdates = false;
                setCleanModeFlag(4);
                setPlayButton(0);
                setChargeButton(4);
                break;

            // Scrubbing keeps the room-based mode 16 when active; otherwise the mode becomes 1.
            case 36:
                if (currentMode != 16) {
                    currentMode = 1;
                }
                suspendMapUpdates = false;
                setCleanModeFlag(1);
                setPlayButton(2);
                setChargeButton(0);
                showWallWidget();
                break;

            case 37:
                suspendMapUpdates = false;
                if (currentMode == 13) {
                    showEditLayout();
                } else if (currentMode == 16) {
                    setCleanModeFlag(1);
                    setPlayButton(0);
                    setChargeButton(0);
                    showWallWidget();
                } else {
                    currentMode = 1;
                    setCleanModeFlag(1);
                    setPlayButton(0);
                    setChargeButton(0);
                    showWallWidget();
                }
                break;

            case 38:
                currentMode = 1;
                suspendMapUpdates = false;
                setButtonDisable();
                setCleanModeFlag(1);
                setPlayButton(0);
                setChargeButton(2);
                showWallWidget();
                break;

            case 39:
                currentMode = 1;
                setButtonDisable();
                suspendMapUpdates = false;
                setCleanModeFlag(1);
                setPlayButton(1);
                setChargeButton(2);
                showNoneWidget();
                break;

            // Status 46 only changes the screen during wall editing.
            case 46:
                if (currentMode == 13) {
                    showEditLayout();
                }
                break;

            default:
                break;
        }
    }

    // 注册账号
    private void register() {
        // Runs RegisterRunnable on a new plain thread rather than on the UI thread.
        new Thread(new RegisterRunnable(this)).start();
    }

    // 注册网络变化广播接收器
    private void registerNetworkReceiver() {
        // Called from onResume and paired with unregisterNetworkReceiver in onPause. The receiver
        // instance is reused across resumes and gets this activity as its listener each time.
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetChangeBroadcast();
        }
        netChangeReceiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netChangeReceiver, filter);
    }

    // 重置密码
    private void resetPassword() {
        new Thread(new ResetPasswordRunnable(this)).start();
    }

    final void saveAreaMap() {
        // Collects the edited areas or walls from the map view and sends them for the current map
        // head id: area info in mode 4 and the virtual wall list in other modes. Event mode 1 and
        // missing map data stop the save without any message.
        if (mapView.getRawMapData() == null) {
            return;
        }
        if (mapView.getEventMode() == 1) {
            return;
        }

        // 检查区域数量
        if (currentMode == 4 && mapView.getRoomCount(false) == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_area_at_least));
            return;
        }

        // Each vector item is a float array [id, type, count, x0, y0, ...], with count points
        // after the three header values.
        Vector pointsList = mapView.getAreaData();
        if (pointsList == null) {
            return;
        }

        if (pointsList.size() > 0) {
            int[] ids = new int[pointsList.size()];
            int[] types = new int[pointsList.size()];
            int[] pointCounts = new int[pointsList.size()];
            int totalPoints = 0;

            // 计算总点数
            for (int i = 0; i < pointsList.size(); i++) {
                // Example: two areas with 4 points each give totalPoints 8, so allPoints holds 16
                // floats, filled in item order.
                totalPoints += (int) ((float[]) pointsList.get(i))[2];
            }

            float[] allPoints = new float[totalPoints * 2];
            int pointIndex = 0;

            // 每项格式：[id, type, count, x0, y0, ...]
            for (int i = 0; i < pointsList.size(); i++) {
                ids[i] = (int) ((float[]) pointsList.get(i))[0];
                types[i] = (int) ((float[]) pointsList.get(i))[1];
                pointCounts[i] = (int) ((float[]) pointsList.get(i))[2];
                for (int j = 0; j < pointCounts[i] * 2; j++) {
                    allPoints[pointIndex] = ((float[]) pointsList.get(i))[j + 3];
                    pointIndex++;
                }
            }

            // The loading dialog and its 10 s message 0 stay until a reply handler removes them.
            showLoadingDialog();
            delayHandler.sendMessageDelayed(0, 10000L);

            // 根据当前模式发送不同的命令
            if (currentMode == 4) {
                // The second argument is 1 for areas and 0 for walls, and the last argument is the
                // number of items.
                NativeCaller.DeviceSetMapIDAreaCleanInfo(
                    mapView.getMapHeadId(),
                    1,
                    types,
                    ids,
                    pointCounts,
                    allPoints,
                    pointsList.size());
            } else {
                NativeCaller.DeviceSetMapIDVirwallListInfo(
                    mapView.getMapHeadId(),
                    0,
                    types,
                    ids,
                    pointCounts,
                    allPoints,
                    pointsList.size());
            }
        } else {
            // An empty list is refused with the area or wall minimum toast.
            if (currentMode == 4) {
                ToastUtil2.getInstance(this).show(getString(R.string.home_area_at_least));
            } else {
                ToastUtil2.getInstance(this).show(getString(R.string.home_wall_at_least));
            }
        }
    }

    // 保存用户信息
    private void saveUser() {
        // Converts the login reply's info object into UserStore.User with Gson and makes it the
        // current user. A parse error is swallowed before changeUser runs, so the stored user
        // stays as it was.
        try {
            JsonElement info = mResponse.getInfo();
            UserStore.User user = new Gson().fromJson(info.toString(), UserStore.User.class);
            UserStore.getInstance().changeUser(user);
        } catch (Exception e) {
        }
    }

    private void setAreaInfoResult() {
        // Posts WorkModeResultTask to the UI thread after an area reply (3501 or 3502).
        runOnUiThread(new WorkModeResultTask(this));
    }

    // 设置所有控制按钮不可用（禁用状态）
    private void setButtonDisable() {
        // Greys out the five bottom controls at alpha 0.5, makes them and the four mode images
        // unclickable, and hides the right-hand column. setButtonEnable reverses every one of
        // these steps. onCreate starts the screen in this state.
        chargeLayout.setClickable(false);
        planLayout.setClickable(false);
        cleanLayout.setClickable(false);
        powerModeLayout.setClickable(false);
        moreLayout.setClickable(false);
        areaImage.setClickable(false);
        spotImage.setClickable(false);
        wallImage.setClickable(false);
        areaEditImage.setClickable(false);
        rightControlLayout.setVisibility(View.GONE);

        // 设置半透明效果
        chargeText.setAlpha(0.5f);
        planText.setAlpha(0.5f);
        cleanText.setAlpha(0.5f);
        powerModeText.setAlpha(0.5f);
        moreText.setAlpha(0.5f);
        chargeImage.setAlpha(0.5f);
        planImage.setAlpha(0.5f);
        cleanImage.setAlpha(0.5f);
        powerModeImage.setAlpha(0.5f);
        moreImage.setAlpha(0.5f);
    }

    // 设置所有控制按钮可用
    final void setButtonEnable() {
        chargeLayout.setClickable(true);
        planLayout.setClickable(true);
        cleanLayout.setClickable(true);
        powerModeLayout.setClickable(true);
        moreLayout.setClickable(true);
        areaImage.setClickable(true);
        spotImage.setClickable(true);
        wallImage.setClickable(true);
        areaEditImage.setClickable(true);
        rightControlLayout.setVisibility(View.VISIBLE);
        chargeText.setAlpha(1.0f);
        planText.setAlpha(1.0f);
        cleanText.setAlpha(1.0f);
        powerModeText.setAlpha(1.0f);
        moreText.setAlpha(1.0f);
        chargeImage.setAlpha(1.0f);
        planImage.setAlpha(1.0f);
        cleanImage.setAlpha(1.0f);
        powerModeImage.setAlpha(1.0f);
        moreImage.setAlpha(1.0f);
    }

    /**
     * Boolean overload: it changes only clickability and alpha, not the icon or the text.
     * updateBatteryView and setStatusView use it, while the int overload further down changes the
     * icon and the label.
     */
    private void setChargeButton(boolean isDisabled) {
        if (isDisabled) {
            chargeLayout.setClickable(false);
            chargeImage.setAlpha(0.5f);
            chargeText.setAlpha(0.5f);
        } else {
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1.0f);
            chargeText.setAlpha(1.0f);
        }
    }

    /**
     * Highlights one mode entry, on top of whatever state entry 5 already has. Keys without a
     * mapping, such as 11, 13 or 15, leave nothing highlighted. Example: setCleanModeFlag(4)
     * clears everything but entry 5, then enables entry 4.
     */
    private void setCleanModeFlag(int index) {
        clearCleanModeFlag();
        Integer modeIndex = modeIndexMap.get(index);
        if (modeIndex != null && modeIndex.intValue() < cleanModes.size()) {
            cleanModes.get(modeIndex).setEnable(true);
        }
    }

    final void setCleanPreference(int preference) {
        // Sends command 3044 with preference type 1 and the chosen value. setTwiceEnable uses the
        // same command with type 2, and both record the type in preferenceType.
        preferenceType = 1;
        List<String> args = NativeCallerManager.getInstance().newParams();
        args.add("" + preferenceType);
        args.add("" + preference);
        NativeCallerManager.getInstance().send(this, 3044, args);
    }

    private void setMatchParent(Dialog dialog) {
        // Sizes the dialog window to the display's full width and height and anchors it at the
        // bottom.
        Display d = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        dialogWindow.setAttributes(lp);
    }

    // 设置播放按钮状态
    private void setPlayButton(int status) {
        // playState is the value clickCleanButton reads when it falls back to the button state.
        playState = status;
        switch (status) {
            case 0:  // 开始
                cleanImage.setImageResource(R.drawable.home_start2);
                cleanText.setText(getString(R.string.home_status_start));
                break;
            case 1:  // 停止
                cleanImage.setImageResource(R.drawable.home_stop2);
                cleanText.setText(getString(R.string.home_status_stop));
                break;
            case 2:  // 暂停
                cleanImage.setImageResource(R.drawable.home_stop2);
                cleanText.setText(getString(R.string.home_status_pause));
                break;
        }
    }

    private void setRobotPoseDetectListener() {
        // Installs a pose listener on the map view. clickWallCleanButton sets it together with the
        // charge base and spot listeners.
        mapView.setPoseDetectListener(new WallCoverPointListener(this));
    }

    // 设置滚动文本（跑马灯）
    private void setScrollText(TextView tv) {
        // A marquee scrolls only on a single-line view that is focusable and selected; a repeat
        // limit of -1 keeps it scrolling.
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setFocusable(true);
        tv.setMarqueeRepeatLimit(-1);  // 无限循环
        tv.setFocusableInTouchMode(true);
        tv.setSelected(true);
    }

    private void setSpotDetectListener() {
        mapView.setSpotListener(new WallCoverSpotListener(this));
    }

    // 设置状态视图（充电按钮可用性）
    private void setStatusView(int status) {
        // Changes only whether the charge button looks enabled: 0, 1, 2 and 5 enable it, 3 and 4
        // disable it, and other values do nothing.
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 5:
                setChargeButton(false);
                break;

            case 3:
            case 4:
                setChargeButton(true);
                break;
        }
    }

    final void setTitleModeText(int mode) {
        // Modes 16 and 17 share the titles of modes 1 and 2. Unknown modes keep the previous
        // title.
        switch (mode) {
            case 1:
            case 16:
                titleText.setText(getString(R.string.home_mode_scrubbing));
                break;

            case 2:
            case 17:
                titleText.setText(getString(R.string.home_mode_edge));
                break;

            case 3:
                titleText.setText(getString(R.string.home_mode_spot));
                break;

            case 4:
                titleText.setText(getString(R.string.home_mode_area));
                break;

            case 10:
                titleText.setText(getString(R.string.home_mode_room_select));
                break;

            case 11:
                titleText.setText(getString(R.string.home_mode_auto));
                break;

            case 13:
                titleText.setText(getString(R.string.home_mode_virtual_wall));
                break;

            case 15:
                titleText.setText(getString(R.string.home_mode_spiral));
                break;

            default:
                break;
        }
    }

    // 设置重复清扫
    final void setTwiceEnable(boolean isTwiceOn) {
        // Sends command 3044 with type '2' and '1' or '0' for on or off.
        preferenceType = 2;
        List<String> args = NativeCallerManager.getInstance().newParams();
        args.add("2");
        if (isTwiceOn) {
            args.add("1");
        } else {
            args.add("0");
        }
        NativeCallerManager.getInstance().send(this, 3044, args);
    }

    private void setWallVisibility() {
        // Hides the wall entry while the self-check or relocalization flag is set (status tips
        // 2110 and 2108) and shows it otherwise. Every widget method that shows the wall entry
        // passes through this check.
        wallLayout.setVisibility(View.GONE);
        if (!selfChecking && !relocalizing) {
            wallLayout.setVisibility(View.VISIBLE);
        }
    }

    final void setWallWidget() {
        // Called on status tip 2107. It clears both flags and redraws through refreshWorkMode once
        // for each flag that was set.
        if (selfChecking) {
            selfChecking = false;
            refreshWorkMode(workStatus);
        }
        if (relocalizing) {
            relocalizing = false;
            refreshWorkMode(workStatus);
        }
    }

    // 显示全部控件
    final void showAllWidget() {
        // The widget methods differ only in which of these layouts they show. This one shows the
        // controls and the wall entry, subject to setWallVisibility, and hides the edit, area and
        // spot layouts.
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);

        mapView.setCurrentCleanMode(currentMode, false);
        setWallVisibility();
        setTitleModeText(currentMode);
        handleWarn(9, 0);
    }

    /**
     * Shows the area edit entry instead of the wall and spot layouts. wallLayout is left as
     * setWallVisibility decides.
     */
    final void showAreaWidget() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.VISIBLE);

        mapView.setCurrentCleanMode(currentMode, false);
        setWallVisibility();
        setTitleModeText(currentMode);
        handleWarn(9, 0);
    }

    private void showBackChargeDialog() {
        // Asks for confirmation before sending the robot to charge or cancelling charging. Nothing
        // happens while lastFaultCode is one of the four codes listed.
        if (lastFaultCode == 2103
            || lastFaultCode == 2105
            || lastFaultCode == 2101
            || lastFaultCode == 2106) {
            return;
        }

        // In statuses 10, 11, 26, 28, 38 and 39 the dialog offers a pause instead, through
        // PauseCleanClickListener. Otherwise statuses 5, 12, 13, 21 and 32 get the cancel wording
        // with isCharge false, and every other status gets the charge wording with isCharge true;
        // BackChargeClickListener receives that flag.
        if (workStatus != 10
            && workStatus != 11
            && workStatus != 26
            && workStatus != 28
            && workStatus != 38
            && workStatus != 39) {
            String tipText;
            boolean isCharge;
            if (workStatus != 5
                && workStatus != 12
                && workStatus != 13
                && workStatus != 21
                && workStatus != 32) {
                tipText = getString(R.string.home_dialog_charge_ok);
                isCharge = true;
            } else {
                tipText = getString(R.string.home_dialog_charge_cancel);
                isCharge = false;
            }
            new MessageDialog2(this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(tipText)
                .setPositiveButton(getString(R.string.ok), new BackChargeClickListener(this, isCharge))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
            return;
        }

        String tipText = getString(R.string.home_dialog_charge_pause);
        new MessageDialog2(this)
            .build()
            .setTitle(getString(R.string.note))
            .setMessage(tipText)
            .setPositiveButton(getString(R.string.ok), new PauseCleanClickListener(this))
            .setNegativeButton(getString(R.string.cancel), null)
            .show();
    }

    // 显示设备升级对话框
    private void showDeviceUpgradeDialog() {
        // OK opens the settings through OpenSettingClickListener; Cancel just closes the dialog.
        new MessageDialog2(this)
            .build()
            .setTitle(getString(R.string.note))
            .setMessage(getString(R.string.setting_firmware_upgrade_notice))
            .setPositiveButton(getString(R.string.ok), new OpenSettingClickListener(this))
            .setNegativeButton(getString(R.string.cancel), null)
            .show();
    }

    // 显示编辑视图（区域/墙编辑）
    private void showEditLayout() {
        // Swaps the bottom controls for the edit bar and makes the map editable. Area mode 4 and
        // wall mode 13 each set their own title and tip; other modes get only the layout change.
        controlLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        rightControlLayout.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.GONE);
        mapView.setCurrentCleanMode(currentMode, true);
        if (currentMode == 4) {
            addImage.setImageResource(R.drawable.home_wall_add);
            titleText.setText(getString(R.string.home_title_area_edit));
            handleWarn(9, 2);
        } else if (currentMode == 13) {
            addImage.setImageResource(R.drawable.home_wall_add);
            titleText.setText(getString(R.string.home_title_wall_edit));
            handleWarn(9, 3);
        }
    }

    // 显示错误提示（根据故障码设置错误标题和描述）
    final void showExceptionTip(int code) {
        // Stores the code for the error screen, makes the error bar clickable with an arrow, then
        // fills the title and description for the code. Some codes remove clickability and hide
        // the arrow again. Unknown codes return before the bar is shown, but faultCode and the
        // clickable state have already been updated by then.
        faultCode = code;
        errorLayout.setClickable(true);
        errorNextImage.setImageResource(R.drawable.right_arrow);
        errorNextImage.setVisibility(View.VISIBLE);
        String title = "";
        String desc = "";

        switch (code) {
            case 100:
                title = getString(R.string.fault_title_100);
                desc = getString(R.string.fault_summery_100);
                break;

            case 2003:
                title = getString(R.string.fault_title_2003);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                break;

            case 500:
                title = getString(R.string.fault_title_500);
                desc = getString(R.string.fault_summery_500);
                break;

            case 501:
                title = getString(R.string.fault_title_501);
                desc = getString(R.string.fault_summery_501);
                break;

            case 502:
                title = getString(R.string.fault_title_502_518);
                desc = getString(R.string.fault_summery_502_518);
                break;

            case 503:
                title = getString(R.string.fault_title_503);
                desc = getString(R.string.fault_summery_503);
                break;

            case 504:
                title = getString(R.string.fault_title_504);
                desc = getString(R.string.fault_summery_504);
                break;

            case 505:
                title = getString(R.string.fault_title_505);
                desc = getString(R.string.fault_summery_505);
                break;

            case 506:
                title = getString(R.string.fault_title_506);
                desc = getString(R.string.fault_summery_506);
                break;

            case 507:
                title = getString(R.string.fault_title_507);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                break;

            case 508:
                title = getString(R.string.fault_title_508);
                desc = getString(R.string.fault_summery_508);
                break;

            case 509:
                title = getString(R.string.fault_title_509);
                desc = getString(R.string.fault_summery_509);
                break;

            case 510:
                title = getString(R.string.fault_title_510);
                desc = getString(R.string.fault_summery_510);
                break;

            case 511:
            case 512:
                title = getString(R.string.fault_title_511_512);
                desc = getString(R.string.fault_summery_511_512);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                break;

            case 513:
                title = getString(R.string.fault_title_513_514);
                desc = getString(R.string.fault_summery_513_514);
                break;

            case 514:
                title = getString(R.string.fault_title_513_514);
                desc = getString(R.string.fault_summery_513_514);
                break;

            case 515:
                title = getString(R.string.fault_title_515);
                desc = getString(R.string.fault_summery_515);
                break;

            case 516:
                break;

            case 517:
                title = getString(R.string.fault_title_517);
                desc = getString(R.string.fault_summery_517);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                break;

            // Code 518 also enables the controls again and resets the play button to start.
            case 518:
                title = getString(R.string.fault_title_502_518);
                desc = getString(R.string.fault_summery_502_518);
                setButtonEnable();
                setPlayButton(0);
                setChargeButton(3);
                break;

            case 519:
                title = getString(R.string.fault_title_519);
                desc = getString(R.string.fault_summery_519);
                break;

            case 520:
                title = getString(R.string.fault_title_520);
                desc = getString(R.string.fault_summery_520);
                break;

            // Codes 521 to 523 reset workStatus to -1. For the modes that decide by workStatus,
            // clickCleanButton then falls back to playState.
            case 521:
                workStatus = -1;
                title = getString(R.string.fault_title_521);
                desc = getString(R.string.fault_summery_521);
                break;

            case 522:
                workStatus = -1;
                title = getString(R.string.fault_title_522);
                desc = getString(R.string.fault_summery_522);
                break;

            case 523:
                workStatus = -1;
                title = getString(R.string.fault_title_523);
                desc = getString(R.string.fault_summery_523);
                break;

            case 525:
                title = getString(R.string.fault_title_525);
                break;

            case 526:
                title = getString(R.string.fault_title_526);
                break;

            default:
                return;
        }

        // Only code 516 reaches this check with both texts empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            return;
        }

        // The error bar replaces the warning bar. The summary line is hidden when the description
        // is empty, as for 2003, 507, 525 and 526.
        errorLayout.setVisibility(View.VISIBLE);
        warnLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(desc)) {
            errorSummaryText.setVisibility(View.GONE);
        } else {
            errorSummaryText.setVisibility(View.VISIBLE);
        }
        errorTitleText.setText(title);
        errorSummaryText.setText(desc);
    }

    private void showExitModeTipDialog() {
        // Confirms leaving a special mode; OK runs CancelGetMapClickListener. Modes without a
        // case, such as 11 or 13, show nothing.
        String tipText;
        switch (currentMode) {
            case 10:
                tipText = getString(R.string.home_dialog_exit_mode_room);
                break;

            case 1:
            case 16:
                tipText = getString(R.string.home_dialog_exit_mode_scrubbing);
                break;

            case 2:
            case 17:
                tipText = getString(R.string.home_dialog_exit_mode_edge);
                break;

            case 3:
                tipText = getString(R.string.home_dialog_exit_mode_spot);
                break;

            case 4:
                tipText = getString(R.string.home_dialog_exit_mode_area);
                break;

            case 15:
                tipText = getString(R.string.home_dialog_exit_mode_spiral);
                break;

            default:
                return;
        }

        new MessageDialog2(this).build().setTitle(getString(R.string.note)).setMessage(tipText).setPositiveButton(getString(R.string.ok), new CancelGetMapClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    // 显示额外提示信息
    final void showExtraTip(int type) {
        // Uses the tip colour and no icon. Types other than 1 to 3 keep the previous text.
        warnLayout.setVisibility(View.VISIBLE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        warnImage.setVisibility(View.GONE);
        switch (type) {
            case 1:
                warnTipText.setText(getString(R.string.home_status_connecting));
                break;

            case 2:
                warnTipText.setText(getString(R.string.home_area_edit_tip));
                break;

            case 3:
                warnTipText.setText(getString(R.string.home_wall_edit_tip));
                break;
        }
    }

    private void showNoneWidget() {
        // Hides the right column and every entry layout, leaving only the bottom controls. The
        // refreshWorkMode cases that call setButtonDisable use it, along with status 20.
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.GONE);

        mapView.setCurrentCleanMode(currentMode, false);
        setTitleModeText(currentMode);
        handleWarn(9, 0);
    }

    // 显示功率模式对话框
    private void showPowerModeDialog() {
        // The dialog is built once and then reused. Each time it opens, both seek bars move to the
        // first enabled entry of powerModes and waterModes. updateButtonMode then enables or greys
        // the bars for the current dustBox and mopType.
        if (powerDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_power_mode2, null);

            // 初始化水位和功率控制视图
            waterAdjustLayout = (RelativeLayout) view.findViewById(R.id.water_adjust_layout);
            powerAdjustLayout = (RelativeLayout) view.findViewById(R.id.dialog_power_adjust_layout);
            powerSeekBar = (SeekBar) view.findViewById(R.id.dialog_power_seek_bar);
            powerTextLayout = (LinearLayout) view.findViewById(R.id.power_text_layout);
            waterTextLayout = (LinearLayout) view.findViewById(R.id.water_text_layout);

            powerSeekBar.setOnSeekBarChangeListener(new CleanPreferenceSeekListener(this));

            waterSeekBar = (SeekBar) view.findViewById(R.id.dialog_water_seek_bar);
            waterSeekBar.setOnSeekBarChangeListener(new CleanPreferenceHighSeekListener(this));

            powerDialog = new TouchDismissDialog(this, this, R.style.AlertDialogStyle);
            powerDialog.setContentView(view);
            powerDialog.setCanceledOnTouchOutside(true);
            powerDialog.setCancelable(true);
            setMatchParent(powerDialog);
        }

        // 更新SeekBar到当前模式
        for (int i = 0; i < powerModes.size(); i++) {
            if (powerModes.get(i).isEnable()) {
                powerSeekBar.setProgress(i);
                break;
            }
        }

        for (int i = 0; i < waterModes.size(); i++) {
            if (waterModes.get(i).isEnable()) {
                waterSeekBar.setProgress(i);
                break;
            }
        }

        updateButtonMode(dustBox, mopType);
        powerDialog.show();
        powerModeImage.setImageResource(R.drawable.home_adjust_select);
    }

    private void showResetDialog() {
        // OK runs StopCleanClickListener; Cancel only closes the dialog.
        new MessageDialog2(this)
            .build()
            .setTitle(getString(R.string.note))
            .setMessage(getString(R.string.home_warn_sure_stop_task))
            .setPositiveButton(getString(R.string.ok), new StopCleanClickListener(this))
            .setNegativeButton(getString(R.string.cancel), null)
            .show();
    }

    // 显示保存提示对话框（区域/墙未保存）
    private void showSaveTipDialog() {
        // Shown when back is pressed with unsaved edits. OK saves through SaveAreaClickListener,
        // and Cancel leaves the editor through WallBackClickListener. The wording is for areas in
        // mode 4 and for walls in any other mode.
        MessageDialog2 dialog = new MessageDialog2(this).build();
        String message;
        if (currentMode == 4) {
            message = getString(R.string.home_save_area_tip);
        } else {
            message = getString(R.string.home_save_wall_tip);
        }
        dialog.setTitle(getString(R.string.note))
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok), new SaveAreaClickListener(this))
            .setNegativeButton(getString(R.string.cancel), new WallBackClickListener(this))
            .show();
    }

    private void showSpotWidget() {
        // Same layouts as showWallWidget, but the map is put in editable mode (true) so a point
        // can be set, and the spot listener is attached again.
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);

        mapView.setCurrentCleanMode(currentMode, true);
        setWallVisibility();
        setTitleModeText(currentMode);
        handleWarn(9, 0);
        setSpotDetectListener();
    }

    // 显示状态提示
    final void showStatusTip(int code) {
        // Shows an information tip with the success icon. Besides setting the text, several codes
        // change state: 2100 offers an end-task button and disables the controls, and 2101 enables
        // them again. 2103 and 2105 set chargeFinished. 2107 clears the self-check and
        // relocalization flags, 2108 and 2110 set them and redraw, and 2109 sets repeatCleaning
        // for clickTwiceButton.
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        warnImage.setImageResource(R.drawable.icon_success);
        switch (code) {
            case 2100:
                warnTipText.setText(getString(R.string.fault_broken_go_home));
                warnButton.setVisibility(View.VISIBLE);
                warnButton.setText(getString(R.string.home_warn_end_task));
                warnButton.requestFocus();
                setChargeButton(0);
                setButtonDisable();
                setPlayButton(0);
                break;

            case 2101:
                warnTipText.setText(getString(R.string.fault_broken_charing));
                setButtonEnable();
                setPlayButton(0);
                setChargeButton(3);
                break;

            case 2102:
                warnTipText.setText(getString(R.string.home_clean_ok_go_home));
                break;

            case 2103:
                warnTipText.setText(getResources().getString(R.string.home_status_charging));
                chargeFinished = false;
                break;

            case 2104:
                warnTipText.setText(getResources().getString(R.string.home_status_recharge));
                break;

            case 2105:
                warnTipText.setText(getResources().getString(R.string.fault_robot_chaging_finish));
                chargeFinished = true;
                break;

            case 2106:
                warnTipText.setText(getString(R.string.fault_broken_charging_wait));
                break;

            case 2107:
                setWallWidget();
                warnTipText.setText(getString(R.string.fault_global_appoint_clean));
                break;

            // The flag has to be set before refreshWorkMode runs, so that the widget method it
            // calls hides the wall entry through setWallVisibility.
            case 2108:
                relocalizing = true;
                refreshWorkMode(workStatus);
                warnTipText.setText(getString(R.string.fault_robot_relocalition_ing));
                break;

            case 2109:
                repeatCleaning = true;
                warnTipText.setText(getString(R.string.fault_robot_repeat_cleaning));
                break;

            case 2110:
                selfChecking = true;
                refreshWorkMode(workStatus);
                warnTipText.setText(getString(R.string.fault_robot_self_checking));
                break;

            default:
                break;
        }
    }

    // 显示重复清扫提示对话框
    private void showTwiceTipDialog(boolean isTwiceOn) {
        // OK passes isTwiceOn to TwiceEnableClickListener; the message wording differs for
        // enabling and disabling.
        String tipText;
        if (isTwiceOn) {
            tipText = getString(R.string.home_dialog_enable_clean_twice);
        } else {
            tipText = getString(R.string.home_dialog_disable_clean_twice);
        }

        new MessageDialog2(this)
            .build()
            .setTitle(getString(R.string.note))
            .setMessage(tipText)
            .setPositiveButton(getString(R.string.ok), new TwiceEnableClickListener(this, isTwiceOn))
            .setNegativeButton(getString(R.string.cancel), null)
            .show();
    }

    final void showWallWidget() {
        // Shows the controls, the right column and the wall entry, hides the area and edit
        // layouts, and leaves the map non-editable.
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);

        mapView.setCurrentCleanMode(currentMode, false);
        setWallVisibility();
        setTitleModeText(currentMode);
        handleWarn(9, 0);
    }

    final void showWarningTip(int code) {
        // Uses the warning colour and icon. Codes other than 2000 and 2003 keep the previous text.
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
        warnImage.setImageResource(R.drawable.icon_warn);

        switch (code) {
            case 2000:
                warnTipText.setText(getString(R.string.fault_handppen_dust_box_full));
                break;

            case 2003:
                warnTipText.setText(getString(R.string.fault_low_power_plan_dis));
                break;
        }
    }

    /**
     * Blocks the calling thread for the given milliseconds. If the thread is interrupted, the
     * stack trace is printed and the method returns early.
     */
    final void sleepCurrentThread(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the start variant of the command (second argument '1') for currentMode. Spot mode
     * needs a point set on the map, and area mode needs at least one area; otherwise each shows a
     * toast and sends nothing. Room modes go through startRoomClean with action 1, which also
     * refuses an empty room set. Unknown modes send nothing.
     */
    final void startClean(Context context) {
        List<String> args = NativeCallerManager.getInstance().newParams();
        args.add("" + RobotState.currentRoomId);
        args.add("1"); // 状态：开始
        switch (currentMode) {
            case 1:
                NativeCallerManager.getInstance().send(context, 3042, args);
                // The scrubbing tip appears unless workStatus is already 1, 16 or one of 36 to 39,
                // the statuses that refreshWorkMode maps to scrubbing.
                if (workStatus != 1
                    && workStatus != 16
                    && workStatus != 36
                    && workStatus != 37
                    && workStatus != 38
                    && workStatus != 39) {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_scrubbing_tips));
                }
                break;
            case 2:
                NativeCallerManager.getInstance().send(context, 3041, args);
                break;
            case 3: {
                float[] pointxy = mapView.getSettingNavigationPose();
                if (pointxy == null) {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_toast_set_point));
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mapView.getMapHeadId(), 1, pointxy[0], pointxy[1], 0.0F);
                break;
            }
            case 4:
                if (mapView.getRoomCount(false) == 0) {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_area_at_least));
                    return;
                }
                NativeCallerManager.getInstance().send(context, 3009, args);
                break;
            case 10:
                startRoomClean(0, 1);
                break;
            case 11:
            case 13:
                NativeCallerManager.getInstance().send(context, 3010, args);
                break;
            case 15:
                NativeCallerManager.getInstance().send(context, 3043, args);
                break;
            case 16:
                startRoomClean(1, 1);
                if (workStatus != 1
                    && workStatus != 16
                    && workStatus != 36
                    && workStatus != 37
                    && workStatus != 38
                    && workStatus != 39) {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_scrubbing_tips));
                }
                break;
            case 17:
                startRoomClean(2, 1);
                break;
            default:
                break;
        }
    }

    // 启动错误提示Activity
    private void startErrorActivity() {
        // Passes the faultCode that showExceptionTip stored last.
        Intent intent = new Intent(this, ActivityError.class);
        intent.putExtra("faultCode", faultCode);
        startActivity(intent);
    }

    // 同步设备状态
    private void syncDeviceStatus() {
        // Parses the status reply (3500). Every field in the first block is required: a missing
        // one makes get return null, getAsInt throws, and the rest of the update is dropped.
        // areaCleanFlag is read first, so it may already have been stored when that happens.
        if (mResponse.getResult() != 0) {
            return;
        }
        int cleanTime;
        int battery;
        int cleanSize;
        int chargeState;
        int mode;
        int cleanPreference;
        int repeatClean;
        int type;
        int code;
        try {
            areaCleanFlag = mResponse.getInfo().get("areaCleanFlag").getAsInt();
            cleanTime = mResponse.getInfo().get("cleanTime").getAsInt();
            battery = mResponse.getInfo().get("battary").getAsInt();
            cleanSize = mResponse.getInfo().get("cleanSize").getAsInt();
            chargeState = mResponse.getInfo().get("chargeStatus").getAsInt();
            mode = mResponse.getInfo().get("workMode").getAsInt();
            cleanPreference = mResponse.getInfo().get("cleanPerference").getAsInt();
            repeatClean = mResponse.getInfo().get("repeatClean").getAsInt();
            mResponse.getInfo().get("map_head_id").getAsInt();
            type = mResponse.getInfo().get("type").getAsInt();
            code = mResponse.getInfo().get("faultCode").getAsInt();
            dustBox = mResponse.getInfo().get("dustBox_type").getAsInt();
            mopType = mResponse.getInfo().get("mop_type").getAsInt();
            // DustBoxRunnable is posted after dustBox and mopType are stored, so it sees the new
            // values.
            runOnUiThread(new DustBoxRunnable(this));
        } catch (Exception e) {
            return;
        }
        // 缺少水位字段时默认 12
        int waterLevel = 12;
        // waterlevel is optional. 12 is used when it is absent, a value inside the 11–13 range
        // that updatePowerWaterMode turns into index 1.
        try {
            waterLevel = mResponse.getInfo().get("waterlevel").getAsInt();
        } catch (Exception e) {
        }
        try {
            // Both calls hand their UI work to the UI thread, and any error here is ignored.
            updateDeviceStatus(cleanTime, battery, cleanSize, chargeState, mode, cleanPreference, repeatClean, waterLevel);
            handleWarn(type, code);
        } catch (Exception e) {
        }
    }

    // 取消注册网络变化广播接收器
    private void unregisterNetworkReceiver() {
        // The listener is cleared before the receiver is unregistered. Android throws
        // IllegalArgumentException for a receiver that is not registered; that exception is
        // ignored here, so an extra call does not crash.
        NetChangeBroadcast receiver = netChangeReceiver;
        if (receiver != null) {
            receiver.setListener(null);
            try {
                unregisterReceiver(netChangeReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    // 更新电池显示
    final void updateBatteryView(int chargeStatus, int battery, int unused) {
        // Charge status 1 greys the charge button. The battery value is shown in two ways: 100 and
        // above as the value minus 100 (187 shows 87), and below 100 as the value times 100 / 4 (3
        // shows 75). The third argument is not read.
        if (chargeStatus == 1) {
            setChargeButton(true);
        } else {
            setChargeButton(false);
        }

        if (battery >= 100) {
            batteryText.setText(String.valueOf(battery - 100));
        } else {
            batteryText.setText(String.valueOf(battery * 100 / 4));
        }
    }

    // 更新缓存地图视图
    final void updateCacheMapView() {
        // Keeps cached data tied to one device id, stored in appConfigue under cacheDevId. A
        // different id wipes the cleanRobot preferences and three cache files, then records the
        // new id. The same id sends the cached globalMap bytes to the map view as a 4015 event,
        // the same command that live map data arrives with.
        int cacheDevId = SpUtil.getInt2(mContext, "appConfigue", "cacheDevId", -1);
        if (RobotState.currentRoomId != cacheDevId) {
            SpUtil.clearPreferences(mContext, "cleanRobot");
            SerializeUtil.deleteCacheFile(mContext, "planTimeFile");
            SerializeUtil.deleteCacheFile(mContext, "globalMap");
            SerializeUtil.deleteCacheFile(mContext, "memoryMap");
            SpUtil.putInt(mContext, "appConfigue", "cacheDevId", RobotState.currentRoomId);
        } else {
            byte[] globalMap = (byte[]) SerializeUtil.deserializeObject(mContext, "globalMap");
            if (globalMap != null && globalMap.length > 0) {
                mapView.postParseEvent(4015, globalMap, false);
            }
        }
    }

    private void upgradeCallBack(Device device) {
        // Packs the device fields into a JSON object, posts it on the default EventBus as a
        // MessageEvent string, then calls updateScParams with the device. A JSON error is logged,
        // and in that case nothing is posted.
        try {
            JSONObject obj = new JSONObject();
            obj.put("deviceID", device.getDevid());
            obj.put("default", device.getDefaultID());
            obj.put("sn", device.getDevsn());
            String name = device.getAlias();
            if (!TextUtils.isEmpty(name)) {
                Locale locale = getResources().getConfiguration().locale;
                if (TextUtils.equals("Cleanware-", "Homebot-") && name.toLowerCase().startsWith("cleanware")) {
                    name = "Homebot" + name.substring(9);
                }
            }
            obj.put("alias", name);
            obj.put("version", device.getVersion());
            obj.put("deviceType", device.getDeviceType());
            obj.put("power_value", "");
            obj.put("ctrlversion", device.getCtrlVersion());
            obj.put("mac", "");
            String message = "{event=3irobotics_BINDING, info=" + obj.toString() + "}";
            EventBus.getDefault().post(new MessageEvent(message));
            updateScParams(device);
        } catch (Exception e) {
            Logger2.exception(TAG, e);
        }
    }

    // 地图二进制数据处理
    @Override
    public void NetBinaryMessage(int cmd, byte[] mapData, int dataLength) {
        // Receives binary map data. Unless room selection has set suspendMapUpdates, every packet
        // goes to the map view first; specific commands then drive the UI.
        super.NetBinaryMessage(cmd, mapData, dataLength);
        Logger2.verbose(TAG, "NetBinaryMessage -> cmd : " + cmd + ", length : " + dataLength);
        if (!suspendMapUpdates) {
            mapView.postParseEvent(cmd, mapData, false);
        }
        switch (cmd) {
            // Command 4015 ends map polling, removes pending message 1 and builds the room plans
            // from the data on the UI thread.
            case 4015:
                cancelGetMapTimer();
                delayHandler.removeMessages(1);
                runOnUiThread(new RoomPlanRunnable(this, mapData));
                break;
            case 4016:
                // Command 4016 also ends polling. Its data is applied only while a map selection
                // is awaited (set by editMap or reply 3520), and the flag is cleared so that later
                // packets are not applied.
                cancelGetMapTimer();
                if (awaitingMapSelect) {
                    dismissLoadingDialog();
                    awaitingMapSelect = false;
                    runOnUiThread(new RoomPlanUpdateRunnable(this, mapData));
                }
                break;
            case 4021:
                runOnUiThread(new HomeRefreshRunnable(this));
                break;
            case 4022:
                Logger2.debug(TAG, "onMemoryMapList: cmd=4022  :  " + memoryMaps.size() + " , " + memoryMaps);
                runOnUiThread(new MapLoadFinishRunnable(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void NetJsonBinaryMessage(int cmd, String data, byte[] mapData, int dataLength) {
        // Carries a task image. The task id from the JSON and the device id together form the
        // cache key, the bytes are decoded into a Bitmap, and message 2 is sent. Bad JSON or bad
        // data is dropped without a message.
        super.NetJsonBinaryMessage(cmd, data, mapData, dataLength);

        try {
            long taskId = new Gson().fromJson(data, Response.class).getInfo().get("taskid").getAsInt();
            Bitmap bitmap = BitmapFactory.decodeByteArray(mapData, 0, dataLength);
            bitmapCache.put(RobotState.currentRoomId, taskId, bitmap);
            delayHandler.sendMessage(2);
        } catch (Exception e) {
        }
    }

    @Override
    public void NetJsonMessage(int cmd, String result) {
        // Dispatches JSON replies by command number. The handlers read the inherited mResponse,
        // and a null value stops processing. Many branches pair removeMessages(0) with
        // dismissLoadingDialog to end a wait that was started with a 10 s timeout.
        super.NetJsonMessage(cmd, result);

        if (mResponse == null) {
            return;
        }

        switch (cmd) {
            // Login reply. A failure goes to handleResult. Success stores the user, sends the user
            // info, asks for the device list and selects the device.
            case 2001: {
                int resultCode = mResponse.getResult();
                if (resultCode != 0) {
                    handleResult(resultCode);
                    return;
                }
                saveUser();
                NativeCaller.SetUserInfo(RobotState.currentMapId, RobotState.currentMapName);
                getDeviceList();
                NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
                dismissLoadingDialog();
                break;
            }
            case 2006:
                // Replies 2006 and 2011 set their retry counter to the limit and clear syncPending
                // before sending message 3 at once.
                if (mResponse.getResult() == 0) {
                    mapSyncRetries = syncRetryLimit;
                    syncPending = false;
                    delayHandler.sendMessageDelayed(3, 0L);
                }
                break;
            case 2011:
                if (mResponse.getResult() == 0) {
                    planSyncRetries = syncRetryLimit;
                    syncPending = false;
                    delayHandler.sendMessageDelayed(3, 0L);
                }
                break;
            case 2012:
                syncDeviceList();
                break;
            case 3005:
                try {
                    // On success the history info is parsed and cached under historyMap. On
                    // failure the history is requested again.
                    if (mResponse.getResult() == 0) {
                        JsonObject info = mResponse.getInfo();
                        parseHistoryTasks(info);
                        SerializeUtil.serialize(info.toString(), mContext, "historyMap");
                        break;
                    }
                    requestHistory();
                } catch (Exception e) {
                }
                break;
            case 3009:
                delayHandler.removeMessages(0);
                dismissLoadingDialog();
                break;
            case 3010:
            case 3011:
            case 3013:
                // A successful 3010, 3011 or 3013 reply releases the stop-clean timer.
                if (mResponse.getResult() == 0) {
                    cancelStopCleanTimer();
                }
                break;
            case 3015:
                // Device selection reply. Success requests the install parameters, global info,
                // work status and device time, and starts map polling with 14591; failure selects
                // the device again.
                if (mResponse.getResult() == 0) {
                    NativeCaller.DeviceGetAutoInstallParams();
                    NativeCaller.GetdeviceGlobalInfo(RobotState.currentRoomId);
                    NativeCaller.GetDeviceWorkStatus();
                    NativeCaller.UserGetDeviceTime();
                    getGlobalMapData(14591);
                    break;
                }
                NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
                break;
            case 3016:
                RobotState.connected = false;
                break;
            case 3022:
                runOnUiThread(new InitDataRunnable(this));
                break;
            case 3027:
                if (mResponse.getResult() == 0) {
                    // Stores the opposite of the switch's current state (1 when it is unchecked),
                    // read before ToggleCheckRunnable runs on the UI thread.
                    int voiceFlag = !voiceSwitch.isChecked() ? 1 : 0;
                    SpUtil.putInt(mContext, "cleanRobot", "voiceMode", voiceFlag);
                    runOnUiThread(new ToggleCheckRunnable(this));
                }
                break;
            case 3030:
                getTimeZone();
                break;
            case 3035:
                mResponse.getResult();
                break;
            case 3041:
                if (mResponse.getResult() == 0) {
                    cancelStopCleanTimer();
                    break;
                }
                runOnUiThread(new HomeSetFailedRunnable(this));
                break;
            case 3044:
                mResponse.getResult();
                break;
            case 3500:
                if (mResponse.getResult() == 0) {
                    // Reply 3500 keeps chargeStatus from a successful reply and then parses the
                    // full status.
                    chargeStatus = mResponse.getInfo().get("chargeStatus").getAsInt();
                }
                syncDeviceStatus();
                break;
            case 3501:
                // Replies 3501 and 3502 carry area data. The flag passed to doParseAreaInfo tells
                // them apart, and parse errors are ignored.
                delayHandler.removeMessages(0);
                dismissLoadingDialog();
                setAreaInfoResult();
                try {
                    doParseAreaInfo(true);
                } catch (Exception e) {
                }
                break;
            case 3502:
                delayHandler.removeMessages(0);
                dismissLoadingDialog();
                setAreaInfoResult();
                try {
                    doParseAreaInfo(false);
                } catch (Exception e) {
                }
                break;
            case 3504:
                // Reply 3504: a failure shows a toast, and success restarts polling with 2048.
                if (mResponse.getResult() != 0) {
                    runOnUiThread(new HomeSetFailedToastRunnable(this));
                    break;
                }
                getGlobalMapData(2048);
                break;
            case 3505:
                delayHandler.removeMessages(0);
                // Reply 3505: success refreshes the plans, closes the map dialogs and the manage
                // screen, and restarts polling. The loading dialog closes in either case.
                if (mResponse.getResult() == 0) {
                    refreshMapPlans();
                    dismissMapDialogs();
                    getGlobalMapData(2048);
                    hideMapManage();
                }
                dismissLoadingDialog();
                break;
            case 3506:
                delayHandler.removeMessages(0);
                // Reply 3506: on success, after notifyMapDeleted and a polling restart, a
                // pendingPlanType of 2 opens the plan editor for selectedMapName without a plan.
                if (mResponse.getResult() == 0) {
                    notifyMapDeleted();
                    getGlobalMapData(2048);
                    if (pendingPlanType == 2) {
                        openCleanPlan(selectedMapName, null);
                    }
                }
                dismissLoadingDialog();
                break;
            case 3508:
                runOnUiThread(new MapUpdateRunnable(this));
                break;
            case 3509:
                getAutoUpgradeSwitch();
                break;
            case 3517:
                dismissLoadingDialog();
                break;
            case 3520:
                // Reply 3520 success with newMapPending clears the map name, sets
                // awaitingMapSelect so that the next 4016 packet is applied, restarts polling with
                // 14591 and posts stopPolling. The loading dialog stays open until that 4016
                // arrives. Without newMapPending it only posts stopPolling and closes the dialog.
                if (mResponse.getResult() == 0) {
                    if (newMapPending) {
                        newMapPending = false;
                        selectedMapName = "";
                        awaitingMapSelect = true;
                        getGlobalMapData(14591);
                        stopPolling();
                        break;
                    }
                    stopPolling();
                    dismissLoadingDialog();
                    break;
                }
                dismissLoadingDialog();
                break;
            case 3521:
                dismissLoadingDialog();
                break;
            case 3522:
                // A successful reply 3522 starts the task for the current mode.
                if (mResponse.getResult() == 0) {
                    startClean(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the polling timer and resets mapRequestCount. It is synchronized with
     * getGlobalMapData, so a restart never interleaves with a cancel.
     */
    public synchronized void cancelGetMapTimer() {
        Timer timer = mapTimer;
        if (timer != null) {
            timer.cancel();
            mapTimer = null;
            mapRequestCount = 0;
        }

        if (mapTimerTask != null) {
            mapTimerTask = null;
        }
    }

    // 每5秒请求一次全局地图
    public synchronized void getGlobalMapData(int type) {
        // Earlier polling is cancelled first, so at most one polling task exists. The new task
        // runs at once and then every 5000 ms until it is cancelled.
        cancelGetMapTimer();

        if (mapTimer == null) {
            mapTimer = new Timer();
        }

        if (mapTimerTask == null) {
            mapTimerTask = new GlobalMapRequestTask(this, type);
            mapTimer.schedule(mapTimerTask, 0L, 5000L);
        }
    }

    @Override
    protected void initViews() {
        // Must run before setListeners and before any widget or button method, because those
        // methods dereference the fields bound here. The warning text and the warning button both
        // get the marquee.
        setContentView(R.layout.activity_home2);
        titleBackImage = (ImageView) findViewById(R.id.title_back);
        settingImage = (ImageView) findViewById(R.id.home_setting_image);
        mapTextLayout = (RelativeLayout) findViewById(R.id.home_map_text_layout);
        mapText = (TextView) findViewById(R.id.home_map_text);
        titleText = (TextView) findViewById(R.id.home_title_text);
        mapContainer = (FrameLayout) findViewById(R.id.home_map);
        timeText = (TextView) findViewById(R.id.home_tv_time);
        batteryText = (TextView) findViewById(R.id.home_battery_text);
        areaNumText = (TextView) findViewById(R.id.home_area_num_text);
        chargeLayout = (LinearLayout) findViewById(R.id.home_charge_layout);
        planLayout = (LinearLayout) findViewById(R.id.home_plan_layout);
        cleanLayout = (LinearLayout) findViewById(R.id.home_clean_layout);
        powerModeLayout = (LinearLayout) findViewById(R.id.home_power_mode_layout);
        moreLayout = (LinearLayout) findViewById(R.id.home_more_layout);
        chargeImage = (ImageView) findViewById(R.id.home_charge_image);
        planImage = (ImageView) findViewById(R.id.home_plan_image);
        cleanImage = (ImageView) findViewById(R.id.home_clean_image);
        powerModeImage = (ImageView) findViewById(R.id.home_power_mode_image);
        moreImage = (ImageView) findViewById(R.id.home_more_image);
        chargeText = (TextView) findViewById(R.id.home_charge_text);
        planText = (TextView) findViewById(R.id.home_plan_text);
        cleanText = (TextView) findViewById(R.id.home_clean_text);
        powerModeText = (TextView) findViewById(R.id.home_power_mode_text);
        moreText = (TextView) findViewById(R.id.home_more_text);
        newVersionImage = (ImageView) findViewById(R.id.home_new_version);
        warnLayout = (RelativeLayout) findViewById(R.id.home_warn_layout);
        warnImage = (ImageView) findViewById(R.id.home_img_warn);
        warnTipText = (TextView) findViewById(R.id.home_tv_warn_tip);
        warnButton = (Button) findViewById(R.id.home_warn_button);
        rightControlLayout = (LinearLayout) findViewById(R.id.home_right_control_layout);
        areaLayout = (RelativeLayout) findViewById(R.id.home_area_layout);
        spotLayout = (RelativeLayout) findViewById(R.id.home_spot_layout);
        wallLayout = (RelativeLayout) findViewById(R.id.home_wall_layout);
        areaEditLayout = (RelativeLayout) findViewById(R.id.home_area_edit_layout);
        areaImage = (ImageView) findViewById(R.id.home_area_image);
        spotImage = (ImageView) findViewById(R.id.home_spot_image);
        wallImage = (ImageView) findViewById(R.id.home_wall_image);
        areaEditImage = (ImageView) findViewById(R.id.home_area_edit_image);
        mapLocationImage = (ImageView) findViewById(R.id.home_map_location_image);
        controlLayout = (LinearLayout) findViewById(R.id.home_control_layout);
        editLayout = (LinearLayout) findViewById(R.id.home_edit_layout);
        saveLayout = (LinearLayout) findViewById(R.id.home_save_layout);
        addLayout = (LinearLayout) findViewById(R.id.home_add_layout);
        addImage = (ImageView) findViewById(R.id.home_add_image);
        errorLayout = (RelativeLayout) findViewById(R.id.home_error_layout);
        errorTitleText = (TextView) findViewById(R.id.home_error_title_text);
        errorSummaryText = (TextView) findViewById(R.id.home_error_summery_text);
        errorNextImage = (ImageView) findViewById(R.id.home_error_next_image);
        setScrollText(warnTipText);  // 警告文本跑马灯
        setScrollText(warnButton);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the map view is in event mode 1. Special modes ask for
        // confirmation before leaving, and wall editing asks to save only when the map view is
        // still editing.
        if (mapView.getEventMode() == 1) {
            return;
        }
        // 根据当前模式处理返回键
        switch (currentMode) {
            case 10:
            case 1:
            case 2:
            case 3:
            case 15:
            case 16:
            case 17:
                showExitModeTipDialog();
                break;

            case 13:
                if (mapView.isEditing()) {
                    showSaveTipDialog();
                } else {
                    onBackPressedWall();
                }
                break;

            case 4:
                // Area mode: outside statuses 35 and 31, or while the area entry screen (right
                // column plus area entry) is visible, it asks to leave. With unsaved edits it asks
                // to save. Otherwise it closes the editor, clears areaEditPending and restarts a
                // task that was paused on entry.
                if (workStatus != 35 && workStatus != 31) {
                    showExitModeTipDialog();
                } else if (rightControlLayout.getVisibility() == View.VISIBLE && areaEditLayout.getVisibility() == View.VISIBLE) {
                    showExitModeTipDialog();
                } else if (mapView.isEditing()) {
                    showSaveTipDialog();
                } else {
                    areaEditPending = false;
                    showAreaWidget();
                    if (resumeCleanPending) {
                        startClean(this);
                    }
                }
                break;

            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // One click handler for the main views and for the map-manage dialog views, which
        // initMapManageDialog also points here.
        int id = view.getId();

        if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.home_setting_image) {
            if (mapView.getEventMode() == 1) {
                return;
            }
            startActivity(new Intent(this, ActivityDeviceSetting.class));
        } else if (id == R.id.home_power_mode_layout) {
            showPowerModeDialog();
        } else if (id == R.id.home_more_layout) {
            showMoreDialog();
        } else if (id == R.id.home_charge_layout) {
            showBackChargeDialog();
        } else if (id == R.id.home_clean_layout) {
            clickCleanButton();
        } else if (id == R.id.home_area_image) {
            enterRoomSelect();
        } else if (id == R.id.home_area_edit_image) {
            clickAreaCleanButton();
        } else if (id == R.id.home_spot_image) {
            clickSpotCleanButton();
        } else if (id == R.id.home_wall_image) {
            clickWallCleanButton();
        } else if (id == R.id.home_save_layout) {
            saveAreaMap();
        } else if (id == R.id.home_add_layout) {
            clickAddAreaButton();
        } else if (id == R.id.home_warn_button) {
            clickWarnButton();
        } else if (id == R.id.home_map_location_image) {
            // Centres the map view on the robot and asks the device for its location.
            mapView.locateRobot();
            NativeCaller.DeviceSeekLocaltion(RobotState.currentRoomId);
        } else if (id == R.id.home_error_layout) {
            startErrorActivity();
        } else if (id == R.id.home_plan_layout) {
            // In room select mode the plan button acts as back.
            if (currentMode == 10) {
                onBackPressed();
            } else {
                showMapManageDialog();
            }
        } else if (id == R.id.map_manage_drop_layout) {
            hideMapManage();
        } else if (id == R.id.home_map_text_layout) {
            showMapListDialog();
        } else if (id == R.id.map_manage_add_image) {
            addMap();
        } else if (id == R.id.map_manage_delete_image) {
            deleteMap();
        } else if (id == R.id.map_manage_edit_button) {
            editMap();
        } else if (id == R.id.map_manage_enable_button) {
            enableMap();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The memoryMap cache file is deleted on every create. The lists and the mode map must
        // exist before initMap and the first setCleanModeFlag, and the dialogs are built once here
        // and reused later. setButtonDisable needs the view fields to be bound already. Message 3
        // is posted after 1 s.
        super.onCreate(savedInstanceState);
        SerializeUtil.deleteCacheFile(mContext, "memoryMap");
        BridgeService.getInstance(mContext);
        BridgeService.getInstance(mContext).initData();

        initCleanMode();
        initPowerMode();
        initWaterMode();
        initDeviceType();
        initMap();
        setButtonDisable();

        // 初始化地图管理、计划列表等对话框
        initNewMapDialog();
        initMapListDialog();
        initMapManageDialog();
        initPlanListDialog();
        handleWarn(9, 1);
        lastDeviceId = RobotState.currentRoomId;

        // Registers this activity for native callbacks, then asks for the selected device and all
        // stored maps; the replies arrive in NetJsonMessage and NetBinaryMessage.
        BridgeService.setMessageCallbackInterface(this);
        NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
        NativeCaller.DeviceGetAllGlobalMap();
        selectedRooms = new HashSet<>();

        delayHandler.sendMessageDelayed(3, 1000L);
    }

    @Override
    public void onDestroy() {
        // Polling is stopped and the handler's callback detached before the views are torn down.
        // workStatus is reset to -1.
        cancelGetMapTimer();
        delayHandler.setCallback(null);
        stopPolling();
        dismissMoreDialog();
        dismissLoadingDialog();
        hideMapManage();
        workStatus = -1;
        mapContainer.removeAllViews();
        mapView.destroy();
        super.onDestroy();
    }

    // 网络状态变化回调
    @Override
    public void onNetChange(int status) {
        // Status 0 shows the offline bar with a connect button, whose label clickWarnButton
        // checks. Any other status clears the bar only if it still shows the offline text, then
        // selects the device again.
        if (status != 0) {
            // 网络恢复
            if (warnLayout.getVisibility() == View.VISIBLE && TextUtils.equals(getString(R.string.fault_check_net_available), warnTipText.getText().toString())) {
                warnLayout.setVisibility(View.GONE);
                warnButton.setVisibility(View.GONE);
            }
            NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
        } else {
            // 网络中断
            warnLayout.setVisibility(View.VISIBLE);
            warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
            warnImage.setImageResource(R.drawable.icon_warn);
            warnImage.setVisibility(View.VISIBLE);
            warnButton.setVisibility(View.VISIBLE);
            warnButton.setText(getString(R.string.home_warn_connect));
            warnButton.requestFocus();
            warnTipText.setText(getString(R.string.fault_check_net_available));
        }
    }

    @Override
    public void onPause() {
        // Unregisters the network receiver that onResume registered and suspends map drawing.
        super.onPause();
        unregisterNetworkReceiver();
        mapView.suspendDrawing();
    }

    @Override
    public void onResume() {
        // Registers the receiver, reloads the settings and resumes drawing. A device id that
        // differs from the last one seen clears the map and the mode highlights.
        super.onResume();
        registerNetworkReceiver();
        initData();
        mapView.prepareView();
        NativeCaller.SelectedDeviceId(RobotState.currentRoomId);

        // 设备切换检测
        int deviceId = RobotState.currentRoomId;
        if (lastDeviceId != deviceId) {
            lastDeviceId = deviceId;
            mapView.clearMap();
            setCleanModeFlag(11);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves the global map on an io thread without observing the result.
        Observable
            .create(new GlobalMapSaveSubscriber(this))
            .subscribeOn(Schedulers.io())
            .subscribe();
    }

    @Override
    protected void setListeners() {
        // This activity is the click listener for every main view; the map-manage dialog views get
        // theirs in initMapManageDialog.
        titleBackImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        mapTextLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        powerModeLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        areaImage.setOnClickListener(this);
        spotImage.setOnClickListener(this);
        wallImage.setOnClickListener(this);
        areaEditImage.setOnClickListener(this);
        mapLocationImage.setOnClickListener(this);
        warnButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    /**
     * Sends the stop variant of the command ('0') for currentMode. Spot mode uses 3011 with two
     * extra '1100' arguments. Modes without a case, including room modes 10, 16 and 17, use 3010.
     */
    public void stopClean(Context context) {
        List<String> args = NativeCallerManager.getInstance().newParams();
        args.add("" + RobotState.currentRoomId);
        args.add("0");

        switch (currentMode) {
            case 11:
                NativeCallerManager.getInstance().send(context, 3010, args);
                break;
            case 15:
                NativeCallerManager.getInstance().send(context, 3043, args);
                break;
            case 1:
                NativeCallerManager.getInstance().send(context, 3042, args);
                break;
            case 2:
                NativeCallerManager.getInstance().send(context, 3041, args);
                break;
            case 3:
                args.add("1100");
                args.add("1100");
                NativeCallerManager.getInstance().send(context, 3011, args);
                break;
            case 4:
                NativeCallerManager.getInstance().send(context, 3009, args);
                break;
            default:
                NativeCallerManager.getInstance().send(context, 3010, args);
                break;
        }
    }

    public void syncDeviceList() {
        // Handles reply 2012. A failed reply requests the list again at once. Entries parsed
        // before an error are kept, and only the device that matches currentRoomId is used.
        Logger2.info(TAG, "syncDeviceList :AppCache.did " + RobotState.currentRoomId);
        Logger2.info(TAG, "syncDeviceList : " + mResponse);
        if (mResponse.getResult() != 0) {
            getDeviceList();
            return;
        }
        ArrayList<Device> deviceList = new ArrayList<>();

        try {
            JsonArray deviceArray = mResponse.getInfo().getAsJsonArray("devlist");
            if (deviceArray != null) {
                for (JsonElement element : deviceArray) {
                    JsonObject deviceObj = element.getAsJsonObject();
                    deviceList.add(new Gson().fromJson(deviceObj, Device.class));
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "syncDeviceList Exception :", e);
        }

        for (Device device : deviceList) {
            if (RobotState.currentRoomId != device.getDevid()) {
                continue;
            }
            Logger2.info(TAG, "syncDeviceList: " + device);
            Logger2.info(TAG, "syncDeviceList: mSysVersion" + mSysVersion + " , " + device.getVersion());
            Logger2.info(TAG, "syncDeviceList: mCtrlVersion" + mCtrlVersion + " , " + device.getCtrlVersion());
            setCurrentDevice(device);
            // An upgrade event is posted only when both reported versions are non-empty and at
            // least one of them differs from the version passed in the intent.
            if (!TextUtils.isEmpty(device.getVersion()) && !TextUtils.isEmpty(device.getCtrlVersion()) && (!TextUtils.equals(mSysVersion, device.getVersion()) || !TextUtils.equals(mCtrlVersion, device.getCtrlVersion()))) {
                upgradeCallBack(device);
            }
            break;
        }
    }

    private void showAreaEntryWidget() {
        // Like showAllWidget, but also shows the area entry layout. refreshWorkMode uses it when
        // status 0 returns the screen to auto mode.
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.VISIBLE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);

        mapView.setCurrentCleanMode(currentMode, false);
        setWallVisibility();
        setTitleModeText(currentMode);
        handleWarn(9, 0);
    }

    final void showSaveMapDialog() {
        // Reuses one dialog that cannot be cancelled and resets its text and buttons each time. It
        // is shown only when the activity is not finishing and the dialog is not already visible,
        // so repeated calls do not stack dialogs.
        mapSavePending = true;
        if (mapSaveDialog == null) {
            mapSaveDialog = new MessageDialog2(this).build();
        }

        mapSaveDialog.setTitle(getString(R.string.note)).setMessage(getString(R.string.home_map_save_map_tip)).setCancelable(false).setPositiveButton(getString(R.string.ok), new HomeWaitingStartClickListener(this)).setNegativeButton(getString(R.string.cancel), new HomeWaitingCancelClickListener(this));
        if (!isFinishing() && !mapSaveDialog.isShowing()) {
            mapSaveDialog.show();
        }
    }

    // 打开历史记录
    private void openHistory() {
        startActivity(new Intent(this, ActivityHistory.class));
    }

    // 打开清扫计划列表
    private void openPlanList() {
        // The map head id, current plan id and dustBox are passed only when the map view has plan
        // info; otherwise the list opens without these extras.
        Intent intent = new Intent(this, ActivityPlanList.class);
        CleanPlanInfo info = mapView.getCleanPlanInfo();
        if (info != null) {
            intent.putExtra("MapId", info.getMapHeadId());
            intent.putExtra("PlanId", info.getCurrentCleanPlanId());
            intent.putExtra("dustBox", dustBox);
        }
        startActivity(intent);
    }

    private void initPlanListDialog() {
        // Builds the plan list dialog from the shared clean-list layout. The local editLayout and
        // addLayout are this dialog's own views and shadow the fields with the same names. Each
        // listener gets the edit and control layouts so that it can switch between them.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_clean_list);
        allPlansText = (TextView) view.findViewById(R.id.dialog_clean_all_text);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.home_clean_edit_layout);
        LinearLayout ctrlLayout = (LinearLayout) view.findViewById(R.id.home_clean_ctrl_layout);
        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.home_clean_add_layout);
        LinearLayout doneLayout = (LinearLayout) view.findViewById(R.id.home_clean_done_layout);
        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        cleanListAdapter = new CleanPlanListAdapter(this);
        cleanListAdapter.setDeleteListener(new HomeListShowClickListener(this, editLayout, ctrlLayout));
        listView.setAdapter(cleanListAdapter);
        allPlansText.setOnClickListener(new HomeListHideClickListener(this, editLayout, ctrlLayout));
        editLayout.setOnClickListener(new MemoryMapClickListener(this, editLayout, ctrlLayout));
        addLayout.setOnClickListener(new ListToggleClickListener(this, editLayout, ctrlLayout));
        doneLayout.setOnClickListener(new HomeMapToggleClickListener(this, editLayout, ctrlLayout));
        listView.setOnItemClickListener(new MapPlanItemClickListener(this, editLayout, ctrlLayout));
        planListDialog = new Dialog(this, R.style.AlertDialogStyle);
        planListDialog.setContentView(view);
        planListDialog.setCanceledOnTouchOutside(true);
        planListDialog.setCancelable(true);
        planListDialog.setOnCancelListener(new MapPlanCancelListener(this, editLayout, ctrlLayout));
    }

    private void initMapManageDialog() {
        // The pager adapter holds the memoryMaps list itself, so changes to memoryMaps followed by
        // notifyDataSetChanged update the pages. The final call with an empty array refreshes the
        // labels without changing selectedMapIndex.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_map_manage, null);
        mapManageDropLayout = (RelativeLayout) view.findViewById(R.id.map_manage_drop_layout);
        noMapLayout = (RelativeLayout) view.findViewById(R.id.map_manage_no_map_layout);
        mapTitleLayout = (RelativeLayout) view.findViewById(R.id.map_manage_title_layout);
        mapNameText = (TextView) view.findViewById(R.id.map_manage_map_name);
        mapLineImage = (ImageView) view.findViewById(R.id.map_manage_line_image);
        mapAddImage = (ImageView) view.findViewById(R.id.map_manage_add_image);
        mapDeleteImage = (ImageView) view.findViewById(R.id.map_manage_delete_image);
        mapPointLayout = (LinearLayout) view.findViewById(R.id.map_manage_point_layout);
        mapViewPager = (ViewPager) view.findViewById(R.id.map_manage_view_pager);
        mapEnableButton = (Button) view.findViewById(R.id.map_manage_enable_button);
        mapEditButton = (Button) view.findViewById(R.id.map_manage_edit_button);
        mapManageDropLayout.setOnClickListener(this);
        mapAddImage.setOnClickListener(this);
        mapDeleteImage.setOnClickListener(this);
        mapEnableButton.setOnClickListener(this);
        mapEditButton.setOnClickListener(this);
        mapManageDialog = new Dialog(this, R.style.AlertDialogStyle);
        mapManageDialog.setContentView(view);
        mapManageDialog.setCanceledOnTouchOutside(true);
        mapManageDialog.setCancelable(true);
        WindowManager.LayoutParams lp = mapManageDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mapManageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mapManageDialog.setOnCancelListener(new HomeCancelListener(this));
        mapPagerAdapter = new MapManagePagerAdapter(mContext, memoryMaps);
        mapViewPager.setAdapter(mapPagerAdapter);
        mapViewPager.addOnPageChangeListener(new HomeMapPageChangeListener(this));
        updateMapManageView(new Integer[0]);
    }

    private void initMapListDialog() {
        // Same layout as the plan list, with the 'all' text hidden and a MapListAdapter2 adapter.
        // showMapListDialog falls back to newPlanDialog when this adapter has no maps.
        planAdapter = new MapListAdapter2(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_clean_list);
        TextView textView = (TextView) view.findViewById(R.id.dialog_clean_all_text);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.home_clean_edit_layout);
        LinearLayout ctrlLayout = (LinearLayout) view.findViewById(R.id.home_clean_ctrl_layout);
        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.home_clean_add_layout);
        LinearLayout doneLayout = (LinearLayout) view.findViewById(R.id.home_clean_done_layout);
        textView.setVisibility(View.GONE);
        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(planAdapter);
        planAdapter.setDeleteListener(new HomeMapSwitchListener(this, editLayout, ctrlLayout));
        editLayout.setOnClickListener(new HomeShowMapListClickListener(this, editLayout, ctrlLayout));
        addLayout.setOnClickListener(new HomeAddMapClickListener(this, editLayout, ctrlLayout));
        doneLayout.setOnClickListener(new HomeMapListHideClickListener(this, editLayout, ctrlLayout));
        listView.setOnItemClickListener(new HomeMapItemClickListener(this, editLayout, ctrlLayout));
        cleanListDialog = new Dialog(this, R.style.AlertDialogStyle);
        cleanListDialog.setContentView(view);
        cleanListDialog.setCanceledOnTouchOutside(true);
        cleanListDialog.setCancelable(true);
        cleanListDialog.setOnCancelListener(new HomeMapListCancelListener(this, editLayout, ctrlLayout));
    }

    private void initNewMapDialog() {
        // Third inflation of the same layout, showing only the new-map panel; tapping it runs
        // HomeOpenHistoryClickListener.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        RelativeLayout newLayout = (RelativeLayout) view.findViewById(R.id.dialog_clean_new_layout);
        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.dialog_clean_list_layout);
        newLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        newLayout.setOnClickListener(new HomeOpenHistoryClickListener(this));
        newPlanDialog = new Dialog(this, R.style.AlertDialogStyle);
        newPlanDialog.setContentView(view);
        newPlanDialog.setCanceledOnTouchOutside(true);
        newPlanDialog.setCancelable(true);
    }

    // 机器是否正在执行清扫任务
    private boolean isWorking() {
        // The statuses treated as a running task. Switching maps, adding maps and wall editing all
        // check this set before acting.
        return workStatus == 1
                || workStatus == 25
                || workStatus == 36
                || workStatus == 30
                || workStatus == 7;
    }

    private void setChargeBaseDetectListener() {
        // Installs a charge base listener through the same setter that initMap used with this
        // activity.
        mapView.setChargeBaseListener(new WallCoverChargeBaseListener(this));
    }

    private void showStopForPlanDialog() {
        // Both Cancel and dismissing the dialog clear awaitingMapSelect, which editMap set, so a
        // later 4016 packet is not applied.
        new MessageDialog2(this).build().setTitle(getString(R.string.note)).setMessage(getString(R.string.clean_plan_set_up_plan_and_stop_tip)).setPositiveButton(getString(R.string.ok), new SelectMapPlanClickListener2(this)).setNegativeButton(getString(R.string.cancel), v -> awaitingMapSelect = false).setOnCancelListener(dialog -> awaitingMapSelect = false).show();
    }

    private void showStopForNewMapDialog() {
        // OK runs HistoryMapClickListener; Cancel only closes the dialog.
        new MessageDialog2(this).build().setTitle(getString(R.string.note)).setMessage(getString(R.string.clean_plan_set_up_plan_and_stop_tip)).setPositiveButton(getString(R.string.ok), new HistoryMapClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showMapManageDialog() {
        // The first call picks the index of the memory map whose id equals the map view's head id.
        // If several match, the last one wins; if none match, the index stays as it was.
        if (!selectedMapIndexLoaded) {
            selectedMapIndexLoaded = true;

            if (memoryMaps != null) {
                for (int i = 0; i < memoryMaps.size(); i++) {
                    if (memoryMaps.get(i).getmMapId() == mapView.getMapHeadId()) {
                        selectedMapIndex = i;
                    }
                }
            }
        }

        planImage.setImageResource(R.drawable.home_map_select);
        MemoryMapListCache listCache = MapCacheManager.getInstance().getCache(this, mapView);
        // While a task is running, the user has to confirm stopping it first.
        if (isWorking()) {
            new MessageDialog2(this)
                    .build()
                    .setTitle(getString(R.string.note))
                    .setMessage(getResources().getString(R.string.home_dialog_stop_current_ok))
                    .setPositiveButton(getString(R.string.ok), new MapRefreshClickListener(this, listCache))
                    .setNegativeButton(getString(R.string.cancel), new HomeMapDialogCloseClickListener(this))
                    .setOnDismissListener(new HomeMapDialogDismissListener(this))
                    .show();
        } else {
            // A cached list that is unchanged and non-empty is copied into memoryMaps and shown at
            // once. Otherwise all maps are requested with a 20 s loading dialog, and
            // mapListRequested records that request.
            if (listCache != null && listCache.getMapChange() == MemoryMapListCache.MapStatus.MapUnChange) {
                List<MemoryMap> list = listCache.getList();
                if (list != null && list.size() > 0) {
                    memoryMaps.clear();
                    memoryMaps.addAll(list);
                    mapPagerAdapter.notifyDataSetChanged();
                    Dialog dialog = mapManageDialog;
                    if (dialog != null && !dialog.isShowing()) {
                        mapManageDialog.show();
                    }
                    return;
                }
            }

            mapListRequested = true;
            NativeCaller.DeviceGetAllGlobalMap();
            showTimeOutLoadingDialog(20000);
        }
    }

    private void showMoreDialog() {
        // Built once. Each time it opens, the grid is refreshed so that highlight changes from
        // setCleanModeFlag and updateButtonMode appear.
        if (moreDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_more2, null);
            GridView gridView = (GridView) view.findViewById(R.id.dialog_clean_mode_grid_view);
            gridView.setAdapter(modeAdapter);
            gridView.setOnItemClickListener(new CleanModeItemClickListener(this));
            moreDialog = new TouchHideDialog(this, this, R.style.AlertDialogStyle);
            moreDialog.setContentView(view);
            moreDialog.setCanceledOnTouchOutside(true);
            moreDialog.setCancelable(true);
            setMatchParent(moreDialog);
        }

        modeAdapter.notifyDataSetChanged();

        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }

        moreImage.setImageResource(R.drawable.home_more_select);
    }

    private void showMapListDialog() {
        // With maps, the list opens outside delete mode; without maps, the new-map dialog opens
        // instead.
        List<CleanPlanInfo.MapInfo> list = planAdapter.getMaps();
        if (list != null && list.size() > 0) {
            planAdapter.setDeleteMode(false);
            planAdapter.notifyDataSetChanged();
            if (!cleanListDialog.isShowing()) {
                cleanListDialog.show();
            }
        } else if (!newPlanDialog.isShowing()) {
            newPlanDialog.show();
        }
    }

    /**
     * Static forwarder that lets the helper classes in this package call the instance method on a
     * given activity.
     */
    static void callUpdateMapManageView(ActivityHome2 home, Integer[] indexes) {
        home.updateMapManageView(indexes);
    }

    private void notifyMapDeleted() {
        // Posts PendingTaskRunner to the UI thread; reply 3506 calls this from the native
        // callback.
        runOnUiThread(new PendingTaskRunner(this));
    }

    final void dismissMapDialogs() {
        runOnUiThread(new HomeDismissDialogsRunnable(this));
    }

    final void hideMapManage() {
        runOnUiThread(new HideMapLoadingRunnable(this));
    }

    final void dismissPowerDialog() {
        // Dismissing is skipped while the activity is finishing, but the icon is reset in every
        // case.
        if (powerDialog != null && !isFinishing()) {
            powerDialog.dismiss();
        }

        powerModeImage.setImageResource(R.drawable.home_adjust);
    }

    private void stopPolling() {
        runOnUiThread(new HomeStopPollingRunnable(this));
    }

    private void requestHistory() {
        // Command 3005 with no arguments; NetJsonMessage handles the reply.
        NativeCallerManager.getInstance().send(this, 3005, null);
    }

    static void callUpdatePowerWaterMode(ActivityHome2 home, int power, int water) {
        home.updatePowerWaterMode(power, water);
    }

    final void updateButtonMode(int dustBoxType, int mopValue) {
        // Adapts the scrubbing entry and the water and power bars to dustBoxType and mopValue.
        // Values 0 and 1 grey out scrubbing and water, and only 1 keeps power usable. Values 2 and
        // 3 show scrubbing normally (highlighted only during statuses 36 to 39), then enable water
        // only when mopValue is 1 and power only for 3. Any other value changes nothing. The bars
        // and their layouts exist only after showPowerModeDialog has run, which is why these null
        // checks are needed.
        Logger2.info(TAG, "updateButtonMode:dustBox " + dustBoxType);
        if (dustBoxType != 1 && dustBoxType != 0) {
            if (dustBoxType == 2 || dustBoxType == 3) {
                if (modeAdapter != null && cleanModes != null) {
                    if (scrubbingMode == null) {
                        scrubbingMode = new ModeInfo();
                    }
                    scrubbingMode.setDisableImageResId(R.drawable.home_scrubbing);
                    scrubbingMode.setAlpha(1.0F);
                    scrubbingMode.setEnableImageResId(R.drawable.home_scrubbing_enabled);
                    if (workStatus != 36
                            && workStatus != 37
                            && workStatus != 38
                            && workStatus != 39) {
                        scrubbingMode.setEnable(false);
                        scrubbingMode.setDisable(false);
                    } else {
                        scrubbingMode.setEnable(true);
                        scrubbingMode.setDisable(false);
                    }
                    scrubbingMode.setTextResId(R.string.home_mode_scrubbing);
                    // Position 1 is the scrubbing slot from initCleanMode, and the same ModeInfo
                    // object is reused on each call.
                    cleanModes.set(1, scrubbingMode);
                    modeAdapter.notifyDataSetChanged();
                }

                if (waterSeekBar != null) {
                    waterSeekBar.setEnabled(false);
                    waterAdjustLayout.setAlpha(0.13F);
                    waterTextLayout.setAlpha(0.13F);
                }

                if (powerSeekBar != null) {
                    powerSeekBar.setEnabled(false);
                    powerAdjustLayout.setAlpha(0.13F);
                    powerTextLayout.setAlpha(0.13F);
                }

                // Example: dustBox 2 with mop 1 enables only water, and dustBox 3 with mop 0
                // enables only power.
                if ((dustBoxType == 2 || dustBoxType == 3) && mopValue == 1) {
                    if (waterSeekBar != null) {
                        waterSeekBar.setEnabled(true);
                        waterAdjustLayout.setAlpha(1.0F);
                        waterTextLayout.setAlpha(1.0F);
                    }
                }

                if (dustBoxType == 3) {
                    if (powerSeekBar != null) {
                        powerSeekBar.setEnabled(true);
                        powerAdjustLayout.setAlpha(1.0F);
                        powerTextLayout.setAlpha(1.0F);
                    }
                }
            }
        } else {
            if (modeAdapter != null && cleanModes != null) {
                if (scrubbingMode == null) {
                    scrubbingMode = new ModeInfo();
                }
                scrubbingMode.setDisableImageResId(R.drawable.home_scrubbing);
                scrubbingMode.setEnable(false);
                scrubbingMode.setAlpha(0.13F);
                scrubbingMode.setDisable(true);
                scrubbingMode.setEnableImageResId(R.drawable.home_scrubbing_enabled);
                scrubbingMode.setTextResId(R.string.home_mode_scrubbing);
                cleanModes.set(1, scrubbingMode);
                modeAdapter.notifyDataSetChanged();
            }

            if (waterSeekBar != null) {
                waterSeekBar.setEnabled(false);
                waterAdjustLayout.setAlpha(0.13F);
                waterTextLayout.setAlpha(0.13F);
            }

            if (dustBoxType == 1) {
                if (powerSeekBar != null) {
                    powerSeekBar.setEnabled(true);
                    powerAdjustLayout.setAlpha(1.0F);
                    powerTextLayout.setAlpha(1.0F);
                }
            } else if (powerSeekBar != null) {
                powerSeekBar.setEnabled(false);
                powerAdjustLayout.setAlpha(0.13F);
                powerTextLayout.setAlpha(0.13F);
            }
        }
    }

    final void showDeletePlanDialog(int planId) {
        // OK passes planId to SelectMapPlanClickListener.
        new MessageDialog2(this).build().setTitle(getString(R.string.note)).setMessage(getString(R.string.home_delete_plan)).setPositiveButton(getString(R.string.ok), new SelectMapPlanClickListener(this, planId)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void addMap() {
        // Adding is allowed only with a non-null list of fewer than 5 maps. With 5 maps, or with
        // no list at all, only the limit toast appears. When adding is allowed, a running task
        // asks to stop first; otherwise the map history screen opens. The manage dialog is hidden
        // in both cases.
        List<CleanPlanInfo.MapInfo> maps = planAdapter.getMaps();
        if (maps != null && maps.size() < 5) {
            if (isWorking()) {
                showStopForNewMapDialog();
            } else {
                startActivity(new Intent(this, ActivityHistoryMap.class));
            }
            hideMapManage();
            return;
        }
        ToastUtil2.getInstance(this).show(getString(R.string.home_map_size_limit));
    }

    private void deleteMap() {
        // Uses the map at selectedMapIndex in planAdapter's list, so the index must be within that
        // list's range.
        showDeleteMapDialog(planAdapter.getMaps().get(selectedMapIndex).getMapHeadId());
    }

    private void editMap() {
        // Needs at least one map. awaitingMapSelect is set before the request so that the 4016
        // packet that follows is applied. While a task is running, the stop dialog asks first and
        // clears the flag on cancel.
        if (mapInfos.size() < 1) {
            return;
        }

        awaitingMapSelect = true;
        if (isWorking()) {
            showStopForPlanDialog();
        } else {
            showLoadingDialog();
            NativeCaller.UserSelectMapPlan(mapInfos.get(selectedMapIndex).getMapHeadId(), 0, 1);
        }
    }

    private void enableMap() {
        // With no maps this becomes addMap. Otherwise it sends the same map selection request as
        // editMap, but without setting awaitingMapSelect.
        if (mapInfos.size() < 1) {
            addMap();
            return;
        }

        if (isWorking()) {
            showStopForPlanDialog();
        } else {
            showLoadingDialog();
            NativeCaller.UserSelectMapPlan(mapInfos.get(selectedMapIndex).getMapHeadId(), 0, 1);
        }
    }

    // 进入房间选择模式
    private void enterRoomSelect() {
        // Uses the same preference and areaCleanFlag checks as area editing. Without a map id, or
        // with no rooms selected, the map is requested again behind a loading dialog. The
        // selection is then cleared, the map view switches to room select, and suspendMapUpdates
        // keeps incoming map packets away from the map view until a status clears it.
        if (SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (areaCleanFlag != 1) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
            return;
        }
        if (mapId == 0 || selectedRooms.size() < 1) {
            NativeCaller.DeviceMapIDGetGlobalMapData(14591);
            showLoadingDialog();
        }
        currentMode = 10;
        mapView.setCurrentCleanMode(10, false);
        areaLayout.setVisibility(View.GONE);
        setTitleModeText(currentMode);
        mapView.clearSelection();
        mapView.setRoomEditable(true);
        mapView.setSelectRoomMode(true);
        selectedRooms.clear();
        suspendMapUpdates = true;
    }

    final void refreshSelectedRooms() {
        // Posts DismissLoadingRunnable to the UI thread.
        runOnUiThread(new DismissLoadingRunnable(this));
    }

    protected void refreshMapPlans() {
        runOnUiThread(new RefreshPlanRunnable(this));
    }

    // 按所选房间清扫
    private void startRoomClean(int mode, int action) {
        // Copies selectedRooms into a byte array in the set's iteration order, which a HashSet
        // does not guarantee, and sends it with the room mode and the action. mode is 0, 1 or 2
        // for currentMode 10, 16 or 17, and action is 1 from startClean or 2 from pauseClean. An
        // empty set shows a toast and sends nothing.
        int size = selectedRooms.size();
        Logger2.info(TAG, "startClean:mSelectRoomSet " + selectedRooms);
        if (size < 1) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_room_at_least));
            return;
        }
        byte[] rooms = new byte[size];
        Iterator<Byte> iterator = selectedRooms.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            rooms[i] = iterator.next().byteValue();
            i++;
        }
        NativeCaller.DeviceTargetModeRoomClean(mode, action, size, rooms);
        mapView.setRoomEditable(false);
    }

    private void setChargeButton(int state) {
        // Int overload. It acts only for three pairs of workMode and state: 5 with 1 shows
        // cancel-charge, 0 with 4 shows recharge, and 10 with 2 shows pause, each clickable and
        // opaque. Any other pair leaves the button unchanged, which is why refreshWorkMode stores
        // workMode before calling this.
        Logger2.error("msetChargeButton\uff1a", state + "  " + workMode);
        if (workMode == 5 && state == 1) {
            chargeImage.setImageResource(R.drawable.home_charging);
            chargeText.setText(getString(R.string.home_status_cancel_charge));
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1.0F);
            chargeText.setAlpha(1.0F);
        } else if (workMode == 0 && state == 4) {
            chargeImage.setImageResource(R.drawable.home_charge2);
            chargeText.setText(getString(R.string.home_status_recharge));
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1.0F);
            chargeText.setAlpha(1.0F);
        } else if (workMode == 10 && state == 2) {
            chargeImage.setImageResource(R.drawable.home_stop2);
            chargeText.setText(getString(R.string.home_status_pause));
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1.0F);
            chargeText.setAlpha(1.0F);
        }
    }

    static void callOpenCleanPlanWithData(ActivityHome2 home, String mapName, CleanPlanInfo.RoomCleanPlan plan, byte[] globalData) {
        home.openCleanPlanWithData(mapName, plan, globalData);
    }

    // 更新地图指示点
    public void updateMapPoints() {
        // Rebuilds one dot per memory map. The dot at selectedMapIndex differs only in its
        // background, and every dot gets the same size and side margins.
        mapPointLayout.removeAllViews();
        int size = memoryMaps.size();
        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(this);
            int pointSize = getResources().getDimensionPixelSize(R.dimen.device_list_point_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.device_list_layout_margin);
            LinearLayout.LayoutParams params;
            if (i == selectedMapIndex) {
                view.setLayoutParams(new ViewGroup.LayoutParams(pointSize, pointSize));
                params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(pointSize, pointSize));
                view.setBackgroundResource(R.drawable.shape_tip_map_selected);
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(pointSize, pointSize));
                params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(pointSize, pointSize));
                view.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            params.leftMargin = margin;
            params.rightMargin = margin;
            mapPointLayout.addView(view, params);
        }
    }

    static void callOpenCleanPlanAll(ActivityHome2 home, String mapName, int mode) {
        home.openCleanPlanAll(mapName, mode);
    }

    static void callOpenCleanPlan(ActivityHome2 home, String mapName, CleanPlanInfo.RoomCleanPlan plan) {
        home.openCleanPlan(mapName, plan);
    }

    @Override
    public void onMapReady() {
        // Map view callbacks are forwarded to the UI thread through runOnUiThread.
        runOnUiThread(new EmptyTask(this));
    }

    @Override
    public void onMapInfoList(List<CleanPlanInfo.MapInfo> mapInfos) {
        runOnUiThread(new UpdateMapListRunnable(this, mapInfos));
    }

    @Override
    public void onRoomCleanPlans(int mapId, List<CleanPlanInfo.RoomCleanPlan> plans) {
        runOnUiThread(new HomeRoomPlanUpdateRunnable(this, plans, mapId));
    }

    @Override
    public void onMemoryMapList(ArrayList<MemoryMap> memoryMaps) {
        // A null list is ignored; otherwise the list is applied on the UI thread.
        if (memoryMaps != null) {
            Logger2.debug(TAG, "onMemoryMapList: " + memoryMaps.size() + " , " + memoryMaps);
            runOnUiThread(new MapListUpdateRunnable(this, memoryMaps));
        }
    }

    @Override
    public void onRoomSelectChanged(int index, int count, HashSet<Byte> rooms) {
        runOnUiThread(new RoomSelectionTask(this, count, rooms));
    }

    @Override
    public void onRoomSelect(byte roomId, boolean isSelected) {
        // Updates selectedRooms directly on the calling thread. The HashSet ignores a repeated add
        // and the removal of an id it does not hold.
        if (isSelected) {
            selectedRooms.add(roomId);
        } else {
            selectedRooms.remove(roomId);
        }
        Logger2.debug(TAG, "setSelect:   " + selectedRooms);
    }

    private void updateDeviceStatus(int cleanTime, int battery, double cleanSize, int chargeState, int mode, int cleanPreference, int repeatClean, int waterLevel) {
        // cleanSize arrives as an int and is widened to double here. All values are forwarded to
        // HomeStatusUpdateTask on the UI thread.
        runOnUiThread(new HomeStatusUpdateTask(this, chargeState, mode, battery, cleanPreference, waterLevel, repeatClean, cleanTime, cleanSize));
    }

    // 功率取值 1~3，水位取值 11~13
    private void updatePowerWaterMode(int power, int water) {
        // powerLevel keeps the raw value even when the lists stay unchanged. Power 1 to 3 selects
        // index 0 to 2 (3 selects index 2). A value below 10 outside that range returns before
        // water is handled, and 10 or more skips only the power part. Water 11 to 13 selects index
        // 0 to 2 (12 gives 12 - 10 - 1 = 1), and other water values leave waterModes unchanged.
        powerLevel = power;
        if (power < 10) {
            int powerIndex = power - 1;
            if (powerIndex < 0 || powerIndex > 2) {
                return;
            }
            for (ModeInfo info : powerModes) {
                info.setEnable(false);
            }
            powerModes.get(powerIndex).setEnable(true);
        }

        int waterIndex = water - 10 - 1;
        if (waterIndex >= 0 && waterIndex <= 2) {
            for (ModeInfo info : waterModes) {
                info.setEnable(false);
            }
            waterModes.get(waterIndex).setEnable(true);
        }
    }

    private void parseHistoryTasks(JsonObject historyObj) {
        // Links each map to its task history. Entries with mapId 0 are dropped, and for each map
        // the first history entry with the same map id sets its task id. An image request is then
        // sent for each map and the screen is refreshed. A parse error keeps the entries read so
        // far, and with no entries nothing changes.
        List<HistoryInfo> histories = new ArrayList<>();
        try {
            JsonArray array = historyObj.getAsJsonArray("cleantask");
            if (array != null) {
                for (JsonElement element : array) {
                    JsonObject obj = element.getAsJsonObject();
                    HistoryInfo historyInfo = new Gson().fromJson(obj, HistoryInfo.class);
                    if (historyInfo.getMapId() == 0) {
                        continue;
                    }
                    histories.add(historyInfo);
                }
            }
        } catch (Exception e) {
        }

        if (histories.isEmpty()) {
            return;
        }

        for (CleanPlanInfo.MapInfo mapInfo : mapInfos) {
            int mapHeadId = mapInfo.getMapHeadId();
            for (HistoryInfo historyInfo : histories) {
                if (mapHeadId == historyInfo.getMapId()) {
                    mapInfo.setTaskId(historyInfo.getTaskId());
                    break;
                }
            }
        }

        List<CleanPlanInfo.MapInfo> infos = mapInfos;
        if (infos != null && !infos.isEmpty()) {
            for (CleanPlanInfo.MapInfo mapInfo : mapInfos) {
                NativeCaller.GetdeviceCleanRecordImage(mapInfo.getTaskId());
            }
        }

        runOnUiThread(new HomeRefreshTask(this));
    }

    void openCleanPlanAll(String mapName, int mode) {
        // Opens the plan editor for a whole-map plan, with the fixed plan id 1, the localized
        // all-plan name, mapId from updateMapManageView and the raw map data.
        Intent intent = new Intent(this, ActivityCleanPlan.class);
        intent.putExtra("mode", mode);
        intent.putExtra("map_name", mapName);
        intent.putExtra("map_id", mapId);
        intent.putExtra("plan_name", getString(R.string.home_clean_plan_all));
        intent.putExtra("plan_id", 1);
        intent.putExtra("global_data", mapView.getRawMapData());
        startActivity(intent);
    }

    protected void dismissMoreDialog() {
        // Dismissing is skipped while the activity is finishing, but the icon is reset in every
        // case.
        if (moreDialog != null && !isFinishing()) {
            moreDialog.dismiss();
        }

        moreImage.setImageResource(R.drawable.home_more2);
    }

    void openCleanPlan(String mapName, CleanPlanInfo.RoomCleanPlan plan) {
        // A null plan means a new plan, sent as an empty name with id -1. openCleanPlanWithData
        // below does the same with map data supplied by the caller.
        Intent intent = new Intent(this, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName);
        intent.putExtra("map_id", mapId);
        if (plan != null) {
            intent.putExtra("plan_name", plan.getPlanName());
            intent.putExtra("plan_id", plan.getRoomCleanPlanId());
        } else {
            intent.putExtra("plan_name", "");
            intent.putExtra("plan_id", -1);
        }
        intent.putExtra("global_data", mapView.getRawMapData());
        startActivity(intent);
    }

    final void showDeleteMapDialog(int mapHeadId) {
        // OK passes mapHeadId to SaveMapPlanClickListener.
        new MessageDialog2(this).build().setTitle(getString(R.string.note)).setMessage(getString(R.string.home_delete_map)).setPositiveButton(getString(R.string.ok), new SaveMapPlanClickListener(this, mapHeadId)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    void openCleanPlanWithData(String mapName, CleanPlanInfo.RoomCleanPlan plan, byte[] globalData) {
        Intent intent = new Intent(this, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName);
        intent.putExtra("map_id", mapId);
        if (plan != null) {
            intent.putExtra("plan_name", plan.getPlanName());
            intent.putExtra("plan_id", plan.getRoomCleanPlanId());
        } else {
            intent.putExtra("plan_name", "");
            intent.putExtra("plan_id", -1);
        }
        intent.putExtra("global_data", globalData);
        startActivity(intent);
    }

    // 更新地图管理对话框（可传入新的选中索引）
    void updateMapManageView(Integer... indexes) {
        // With a non-empty list, the chosen index sets selectedMapName and mapId only when it is
        // in range; an out-of-range index keeps the previous name and id. An empty name shows the
        // default map label. An empty list switches the dialog to its no-map state with a new-map
        // button.
        if (indexes != null && indexes.length > 0) {
            selectedMapIndex = indexes[0];
        }

        List<MemoryMap> maps = memoryMaps;
        if (maps != null && !maps.isEmpty()) {
            mapTitleLayout.setVisibility(View.VISIBLE);
            noMapLayout.setVisibility(View.GONE);
            mapEditButton.setVisibility(View.VISIBLE);
            mapEnableButton.setText(R.string.home_clean_plan_enable);
            mapLineImage.setVisibility(View.VISIBLE);
            if (memoryMaps != null && memoryMaps.size() > 0) {
                if (selectedMapIndex < memoryMaps.size()) {
                    selectedMapName = memoryMaps.get(selectedMapIndex).getMapName();
                    mapNameText.setText(selectedMapName);
                    mapId = memoryMaps.get(selectedMapIndex).getmMapId();
                }

                if (TextUtils.isEmpty(selectedMapName)) {
                    mapNameText.setText(mContext.getString(R.string.home_map_name));
                } else {
                    mapNameText.setText(selectedMapName);
                }
            }
        } else {
            noMapLayout.setVisibility(View.VISIBLE);
            mapTitleLayout.setVisibility(View.GONE);
            mapEditButton.setVisibility(View.GONE);
            mapEnableButton.setText(R.string.home_new_map);
            mapLineImage.setVisibility(View.GONE);
        }

        updateMapPoints();
    }

    @Override
    public void onRoomTouch(int[] values, byte flag, int count) {
    }
}
