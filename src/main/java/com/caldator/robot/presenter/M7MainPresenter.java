/*
 * Presents one Tuya robot vacuum on its main screen. It passes device online state, network state
 * and data-point changes to an M7MainView, and it loads map data in two ways: a one-time download
 * and a live byte channel. For the download, initCloudConfig stores the bucket in flieBucket and
 * then calls getSweeperCurrentPath. That call builds a cloud file URL from the bucket and the map
 * path and fetches it through requestMapData. The byte channel decodes frames with infoType 20002
 * or 21011 and hands them to the view. For firmware, queryRobotInfo publishes upgrade info as
 * event 1090, and upgradeMcuOta turns OTA progress, success and failure into events 1100, 1098 and
 * 1099.
 */
package com.caldator.robot.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.robot.bean.McuVersion;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.bean.TyTransferDataR21011;
import com.caldator.robot.https.HttpsUtils;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.uiview.M7MainView;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperByteData;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class M7MainPresenter extends TuyaMainPresenter {


    /**
     * Bucket name returned by initCloudConfig. getSweeperCurrentPath reads it to build the map
     * file URL, so it stays null until a config call succeeds.
     */
    private String flieBucket ;
    /**
     * Holds the flag from the most recent requestMapData call. The UI-thread callback reads this
     * field, not the parameter, so a newer request changes the flag an older response will see.
     */
    private boolean isfirst ;

    public M7MainPresenter(String userName, String devId, Context context, M7MainView mvpView) {
        super(userName, devId, context, mvpView);
    }

    //控制状态回调
    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The superclass handles the change first. Only then is the state logged and forwarded to
        // the view.
        super.onStatusChanged(devId, online);
        LogUtils.i("device:"+devId,"deviceStatus:"+online);
       ((M7MainView)mvpView).onDevStatusChanged(online);
    }

    //网路状态回调
    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        super.onNetworkStatusChanged(devId, status);
        LogUtils.i("device:"+devId,"networkStatus:"+status);
        ((M7MainView)mvpView).onNetworkStatusChanged(status);
    }


    //getPresenter
    @Override
    public void getTuyaDevice(String devId) {

        // The device id and bean are set before initListener runs. Robot info reaches the view
        // only when TuyaUtils finds a bean, but the schema dps are pushed either way.
        this.devId = devId;
        deviceBean = TuyaUtils.getDevice(this.devId);
        initListener();
        if(deviceBean!=null){
            mvpView.reultRobotInfo(deviceBean);
            Logger.e("isshare -main_presenter= "+deviceBean.getIsShare());
        }
        //获取涂鸦dps
        reultSchemaDps();
    }

    //当dps 数据有变化后通知
    @Override
    public void onDpUpdate(String devId, String dps) {
        // Empty dps strings are skipped and any parse or view exception is logged and dropped. This passes
        // true, while reultSchemaDps passes false, so the view can tell the two sources apart.
        try {
            if(!Utils.isStringEmpty(dps)){
                // fastjson turns the dp JSON object into a key-to-value Map for the view. A null
                // result is skipped.
                Map<String,Object> map=JSON.parseObject(dps,Map.class);
                if(map!=null){
                    ((M7MainView)mvpView).reultSchema(map,true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e("onDpUpdate erorr "+e.getMessage());
        }

    }

    /**
     * Sends the current snapshot from getDp to the view, unlike onDpUpdate, which sends only the
     * changed dps string.
     */
    public void reultSchemaDps(){
        ((M7MainView)mvpView).reultSchema(getDp(),false);
    }

    //初始化接收机器数据的结构参数
    public void initCloudConfig(String devId){

        // Gets the sweeper instance from the Tuya optimus manager. On success it saves the bucket
        // and only then asks for the current path, so the URL is built with that bucket. On error
        // it only logs, and no map is fetched.
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().initCloudConfig(devId, new ITuyaCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String bucket) {
               flieBucket = bucket ;
                Logger.i("initCloudConfig  bucket  :"+bucket);
                getSweeperCurrentPath(devId);
            }

            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                Logger.e("initCloudConfig  onConfigError  :"+errorCode+"   errorMessage :"+errorMsg);
            }
        });
    }

    //更新接受地图数据的结构参数
    public void updateCloudConfig(String devId){
        // Both callbacks are empty, so the outcome of the update is never reported to the view.
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().updateCloudConfig(devId, new ITuyaCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String bucket) {
            }

            @Override
            public void onConfigError(String errorCode, String errorMsg) {
            }
        });

    }

    //连接扫地机的通道，获取的更新这陪数据
    public void startConnectSweeperByteDataChannel(){

        // Each frame is JSON bytes carrying an integer infoType and a data string. Frames with any
        // other infoType are read and then ignored.
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().startConnectSweeperByteDataChannel(new
                ITuyaSweeperByteDataListener(){

            @Override
            public void onSweeperByteData(SweeperByteData sweeperByteData) {
                // new String(byte[]) decodes the frame with the platform default charset.
                String data = new String(sweeperByteData.getData());
                LogUtils.i("startConnectSweeperByteDataChannel  SweeperByteData ",data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt and getString throw JSONException when a key is missing. That
                    // exception is caught below and only printed.
                    int infoType = jsonObject.getInt("infoType");
                    String objectString = jsonObject.getString("data");
                    // A full map frame (20002) goes to the view with false. A 21011 frame goes to
                    // onSweeperMapData21011, which has no flag.
                    if (infoType==20002) {
                        TyTransferData20002 data20002 = JSON.parseObject(objectString, TyTransferData20002.class);
                        // A null parse result is turned into a NullPointerException so it is
                        // logged by the same catch as other bad frames.
                        if(data20002==null) throw new NullPointerException("parseObject 20002 NullPointerException");
                        ((M7MainView)mvpView).onSweeperMapData20002(data20002,false);
                    }
                    if(infoType==21011){
                        TyTransferDataR21011 dataR21011 = JSON.parseObject(objectString, TyTransferDataR21011.class);
                        if(dataR21011==null) throw new NullPointerException("parseObject 21011 NullPointerException");
                        ((M7MainView)mvpView).onSweeperMapData21011(dataR21011);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                    LogUtils.e("startConnectSweeperByteDataChannel erorr "+e.getMessage());
                }


            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("startConnectSweeperByteDataChannel  onFailure  code :"+code+"  msg :"+msg);
            }
        });
    }

   //关闭接收地图数据的通道
    public void stopConnectSweeperByteDataChannel(){
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().stopConnectSweeperByteDataChannel();
    }

    //获取扫地机当前文件路径
    public void getSweeperCurrentPath(String devId){
        // On success the map path is joined to the stored bucket and downloaded. On error it only
        // logs.
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getSweeperCurrentPath(devId, new ITuyaResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean sweeperPathBean) {

                // Uses flieBucket as it is at callback time, which is the value initCloudConfig
                // stored before calling this method.
                String url = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getCloudFileUrl(flieBucket, sweeperPathBean.getMapPath());
                LogUtils.i("getSweeperCurrentPath  SweeperPathBean onSuccess ",url,JSON.toJSONString(sweeperPathBean));
                // Passes true, so the view gets this download flagged as first, while live channel
                // frames carry false.
                requestMapData(url,true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.e("getSweeperCurrentPath  SweeperPathBean onError :"+errorCode+"  errorMessage :"+errorMsg);
            }
        });

    }

    /**
     * Downloads the map file over HTTPS and delivers only infoType 20002 payloads to the view. Any
     * other infoType is dropped with no message.
     */
    private void requestMapData(String url,boolean isfirst){
        this.isfirst = isfirst ;
        HttpsUtils.httpsGet(url, new HttpsUtils.HttpsCallback() {
            @Override
            public void onSucces( int infoType,String data) {
                ((Activity)context).runOnUiThread(() -> {
                    if(infoType== 20002){
                        TyTransferData20002 data20002 = JSON.parseObject(data, TyTransferData20002.class);
                        LogUtils.i("getSweeperCurrentPath  data20002 onSucces infoType :"+infoType+"   data:"+JSON.toJSONString(data20002));
                        ((M7MainView)mvpView).onSweeperMapData20002(data20002,M7MainPresenter.this.isfirst);
                    }
                });

            }

            @Override
            public void onError(int errorCode,String  errMsg) {
                LogUtils.iTag("getSweeperCurrentPath  data20002 onError","code:"+errorCode+"  errMsg:"+errMsg);

            }
        });
    }


    //查询扫地机子固件
    public void queryRobotInfo(Activity activity) {

        // Does nothing if there is no device bean or the device is shared to this user.
        if(deviceBean==null||deviceBean.getIsShare()) return;
        TuyaHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                if(!upgradeInfoBeans.isEmpty())  LogUtils.i("UpgradeInfoBean  UpgradeInfoBeans ："+JSON.toJSONString(upgradeInfoBeans));

                UpgradeInfoBean type9UpgradeInfoBean = null;
                UpgradeInfoBean type0UpgradeInfoBean = null;
                // Keeps the last bean of type 9 and the last of type 0. A type that never appears
                // stays null in McuVersion.
                for(UpgradeInfoBean  upgradeInfoBean : upgradeInfoBeans){
                    if(upgradeInfoBean.getType()==9) type9UpgradeInfoBean = upgradeInfoBean;
                    if(upgradeInfoBean.getType()==0) type0UpgradeInfoBean = upgradeInfoBean;
                }
                // Bundles the type 9 info as mcuinfo, the type 0 info as wifiinfo and the calling
                // activity, then posts them as event 1090 for a subscriber.
                McuVersion mcuVersion = new McuVersion();
                mcuVersion.mcuinfo = type9UpgradeInfoBean;//mcu
                mcuVersion.wifiinfo = type0UpgradeInfoBean;
                mcuVersion.whoActivity = activity;
                EventBusUtils.sendEventMsg(1090,mcuVersion);
            }

            @Override
            public void onFailure(String code, String error) {
              LogUtils.e("UpgradeInfoBean  s1 :"+error);
            }
        });
    }

    //升级MCU固件
    public void upgradeMcuOta(){
        // Registers listeners only, and the upgrade itself begins in startOta. Status changes,
        // timeouts and text failures are ignored.
        TuyaHomeSdk.newOTAInstance(devId).setOtaListener(new IOtaListener() {
            @Override
            public void onStatusChanged(int otaType, int status) {
            }

            //升级进度回调
            @Override
            public void onProgress(int otaType, int progress) {
                EventBusUtils.sendEventMsg(1100,progress);

            }

            //升级超时回调
            @Override
            public void onTimeout(int otaType) {

            }

            @Override
            public void onSuccess(int otaType) {
                EventBusUtils.sendEventMsg(1098);
            }

            @Override
            public void onFailureWithText(int otaType, String code, OTAErrorMessageBean otaErrorMessageBean) {

            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                // Code and message are joined with no separator, e.g. code "5001" and error
                // "timeout" give "5001timeout".
                EventBusUtils.sendEventMsg(1099,code+error);
            }
        });
    }

    /**
     * Starts the upgrade through a fresh OTA instance for the same devId.
     */
    public void startOta(){
        TuyaHomeSdk.newOTAInstance(devId).startOta();
    }

    //释放
    public void onDestroy() {
        TuyaHomeSdk.newOTAInstance(devId).onDestroy();
    }

}
