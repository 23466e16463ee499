/*
 * Shows the catalogue of addable devices as a list of picture-and-name rows, and on a tap chooses
 * the pairing screen from each row's jump string. convert fills one row from a
 * DeviceListInfo.ContentBean. The no-argument setOnItemClickListener() must be called by the owner
 * before taps do anything. It switches on getJump(), sometimes refined by model, code or whether
 * the item has children, and opens the matching activity with the item or its children as extras.
 * enterQuadanex and m6EnterQuadanex both read the saved username and password from shared
 * preferences, store the tapped item as JSON, and start ActivityConfigTip.
 */
package com.caldator.robot.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanex.cleanrobot.ui.device.ActivityConfigTip;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.bind.BindBaseActivity_;
import com.caldator.robot.activity.bind.BindTypeActivty_;
import com.caldator.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.caldator.robot.activity.toothbrush.SearchBlutoothActivity_;
import com.caldator.robot.activity.tuyarobot.AddDeviceSelectMode800TActivty_;
import com.caldator.robot.activity.tuyarobot.AddDeviceTipActivity_;
import com.caldator.robot.activity.tuyarobot.bind.BindStepOne800TEZActivity_;
import com.caldator.robot.activity.tuyarobot.bind.BindStepTypeDifferentiateActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.Utils;
import com.yugong.sdk.UserInfo;
import com.yugong.sdk.activity.HtmlDeployNewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Rows are ContentBean entries from the adapter's data list, and the click routing reads the same
 * list through mData.
 */
public class GoodsListAdapter extends BaseQuickAdapter<DeviceListInfo.ContentBean,BaseViewHolder> {

