/*
 * Builds and runs the settings screen for one robot, identified by the serial number in the psBean
 * extra. initView wires the list and its listeners, then asks the presenter for the DeviceBean.
 * reultRobotInfo passes that bean to createItemData, which fills the rows. Row taps and switch
 * toggles either open another screen, call the presenter, or post an EventBus command tagged 1003
 * after CommRawReceive.startPost. Replies come back through onEventMainThread, which writes the
 * new values into the matching rows and calls CommRawReceive.endPost on the same handler.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.tuyarobot.TuyaAlterNameActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaShareActivity_;
import com.caldator.robot.activity.tuyarobot.signInWith.AlexaLinkAllowActivity_;
import com.caldator.robot.adapter.ItemAdapter;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.ItemEntity;
import com.caldator.robot.bean.McuVersion;
import com.caldator.robot.presenter.M7SettingPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.HintDialog;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.RobotUpdateDialog;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.M7SettingView;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备设置页
 */
@EActivity(R.layout.activity_m7_setting)
public class M7SettingActivity extends MvpActivity<M7SettingPresenter> implements M7SettingView {
    @ViewById
    Titlebar titlebar_setting;
    @ViewById
    Button btn_delete_device;
    @ViewById
    SwipeRecyclerView recycl;
    /**
     * Device record passed in by the caller. createItemData, initView and the FAQ and Alexa rows
     * read its serial number, jump string, shared flag, FAQ URL and name, so it must be non-null
     * before initView runs.
     */
    @Extra
    DeviceListInfo.ContentBean psBean;
    /**
     * Starting values for the silence, light and dust-collection switches. The 1095 reply handler
     * overwrites sound_off and islight, but isDustollection is only read when the rows are built.
     */
    @Extra
    boolean sound_off, islight, isDustollection;
    /**
     * Current volume level. It seeds the volume row text and the popup's preselected value, and is
     * replaced whenever a 1095 reply carries key "114".
     */
    @Extra
    int volume;
    private ItemAdapter itemAdapter;
    private String devId;

    /**
     * Set only by the 1090 event. Until then the update row ignores taps.
     */
    private UpgradeInfoBean mcuinfo;
    private UpgradeInfoBean wifiinfo;
    /**
     * Created on the first confirmed update and reused afterwards. The 1098, 1099 and 1100 events
     * use it only when it is non-null.
     */
    RobotUpdateDialog updateDialog;
    /**
     * Row data shared by the adapter and both listeners. createItemData refills this same instance
     * in place rather than swapping in a new list, because the click handler looks rows up in it
     * by adapter position.
     */
    private List<ItemEntity> itemEntityList = new ArrayList<>();
    private String robotName;
    /**
     * One handler passed to every CommRawReceive.startPost and endPost call, so each reply and
     * onDestroy close what a command opened.
     */
    private Handler handler = new Handler();

    @AfterViews
    void initView() {
        // devId must be set before any listener or presenter call below uses it.
        devId = psBean.getSn();
        EventBusUtils.register(this);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar_setting);
        titlebar_setting.setLeftTitleClickListener(view -> finish());
        recycl.setLayoutManager(new LinearLayoutManager(this));
        itemAdapter = new ItemAdapter(itemEntityList);
        // The adapter starts empty. Rows appear only after reultRobotInfo delivers a DeviceBean to
        // createItemData.
        recycl.setAdapter(itemAdapter);
        presenter.getTuyaDevice(devId);
        // Sends tag 1091 with this activity as payload. initView does this once, and the 1098 case
        // sends it again after an update finishes.
        EventBusUtils.sendEventMsg(1091, this);

