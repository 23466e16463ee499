/*
 * Shows the progress of handing the home router's name and password to a robot and naming the
 * robot for the account. setupView registers for bus events, marks the first step done, and builds
 * the UDP client from the router credentials, the DHCP server address, the username and the
 * regional server. Bus events on the main thread then mark the send and network steps and rename
 * the binding. A separate event switches the send row to a failure text. onDestroy unregisters
 * from the bus and shuts the UDP client down.
 */
package com.caldator.robot.activity.robot.binding;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.binding.socket.udp.MyUdpClient;
import com.caldator.robot.https.RemoteServiceImpl;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ViewUtils;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds an LDS robot while the phone is on its hotspot (robotSsid): hands it the home router
 * (apName, apPwd) over UDP, then names the robot for this account. Three rows show the steps:
 * connected to the device, data sent, device on the network.
 */
@EActivity(R.layout.activity_connect)
public class ConnectActivity extends BaseActivity {

    @ViewById(R.id.titlebar_act_connect)
    Titlebar mTitleBar;
    @ViewById(R.id.ll_connect_device_succed)
    LinearLayout llConnectDevice;
    @ViewById(R.id.ll_send_data_device)
    LinearLayout llSendData;
    @ViewById(R.id.ll_connect_network_device)
    LinearLayout llConnectNetWork;
    @ViewById(R.id.iv_connect_device_succed)
    ImageView ivConnectDevice;
    @ViewById(R.id.iv_send_data_device)
    ImageView ivSendData;
    @ViewById(R.id.iv_connect_network_device)
    ImageView ivConnetNetwork;
    @ViewById(R.id.tv_connect_device_succed)
    TextView tvConnectDevice;
    @ViewById(R.id.tv_send_data_device)
    TextView tvSendData;
    @ViewById(R.id.tv_connect_network_device)
    TextView tvConnetNetwork;

    /**
     * Read by setupView and the event handler; robotSsid becomes the new name of the binding.
     */
    @Extra
    String apName, apPwd, robotSsid, bindModel;

    @SystemService
    ConnectivityManager connectivityManager;
    @SystemService
    WifiManager wifiManager;
    @Bean
    RemoteServiceImpl remoteService;

    /**
     * Created in setupView and shut down in onDestroy, so it is null if the views were never set
     * up.
     */
    private MyUdpClient udpClient;

    @AfterViews
    void setupView() {
        setMarginForLinearLayout(mTitleBar);
        mTitleBar.setLeftTitleClickListener(v -> finish());
        // Paired with the unregister in onDestroy; until then onEventMainThread receives bus
        // messages.
        EventBusUtils.register(this);
        // Shows the two later step rows, while only the first step is marked done.
        llSendData.setVisibility(View.VISIBLE);
        llConnectNetWork.setVisibility(View.VISIBLE);
        ivConnectDevice.setSelected(true);
        ViewUtils.setTextViewStrColor(this, tvConnectDevice, R.color.pc_m7pro_blue);
        int gateway = wifiManager.getDhcpInfo() == null ? 0 : wifiManager.getDhcpInfo().serverAddress;
        // The int holds the lowest byte as the first part. For bytes b0 (lowest) to b3, the text
        // is "b0.b1.b2.b3".
        String ip = (gateway & 0xFF) + "." + ((gateway >> 8) & 0xFF) + "." + ((gateway >> 16) & 0xFF) + "." + (gateway >> 24 & 0xFF);
        // The robot calls the maker's server of the account's region (these addresses go to the robot).
        String domain;
        // Only "eu" and "us" get their own server; any other value takes the default.
        switch (sharedPreferences.countryServer().get()) {
            case "eu":
                domain = "https://203.0.113.2:443/";
                break;
            case "us":
                domain = "https://203.0.113.3:443/";
                break;
            default:
                domain = "https://203.0.113.1:443/";
                break;
        }
        udpClient = new MyUdpClient(apName, apPwd, ip, sharedPreferences.username().get(), domain);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        // Tag 1036 carries the robot's sn as its model. That one event marks both remaining steps
        // and renames the binding to robotSsid.
        if (event.getTag() == 1036) {
            String sn = (String) event.getModle();
            ivSendData.setSelected(true);
            ViewUtils.setTextViewStrColor(this, tvSendData, R.color.pc_m7pro_blue);
            remoteService.rename_binding(sn, robotSsid);
            ivConnetNetwork.setSelected(true);
            ViewUtils.setTextViewStrColor(this, tvConnetNetwork, R.color.pc_m7pro_blue);
        } else if (event.getTag() == 1059 && (int) event.getModle() == -1) {
            tvSendData.setText(R.string.setting_send_failed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus delivery before the UDP client is shut down.
        EventBusUtils.unregister(this);
        if (udpClient != null) {
            udpClient.shutdownUDP();
        }
    }
}