    /**
     * Shared preferences supply the username, password and country code for the click handlers,
     * and the iRobotParam slot that the enter methods write to.
     */
    private SharedPreferencesInterface_ sharedPreferences = CaldatorApplication.getSharedPreference();
    public GoodsListAdapter(int layoutResId, List<DeviceListInfo.ContentBean> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for each bound row; it only fills views, and all click handling lives in
     * setOnItemClickListener().
     */
    @Override
    protected void convert(BaseViewHolder helper, DeviceListInfo.ContentBean item) {
        ImageView img_goodspicture= helper.getView(R.id.img_goodspicture);

        // A loading placeholder shows until the image at getImgUrl() arrives, and an error image
        // replaces it if the load fails; fitCenter scales it to fit the view.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .fitCenter()
                .error(R.mipmap.shibai)
                .placeholder(R.mipmap.jiazaizhong)
                .into(img_goodspicture);

        helper.setText(R.id.tv_goodsname,item.getName());
        // Serialises the whole item with fastjson on every bind, so long lists log one line per
        // row that is shown.
        Logger.i("GoodsListAdapter", " DeviceListInfo.ContentBean  item==  "+JSON.toJSONString(item));
    }

    /**
     * Values compared against ContentBean.getJump() in the click switch. Any jump value with no
     * case there, including unknown ones, reaches default and nothing opens.
     */
    public static final String JUMP_COMMON = "Common";
    public static final String JUMP_LDS = "LDS";
    public static final String JUMP_COMMON_M7_PRO = "M7_PRO";
    public static final String JUMP_LDS_S200 = "LDS_S200";
    public static final String JUMP_COMMON_M8_PRO = "M8_PRO";
    public static final String JUMP_COMMON_M8_PRO_1 = "M8_PRO_1";
    public static final String JUMP_COMMON_M8_PRO_2 = "M8_PRO_2";

    public static final String JUMP_COMMON_M7_PRO_TY = "M7_PRO_TY";
    public static final String JUMP_COMMON_M8_SMART = "M8_SMART";
    public static final String JUMP_COMMON_850T = "850T";
    public static final String JUMP_COMMON_850TP = "850TP";

    public static final String JUMP_COMMON_850TP_A = "850TP_1";
    public static final String JUMP_COMMON_850TP_S = "850TP_2";


    public static final String JUMP_COMMON_M7_MAX = "M7_MAX";
    public static final String JUMP_COMMON_M7_MAX2 = "M7_MAX_2";

    public static final String JUMP_TOOTHBRUSH = "ToothBrush";
    public static final String JUMP_COMMON_M6_PRO = "M6PRO";
    public static final String JUMP_COMMON_A8 = "A8";
    public static final String JUMP_COMMON_A8SE = "A8SE";
    public static final String JUMP_COMMON_A9 = "A9";
    public static final String JUMP_COMMON_M6 = "M6";
    public static final String JUMP_COMMON_H8 = "H8";
    public static final String JUMP_COMMON_T31 = "T31";
    public static final String JUMP_COMMON_T22 = "T22";
    public static final String JUMP_COMMON_NEO = "Common_NEO";
    public static final String JUMP_COMMON820 = "820";

    public static final String JUMP_COMMON_830PT = "830PT";

    public static final String JUMP_COOKER = "Cooker_T21";

    public static final String JUMP_COOKER_GS5 = "Cooker";

    public static final String JUMP_CAMERA = "Camera";

    public static final String JUMP_HUMIDIFIER = "Humidifier";



    /**
     * Registers a lambda through the base adapter's listener setter. Clicks are ignored until this
     * is called.
     */
    public void setOnItemClickListener(){
        setOnItemClickListener((adapter, view, position) -> {
            // Reads the row straight from the adapter's data, so position must still be valid for
            // the current list.
            final DeviceListInfo.ContentBean item = mData.get(position);
            String jump = item.getJump();
            // A null or empty jump string leaves the tap with no effect.
            if (TextUtils.isEmpty(jump)){
                return;
            }

            // Read once per tap; only the camera branch uses it.
            String username =  sharedPreferences.username().get();

            // String switch; each case opens at most one activity and then stops, by break or by
            // the early return in the 800_Common branch.
            switch (jump){
                case JUMP_COOKER_GS5:
                case JUMP_COMMON:
                    // Inside the Common and Cooker cases, an item whose model is "800_Common" gets
                    // its own three-way choice and returns early, so AddDeviceTipActivity below is
                    // never reached for it.
                    if ("800_Common".equals(item.getModel())){ //800T机器
                        // Code "820T", compared without regard to case, goes straight to bind step
                        // one with config_mode 2. This check runs before the child check, so an
                        // 820T item with children still skips the choice screen.
                        if ("820T".equalsIgnoreCase(item.getCode())){
                            BindStepOne800TEZActivity_.intent(mContext).extra("config_mode", 2).extra("device_ps", item).start();
                        }else if (item.isHaveChild()){//弹出选择界面
                            // Items with children open a chooser that receives the whole children
                            // list as a Serializable extra instead of the item itself.
                            BindStepTypeDifferentiateActivity_.intent(mContext).extra("children", (Serializable)item.getChildren()).start();
                        }else{
                            AddDeviceSelectMode800TActivty_.intent(mContext).extra("device_ps", item).start();
                        }
                        return;
                    }

                    // Reached only by Common or Cooker items whose model is not "800_Common".
                    AddDeviceTipActivity_.intent(mContext).extra("device_ps", item).start();
                    break;
                case JUMP_LDS:
                    ManualSelectPrapareModeActivity_.intent(mContext).extra("device_ps", item).start();
                    break;
                // These five jump values share one screen and pass the item unchanged.
                case JUMP_COMMON_M7_PRO:
                case JUMP_COMMON_M7_MAX2:
                case JUMP_COMMON_850T:
                case JUMP_COMMON_M7_PRO_TY:
                case JUMP_COMMON_M8_SMART:
                    BindBaseActivity_.intent(mContext).extra("device_ps", item).start();
                    break;

                // S200 and M7 max (next case) both go through enterM7 and differ only in the
                // version string passed on, "V2.0" or "V4.0".
                case JUMP_LDS_S200:
                    enterM7(item, "V2.0");
                    break;

                case JUMP_COMMON_M7_MAX:
                    enterM7(item, "V4.0");
                    break;

                // M8 pro always opens the children chooser without checking isHaveChild, unlike
                // the 850TP case below.
                case JUMP_COMMON_M8_PRO:
                    BindStepTypeDifferentiateActivity_.intent(mContext).extra("children", (Serializable)item.getChildren()).start();
                    break;

                // With children, the chooser opens; otherwise the item goes to the same base bind
                // screen as the M7 pro group.
                case JUMP_COMMON_850TP:
                    boolean haveChild = item.isHaveChild();
                    if (haveChild) {
                        BindStepTypeDifferentiateActivity_.intent(mContext).extra("children", (Serializable)item.getChildren()).start();
                    }else{
                        BindBaseActivity_.intent(mContext).extra("device_ps", item).start();
                    }

                    break;

                // Goes straight to enterQuadanex with "V5.0", so ActivityConfigTip gets the fixed
                // mode 4.
                case JUMP_COMMON_M6_PRO:
                    enterQuadanex(item, "V5.0");

                    break;
                // Uses the variant that takes a mode, here "V2.0" with mode 3 where the other
                // route uses 4.
                case JUMP_COMMON_M6:
                    m6EnterQuadanex(item, "V2.0", 3);

                    break;

                // The toothbrush search screen gets only the model and display name as strings,
                // not the item.
                case JUMP_TOOTHBRUSH:
                    SearchBlutoothActivity_.intent(mContext)
                            .extra("binding_Model", item.getModel())
                            .extra("deviceName",item.getName())
                            .start();
                    break;
                // These six values open bind step one in config_mode 2, the same start the 820T
                // branch uses.
                case JUMP_COMMON_A8:
                case JUMP_COMMON_H8:
                case JUMP_COMMON_NEO:
                case JUMP_COMMON820:
                case JUMP_COMMON_830PT:
                case JUMP_COOKER:
                    BindStepOne800TEZActivity_.intent(mContext).extra("config_mode", 2).extra("device_ps", item).start();
                    break;
                // These four values go to the bind type screen with the item.
                case JUMP_COMMON_A9:
                case JUMP_COMMON_A8SE:
                case JUMP_COMMON_T31:
                case JUMP_COMMON_T22:
                    BindTypeActivty_.intent(mContext).extra("device_ps", item).start();
                    break;
                // Humidifiers share AddDeviceTipActivity with the Common case but skip the
                // 800_Common checks.
                case JUMP_HUMIDIFIER:
                    AddDeviceTipActivity_.intent(mContext).extra("device_ps", item).start();
                    break;
                // Starts the camera screen directly with an explicit Intent, not through an
                // activity builder.
                case JUMP_CAMERA:
                    String countryCode =  sharedPreferences.countryCode().get();
                    //使用摄像头  CameraRobot
                    Intent intent = new Intent(mContext, HtmlDeployNewActivity.class);
                    // Every value for HtmlDeployNewActivity travels in one Bundle under the
                    // "intent_user_info" and "intent_qr_code_data" keys.
                    Bundle bundle = new Bundle();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(username);
                    // A "+" is prefixed to the stored code, so a stored "49" is sent as "+49".
                    userInfo.setUserRegionCode("+"+countryCode);
                    String currLanguage = LanguageUtil.applyYuGongLanguage();
                    userInfo.setCurrentLanguage(currLanguage);
                    bundle.putParcelable("intent_user_info", userInfo);
                    // The QR-data extra is a fixed string literal, the same for every tap.
                    bundle.putString("intent_qr_code_data",
                            "eyJtYWMiOiIyMDoxOToxMjoxOToxNzowMCIsImlkIjoicHNuYy12cy0ifQ==");
                    intent.putExtras(bundle);
                    Constant.cameraLogger.debug("camera 启动CameraRobot的BarcodeScanActivity，usname = {} , countryCode = {}"
                            ,username, countryCode);
                    mContext.startActivity(intent);
                    break;
                // Unmatched jump values end here and the tap does nothing.
                default:
                    break;
            }
        });
    }

    /**
     * Items with children open the chooser. Otherwise enterQuadanex runs with the version given by
     * the caller.
     */
    private void enterM7(DeviceListInfo.ContentBean item, String version) {

        boolean haveChild = item.isHaveChild();
        if (haveChild) {
            BindStepTypeDifferentiateActivity_.intent(mContext).extra("children", (Serializable)item.getChildren()).start();
        }else{
            enterQuadanex(item, version);
        }

    }

    /**
     * Opens ActivityConfigTip with stored credentials, the given version, the item's FAQ URL and
     * the server URL, always with mode 4.
     */
    private void enterQuadanex(DeviceListInfo.ContentBean item, String version) {
        // Init and language setup come first, so ActivityConfigTip starts in the app's current
        // locale.
        CaldatorApplication.initQuadanex();
        com.quadanex.cleanrobot.utils.LanguageUtil.setAppLanguage(LanguageUtil.getLocale());
        String psw =  sharedPreferences.password().get();
        String usname = sharedPreferences.username().get();
        // The tapped item is stored as JSON in preferences before the screen opens, replacing
        // whatever was stored before.
        sharedPreferences.iRobotParam().put(JSON.toJSONString(item));
        Constant.three3iroboticsLogger.debug("启动杉川的ActivityConfigTip，传递的用户名：" + usname);
        // The arguments are the context, username, password, version string, FAQ URL from
        // Utils.getFAQUrl, server URL and mode.
        ActivityConfigTip.start(mContext,
                usname,
                psw,
                version,
                Utils.getFAQUrl(item.getFaqUrl()),
                RetrofitManager.getServerUrl(),
                4);
    }

    /**
     * Same steps as enterQuadanex, but the mode comes from the caller.
     */
    private void m6EnterQuadanex(DeviceListInfo.ContentBean item, String version, int mode) {
        // Same order as enterQuadanex: init, language, read credentials, store the item as JSON,
        // log, then start.
        CaldatorApplication.initQuadanex();
        com.quadanex.cleanrobot.utils.LanguageUtil.setAppLanguage(LanguageUtil.getLocale());
        String psw =  sharedPreferences.password().get();
        String usname = sharedPreferences.username().get();
        sharedPreferences.iRobotParam().put(JSON.toJSONString(item));
        Constant.three3iroboticsLogger.debug("启动杉川的ActivityConfigTip，传递的用户名：" + usname);
        ActivityConfigTip.start(mContext,
                usname,
                psw,
                version,
                Utils.getFAQUrl(item.getFaqUrl()),
                RetrofitManager.getServerUrl(),
                mode);
    }
}
