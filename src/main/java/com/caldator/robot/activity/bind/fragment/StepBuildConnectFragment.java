/*
 * Runs the final network-configuration step of binding a device. It picks a provisioning route
 * from the device's jump code, its BLE id and its hotspot name: one of the presenter's AP or BLE
 * calls, or a direct MyUdpClient toward the hotspot's DHCP server. It then reacts to bus events
 * and presenter callbacks by advancing the circular progress and three step labels. The setters
 * must run before the page becomes visible, because udpConnect reads the stored credentials,
 * psBean, uUid and deviceWifiName. Outcomes reach the host through OnBindCallBack, and close stops
 * the presenter's polling, timeout and UDP client.
 */
package com.caldator.robot.activity.bind.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.zalrerix.ldhelper.SdkHelper;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.CaldatorApplication_;
import com.caldator.robot.R;
import com.caldator.robot.activity.airfilter.A8SEAirFilterActivity_;
import com.caldator.robot.activity.airfilter.A9AirFilterActivity_;
import com.caldator.robot.activity.airfilter.AirFilterActivity_;
import com.caldator.robot.activity.robot.D500.RobotMainActivity_;
import com.caldator.robot.activity.robot.M7pro.M7proRobotMainActivity_;
import com.caldator.robot.activity.tuyarobot.d5s.D5SMainActivity_;
import com.caldator.robot.activity.tuyarobot.m7.M7MainActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.binding.socket.udp.MyUdpClient;
import com.caldator.robot.fragment.MvpFragment;
import com.caldator.robot.presenter.BindBuildConnectPresenter;
import com.caldator.robot.util.CacheUtil;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.ViewUtils;
import com.caldator.robot.util.WifiAdmin;
import com.caldator.robot.view.circleprogress.CircleProgressView;
import com.caldator.robot.view.uiview.BindBuildConnectView;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepBuildConnectFragment extends MvpFragment<BindBuildConnectPresenter> implements BindBuildConnectView {

    /**
     * Package-visible so the subclass can assign these views in onViewChanged and null them in
     * onDestroyView; they are unusable between those two points.
     */
    TextView tv_network_error;
    /*环形进度条*/
    CircleProgressView circleView;
    TextView tv_dev_find;
    TextView tv_bind_success;
    TextView tv_device_init;

    /**
     * Receives BINDING, BINDSUC or BINDAFIL through onBindState, and backStep3 when the failure
     * dialog is closed.
     */
    private OnBindCallBack callBack;

    /**
     * State strings passed to OnBindCallBack.onBindState; the host compares against these exact
     * values.
     */
    public static final String BINDING = "binding";
    public static final String BINDAFIL = "bindfail";
    public static final String BINDSUC = "bindsuccess";

    /**
     * Network credentials forwarded to the presenter and MyUdpClient, and reused to rejoin that
     * network once the device sn arrives.
     */
    private String apName;
    private String apPwd;
    /**
     * Compared against lowercased SSID prefixes, so only a lowercase name such as "caldator-m7..."
     * matches; "Caldator-M7..." would fall to the UDP route.
     */
    private String deviceWifiName;
    private String uUid;
    private DeviceListInfo.ContentBean psBean;
    WifiManager wifiManager;

    private CustomDialog bindFailDialog;

    private MyUdpClient udpClient;
    /**
     * Set by initView once the views are bound; until then visibility hints do not start binding.
     */
    protected boolean isCreate = false;

    public static final String U6_SSID = "Caldator-U6";
    public static final String M7_SSID = "Caldator-M7";


    public void setCallBack(OnBindCallBack callBack) {
        this.callBack = callBack;
    }

    public void bindParam(String tuya_token) {
        presenter.setTuyaToken(tuya_token);
    }

    /**
     * Kept locally as well, because udpConnect, onBindFailure and intentRobotMian all branch on
     * its jump or code.
     */
    public void setPsBean(DeviceListInfo.ContentBean psBean) {
        this.psBean = psBean;
        presenter.setPsBean(psBean);
    }

    /**
     * A non-empty value switches the 850TP_2/A9/A8SE/T31/T22 family from AP setup to BLE config.
     */
    public void setUUid(String uUid) {
        this.uUid = uUid;
        presenter.setDevUuid(uUid);
    }

    public void setDeviceWifiName(String deviceWifiName) {
        this.deviceWifiName = deviceWifiName;
    }

    public void setWifiinfo(String apName, String apPwd) {
        this.apName = apName;
        this.apPwd = apPwd;
        this.presenter.setApName(apName);
        this.presenter.setApPwd(apPwd);
    }

    /**
     * Registers for bus events, unregistered in onDestroy; runs from the subclass after every view
     * field has been looked up.
     */
    void initView() {

        EventBusUtils.register(this);
        isCreate = true;

    }

    /**
     * Starts a bind run each time the page turns visible after view creation; a hint arriving
     * before initView is dropped and does not start later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreate && isVisibleToUser) {
            udpConnect();
        }
    }


    /**
     * Resets progress, starts the presenter's bind timer and reports BINDING before choosing a
     * route. Example: jump "A9" with empty uUid calls initAPDevice(false), and with a uUid it
     * calls startBleConfig; jump "LDS" with hotspot "caldator-u6x" calls initAPDevice(true); jump
     * "LDS" with any other hotspot uses UDP.
     */
    private void udpConnect() {
        circleView.setValue(0);     // 初始化环形进度条
        presenter.onStartBind();
        callBack.onBindState(BINDING);

        // Only the UDP route uses this; serverAddress is the DHCP server of the network the phone
        // is on, i.e. the joined device hotspot.
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        Constant.ldsBindLogger.debug("step1 >>>>  dhcpInfo = {}", dhcpInfo);

        Constant.ldsBindLogger.debug("step1 >>>>  psBean = {}", JSON.toJSONString(psBean));

        //判断设备类型
        if ("850TP_1".equals(psBean.getJump()) || "M8_SMART".equalsIgnoreCase(psBean.getJump()) || "M8_PRO_1".equalsIgnoreCase(psBean.getJump())
                || "M8_PRO_2".equalsIgnoreCase(psBean.getJump()) || "M7_PRO_TY".equals(psBean.getJump())) {
            // 850TP_1 and M7_PRO_TY are matched case-sensitively, while the M8 codes ignore case.
            presenter.initAPDevice(false);
        } else if ("850TP_2".equals(psBean.getJump()) || "A9".equals(psBean.getJump()) || "A8SE".equals(psBean.getJump())||"T31".equalsIgnoreCase(psBean.getJump())||"T22".equalsIgnoreCase(psBean.getJump())) {
            // A null or empty BLE id falls back to AP setup.
            if (TextUtils.isEmpty(uUid)) {
                presenter.initAPDevice(false);
            } else {
                presenter.startBleConfig();
            }
        } else if (deviceWifiName.startsWith(M7_SSID.toLowerCase()) || deviceWifiName.startsWith(U6_SSID.toLowerCase())) {
            presenter.initAPDevice(true);
        } else { // 其余设备通过UDP配网，服务器地址按国家区域选择
            // An unrecognised region value takes the default label, which falls into the "cn"
            // case; for example "jp" gets the same server as "cn".
            String domain = "";
            switch (sharedPreferences.countryServer().get()) {
                case "eu":
                    domain = "https://203.0.113.2:443/";
                    break;
                case "us":
                    domain = "https://203.0.113.3:443/";
                    break;
                default:
                case "cn":
                    domain = "https://203.0.113.1:443/";
                    break;
            }
            String deviceId = sharedPreferences.username().get();
            // Any client from an earlier visible hint is shut down before replacement, so repeated
            // runs do not leave an older client running.
            if (udpClient != null) {
                udpClient.shutdownUDP();
            }
            // The DHCP server int is converted to dotted text as the device target; the stored
            // username serves as the device id.
            udpClient = new MyUdpClient(apName, apPwd, intToIp(dhcpInfo.serverAddress), deviceId, domain);
        }
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Filled by the 1036 event; used to clear or record the sn after the result and for LDS and
     * non-hotspot M7 navigation.
     */
    private String sn;

    /**
     * Runs on the main thread, so it may update views; tags other than 1036, 1059 and 1066 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        switch (event.getTag()) {
            case 1036:
                // 回调获取设备sn
                sn = (String) event.getModle();
                // The sn goes to the presenter first; then the phone leaves the device hotspot and
                // joins the configured network, which result polling needs in order to reach the
                // server.
                presenter.setSn(sn);
                WifiAdmin wifiAdmin = WifiAdmin.getInstance(getContext());
                Constant.ldsBindLogger.debug("step3 >>>>  start  cut wifi ing >>>>");
                wifiAdmin.disconnectCurrentNetwork();   // 断开设备热点
                Constant.ldsBindLogger.debug("step3 >>>> connect wifi apName={}", apName);
                wifiAdmin.addNetWork(apName, apPwd, 1);  // 连接配网WiFi

                // Polling starts only after the network switch has been requested; the
                // device-found step is marked here as in onDeviceFind.
                presenter.stratBindingResult();
                ViewUtils.setTextViewDrawableLeft(getContext(), tv_dev_find, R.drawable.bind_step_state_pass);
                ViewUtils.setTextViewStrColor(getContext(), tv_dev_find, R.color.pc_m7pro_blue);
                break;
            case 1059:
                // -1 shows the first error text; 0 to 59 shows the second; 60 or more, or below
                // -1, shows nothing.
                int remind = (int) event.getModle();
                if (remind == -1) {
                    showNetWorkError(getResources().getString(R.string.pc_lds_network_error1));
                } else {
                    if (remind > -1 && remind < 60) {
                        tv_network_error.setVisibility(View.VISIBLE);
                        showNetWorkError(getResources().getString(R.string.pc_lds_network_error2));
                    }
                }
                break;
            case 1066:
                // The log is uploaded only if writing it to the cache file succeeded.
                String content = (String) event.getModle();
                String bindLogPath = CacheUtil.getMapPath(getContext(), "bindLog");
                boolean success = FileIOUtils.writeFileFromString(bindLogPath, content);
                // 生成log文件，并将log文件上传至服务器
                Constant.ldsBindLogger.debug("step2 上传  UDP Log = {}", content);
                if (success) {
                    CaldatorApplication.startBindLogUploadTask(FileUtils.getFileByPath(bindLogPath));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fades the message from opaque to transparent over 8000 ms, and the listener then sets it
     * GONE so the text leaves no layout space afterward.
     */
    private void showNetWorkError(String str) {
        tv_network_error.setVisibility(View.VISIBLE);
        tv_network_error.setText(str);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(8000);
        tv_network_error.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_network_error.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected BindBuildConnectPresenter createPresenter() {
        return new BindBuildConnectPresenter(getActivity(), this);
    }

    /**
     * Stops presenter work and UDP before the superclass teardown, then leaves the bus.
     */
    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void getDataFail(String msg) {

    }


    /**
     * Marks only the bind-success step; the server-version flag is not used.
     */
    @Override
    public void bindingResultSucced(boolean isHaveServerVersion) {
        ViewUtils.setTextViewDrawableLeft(getContext(), tv_bind_success, R.drawable.bind_step_state_pass);
        ViewUtils.setTextViewStrColor(getContext(), tv_bind_success, R.color.pc_m7pro_blue);

    }

    /**
     * Overwrites the sn's "socket_sp" entry with an empty string rather than removing the key,
     * completes progress over one second, reports BINDSUC and posts three bus events.
     */
    @Override
    public void onBindSucced(int code, String msg) {
        //绑定成功后移除配网sn
        if (!TextUtils.isEmpty(sn)) {
            SharedPreferences sharedPreferences = CaldatorApplication_.getInstance().getSharedPreferences("socket_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(sn, "");
            edit.apply();
        }
        circleView.setValueAnimated(100, 1000);
        ViewUtils.setTextViewDrawableLeft(getContext(), tv_device_init, R.drawable.bind_step_state_pass);
        ViewUtils.setTextViewStrColor(getContext(), tv_device_init, R.color.pc_m7pro_blue);
        callBack.onBindState(BINDSUC);
        EventBusUtils.sendEventMsg(1047);
        EventBusUtils.sendEventMsg(1050);
        EventBusUtils.sendEventMsg(1033);
    }

    /**
     * Progress also ends at 100 here. The stored WiFi password is cleared, polling stops and a
     * dialog is shown whose text depends on code "850TP_2" (ignoring case). Closing the dialog
     * asks the host to return to the previous step.
     */
    @Override
    public void onBindFailure(int code, String msg) {
        Constant.ldsBindLogger.debug("step4 >>>> onFailure binding  code =  {} ,msg = {} ", code, msg);
        circleView.setValueAnimated(100, 1000);// 绑定失败环形进度条恢复100%
        sharedPreferences.WifiPassWords().put("");
        ToastUtils.showShort(msg);

        presenter.sotpBindingResult();
        callBack.onBindState(BINDAFIL);
        bindFailDialog = CustomDialog.show(getActivity(), R.layout.dialog_bind_fail_5g, view -> {
            TextView no = (TextView) view.findViewById(R.id.dialog_bind_close);
            TextView tv_content = (TextView) view.findViewById(R.id.dialog_bind_fail_content);
            tv_content.setText(getString("850TP_2".equalsIgnoreCase(psBean.getCode()) ? R.string.pc_bind_fail_msg_5g : R.string.pc_bind_fail_msg));
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindFailDialog.doDismiss();
                    callBack.backStep3();
                }
            });
        });

        //绑定失败记录sn
        CaldatorApplication.getSharedPreference().failedSn().put(!TextUtils.isEmpty(sn) ? sn : "");
        CaldatorApplication.startLogUploadTask(psBean.getName(), psBean.getCode());
    }

    /**
     * Each step animates toward the presenter's value over 1000 ms.
     */
    @Override
    public void onBindProgress(int progress) {

        circleView.setValueAnimated(progress, 1000);
    }

    @Override
    public void onDeviceFind() {

        ViewUtils.setTextViewDrawableLeft(getContext(), tv_dev_find, R.drawable.bind_step_state_pass);
        ViewUtils.setTextViewStrColor(getContext(), tv_dev_find, R.color.pc_m7pro_blue);
    }

    /**
     * Jump codes are distinct, so at most one branch opens a screen, and the activity finishes
     * even when none matches. LDS and non-hotspot M7 use the sn from the bus event; the other
     * branches use presenter.getSn().
     */
    public void intentRobotMian() {
        if ("LDS".equalsIgnoreCase(psBean.getJump())) {
            psBean.setSn(sn);
            RobotMainActivity_.intent(getActivity()).extra("device_ps", psBean).start();
        }
        if ("M7_PRO".equalsIgnoreCase(psBean.getJump()) || "M7_MAX".equalsIgnoreCase(psBean.getJump()) || "M7_MAX_2".equalsIgnoreCase(psBean.getJump())) {
            // 按设备热点名区分M7/U6涂鸦设备
            if (deviceWifiName.startsWith(M7_SSID.toLowerCase()) || deviceWifiName.startsWith(U6_SSID.toLowerCase())) {
                // m7涂鸦设备
                psBean.setSn(presenter.getSn());
                M7MainActivity_.intent(getActivity()).extra("device_ps", psBean).start();
            } else {
                psBean.setSn(sn);
                M7proRobotMainActivity_.intent(getActivity()).extra("device_ps", psBean).start();
            }
        }
        if ("850TP_1".equalsIgnoreCase(psBean.getJump()) || "850TP_2".equalsIgnoreCase(psBean.getJump())) {
            psBean.setSn(presenter.getSn());
            D5SMainActivity_.intent(this).extra("device_ps", psBean).start();
        }

        if ("A8".equalsIgnoreCase(psBean.getJump())) {
            psBean.setSn(presenter.getSn());
            // 原生空气净化器 跳转
            AirFilterActivity_.intent(this).extra("device_ps", psBean).start();
        }
        if ("A9".equalsIgnoreCase(psBean.getJump())) {
            psBean.setSn(presenter.getSn());
            // 原生空气净化器 跳转
            A9AirFilterActivity_.intent(this).extra("device_ps", psBean).start();
        }
        if ("A8SE".equalsIgnoreCase(psBean.getJump())) {
            psBean.setSn(presenter.getSn());
            // 原生空气净化器 跳转
            A8SEAirFilterActivity_.intent(this).extra("device_ps", psBean).start();
        }

        if ("M8_SMART".equalsIgnoreCase(psBean.getJump()) || "M8_PRO_1".equalsIgnoreCase(psBean.getJump()) || "M8_PRO_2".equalsIgnoreCase(psBean.getJump())) {
            // Re-sets psBean's own sn, leaving it unchanged. The device is looked up by the
            // presenter's sn, and Integer.parseInt throws NumberFormatException if the stored
            // country code is not numeric.
            psBean.setSn(psBean.getSn());
            DeviceBean deviceBean = TuyaUtils.getDevice(presenter.getSn());
            long currentHomeId = CaldatorApplication.getSharedPreference().currentHomeId().get();
            String countryCode = CaldatorApplication.getSharedPreference().countryCode().get();
            LogUtils.i(currentHomeId, countryCode);
            SdkHelper.startHomePage(getActivity(), deviceBean.getDevId(), currentHomeId, Integer.parseInt(countryCode), deviceBean);
        }

        getActivity().finish();
    }

    public interface OnBindCallBack {
        void backStep3();

        void onBindState(String state);
    }

    /**
     * Stops result polling, then the bind timeout, then the presenter, then UDP; udpClient is left
     * non-null afterward.
     */
    public void close() {
        // 停止绑定结果获取
        presenter.sotpBindingResult();

        // 停止绑定超时
        presenter.onStoptBind();

        presenter.stop();

        // 关闭udp Client
        if (udpClient != null) {
            udpClient.shutdownUDP();
        }

    }

}
