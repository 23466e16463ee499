/*
 * Binds each device in the user's list to a row view and, on a tap, opens the control page that
 * suits that device. onBindViewHolder tags every row with its ContentBean and makes the adapter
 * its click and long-click listener. onClick reads that tag back and branches on getType(); for
 * cleaning robots it then branches on getModel(), and after that on getJump() or getCode().
 * Several branches require TuyaUtils.getDevice to find the serial number before opening a page,
 * and show a toast when it does not. context is used on every click path and sharedPreference on
 * several, so both must be set before the first click.
 */
package com.caldator.robot.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quadanex.cleanrobot.ui.home.ActivityHome;
import com.kongzue.dialog.v2.MessageDialog;
import com.zalrerix.ldhelper.SdkHelper;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.bean.FryerSkipBean;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.airfilter.A8SEAirFilterActivity_;
import com.caldator.robot.activity.airfilter.A9AirFilterActivity_;
import com.caldator.robot.activity.airfilter.AirFilterActivity_;
import com.caldator.robot.activity.airfryer.AirfryerActivity_;
import com.caldator.robot.activity.humidifier.HumidifierMainActivity_;
import com.caldator.robot.activity.robot.D500.RobotMainActivity_;
import com.caldator.robot.activity.robot.M7pro.M7proRobotMainActivity_;
import com.caldator.robot.activity.softcooker.SoftcookerActivity_;
import com.caldator.robot.activity.toothbrush.ToothbrushMainActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaMainActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaWTMainActivity_;
import com.caldator.robot.activity.tuyarobot.d5s.D5SMainActivity_;
import com.caldator.robot.activity.tuyarobot.m7.M7MainActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.presenter.DeviceUserPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.AADeviceUseremView;
import com.caldator.robot.view.AADeviceUseremView_;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.yugong.sdk.DeviceInfo;
import com.yugong.sdk.UserInfo;
import com.yugong.sdk.activity.RobotCtrlActivity;

