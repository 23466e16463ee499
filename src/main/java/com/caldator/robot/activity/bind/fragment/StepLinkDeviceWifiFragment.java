/*
 * Prompts the user to join the device's own hotspot and shows the SSID and the hotspot variant
 * selected by compatibilityWifiTye. On resume, when the view exists, the page is visible and
 * isFirst is set, it either detects a device hotspot and after one second passes the current SSID
 * to goBind, or shows a tip dialog with instructions for that variant. compatibilityWifiTye must
 * be non-null before initView or onResume, since both call equals on it.
 */
package com.caldator.robot.activity.bind.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialog.v2.MessageDialog;
import com.caldator.robot.R;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.util.Logger;
import com.tuya.smart.android.device.utils.WiFiUtil;

public class StepLinkDeviceWifiFragment extends BaseFragment {

    private OnWifiConfigSucceed configSucceed;

    public void setConfigSucceed(OnWifiConfigSucceed configSucceed) {
        this.configSucceed = configSucceed;
    }

    RelativeLayout layout_wifiname_smartlife;
    RelativeLayout layout_wifiname_caldator;
    RelativeLayout layout_wifiname_smartlifeOrCaldator;
    private String wifiSsid;

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;

    }
    /**
     * Both the automatic hand-off and the tip dialog in onResume happen only when this is true.
     */
    private boolean isFirst=false;
    public void setFirst(boolean first){
        isFirst=first;
    }
    private boolean isCreate;
    private boolean isVisibleToUser;
    TextView tv_wifiname;
    /**
     * The SL_ and common prefixes feed isAPMode; the "SmartLife/Caldator" value is only a variant
     * name for layouts and hints, not a prefix.
     */
    public static final String DEFAULT_SL_U="SL-Ultenic";
    public static final String DEFAULT_SL_P="SL-Caldator";
    public static final String DEFAULT_COMMON_AP_SSID_S="SmartLife";
    public static final String DEFAULT_COMMON_AP_SSID_R="robot";
    public static final String DEFAULT_COMMON_AP_SSID_P="Caldator";
    public static final String DEFAULT_COMMON_AP_SSID_P_S="SmartLife/Caldator";
    private String  compatibilityWifiTye;
    private  String currentSSID;
    /**
     * Created with the fragment, so the delayed hand-off posts to the thread that built it.
     */
    private   Handler handler=new Handler();




    /**
     * At most one of the three layouts is visible; a variant outside the three constants hides
     * them all.
     */
    void initView() {
        isCreate = true;
        tv_wifiname.setText(wifiSsid);
        layout_wifiname_smartlife.setVisibility(compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_S)?View.VISIBLE:View.GONE);
        layout_wifiname_caldator.setVisibility(compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_P)?View.VISIBLE:View.GONE);
        layout_wifiname_smartlifeOrCaldator.setVisibility(compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_P_S)?View.VISIBLE:View.GONE);
    }
   public void setCompatibilityWifiTye(  String compatibilityWifiTye){
           this.compatibilityWifiTye=compatibilityWifiTye;

   }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger.i("setUserVisibleHint >>>>>>>>>>>>> "+isVisibleToUser);

        // Stored so onResume can tell whether the page is showing.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && tv_wifiname != null){
           tv_wifiname.setText(wifiSsid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCreate && isVisibleToUser) {
            //提示用户链接设备热点
            if(isAPMode()&&isFirst){
              showDialog();
                // Waits 1000 ms before handing over; without a listener the dialog stays up.
                handler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        if(configSucceed!=null){
                            configSucceed.goBind(currentSSID);
                            hideDialog();
                        }
                    }
                },1000);
            }else  if(isFirst){
                // For example variant "Caldator" produces the current-WiFi line and then the
                // Caldator hint; an unknown variant produces only the first line.
                StringBuffer stringBuffer=new   StringBuffer( "1."+getString(R.string.pc_current_wif)+wifiSsid );
                if(compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_S)){        //设备热点SmartLife涂鸦设备
                    stringBuffer.append("\n"+getString(R.string.pc_connect_wifi_hint));
                }else if( compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_P)){
                    stringBuffer.append("\n"+getString(R.string.pc_connect_wifi_lds));
                }
                else if( compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_P_S)){
                    stringBuffer.append("\n"+getString(R.string.pc_connect_wifi_hint1));
                }
                MessageDialog.show(getActivity(), getString(R.string.tip),stringBuffer.toString() , getString(R.string.pc_i_get_it), null);
            }
        }

    }

    public interface OnWifiConfigSucceed{
         void goBind(String ssid);
    }
    //判断是否是ap模式
    public boolean isAPMode(){
         // Also saves the lowercased SSID into currentSSID, which the delayed goBind reads.
         // Example: "smartlife-1a2b" and "robot_x" return true, and "home" returns false.
         currentSSID=WiFiUtil.getCurrentSSID( getContext().getApplicationContext() ).toLowerCase();
        if (!TextUtils.isEmpty(currentSSID)){
            if(currentSSID.startsWith(DEFAULT_COMMON_AP_SSID_S.toLowerCase()) ||currentSSID.startsWith(DEFAULT_COMMON_AP_SSID_P.toLowerCase()) ||
                    currentSSID.startsWith(DEFAULT_COMMON_AP_SSID_R.toLowerCase())||
                    currentSSID.startsWith(DEFAULT_SL_P.toLowerCase())||
                    currentSSID.startsWith(DEFAULT_SL_U.toLowerCase())){
                return  true;
            }
        }
        return false;
    }
}