        // Each if compares the tapped row's type with one action, so only the matching branch
        // runs. Rows whose type matches no branch, such as the gray separators, do nothing.
        itemAdapter.setOnItemClickListener((adapter, view, i) -> {
            ItemEntity entity = itemEntityList.get(i);
            if (ItemEntity.Type.DEVICE_NAME == entity.getType()) { // 设备名字
                // The name row stores the device name as a String, so it can be passed on to the
                // rename screen.
                String rightType = (String) entity.getRightType();
                TuyaAlterNameActivity_.intent(M7SettingActivity.this)
                        .extra("robotName", rightType)
                        .start();
            }
            // Shown only to owners, since the reset_map row is added only in the non-shared list.
            // On confirm it sends command "129" with true. The reply is handled under key "129" in
            // the 1095 case.
            if (ItemEntity.Type.RESET_MAP == entity.getType()) { // 设备清除地图
                SelectPromptDialog.show(M7SettingActivity.this, getString(R.string.tip), getString(R.string.pc_reset_map_ok), getString(R.string.pc_connect_sure), getString(R.string.cancel), new SelectPromptDialog.OnDialogListener() {
                    @Override
                    public void onClick() {
                        // Every device command first calls startPost with the shared handler. The
                        // matching 1095 branch calls endPost when the device answers.
                        CommRawReceive.startPost(M7SettingActivity.this, handler);
                        EventBusUtils.sendEventMsg(1003, M7Utlis.getCommandStr("129", true));
                    }
                });
            }
            if (ItemEntity.Type.VOLUME == entity.getType()) { // 设备音量
                List<String> volList = M7Utlis.createVol();
                // The popup opens with the current volume selected. The chosen string must parse
                // as an int, or Integer.parseInt throws before anything is sent.
                ModePopupWindow modePopupWindow = new ModePopupWindow(M7SettingActivity.this, volList, volume, s -> {
                    CommRawReceive.startPost(M7SettingActivity.this, handler);
                    EventBusUtils.sendEventMsg(1003, M7Utlis.getCommandStr("114", Integer.parseInt(s)));
                });
                modePopupWindow.setStyle(R.color.pc_m7pro_blue,R.color.line1,R.color.gray_9,12,14);
                modePopupWindow.setButColor(R.color.pc_m7pro_blue);
            }
            if (ItemEntity.Type.RESTART == entity.getType()) { // 设备重启
                SelectPromptDialog.show(M7SettingActivity.this, M7SettingActivity.this.getString(R.string.tip), M7SettingActivity.this.getString(R.string.restart_device_tips), M7SettingActivity.this.getString(R.string.pc_connect_sure), M7SettingActivity.this.getString(R.string.cancel),
                        new SelectPromptDialog.OnDialogListener() {
                            @Override
                            public void onClick() {
                                CommRawReceive.startPost(M7SettingActivity.this, handler);
                                // Restart goes out as command "127". Its payload is the string
                                // that sendTransferData21024 builds from "reboot" and 5000.
                                EventBusUtils.sendEventMsg(1003, M7Utlis.getCommandStr("127", M7Utlis.sendTransferData21024("reboot", 5000)));
                            }
                        });
            }
            if (ItemEntity.Type.UPDATE == entity.getType()) { // 设备固件更新
                // Until the 1090 event has filled mcuinfo, taps on the update row are ignored.
                if (null == mcuinfo) {
                    return;
                }
                // Status 1 offers an update and status 0 shows the up-to-date toast. Any other
                // status leaves the tap without a response.
                if (mcuinfo.getUpgradeStatus() == 1) {
                    SelectPromptDialog.show(M7SettingActivity.this, M7SettingActivity.this.getString(R.string.tip), M7SettingActivity.this.getString(R.string.check_new_true),
                            new SelectPromptDialog.OnDialogListener() {
                                @Override
                                public void onClick() {
                                    // The update starts only while isCharge is true. It resets the
                                    // progress dialog to 0 and then sends tag 1097. Progress,
                                    // success and failure come back as 1100, 1098 and 1099.
                                    if (isCharge()) {
                                        if (updateDialog == null) {
                                            updateDialog = new RobotUpdateDialog(M7SettingActivity.this);
                                        }
                                        updateDialog.show();
                                        updateDialog.setProgressBar(0);
                                        EventBusUtils.sendEventMsg(1097);
                                    } else
                                        ToastUtil.showToast(M7SettingActivity.this, M7SettingActivity.this.getString(R.string.pc_update_error));
                                }
                            });
                }
                if (mcuinfo.getUpgradeStatus() == 0) {
                    ToastUtil.showToast(M7SettingActivity.this, M7SettingActivity.this.getString(R.string.pc_versions_newest));
                }
            }
            if (ItemEntity.Type.SHARE == entity.getType()) { // 分享
                TuyaShareActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.MANAGE == entity.getType()) { // 分享人管理
                TuyaManageUserActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            // Consumables are opened with the fixed robot_type "m7_pro" for every device. All the
            // navigation rows here pass devId under the key "sn".
            if (ItemEntity.Type.CONSUMAB == entity.getType()) { // 消耗品
                M7ConsumabAndMaintainActivity_.intent(M7SettingActivity.this).extra("sn", devId).extra("robot_type", "m7_pro").start();
            }
            if (ItemEntity.Type.DELETE_SHARE == entity.getType()) {  // 删除分享
                // Shown only in the shared list. It asks the presenter to remove the share, which
                // leads to removeShareSucceed or removeShareFailure.
                SelectPromptDialog.show(M7SettingActivity.this, M7SettingActivity.this.getString(R.string.tip), M7SettingActivity.this.getString(R.string.pc_delete_device),
                        new SelectPromptDialog.OnDialogListener() {
                            @Override
                            public void onClick() {
                                presenter.removeShare();
                            }
                        });
            }
            if (ItemEntity.Type.RESTART_DATA == entity.getType()) {  // 重置数据
                // Factory reset appears only in the owner list. Failure comes back through
                // resetDeviceFailure.
                SelectPromptDialog.show(M7SettingActivity.this, M7SettingActivity.this.getString(R.string.tip), M7SettingActivity.this.getString(R.string.pc_reset_factory_info),
                        new SelectPromptDialog.OnDialogListener() {
                            @Override
                            public void onClick() {
                                presenter.reset();
                            }
                        });
            }
            if (ItemEntity.Type.CLEAN_HISTORY == entity.getType()) {  // 清洁记录
                M7CleanRecordPsActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.CLEAN_HISTORY_USE == entity.getType()) {  // 地图还原
                M7ReductionMapActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.TIMER_RECORD == entity.getType()) {  // 定时
                M7TimerClearActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.TIMER_NDN == entity.getType()) {  // 勿扰模式
                M7DNDModeActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.AUTO_AREA == entity.getType()) {  // 自动区域管理
                M7AutoAreaActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.CUSTOMIZE_AREA == entity.getType()) {  // 自定义区域管理
                M7SetAreaActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.DEVICE_MESSGE == entity.getType()) {  // 机器消息
                M7RobotMsgOrErrorActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.DEVICE_INFO == entity.getType()) {  // 机器信息
                M7DeviceInfoActivity_.intent(M7SettingActivity.this).extra("sn", devId).start();
            }
            if (ItemEntity.Type.DEVICE_FAQ == entity.getType()) {  // 机器FAQ
                // The FAQ and Alexa rows exist only when the jump string is "M7_PRO", so these
                // branches are reached only for that model.
                FAQActivity_.intent(M7SettingActivity.this).extra("faqUrl",psBean.getFaqUrl()).start();
            }
            if (ItemEntity.Type.ALEXA == entity.getType()) {  // ALEXA
                AlexaLinkAllowActivity_.intent(M7SettingActivity.this)
                        .extra("sn",devId)
                        .extra("robotName",psBean.getName())
                        .start();
            }
        });
        // startPost runs for every switch change before the type checks. The row's stored value is
        // not changed here, so the switch keeps its old value until the 1095 reply arrives.
        itemAdapter.setCheckedChangeListener((entity, isChecked) -> {
            CommRawReceive.startPost(this, handler);
            if (ItemEntity.Type.SILENCE == entity.getType()) {  // 静音
                // Silence and light send the inverse of the stored boolean. For example, a stored
                // sound_off of false sends true under "141", and the reply under "141" then
                // becomes the new stored value.
                EventBusUtils.sendEventMsg(1003, M7Utlis.getCommandStr("141", !(boolean) entity.getRightType()));
            }
            if (ItemEntity.Type.LIGHT == entity.getType()) {  // 灯光开关
                EventBusUtils.sendEventMsg(1003, M7Utlis.getCommandStr("139", !(boolean) entity.getRightType()));
            }
            if (ItemEntity.Type.COLLECTION == entity.getType()) {  // 自动集尘
                // Dust collection is sent as a string flag, "0" when the stored value is true and
                // "1" otherwise. For example, stored true sends "0", and the reply "0" maps back
                // to false in the 1095 case.
                EventBusUtils.sendEventMsg(1003, M7Utlis.getCommandStr("136", (boolean) entity.getRightType() ? "0" : "1"));
            }
        });
    }