public class DeviceUserAdapter extends AABaseAdapter<DeviceListInfo.ContentBean, AADeviceUseremView>
		implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Preference store for the current home id, country code, password and user id;
	 * DeviceUserAdapter_.init_ builds it over the adapter's context.
	 */
	SharedPreferencesInterface_ sharedPreference;

	/**
	 * Used to build row views, start activities, show toasts and dialogs; the M8 branch casts it
	 * to Activity, so it must be one there.
	 */
	Context context;

    /**
     * Matched case-sensitively by the outer switch in onClick against getType(); any other
     * non-empty type shows the type-mistake toast.
     */
    public static final String CLEANROBOT_TYPE = "CleanRobot";
    public static final String HUMIDIFIER_TYPE = "Humidifier";
    public static final String AIRPURIFIER_TYPE = "AirPurifier";
    public static final String TOOTHBRUSH_TYPE = "Toothbrush";
	public static final String COOKER_TYPE = "Cooker";

    /**
     * Matched case-sensitively against getModel() inside the CleanRobot branch; a model not listed
     * there, and not the literal "M6", opens nothing.
     */
    public static final String ROBOT_MODEL_LDS = "811_LDS";
    public static final String ROBOT_MODEL_COMMON = "811_Common";
    public static final String ROBOT_MODEL_COMMON_800 = "800_Common";
    public static final String ROBOT_MODEL_M6PRO_LDS = "M6PRO";
    public static final String ROBOT_MODEL_S200_LDS = "S200_LDS";
    public static final String ROBOT_MODEL_COOKER_T21 = "T21";

	public static final String  ROBOT_MODEL_CAMERA = "Camera";
	public static final String ROBOT_MODEL_HUMIDIFIER  ="Humidifier";

	private boolean cameraIsConnectIot;
	/**
	 * Overwritten with the tapped row's bean on each click; the helper methods get the same bean
	 * passed as a parameter.
	 */
	private DeviceListInfo.ContentBean contentBean;
	private DeviceUserPresenter presenter;
	private String token;
	/**
	 * Passed as the account name to the camera control page and to the ActivityHome pages; it
	 * stays null until setUserName is called.
	 */
	private String userName;
	private static final String TAG = "DeviceUserAdapter";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPresenter(DeviceUserPresenter presenter) {
		this.presenter = presenter;
	}

	public boolean isCameraIsConnectIot() {
		return cameraIsConnectIot;
	}

	public void setCameraIsConnectIot(boolean cameraIsConnectIot) {
		this.cameraIsConnectIot = cameraIsConnectIot;
	}

	@Override
	protected AADeviceUseremView onCreateItemView(ViewGroup parent, int viewType) {
		// Every row gets the same view type; parent and viewType are ignored and the view is built
		// from the adapter's context.
		return AADeviceUseremView_.build(context);
	}

	@Override
	public void onBindViewHolder(AAViewHolder<AADeviceUseremView> holder, int position) {
		AADeviceUseremView view = holder.getView();
		DeviceListInfo.ContentBean bean = itemM.get(position);
		view.bindView(bean);
		// The bean is stored as the view's tag so onClick can recover it without a position; when
		// a row is recycled, the next bind replaces the tag.
		view.setTag(bean);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}

	private boolean isShareDelete = false;
	@Override
	public void onClick(View v) {
		// Disables the tapped row for 1000 ms, so a second tap in that window cannot open the same
		// page twice.
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 1000);

		contentBean = (DeviceListInfo.ContentBean) v.getTag();
		String type = contentBean.getType();
		String model = contentBean.getModel();
		String jump = contentBean.getJump();
		// A switch on a null String throws NullPointerException, so null and "" are handled here
		// before the switch.
		if (TextUtils.isEmpty(type)) {
			ToastUtil.showShort(context, R.string.pc_device_type_wrong);
			return;
		}
		switch (type) {
			case CLEANROBOT_TYPE: {
				// Returns early for the same reason as the type check: a null model cannot be
				// switched on.
				if (TextUtils.isEmpty(model)) {
					ToastUtil.showShort(context, R.string.pc_device_info_wrong);
					return;
				}

				switch (model) {
					case ROBOT_MODEL_LDS:
						// Jump values here are compared ignoring case, so "m7_pro" also matches;
						// the S200 branch below compares "M7_MAX_2" case-sensitively.
						if ("M7_PRO".equalsIgnoreCase(contentBean.getJump())) {
							isEnabledldsM7(contentBean);

						}else if ("M8_SMART".equalsIgnoreCase(contentBean.getJump())
								||"M8_PRO_1".equalsIgnoreCase(contentBean.getJump())
								||"M8_PRO_2".equalsIgnoreCase(contentBean.getJump())){
							DeviceBean device = TuyaUtils.getDevice(contentBean.getSn());
							if(device == null){
								ToastUtils.showShort(context.getString(R.string.pc_device_info_wrong));
								return;
							}
							// The country code must hold a decimal integer because
							// Integer.parseInt converts it for startHomePage; context is cast to
							// Activity for the same call.
							long currentId = sharedPreference.currentHomeId().get();
							String countryCode = sharedPreference.countryCode().get();
							LogUtils.i(currentId,countryCode);
							SdkHelper.startHomePage((Activity)context, device.getDevId(),currentId,Integer.parseInt(countryCode),device);
						} else {
							// Any other jump on an 811_LDS device, null included, opens the D500
							// page with no device lookup.
							RobotMainActivity_.intent(context).extra("device_ps", contentBean).start();
						}
						break;
					case ROBOT_MODEL_COMMON:
					case ROBOT_MODEL_COMMON_800:
						// Both common models need the device known to TuyaUtils; if it is missing,
						// the offline toast is shown and no page opens.
						DeviceBean device = TuyaUtils.getDevice(contentBean.getSn());
						if (device == null){
							ToastUtil.showShort(context, R.string.pc_device_offline);
							return;
						}
						// Jump is checked ignoring case: "850TP_1" and "850TP_2" open the D5S
						// page, "M7_PRO_TY" the M7 page, and anything else is routed by model in
						// tuyaOrWt.
						if("850TP_1".equalsIgnoreCase(jump)||"850TP_2".equalsIgnoreCase(jump)){
							D5SMainActivity_.intent(context).extra("device_ps", contentBean).start();
						}else if("M7_PRO_TY".equalsIgnoreCase(jump)){
							M7MainActivity_.intent(context).extra("device_ps", contentBean).start();
						}else {
							tuyaOrWt(contentBean);
						}
						break;
					case ROBOT_MODEL_CAMERA:
						// The stored country code gets a leading plus, so "44" becomes "+44".
						String regionCode = "+" + CaldatorApplication.getSharedPreference().countryCode().get();
						Intent intent = new Intent(context, RobotCtrlActivity.class);
						Bundle bundle = new Bundle();
						UserInfo userInfo = new UserInfo();
						userInfo.setUserRegionCode(regionCode);
						userInfo.setUserAccount(userName);
						userInfo.setCurrentLanguage(LanguageUtil.applyYuGongLanguage());

						String deviceId = contentBean.getSn();
						String getName = contentBean.getName();
						DeviceInfo deviceInfo = new DeviceInfo();
						deviceInfo.setDeviceId(deviceId);
						deviceInfo.setDeviceNickname(getName);

						// The target page receives the user and device as two Parcelables under
						// these bundle keys.
						bundle.putParcelable("intent_user_info", userInfo);
						bundle.putParcelable("intent_device_info", deviceInfo);
						intent.putExtras(bundle);
						Constant.cameraLogger.debug("camera 进入Camera扫地机控制页面  regionCode = {} ， userName = {} ，getDeviceId = {} ， getName = {}", regionCode, userName, deviceId, getName);
						ActivityUtils.startActivity(intent);
						break;
					case ROBOT_MODEL_S200_LDS:
						if ("M7_MAX_2".equals(contentBean.getJump())) {
							isEnabledldsM7(contentBean);
							break;
						}
						// fall through: other S200 devices open the same control page as M6PRO
					case ROBOT_MODEL_M6PRO_LDS: {
						// The helper is initialised and its language set to this app's locale
						// before ActivityHome starts.
						CaldatorApplication.initQuadanex();
						com.quadanex.cleanrobot.utils.LanguageUtil.setAppLanguage(LanguageUtil.getLocale());

						String userpwd = sharedPreference.password().get();
						Constant.three3iroboticsLogger.debug("杉川  进入控制页面  userName = {} ，getDeviceId = {} ， getCtrlversion = {}", userName, contentBean.getDeviceId(), contentBean.getCtrlversion());
						// An empty or null control version falls back to "V2.0".
						String version = !TextUtils.isEmpty(contentBean.getCtrlversion()) ? contentBean.getCtrlversion() : "V2.0";
						// This call matches the one in the "M6" case except for the final
						// argument, 4 here and 3 there.
						ActivityHome.start(context, userName, userpwd, contentBean.getDeviceId(), contentBean.getName(), contentBean.getSn(), version, contentBean.getScSV(), Utils.getFAQUrl(contentBean.getFaqUrl()), RetrofitManager.getServerUrl(), 4);
					}
						break;
					case "M6": {
						CaldatorApplication.initQuadanex();
						com.quadanex.cleanrobot.utils.LanguageUtil.setAppLanguage(LanguageUtil.getLocale());

						String userpwd = sharedPreference.password().get();
						Constant.three3iroboticsLogger.debug("杉川  进入控制页面  userName = {} ，getDeviceId = {} ， getCtrlversion = {}", userName, contentBean.getDeviceId(), contentBean.getCtrlversion());
						String version = !TextUtils.isEmpty(contentBean.getCtrlversion()) ? contentBean.getCtrlversion() : "V2.0";
						ActivityHome.start(context, userName, userpwd, contentBean.getDeviceId(), contentBean.getName(), contentBean.getSn(), version, contentBean.getScSV(), Utils.getFAQUrl(contentBean.getFaqUrl()), RetrofitManager.getServerUrl(), 3);
					}
						break;
					default:
						break;
				}
			}
			break;
			case HUMIDIFIER_TYPE: {
				DeviceBean device = TuyaUtils.getDevice(contentBean.getSn());
				// The humidifier page opens only when the device is found and reports itself
				// online; a missing or offline device gets the same toast.
				if (device != null && device.getIsOnline()) {
					HumidifierMainActivity_.intent(context).extra("device_ps", contentBean).start();
				} else {
					ToastUtil.showShort(context, R.string.pc_device_offline);
				}

			}
			break;
			case AIRPURIFIER_TYPE: {
				// The device is looked up once and shared by the three code checks below; each
				// check ignores case, and since the codes differ, at most one of them matches.
				DeviceBean device = TuyaUtils.getDevice(contentBean.getSn());
				if ("A8".equalsIgnoreCase(contentBean.getCode())) {
					if (device != null && device.getIsOnline()) {
						AirFilterActivity_.intent(context).extra("device_ps", contentBean).start();
					} else {
						ToastUtil.showShort(context, R.string.pc_device_offline);
					}
				}
				if ("A9".equalsIgnoreCase(contentBean.getCode())) {
					if (device != null && device.getIsOnline()) {
						A9AirFilterActivity_.intent(context).extra("device_ps", contentBean).start();
					} else {
						ToastUtil.showShort(context, R.string.pc_device_offline);
					}
				}
				if ("A8SE".equalsIgnoreCase(contentBean.getCode())) {
					if (device != null && device.getIsOnline()) {
						A8SEAirFilterActivity_.intent(context).extra("device_ps", contentBean).start();
					} else {
						ToastUtil.showShort(context, R.string.pc_device_offline);
					}
				}

			}
			break;
			case TOOTHBRUSH_TYPE: {
				// The toothbrush opens with no device lookup or online check; the serial is
				// lowercased for "mac", and "deviceMac" is derived from it by
				// Utils.getToothbrushAddress.
				String address = contentBean.getSn().toLowerCase();
				ToothbrushMainActivity_.intent(context).action("getAddress")
						.extra("status", "1")
						.extra("mac", address)
						.extra("deviceMac", Utils.getToothbrushAddress(contentBean.getSn()))
						.start();
			}
			break;
			case COOKER_TYPE: {
				DeviceBean device = TuyaUtils.getDevice(contentBean.getSn());
				if(device!=null) {
					// T31 and T22 open the fryer module, and the online check below still runs
					// afterwards, so an offline T31 or T22 also gets the offline toast.
					if (("T31".equals(jump) || "T22".equals(jump))) {
						boolean realShare = device.getIsShare();
						// A shared device gets home id 0; otherwise the current home id from
						// preferences is used.
						long homeId = realShare ? 0 : sharedPreference.currentHomeId().get();
						FryerSkipBean bean = new FryerSkipBean();
						// Admin is set to true for every fryer launch, shared devices included.
						bean.setAdmin(true);
						bean.setShare(realShare);
						bean.setHomeId(homeId);
						bean.setCountryCode(sharedPreference.countryCode().get());
						bean.setDeviceId(device.getDevId());
						bean.setDeviceName(device.getName());
						bean.setProductId(device.getProductId());
						bean.setUserId(sharedPreference.uid().get());
						bean.setLanguage(CaldatorApplication.getLanguage());
						FryerOpen.openFryerHome(context,bean);
					}
					if (device!=null && device.getIsOnline()) {

						// These exact, case-sensitive jump values pick the page. Any other value,
						// null included, opens nothing here.
						if ("Cooker_T21".equals(jump)) {
							AirfryerActivity_.intent(context).extra("device_ps", contentBean).start();

						}
						if ("Cooker".equals(jump)) {
							SoftcookerActivity_.intent(context).extra("device_ps", contentBean).start();

						}
					} else {
						ToastUtil.showShort(context, R.string.pc_device_offline);
					}
				}else{
					ToastUtil.showShort(context, R.string.pc_device_offline);
				}
			}
			break;
			default: {
				ToastUtil.showShort(context, R.string.pc_device_type_mistake);
			}
			break;
		}
	}

	/**
	 * Shows a dialog and opens nothing when the bean is not enabled; otherwise getCloud() picks
	 * the page: 1 opens the M7 page, and any other value, for example 0, opens the M7 Pro page.
	 */
	private void isEnabledldsM7(DeviceListInfo.ContentBean contentBean) {
		if (!contentBean.isEnabled()){
			MessageDialog.show(context,context.getString(R.string.tip),context.getString(R.string.pc_device_unbind_hint),context.getString(R.string.pc_i_get_it),null);
			return;
		}

		if (contentBean.getCloud() == 1){
			M7MainActivity_.intent(context).extra("device_ps", contentBean).start();
		}else {
			M7proRobotMainActivity_.intent(context).extra("device_ps", contentBean).start();
		}
	}

	/**
	 * Called only from the common-model branch, so the model is one of the two constants:
	 * 800_Common opens the WT page and 811_Common opens the main Tuya page.
	 */
	private void tuyaOrWt(DeviceListInfo.ContentBean contentBean) {
		if (ROBOT_MODEL_COMMON_800.equals(contentBean.getModel())){
			TuyaWTMainActivity_.intent(context).extra("device_ps", contentBean).start();
		}else if (ROBOT_MODEL_COMMON.equals(contentBean.getModel())){
			TuyaMainActivity_.intent(context).extra("device_ps", contentBean).start();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
