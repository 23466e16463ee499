/*
 * Runs the home screen for one robot. Taps become start, pause, stop, mode, map and preference
 * requests sent through Robot.getMasterRequest(). Replies arrive as push messages (onPushMessege),
 * numbered responses (onResponse) and binary packets (onBinaryData), and they update the widgets.
 * Fields such as cleanMode, workStatus, playStatus, selectedRoomIds and the *Pending flags carry
 * state from a request to its reply, and refreshWorkMode maps each reported work mode onto
 * cleanMode, the play and charge buttons and the visible control layout. A Timer re-requests
 * global map data every 5 s until a map packet arrives, while timeoutHandler queues delayed
 * messages that pair with loading dialogs. initMap reads mapContainer, so initViews must have
 * bound the views before onCreate's init calls run.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.CleanModeAdapter;
import com.quadanex.cleanrobot.adapter.CleanPlanListAdapter;
import com.quadanex.cleanrobot.adapter.MapListAdapter2;
import com.quadanex.cleanrobot.adapter.MapManagePagerAdapter;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.bean.ModeInfo;
import com.quadanex.cleanrobot.bean.UserStore;
import com.quadanex.cleanrobot.broadcast.NetChangeBroadcast;
import com.quadanex.cleanrobot.dialog.MessageDialog2;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home3.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home3.plan.ActivityPlanList;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.DelayHandler;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.robotsdk.conn.DeviceCurrentStatus;
import com.quadanex.robotsdk.conn.listener.OnBinaryDataListener;
import com.quadanex.robotsdk.conn.network.BinaryBean;
import com.quadanex.robotsdk.conn.network.BinaryDataType;
import com.quadanex.robotsdk.conn.rsp.LoginRsp;
import com.quadanex.robotsdk.conn.rsp.WallAndAreaRsp;
import com.quadanex.robotsdk.utils.NetConfig;
import com.quadanex.robotsdk.utils.PrefUtil;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;
import com.mivevo2.glview.GlobalView;

import app.robotmap.RobotMapApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Home screen for the robot in RobotState.currentRoomId: map, status banners, start/pause/stop, clean modes,
 * power and water settings and the memory map manager. Push and binary messages for other devices
 * are dropped.
 */