    @Click
    void btn_delete_device() {
        // Shown only to owners, because createItemData hides the button for shared devices. The
        // presenter answers through removeDeviceSucceed or removeTuyaDeviceFailure.
        SelectPromptDialog.show(M7SettingActivity.this, M7SettingActivity.this.getString(R.string.tip), M7SettingActivity.this.getString(R.string.pc_delete_device),
                new SelectPromptDialog.OnDialogListener() {
                    @Override
                    public void onClick() {
                        presenter.removeDevice();
                    }
                });
    }

    /**
     * Rebuilds every row from devBean and the intent extras, so any value changed by earlier
     * replies, such as volume, comes back from the fields, which the 1095 case keeps up to date.
     */
    private void createItemData(DeviceBean devBean) {
        // The list is cleared first so that a second call does not duplicate rows.
        itemEntityList.clear();
        // 设备名字
        boolean isM7pro = psBean.getJump().equals("M7_PRO");
        ItemEntity modify_name = new ItemEntity.Builder().setName(getString(R.string.modify_name)).setRightType(devBean.getName()).setType(ItemEntity.Type.DEVICE_NAME).create();
        // 重置地图
        ItemEntity reset_map = new ItemEntity.Builder().setName(getString(R.string.pc_reset_map)).setRightType("").setType(ItemEntity.Type.RESET_MAP).create();
        // 语音提示
        ItemEntity volume_adjust = new ItemEntity.Builder().setName(getString(R.string.volume_adjust)).setRightType("" + volume).setType(ItemEntity.Type.VOLUME).create();
        // 静音模式
        ItemEntity pc_lds_set_silence = new ItemEntity.Builder().setName(getString(R.string.pc_lds_set_silence)).setRightType(sound_off).setType(ItemEntity.Type.SILENCE).create();
        // 灯光开关
        ItemEntity device_light_switch = new ItemEntity.Builder().setName(getString(R.string.device_light_switch)).setRightType(islight).setType(ItemEntity.Type.LIGHT).create();
        // 自动集尘
        ItemEntity pc_m7pro_auto_dust_collection = new ItemEntity.Builder().setName(getString(R.string.pc_m7pro_auto_dust_collection)).setRightType(isDustollection).setType(ItemEntity.Type.COLLECTION).create();
        // 清洁记录
        ItemEntity clear_record = new ItemEntity.Builder().setName(getString(R.string.clear_record)).setRightType(0).setType(ItemEntity.Type.CLEAN_HISTORY).create();
        // 地图还原
        ItemEntity map_reduction = new ItemEntity.Builder().setName(getString(R.string.map_reduction)).setRightType(0).setType(ItemEntity.Type.CLEAN_HISTORY_USE).create();
        // 定时清洁
        ItemEntity timing_sweep = new ItemEntity.Builder().setName(getString(R.string.timing_sweep)).setRightType(0).setType(ItemEntity.Type.TIMER_RECORD).create();
        // 勿扰模式
        ItemEntity noti_toggle = new ItemEntity.Builder().setName(getString(R.string.noti_toggle)).setRightType(0).setType(ItemEntity.Type.TIMER_NDN).create();
        // 自动区域管理
        ItemEntity pc_m7_auto_area_manage = new ItemEntity.Builder().setName(getString(R.string.pc_m7_auto_area_manage)).setRightType(0).setType(ItemEntity.Type.AUTO_AREA).create();
        // 自定义区域
        ItemEntity pc_m7_diy_area_manage = new ItemEntity.Builder().setName(getString(R.string.pc_m7_diy_area_manage)).setRightType(0).setType(ItemEntity.Type.CUSTOMIZE_AREA).create();
        // 设备消息
        ItemEntity pc_m7_device_messge = new ItemEntity.Builder().setName(getString(R.string.pc_m7_device_messge)).setRightType(0).setType(ItemEntity.Type.DEVICE_MESSGE).create();
        // 设备信息
        ItemEntity pc_device_info = new ItemEntity.Builder().setName(getString(R.string.pc_device_info)).setRightType(0).setType(ItemEntity.Type.DEVICE_INFO).create();
        // 灰色条
        ItemEntity grayItem = new ItemEntity.Builder().setItemIsActiv(true).create();
        // 重启设备
        ItemEntity device_reset = new ItemEntity.Builder().setName(getString(R.string.restart_device)).setRightType(0).setType(ItemEntity.Type.RESTART).create();
        // 设备升级
        ItemEntity update_device = new ItemEntity.Builder().setName(getString(R.string.update_device)).setRightType("").setType(ItemEntity.Type.UPDATE).setLeftIsActiv(true).create();
        // 分享设备
        ItemEntity share = new ItemEntity.Builder().setName(getString(R.string.pc_share_device)).setRightType(0).setType(ItemEntity.Type.SHARE).create();
        // 设备共享管理
        ItemEntity manage = new ItemEntity.Builder().setName(getString(R.string.pc_manage_user)).setRightType(0).setType(ItemEntity.Type.MANAGE).create();
        // 删除被分享设备
        ItemEntity remove_shard_device = new ItemEntity.Builder().setName(getString(R.string.pc_remove_share)).setRightType(0).setType(ItemEntity.Type.DELETE_SHARE).create();
        // 消耗品
        ItemEntity pc_lds_consumab = new ItemEntity.Builder().setName(getString(R.string.pc_lds_consumab)).setRightType(0).setType(ItemEntity.Type.CONSUMAB).create();
        // 重置恢复出厂
        ItemEntity restart_data = new ItemEntity.Builder().setName(getString(R.string.pc_reset_factory)).setRightType(0).setType(ItemEntity.Type.RESTART_DATA).create();
        // FAQ
        ItemEntity faqItem = null;
        // ALEXA激活
        ItemEntity alexaItemIcon = null;
        // Outside "M7_PRO" both stay null, and the null checks below leave them out of the lists.
        if (isM7pro) {
            faqItem = new ItemEntity.Builder().setName("FAQ").setRightType(0).setType(ItemEntity.Type.DEVICE_FAQ).create();
            alexaItemIcon = new ItemEntity.Builder().setName(getString(R.string.pc_activate_alaxa)).setRightType(0).setType(ItemEntity.Type.ALEXA).create();
        }
        btn_delete_device.setVisibility(psBean.isShared() ? View.GONE : View.VISIBLE);
        boolean isCollcet = false;
        Map<String, Object> dps = devBean.getDps();
        // The dust-collection row is added only when datapoint "146" exists and equals 102. The
        // stored value must be an Integer, because it is cast to int.
        if (dps.containsKey("146") && (int) dps.get("146") == 102) {
            // 集尘设备
            isCollcet = true;
        }

        // The shared list leaves out reset map, update, share, manage, consumables and factory
        // reset, and adds remove-share. For example, a shared device that is not "M7_PRO" and has
        // no collector gets 16 rows.
        if (psBean.isShared()) {
            itemEntityList.add(modify_name); //设备名字
            itemEntityList.add(volume_adjust); //语音音量
            itemEntityList.add(pc_lds_set_silence); //静音模式
            itemEntityList.add(device_light_switch); //灯光开关
            if (isCollcet) itemEntityList.add(pc_m7pro_auto_dust_collection); //自动集尘
            itemEntityList.add(grayItem); // ——————————以下是灰色条——————————
            itemEntityList.add(clear_record); //清洁记录
            itemEntityList.add(map_reduction); //地图还原
            if (alexaItemIcon != null) itemEntityList.add(alexaItemIcon);//设备激活
            itemEntityList.add(timing_sweep); //定时清洁
            itemEntityList.add(noti_toggle); //勿扰模式
            itemEntityList.add(pc_m7_auto_area_manage); //自动区域管理
            itemEntityList.add(pc_m7_diy_area_manage); //自定义区域
            itemEntityList.add(pc_m7_device_messge); //设备消息
            itemEntityList.add(grayItem); // ——————————以下是灰色条——————————
            itemEntityList.add(device_reset); //重启设备
            itemEntityList.add(remove_shard_device);//删除被分享的设备
            if (null != faqItem) itemEntityList.add(faqItem); //FAQ
            itemEntityList.add(pc_device_info); //设备信息
        } else {
            // The owner list, for example for an "M7_PRO" device with a collector, gets 24 rows:
            // the shared set minus remove-share, plus reset map, update, share, manage,
            // consumables and factory reset.
            itemEntityList.add(modify_name); //设备名字
            itemEntityList.add(reset_map); //重置地图
            itemEntityList.add(volume_adjust); //语音音量
            itemEntityList.add(pc_lds_set_silence); //静音模式
            itemEntityList.add(device_light_switch); //灯光开关
            if (isCollcet) itemEntityList.add(pc_m7pro_auto_dust_collection); //自动集尘
            itemEntityList.add(grayItem); // ——————————以下是灰色条——————————
            itemEntityList.add(clear_record); //清洁记录
            itemEntityList.add(map_reduction); //地图还原
            if (alexaItemIcon != null) itemEntityList.add(alexaItemIcon);//设备激活
            itemEntityList.add(timing_sweep); //定时清洁
            itemEntityList.add(noti_toggle); //勿扰模式
            itemEntityList.add(pc_m7_auto_area_manage); //自动区域管理
            itemEntityList.add(pc_m7_diy_area_manage); //自定义区域
            itemEntityList.add(pc_m7_device_messge); //设备消息
            itemEntityList.add(grayItem);// ——————————以下是灰色条——————————
            itemEntityList.add(device_reset);//重启设备
            itemEntityList.add(update_device);//设备升级
            itemEntityList.add(share);//分享设备
            itemEntityList.add(manage);//共享管理
            itemEntityList.add(pc_lds_consumab);//消耗品
            itemEntityList.add(restart_data);//重置恢复出厂
            if (null != faqItem) itemEntityList.add(faqItem); //FAQ
            itemEntityList.add(pc_device_info); //设备信息
        }
        // This is a full refresh, since the row count and order can change between calls.
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    protected M7SettingPresenter createPresenter() {
        // The presenter receives this activity both as context and as the M7SettingView its
        // callbacks below answer to.
        return new M7SettingPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Closing the handler here ends any command still waiting for a reply when the screen goes
        // away.
        CommRawReceive.endPost(handler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        // Events arrive on the main thread because of ThreadMode.MAIN, so rows and dialogs are
        // updated directly. Tags not listed fall to default and are ignored.
        switch (event.getTag()) {
            case 1095:
                // A 1095 map can carry several keys, and each present key is handled on its own.
                // Each key is the same string used when the command was sent.
                Map<String, Object> modle = (Map<String, Object>) event.getModle();
                if (modle.containsKey("114")) {
                    CommRawReceive.endPost(handler);
                    // The value under "114" must be an Integer. It updates both the field and the
                    // row text, so the next popup opens on the new level.
                    volume = ((int) modle.get("114"));
                    setItemViewdata(ItemEntity.Type.VOLUME, "" + volume);
                }
                if (modle.containsKey("136")) { // 自动集尘
                    // Any value other than "0" counts as on, and the value must be a String.
                    boolean isCollection = !"0".equals((String) modle.get("136"));
                    setItemViewdata(ItemEntity.Type.COLLECTION, isCollection);
                    CommRawReceive.endPost(handler);
                }
                if (modle.containsKey("139")) { // 灯光开关
                    islight = (boolean) modle.get("139");
                    setItemViewdata(ItemEntity.Type.LIGHT, islight);
                    CommRawReceive.endPost(handler);
                }
                if (modle.containsKey("141")) { // 静音模式
                    sound_off = (boolean) modle.get("141");
                    setItemViewdata(ItemEntity.Type.SILENCE, sound_off);
                    CommRawReceive.endPost(handler);
                }
                // For "129", the dialog is hidden and the failure toast shown only when endPost
                // returns true. The other keys ignore the result of endPost.
                if (modle.containsKey("129")) { // 清除地图
                    boolean delate = (boolean) modle.get("129");
                    if (CommRawReceive.endPost(handler)) {
                        hideDialog();
                        if (!delate)
                            ToastUtils.showShort(R.string.pc_m7_clear_map_fail);
                    }
                }
                break;
            case 1090:
                // Both versions are stored, but only mcuinfo feeds the update row and its tap
                // logic.
                McuVersion modle2 = (McuVersion) event.getModle();
                mcuinfo = modle2.mcuinfo;
                wifiinfo = modle2.wifiinfo;
                LogUtils.i(JSON.toJSONString(mcuinfo));
                // For example, current version 1.2.0 with status 1 gives the row text "V: 1.2.0"
                // and an active left marker. Status 0 clears the marker.
                setItemViewdata(ItemEntity.Type.UPDATE, "V: " + mcuinfo.getCurrentVersion(), mcuinfo.getUpgradeStatus() == 1);
                break;
            case 1098:
                // Both end events dismiss only a dialog that is showing. 1098 then repeats the
                // 1091 event that initView sends, and 1099 shows the error text that came with it.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                EventBusUtils.sendEventMsg(1091, this);
                break;
            case 1099:
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateError((String) event.getModle());
                break;
            case 1100:
                // The payload must be an Integer. Progress that arrives before any update dialog
                // exists is dropped.
                int progress = (int) event.getModle();
                if (updateDialog != null) {
                    updateDialog.setProgressBar(progress);
                }
                break;
            case 1004:
                // The rename result arrives as tag 1004 with the new name. The presenter answers
                // through alterNameSucceed or alterNameFailure.
                presenter.alterName((String) event.getModle());
                break;
            case 9007:
                // endPost is called whatever the result, and only a false result shows the
                // try-later toast.
                boolean pauseResult = (boolean) event.getModle();
                CommRawReceive.endPost(handler);
                if (!pauseResult) {
                    ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
                }
                break;
            case 9999:
                ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
                break;
            default: {
                break;
            }
        }
    }

    private void updateError(String msg) {
        try {
            // The dialog is shown before its title is set. Any exception from building or showing
            // it is caught, and the dialog is not shown.
            HintDialog dialog = new HintDialog(M7SettingActivity.this);
            dialog.show();
            dialog.setTltle(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Updates every row of the given type and then refreshes the whole adapter. If no row of that
     * type exists yet, nothing changes.
     */
    private void setItemViewdata(ItemEntity.Type type, Object obj) {
        for (ItemEntity entity : itemEntityList) {
            if (type == entity.getType()) {
                entity.setRightType(obj);
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Same as the two-argument form, but also sets the left marker that flags a pending update.
     */
    private void setItemViewdata(ItemEntity.Type type, Object obj, boolean showRedPoint) {
        for (ItemEntity entity : itemEntityList) {
            if (type == entity.getType()) {
                entity.setRightType(obj);
                entity.setLeftIsActiv(showRedPoint);
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Reads datapoint "105" for this device. Only the strings "chargring" and "fullcharge" count
     * as charging, and a missing (null) or non-String value returns false.
     */
    final boolean isCharge() {
        Object vlt = TuyaUtils.getDp(this.devId).get("105");
        if (vlt instanceof String) {
            return ((String) vlt).equals("chargring") || ((String) vlt).equals("fullcharge");
        }
        return false;
    }

    private String productId = "";

    @Override
    public void reultRobotInfo(DeviceBean bean) {
        if (bean == null)return;
        productId = bean.getProductId();
        createItemData(bean);
        Logger.e("isshare setting= " + bean.getIsShare());
    }

    @Override
    public void removeDeviceSucceed() {
        // Sends tag 1046 with the serial number before closing this screen. Shared removal sends
        // 1048 the same way.
        EventBusUtils.sendEventMsg(1046, devId);
        this.finish();
    }

    @Override
    public void removeTuyaDeviceFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_unbind_fail));
    }

    @Override
    public void removeShareSucceed() {
        EventBusUtils.sendEventMsg(1048, devId);
        this.finish();
    }

    @Override
    public void removeShareFailure(String errMsg) {
        ToastUtils.showShort(errMsg);
    }

    @Override
    public void alterNameSucceed(String newName) {
        // The new name updates only the name row, then goes out as tag 1028 with that name.
        setItemViewdata(ItemEntity.Type.DEVICE_NAME,newName);
        EventBusUtils.sendEventMsg(1028,newName);
    }

    @Override
    public void alterNameFailure(String failMsg) {
        // The text shown is the localized failure prefix, two spaces, "msg : " and the presenter's
        // message.
        ToastUtil.showToast(this, getString(R.string.pc_name_modify_fail) + "  msg : " + failMsg);
    }

    @Override
    public void resetDeviceFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_lds_try_later));
    }

    @Override
    public void getDataFail(String message) {

    }
}
