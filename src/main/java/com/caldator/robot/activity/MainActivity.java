/*
 * Runs the main device screen: a swipeable device list with pull-to-refresh, a left drawer, a
 * more-actions popup and a QR scanner entry. Each refresh asks the presenter for the account's
 * devices, and resultDeviceSucceed passes that list to getHomeDev. getHomeDev checks the Tuya-type
 * entries against the current Tuya home, drops and unbinds missing ones, then refreshView shows
 * the rest. EventBus subscribers turn rename, delete, share, bind and logout messages from several
 * device SDKs into presenter calls, and the fields deleteApiDev, removedSn and
 * deleteDeviceDeviceID carry state between those handlers and the next refresh. A broadcast
 * receiver and a five-second polling task feed a network banner, and initView must set listeners
 * and registrations up before its final autoRefresh, which onDestroy then undoes.
 */
package com.caldator.robot.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.quadanex.cleanrobot.ui.device.ActivityConfigTip;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.MessageDialog;
import com.zalrerix.control.javabean.LdMsgEvent;
import com.caldator.forumlibrary.ForumIndex;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.caldator.robot.activity.system.HelpActivity_;
import com.caldator.robot.activity.system.SetActivity_;
import com.caldator.robot.activity.system.message.MessageActivity_;
import com.caldator.robot.activity.tuyarobot.AddDeviceTipActivity_;
import com.caldator.robot.activity.tuyarobot.signInWith.AlexaLinkAllowActivity_;
import com.caldator.robot.adapter.DeviceUserAdapter;
import com.caldator.robot.bean.AppConfig;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.MoblieNetworkStrength;
import com.caldator.robot.bean.QRCode;
import com.caldator.robot.https.RemoteServiceImpl;
import com.caldator.robot.presenter.DeviceUserPresenter;
import com.caldator.robot.service.MobileSignalListener;
import com.caldator.robot.service.ShanchuanService;
import com.caldator.robot.util.BaseTool;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.NetUtils;
import com.caldator.robot.util.TagAliasOperatorHelper;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.MainMorePopupWindow;
import com.caldator.robot.view.SelectBottomDialog;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.VerticalSpaceItemDecoration;
import com.caldator.robot.view.uiview.DeviceListView;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yugong.sdk.EventBusBean;
import com.yugong.sdk.InitYgSDk;
import com.yugong.sdk.UserInfo;
import com.yugong.sdk.YgSdkStatus;
import com.yugong.sdk.activity.HtmlDeployNewActivity;
import com.yugong.sdk.manager.RobotManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EActivity(R.layout.activity_robot_main)
public class MainActivity extends MvpActivity<DeviceUserPresenter<DeviceListView>> implements DeviceListView<DeviceListInfo>, DrawerLayout.DrawerListener,
        ILogoutCallback {
    /**
     * Action string for connectivity broadcasts; the IntentFilter built in initView and the check
     * in NetworkChangeReciever.onReceive both compare against it, so the two stay in step only
     * while both use this constant.
     */
    private final static String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static boolean refresh;
    ShanchuanService _3iroboticsService;
    RemoteServiceImpl remoteService;
    private boolean cameraIsConnectIot;
    private String userName;
    @ViewById(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    @ViewById(R.id.right)
    RelativeLayout right;
    @ViewById(R.id.left)
    LinearLayout left;
    @ViewById(R.id.refresh)
    MaterialRefreshLayout materialRefreshLayout;
    @ViewById(R.id.lv_buy_device)
    SwipeRecyclerView lv_buy_device;
    @ViewById(R.id.ll_none_dev)
    LinearLayout ll_none_dev;

    @ViewById(R.id.rel_more)
    ImageView rel_more;
    DeviceUserAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initRecyclerView, so refreshView clears
     * and refills it in place instead of replacing it; showDeleteDialog and the 1002 event handler
     * also read it by position or by scanning.
     */
    private List<DeviceListInfo.ContentBean> deviceLists = new ArrayList<>();
    @ViewById(R.id.tv_network_strong)
    TextView tv_network_strong;
    @ViewById(R.id.tv_nick_name)
    TextView tv_nick_name;
    private String countryCode;
    private TelephonyManager mTelephonyManager;
    private MobileSignalListener phonestatlistener;
    ConnectivityManager connectivityManager;
    private String seq = "0";
    private AppConfig appConfig;
    /**
     * Id of a device the user just deleted or stopped sharing, set by the 1046, 1048, 1051–1053
     * handlers, handleLdMsg and eventBusParam; finishOtherActivity compares it against each
     * freshly loaded list.
     */
    private String deleteDeviceDeviceID;

    private boolean change = true;
    public static String familyId;
    public static String roomId;
    public static String mac;
    private SelectBottomDialog bottomDialog;
    public static String memberId;
    /**
     * Starts false and becomes true only in the 1002 event handler; refreshView and that handler
     * copy it onto every item whose type is "Toothbrush".
     */
    private boolean isBlueToothBindStute;
    /**
     * Page size sent with every pull-to-refresh request; the refresh listener always asks for page
     * 0, so only the first 10 entries are requested.
     */
    private static final Integer SIZE = 10;
    private Integer page;
    private StringBuffer sb;
    @ViewById(R.id.ll_openForum)
    LinearLayout ll_openForum;
    @ViewById(R.id.view_information)
    View view_information;
    @ViewById(R.id.view_messageinformation)
    View view_messageinformation;
    private BluetoothAdapter bluetoothAdapter;
    private String address;
    private String deviceMac;

    @AfterViews
    void initView() {

        setStatusBar();

        // 主动注册推送到涂鸦
        presenter.registerFirebaseToTuya();

        DialogSettings.type = 1; //设置主题模式
        BaseTool.permissionGet(this);

        // The drawer listener drives onDrawerSlide, which lays the right-hand content panel out
        // beside the opening drawer.
        drawerlayout.addDrawerListener(this);
        // The adapter must be attached to deviceLists before the first refresh result can arrive,
        // so this runs before the refresh listener and autoRefresh.
        initRecyclerView();
        userName = sharedPreferences.username().get();
        countryCode = sharedPreferences.countryCode().get();
        // Each pull resets page to 0, requests the first SIZE devices with the stored token and
        // user name, and reloads the app config; the answers come back through resultDeviceSucceed
        // or getDataFail and obtainConfigSuccess or obtainConfigFail.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                final Map<String, Integer> params = new HashMap<>();
                page = 0;
                params.put("page", page);
                params.put("size", SIZE);
                presenter.getGoodsList(sharedPreferences.token().get(), userName, params);
                presenter.obtainConfig();
            }
        });

        // Starts the five-second signal poll whose 1043 events are shown by onEventMainThread.
        openTimerQueryNetwork();

        // Registration comes before the presenter calls below so that events they post are
        // delivered to this activity; onDestroy unregisters it.
        EventBusUtils.register(this);

        // 升级检测
        presenter.forceUpgrade("android");
        tv_nick_name.setText(sharedPreferences.nickname().get());

        CaldatorApplication.initQuadanex();
        // 初始化愚公iot客户端
        InitYgSDk.initIotClient(this, userName, "+" + countryCode);

        // The receiver is registered for connectivity changes here and unregistered in onDestroy;
        // the lines that follow read the current state once so netWorkAvailable starts out
        // correct.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ANDROID_NET_CHANGE_ACTION);
        networkChangeReciever = new NetworkChangeReciever();
        registerReceiver(networkChangeReciever, mFilter);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            netWorkAvailable = true;
        }else{
            netWorkAvailable = false;
        }

        String username = userName;
        Log.d(TAG, "username === " + username);
        setJPushAlias(username);

        //判断是否打开了推送
        if (!Utils.isNotificationEnabled(this)) {
            Constant.normalLogger.debug("用户关闭了通知");
            if (sharedPreferences.isAllowNotification().get()) {
                showNotificaitonDialog();
            }
        } else {
            Constant.normalLogger.debug("已打开通知");
        }

        presenter.updateAccount();
        // Fires the refresh listener set above, so the first device load starts here; this call
        // has to stay after setMaterialRefreshListener or nothing would be requested.
        materialRefreshLayout.autoRefresh();
    }

    /**
     * Sets up the swipe delete menu, spacing, layout and adapter for the device list; the adapter
     * shares deviceLists and receives the presenter, token and user name so it can make its own
     * requests.
     */
    private void initRecyclerView() {
        //  创建菜单：
        SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            // 80 dp converted to pixels for the current screen density, so the delete button keeps
            // the same physical width on every device.
            int width = ConvertUtils.dp2px(80);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            SwipeMenuItem deleteItem = new SwipeMenuItem(MainActivity.this).setText(getString(R.string.pc_delete))
                    .setTextColor(getResources().getColor(R.color.white))
                    .setBackground(R.drawable.main_item_slice_bg)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        };
        lv_buy_device.setSwipeMenuCreator(swipeMenuCreator);

        // 注册菜单点击监听
        OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                showDeleteDialog(adapterPosition);
            }
        };
        lv_buy_device.setOnItemMenuClickListener(mItemMenuClickListener);
        // Adds 6 dp of vertical space between rows, converted to pixels.
        lv_buy_device.addItemDecoration(new VerticalSpaceItemDecoration(ConvertUtils.dp2px(6)));
        lv_buy_device.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItemM(deviceLists);
        adapter.setPresenter(presenter);
        adapter.setToken(sharedPreferences.token().get());
        adapter.setUserName(sharedPreferences.username().get());
        lv_buy_device.setAdapter(adapter);
    }

    /**
     * The device is looked up when the dialog opens, so a refresh that reorders deviceLists before
     * the user confirms does not change which device gets deleted. On confirm, the method chooses
     * one of three removal paths: Tuya, camera SDK, or backend only.
     */
    private void showDeleteDialog(int position) {
        DeviceListInfo.ContentBean contentBean = deviceLists.get(position);
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();

        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getResources().getString(R.string.pc_delete_device));
        dialog.onCommit(dialog1 -> {
            dialog1.dismiss();

            // Guards the callback in case the presenter is gone or the list held a null entry at
            // that position.
            if (presenter == null || contentBean == null) {
                return;
            }

            // Tuya devices are recognised here by model 811_Common or 800_Common, or by type
            // Humidifier, Cooker or AirPurifier; getHomeDev uses a different model and jump list
            // for its own check.
            boolean isTuyaDev = "811_Common".equals(contentBean.getModel()) ||
                    "800_Common".equals(contentBean.getModel()) ||
                    "Humidifier".equals(contentBean.getType()) ||
                    "Cooker".equals(contentBean.getType()) ||
                    "AirPurifier".equals(contentBean.getType());
            if (isTuyaDev) {
                DeviceBean deviceBean = TuyaUtils.getDevice(contentBean.getSn());
                Log.i(TAG, "device-----------" + deviceBean);

                // A device shared with this user is first removed from the received Tuya shares,
                // and the backend record is deleted only if that succeeds; on failure only a toast
                // is shown and both records stay.
                if (contentBean.isShared()) {
                    TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(contentBean.getSn(), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ToastUtil.showShort(MainActivity.this, error);
                        }

                        @Override
                        public void onSuccess() {
                            presenter.deleteDevice(token, username, contentBean.getSn(), 1);
                        }
                    });
                    return;
                }

                // For an owned device found in the Tuya cache, isDeleteApiDev is set so the
                // onRemoved listener does not post 1056. After Tuya confirms, 1046 sets
                // deleteApiDev and refreshes, and getHomeDev then finds the device missing and
                // deletes it on the backend with type 1.
                if (deviceBean != null) {
                    Log.i(TAG, deviceBean.getDevId());
                    sharedPreferences.isDeleteApiDev().put(true);
                    TuyaUtils.removeDevice(deviceBean, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ToastUtil.showShort(MainActivity.this, error);
                        }

                        @Override
                        public void onSuccess() {

                            EventBusUtils.sendEventMsg(1046, deviceBean.getDevId());
                        }
                    });
                } else {
                    // No local Tuya record exists for this serial, so only the backend entry is
                    // deleted.
                    presenter.deleteDevice(token, username, contentBean.getSn(), 1);
                }
            } else if ("Camera".equals(contentBean.getModel())) {
                // The camera SDK deletion runs on a separate thread and only logs its boolean
                // result; the backend delete on the next line is issued at once without waiting
                // for it.
                new Thread() {
                    @Override
                    public void run() {
                        boolean isSuccess = RobotManager.deleteGritDevice(MainActivity.this, contentBean.getSn());
                        Constant.cameraLogger.debug("camera 调用愚公SDK删除设备 isSuccess = {} ", isSuccess);
                    }
                }.start();
                presenter.deleteDevice(token, username, contentBean.getSn(), 1);
            } else {
                presenter.deleteDevice(token, username, contentBean.getSn(), 1);
            }
        });
    }

    /**
     * Offers two choices: confirming opens the system notification settings, and "no more warning"
     * stores false so initView stops showing this dialog.
     */
    private void showNotificaitonDialog() {
        com.kongzue.dialog.v2.SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getString(R.string.pc_allow_inform),
                getString(R.string.pc_sure),
                (dialog, which) -> {
                    toNotificationSettings();
                },
                getString(R.string.pc_no_more_warn),
                (dialog, which) -> {
                    sharedPreferences.isAllowNotification().put(false);
                });
    }

    /**
     * Builds the notification-settings intent by API level: 26 and up, 21 to 25, and older
     * releases that fall back to the app details page.
     */
    private void toNotificationSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // From API 26 the package goes in the standard EXTRA_APP_PACKAGE extra.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // On API 21 to 25 this code passes the package and uid under the plain keys
            // app_package and app_uid.
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Below API 21 the intent targets the app details screen, identified by a package:
            // URI.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK lets the settings screen start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Registers the user name as the push alias through TagAliasOperatorHelper, with 1000 as the
     * sequence value and a set action.
     */
    private void setJPushAlias(String alias) {
        TagAliasOperatorHelper.TagAliasBean alias_bean = new TagAliasOperatorHelper.TagAliasBean();
        alias_bean.setAliasAction(true);
        alias_bean.setAction(TagAliasOperatorHelper.ACTION_SET);
        alias_bean.setAlias(alias);
        TagAliasOperatorHelper.getInstance().handleAction(this, 1000, alias_bean);
    }

    /**
     * Turns Bluetooth on when it is off and then starts device discovery; it is called from the
     * 1002 event handler for toothbrush entries.
     */
    private void buildBluetoothLink() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) { // 判断蓝牙是否开启
            bluetoothAdapter.enable();
        }
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Both indicator dots are re-read from isInformation every time the screen returns, so changes
     * made on other screens show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        view_information.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
        view_messageinformation.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Undoes what initView set up: the event bus registration, the polling task (shutdownNow stops
     * further 1043 posts after the screen is gone) and the connectivity receiver, which is
     * unregistered only if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        if (networkChangeReciever != null) {
            unregisterReceiver(networkChangeReciever);
        }

        // Tuya home resources and the application's log upload task are released together with
        // this screen.
        TuyaHomeSdk.onDestroy();
        CaldatorApplication.closeLogUploadTask();
    }

    /**
     * Keeps the right-hand panel directly beside the drawer while it slides: the panel's left edge
     * is the drawer's right edge and its width is the display width. For example, with the
     * drawer's right edge at 300 px on a 1080 × 1920 display, the panel is laid out from 300 to
     * 1380 horizontally and 0 to 1920 vertically.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        right.layout(left.getRight(), 0, left.getRight() + display.getWidth(), display.getHeight());
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Click(R.id.img_left)
    void img_left() {
        drawerlayout.openDrawer(Gravity.LEFT);
    }

    @Click(R.id.linear_set)
    void linear_set() {
        // The stored recieveMsg preference is handed to the settings screen as an extra.
        Boolean recieveMsg = sharedPreferences.recieveMsg().get();
        Log.d(TAG, "linear_set: recieveMsg = " + recieveMsg);
        SetActivity_.intent(this)
                .extra("recieveMsg", recieveMsg)
                .start();
    }

    @Click(R.id.linera_message)
    void linera_message() {
        MessageActivity_.intent(this).start();
    }

    @Click(R.id.bt_none_dev)
    void bt_none_dev() {
        AddGoodsActivity_.intent(this).start();
    }

    @Click(R.id.rel_more)
    void rel_more() {
        showMorePop();
    }

    /**
     * Opens the forum with the stored token, the Tuya user's uid, the server language code and the
     * forum URL from appConfig; appConfig is filled by obtainConfigSuccess, which also shows this
     * entry only when the config enables the forum.
     */
    @Click(R.id.ll_openForum)
    void ll_openForum() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String token = sharedPreferences.token().get();
        String appLanguage = LanguageUtil.applySeverLanguage();
        String forumUrl = appConfig.getBbsUrl();
        ForumIndex.startForumActivity(this, token, user.getUid(), appLanguage, forumUrl);
    }

    /**
     * Shows a 100 dp wide popup anchored to the more button. Scan starts the QR scanner with
     * REQUEST_CODE, handled in onActivityResult, and add device opens the add-goods screen; both
     * first dismiss the popup.
     */
    private void showMorePop() {
        MainMorePopupWindow morePopupWindow = new MainMorePopupWindow(this);
        morePopupWindow.setWidth(ConvertUtils.dp2px(100));
        morePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.show(this, rel_more);
        morePopupWindow.setCallback(new MainMorePopupWindow.MoreCallback() {
            @Override
            public void scan() {
                morePopupWindow.dismiss();
                Intent intent = new Intent(MainActivity.this, QRCodeScanActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void addDevice() {
                morePopupWindow.dismiss();
                AddGoodsActivity_.intent(MainActivity.this).start();
            }
        });
    }

    /**
     * Handles only the scanner request; the bundle's result_type decides between a scanned payload
     * and a failure toast, and a missing intent or bundle is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == QRCodeScanActivity.RESULT_SUCCESS) {
                    String result = bundle.getString("result_string");
                    Constant.normalLogger.debug("解析结果 === {} ", result);
                    // Codes that start with the app's web-page prefix are routed by the first
                    // device tag found in the text, checked in this order: D500 or D550, then
                    // 800T, then 880L or 880T, then LDSM7, then GT320. For example, a code
                    // containing "880T" opens the add-device tip with commonType 811_Common.
                    if (result.startsWith("http://www.vendor.example/app/index.html?deviceType=")) {
                        if (result.contains("D500") || result.contains("D550")) {
                            ManualSelectPrapareModeActivity_.intent(this).extra("binding_Model", "811_LDS").start();
                        } else if (result.contains("800T")) {
                            AddDeviceTipActivity_.intent(this).extra("commonType", "800_Common").start();
                        } else if (result.contains("880L") || result.contains("880T")) {
                            AddDeviceTipActivity_.intent(this).extra("commonType", "811_Common").start();
                        } else if (result.contains("LDSM7")) {
                            // The LDSM7 flow initialises that SDK and sets its language before its
                            // config screen starts, passing it the stored user name and password.
                            CaldatorApplication.initQuadanex();
                            com.quadanex.cleanrobot.utils.LanguageUtil.setAppLanguage(LanguageUtil.getLocale());
                            Intent intent = new Intent();
                            intent.setClass(this, ActivityConfigTip.class);

                            String password = sharedPreferences.password().get();
                            intent.putExtra("user", userName);
                            intent.putExtra("password", password);
                            Constant.three3iroboticsLogger.debug("启动杉川的ActivityConfigTip，传递的用户名：" + userName);

                            startActivity(intent);
                        } else if (result.contains("GT320")) {
                            // The GT320 flow builds a UserInfo with the account, the plus-prefixed
                            // country code and the language zh-Hans, and passes it to
                            // HtmlDeployNewActivity together with a QR data string.
                            String code = sharedPreferences.countryCode().get();
                            Intent intent = new Intent(this, HtmlDeployNewActivity.class);

                            //配置设备传参：
                            Bundle bundle1 = new Bundle();
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUserAccount(userName);
                            userInfo.setUserRegionCode("+" + code);
                            userInfo.setCurrentLanguage("zh-Hans");
                            bundle1.putParcelable("intent_user_info", userInfo);
                            bundle1.putString("intent_qr_code_data", "eyJtYWMiOiIyMDoxOToxMjoxOToxNzowMCIsImlkIjoicHNuYy12cy0ifQ==");
                            intent.putExtras(bundle1);
                            Constant.three3iroboticsLogger.debug("启动CameraRobot的BarcodeScanActivity，usname = {} , countryCode = {}", userName, code);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort(R.string.pc_qr_code_error);
                        }
                    } else {
                        // Any other scanned text is treated as a JSON share code whose type,
                        // serial, sender and home id go to shareTuyaRobotByCode; malformed JSON or
                        // a missing object throws and ends in the error toast.
                        try {
                            QRCode qrCode = GsonUtils.fromJson(result, QRCode.class);
                            Constant.normalLogger.debug("QRcode = {}", GsonUtils.toJson(qrCode));
                            presenter.shareTuyaRobotByCode(qrCode.getType(), qrCode.getSn(), qrCode.getFrom(), sharedPreferences.username().get(), sharedPreferences.token().get(), qrCode.getHomeId());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.pc_qr_code_error);
                        }
                    }
                } else if (bundle.getInt("result_type") == QRCodeScanActivity.RESULT_FAILED) {
                    Constant.normalLogger.debug("解析二维码失败");
                    ToastUtils.showShort(R.string.pc_qr_code_error);
                }
            }
        }
    }

    @Click(R.id.linear_help)
    void linear_help() {
        HelpActivity_.intent(this).start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult--------------------------------------");

    }

    /**
     * A null payload is ignored. Otherwise the backend list and the current home id go to
     * getHomeDev, which filters the list against Tuya before it is displayed.
     */
    @Override
    public void resultDeviceSucceed(int code, String msg, DeviceListInfo infoBean) {
        if (infoBean == null) {
            return;
        }
        List<DeviceListInfo.ContentBean> beanList = infoBean.getContent();
        Long homeId = sharedPreferences.currentHomeId().get();

        getHomeDev(beanList, homeId);
    }

    /**
     * Runs after each refresh when a device id was recorded by a delete or unshare event. If that
     * id still appears in the new list, the method does nothing; if it is gone, the app exits to
     * the screen chosen by exitToAssignActivity. For example, with id A1 and list [A1, B2] it
     * returns, but with list [B2] it calls the exit.
     */
    private void finishOtherActivity() {
        if (TextUtils.isEmpty(deleteDeviceDeviceID)) {
            LogUtils.d("deleteDeviceDeviceID = return");
            return;
        }

        LogUtils.d("deleteDeviceDeviceID = " + deleteDeviceDeviceID);

        if (deviceLists != null && deviceLists.size() != 0) {
            for (int i = 0; i < deviceLists.size(); i++) {
                if (deviceLists.get(i).getSn().equals(deleteDeviceDeviceID)) {
                    return;
                }
            }
        }

        LogUtils.d("deleteDeviceDeviceID = finish");
        runOnUiThread(() -> CaldatorApplication.getInstance().exitToAssignActivity());
    }

    /**
     * Always stops the spinner first, then copies beanList into the adapter's list, toggles the
     * empty view, stamps the toothbrush state and redraws from the top. finishOtherActivity must
     * come last because it checks the new contents.
     */
    private void refreshView(List<DeviceListInfo.ContentBean> beanList) {
        materialRefreshLayout.finishRefresh();
        deviceLists.clear();
        deviceLists.addAll(beanList);
        int size = deviceLists.size();
        if (size > 0) {
            ll_none_dev.setVisibility(View.GONE);
        } else {
            ll_none_dev.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < size; i++) {
            if ("Toothbrush".equals(deviceLists.get(i).getType())) {
                deviceLists.get(i).toothBrushStatu = this.isBlueToothBindStute;
            }
        }
        adapter.notifyDataSetChanged();
        lv_buy_device.scrollToPosition(0);
        //显示昵称：
        tv_nick_name.setText(sharedPreferences.nickname().get());
        finishOtherActivity();
    }

    /**
     * Fetches the Tuya home for homeId. On success, Tuya-type entries missing from that home are
     * removed from beanList and unbound on the backend before the list is shown; on failure the
     * backend list is shown unchanged.
     */
    private void getHomeDev(List<DeviceListInfo.ContentBean> beanList, long homeId) {
        Log.d(TAG, "tuya 根据homeId调用涂鸦api 查询家庭设备： homeId = " + homeId);
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                List<DeviceBean> deviceList = bean.getDeviceList();
                Log.d(TAG, "tuya onSuccess: 找到的涂鸦设备的个数： deviceList.size() = " + deviceList.size());
                for (DeviceBean device : deviceList) {
                    Log.i(TAG, "tuya 涂鸦设备集合  sn = " + device.getDevId());
                }
                Iterator<DeviceListInfo.ContentBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    DeviceListInfo.ContentBean contentBean = iterator.next();
                    String model = contentBean.getModel();
                    // 需要走涂鸦逻辑的设备
                    boolean isTrueType = "800_Common".equals(model) || "811_Common".equals(model) ||
                            "Humidifier".equals(model) ||
                            "T21".equals(model) ||
                            "A8".equals(model) ||
                            "A9".equals(model) ||
                            "A8SE".equals(model) ||
                            "M7_MAX".equals(contentBean.getJump()) && contentBean.getCloud() == 1 ||
                            "M7_MAX_2".equals(contentBean.getJump()) && contentBean.getCloud() == 1 ||
                            "M7_PRO".equals(contentBean.getJump()) && contentBean.getCloud() == 1 ||
                            "M8_SMART".equals(contentBean.getJump()) ||
                            "M8_PRO_1".equals(contentBean.getJump()) ||
                            "M8_PRO_2".equals(contentBean.getJump()) ||
                            "T31".equals(contentBean.getJump()) ||
                            "T22".equals(contentBean.getJump());

                    int deleteType = 0;
                    // Only Tuya-type entries are checked; all other entries stay in beanList
                    // untouched.
                    if (isTrueType) {
                        boolean isTrueDev = false;
                        // With an empty Tuya home, the last registered device listener is dropped
                        // and no entry can match, so every non-shared Tuya-type entry is removed
                        // below.
                        if (Utils.isListEmpty(deviceList)) {
                            if (tuyaDevice != null) {
                                tuyaDevice.unRegisterDevListener();
                            }
                        } else {
                            // A match means the backend serial equals the Tuya devId; each match
                            // registers a removal listener, and because tuyaDevice is overwritten
                            // each time, only the last one stays reachable for
                            // unRegisterDevListener.
                            for (DeviceBean device : deviceList) {
                                if (device.getDevId().equals(contentBean.getSn())) {
                                    // 只要涂鸦api返回的设备集合中出现了，接口返回的数据，则注册
                                    registerTyDevListen(device.getDevId());

                                    isTrueDev = true;
                                    Log.i(TAG, "tuya 检测到设备  sn = " + contentBean.getSn());
                                    break;
                                }
                            }
                        }

                        // Shared entries are kept even when Tuya does not list them. Any other
                        // unmatched entry is removed from beanList itself, the same list
                        // refreshView then shows, and is deleted on the backend.
                        if (!isTrueDev) {
                            if (contentBean.isShared()) {
                                continue;
                            }
                            Log.i(TAG, "tuya 正在移除设备");
                            iterator.remove();

                            // The delete type records why the device vanished: 1 when deleteApiDev
                            // was set by event 1046, 2 when the serial equals removedSn from
                            // onRemoved, 3 when it was found only by this comparison. deleteApiDev
                            // is cleared after the first deletion, so in one pass only the first
                            // removed entry can get type 1.
                            if (deleteApiDev) {
                                deleteType = 1;
                                Log.i(TAG, "tuya 正在移除设备 调用涂鸦api解绑 tpye  = " + deleteType);
                            } else if (contentBean.getSn().equals(removedSn)) {
                                deleteType = 2;
                                Log.i(TAG, "tuya 正在移除设备 手动解绑 tpye  = " + deleteType);
                            } else {
                                deleteType = 3;
                                Log.i(TAG, "tuya 正在移除设备 设备列表的结果对比 tpye  = " + deleteType);
                            }
                            presenter.deleteDevice(sharedPreferences.token().get(), sharedPreferences.username().get(), contentBean.getSn(), deleteType);
                            deleteApiDev = false;
                        }
                    }
                }
                // Called once, after every entry has been checked.
                refreshView(beanList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.d(TAG, "tuya onError: 出错了 s = " + errorCode + " , s1 = " + errorMsg);
                ToastUtil.showToast(MainActivity.this, errorMsg);
                // On a Tuya error the unfiltered backend list is still shown, so the spinner stops
                // and the screen is not left empty.
                refreshView(beanList);
            }
        });


    }

    /**
     * Holds the most recently listened Tuya device and is replaced by each registerTyDevListen
     * call.
     */
    private ITuyaDevice tuyaDevice;
    /**
     * Set by event 1046 after an app-started Tuya removal and cleared in getHomeDev after the next
     * backend deletion.
     */
    private boolean deleteApiDev;
    /**
     * Last devId reported by onRemoved; getHomeDev uses it to tag a deletion with type 2.
     */
    private String removedSn = "";

    /**
     * Only onRemoved does anything; the other callbacks are empty.
     */
    private void registerTyDevListen(final String devId) {
        // 注册设备监听
        tuyaDevice = TuyaUtils.getTuyaDevice(devId);
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
            }

            @Override
            public void onRemoved(String devId) {
                removedSn = devId;
                Log.i(TAG, "tuya  移除设备回调----------正在移除设备 sn = " + devId);
                Logger.d("tuya onRemoved === sn = " + devId);
                // A true isDeleteApiDev means this app removed the device through
                // showDeleteDialog, so the flag is consumed and nothing is posted. Otherwise 1056
                // triggers a refresh in which getHomeDev deletes the entry on the backend with
                // type 2 (unless deleteApiDev is set at that time).
                if (sharedPreferences.isDeleteApiDev().get()) {
                    sharedPreferences.isDeleteApiDev().put(false);
                } else {
                    EventBusUtils.sendEventMsg(1056, devId);
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    /**
     * Posts 1050 whatever the result code, and the 1050 handler reloads the list.
     */
    @Override
    public void resultDeleteDevice(int code, String msg) {
        // 删除设备
        // 刷新页面
        Logger.d("resultDeleteDevice === 刷新页面");
        EventBusUtils.sendEventMsg(1050);
    }

    /**
     * Needs both the upgrade and versionCode keys. The remote code is read as a double and
     * compared with the installed version code: an equal or higher local version returns at once.
     * Otherwise a forced update happens when upgrade is true or the remote code is at least two
     * ahead. For example, local 10 and remote 12 forces an update, while local 10, remote 11 and
     * upgrade false offers an optional one.
     */
    @Override
    public void versionQuerySucceed(Map<String, Object> map) {
        if (!map.containsKey("upgrade") || !map.containsKey("versionCode")) {
            return;
        }

        boolean upgrade = (boolean) map.get("upgrade");
        double versionCode = (double) map.get("versionCode");
        double appVersion = AppUtils.getAppVersionCode();
        if (appVersion >= versionCode) {
            Constant.normalLogger.debug("版本相同或高于线上版本，不需要升级 ===  appVerisonCode === {} versionCode === {} ", appVersion, versionCode);
            return;
        }
        boolean needForceUpdate = false;
        if ((upgrade && versionCode > appVersion) || versionCode >= appVersion + 2) {
            needForceUpdate = true;
        }
        Constant.normalLogger.debug("needForceUpdate === {} appVersionCode === {}  upgrade ===  {} versionCode === {}", needForceUpdate, appVersion, upgrade, versionCode);
        // A forced update shows a one-button dialog, while an optional one shows a cancellable
        // dialog whose cancel button does nothing.
        if (needForceUpdate) {
            MessageDialog.show(this, getResources().getString(R.string.tip), getResources().getString(R.string.check_new_true),
                    getResources().getString(R.string.pc_connect_sure),
                    (dialog, which) -> updateApp()
            );
        } else {
            com.kongzue.dialog.v2.SelectDialog.show(this, getResources().getString(R.string.tip), getResources().getString(R.string.check_new_true),
                    getResources().getString(R.string.pc_connect_sure),
                    (dialog, which) -> {
                        updateApp();
                    },
                    getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
                    }).setCanCancel(true);
        }
    }

    /**
     * With Google Play services present, it opens the market details page for this package.
     * Without them, Utils.toMarket is tried and the web download page opens only when that returns
     * false; if no activity can handle the intent, the web page is opened instead.
     */
    private void updateApp() {
        Constant.normalLogger.debug("强制升级 === ");
        String appPackage = AppUtils.getAppPackageName();
        String manufacturer = DeviceUtils.getManufacturer();
        Constant.normalLogger.debug("手机厂商 === {} 应用包名 === {}", manufacturer, appPackage);
        Constant.normalLogger.debug("检查谷歌服务是否存在 === {} ", Utils.isGooglePlayServicesAvailable(this));
        try {
            if (Utils.isGooglePlayServicesAvailable(this)) {
                Constant.normalLogger.debug("到应用市场更新 ===");
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=" + appPackage)));
            } else {
                if (!Utils.toMarket(this, appPackage)) {
                    Constant.normalLogger.debug("到链接更新 ===");
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example/app/index.html")));
                }
            }
        } catch (ActivityNotFoundException e) {
            Constant.normalLogger.debug("到链接更新 ===");
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example/app/index.html")));
        }
    }

    @Override
    public void versionQueryFail(String error) {
        ToastUtil.showToast(this, error);
    }

    /**
     * Stops the refresh spinner so a failed load does not leave it spinning, then shows the error.
     */
    @Override
    public void getDataFail(String error) {
        materialRefreshLayout.finishRefresh();
        ToastUtil.showToast(this, error);
    }

    //  创建Presenter
    @Override
    protected DeviceUserPresenter<DeviceListView> createPresenter() {
        return new DeviceUserPresenter<>(this, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Dispatches on the message tag. Of these tags, the code here posts 1043, 1046, 1050 and
        // 1056 itself; the rest arrive from other senders.
        switch (eventMessage.getTag()) {
            // Closes this screen and restarts the splash screen from the application context,
            // which needs the NEW_TASK flag.
            case -9999: {
                finish();
                SplashActivity_.intent(getApplicationContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            }
            break;
            case 1005: {
                String nickName = (String) eventMessage.getModle();
                tv_nick_name.setText(nickName);
            }
            break;

            // Reloads the list, refreshes both indicator dots and records the id from the payload
            // so finishOtherActivity can react once the device is gone.
            case 1051:
            case 1052:
            case 1053: {
                materialRefreshLayout.autoRefresh();
                view_information.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
                view_messageinformation.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
                deleteDeviceDeviceID = (String) eventMessage.getModle();
            }
            break;
            // Marks every toothbrush entry as bound and starts Bluetooth discovery once for each
            // such entry, then redraws the list.
            case 1002: {
                isBlueToothBindStute = true;
                for (int i = 0; i < deviceLists.size(); i++) {
                    if ("Toothbrush".equals(deviceLists.get(i).getType()))
                    {
                        deviceLists.get(i).toothBrushStatu = this.isBlueToothBindStute;
                        buildBluetoothLink();
                    }
                }
                adapter.notifyDataSetChanged();
            }
            break;

            case 1069: {
                materialRefreshLayout.autoRefresh();
                MessageDialog.show(this, getString(R.string.tip), getString(R.string.pc_device_unbind_hint), getString(R.string.pc_i_get_it), null);
            }
            break;
            // The payload is the device id; it is deleted on the backend with type 1 and recorded
            // for finishOtherActivity.
            case 1048: {
                String type = (String) eventMessage.getModle();
                presenter.deleteDevice(sharedPreferences.token().get(), sharedPreferences.username().get(), type, 1);
                deleteDeviceDeviceID = type;
            }
            break;
            case 1001:
            case 1028:
            case 1050:
            case 1056: {
                materialRefreshLayout.autoRefresh();
                view_information.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
                view_messageinformation.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
            }
            break;

            // Posted after a successful Tuya removal in showDeleteDialog. Setting deleteApiDev
            // before the refresh makes getHomeDev tag that device's backend deletion as type 1.
            case 1046: {
                deleteApiDev = true;
                materialRefreshLayout.autoRefresh();

                String deviceId = (String) eventMessage.getModle();
                deleteDeviceDeviceID = deviceId;
            }
            break;

            // TuyaUtils.logout receives this activity, which is an ILogoutCallback; its onSuccess
            // and onError both end in a local logout.
            case 1044: {
                TuyaUtils.logout(this);
            }
            break;

            // Strength values come from the polling task: 2 or 3 show the weak-signal text, 0
            // shows the no-network text, and 4 hides the banner; any other value leaves it as it
            // is.
            case 1043: {
                MoblieNetworkStrength netWorkType = (MoblieNetworkStrength) eventMessage.getModle();
                if (netWorkType.getStrength() == 2 || netWorkType.getStrength() == 3) {
                    tv_network_strong.setVisibility(View.VISIBLE);
                    tv_network_strong.setText(netWorkType.getMessage());
                } else if (netWorkType.getStrength() == 4) {
                    tv_network_strong.setVisibility(View.GONE);
                } else if (netWorkType.getStrength() == 0) {
                    tv_network_strong.setVisibility(View.VISIBLE);
                    tv_network_strong.setText(netWorkType.getMessage());
                    Log.i("CaldatorApplication", "监听网络信号强度：strength = " + netWorkType.getStrength());
                }

            }
            break;

        }
    }


    /**
     * 杉川事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent mEvent) {
        connectivityManager.getActiveNetworkInfo();
        String message = mEvent.getMessage();
        Constant.three3iroboticsLogger.debug("杉川Event message : {}", message);
        String event = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            event = jsonObject.getString("event");
            String info = jsonObject.getString("info");
            JSONObject json;
            switch (event) {
                // Saves the login user and user id, links that id to the account through the
                // presenter, then starts the service's login step.
                case "3irobotics_LOGIN":
                    json = new JSONObject(info);
                    String user = json.getString("user");
                    String user_id = json.getString("user_id");

                    sharedPreferences._3irobotics_LOGIN_user().put(user);
                    sharedPreferences._3irobotics_LOGIN_userId().put(user_id);
                    presenter.updateUserIdByUsername(user_id);
                    _3iroboticsService.startLogin();

                    Constant.three3iroboticsLogger.debug("Constant.LOGIN 杉川event :{}. user = {}, userId = {}", "3irobotics_LOGIN", user, user_id);
                    break;

                // Bind parameters combine the device template stored in the iRobotParam preference
                // (type, name, code, model, jump) with the serial, id, MAC and versions from the
                // event. The presenter binds first and the service's binding step starts after.
                case "3irobotics_BINDING":
                    DeviceListInfo.ContentBean iRobotDevice = JSON.parseObject(sharedPreferences.iRobotParam().get(), DeviceListInfo.ContentBean.class);
                    json = new JSONObject(info);
                    String _3irobotics_BINDING_id = json.getString("deviceID");
                    String _3irobotics_BINDING_sn = json.getString("sn");
                    String _3irobotics_BINDING_nickname = json.getString("alias");
                    String _3irobotics_BINDING_version = json.getString("version");
                    String _3irobotics_BINDING_ctrlversion = json.getString("ctrlversion");
                    String _3irobotics_BINDING_mac = json.getString("mac");

                    sharedPreferences._3irobotics_BINDING_id().put(_3irobotics_BINDING_id);
                    sharedPreferences._3irobotics_BINDING_sn().put(_3irobotics_BINDING_sn);
                    sharedPreferences._3irobotics_BINDING_nickname().put(_3irobotics_BINDING_nickname);
                    sharedPreferences._3irobotics_BINDING_version().put(_3irobotics_BINDING_version);
                    Map<String, Object> params_shanchuan = new HashMap<>();
                    params_shanchuan.put("username", userName);
                    params_shanchuan.put("sn", _3irobotics_BINDING_sn);
                    params_shanchuan.put("deviceId", _3irobotics_BINDING_id);
                    params_shanchuan.put("type", iRobotDevice.getType());
                    params_shanchuan.put("bindingName", iRobotDevice.getName());
                    params_shanchuan.put("scMac", _3irobotics_BINDING_mac);
                    params_shanchuan.put("scSV", _3irobotics_BINDING_version);
                    params_shanchuan.put("code", iRobotDevice.getCode());
                    params_shanchuan.put("model", iRobotDevice.getModel());
                    params_shanchuan.put("jump", iRobotDevice.getJump());
                    params_shanchuan.put("ctrlversion", _3irobotics_BINDING_ctrlversion);

                    presenter.binding_shanchuan(params_shanchuan);
                    _3iroboticsService.startBinding();
                    Constant.three3iroboticsLogger.debug("Constant.BINDING 杉川event :{}. id = {}, sn = {}, nickname = {}, version = {}", "3irobotics_BINDING", _3irobotics_BINDING_id, _3irobotics_BINDING_sn, _3irobotics_BINDING_nickname, _3irobotics_BINDING_version);
                    break;

                // Saves the rename fields and pushes the new alias for the serial to the backend
                // before starting the service's rename step.
                case "3irobotics_RENAME":
                    json = new JSONObject(info);
                    String _3irobotics_RENAME_id = json.getString("deviceID");
                    String _3irobotics_RENAME_sn = json.getString("sn");
                    String _3irobotics_RENAME_nickname = json.getString("alias");
                    String _3irobotics_RENAME_version = json.getString("version");

                    sharedPreferences._3irobotics_RENAME_id().put(_3irobotics_RENAME_id);
                    sharedPreferences._3irobotics_RENAME_sn().put(_3irobotics_RENAME_sn);
                    sharedPreferences._3irobotics_RENAME_nickname().put(_3irobotics_RENAME_nickname);
                    sharedPreferences._3irobotics_RENAME_version().put(_3irobotics_RENAME_version);
                    presenter.rename(sharedPreferences.token().get(), userName, _3irobotics_RENAME_sn, _3irobotics_RENAME_nickname);
                    _3iroboticsService.startRename();
                    Constant.three3iroboticsLogger.debug("Constant.RENAME On 杉川event :{}. id = {}, sn = {}, nickname = {}, version = {}", "3irobotics_RENAME", _3irobotics_RENAME_id, _3irobotics_RENAME_sn, _3irobotics_RENAME_nickname, _3irobotics_RENAME_version);
                    break;

            }
        } catch (Exception e) {
            Constant.three3iroboticsLogger.error("On 杉川event :{}. exception = {}", event, e.getMessage(), e);
        }
    }


    /**
     * 愚公SDK 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void yuGongSdkMessage(EventBusBean eventBusBean) {
        if (eventBusBean.getWhat() == 10000) {
            Bundle bundle = eventBusBean.getBundle();
            String deviceId = bundle.getString("device_id");
            String nickName = bundle.getString("device_nick_name");
            String message = "camera 修改昵称成功\n设备:" + deviceId + " \n昵称:" + nickName;
            presenter.rename(sharedPreferences.token().get(), userName, deviceId, nickName);
            Constant.cameraLogger.debug(message);
        } else if (eventBusBean.getWhat() == 10002) {
            Bundle bundle = eventBusBean.getBundle();
            String deviceId = bundle.getString("device_id");
            String message = "camera 删除设备成功\n删除设备:" + deviceId;
            Constant.cameraLogger.debug(message);
            presenter.deleteDevice(sharedPreferences.token().get(), userName, deviceId, 1);
        } else if (eventBusBean.getWhat() == 10004) {
            Bundle bundle = eventBusBean.getBundle();
            String deviceId = bundle.getString("device_id", "");
            String deviceSn = bundle.getString("device_sn", "");
            String nickName = bundle.getString("device_nick_name", "");
            String message = "camera 配置设备成功\n设备:" + deviceId + " \nSN:" + deviceSn + "\nnickName:" + nickName;
            Constant.cameraLogger.debug(message);

            //修改昵称
            new Thread() {
                @Override
                public void run() {
                    String camera_GT320 = "CameraGT320";
                    boolean isSuccess = RobotManager.modifyNickName(MainActivity.this, deviceId, camera_GT320);
                    if (isSuccess) {
                        Constant.cameraLogger.debug("camera 修改昵称成功  cameraName = {}", camera_GT320);
                        presenter.uploadingBind(deviceId, deviceId, camera_GT320);
                    } else {
                        Constant.cameraLogger.debug("camera 修改昵称失败  cameraName = {}", nickName);
                        presenter.uploadingBind(deviceId, deviceId, nickName);
                    }
                }
            }.start();

        } else if (eventBusBean.getWhat() == 10006) {
            // Turns the connection status into a text for the log only; a status not listed leaves
            // the message empty.
            YgSdkStatus.ConnectStatus connectStatus = (YgSdkStatus.ConnectStatus) eventBusBean.getObj();
            String message = "";
            if (connectStatus == YgSdkStatus.ConnectStatus.Initializing) {
                message = "正在初始化";
            } else if (connectStatus == YgSdkStatus.ConnectStatus.InitializeSuccess) {
                message = "\"iot初始化成功\"";
            } else if (connectStatus == YgSdkStatus.ConnectStatus.InitializeFail) {
                message = "\"iot初始化失败\"";
            } else if (connectStatus == YgSdkStatus.ConnectStatus.Connected) {
                message = "连接成功";
            } else if (connectStatus == YgSdkStatus.ConnectStatus.ConnectionLost) {
                message = "连接已断开";
            } else if (connectStatus == YgSdkStatus.ConnectStatus.Reconnecting) {
                message = "正在重新连接";
            } else if (connectStatus == YgSdkStatus.ConnectStatus.Connecting) {
                message = "正在创建连接";
            }
            Constant.cameraLogger.debug("camera 连接状态 message = {}", message);
        } else if (eventBusBean.getWhat() == 10008) {
            Bundle bundle = eventBusBean.getBundle();
            String userAccount = bundle.getString("device_share_to_account", "");
            String deviceId = bundle.getString("device_id");
            String message = "分享设备成功   设备:" + deviceId + "   分享的账号:" + userAccount;
            Constant.cameraLogger.debug("camera 分享 message = {}", message);
            // Camera shares are sent to the backend with share type 3, while handleLdMsg and
            // eventBusParam use type 1.
            presenter.shareRobot(sharedPreferences.token().get(), 3, deviceId, sharedPreferences.username().get(), userAccount);
        } else if (eventBusBean.getWhat() == 10010) {
            Bundle bundle = eventBusBean.getBundle();
            String account = bundle.getString("delete_shared_account", "");
            String deviceId = bundle.getString("device_id");
            String message = "删除分享联系人成功  设备:" + deviceId + "   删除分享的账号:" + account;
            Constant.cameraLogger.debug("camera 分享 message = {}", message);
            presenter.deleteShareUsers(sharedPreferences.token().get(), sharedPreferences.username().get(), account, deviceId);
        } else if (eventBusBean.getWhat() == 10014) {
            Bundle bundle = eventBusBean.getBundle();
            String deviceId = bundle.getString("device_id", "");
            String message = "收到分享的设备:" + deviceId;
            Constant.cameraLogger.debug("camera 分享 message = {}", message);

        } else if (eventBusBean.getWhat() == 10012) {
            Bundle bundle = eventBusBean.getBundle();
            String deviceId = bundle.getString("device_id", "");
            String message = "管理员已经将我从相关设备中删除:" + deviceId;
            Constant.cameraLogger.debug("camera 分享 message = {}", message);

        }
    }


    // ---------------- LdMsgEvent 事件 start  ----------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLdMsg(LdMsgEvent ldMsgEvent) {
        // Message types: 0 renames to the data string, 1 deletes, 2 shares with the data-string
        // account, 3 removes that account's share, and 4 opens the Alexa link screen; other types
        // are ignored. Delete and unshare also record the id for finishOtherActivity.
        String devId = ldMsgEvent.getDevId();
        int msgType = ldMsgEvent.getMsgType();
        switch (msgType) {
            case 0:
                String dataStr = ldMsgEvent.getDataStr();
                LogUtils.i("ldMsgEvent rename devId:" + devId + "  nickName:" + dataStr);
                presenter.rename(sharedPreferences.token().get(), userName, devId, dataStr);
                break;
            case 1:
                LogUtils.i("ldMsgEvent rename delet :" + devId);
                deleteDeviceDeviceID = devId;
                presenter.deleteDevice(sharedPreferences.token().get(), userName, devId, 1);
                break;
            case 2:
                String toAccount = ldMsgEvent.getDataStr();
                LogUtils.i("ldMsgEvent share devId:" + devId + "  toAccount:" + toAccount);
                presenter.shareRobot(sharedPreferences.token().get(), 1, devId, sharedPreferences.username().get(), toAccount);
                break;
            case 3:
                String toAccount1 = ldMsgEvent.getDataStr();
                // An account that starts with "86-" has that text removed before the unshare call,
                // so "86-abc" becomes "abc".
                if(toAccount1.startsWith("86-")){
                    toAccount1 = toAccount1.replace("86-", "");
                }
                LogUtils.i("ldMsgEvent share devId:" + devId + "  toAccount:" + toAccount1);
                presenter.deleteShareUsers(sharedPreferences.token().get(), sharedPreferences.username().get(), toAccount1, devId);
                deleteDeviceDeviceID = devId;
                break;
            case 4:
                AlexaLinkAllowActivity_.intent(this).extra("sn", devId).extra("robotName", ldMsgEvent.getDataStr()).start();
                LogUtils.i("robotName = " + ldMsgEvent.getDataStr());
                break;
            default:
                break;
        }
    }
    // ---------------- LdMsgEvent 事件 end  ----------------

    // ---------------- eventBus事件传递 start ----------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> eventbus) {
        // Code 262 shares the device with the account in the payload using type 1; code 263
        // deletes the device on the backend and records its id. The account read for 263 is only
        // logged.
        switch (eventbus.getCode()) {
            case 262:
                SharedEventBean sharedEventBean = (SharedEventBean) eventbus.getData();
                String sn = sharedEventBean.getDevId();
                String toAccount = (String) sharedEventBean.getDataStr();
                LogUtils.d("BaseEvent code = " + eventbus.getCode() + " , devId:" + sn + " ,toAccount:" + toAccount);
                presenter.shareRobot(sharedPreferences.token().get(), 1, sn, sharedPreferences.username().get(), toAccount);
                break;
            case 263:
                SharedEventBean sharedEventBean1 = (SharedEventBean) eventbus.getData();
                String sn1 = sharedEventBean1.getDevId();
                String account = (String) sharedEventBean1.getDataStr();
                LogUtils.d("BaseEvent code = " + eventbus.getCode() + " , devId:" + sn1 + " ,toAccount:" + account);
                presenter.deleteDevice(sharedPreferences.token().get(), userName, sn1, 1);
                deleteDeviceDeviceID = sn1;
                break;
        }
    }

    // ---------------- eventBus事件传递 end ----------------

    @Override
    public void onSuccess() {
        Constant.normalLogger.debug("收到推送消息 涂鸦退出登录成功");
        presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get(), true);
    }

    @Override
    public void logoutSuccess() {
        sharedPreferences.token().put("");
        sharedPreferences.isLogout().put(true);
        SplashActivity_.intent(this).start();
        CaldatorApplication.getInstance().exit();
    }

    @Override
    public void shareRobotSuccess(int responseTag, Object result) {
        //分享成功
        int flag = (int) result;
        switch (flag) {
            case 0:
                ToastUtils.showShort(R.string.pc_share_success);
                //刷新
                materialRefreshLayout.autoRefresh();
                break;
            case -1:
                ToastUtils.showShort(R.string.pc_share_a_null_device);
                break;
            case 1:
                ToastUtils.showShort(R.string.pc_had_device_already_you);
                //有该设备但是是自己的设备
                break;
            case 2:
                ToastUtils.showShort(R.string.pc_had_device_no_confirm_you);
                //有那台设备，没有该账号
                break;
            case 3:
                ToastUtils.showShort(R.string.pc_had_device_and_confirm_you);
                //有那台设备并且有那个账号
                break;
            default:
                break;

        }
    }

    @Override
    public void shareRobotFailed(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void obtainConfigSuccess(AppConfig appConfig) {
        this.appConfig = appConfig;
        ll_openForum.setVisibility(appConfig != null && appConfig.isOpenBBS() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void obtainConfigFail(String error) {
        ToastUtils.showShort(error);
    }

    private NetworkChangeReciever networkChangeReciever;
    private boolean netWorkAvailable = false;

    @Override
    public void onError(String code, String error) {
        Constant.normalLogger.debug("收到推送消息 涂鸦退出登录失败 s = {} s1 = {}", code, error);
        logoutSuccess();
    }

    /**
     * Reacts only to the connectivity action: an available active network hides the banner with
     * empty text, and no network shows the localized no-network text.
     */
    class NetworkChangeReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    netWorkAvailable = true;
                    isNetworkAvailable(netWorkAvailable, "");
                } else {
                    netWorkAvailable = false;
                    isNetworkAvailable(netWorkAvailable, getResources().getString(R.string.pc_network_none));
                }
            }
        }
    }

    /**
     * The banner is visible exactly when available is false, and the message replaces its text in
     * both cases.
     */
    public void isNetworkAvailable(boolean available, String message) {
        tv_network_strong.setVisibility(available ? View.GONE : View.VISIBLE);
        tv_network_strong.setText(message);
    }

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Request code that startActivityForResult and onActivityResult use for the QR scanner.
     */
    public static final int REQUEST_CODE = 111;

    /**
     * Any earlier task is shut down first so only one poll runs. The new task starts after 5
     * seconds and repeats every 5 seconds on its own thread. It posts 1043 events, and the
     * main-thread subscriber updates the banner.
     */
    private void openTimerQueryNetwork() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 指定获取当前网络信号强度的频率：
        scheduledExecutorService.scheduleAtFixedRate(() -> {
            // When NetworkUtils reports no connection, strength 0 with the no-network text is
            // posted and the network type is not checked.
            if (NetworkUtils.isConnected()) {
                int netWorkType = NetUtils.getNetworkState(this);
                Constant.bindingLogger.debug("当前网络类型：netWorkType = {} ", netWorkType);
                switch (netWorkType) {
                    case NetUtils.NETWORK_NONE:
                        MoblieNetworkStrength moblieNetworkStrength = new MoblieNetworkStrength();
                        moblieNetworkStrength.setNetworkTpye("none_net");
                        moblieNetworkStrength.setStrength(0);
                        moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_network_none));
                        EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                        break;
                    case NetUtils.NETWORK_WIFI:
                        //WIFI
                        int wiffLevel = NetUtils.getNetworkWifiLevel(this);
                        wifiStrength(wiffLevel);
                        break;
                    // 2G is posted as strength 2 with its own warning text, so the banner shows
                    // it.
                    case NetUtils.NETWORK_2G:
                        //2G
                        MoblieNetworkStrength moblieNetworkStrength2G = new MoblieNetworkStrength();
                        moblieNetworkStrength2G.setNetworkTpye("4G");
                        moblieNetworkStrength2G.setStrength(2);
                        moblieNetworkStrength2G.setMessage(getResources().getString(R.string.pc_network_2g));
                        EventBusUtils.sendEventMsg(1043, moblieNetworkStrength2G);
                        Constant.bindingLogger.debug("当前网络为2G移动网络");
                        break;
                    // 3G is posted like 4G, with strength 4 and no message, so the banner is
                    // hidden.
                    case NetUtils.NETWORK_3G:
                        MoblieNetworkStrength moblieNetworkStrength3G = new MoblieNetworkStrength();
                        moblieNetworkStrength3G.setNetworkTpye("4G");
                        moblieNetworkStrength3G.setStrength(4);
                        EventBusUtils.sendEventMsg(1043, moblieNetworkStrength3G);
                        break;
                    case NetUtils.NETWORK_4G:
                        MoblieNetworkStrength moblieNetworkStrength4G = new MoblieNetworkStrength();
                        moblieNetworkStrength4G.setNetworkTpye("4G");
                        moblieNetworkStrength4G.setStrength(4);
                        EventBusUtils.sendEventMsg(1043, moblieNetworkStrength4G);
                        break;
                    default:
                        break;
                }
            } else {
                MoblieNetworkStrength moblieNetworkStrength = new MoblieNetworkStrength();
                moblieNetworkStrength.setNetworkTpye("none_net");
                moblieNetworkStrength.setStrength(0);
                moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_network_none));
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * 根据WIFI信号等级发送对应的网络强度事件
     */
    private void wifiStrength(int level) {
        MoblieNetworkStrength moblieNetworkStrength = new MoblieNetworkStrength();
        switch (level) {
            case 1:
                //信号最好
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(4);
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);

                break;
            case 2:
                //信号较好
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(4);
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);

                break;
            case 3:
                //信号较差
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(3);
                moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_wifonetwork_weak));
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                Constant.bindingLogger.debug("当前网络为wifi,信号强度为：3");

                break;
            case 4:
                //信号差
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(2);
                moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_wifonetwork_weak));
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                Constant.bindingLogger.debug("当前网络为wifi,信号强度为：4");
                break;
            case 5:
                //信号最差
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(0);
                moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_network_none));
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                Constant.bindingLogger.debug("当前网络为wifi,信号强度为：5");
                break;
        }
    }

}