public class ActivityHome3 extends BaseActivity implements NetChangeBroadcast.NetChangeCallback, RobotMapApi.MapCallback,
        RobotMapApi.PlanListener, GlobalView.RoomListener, OnBinaryDataListener {

    /**
     * Widget references bound in initViews. They are null until it runs, so every method that
     * touches them depends on initViews having run first.
     */
    private ImageView titleBackImage;
    private ImageView settingImage;
    private RelativeLayout mapTextLayout;
    TextView mapText;
    private TextView titleText;
    private FrameLayout mapContainer;
    TextView timeText;
    private TextView batteryText;
    TextView areaNumText;
    private LinearLayout chargeLayout;
    private LinearLayout planLayout;
    private LinearLayout cleanLayout;
    private LinearLayout powerModeLayout;
    private LinearLayout moreLayout;
    private ImageView chargeImage;
    ImageView planImage;
    private ImageView cleanImage;
    private ImageView powerModeImage;
    private ImageView moreImage;
    private TextView chargeText;
    private TextView planText;
    private TextView cleanText;
    private TextView powerModeText;
    private TextView moreText;
    private ImageView newVersionImage;
    RelativeLayout warnLayout;
    private ImageView warnImage;
    TextView warnTipText;
    private Button warnButton;
    private LinearLayout rightControlLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout spotLayout;
    private RelativeLayout wallLayout;
    private RelativeLayout areaEditLayout;
    private ImageView areaImage;
    private ImageView spotImage;
    private ImageView wallImage;
    private ImageView areaEditImage;
    private ImageView locationImage;
    private LinearLayout controlLayout;
    LinearLayout editLayout;
    private LinearLayout saveLayout;
    private LinearLayout addLayout;
    private ImageView addImage;
    RelativeLayout errorLayout;
    private TextView errorTitleText;
    private TextView errorSummaryText;
    private ImageView errorNextImage;
    /**
     * Created once and reused by registerNetworkReceiver. onPause unregisters it and onResume
     * registers it again, so it is registered only while the screen is in front.
     */
    private NetChangeBroadcast netChangeReceiver;
    /**
     * Created in initMap. Most handlers dereference it without a null check, so it must exist
     * before any click, push or binary callback is handled.
     */
    RobotMapApi mapView;

    /**
     * Read from preferences by initData on each onResume. quietStartTime and quietEndTime are
     * minutes after midnight, and quietTimeText holds them formatted as H:MM-H:MM.
     */
    private boolean voiceEnabled;
    private int quietStartTime;
    private int quietEndTime;
    private String quietTimeText;
    /**
     * chargeFinished is cleared by status tip 2103 and set by 2105. deviceChanged is set by
     * initIntent when the intent names a different device than lastDeviceId.
     */
    private boolean chargeFinished;
    private boolean deviceChanged;

    /**
     * Built lazily on first show and reused afterwards. The dismiss helpers guard against a dialog
     * that was never created.
     */
    private Dialog powerModeDialog;
    private Dialog moreDialog;

    /**
     * cleanModes holds the eight grid entries built by initCleanMode. cleanModeIndex maps a mode
     * key to its grid position; initDeviceType fills it with an identity map of 0 to 7.
     * selectedRoomIds collects the rooms tapped on the map for room cleaning.
     */
    List<ModeInfo> cleanModes;
    private CleanModeAdapter cleanModeAdapter;
    Set<Byte> selectedRoomIds;
    Map<Integer, Integer> cleanModeIndex;
    TextView allRoomsText;

    /**
     * Named integer constants. zeroValue, oneValue and twoValue serve as indexes and bounds, and
     * thirtySixValue to thirtyNineValue serve as work status codes in updateModeButtons.
     */
    private final int unsetValue = -1;
    private final int zeroValue = 0;
    private final int oneValue = 1;
    private final int twoValue = 2;
    private final int fourValue = 4;
    private final int fiveValue = 5;
    private final int sixValue = 6;
    private final int sevenValue = 7;
    private final int nineValue = 9;
    private final int tenValue = 10;
    private final int elevenValue = 11;
    private final int twelveValue = 12;
    private final int thirteenValue = 13;
    private final int fourteenValue = 14;
    private final int twentyValue = 20;
    private final int twentyOneValue = 21;
    private final int twentyFiveValue = 25;
    private final int twentySixValue = 26;
    private final int twentySevenValue = 27;
    private final int twentyEightValue = 28;
    private final int thirtyValue = 30;
    private final int thirtyOneValue = 31;
    private final int thirtyTwoValue = 32;
    private final int thirtyThreeValue = 33;
    private final int thirtyFiveValue = 35;
    private final int thirtySixValue = 36;
    private final int thirtySevenValue = 37;
    private final int thirtyEightValue = 38;
    private final int thirtyNineValue = 39;
    private final int fortyFiveValue = 45;
    private final int fortySixValue = 46;
    private final int fortySevenValue = 47;
    private final int fortyEightValue = 48;

    private final int zeroModeA = 0;
    private final int oneModeA = 1;
    private final int twoModeA = 2;
    private final int threeModeA = 3;
    private final int fourModeA = 4;
    private final int fiveModeA = 5;

    private final int zeroModeB = 0;
    private final int oneModeB = 1;
    private final int twoModeB = 2;
    private final int threeModeB = 3;
    private final int fourModeB = 4;

    private final int zeroModeC = 0;
    private final int oneModeC = 1;
    private final int twoModeC = 2;

    /**
     * workStatus -1 means no status has been handled since the last reset. onResume,
     * clickAreaCleanButton, clickSpotCleanButton and faults 521 to 523 set it back to -1, so the
     * next report is treated as new.
     */
    int workStatus = -1;
    int lastWorkStatus = -1;
    /**
     * cleanMode keys as shown by setTitleModeText: 1 scrubbing, 2 edge, 3 spot, 4 area, 10 room
     * select, 11 auto, 13 virtual wall, 15 spiral, and 16 and 17 for room scrubbing and room edge.
     * previousCleanMode is the mode restored when wall editing ends.
     */
    int cleanMode = 11;
    private int previousCleanMode = 11;
    /**
     * enterRoomSelect sets modeSwitching. While it is set, onBinaryData does not post map data to
     * the view, and most refreshWorkMode cases clear it.
     */
    private boolean modeSwitching = false;
    /**
     * Work modes 5 and 10 set this flag. The next work mode 0 uses it to leave room selection.
     */
    private boolean modeResumePending = false;

    /**
     * Maps of the plan list, indexed by mapPageIndex in editMapPlan and enableMapPlan.
     */
    List<CleanPlanInfo.MapInfo> mapInfos = new ArrayList<>();
    /**
     * Page of the map manager pager that is currently selected. refreshMapManager,
     * openMemoryMapList and updatePageIndicator read or change it.
     */
    int mapPageIndex = 0;
    /**
     * Area, spot and room selection all require this to be 1. Wall editing is refused when it is 0
     * under certain statuses.
     */
    int areaCleanFlag = -1;
    private int lastFaultCode = -1;
    /**
     * Reset to 0 whenever cancelGetMapTimer stops the polling timer.
     */
    private int mapPollCount = 0;
    private int cleanPreference = 1;
    /**
     * Compared with RobotState.currentRoomId in initIntent and onResume to detect a device switch,
     * which resets the map.
     */
    private int lastDeviceId = -1;
    /**
     * Last state given to setPlayButton: 0 start, 1 stop, 2 pause. clickCleanButton falls back on
     * it.
     */
    private int playStatus = 0;
    /**
     * Fault shown in the error banner, passed to ActivityError when the banner is tapped.
     */
    private int faultCode = -1;
    /**
     * Set while the map manager waits for the memory map list. showPendingMapDialog consumes it,
     * and cancel handlers clear it.
     */
    boolean mapPagePending = false;
    /**
     * memoryMaps is the same list object given to mapPagerAdapter, so it is changed in place with
     * clear and addAll and never replaced.
     */
    List<MemoryMap> memoryMaps = new ArrayList<>();
    private boolean mapLoaded = false;
    /**
     * Last dust box type and water level, applied to the power dialog by updateModeButtons each
     * time it opens.
     */
    int dustBox = 0;
    int waterLevel = 0;
    /**
     * Time in milliseconds when the last completed map packet was posted.
     */
    long lastMapTime = 0L;
    private boolean firstLoad = true;
    /**
     * Timeout message 0 is queued 10 s after several loading dialogs and removed by work mode 2.
     * Message 3 is queued in onCreate and after requests 100 and 104 succeed. Message 5 is queued
     * at once after login, and status and lock_device replies remove it.
     */
    DelayHandler timeoutHandler = new DelayHandler(new HomeMessageHandler(this));
    private int lastMode = -1;
    /**
     * Each is set to retryCount (3) when request 100 or 104 succeeds, together with clearing
     * initialLoad.
     */
    int statusSeqA = 0;
    int statusSeqB = 0;
    int retryCount = 3;
    boolean initialLoad = true;
    /**
     * True until the first packet for this device arrives. That first packet does not stop map
     * polling; later packets do.
     */
    private boolean firstBinaryPending = true;
    /**
     * Copy of the last work mode given to refreshWorkMode. setChargeButton(int) reads it.
     */
    private int workMode = -1;
    /**
     * Makes openMemoryMapList align mapPageIndex with the current map head only once.
     */
    private boolean mapIndexInitialized = false;
    int mapSelectIndex = 0;

    /**
     * Polling timer for global map data. getGlobalMapData and cancelGetMapTimer manage it under
     * the activity lock.
     */
    private Timer mapTimer;
    private TimerTask mapTimerTask;

    /**
     * Set to 2 whenever setTwiceEnable sends a twice-clean preference.
     */
    private int twiceStatus;
    /**
     * When set, leaving the area or wall editor calls startClean again, because entering the
     * editor paused the task.
     */
    boolean resumeCleanPending;
    /**
     * Set by clickAreaCleanButton so that the next work mode 31 or 35 opens the area editor.
     * Leaving or discarding the editor clears it.
     */
    boolean areaEditPending;
    /**
     * Set by status tip 2109. clickTwiceButton then asks for confirmation before turning twice
     * cleaning off.
     */
    boolean repeatCleaning;
    /**
     * Set by status tips 2108 and 2110 to hide the wall controls. setWallWidget clears both.
     */
    private boolean relocalizing;
    private boolean selfChecking;
    String mapName;
    /**
     * When set, the next completed map packet opens ActivityCleanPlan with that map data.
     */
    private boolean planSelectPending;
    /**
     * Read by the setSaveMap push. When set, the save continues into plan selection instead of
     * only closing the loading dialog.
     */
    boolean saveMapPending;
    MessageDialog2 saveMapDialog;
    /**
     * Set each time showSaveMapDialog runs, even if the dialog could not be shown.
     */
    boolean saveMapDialogShown;
    /**
     * Id of the memory map on the selected manager page, stored by refreshMapManager and sent as
     * map_id to ActivityCleanPlan.
     */
    int mapId;

    /**
     * Versions from the launching intent, read in initIntent and logged there.
     */
    private String mSysVersion;
    private String mCtrlVersion;
    private ImageView cleanModeImage;
    private ImageView cleanMoppingImage;
    private ImageView moppingImage;
    private SeekBar powerSeekBar;
    private SeekBar waterSeekBar;
    private RelativeLayout waterAdjustLayout;
    private RelativeLayout powerAdjustLayout;
    private LinearLayout powerTextLayout;
    private LinearLayout waterTextLayout;
    private List<ModeInfo> powerModes;
    private List<ModeInfo> waterModes;
    /**
     * Shared ModeInfo that updateModeButtons writes into position 1 of cleanModes.
     */
    ModeInfo scrubbingMode;

    /**
     * The plan and map dialogs are built once in onCreate. roomPlanAdapter lists maps, and
     * roomListAdapter lists clean plans.
     */
    Dialog newPlanDialog;
    MapListAdapter2 roomPlanAdapter;
    Dialog planListDialog;
    CleanPlanListAdapter roomListAdapter;
    Dialog roomListDialog;
    Dialog mapManageDialog;
    MapManagePagerAdapter mapPagerAdapter;
    private RelativeLayout mapDropLayout;
    private RelativeLayout noMapLayout;
    private RelativeLayout mapTitleLayout;
    TextView mapNameText;
    private ImageView mapLineImage;
    private ImageView mapAddImage;
    private ImageView mapDeleteImage;
    private LinearLayout mapPointLayout;
    private ViewPager mapViewPager;
    private Button mapEnableButton;
    private Button mapEditButton;

    /**
     * Disables every grid entry except the one at cleanModeIndex.get(5), the twice entry. Its flag
     * stands for the twice-clean setting that clickTwiceButton reads, so it must survive mode
     * changes. An empty cleanModes makes this a no-op.
     */
    private void clearCleanModeFlag() {
        for (int i = 0; i < cleanModes.size(); i++) {
            if (i != cleanModeIndex.get(5)) {
                cleanModes.get(i).setEnable(false);
            }
        }
    }

    /**
     * Adds one more area in area mode (4) or one more wall otherwise. It is ignored in map event
     * mode 1, the mode that saveAreaOrWallMap logs as EVENT_DRAG.
     */
    private void clickAddAreaButton() {
        if (mapView.getEventMode() == 1) {
            return;
        }
        mapView.setCurrentCleanMode(cleanMode, true);
        // The value returned by the map call is compared with 10. Ten or more shows the area limit
        // toast in area mode and the wall limit toast in other modes.
        int limit = cleanMode == 4 ?
                mapView.applyCleanMode(false) : mapView.applyCleanModeAt(true, 1);
        if (limit >= 10) {
            if (cleanMode == 4) {
                ToastUtil2.getInstance(this).show(getString(R.string.home_area_num_limited));
            } else {
                ToastUtil2.getInstance(this).show(getString(R.string.home_wall_num_limited));
            }
        }
    }

    /**
     * Enters area editing. It needs historyMapEnable (default 1) to be non-zero and areaCleanFlag
     * to be 1; otherwise a toast says which is missing and nothing is sent.
     */
    private void clickAreaCleanButton() {
        int enable = SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1);
        if (enable == zeroValue) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (areaCleanFlag != oneValue) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
            return;
        }

        // In work status 14, 7, 9 or 12 a stop is sent first. Status 30 takes the fake-pause path
        // below instead, so the task can be resumed.
        if (workStatus == 14 || workStatus == 7 || workStatus == 9 || workStatus == 12) {
            stopClean(this);
        }

        // This makes refreshWorkMode open the edit layout rather than the plain area controls when
        // status 31 or 35 arrives.
        areaEditPending = true;
        cleanMode = 4;

        // Status 30 is paused with mod 3, and resumeCleanPending makes leaving the editor restart
        // cleaning. In status 31 or 35 the editor opens at once, and neither the loading dialog
        // nor map polling starts.
        if (workStatus == 30) {
            resumeCleanPending = true;
            pauseFakeClean(mContext);
        } else if (workStatus == 31 || workStatus == 35) {
            showEditLayout();
            resumeCleanPending = false;
            return;
        } else {
            resumeCleanPending = false;
        }

        setCleanModeFlag(4);
        mapView.setCurrentCleanMode(4, false);
        // The reset makes the next status report count as new. The loading dialog pairs with
        // timeout message 0 after 10 s, and map polling then starts with type 2.
        workStatus = -1;

        showLoadingDialog();
        timeoutHandler.sendMessageDelayed(0, 10000L);

        getGlobalMapData(2);
    }

    /**
     * Play button. For modes outside 11, 13, 3, 1, 2 and 4 (for example 10, 15, 16 or 17),
     * playStatus alone decides: 0 starts, 2 pauses and anything else stops. For the listed modes
     * workStatus decides first, for example 6 stops and 1 pauses, and playStatus decides only for
     * statuses not named here.
     */
    private void clickCleanButton() {
        if (cleanMode != 11 && cleanMode != 13 && cleanMode != 3 && cleanMode != 1 && cleanMode != 2
                && cleanMode != 4) {
            if (playStatus == 0) {
                startClean(this);
            } else if (playStatus == 2) {
                pauseClean(this);
            } else {
                stopClean(this);
            }
        } else {
            if (workStatus == 0 || workStatus == 14 || workStatus == 35 || workStatus == 4 || workStatus == 9
                    || workStatus == 27 || workStatus == 31) {
                startClean(this);
            } else if (workStatus == 6) {
                stopClean(this);
            } else if (workStatus == 1 || workStatus == 7 || workStatus == 36 || workStatus == 30
                    || workStatus == 25) {
                pauseClean(this);
            } else {
                if (playStatus == 0) {
                    startClean(this);
                } else if (playStatus == 2) {
                    pauseClean(this);
                } else {
                    stopClean(this);
                }
            }
        }
    }

    /**
     * Handles a tap on an item of the clean mode grid.
     *
     * @param mode grid position, mapped back to its mode key
     */
    final void clickCleanMode(int mode) {
        // Reverse lookup: the key whose value equals the grid position becomes the mode. With the
        // identity map from initDeviceType, position 3 gives key 3, so changing that map changes
        // which case runs.
        for (Integer key : cleanModeIndex.keySet()) {
            if (cleanModeIndex.get(key) == mode) {
                mode = key;
                break;
            }
        }
        Logger2.info(TAG, "clickCleanMode: " + mode);
        // Keys follow the array order in initCleanMode: 0 manual, 1 scrubbing, 2 edge, 3 spot, 4
        // area, 5 twice, 6 schedule, 7 records.
        switch (mode) {
            case 0:
                // Manual stops the task, marks auto mode 11 in the grid and requests manual mode
                // 10. Work mode 2 in refreshWorkMode later cancels the timeout, closes the loading
                // dialog and opens manual control.
                stopClean(mContext);
                setCleanModeFlag(11);
                showLoadingDialog();
                timeoutHandler.sendMessageDelayed(0, 10000L);
                Robot.getMasterRequest().setCleanManualMode(RobotState.currentRoomId, 10);
                break;
            case 1:
                // During room selection (10), scrubbing becomes room scrubbing 16. startClean then
                // sends a room clean with rule 1 instead of a whole-map clean.
                if (cleanMode == 10) {
                    cleanMode = 16;
                } else {
                    cleanMode = 1;
                }
                startClean(this);
                break;
            case 2:
                // Likewise, edge during room selection becomes 17, a room clean with rule 2.
                if (cleanMode == 10) {
                    cleanMode = 17;
                } else {
                    cleanMode = 2;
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
        // This runs after every case, so the more dialog closes whatever entry was tapped.
        dismissMoreDialog();
    }

    /**
     * Starts spot mode with the same memory map and areaCleanFlag checks as area mode, and stops
     * the robot unless it reports status 0. Polling with type 3 loads the map. The spot listener
     * lets the user place the point that startClean later reads through getSettingNavigationPose.
     */
    private void clickSpotCleanButton() {
        int enable = SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1);
        if (enable == zeroValue) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (areaCleanFlag != oneValue) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
            return;
        }
        if (workStatus != 0) {
            stopClean(mContext);
        }

        cleanMode = 3;
        workStatus = -1;

        showLoadingDialog();
        timeoutHandler.sendMessageDelayed(0, 10000L);

        getGlobalMapData(3);
        setSpotDetectListener();
    }

    /**
     * Toggles twice cleaning. The grid entry's flag mirrors the current setting. Turning it off
     * asks first only while repeatCleaning is set; turning it on always asks.
     */
    private void clickTwiceButton() {
        if (cleanModes.get(cleanModeIndex.get(5)).isEnable()) {
            if (repeatCleaning) {
                showTwiceTipDialog(false);
            } else {
                setTwiceEnable(false);
            }
        } else {
            showTwiceTipDialog(true);
        }
    }

    /**
     * Enters virtual wall editing (mode 13). If the map is not in room selection, it only requests
     * global map data and shows a tip. previousCleanMode records where onBackPressedWall returns.
     */
    private void clickWallCleanButton() {
        Logger2.info(TAG, "clickWallCleanButton -> mCurrentMode : " + cleanMode
                + ", mCurrentWorkStatus : " + workStatus + " , mAreaCleanFlag: " + areaCleanFlag);
        if (!mapView.isSelectingRoom()) {
            Robot.getMasterRequest().getGlobalMapData(14591, RobotState.currentRoomId);
            ToastUtil2.getInstance(mContext).show(getString(R.string.home_wall_auto_clean_tip));
            return;
        }

        // The tip toast at the end appears only when areaCleanFlag is 0 and either workStatus is 0
        // or lastWorkStatus is 1. Every other combination enters the editor.
        if ((workStatus != 0 && lastWorkStatus != 1) || areaCleanFlag != 0) {
            // In statuses 1, 25, 36, 30 and 7 the task is paused with mod 3 and resumeCleanPending
            // is set, so leaving the editor restarts it. In other statuses the editor opens
            // directly.
            if (workStatus != 1 && workStatus != 25 && workStatus != 36 && workStatus != 30 && workStatus != 7) {
                resumeCleanPending = false;
                previousCleanMode = cleanMode;
                cleanMode = 13;
                setCleanModeFlag(13);
                showEditLayout();
                setRobotPoseDetectListener();
                setWallDetectListener();
                setSpotDetectListener();
            } else {
                resumeCleanPending = true;
                pauseFakeClean(mContext);
                previousCleanMode = cleanMode;
                cleanMode = 13;
                mapView.setCurrentCleanMode(13, false);
                setRobotPoseDetectListener();
                setWallDetectListener();
                setSpotDetectListener();
            }
            return;
        }
        ToastUtil2.getInstance(this).show(getString(R.string.home_wall_auto_clean_tip));
    }

    /**
     * The button has two roles. When onNetChange has given it the home_warn_connect label, it
     * opens connection help. Otherwise it acts by workStatus: 5 sends setCleanMode type 3 with 0,
     * 11 asks to confirm a stop, and anything else stops.
     */
    private void clickWarnButton() {
        if (TextUtils.equals(warnButton.getText().toString(), getString(R.string.home_warn_connect))) {
            startActivity(new Intent(this, ActivityConnectHelp.class));
            return;
        }
        if (workStatus == 5) {
            setCleanModeValue(false);
        } else if (workStatus == 11) {
            showResetDialog();
        } else {
            stopClean(this);
        }
    }

    /**
     * The server mode is appended to the shared native parameter list first. The reply arrives in
     * onResponse as request 200.
     */
    private void getDeviceList() {
        NativeCallerManager.getInstance().getParamList().add("" + ServerConfig.serverMode);
        Robot.getMasterRequest().getDevideList();
    }

    /**
     * Both helpers post their work to the UI thread, so they can be called from any thread.
     */
    private void handleResultJava(final int action) {
        runOnUiThread(new LoginResultTask(this, action));
    }

    final void handleWarn(int status, int warn) {
        runOnUiThread(new WarnTipTask(this, status, warn));
    }

    /**
     * Builds eight grid entries from three parallel arrays. The arrays must keep the same length
     * and order, because position i is also mode key i in clickCleanMode and cleanModeIndex. Every
     * entry starts disabled.
     */
    private void initCleanMode() {
        cleanModes = new ArrayList<>();
        int[] disableImages = {
                R.drawable.home_manual,
                R.drawable.home_scrubbing,
                R.drawable.home_edges,
                R.drawable.home_spot_gray,
                R.drawable.home_area_gray,
                R.drawable.home_twice_disabled,
                R.drawable.home_schedule,
                R.drawable.home_records
        };
        int[] enableImages = {
                R.drawable.home_manual,
                R.drawable.home_scrubbing_enabled,
                R.drawable.home_edges_enabled,
                R.drawable.home_spot_enabled,
                R.drawable.home_area_enabled,
                R.drawable.home_twice_enabled,
                R.drawable.home_schedule,
                R.drawable.home_records
        };
        int[] des = {
                R.string.home_mode_manual,
                R.string.home_mode_scrubbing,
                R.string.home_mode_edge,
                R.string.home_mode_spot,
                R.string.home_mode_area,
                R.string.home_mode_twice,
                R.string.home_mode_schedule,
                R.string.home_mode_records
        };
        for (int i = 0; i < des.length; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setDisableImageResId(disableImages[i]);
            modeInfo.setEnableImageResId(enableImages[i]);
            modeInfo.setTextResId(des[i]);
            modeInfo.setEnable(false);
            cleanModes.add(modeInfo);
        }
        cleanModeAdapter = new CleanModeAdapter(this, cleanModes);
    }

    /**
     * Reloads settings on each onResume. With the defaults 1320 and 420, 1320/60 = 22 and 1320%60
     * = 0 while 420/60 = 7 and 420%60 = 0, so quietTimeText is 22:00-7:00. Minutes are zero
     * padded, hours are not.
     */
    private void initData() {
        SpUtil.getInt2(mContext, "cleanRobot", "quietEnable", 1);
        quietStartTime = SpUtil.getInt2(mContext, "cleanRobot", "quietStart", 1320);
        quietEndTime = SpUtil.getInt2(mContext, "cleanRobot", "quietEnd", 420);
        int voiceTemp = SpUtil.getInt2(mContext, "cleanRobot", "voiceMode", 1);
        SpUtil.getInt2(mContext, "cleanRobot", "ecoMode", 2);
        int newVersion = SpUtil.getInt2(mContext, "cleanRobot", "newVersion", 0);
        voiceEnabled = voiceTemp == 1;
        // A stored newVersion of 1 shows the badge; any other value hides it.
        if (newVersion == 1) {
            newVersionImage.setVisibility(View.VISIBLE);
        } else {
            newVersionImage.setVisibility(View.GONE);
        }

        for (Device bean : BridgeService.sDevices) {
            if (RobotState.currentRoomId == bean.getDevid()) {
                bean.getDefaultID();
                break;
            }
        }

        String quietStartMinutes = String.format("%02d", quietStartTime % 60);
        String quietEndMinutes = String.format("%02d", quietEndTime % 60);
        quietTimeText = quietStartTime / 60 + ":" + quietStartMinutes + "-" + quietEndTime / 60 + ":" + quietEndMinutes;
    }

    /**
     * Identity map for keys 0 to 7. setCleanModeFlag looks flags up here, so flags 10, 11, 13, 15,
     * 16 and 17 have no entry and only clear the grid.
     */
    private void initDeviceType() {
        cleanModeIndex = new HashMap<>();
        cleanModeIndex.put(0, 0);
        cleanModeIndex.put(1, 1);
        cleanModeIndex.put(2, 2);
        cleanModeIndex.put(3, 3);
        cleanModeIndex.put(4, 4);
        cleanModeIndex.put(5, 5);
        cleanModeIndex.put(6, 6);
        cleanModeIndex.put(7, 7);
    }

    /**
     * Reads login and device data from the launching intent. Without a deviceID nothing about the
     * device changes. A non-numeric id makes Integer.valueOf throw, and the empty catch ends the
     * method after user, password and versions were already stored.
     */
    final void initIntent() {
        try {
            Intent intent = this.getIntent();
            if (intent == null) {
                return;
            }
            mUser = intent.getStringExtra("user");
            mPassword = intent.getStringExtra("password");
            String did = intent.getStringExtra("deviceID");
            String sn = intent.getStringExtra("sn");
            String alia = intent.getStringExtra("alias");
            mSysVersion = intent.getStringExtra("version");
            mCtrlVersion = intent.getStringExtra("ctrlversion");

            if (TextUtils.isEmpty(did)) {
                return;
            }

            Logger2.info(TAG, "initIntent: --->>> did: " + did + " ,sn:" + sn + " ,alia: " + alia + " ,version: " + mSysVersion + " ,mCtrlVersion: " + mCtrlVersion);
            RobotState.currentRoomId = Integer.valueOf(did);
            RobotState.robotMac = sn;
            RobotState.robotSn = alia;

            // Records whether this intent points at a different robot than the one last shown.
            if (lastDeviceId != RobotState.currentRoomId) {
                lastDeviceId = RobotState.currentRoomId;
                deviceChanged = true;
            } else {
                deviceChanged = false;
            }

            // Cloud token and host are emptied before the websocket opens. loginJava then only
            // registers the connection status listener.
            NetConfig.cloudToken = "";
            NetConfig.cloudHost = "";
            Robot.getMasterRequest().initWebSocket(ServerConfig.currentOtaUrl);
            loginJava(mUser);
        } catch (Exception e) {
        }
    }

    /**
     * Creates the map view inside mapContainer and registers this activity for map, plan, room and
     * binary callbacks. CacheMapUpdater runs on an io thread, and its result reaches
     * MapNameConsumer on the main thread.
     */
    private void initMap() {
        mapView = new RobotMapApi();
        mapView.attachView(mContext, mapContainer);
        mapView.setMapCallback(this);
        mapView.setPlanListener(this);
        mapView.setRoomListener(this);
        Robot.getMasterRequest().setOnBinaryDataListener(this);
        mapView.setMapDataListener(new GlViewListener(this));
        Observable.create(new CacheMapUpdater(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapNameConsumer(this));
    }

    /**
     * Three power levels with the middle one enabled. showPowerModeDialog uses the enabled index
     * as seek bar progress, and updatePowerAndWaterModes moves it.
     */
    private void initPowerMode() {
        powerModes = new ArrayList<>();
        int[] des = {
                R.string.home_mode_eco,
                R.string.home_mode_normal,
                R.string.home_mode_turbo,
        };

        for (int i = 0; i < des.length; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setTextResId(des[i]);
            modeInfo.setEnable(false);
            powerModes.add(modeInfo);
        }
        powerModes.get(1).setEnable(true);
    }

    /**
     * Water levels follow the same scheme: three entries, with the middle one enabled at first.
     */
    private void initWaterMode() {
        waterModes = new ArrayList<>();
        int[] des = {
                R.string.home_mode_water_low,
                R.string.home_mode_water_medium,
                R.string.home_mode_water_high
        };

        for (int i = 0; i < des.length; i++) {
            ModeInfo modeInfo = new ModeInfo();
            modeInfo.setTextResId(des[i]);
            modeInfo.setEnable(false);
            waterModes.add(modeInfo);
        }
        waterModes.get(1).setEnable(true);
    }

    /**
     * Only registers a ConnStatusListener carrying the user name; no request is sent from here.
     */
    private void loginJava(final String user) {
        Robot.getMasterRequest().setOnConnStatusListener(new ConnStatusListener(this, user));
    }

    /**
     * Handles request 101. On success it stores the user, user id, account name and the token
     * (skipped when empty or the text null). It then requests the device list, queues timeout
     * message 5 at once, and asks for the robot map and all memory maps. Failure codes go to
     * LoginResultTask. A body without the expected result object throws and is only logged.
     */
    private void loginResponseJava(final int code, final String response) {
        try {
            if (code == 0) {
                dismissLoadingDialog();
                final LoginRsp rsp = new Gson().fromJson(response, LoginRsp.class);
                if (rsp == null) {
                    return;
                }
                int userId = rsp.getResult().getId();
                String token = rsp.getResult().getData().getAUTH();
                String username = rsp.getResult().getData().getUSERNAME();
                saveUser(response);
                Logger2.debug(TAG, "loginResponseJava: --->>> userId: " + userId);
                PrefUtil.putInt(this, "user_info", "userId", userId);
                if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, "null")) {
                    PrefUtil.putString(this, "user_info", "token", token);
                }
                PrefUtil.putString(this, "user_info", "acount", username);
                getDeviceList();
                timeoutHandler.sendMessageDelayed(5, 0L);
                Robot.getMasterRequest().getRobotMap(14591, RobotState.currentRoomId);
                Robot.getMasterRequest().getAllMemoryMap(14591, RobotState.currentRoomId);
            } else {
                handleResultJava(code);
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "loginResponse: -->>Exception " + e);
        }
    }

    /**
     * Leaves wall editing by restoring previousCleanMode and its widget set. Spot keeps the spot
     * widget only in status 9 or 14. If entering the editor paused the task, cleaning restarts.
     */
    private void onBackPressedWall() {
        cleanMode = previousCleanMode;
        setTitleModeText(cleanMode);
        if (cleanMode == 4) {
            showAreaWidget();
        } else if (cleanMode == 3) {
            if (workStatus == 9 || workStatus == 14) {
                showSpotWidget();
            } else {
                showWallWidget();
            }
        } else if (cleanMode == 1 || cleanMode == 2) {
            showWallWidget();
        } else {
            showAllWidget();
        }
        if (resumeCleanPending) {
            startClean(this);
        }
    }

    /**
     * Sends pause (mod 2). The clean type follows cleanMode: 11 gives 0, 1 gives 2, 2 gives 1, 4
     * gives 6, and others give 0. Room modes 10, 16 and 17 go through startRoomClean with rule 0,
     * 1 or 2. Spot pauses via navigation at the chosen pose and sends nothing without one. The
     * room id and 2 are appended to the native parameter list first.
     */
    private void pauseClean(Context context) {
        List<String> infoList = NativeCallerManager.getInstance().getParamList();
        infoList.add("" + RobotState.currentRoomId);
        infoList.add("2");

        switch (cleanMode) {
            case 10:
                startRoomClean(0, 2);
                break;
            case 11:
                sendCleanMode(0, 2);
                break;
            case 16:
                startRoomClean(1, 2);
                break;
            case 17:
                startRoomClean(2, 2);
                break;
            case 1:
                sendCleanMode(2, 2);
                break;
            case 2:
                sendCleanMode(1, 2);
                break;
            case 3: {
                float[] globalLocation = mapView.getSettingNavigationPose();
                if (globalLocation == null) {
                    return;
                }
                sendNavigationMode(mapView.getMapHeadId(), 2, globalLocation[0], globalLocation[1]);
                break;
            }
            case 4:
                sendCleanMode(6, 2);
                break;
            default:
                sendCleanMode(0, 2);
                break;
        }
    }

    /**
     * Pause with mod 3, used when an editor opens over a running task so startClean can resume it
     * later. It has no room-mode cases, so 10, 16 and 17 fall to type 0.
     */
    private void pauseFakeClean(Context context) {
        List<String> infoList = NativeCallerManager.getInstance().getParamList();
        infoList.add("" + RobotState.currentRoomId);
        infoList.add("3");

        switch (cleanMode) {
            case 11:
                sendCleanMode(0, 3);
                break;
            case 1:
                sendCleanMode(2, 3);
                break;
            case 2:
                sendCleanMode(1, 3);
                break;
            case 3: {
                float[] globalLocation = mapView.getSettingNavigationPose();
                if (globalLocation == null) {
                    return;
                }
                sendNavigationMode(mapView.getMapHeadId(), 3, globalLocation[0], globalLocation[1]);
                break;
            }
            case 4:
                sendCleanMode(6, 3);
                break;
            default:
                sendCleanMode(0, 3);
        }
    }

    /**
     * Updates the home screen for the work mode reported by the robot.
     *
     * @param workMode work mode from the device status
     */
    final void refreshWorkMode(final int workMode) {
        // setChargeButton(int) reads this field, so it must be stored before any of the
        // setChargeButton calls below.
        this.workMode = workMode;
        // Cases choose cleanMode, the grid flag, the play state and the charge state. Work modes
        // without a case (3, 8, 13, 15 to 19, 22 to 24, 29, 34, 40 to 45, 47 and above, and
        // negatives) change only the stored workMode.
        switch (workMode) {
            case 0:
                // Room selection survives work mode 0 unless modeResumePending was set by work
                // mode 5 or 10. In that case the selection is cleared, the map leaves select mode
                // and auto mode 11 is shown.
                if (cleanMode == 10) {
                    if (modeResumePending) {
                        modeSwitching = false;
                        workStatus = -1;
                        cleanMode = 11;
                        selectedRoomIds.clear();
                        mapView.setSelectRoomMode(false);
                        modeResumePending = false;
                    }
                } else if (cleanMode == 13) {
                    // Wall editing falls back to auto mode 11 only when the previous status was 1;
                    // otherwise the editor stays.
                    if (lastWorkStatus == 1) {
                        cleanMode = 11;
                    } else {
                        cleanMode = 13;
                    }
                    modeSwitching = false;
                    modeResumePending = false;
                } else {
                    cleanMode = 11;
                    showAllWidget();
                    showNormalWidget();
                    modeSwitching = false;
                    modeResumePending = false;
                }
                setCleanModeFlag(cleanMode);
                setPlayButton(0);
                // State 4 together with work mode 0 gives the charge button its recharge look in
                // setChargeButton(int).
                setChargeButton(4);
                mapView.refreshMap();
                mapView.prepareView();
                break;
            case 1:
                // Work mode 1 keeps room selection (10) but locks the room map. Any other mode is
                // shown as auto mode 11.
                if (cleanMode == 10) {
                    mapView.setRoomEditable(false);
                    setTitleModeText(cleanMode);
                    mapView.setCurrentCleanMode(cleanMode, false);
                } else {
                    cleanMode = 11;
                    setCleanModeFlag(11);
                }
                modeSwitching = false;
                setPlayButton(2);
                setChargeButton(0);
                showWallWidget();
                break;
            case 2:
                cleanMode = 11;
                setCleanModeFlag(11);
                setPlayButton(0);
                setChargeButton(4);
                mapView.refreshMap();
                timeoutHandler.removeMessages(0);
                modeSwitching = false;
                dismissLoadingDialog();
                // Work mode 2 cancels timeout message 0 and opens manual control with control view
                // 4.
                Intent manualIntent = new Intent(this, ActivityManualControl.class);
                manualIntent.putExtra(ActivityManualControl.EXTRA_CONTROL_VIEW, 4);
                startActivity(manualIntent);
                break;
            case 4:
                setPlayButton(0);
                setChargeButton(0);
                modeSwitching = false;
                if (cleanMode == 13) {
                    setCleanModeFlag(13);
                    showEditLayout();
                } else if (cleanMode == 10) {
                    mapView.setRoomEditable(false);
                    mapView.setCurrentCleanMode(cleanMode, false);
                    setTitleModeText(cleanMode);
                } else {
                    cleanMode = 11;
                    setCleanModeFlag(11);
                    showAllWidget();
                }
                break;
            // Work modes 5 and 10 disable the bottom buttons and set modeResumePending for the
            // next work mode 0.
            case 5:
                setButtonDisable();
                setPlayButton(0);
                setChargeButton(1);
                showNoneWidget();
                modeSwitching = false;
                modeResumePending = true;
                break;
            case 6:
            case 7:
                cleanMode = 3;
                setCleanModeFlag(3);
                setPlayButton(2);
                setChargeButton(0);
                showWallWidget();
                break;
            // Work mode 9 leaves an open wall editor in place. Otherwise it shows spot mode with
            // the start button.
            case 9:
                modeSwitching = false;
                if (cleanMode == 13) {
                    showEditLayout();
                    break;
                }
                cleanMode = 3;
                setCleanModeFlag(3);
                setPlayButton(0);
                setChargeButton(0);
                showSpotWidget();
                break;
            case 10:
                modeSwitching = false;
                setButtonDisable();
                setPlayButton(0);
                setChargeButton(2);
                showNoneWidget();
                modeResumePending = true;
                break;
            case 11:
                modeSwitching = false;
                setButtonDisable();
                setStatusView(5);
                setChargeButton(2);
                showNoneWidget();
                break;
            case 12:
                modeSwitching = false;
                setButtonDisable();
                setPlayButton(0);
                setChargeButton(1);
                showNoneWidget();
                break;
            // Work mode 14 keeps wall editing (13) when active, but the grid flag is set to spot
            // (3) in both branches.
            case 14:
                if (cleanMode == 13) {
                    cleanMode = 13;
                } else {
                    cleanMode = 3;
                    showSpotWidget();
                }
                dismissLoadingDialog();
                setCleanModeFlag(3);
                setPlayButton(0);
                setChargeButton(4);
                modeSwitching = false;
                break;
            // Work modes 20 and 21 both show spiral mode 15: 20 with the stop button, 21 with the
            // buttons disabled.
            case 20:
                cleanMode = 15;
                setCleanModeFlag(15);
                setPlayButton(1);
                setChargeButton(0);
                showNoneWidget();
                modeSwitching = false;
                break;
            case 21:
                cleanMode = 15;
                setButtonDisable();
                setCleanModeFlag(15);
                setPlayButton(0);
                setChargeButton(1);
                showNoneWidget();
                modeSwitching = false;
                break;
            // Work mode 25 keeps room edge 17, otherwise it switches to edge 2. The grid flag is
            // edge either way.
            case 25:
                if (cleanMode != 17) {
                    cleanMode = 2;
                }
                setCleanModeFlag(2);
                setPlayButton(2);
                setChargeButton(0);
                showWallWidget();
                modeSwitching = false;
                break;
            case 26:
                cleanMode = 2;
                setButtonDisable();
                setCleanModeFlag(cleanMode);
                setPlayButton(0);
                setChargeButton(2);
                showNoneWidget();
                modeSwitching = false;
                break;
            case 27:
                if (cleanMode == 13) {
                    showEditLayout();
                } else if (cleanMode == 17) {
                    setCleanModeFlag(2);
                    setPlayButton(0);
                    setChargeButton(0);
                    showWallWidget();
                } else {
                    cleanMode = 2;
                    setCleanModeFlag(2);
                    setPlayButton(0);
                    setChargeButton(0);
                    showWallWidget();
                }
                modeSwitching = false;
                break;
            case 28:
                cleanMode = 2;
                setButtonDisable();
                setCleanModeFlag(2);
                setPlayButton(1);
                setChargeButton(2);
                showNoneWidget();
                modeSwitching = false;
                break;
            case 30:
                cleanMode = 4;
                setCleanModeFlag(4);
                setPlayButton(2);
                setChargeButton(0);
                showAreaWidget();
                modeSwitching = false;
                break;
            // Work mode 31: an open wall editor stays. A pending area edit opens the editor once
            // and clears areaEditPending. Otherwise the area controls show.
            case 31:
                if (cleanMode == 13) {
                    showEditLayout();
                } else if (areaEditPending) {
                    areaEditPending = false;
                    cleanMode = 4;
                    showEditLayout();
                } else {
                    cleanMode = 4;
                    showAreaWidget();
                }
                modeSwitching = false;
                setCleanModeFlag(4);
                setPlayButton(0);
                setChargeButton(0);
                break;
            case 32:
                cleanMode = 4;
                setButtonDisable();
                setCleanModeFlag(4);
                setPlayButton(0);
                setChargeButton(1);
                showNoneWidget();
                modeSwitching = false;
                break;
            case 33:
                cleanMode = 4;
                setButtonDisable();
                setCleanModeFlag(4);
                setPlayButton(1);
                setChargeButton(1);
                showNoneWidget();
                modeSwitching = false;
                break;
            // Work mode 35 hides the area edit controls during wall editing. Otherwise it opens
            // the area editor only while areaEditPending is still set, and it closes the loading
            // dialog.
            case 35:
                if (cleanMode == 13) {
                    cleanMode = 13;
                    areaEditLayout.setVisibility(View.GONE);
                } else {
                    cleanMode = 4;
                    if (areaEditPending) {
                        showEditLayout();
                    } else {
                        showAreaWidget();
                    }
                }
                modeSwitching = false;
                dismissLoadingDialog();
                setCleanModeFlag(4);
                setPlayButton(0);
                setChargeButton(4);
                break;
            // Work mode 36 keeps room scrubbing 16, otherwise it switches to scrubbing 1. The grid
            // flag is scrubbing either way.
            case 36:
                if (cleanMode != 16) {
                    cleanMode = 1;
                }
                setCleanModeFlag(1);
                setPlayButton(2);
                setChargeButton(0);
                showWallWidget();
                modeSwitching = false;
                break;
            case 37:
                if (cleanMode == 13) {
                    showEditLayout();
                } else if (cleanMode == 16) {
                    setCleanModeFlag(1);
                    setPlayButton(0);
                    setChargeButton(0);
                    showWallWidget();
                } else {
                    cleanMode = 1;
                    setCleanModeFlag(1);
                    setPlayButton(0);
                    setChargeButton(0);
                    showWallWidget();
                }
                modeSwitching = false;
                break;
            case 38:
                cleanMode = 1;
                setButtonDisable();
                setCleanModeFlag(1);
                setPlayButton(0);
                setChargeButton(2);
                showWallWidget();
                modeSwitching = false;
                break;
            case 39:
                cleanMode = 1;
                setButtonDisable();
                setCleanModeFlag(1);
                setPlayButton(1);
                setChargeButton(2);
                showNoneWidget();
                modeSwitching = false;
                break;
            // Work mode 46 only reopens the wall editor when mode 13 is active.
            case 46:
                if (cleanMode == 13) {
                    showEditLayout();
                }
                modeSwitching = false;
                break;
            default:
                break;
        }
    }

    /**
     * Runs RegisterLoopTask on a new thread that nothing here joins or stops.
     */
    final void registerJava() {
        new Thread(new RegisterLoopTask(this)).start();
    }

    /**
     * The same receiver instance is reused on every onResume. It reports connectivity changes to
     * onNetChange.
     */
    private void registerNetworkReceiver() {
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetChangeBroadcast();
        }
        netChangeReceiver.setListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netChangeReceiver, intentFilter);
    }

    /**
     * Runs ResetPasswordLoopTask on a new thread, in the same way as registerJava.
     */
    final void resetPasswordJava() {
        new Thread(new ResetPasswordLoopTask(this)).start();
    }

    /**
     * Stores the user parsed from the result object of the login reply. It then posts a login
     * MessageEvent with the user name and RobotState.userId on EventBus. A parse error is logged
     * and skips the remaining steps.
     */
    private void saveUser(String response) {
        try {
            UserStore.UserJava user = new Gson()
                    .fromJson(new JSONObject(response).getString("result"), UserStore.UserJava.class);
            UserStore.getInstance().changeUser(this, user);

            JSONObject param = new JSONObject();
            param.put("user", mUser);
            param.put("user_id", RobotState.userId);
            String eventStr = "{event=3irobotics_LOGIN, info=" + param.toString() + "}";

            EventBus.getDefault().post(new MessageEvent(eventStr));
        } catch (Exception e) {
            Logger2.error(TAG, "saveUser Exception", e);
        }
    }

    /**
     * Turns off every bottom button and map tool icon, hides the right control column and dims
     * labels and icons to half alpha. setButtonEnable is its exact inverse.
     */
    final void setButtonDisable() {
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
        chargeText.setAlpha(1f);
        planText.setAlpha(1f);
        cleanText.setAlpha(1f);
        powerModeText.setAlpha(1f);
        moreText.setAlpha(1f);
        chargeImage.setAlpha(1f);
        planImage.setAlpha(1f);
        cleanImage.setAlpha(1f);
        powerModeImage.setAlpha(1f);
        moreImage.setAlpha(1f);
    }

    /**
     * Boolean overload, used by setStatusView and updateBatteryView. true makes the charge button
     * unclickable and half transparent; false makes it clickable and opaque. Calls with an int go
     * to the other overload.
     */
    private void setChargeButton(boolean enable) {
        if (enable) {
            chargeLayout.setClickable(false);
            chargeImage.setAlpha(0.5f);
            chargeText.setAlpha(0.5f);
        } else {
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1f);
            chargeText.setAlpha(1f);
        }
    }

    /**
     * Clears the grid except the twice entry, then enables the entry for flag if cleanModeIndex
     * has one within range. For example, flag 4 enables position 4 (area), while flag 11 has no
     * key, so at most the twice entry stays on.
     */
    private void setCleanModeFlag(final int flag) {
        clearCleanModeFlag();
        Integer index = cleanModeIndex.get(flag);
        if (index != null) {
            if (index < cleanModes.size()) {
                cleanModes.get(index).setEnable(true);
            }
        }
    }

    /**
     * The attributes object is changed and then handed back with setAttributes, which is what
     * applies the new size and dim amount.
     */
    private void setMatchParent(final Dialog dialog) {
        Display display = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window fills the display with no dimming behind it.
        window.setGravity(Gravity.BOTTOM);
        attributes.width = display.getWidth();
        attributes.height = display.getHeight();
        attributes.dimAmount = 0.0F;
        window.setAttributes(attributes);
    }

    /**
     * Sets the play button state.
     *
     * @param mode 0 start, 1 stop, 2 pause
     */
    private void setPlayButton(final int mode) {
        // clickCleanButton falls back on this stored value to choose between start, pause and
        // stop.
        playStatus = mode;
        switch (mode) {
            case 0:
                cleanImage.setImageResource(R.drawable.home_start2);
                cleanText.setText(getString(R.string.home_status_start));
                break;
            case 1:
                cleanImage.setImageResource(R.drawable.home_stop2);
                cleanText.setText(getString(R.string.home_status_stop));
                break;
            case 2:
                cleanImage.setImageResource(R.drawable.home_stop2);
                cleanText.setText(getString(R.string.home_status_pause));
                break;
            default:
                break;
        }
    }

    /**
     * Installs MapPointCallback as the map's pose listener while walls are edited.
     */
    private void setRobotPoseDetectListener() {
        mapView.setPoseDetectListener(new MapPointCallback(this));
    }

    /**
     * Marquee scrolling runs only on a single-line view that is focusable and selected. A repeat
     * limit of -1 repeats it indefinitely.
     */
    private void setScrollText(TextView text) {
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        text.setFocusable(true);
        text.setMarqueeRepeatLimit(-1);
        text.setFocusableInTouchMode(true);
        text.setSelected(true);
    }

    private void setSpotDetectListener() {
        mapView.setSpotListener(new MapSpotCallback(this));
    }

    /**
     * Status 0 to 2 and status 5 make the charge button clickable, and 3 and 4 disable it, through
     * the boolean overload. Other values leave it alone.
     */
    final void setStatusView(final int status) {
        switch (status) {
            case 0:
            case 1:
            case 2:
                setChargeButton(false);
                break;
            case 3:
            case 4:
                setChargeButton(true);
                break;
            case 5:
                setChargeButton(false);
                break;
            default:
                break;
        }
    }

    /**
     * Modes 16 and 17 share their titles with 1 and 2. Unlisted modes keep the previous title.
     */
    final void setTitleModeText(int mode) {
        switch (mode) {
            case 1:
                titleText.setText(getString(R.string.home_mode_scrubbing));
                break;
            case 2:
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
            case 16:
                titleText.setText(getString(R.string.home_mode_scrubbing));
                break;
            case 17:
                titleText.setText(getString(R.string.home_mode_edge));
                break;
            default:
                break;
        }
    }

    /**
     * Sends preference type 3 with 1 to enable or 0 to disable. The native parameter list also
     * receives 2 and the chosen value.
     */
    final void setTwiceEnable(final boolean enable) {
        twiceStatus = 2;
        List<String> infoList = NativeCallerManager.getInstance().getParamList();
        infoList.add("2");

        if (enable) {
            infoList.add("1");
        } else {
            infoList.add("0");
        }
        sendDevicePreference(3, enable ? 1 : 0);
    }

    /**
     * Shows the wall controls unless the robot is self checking or relocalizing.
     */
    private void setWallVisibility() {
        // It is hidden first and shown again only when neither flag is set, so setWallWidget must
        // clear both before the wall controls return.
        wallLayout.setVisibility(View.GONE);
        if (!selfChecking && !relocalizing) {
            wallLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears each flag that is set and re-runs refreshWorkMode with the last workStatus to rebuild
     * the screen. With both flags set, the screen is rebuilt twice.
     */
    final void setWallWidget() {
        if (selfChecking) {
            selfChecking = false;
            refreshWorkMode(workStatus);
        }
        if (relocalizing) {
            relocalizing = false;
            refreshWorkMode(workStatus);
        }
    }

    /**
     * The show*Widget methods differ in which optional controls they reveal. This one shows the
     * wall controls and hides the area editor. showAreaWidget shows the area editor,
     * showNoneWidget hides both, showNormalWidget also shows the room selection control, and
     * showSpotWidget makes the map editable and installs the spot listener.
     */
    final void showAllWidget() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        mapView.setCurrentCleanMode(cleanMode, false);
        setWallVisibility();
        setTitleModeText(cleanMode);
        handleWarn(9, 0);
    }

    final void showAreaWidget() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.VISIBLE);
        mapView.setCurrentCleanMode(cleanMode, false);
        setWallVisibility();
        setTitleModeText(cleanMode);
        handleWarn(9, 0);
    }

    /**
     * Charge button dialog. Nothing is shown while lastFaultCode is 2101, 2103, 2105 or 2106. In
     * the listed work statuses it uses the cancel text and passes false to MapEnableClickListener;
     * otherwise it passes true.
     */
    private void showBackChargeDialog() {
        if (lastFaultCode == 2103 || lastFaultCode == 2105 || lastFaultCode == 2101 || lastFaultCode == 2106) {
            return;
        }
        boolean enable = true;
        String message = getString(R.string.home_dialog_charge_ok);
        if (workStatus == 5 || workStatus == 10 || workStatus == 26 || workStatus == 38 || workStatus == 12
                || workStatus == 13 || workStatus == 21 || workStatus == 32) {
            message = getString(R.string.home_dialog_charge_cancel);
            enable = false;
        }
        new MessageDialog2(this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new MapEnableClickListener(this, enable))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Shows the editing bar, hides the normal controls and makes the map editable. Area mode 4 and
     * wall mode 13 get their own title and tip number; other modes only get the layout change.
     */
    private void showEditLayout() {
        controlLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        rightControlLayout.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.GONE);
        mapView.setCurrentCleanMode(cleanMode, true);
        if (cleanMode == 4) {
            addImage.setImageResource(R.drawable.home_wall_add);
            titleText.setText(getString(R.string.home_title_area_edit));
            handleWarn(9, 2);
        } else if (cleanMode == 13) {
            addImage.setImageResource(R.drawable.home_wall_add);
            titleText.setText(getString(R.string.home_title_wall_edit));
            handleWarn(9, 3);
        }
    }

    /**
     * Shows the fault banner and stores the code for startErrorActivity. Most faults make the
     * banner clickable with an arrow, but 507, 511, 512, 517 and 2003 do not. 518 also re-enables
     * the buttons, and 521 to 523 reset workStatus.
     */
    final void showExceptionTip(int fault) {
        faultCode = fault;
        errorLayout.setClickable(true);
        errorNextImage.setImageResource(R.drawable.right_arrow);
        errorNextImage.setVisibility(View.VISIBLE);
        String title = "";
        String summery = "";
        switch (fault) {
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
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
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
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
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
            // 516 leaves both texts empty, so the check below returns without showing the banner.
            case 516:
                break;
            case 517:
                title = getString(R.string.fault_title_517);
                summery = getString(R.string.fault_summery_517);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                break;
            case 518:
                title = getString(R.string.fault_title_502_518);
                summery = getString(R.string.fault_summery_502_518);
                setButtonEnable();
                setPlayButton(0);
                setChargeButton(3);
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
                workStatus = -1;
                title = getString(R.string.fault_title_521);
                summery = getString(R.string.fault_summery_521);
                break;
            case 522:
                workStatus = -1;
                title = getString(R.string.fault_title_522);
                summery = getString(R.string.fault_summery_522);
                break;
            case 523:
                workStatus = -1;
                title = getString(R.string.fault_title_523);
                summery = getString(R.string.fault_summery_523);
                break;
            case 525:
                title = getString(R.string.fault_title_525);
                break;
            case 526:
                title = getString(R.string.fault_title_526);
                break;
            case 2003:
                title = getString(R.string.fault_title_2003);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                break;
            default:
                // Unknown codes return here, after faultCode and the clickable state have already
                // been changed above.
                return;
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summery)) {
            return;
        }
        // The fault banner replaces the warning banner. The summary line is hidden when there is
        // no summary, as for 507, 525 or 526.
        errorLayout.setVisibility(View.VISIBLE);
        warnLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(summery)) {
            errorSummaryText.setVisibility(View.GONE);
        } else {
            errorSummaryText.setVisibility(View.VISIBLE);
        }

        errorTitleText.setText(title);
        errorSummaryText.setText(summery);
    }

    /**
     * Only modes with a listed message get the exit dialog, and StopCleanClickListener2 handles
     * its OK button. Modes such as 11 or 13 return without a dialog.
     */
    private void showExitModeTipDialog() {
        String message;
        switch (cleanMode) {
            case 10:
                message = getString(R.string.home_dialog_exit_mode_room);
                break;
            case 1:
                message = getString(R.string.home_dialog_exit_mode_scrubbing);
                break;
            case 2:
                message = getString(R.string.home_dialog_exit_mode_edge);
                break;
            case 3:
                message = getString(R.string.home_dialog_exit_mode_spot);
                break;
            case 4:
                message = getString(R.string.home_dialog_exit_mode_area);
                break;
            case 15:
                message = getString(R.string.home_dialog_exit_mode_spiral);
                break;
            case 16:
                message = getString(R.string.home_dialog_exit_mode_scrubbing);
                break;
            case 17:
                message = getString(R.string.home_dialog_exit_mode_edge);
                break;
            default:
                return;
        }

        new MessageDialog2(this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new StopCleanClickListener2(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Tip banner without an icon. Tips other than 1 to 3 keep the previous text.
     */
    final void showExtraTip(int tip) {
        warnLayout.setVisibility(View.VISIBLE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        warnImage.setVisibility(View.GONE);
        switch (tip) {
            case 1:
                warnTipText.setText(getString(R.string.home_status_connecting));
                break;
            case 2:
                warnTipText.setText(getString(R.string.home_area_edit_tip));
                break;
            case 3:
                warnTipText.setText(getString(R.string.home_wall_edit_tip));
                break;
            default:
        }
    }

    private void showNoneWidget() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.GONE);
        mapView.setCurrentCleanMode(cleanMode, false);
        setTitleModeText(cleanMode);
        handleWarn(9, 0);
    }

    /**
     * The dialog and seek bars are built on the first call only. Each call sets progress to the
     * index of the enabled entry, so normal power gives 1. updateModeButtons then applies the dust
     * box state; it null-checks these views because they do not exist before the first call.
     */
    private void showPowerModeDialog() {
        if (powerModeDialog == null) {
            View view = LayoutInflater.from(ActivityHome3.this).inflate(R.layout.dialog_power_mode3, null);
            waterAdjustLayout = view.findViewById(R.id.water_adjust_layout);
            powerAdjustLayout = view.findViewById(R.id.dialog_power_adjust_layout);
            powerSeekBar = view.findViewById(R.id.dialog_power_seek_bar);
            powerTextLayout = (LinearLayout) view.findViewById(R.id.power_text_layout);
            waterTextLayout = (LinearLayout) view.findViewById(R.id.water_text_layout);

            cleanModeImage = view.findViewById(R.id.power_mode_iv_clean);
            cleanMoppingImage = view.findViewById(R.id.power_mode_iv_clean_mopping);
            moppingImage = view.findViewById(R.id.power_mode_iv_mopping);
            powerSeekBar.setOnSeekBarChangeListener(new ModeOneSeekBarListener(this));

            waterSeekBar = view.findViewById(R.id.dialog_water_seek_bar);
            waterSeekBar.setOnSeekBarChangeListener(new ModeTwoSeekBarListener(this));

            powerModeDialog = new TouchDialog(this, this, R.style.AlertDialogStyle);
            cleanModeImage.setOnClickListener(new CleanModeTipClickListener(this));
            cleanMoppingImage.setOnClickListener(new MopModeTipClickListener(this));
            moppingImage.setOnClickListener(new MoppingTipClickListener(this));
            powerModeDialog.setContentView(view);
            powerModeDialog.setCanceledOnTouchOutside(true);
            powerModeDialog.setCancelable(true);
            setMatchParent(powerModeDialog);
        }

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

        updateModeButtons(dustBox, waterLevel);
        powerModeDialog.show();
        powerModeImage.setImageResource(R.drawable.home_adjust_select);
    }

    /**
     * Asks to confirm stopping the task; StopCleanClickListener handles OK.
     */
    private void showResetDialog() {
        new MessageDialog2(this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.home_warn_sure_stop_task))
                .setPositiveButton(getString(R.string.ok), new StopCleanClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * OK saves the edits through saveAreaOrWallMap, and discard reloads the map through
     * discardMapChanges. The message differs between area mode 4 and wall editing.
     */
    private void showSaveTipDialog() {
        new MessageDialog2(this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(cleanMode == 4 ? getString(R.string.home_save_area_tip) : getString(R.string.home_save_wall_tip))
                .setPositiveButton(getString(R.string.ok), v -> confirmSaveMap(v))
                .setNegativeButton(getString(R.string.discard), v -> discardMapChanges(v))
                .show();
    }

    private void showSpotWidget() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        mapView.setCurrentCleanMode(cleanMode, true);
        setWallVisibility();
        setTitleModeText(cleanMode);
        handleWarn(9, 0);
        setSpotDetectListener();
    }

    /**
     * Success-style banner for status tips. 2100 and 2101 also change the buttons, and 2103 and
     * 2105 set chargeFinished. 2107 restores the wall controls, while 2108 and 2110 set the flag
     * that hides them and redraw. 2109 sets repeatCleaning, which clickTwiceButton reads.
     */
    final void showStatusTip(final int status) {
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        warnImage.setImageResource(R.drawable.icon_success);
        switch (status) {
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
            case 2111:
                setPlayButton(0);
                setChargeButton(3);
                warnTipText.setText(getString(R.string.fault_area_unreachable_recharging));
                break;
            default:
                break;
        }
    }

    /**
     * TwiceCleanClickListener receives enable, so OK applies the state named in the message.
     */
    private void showTwiceTipDialog(final boolean enable) {
        String message = enable ? getString(R.string.home_dialog_enable_clean_twice) : getString(R.string.home_dialog_disable_clean_twice);
        new MessageDialog2(this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new TwiceCleanClickListener(this, enable))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    final void showWallWidget() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        mapView.setCurrentCleanMode(cleanMode, false);
        setWallVisibility();
        setTitleModeText(cleanMode);
        handleWarn(9, 0);
    }

    /**
     * Warning banner. Only 2000 and 2003 set text; other codes show the icon with the previous
     * text.
     */
    final void showWarningTip(final int warn) {
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
        warnImage.setImageResource(R.drawable.icon_warn);
        switch (warn) {
            case 2000:
                warnTipText.setText(getString(R.string.fault_handppen_dust_box_full));
                break;
            case 2003:
                warnTipText.setText(getString(R.string.fault_low_power_plan_dis));
                break;
        }
    }

    /**
     * Blocks the calling thread for time milliseconds. An interrupt ends the wait early and its
     * stack trace is printed.
     */
    final void sleepCurrentThread(final long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends start (mod 1). The type follows cleanMode: 1 gives 2, 2 gives 1, 4 gives 6, 11 and 13
     * give 0, and 15 gives 5; room modes 10, 16 and 17 go through startRoomClean. Spot needs a
     * chosen point and area needs at least one area, otherwise a toast appears and nothing is
     * sent.
     */
    final void startClean(Context context) {
        Logger2.info(TAG, "startClean -> mCurrentMode = " + cleanMode
                + ", mCurrentWorkStatus = " + workStatus);

        List<String> infoList = NativeCallerManager.getInstance().getParamList();
        infoList.add("" + RobotState.currentRoomId);
        infoList.add("1");

        switch (cleanMode) {
            case 1:
                // The scrubbing tip toast is skipped while the robot reports status 1, 16 or 36 to
                // 39.
                if (workStatus != 1 && workStatus != 16 && workStatus != 36 && workStatus != 37
                        && workStatus != 38 && workStatus != 39) {
                    showToast(R.string.home_scrubbing_tips);
                }
                sendCleanMode(2, 1);
                break;
            case 2:
                sendCleanMode(1, 1);
                break;
            case 3:
                float[] globalLocation = mapView.getSettingNavigationPose();
                if (globalLocation == null) {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_toast_set_point));
                    return;
                }
                sendNavigationMode(mapView.getMapHeadId(), 1, globalLocation[0], globalLocation[1]);
                break;
            case 4:
                if (mapView.getRoomCount(false) == 0) {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_area_at_least));
                    return;
                }
                sendCleanMode(6, 1);
                break;
            case 10:
                startRoomClean(0, 1);
                break;
            case 11:
            case 13:
                sendCleanMode(0, 1);
                break;
            case 15:
                sendCleanMode(5, 1);
                break;
            case 16:
                startRoomClean(1, 1);
                if (workStatus != 1 && workStatus != 16 && workStatus != 36 && workStatus != 37
                        && workStatus != 38 && workStatus != 39) {
                    showToast(R.string.home_scrubbing_tips);
                }
                break;
            case 17:
                startRoomClean(2, 1);
                break;
            default:
                break;
        }
    }

    private void startErrorActivity() {
        Intent intent = new Intent(this, ActivityError.class);
        intent.putExtra("faultCode", faultCode);
        startActivity(intent);
    }

    /**
     * The listener is cleared first. unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, and that is ignored here.
     */
    private void unregisterNetworkReceiver() {
        if (null != netChangeReceiver) {
            netChangeReceiver.setListener(null);
            try {
                unregisterReceiver(netChangeReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * @param chargeStatus 1 while charging
     * @param battery      battery value; values from 100 up carry the percentage offset by 100
     * @param batteryLevel raw battery value
     */
    final void updateBatteryView(int chargeStatus, final int battery, final int batteryLevel) {
        if (chargeStatus == 1) {
            setChargeButton(true);
        } else {
            setChargeButton(false);
        }
        if (battery >= 100) {
            this.batteryText.setText(String.valueOf(battery - 100));
        } else {
            // Values below 100 are a level out of 4: 3 gives 3 * 100 / 4 = 75 and 1 gives 25. A
            // value of 103 takes the branch above and shows 3.
            this.batteryText.setText(String.valueOf(battery * 100 / 4));
        }
    }

    /**
     * Cached data is kept per device. For a different device id, the cleanRobot preferences and
     * the plan, global map and memory map cache files are deleted and the new id is recorded. For
     * the same device, the cached global map is replayed into the map view as event 4015.
     */
    final void updateCacheMapView() {
        int devid = SpUtil.getInt2(mContext, "appConfigue", "cacheDevId", -1);
        if (RobotState.currentRoomId != devid) {
            SpUtil.clearPreferences(mContext, "cleanRobot");
            SerializeUtil.deleteCacheFile(mContext, "planTimeFile");
            SerializeUtil.deleteCacheFile(mContext, "globalMap");
            SerializeUtil.deleteCacheFile(mContext, "memoryMap");
            SpUtil.putInt(mContext, "appConfigue", "cacheDevId", RobotState.currentRoomId);
        } else {
            byte[] data = (byte[]) SerializeUtil.deserializeObject(mContext, "globalMap");
            if (data != null && data.length > 0) {
                mapView.postParseEvent(4015, data, false);
            }
        }
    }

    /**
     * Synchronized with getGlobalMapData so a cancel and a restart cannot interleave. It stops the
     * repeating poll and resets its counter.
     */
    public synchronized void cancelGetMapTimer() {
        if (mapTimer != null) {
            mapTimer.cancel();
            mapTimer = null;
            mapPollCount = 0;
        }
        if (mapTimerTask != null) {
            mapTimerTask = null;
        }
    }

    /**
     * Restarts map polling. Any running timer is cancelled, then GlobalMapTimerTask runs with the
     * given type at once and every 5000 ms until cancelGetMapTimer, which map packets in
     * onBinaryData and onDestroy call.
     */
    public synchronized void getGlobalMapData(final int type) {
        cancelGetMapTimer();
        // After cancelGetMapTimer both fields are null, so these checks always create a fresh
        // timer and task.
        if (mapTimer == null) {
            mapTimer = new Timer();
        }
        if (mapTimerTask == null) {
            mapTimerTask = new GlobalMapTimerTask(this, type);
            mapTimer.schedule(mapTimerTask, 0L, 5000L);
        }
    }

    /**
     * Binds the home layout. The marquee setup at the end lets long warning texts scroll.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home2);

        titleBackImage = findViewById(R.id.title_back);
        settingImage = findViewById(R.id.home_setting_image);
        mapTextLayout = findViewById(R.id.home_map_text_layout);
        mapText = findViewById(R.id.home_map_text);
        titleText = findViewById(R.id.home_title_text);
        mapContainer = findViewById(R.id.home_map);
        timeText = findViewById(R.id.home_tv_time);
        batteryText = findViewById(R.id.home_battery_text);
        areaNumText = findViewById(R.id.home_area_num_text);
        chargeLayout = findViewById(R.id.home_charge_layout);
        planLayout = findViewById(R.id.home_plan_layout);
        cleanLayout = findViewById(R.id.home_clean_layout);
        powerModeLayout = findViewById(R.id.home_power_mode_layout);
        moreLayout = findViewById(R.id.home_more_layout);
        chargeImage = findViewById(R.id.home_charge_image);
        planImage = findViewById(R.id.home_plan_image);
        cleanImage = findViewById(R.id.home_clean_image);
        powerModeImage = findViewById(R.id.home_power_mode_image);
        moreImage = findViewById(R.id.home_more_image);
        chargeText = findViewById(R.id.home_charge_text);
        planText = findViewById(R.id.home_plan_text);
        cleanText = findViewById(R.id.home_clean_text);
        powerModeText = findViewById(R.id.home_power_mode_text);
        moreText = findViewById(R.id.home_more_text);
        newVersionImage = findViewById(R.id.home_new_version);
        warnLayout = findViewById(R.id.home_warn_layout);
        warnImage = findViewById(R.id.home_img_warn);
        warnTipText = findViewById(R.id.home_tv_warn_tip);
        warnButton = findViewById(R.id.home_warn_button);
        rightControlLayout = findViewById(R.id.home_right_control_layout);
        areaLayout = findViewById(R.id.home_area_layout);
        spotLayout = findViewById(R.id.home_spot_layout);
        wallLayout = findViewById(R.id.home_wall_layout);
        areaEditLayout = findViewById(R.id.home_area_edit_layout);
        areaImage = findViewById(R.id.home_area_image);
        spotImage = findViewById(R.id.home_spot_image);
        wallImage = findViewById(R.id.home_wall_image);
        areaEditImage = findViewById(R.id.home_area_edit_image);
        locationImage = findViewById(R.id.home_map_location_image);
        controlLayout = findViewById(R.id.home_control_layout);
        editLayout = findViewById(R.id.home_edit_layout);
        saveLayout = findViewById(R.id.home_save_layout);
        addLayout = findViewById(R.id.home_add_layout);
        addImage = findViewById(R.id.home_add_image);
        errorLayout = findViewById(R.id.home_error_layout);
        errorTitleText = findViewById(R.id.home_error_title_text);
        errorSummaryText = findViewById(R.id.home_error_summery_text);
        errorNextImage = findViewById(R.id.home_error_next_image);

        setScrollText(warnTipText);
        setScrollText(warnButton);
    }

    /**
     * Requests control of the device.
     *
     * @param open lock flag
     * @param did  device id
     */
    @Override
    public void lockAtDeviceJava(final boolean open, final int did) {
        // A user id that was never stored is sent as -1.
        int userId = PrefUtil.getInt(this, "user_info", "userId", -1);
        Robot.getMasterRequest().lockAtDevice(userId, did, open);
    }

    /**
     * Back is ignored in map event mode 1 and otherwise leaves modes before the activity. Room,
     * scrubbing, edge, spot, spiral and room variants ask to exit; wall editing asks to save when
     * the map has edits. Area mode in status 31 or 35 asks to exit while the area tools show, asks
     * to save while editing, and otherwise returns to the area controls and resumes a paused task.
     * Unlisted modes such as 11 call super.
     */
    @Override
    public void onBackPressed() {
        if (mapView.getEventMode() == 1) {
            return;
        }

        if (cleanMode == 10) {
            showExitModeTipDialog();
        } else if (cleanMode == 13) {
            if (mapView.isEditing()) {
                showSaveTipDialog();
            } else {
                onBackPressedWall();
            }
        } else if (cleanMode == 1 || cleanMode == 2 || cleanMode == 3) {
            showExitModeTipDialog();
        } else if (cleanMode == 4) {
            if (workStatus == 35 || workStatus == 31) {
                if (rightControlLayout.getVisibility() == View.VISIBLE && areaEditLayout.getVisibility() == View.VISIBLE) {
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
            } else {
                showExitModeTipDialog();
            }
        } else if (cleanMode == 15 || cleanMode == 16 || cleanMode == 17) {
            showExitModeTipDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binary packets carry map and robot position data for one device.
     */
    @Override
    public void onBinaryData(final BinaryBean binaryBean) {
        if (binaryBean == null) {
            return;
        }
        Logger2.info(TAG, "onBinaryData: --->>" + binaryBean.toString());
        Logger2.info(TAG, "onBinaryData: --->> getDeviceID\uff1a " + binaryBean.getDeviceID() + " ,RobotState.currentRoomId\uff1a " + RobotState.currentRoomId);
        if (binaryBean.getDeviceID() != RobotState.currentRoomId) {
            return;
        }

        // The first packet after creation leaves map polling running, and every later packet stops
        // it. mapReady is cleared before new data is parsed.
        if (!firstBinaryPending) {
            cancelGetMapTimer();
        }
        firstBinaryPending = false;
        mapView.mapReady = false;
        BinaryDataType[] binaryDataTypes = binaryBean.getBinaryDataTypes();
        // binaryDataTypes[0] is the packet type and [1] the transfer state. Data is posted only
        // once the transfer is completed.
        switch (binaryDataTypes[0]) {
            case PACK_TYPE_ROBOT_LOCATION_DATA:
                Logger2.info(TAG, "MainHomePresenter onBinaryCallBack== binary:  packType  0\uff1a\u673a\u5668\u4eba\u4f4d\u7f6e\u4fe1\u606f");
                if (binaryDataTypes[1] == BinaryDataType.PACK_DATA_TRANSMISSION_COMPLETED) {
                    mapView.postParseEvent(4017, binaryBean.getBinaryData(), true);
                }
                break;
            case PACK_TYPE_MAP_DATA:
                Logger2.info(TAG, "MainHomePresenter onBinaryCallBack== binary:  packType  1\uff1a\u5730\u56fe\u6570\u636e");
                cancelGetMapTimer();
                if (binaryDataTypes[1] == BinaryDataType.PACK_DATA_TRANSMISSION_COMPLETED) {
                    Logger2.info(TAG, "MainHomePresenter onBinaryCallBack== binary:   packType  1\uff1a\u5730\u56fe\u6570\u636e  packNO 0 \u5f53\u524d\u6570\u636e\u4f20\u8f93\u5b8c\u6210");
                    // While modeSwitching is set, the completed map is not posted to the view, but
                    // lastMapTime and the plan check still run.
                    if (!modeSwitching) {
                        mapView.postParseEvent(4016, binaryBean.getBinaryData(), true);
                    }
                    lastMapTime = System.currentTimeMillis();
                    // planSelectPending, set by editMapPlan or the setSaveMap push, makes the next
                    // completed map open ActivityCleanPlan with a default plan 1 and these raw
                    // bytes.
                    if (planSelectPending) {
                        planSelectPending = false;
                        dismissLoadingDialog();
                        CleanPlanInfo.RoomCleanPlan defaultPlan = new CleanPlanInfo.RoomCleanPlan(1, "");
                        openCleanPlanWithData(mapName, defaultPlan, binaryBean.getBinaryData());
                    }
                }
                break;
            case PACK_TYPE_MAP_DATA_PLAN_ALL:
                Logger2.info(TAG, "MainHomePresenter onBinaryCallBack== binary:  packType  1\uff1a\u5730\u56fe\u6570\u636e");
                if (binaryDataTypes[1] == BinaryDataType.PACK_DATA_TRANSMISSION_COMPLETED) {
                    cancelGetMapTimer();
                    Logger2.debug(TAG, "MainHomePresenter onBinaryCallBack== binary:   packType  1\uff1a\u5730\u56fe\u6570\u636e  packNO 0 \u5f53\u524d\u6570\u636e\u4f20\u8f93\u5b8c\u6210");
                    if (mapView != null) {
                        mapView.postParseEvent(4022, binaryBean.getBinaryData(), true);
                    }
                    // When openMemoryMapList is waiting with mapPagePending, the map manager opens
                    // on the UI thread after this packet.
                    runOnUiThread(() -> showPendingMapDialog());
                }
                break;
            default:
                break;
        }
    }

    /**
     * One handler for the home widgets and the map manager buttons, dispatching on view id. In
     * room selection (mode 10) the plan button acts as back. The edit and enable buttons reset
     * mapSelectIndex to 0 first.
     */
    @Override
    public void onClick(final View view) {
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
            saveAreaOrWallMap();
        } else if (id == R.id.home_add_layout) {
            clickAddAreaButton();
        } else if (id == R.id.home_warn_button) {
            clickWarnButton();
        } else if (id == R.id.home_map_location_image) {
            mapView.requestRefresh();
            locateRobot();
        } else if (id == R.id.home_error_layout) {
            startErrorActivity();
        } else if (id == R.id.home_plan_layout) {
            if (cleanMode == 10) {
                onBackPressed();
            } else {
                openMemoryMapList();
            }
        } else if (id == R.id.map_manage_drop_layout) {
            dismissMapDropdown();
        } else if (id == R.id.home_map_text_layout) {
            showMapListDialog();
        } else if (id == R.id.map_manage_add_image) {
            openMapAdd();
        } else if (id == R.id.map_manage_delete_image) {
            deleteMap();
        } else if (id == R.id.map_manage_edit_button) {
            mapSelectIndex = 0;
            editMapPlan();
        } else if (id == R.id.map_manage_enable_button) {
            mapSelectIndex = 0;
            enableMapPlan();
        }
    }

    /**
     * The mode lists and cleanModeIndex are built before initMap and setButtonDisable, and
     * initMapManageDialog runs refreshMapManager over the still-empty memoryMaps. Timeout message
     * 3 is queued at once, and the memoryMap cache file is deleted so a fresh list is loaded.
     * selectedRoomIds is created only at the end.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        BridgeService.getInstance(mContext).initData();
        Robot.getMasterRequest().setOnBinaryDataListener(this);
        timeoutHandler.sendMessageDelayed(3, 0L);
        SerializeUtil.deleteCacheFile(mContext, "memoryMap");
        initCleanMode();
        initPowerMode();
        initWaterMode();
        initDeviceType();
        initMap();
        setButtonDisable();
        initNewPlanDialog();
        initPlanListDialog();
        initMapManageDialog();
        initRoomListDialog();
        handleWarn(9, 1);
        lastDeviceId = RobotState.currentRoomId;
        selectedRoomIds = new HashSet<>();
    }

    /**
     * Stops polling and detaches timeoutHandler's callback before closing dialogs, so queued
     * timeout messages find no callback. It then releases the map and clears the stored token, the
     * network, the cloud settings, RobotState and the stored user.
     */
    @Override
    public void onDestroy() {
        cancelGetMapTimer();
        timeoutHandler.setCallback(null);
        dismissTimeOutDialog();
        dismissMoreDialog();
        dismissLoadingDialog();
        dismissMapDropdown();
        workStatus = -1;
        mapContainer.removeAllViews();
        mapView.destroy();
        PrefUtil.putString(this, "user_info", "token", "");
        Robot.getMasterRequest().destroyNetWork();
        NetConfig.cloudHost = "";
        NetConfig.cloudToken = "";
        RobotState.resetState();
        UserStore.getInstance().clearUser(this);
        super.onDestroy();
    }

    /**
     * Status 0 shows the no-network banner with a connect button, whose label clickWarnButton
     * checks. Any other status hides the banner only while it still shows the network text, then
     * asks for device control again.
     */
    @Override
    public void onNetChange(final int status) {
        if (status != 0) {
            if ((warnLayout.getVisibility() == View.VISIBLE) &&
                    TextUtils.equals(getString(R.string.fault_check_net_available), warnTipText.getText().toString())) {
                warnLayout.setVisibility(View.GONE);
                warnButton.setVisibility(View.GONE);
            }
            lockAtDeviceJava(true, RobotState.currentRoomId);
        } else {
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

    /**
     * Mirrors onResume: network callbacks and map parsing stop while the screen is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
        mapView.pauseParsing();
    }

    /**
     * Push replies are dispatched by tag, and most of them just close the loading dialog opened by
     * the matching request.
     */
    @Override
    public void onPushMessege(String tag, String result) {
        super.onPushMessege(tag, result);
        // Ignore messages that belong to another device
        try {
            JsonObject object = new JsonParser().parse(result).getAsJsonObject();
            int did = object.get("did").getAsInt();
            if (did != RobotState.currentRoomId) {
                return;
            }
        } catch (Exception e) {
            // A body without a numeric did is logged here and still handled by the tag checks
            // below.
            Logger2.debug(TAG, "onPushMessege: ------------------------------->>>>>>>>>>>>>>>>>>>>>" + e);
        }

        Logger2.info(TAG, "onPushMessege: 11 --->>tag ; " + tag + " , " + result);
        if (TextUtils.equals(tag, "status") || TextUtils.equals(tag, "get_status")) {
            // For status and get_status, timeout message 5 is cancelled. A water level that fails
            // to read becomes 12 before all fields go to updateDeviceStatus.
            DeviceCurrentStatus status = new Gson().fromJson(result, DeviceCurrentStatus.class);
            if (status == null) {
                return;
            }
            if (timeoutHandler.hasMessages(5)) {
                timeoutHandler.removeMessages(5);
            }

            int waterLevel;
            try {
                waterLevel = status.getWaterlevel();
            } catch (Exception e) {
                Logger2.error(TAG, "waterLevel Exception :", e);
                waterLevel = 12;
            }

            updateDeviceStatus(status.getAreaCleanFlag(), status.getCleanTime(), status.getBattary(),
                    status.getCleanSize(), status.getChargeStatus(), status.getWorkMode(),
                    status.getCleanPerference(), status.getRepeatClean(), waterLevel,
                    status.getDustBox_type(), status.getMop_type(), status.getType(), status.getFaultCode(), status.getDid());
        } else if (TextUtils.equals(tag, "lock_device")) {
            onLockDeviceResponse(0, result);
        } else if (TextUtils.equals(tag, "sweeper-robot-center/off_line")) {
            onOffLine(result);
        } else if (TextUtils.equals(tag, "sweeper-robot-center/on_line")) {
            onOnLine(result);
        } else if (TextUtils.equals(tag, "set_mode") || TextUtils.equals(tag, "set_navigation")) {
            Logger2.info(TAG, "onPushMessege: ---->> METHOD_SET_MODE  METHOD_SET_NAVIGATION ");
            dismissLoadingDialog();
        } else if (TextUtils.equals(tag, "selectMapPlan")) {
            Logger2.info(TAG, "onPushMessege: ---->> \u9009\u62e9\u5f53\u524d\u65b9\u6848  ");
            onSelectMapPlan(result);
        } else if (TextUtils.equals(tag, "noticeSaveMap")) {
            Logger2.info(TAG, "onPushMessege: ---->> \u8bb0\u5fc6\u5730\u56fe\u4fdd\u5b58  \u63a8\u9001    ");
            runOnUiThread(new HomeMethodTask(this));
        } else if (TextUtils.equals(tag, "setSaveMap")) {
            Logger2.info(TAG, "onPushMessege: ---->> \u8bb0\u5fc6\u5730\u56fe\u4fdd\u5b58    ");
            dismissTimeOutDialog();
            // With saveMapPending set, a setSaveMap reply arms planSelectPending, polls map type
            // 255 and stops cleaning. The next completed map packet then opens ActivityCleanPlan.
            if (saveMapPending) {
                saveMapPending = false;
                planSelectPending = true;
                getGlobalMapData(255);
                stopClean(mContext);
            } else {
                dismissLoadingDialog();
            }
        } else if (TextUtils.equals(tag, "set_preference")) {
            dismissLoadingDialog();
        } else if (TextUtils.equals(tag, "device_ctrl")) {
            dismissLoadingDialog();
        } else if (TextUtils.equals(tag, "set_area")) {
            dismissLoadingDialog();
            onAreaSetResult(0, result);
        } else if (TextUtils.equals(tag, "set_virwall")) {
            dismissLoadingDialog();
            onAreaSetResult(0, result);
        } else if (TextUtils.equals(tag, "get_time")) {
            onDeviceTimeResponse(result);
        } else if (TextUtils.equals(tag, "upgrade_packet_info")) {
            onUpgradePacketInfo(result);
        } else if (TextUtils.equals(tag, "setRoomClean")) {
            onRoomCleanResult(result);
        }
    }

    /**
     * Requests 100 and 104 on success set their counters to retryCount, clear initialLoad and
     * queue timeout message 3. 101 is the login reply, 200 the device list reply, and 208 only
     * closes the loading dialog.
     */
    @Override
    public void onResponse(int requestNo, int responseCode, String result) {
        super.onResponse(requestNo, responseCode, result);
        // The login response carries the auth token, so it is not logged
        Logger2.info(TAG, "onResponse: cmd: " + requestNo + " , code: " + responseCode + " , "
                + (requestNo == 101 ? "" : result));
        switch (requestNo) {
            case 100:
                if (responseCode == 0) {
                    statusSeqA = retryCount;
                    initialLoad = false;
                    timeoutHandler.sendMessageDelayed(3, 0L);
                }
                break;
            case 101:
                loginResponseJava(responseCode, result);
                break;
            case 104:
                if (responseCode == 0) {
                    statusSeqB = retryCount;
                    initialLoad = false;
                    timeoutHandler.sendMessageDelayed(3, 0L);
                }
                break;
            case 200:
                getDeviceListResponseJava(responseCode, result);
                break;
            case 208:
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Every return to the screen re-registers the network receiver, reloads settings and reclaims
     * the binary listener. It also requests the robot map, clears the map and workStatus, and asks
     * for device control. A device id different from the last one also resets the map and marks
     * auto mode 11.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerNetworkReceiver();
        initData();
        Robot.getMasterRequest().setOnBinaryDataListener(this);
        Robot.getMasterRequest().getRobotMap(14591, RobotState.currentRoomId);
        workStatus = -1;
        mapView.clearMap();
        lockAtDeviceJava(true, RobotState.currentRoomId);
        int deviceId = RobotState.currentRoomId;
        if (lastDeviceId != deviceId) {
            lastDeviceId = deviceId;
            mapView.resetMap();
            setCleanModeFlag(11);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * GlobalMapSaver runs on an io thread. The subscription is not kept, so the save runs to its
     * end on its own.
     */
    @Override
    public void onStop() {
        super.onStop();
        Observable.create(new GlobalMapSaver(this))
                .subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    protected void setListeners() {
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
        locationImage.setOnClickListener(this);
        warnButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    /**
     * Sends stop (mod 0) with the same type mapping as startClean. Spot stops through a navigation
     * request at the fixed point 1100, 1100, which is also appended to the parameter list. Room
     * modes 10, 16 and 17 fall to type 0.
     */
    public void stopClean(Context context) {
        List<String> infoList = NativeCallerManager.getInstance().getParamList();

        infoList.add("" + RobotState.currentRoomId);
        infoList.add("0");

        switch (cleanMode) {
            case 11:
                sendCleanMode(0, 0);
                break;
            case 15:
                sendCleanMode(5, 0);
                break;
            case 1:
                sendCleanMode(2, 0);
                break;
            case 2:
                sendCleanMode(1, 0);
                break;
            case 3:
                infoList.add("1100");
                infoList.add("1100");
                sendNavigationMode(mapView.getMapHeadId(), 0, 1100.0f, 1100.0f);
                break;
            case 4:
                sendCleanMode(6, 0);
                break;
            default:
                sendCleanMode(0, 0);
                break;
        }
    }

    /**
     * Built on first use, with the grid bound to cleanModeAdapter. Each call refreshes the grid so
     * flags changed by setCleanModeFlag or updateModeButtons show. The more icon stays selected
     * until dismissMoreDialog.
     */
    private void showMoreDialog() {
        if (moreDialog == null) {
            View dialogView = LayoutInflater.from(ActivityHome3.this).inflate(R.layout.dialog_more2, null);
            GridView modeGrid = dialogView.findViewById(R.id.dialog_clean_mode_grid_view);
            modeGrid.setAdapter(cleanModeAdapter);
            modeGrid.setOnItemClickListener(new CleanModeItemClickListener(this));
            moreDialog = new ActionDialog(this, this, R.style.AlertDialogStyle);
            moreDialog.setContentView(dialogView);
            moreDialog.setCanceledOnTouchOutside(true);
            moreDialog.setCancelable(true);
            setMatchParent(moreDialog);
        }
        cleanModeAdapter.notifyDataSetChanged();

        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
        moreImage.setImageResource(R.drawable.home_more_select);
    }

    private void showMapListDialog() {
        // This local list hides the mapInfos field. A null or empty list opens the new-plan dialog
        // instead of the list.
        List<CleanPlanInfo.MapInfo> mapInfos = roomPlanAdapter.getMaps();
        if (mapInfos != null && mapInfos.size() > 0) {
            roomPlanAdapter.setDeleteMode(false);
            roomPlanAdapter.notifyDataSetChanged();
            if (!planListDialog.isShowing()) {
                planListDialog.show();
            }
        } else {
            if (!newPlanDialog.isShowing()) {
                newPlanDialog.show();
            }
        }
    }

    /**
     * Used by work mode 0 after showAllWidget; it also shows the room selection control
     * (areaLayout).
     */
    private void showNormalWidget() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.VISIBLE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        mapView.setCurrentCleanMode(cleanMode, false);
        setWallVisibility();
        setTitleModeText(cleanMode);
        handleWarn(9, 0);
    }

    /**
     * One MessageDialog2 is reused, and its texts and buttons are set again on each call. The flag
     * is set even when the activity is finishing and nothing shows.
     */
    final void showSaveMapDialog() {
        saveMapDialogShown = true;
        if (saveMapDialog == null) {
            saveMapDialog = new MessageDialog2(this).build();
        }
        saveMapDialog.setTitle(getString(R.string.note))
                .setMessage(getString(R.string.home_map_save_map_tip))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.save), new SaveAllMapClickListener(this))
                .setNegativeButton(getString(R.string.cancel), new SaveMapClickListener(this));
        if (!isFinishing() && !saveMapDialog.isShowing()) {
            saveMapDialog.show();
        }
    }

    private void openHistory() {
        startActivity(new Intent(this, ActivityHistory.class));
    }

    /**
     * Map id, plan id and dust box are passed only when the map view has plan info.
     */
    private void openPlanList() {
        Intent intent = new Intent(this, ActivityPlanList.class);
        CleanPlanInfo cleanPlanInfo = mapView.getCleanPlanInfo();
        if (cleanPlanInfo != null) {
            intent.putExtra("MapId", cleanPlanInfo.getMapHeadId());
            intent.putExtra("PlanId", cleanPlanInfo.getCurrentCleanPlanId());
            intent.putExtra("dustBox", dustBox);
        }
        startActivity(intent);
    }

    /**
     * True for work statuses 1, 7, 20, 25 and 36 unless lastFaultCode is 2110 or 2108. This set
     * differs from isCleaningWorkStatus, which includes 30 but not 20.
     */
    final boolean isCleanActive() {
        boolean active = false;
        if (lastFaultCode != 2110 && lastFaultCode != 2108) {
            if (workStatus == 1 || workStatus == 7 || workStatus == 25 || workStatus == 20 || workStatus == 36) {
                active = true;
            }
        }
        return active;
    }

    /**
     * Does nothing unless mapPagePending is set. It moves the pager to mapPageIndex when maps
     * exist, clears the flag, shows the map manager and closes the loading dialog.
     */
    private void showPendingMapDialog() {
        if (mapPagePending) {
            if (memoryMaps.size() > zeroValue) {
                if (mapViewPager != null) {
                    mapViewPager.setCurrentItem(mapPageIndex);
                }
            }
            mapPagePending = false;

            if (mapManageDialog != null && !mapManageDialog.isShowing()) {
                mapManageDialog.show();
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Sends the edited areas (mode 4) or walls (other modes). Nothing happens without a map view,
     * in event mode 1, or in area mode with no area drawn. An empty shape list shows a toast in
     * area mode; in wall mode with no rooms it restores previousCleanMode and starts cleaning.
     */
    private void saveAreaOrWallMap() {
        Logger2.info(TAG, "saveAreaMap isAuto : ");

        if (mapView.getGlobalView() == null) {
            return;
        }

        if (mapView.getEventMode() == 1) {
            Logger2.info(TAG, "getEventMode is EVENT_DRAG");
            return;
        }

        if (cleanMode == 4 && mapView.getRoomCount(false) == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_area_at_least));
            return;
        }

        Vector<float[]> wallArray = mapView.getAreaData();
        if (wallArray == null) {
            return;
        }

        Logger2.warn(TAG, "wallArray.size() : " + wallArray.size());

        if (wallArray.size() > zeroValue) {
            List<WallAndAreaRsp.DataBean.WallAndAreaListBean> areaListBeans = new ArrayList<>();
            for (float[] data : wallArray) {
                float id = data[zeroValue];
                float type = data[oneValue];
                float count = data[twoValue];
                WallAndAreaRsp.DataBean.WallAndAreaListBean areaListBean
                        = new WallAndAreaRsp.DataBean.WallAndAreaListBean();
                areaListBean.setID((int) id);
                areaListBean.setType((int) type);
                areaListBean.setCount((int) count);

                // point is reused for every pair; its values are copied into strings before the
                // next pair overwrites them.
                float[] point = new float[twoValue];
                List<WallAndAreaRsp.DataBean.WallAndAreaListBean.PointListBean> pointListBeans
                        = new ArrayList<>();
                // Points follow the id, type and count values as x/y pairs
                int index = 3;
                // The bound is 2 * count + 3. With count 2 it is 7, so indexes 3 and 4, then 5 and
                // 6, are read and two points are added. The inner check stops right after the y of
                // the last pair.
                while (index < twoValue * count + 3) {
                    point[zeroValue] = data[index];
                    ++index;
                    point[oneValue] = data[index];
                    WallAndAreaRsp.DataBean.WallAndAreaListBean.PointListBean pointListBean
                            = new WallAndAreaRsp.DataBean.WallAndAreaListBean.PointListBean();
                    pointListBean.setPointX(String.valueOf(point[zeroValue]));
                    pointListBean.setPointY(String.valueOf(point[oneValue]));
                    pointListBeans.add(pointListBean);
                    if (index >= twoValue * count + 3) {
                        break;
                    }
                    ++index;
                }
                areaListBean.setPointList(pointListBeans);
                areaListBeans.add(areaListBean);
            }
            showLoadingDialog();
            timeoutHandler.sendMessageDelayed(0, 10000L);
            // The second argument is false in area mode 4 and true for walls. The loading dialog
            // pairs with timeout message 0 after 10 s.
            if (cleanMode == 4) {
                Robot.getMasterRequest().setAreaAndVwallCleanInfo(RobotState.currentRoomId,
                        false, mapView.getMapHeadId(), 0, areaListBeans);
            } else {
                Robot.getMasterRequest().setAreaAndVwallCleanInfo(RobotState.currentRoomId,
                        true, mapView.getMapHeadId(), 0, areaListBeans);
            }
        } else {
            if (cleanMode == 4) {
                ToastUtil2.getInstance(this).show(mContext.getString(R.string.home_area_at_least));
            } else if (cleanMode == 13 && mapView.getRoomCount(false) == 0) {
                cleanMode = previousCleanMode;
                startClean(mContext);
            }
        }
    }

    /**
     * Sends device control command 3 with a timeout loading dialog. onClick refreshes the map view
     * just before.
     */
    private void locateRobot() {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setDeviceCtrl(RobotState.currentRoomId, 3);
    }

    private void setWallDetectListener() {
        mapView.setChargeBaseListener(new HomeViewUpdateListener(this));
    }

    /**
     * Both dialogs hand OK to MapSelectClickListener. This one also clears planSelectPending on
     * cancel or back; showPlanStopTipForSelect leaves flags untouched.
     */
    private void showPlanStopTipForPlan() {
        new MessageDialog2(this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.clean_plan_set_up_plan_and_stop_tip))
                .setPositiveButton(getString(R.string.ok), new MapSelectClickListener(this))
                .setNegativeButton(getString(R.string.cancel), v -> planSelectPending = false)
                .setOnCancelListener(dialog -> planSelectPending = false)
                .show();
    }

    private void showPlanStopTipForSelect() {
        new MessageDialog2(this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.clean_plan_set_up_plan_and_stop_tip))
                .setPositiveButton(getString(R.string.ok), new MapSelectClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Opens the map manager. The first call aligns mapPageIndex with the current map head, and the
     * last match wins. While cleaning, the user confirms a stop first. Otherwise an unchanged,
     * non-empty cache fills memoryMaps at once. Failing that, all memory maps are requested and a
     * 20 s loading dialog waits with mapPagePending set.
     */
    private void openMemoryMapList() {
        if (!mapIndexInitialized) {
            mapIndexInitialized = true;
            if (memoryMaps != null) {
                for (int i = 0; i < memoryMaps.size(); ++i) {
                    if (memoryMaps.get(i).getmMapId() == mapView.getMapHeadId()) {
                        mapPageIndex = i;
                    }
                }
            }
        }
        MemoryMapListCache mapListCache =
                MapCacheManager.getInstance().getMemoryMapCache(this, mapView);

        if (isCleaningWorkStatus()) {
            new MessageDialog2(this)
                    .build()
                    .setTitle(getString(R.string.note))
                    .setMessage(getResources().getString(R.string.home_dialog_stop_current_ok))
                    .setPositiveButton(getString(R.string.ok), v -> loadMemoryMapCache(mapListCache, v))
                    .setNegativeButton(getString(R.string.cancel), v -> onPlanSelectCancel(v))
                    .setOnCancelListener(dialog -> onMapDialogCancel(dialog))
                    .show();
        } else {
            if (mapListCache != null &&
                    (mapListCache.getMapChange() == MemoryMapListCache.MapStatus.MapUnChange)) {
                List<MemoryMap> memoryMaps = mapListCache.getList();
                if (memoryMaps != null && memoryMaps.size() > zeroValue) {
                    // Refilled in place because mapPagerAdapter holds this same list.
                    this.memoryMaps.clear();
                    this.memoryMaps.addAll(memoryMaps);
                    mapPagerAdapter.notifyDataSetChanged();
                    if (mapManageDialog != null && !mapManageDialog.isShowing()) {
                        mapManageDialog.show();
                    }
                    return;
                }
            }
            // The dialog is shown once the memory map list arrives
            mapPagePending = true;
            Robot.getMasterRequest().getAllMemoryMap(14591, RobotState.currentRoomId);
            showTimeOutLoadingDialog(20000);
        }
    }

    /**
     * Enters room selection (mode 10) after the same memory map and areaCleanFlag checks. Global
     * map data is requested when mapId is 0 or no room is selected; that is checked before the
     * selection is cleared. modeSwitching then holds back map posts in onBinaryData until
     * refreshWorkMode clears it.
     */
    private void enterRoomSelect() {
        int canUse = SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1);
        if (canUse == zeroValue) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (areaCleanFlag != oneValue) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
            return;
        }

        if (mapId == 0 || selectedRoomIds.size() < 1) {
            Robot.getMasterRequest().getGlobalMapData(14591, RobotState.currentRoomId);
        }
        cleanMode = 10;
        mapView.setCurrentCleanMode(10, false);
        areaLayout.setVisibility(View.GONE);
        setTitleModeText(cleanMode);
        mapView.suspendDrawing();
        mapView.setRoomEditable(true);
        mapView.setSelectRoomMode(true);
        selectedRoomIds.clear();
        modeSwitching = true;
    }

    /**
     * Both post their work to the UI thread, so they can be called from any thread.
     */
    final void updateOnUiThread() {
        runOnUiThread(new EmptyRunnable(this));
    }

    final void dismissMapDropdown() {
        runOnUiThread(new DismissDialogsTask(this));
    }

    /**
     * The icon returns to its normal state even when the dialog was never created.
     */
    final void dismissPowerModeDialog() {
        if (powerModeDialog != null && !isFinishing()) {
            powerModeDialog.dismiss();
        }
        powerModeImage.setImageResource(R.drawable.home_adjust);
    }

    private void dismissTimeOutDialog() {
        dismissLoadingDialog();
    }

    /**
     * The room list, plan list and new-plan dialogs inflate the same layout and show different
     * parts of it. Here CleanPlanListAdapter drives the list, and every control shares the edit
     * and control bars through its listener.
     */
    private void initRoomListDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);
        ListView listView = dialogView.findViewById(R.id.dialog_clean_list);
        allRoomsText = dialogView.findViewById(R.id.dialog_clean_all_text);
        LinearLayout layoutContainer = dialogView.findViewById(R.id.dialog_clean_layout);
        LinearLayout editLayout = dialogView.findViewById(R.id.home_clean_edit_layout);
        LinearLayout ctrlLayout = dialogView.findViewById(R.id.home_clean_ctrl_layout);
        LinearLayout addLayout = dialogView.findViewById(R.id.home_clean_add_layout);
        LinearLayout doneLayout = dialogView.findViewById(R.id.home_clean_done_layout);

        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutContainer.setLayoutParams(layoutParams);
        roomListAdapter = new CleanPlanListAdapter(ActivityHome3.this);
        roomListAdapter.setDeleteListener(new MapListCallback(this, editLayout, ctrlLayout));
        listView.setAdapter(roomListAdapter);
        allRoomsText.setOnClickListener(new MapEditClickListener(this, editLayout, ctrlLayout));
        editLayout.setOnClickListener(new ShowListClickListener(this, editLayout, ctrlLayout));
        addLayout.setOnClickListener(new com.quadanex.cleanrobot.ui.home3.AddPlanClickListener(this, editLayout, ctrlLayout));
        doneLayout.setOnClickListener(new CancelEditClickListener(this, editLayout, ctrlLayout));

        listView.setOnItemClickListener(new PlanItemClickListener(this, editLayout, ctrlLayout));
        roomListDialog = new Dialog(this, R.style.AlertDialogStyle);
        roomListDialog.setContentView(dialogView);
        roomListDialog.setCanceledOnTouchOutside(true);
        roomListDialog.setCancelable(true);
        roomListDialog.setOnCancelListener(new DialogCancelListener(this, editLayout, ctrlLayout));
    }

    /**
     * Built once in onCreate, with its buttons routed to onClick. refreshMapManager with an empty
     * array fills the title area without changing mapPageIndex.
     */
    private void initMapManageDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_map_manage, null);
        mapDropLayout = dialogView.findViewById(R.id.map_manage_drop_layout);
        noMapLayout = dialogView.findViewById(R.id.map_manage_no_map_layout);
        mapTitleLayout = dialogView.findViewById(R.id.map_manage_title_layout);
        mapNameText = dialogView.findViewById(R.id.map_manage_map_name);
        mapLineImage = dialogView.findViewById(R.id.map_manage_line_image);
        mapAddImage = dialogView.findViewById(R.id.map_manage_add_image);
        mapDeleteImage = dialogView.findViewById(R.id.map_manage_delete_image);
        mapPointLayout = dialogView.findViewById(R.id.map_manage_point_layout);
        mapViewPager = dialogView.findViewById(R.id.map_manage_view_pager);
        mapEnableButton = dialogView.findViewById(R.id.map_manage_enable_button);
        mapEditButton = dialogView.findViewById(R.id.map_manage_edit_button);
        mapDropLayout.setOnClickListener(this);
        mapAddImage.setOnClickListener(this);
        mapDeleteImage.setOnClickListener(this);
        mapEnableButton.setOnClickListener(this);
        mapEditButton.setOnClickListener(this);
        mapManageDialog = new Dialog(this, R.style.AlertDialogStyle);
        mapManageDialog.setContentView(dialogView);
        mapManageDialog.setCanceledOnTouchOutside(true);
        mapManageDialog.setCancelable(true);
        mapManageDialog.setOnShowListener(dialog -> onMapDialogShow(dialog));
        WindowManager.LayoutParams layoutParams = mapManageDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mapManageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mapManageDialog.setOnCancelListener(dialog -> onMapManageCancel(dialog));

        mapPagerAdapter = new MapManagePagerAdapter(mContext, memoryMaps);
        mapViewPager.setAdapter(mapPagerAdapter);
        mapViewPager.addOnPageChangeListener(new HomeMapPageChangeListener(this));
        refreshMapManager(new Integer[0]);
    }

    /**
     * The plan list hides the all-rooms text and lets MapListAdapter2 drive the list.
     */
    private void initPlanListDialog() {
        roomPlanAdapter = new MapListAdapter2(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);
        ListView listView = dialogView.findViewById(R.id.dialog_clean_list);
        TextView allTextView = dialogView.findViewById(R.id.dialog_clean_all_text);
        LinearLayout contentLayout = dialogView.findViewById(R.id.dialog_clean_layout);
        LinearLayout editLayout = dialogView.findViewById(R.id.home_clean_edit_layout);
        LinearLayout ctrlLayout = dialogView.findViewById(R.id.home_clean_ctrl_layout);
        LinearLayout addLayout = dialogView.findViewById(R.id.home_clean_add_layout);
        LinearLayout doneLayout = dialogView.findViewById(R.id.home_clean_done_layout);

        allTextView.setVisibility(View.GONE);
        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams);
        listView.setAdapter(roomPlanAdapter);
        roomPlanAdapter.setDeleteListener(new MapDialogListener(this, editLayout, ctrlLayout));
        editLayout.setOnClickListener(new ShowMapPanelClickListener(this, editLayout, ctrlLayout));
        addLayout.setOnClickListener(new OpenHistoryLimitClickListener(this, editLayout, ctrlLayout));
        doneLayout.setOnClickListener(new ShowCleanPanelClickListener(this, editLayout, ctrlLayout));
        listView.setOnItemClickListener(new MapListItemClickListener(this, editLayout, ctrlLayout));
        planListDialog = new Dialog(this, R.style.AlertDialogStyle);
        planListDialog.setContentView(dialogView);
        planListDialog.setCanceledOnTouchOutside(true);
        planListDialog.setCancelable(true);
        planListDialog.setOnCancelListener(new MapListCancelListener(this, editLayout, ctrlLayout));
    }

    /**
     * Only the new-plan area of the shared layout shows, and tapping it goes to
     * OpenHistoryClickListener.
     */
    private void initNewPlanDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);
        LinearLayout contentLayout = dialogView.findViewById(R.id.dialog_clean_layout);
        RelativeLayout newPlanLayout = dialogView.findViewById(R.id.dialog_clean_new_layout);
        LinearLayout listLayout = dialogView.findViewById(R.id.dialog_clean_list_layout);

        newPlanLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams);

        newPlanLayout.setOnClickListener(new OpenHistoryClickListener(this));
        newPlanDialog = new Dialog(this, R.style.AlertDialogStyle);
        newPlanDialog.setContentView(dialogView);
        newPlanDialog.setCanceledOnTouchOutside(true);
        newPlanDialog.setCancelable(true);
    }

    /**
     * Statuses treated as cleaning before the map manager, map add and plan selection: 1, 7, 25,
     * 30 and 36.
     */
    private boolean isCleaningWorkStatus() {
        return (workStatus == 1 || workStatus == 25 || workStatus == 36
                || workStatus == 30 || workStatus == 7);
    }

    /**
     * All three dialog icons start disabled. dustBox 0 or 1 greys out scrubbing and the water bar;
     * 1 turns power on and 0 turns it off. dustBox 2 or 3 keeps scrubbing usable, enabled in
     * status 36 to 39, and turns water on when level is 1. Power is off only when level is 1 and
     * cleanMode is 1. Other dustBox values only reset the icons.
     */
    final void updateModeButtons(int dustBox, int level) {
        Logger2.info(TAG, "updateButtonMode:dustBox " + dustBox);
        if (cleanModeImage != null) {
            cleanModeImage.setImageResource(R.drawable.ic_clean_disable);
        }
        if (cleanMoppingImage != null) {
            cleanMoppingImage.setImageResource(R.drawable.ic_clean_mopping_disable);
        }
        if (moppingImage != null) {
            moppingImage.setImageResource(R.drawable.ic_mopping_disable);
        }

        if (dustBox == 1 || dustBox == 0) {
            if (cleanModeAdapter != null && cleanModes != null) {
                if (scrubbingMode == null) {
                    scrubbingMode = new ModeInfo();
                }
                scrubbingMode.setDisableImageResId(R.drawable.home_scrubbing);
                scrubbingMode.setEnable(false);
                scrubbingMode.setAlpha(0.13f);
                scrubbingMode.setDisable(true);
                scrubbingMode.setEnableImageResId(R.drawable.home_scrubbing_enabled);
                scrubbingMode.setTextResId(R.string.home_mode_scrubbing);
                // Position 1 becomes the shared scrubbingMode object, so later changes to it reach
                // the grid on the next notifyDataSetChanged.
                cleanModes.set(1, scrubbingMode);
                cleanModeAdapter.notifyDataSetChanged();
            }

            if (waterSeekBar != null) {
                waterSeekBar.setEnabled(false);
                waterAdjustLayout.setAlpha(0.13f);
                waterTextLayout.setAlpha(0.13f);
            }

            if (dustBox == 1) {
                if (powerSeekBar != null) {
                    powerSeekBar.setEnabled(true);
                    powerAdjustLayout.setAlpha(1f);
                    powerTextLayout.setAlpha(1f);
                }

                if (cleanModeImage != null) {
                    cleanModeImage.setImageResource(R.drawable.ic_clean_enable);
                }
            } else {
                if (powerSeekBar != null) {
                    powerSeekBar.setEnabled(false);
                    powerAdjustLayout.setAlpha(0.13f);
                    powerTextLayout.setAlpha(0.13f);
                }
            }

        } else if (dustBox == 2 || dustBox == 3) {
            if (cleanModeAdapter != null && cleanModes != null) {
                if (scrubbingMode == null) {
                    scrubbingMode = new ModeInfo();
                }
                scrubbingMode.setDisableImageResId(R.drawable.home_scrubbing);
                scrubbingMode.setAlpha(1f);
                scrubbingMode.setEnableImageResId(R.drawable.home_scrubbing_enabled);
                if ((workStatus == thirtySixValue) ||
                        (workStatus == thirtySevenValue) ||
                        (workStatus == thirtyEightValue) ||
                        (workStatus == thirtyNineValue)) {
                    scrubbingMode.setEnable(true);
                    scrubbingMode.setDisable(false);
                } else {
                    scrubbingMode.setEnable(false);
                    scrubbingMode.setDisable(false);
                }
                scrubbingMode.setTextResId(R.string.home_mode_scrubbing);
                cleanModes.set(1, scrubbingMode);
                cleanModeAdapter.notifyDataSetChanged();
            }

            if ((waterLevel == 1) && (dustBox == 2)) {
                if (waterSeekBar != null) {
                    waterSeekBar.setEnabled(true);
                    waterAdjustLayout.setAlpha(1f);
                    waterTextLayout.setAlpha(1f);
                }
            }

            if ((waterLevel == 1) && (dustBox == 3)) {
                if (waterSeekBar != null) {
                    waterSeekBar.setEnabled(true);
                    waterAdjustLayout.setAlpha(1f);
                    waterTextLayout.setAlpha(1f);
                }
            }

            if ((waterLevel == 1) && (dustBox == 2 || dustBox == 3) && cleanMode == 1) {
                if (powerSeekBar != null) {
                    powerSeekBar.setEnabled(false);
                    powerAdjustLayout.setAlpha(0.13f);
                    powerTextLayout.setAlpha(0.13f);
                }
            } else {
                if (powerSeekBar != null) {
                    powerSeekBar.setEnabled(true);
                    powerAdjustLayout.setAlpha(1f);
                    powerTextLayout.setAlpha(1f);
                }
            }
            if (dustBox == 2 && cleanMoppingImage != null) {
                moppingImage.setImageResource(R.drawable.ic_mopping_enable);
            }

            if (dustBox == 3) {
                if (moppingImage != null) {
                    if (cleanMode == 1) {
                        moppingImage.setImageResource(R.drawable.ic_mopping_enable);
                    } else {
                        cleanMoppingImage.setImageResource(R.drawable.ic_clean_mopping_enable);
                    }
                }
            }
        }
    }

    /**
     * Offers the adapter's map at mapPageIndex for deletion. An empty list or an index out of
     * range throws and is ignored.
     */
    private void deleteMap() {
        try {
            confirmDeleteMap(roomPlanAdapter.getMaps().get(mapPageIndex).getMapHeadId());
        } catch (Exception e) {
        }
    }

    /**
     * Needs at least one map. planSelectPending makes the next map packet open the plan editor.
     * While cleaning the user confirms first; otherwise plan selection for the current page is
     * sent.
     */
    private void editMapPlan() {
        if (mapInfos != null && mapInfos.size() >= oneValue) {
            planSelectPending = true;
            if (isCleaningWorkStatus()) {
                showPlanStopTipForPlan();
            } else {
                showLoadingDialog();
                int mapHeadId = mapInfos.get(mapPageIndex).getMapHeadId();
                Robot.getMasterRequest().userSelectMapPlan(mapHeadId, 0, 1);
            }
        }
    }

    /**
     * With no maps it opens map add instead. Unlike editMapPlan, it does not set
     * planSelectPending.
     */
    private void enableMapPlan() {
        if (mapInfos.size() < oneValue) {
            openMapAdd();
            return;
        }
        if (isCleaningWorkStatus()) {
            showPlanStopTipForPlan();
        } else {
            showLoadingDialog();
            int mapHeadId = mapInfos.get(mapPageIndex).getMapHeadId();
            Robot.getMasterRequest().userSelectMapPlan(mapHeadId, 0, 1);
        }
    }

    /**
     * PlanSelectClickListener receives planId and handles OK.
     */
    void confirmDeletePlan(final int planId) {
        new MessageDialog2(ActivityHome3.this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.home_delete_plan))
                .setPositiveButton(getString(R.string.ok), new PlanSelectClickListener(this, planId))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * moreImage is reset even when the dialog was never created or the activity is finishing.
     */
    protected void dismissMoreDialog() {
        if (moreDialog != null && !isFinishing()) {
            moreDialog.dismiss();
        }
        moreImage.setImageResource(R.drawable.home_more2);
    }

    /**
     * Only result 0 closes the loading dialog; other results leave it open.
     */
    private void onRoomCleanResult(String result) {
        try {
            if (new JsonParser().parse(result).getAsJsonObject().get("result").getAsInt() == 0) {
                dismissLoadingDialog();
            }
        } catch (Exception e) {
            Log.e(TAG, "setMapPlanSelectResponseJava: " + e);
        }
    }

    protected void refreshCleanStatus() {
        runOnUiThread(new HideMapIconRunnable(this));
    }

    private void onMapManageCancel(DialogInterface dialog) {
        dismissMapDropdown();
    }

    /**
     * Int overload that depends on the stored workMode. With workMode 5, 10, 12, 26, 32 or 38 and
     * state 1 or 2 it shows cancel-charge, and workMode 0 with state 4 shows recharge. Other
     * inputs leave the button unchanged: work mode 5 with state 1 gives cancel-charge, while work
     * mode 1 with state 0 changes nothing.
     */
    private void setChargeButton(int state) {
        Logger2.log("msetChargeButton\uff1a", state + "  " + this.workMode);
        int mode = this.workMode;
        if (mode != 5 && mode != 10 && mode != 12 && mode != 26 && mode != 32 && mode != 38 || state != 1 && state != 2) {
            if (this.workMode == 0 && state == 4) {
                chargeImage.setImageResource(R.drawable.home_charge2);
                chargeText.setText(getString(R.string.home_status_recharge));
                chargeLayout.setClickable(true);
                chargeImage.setAlpha(1f);
                chargeText.setAlpha(1f);
            } else if (this.workMode == 10 && state == 2) {
                chargeImage.setImageResource(R.drawable.home_stop2);
                chargeText.setText(getString(R.string.home_status_pause));
                chargeLayout.setClickable(true);
                chargeImage.setAlpha(1f);
                chargeText.setAlpha(1f);
            }
        } else {
            chargeImage.setImageResource(R.drawable.home_charging);
            chargeText.setText(getString(R.string.home_status_cancel_charge));
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1f);
            chargeText.setAlpha(1f);
        }
    }

    /**
     * Click handler adapter: OK in showSaveTipDialog runs the same save as the save button.
     */
    private void confirmSaveMap(View v) {
        saveAreaOrWallMap();
    }

    /**
     * Cancelling the stop prompt drops the pending map manager and greys the map icon again.
     */
    private void onMapDialogCancel(DialogInterface dialog) {
        mapPagePending = false;
        planImage.setImageResource(R.drawable.home_map_gray);
    }

    /**
     * Handles lock_device, which onPushMessege always passes with code 0. For the current device,
     * result 0 fetches status, starts map polling with 14591, and reads device time and upgrade
     * info; other results ask for control again. A value that is not an Integer makes the cast
     * throw, which is only logged.
     */
    private void onLockDeviceResponse(final int code, final String result) {
        try {
            if (code == 0) {
                if (timeoutHandler.hasMessages(5)) {
                    timeoutHandler.removeMessages(5);
                }
                JSONObject resultObj = new JSONObject(result);
                int valueResult = (Integer) resultObj.get("result");
                int did = (Integer) resultObj.get("did");
                if (did != RobotState.currentRoomId) {
                    return;
                }
                Logger2.info(TAG, "lockAtDeviceResponse: --- \u83b7\u53d6\u63a7\u5236\u6743\u56de\u8c03 \u662f\u5426\u5728\u7ebf " + valueResult);
                if (valueResult == 0) {
                    Robot.getMasterRequest().getDeviceStatus(did);
                    getGlobalMapData(14591);
                    Robot.getMasterRequest().getDeviceTime(RobotState.currentRoomId);
                    Robot.getMasterRequest().getUpgradePacketInfo(RobotState.currentRoomId);
                } else {
                    lockAtDeviceJava(true, RobotState.currentRoomId);
                }
            } else if (code == -1) {
                lockAtDeviceJava(true, RobotState.currentRoomId);
            } else if (code == 17 && timeoutHandler.hasMessages(5)) {
                timeoutHandler.removeMessages(5);
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "lockAtDeviceResponse: Exception: " + e);
        }
    }

    /**
     * MapSaveClickListener receives mapId and handles OK.
     */
    void confirmDeleteMap(final int mapId) {
        new MessageDialog2(ActivityHome3.this)
                .build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.home_delete_map))
                .setPositiveButton(getString(R.string.ok), new MapSaveClickListener(this, mapId))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Adds one dot per memory map and selects the dot at mapPageIndex. A single map shows no dots,
     * and an empty list adds none.
     */
    public void updatePageIndicator() {
        mapPointLayout.removeAllViews();
        List<MemoryMap> memoryMaps = this.memoryMaps;
        if (memoryMaps == null) {
            return;
        }
        int count = memoryMaps.size();
        if (count == 1) {
            return;
        }
        for (int i = 0; i < count; ++i) {
            ImageView imageView = new ImageView(this);
            int size = getResources().getDimensionPixelSize(R.dimen.device_list_point_size);
            int leftRightMargin = getResources().getDimensionPixelSize(R.dimen.device_list_layout_margin);
            LinearLayout.LayoutParams layoutParams;
            if (i == mapPageIndex) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(size, size));
                imageView.setBackgroundResource(R.drawable.shape_tip_map_selected);
            } else {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(size, size));
                imageView.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            layoutParams.leftMargin = leftRightMargin;
            layoutParams.rightMargin = leftRightMargin;
            mapPointLayout.addView(imageView, layoutParams);
        }
    }

    /**
     * Map view callbacks are re-posted to the UI thread through small task classes.
     */
    @Override
    public void onCleanPlanCleared() {
        runOnUiThread(new DismissPopupRunnable(this));
    }

    @Override
    public void onMapListUpdated(List<CleanPlanInfo.MapInfo> mapInfoList) {
        runOnUiThread(new MapListRefreshRunnable(this, mapInfoList));
    }

    @Override
    public void onRoomPlanUpdated(int mapHeadId, List<CleanPlanInfo.RoomCleanPlan> roomPlanList) {
        runOnUiThread(new RoomPlanRefreshTask(this, roomPlanList, mapHeadId));
    }

    /**
     * Discarding reloads global map data, type 32 in area mode and 16 for walls, to replace the
     * unsaved shapes. Area mode returns to its controls; wall mode goes through onBackPressedWall.
     */
    private void discardMapChanges(View view) {
        if (cleanMode == 4) {
            areaEditPending = false;
            Robot.getMasterRequest().getGlobalMapData(32, RobotState.currentRoomId);
            showAreaWidget();
        } else {
            Robot.getMasterRequest().getGlobalMapData(16, RobotState.currentRoomId);
            onBackPressedWall();
        }
    }

    /**
     * A null list is dropped; otherwise HomeMapListUpdater applies it on the UI thread.
     */
    @Override
    public void onMemoryMapsParsed(ArrayList<MemoryMap> maps) {
        if (maps != null) {
            Logger2.debug(TAG, "onMemoryMapList: " + maps.size() + " , " + maps);
            runOnUiThread(new HomeMapListUpdater(this, maps));
        }
    }

    @Override
    public void onRoomEnableChanged(int opcode, int roomCount, HashSet<Byte> roomIds) {
        runOnUiThread(new RoomEnableInfoTask(this, roomCount, roomIds));
    }

    /**
     * selectedRoomIds is a set, so selecting a room twice keeps one entry, and removing an absent
     * room does nothing.
     */
    @Override
    public void onRoomSelect(byte roomId, boolean selected) {
        if (selected) {
            selectedRoomIds.add(roomId);
        } else {
            selectedRoomIds.remove(roomId);
        }
        Logger2.debug(TAG, "setSelect:   " + selectedRoomIds);
    }

    /**
     * Arguments reach StatusUpdateTask in a different order than they arrive here, so both lists
     * must be kept in step when either changes.
     */
    private void updateDeviceStatus(int areaCleanFlag, int cleanTime, int battery, double cleanSize, int chargeStatus, int workMode, int cleanPreference, int repeatClean, int waterLevel, int dustBoxType, int mopType, int type, int faultCode, int did) {
        runOnUiThread(new StatusUpdateTask(this, did, chargeStatus, dustBoxType, mopType
                , workMode, areaCleanFlag, type, faultCode, battery, cleanPreference, waterLevel
                , repeatClean, cleanTime, cleanSize));
    }

    /**
     * off_line and on_line pushes carry the device id in value. Only a match with the current
     * device disables or re-enables the buttons.
     */
    private void onOffLine(String result) {
        try {
            JsonObject object = new JsonParser().parse(result).getAsJsonObject();
            if (object.get("value").getAsInt() == RobotState.currentRoomId) {
                runOnUiThread(new DisableButtonsTask(this));
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "offLineResponseJava: Exception: " + e);
        }
    }

    /**
     * A preference below 10 selects power index preference - 1, so 1 gives eco and 3 gives turbo;
     * an index outside 0 to 2 returns before water is updated. Water index is water - 11, so 11,
     * 12 and 13 select low, medium and high. Example: preference 2 with water 13 gives normal
     * power and high water.
     */
    void updatePowerAndWaterModes(final int preference, final int water) {
        cleanPreference = preference;
        if (preference < 10) {
            int powerPart = preference - 1;
            if (powerPart < 0 || powerPart > 2) {
                return;
            }
            for (ModeInfo modeInfo : powerModes) {
                modeInfo.setEnable(false);
            }
            powerModes.get(powerPart).setEnable(true);
        }

        int waterPart = water - 10 - 1;
        if (waterPart >= 0 && waterPart <= 2) {
            for (ModeInfo modeInfo : waterModes) {
                modeInfo.setEnable(false);
            }
            waterModes.get(waterPart).setEnable(true);
        }
    }

    /**
     * Each helper shows the timeout loading dialog before sending. Replies such as set_mode or
     * set_preference close it in onPushMessege.
     */
    private void sendCleanMode(final int type, final int mod) {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setCleanMode(RobotState.currentRoomId, type, mod);
    }

    void sendDevicePreference(final int type, final int mod) {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setDevicePreference(RobotState.currentRoomId, type, mod);
    }

    /**
     * Any missing field among newVersion, forceUpgrade, systemVersion, otaPackageVersion or
     * ctrlVersion throws, and ModeChangeTask is not posted. ctrlVersion is stored in
     * RobotState.robotAlias.
     */
    private void onUpgradePacketInfo(String result) {
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            int version = jsonObject.get("newVersion").getAsInt();
            int mandatory = jsonObject.get("forceUpgrade").getAsInt();
            jsonObject.get("systemVersion").getAsString();
            jsonObject.get("otaPackageVersion").getAsString();
            RobotState.robotAlias = jsonObject.get("ctrlVersion").getAsString();

            Logger2.debug(TAG, "getUpgradePacketInfoResponseJava: ");
            runOnUiThread(new ModeChangeTask(this, version, mandatory));
        } catch (Exception e) {
            Logger2.debug(TAG, "getDeviceInfoResponseJava: --  " + e);
        }
    }

    /**
     * Copies the selected room ids into a byte array in HashSet iteration order and sends the room
     * clean with the given rule and info type. With no rooms selected it shows a toast and sends
     * nothing. The room map is locked after sending.
     */
    private void startRoomClean(final int cleanRule, final int infoType) {
        int num = selectedRoomIds.size();
        Logger2.info(TAG, "startClean:mSelectRoomSet " + selectedRoomIds);
        if (num < 1) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_room_at_least));
            return;
        }
        byte[] array = new byte[num];
        int index = 0;
        for (byte roomId : selectedRoomIds) {
            array[index++] = roomId;
        }
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setRoomClean(cleanRule, infoType, array);
        mapView.setRoomEditable(false);
    }

    private void onAreaSetResult(final int code, final String result) {
        runOnUiThread(new SetAreaInfoResultTask(this, result));
    }

    /**
     * The three openCleanPlan methods share map_name and mapId. This one sends a mode with fixed
     * plan 1; openCleanPlanForRoom sends the given plan or -1 with an empty name;
     * openCleanPlanWithData sends packet bytes instead of the map view's raw data.
     */
    void openCleanPlanMode(final String mapName, final int mode) {
        Intent intent = new Intent(this, ActivityCleanPlan.class);
        intent.putExtra("mode", mode);
        intent.putExtra("map_name", mapName);
        intent.putExtra("map_id", mapId);
        intent.putExtra("plan_name", getString(R.string.home_clean_plan_all));
        intent.putExtra("plan_id", 1);
        intent.putExtra("global_data", mapView.getRawMapData());
        startActivity(intent);
    }

    private void onOnLine(String result) {
        try {
            JsonObject object = new JsonParser().parse(result).getAsJsonObject();
            if (object.get("value").getAsInt() == RobotState.currentRoomId) {
                runOnUiThread(new EnableButtonsTask(this));
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "offLineResponseJava: Exception: " + e);
        }
    }

    void openCleanPlanForRoom(String mapName3, CleanPlanInfo.RoomCleanPlan plan) {
        Intent intent = new Intent(this, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName3);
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

    private void openCleanPlanWithData(String mapName3,
                                       CleanPlanInfo.RoomCleanPlan plan,
                                       byte[] data) {
        Intent intent = new Intent(this, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName3);
        intent.putExtra("map_id", mapId);
        if (plan != null) {
            intent.putExtra("plan_name", plan.getPlanName());
            intent.putExtra("plan_id", plan.getRoomCleanPlanId());
        } else {
            intent.putExtra("plan_name", "");
            intent.putExtra("plan_id", -1);
        }
        intent.putExtra("global_data", data);
        startActivity(intent);
    }

    private void onMapDialogShow(DialogInterface dialog) {
        planImage.setImageResource(R.drawable.home_map_select);
    }

    /**
     * Confirmed branch of openMemoryMapList. It stops cleaning, then uses the unchanged cache or
     * requests all memory maps and waits with mapPagePending.
     */
    private void loadMemoryMapCache(MemoryMapListCache mapListCache, View v) {
        stopClean(this);
        if (mapListCache != null &&
                (mapListCache.getMapChange() == MemoryMapListCache.MapStatus.MapUnChange)) {
            List<MemoryMap> memoryMaps = mapListCache.getList();
            if (memoryMaps != null && memoryMaps.size() > zeroValue) {
                this.memoryMaps.clear();
                this.memoryMaps.addAll(memoryMaps);
                mapPagerAdapter.notifyDataSetChanged();
                if (mapManageDialog != null && !mapManageDialog.isShowing()) {
                    mapManageDialog.show();
                }
                return;
            }
        }
        mapPagePending = true;
        Robot.getMasterRequest().getAllMemoryMap(14591, RobotState.currentRoomId);
        showTimeOutLoadingDialog(20000);
    }

    private void onPlanSelectCancel(View view) {
        mapPagePending = false;
        planImage.setImageResource(R.drawable.home_map_gray);
    }

    /**
     * Only a non-forced upgrade (mandatory 0) gets a cancel button. OK opens device settings.
     */
    void showFirmwareUpgradeDialog(int mandatory) {
        MessageDialog2 dialog = new MessageDialog2(this).build();
        dialog.setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_firmware_upgrade_notice))
                .setPositiveButton(getString(R.string.ok), new OpenDeviceSettingClickListener(this));
        if (mandatory == 0) {
            dialog.setNegativeButton(getString(R.string.cancel), null);
        }
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The optional first argument selects the page. With maps, the title shows the map at
     * mapPageIndex and stores its name and id; an index out of range keeps the previous values,
     * and an empty name shows the default text. Without maps, the new-map layout shows and the
     * enable button reads home_new_map.
     */
    void refreshMapManager(Integer... position) {
        if (position != null && position.length > 0) {
            mapPageIndex = position[0];
        }
        if (memoryMaps != null && !memoryMaps.isEmpty()) {
            mapTitleLayout.setVisibility(View.VISIBLE);
            noMapLayout.setVisibility(View.GONE);

            mapEditButton.setVisibility(View.VISIBLE);
            mapEnableButton.setText(R.string.history_map_go_to_enable);
            mapLineImage.setVisibility(View.VISIBLE);

            if (memoryMaps != null && memoryMaps.size() > zeroValue) {
                if (mapPageIndex < memoryMaps.size()) {
                    mapName = memoryMaps.get(mapPageIndex).getMapName();
                    mapNameText.setText(mapName);
                    mapId = memoryMaps.get(mapPageIndex).getmMapId();
                }
                if (TextUtils.isEmpty(mapName)) {
                    mapNameText.setText(mContext.getString(R.string.home_map_name));
                } else {
                    mapNameText.setText(mapName);
                }
            }
        } else {
            noMapLayout.setVisibility(View.VISIBLE);
            mapTitleLayout.setVisibility(View.GONE);

            mapEditButton.setVisibility(View.GONE);
            mapEnableButton.setText(R.string.home_new_map);
            mapLineImage.setVisibility(View.GONE);
        }
        updatePageIndicator();
    }

    /**
     * Adding is allowed while fewer than 5 maps exist, and while cleaning the user confirms first.
     * A null list gets the same limit toast as a full one.
     */
    private void openMapAdd() {
        List<CleanPlanInfo.MapInfo> mapInfos = roomPlanAdapter.getMaps();
        if (mapInfos != null && mapInfos.size() < 5) {
            if (isCleaningWorkStatus()) {
                showPlanStopTipForSelect();
            } else {
                startActivity(new Intent(this, ActivityHistoryMap.class));
            }
            dismissMapDropdown();
            return;
        }
        ToastUtil2.getInstance(this).show(getString(R.string.home_map_size_limit));
    }

    /**
     * selectMapPlan pushes are handled by DeleteMapResultTask on the UI thread.
     */
    private void onSelectMapPlan(String result) {
        runOnUiThread(new DeleteMapResultTask(this, result));
    }

    /**
     * Logs the device time and syncs it when the device time zone differs from the local one.
     */
    private void onDeviceTimeResponse(String result) {
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            if (jsonObject.get("did").getAsInt() != RobotState.currentRoomId) {
                return;
            }
            int time = jsonObject.get("deviceTime").getAsInt();
            int timezone = jsonObject.get("deviceTimezone").getAsInt();
            // Both offsets are seconds east of UTC. The local one includes daylight saving at this
            // moment, so UTC+8 gives 28800. Only a mismatch calls setDeviceTime.
            int localTimezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;

            // deviceTime is seconds since the epoch. Multiplying by 1000L makes the product a long
            // before it can overflow an int.
            String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000L));

            Logger2.info(TAG, "getDeviceTimeResponseJava: " + formattedTime);

            if (timezone == localTimezone)
                return;
            Robot.getMasterRequest().setDeviceTime(RobotState.currentRoomId);
        } catch (Exception e) {
            Logger2.debug(TAG, "getDeviceTimeResponseJava: Exception: " + e);
        }
    }

    /**
     * The pose comes from the map view, and the map id comes from getMapHeadId.
     */
    private void sendNavigationMode(int mapId, int type, float x, float y) {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setCleanNavigationMode(mapId, type, x, y);
    }

    /**
     * Sends setCleanMode type 3 with 1 or 0. clickWarnButton sends 0 in work status 5.
     */
    void setCleanModeValue(boolean value) {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setCleanMode(RobotState.currentRoomId, 3, (value ? 1 : 0));
    }

    @Override
    public void onRoomTouch(int[] data, byte roomId, int value) {

    }
}
