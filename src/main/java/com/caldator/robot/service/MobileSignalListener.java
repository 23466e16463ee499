/*
 * Rebuilds a network status event on every signal-strength callback and posts it through
 * EventBusUtils as event 1043 carrying a MoblieNetworkStrength. The callback's SignalStrength
 * value is not read; it only triggers NetUtils checks of whether the network is usable and which
 * type it is. Wi-Fi goes through wifiStrength, which maps the NetUtils level to a strength value
 * and optional warning text. Mobile and no-network cases are built inline.
 */
package com.caldator.robot.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;

import com.caldator.robot.R;
import com.caldator.robot.bean.MoblieNetworkStrength;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.NetUtils;

public class MobileSignalListener extends PhoneStateListener {

    /**
     * Held for the listener's lifetime and used for NetUtils queries and string resources.
     */
    private Context context;

    public MobileSignalListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        boolean  isNetUsable = NetUtils.isNetSystemUsable(context);
        if (isNetUsable) {//确定网络是可用的
            // Type codes handled: 1 is Wi-Fi, 2, 3 and 4 are mobile generations, and 0 is none.
            // Any other code posts nothing because the default branch is empty.
            int netWorkType  = NetUtils.getNetworkState(context);
            {
                Log.i("CaldatorApplication", "当前网络类型：netWorkType = " + netWorkType);
                switch (netWorkType) {
                    case 1://wifi
                        int level = NetUtils.getNetworkWifiLevel(context);
                        wifiStrength(level);
                        break;
                    case 2://移动网络2g
                        // 2G gets strength 2 with a message, whereas 3G and 4G below get strength
                        // 4 and no message.
                        MoblieNetworkStrength moblie_2g = new MoblieNetworkStrength();
                        moblie_2g.setNetworkTpye("2G");//WIFI,2G,3G,4G
                        moblie_2g.setStrength(2);
                        moblie_2g.setMessage(context.getResources().getString(R.string.pc_network_2g));//展示当前网络状态
                        EventBusUtils.sendEventMsg(1043, moblie_2g);
                        Log.i("CaldatorApplication", "当前网络为2G移动网络,信号强度为：");
                        break;
                    case 3: //3g
                        MoblieNetworkStrength moblie_3g = new MoblieNetworkStrength();
                        moblie_3g.setNetworkTpye("3G");//WIFI,2G,3G,4G
                        moblie_3g.setStrength(4);
                        EventBusUtils.sendEventMsg(1043, moblie_3g);
                        Log.i("CaldatorApplication", "当前网络为3G移动网络,信号强度为：");
                        break;
                    case 4: //4g
                        MoblieNetworkStrength moblie_4g = new MoblieNetworkStrength();
                        moblie_4g.setNetworkTpye("4G");//WIFI,2G,3G,4G
                        moblie_4g.setStrength(4);
                        EventBusUtils.sendEventMsg(1043, moblie_4g);
                        break;
                    // Reports no network with the resource text, while the unusable branch below
                    // uses a dash placeholder instead.
                    case 0://无网络
                        MoblieNetworkStrength unUsableNet = new MoblieNetworkStrength();
                        unUsableNet.setNetworkTpye("none_net");//WIFI,2G,3G,4G
                        unUsableNet.setStrength(0);
                        unUsableNet.setMessage(context.getResources().getString(R.string.pc_network_none));//展示当前网络状态
                        EventBusUtils.sendEventMsg(1043, unUsableNet);
                        break;
                    default:
                }
            }
        } else { //当前无网络
            // Reached when NetUtils reports the network unusable; the network type is not queried
            // at all.
            MoblieNetworkStrength unUsableNet = new MoblieNetworkStrength();
            unUsableNet.setNetworkTpye("none_net");//WIFI,2G,3G,4G
            unUsableNet.setStrength(0);
            unUsableNet.setMessage("------------");//展示当前网络状态
            Log.i("CaldatorApplication", "当前没有网络,--------------------------------- ");
            EventBusUtils.sendEventMsg(1043, unUsableNet);

        }
    }

    /**
     * Levels 1 and 2 give strength 4, 3 gives 3 with the weak text, 4 gives 2 with the weak text,
     * and 5 gives 0 with the no-network text. For example, level 4 posts strength 2 and the weak
     * Wi-Fi message, while level 0 or any value outside 0-5 posts nothing.
     */
    private void wifiStrength(int level) {
        // Built before the switch, so for level 0 and the default branch it is created but never
        // posted.
        MoblieNetworkStrength wifi = new MoblieNetworkStrength();
        switch (level) { //信号强度等级 0-5
            case 0:
                Log.i("CaldatorApplication", "当前网络为wifi,信号强度为：" + level);
                break;
            case 1:
                wifi.setNetworkTpye("WIFI");//WIFI,2G,3G,4G
                wifi.setStrength(4);
                EventBusUtils.sendEventMsg(1043, wifi);
                Log.i("CaldatorApplication", "当前网络为wifi,信号强度为：" + level);
                break;
            case 2:
                wifi.setNetworkTpye("WIFI");//WIFI,2G,3G,4G
                wifi.setStrength(4);
                EventBusUtils.sendEventMsg(1043, wifi);
                Log.i("CaldatorApplication", "当前网络为wifi,信号强度为：" + level);
                break;
            case 3:
                wifi.setNetworkTpye("WIFI");//WIFI,2G,3G,4G
                wifi.setStrength(3);
                wifi.setMessage(context.getResources().getString(R.string.pc_wifonetwork_weak));
                EventBusUtils.sendEventMsg(1043, wifi);
                Log.i("CaldatorApplication", "当前网络为wifi,信号强度为：" + level);
                break;
            case 4:
                wifi.setNetworkTpye("WIFI");//WIFI,2G,3G,4G
                wifi.setStrength(2);
                wifi.setMessage(context.getResources().getString(R.string.pc_wifonetwork_weak));
                EventBusUtils.sendEventMsg(1043, wifi);
                Log.i("CaldatorApplication", "当前网络为wifi,信号强度为：" + level);
                break;
            case 5:
                wifi.setNetworkTpye("WIFI");//WIFI,2G,3G,4G
                wifi.setStrength(0);
                wifi.setMessage(context.getResources().getString(R.string.pc_network_none));
                EventBusUtils.sendEventMsg(1043, wifi);
                Log.i("CaldatorApplication", "当前网络为wifi,信号强度为：" + level);
                break;
            default:
                break;
        }
    }

}
