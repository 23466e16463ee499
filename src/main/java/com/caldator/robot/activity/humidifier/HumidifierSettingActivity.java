/*
 * Settings screen for the device identified by devId. It shows the device name and firmware
 * version, opens the share, user, FAQ, link, rename and task screens, removes the device or its
 * share, and drives a firmware update. initView registers for EventBus messages, asks the
 * presenter to load the device, creates the Tuya OTA instance with its listener and runs a first
 * firmware query. Presenter callbacks update the views, or post EventBus tags and close the
 * screen. The click handler, the OTA listener and the polling runnable share the upgrade state
 * held in upgradeStatus and updateDialog.
 */
package com.caldator.robot.activity.humidifier;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaShareActivity_;
import com.caldator.robot.activity.tuyarobot.signInWith.AlexaLinkAllowActivity_;
import com.caldator.robot.presenter.HumidifierSettingPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.HintDialog;
import com.caldator.robot.view.RobotUpdateDialog;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.HumidifierSettingView;
import com.suke.widget.SwitchButton;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HumidifierSettingActivity extends MvpActivity<HumidifierSettingPresenter> implements HumidifierSettingView{
	/**
	 * AndroidAnnotations binds each field to the view whose id matches the field name.
	 */
	@ViewById
	RelativeLayout rl_faq,rl_manage_user,rl_remove_device,rl_share_device,rl_vol,rl_remove_share_device,rl_notDisturb,
			rl_robotupgrade,rl_toalexa,rl_close_screen;
	@ViewById
	TextView tv_tuyaName,tv_vol,tv_versions_code;
	@ViewById
	SwitchButton switchButton;
	@ViewById
	Titlebar titlebar_setting;
	/**
	 * Injected from the launch intent; an empty or null faqUrl hides the FAQ row in initView.
	 */
	@Extra
	String faqUrl;

	/**
	 * When true, initView hides the owner rows and shows only the remove-share row.
	 */
	@Extra
	boolean isShared;

	@Extra
	String devId;

	/**
	 * Initial checked state applied to switchButton in initView.
	 */
	@Extra
	Boolean isScreenOn;

	@Extra
	String commonType;
	/**
	 * Stays empty until reultRobotInfo supplies the device name; it is passed to the rename and
	 * link screens.
	 */
	private String robotName = "";
	private SelectDialog selectDialog;
	private RobotUpdateDialog updateDialog;
	/**
	 * Created in initView for devId and used by every firmware query and by the upgrade start;
	 * onDestroy releases it.
	 */
	private ITuyaOta iTuyaOta;


	private Handler handler = new Handler();
	/**
	 * Re-posts itself 5 s ahead before querying, so once started it polls every 5 s with isCycle
	 * true. It stops only when queryRobotInfo or onDestroy removes the callbacks.
	 */
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			handler.postDelayed(this, 5 * 1000);
			queryRobotInfo(true);
		}
	};

	@Click
	void rl_alterTuyaName() {
		HumidifierAlterNameActivity_.intent(this).extra("robotName",robotName).start();
	}

	@Click
	void rl_share_device() {
		TuyaShareActivity_.intent(this).extra("sn",devId).start();
	}

	@Click
	void rl_remove_device() {
		// The device is removed only after the dialog is confirmed.
		SelectDialog selectDialog = new SelectDialog(this);
		selectDialog.show();
		selectDialog.setTltle(getString(R.string.pc_delete_device));
		selectDialog.onCommit(view -> {
			view.dismiss();
			presenter.removeDevice();
		});
	}

	@Click
	void rl_manage_user() {
		TuyaManageUserActivity_.intent(this).extra("sn",devId).start();
	}

	@Click
	void rl_timerClear() {
		HumidifierTaskActivity_.intent(this).extra("sn",devId).extra("commonType",commonType).start();
	}

	@Click
	void rl_remove_share_device() {
		SelectDialog selectDialog = new SelectDialog(this);
		selectDialog.show();
		selectDialog.setTltle(getString(R.string.pc_delete_device));
		selectDialog.onCommit(view -> {
			view.dismiss();
			presenter.removeShare();
		});
	}

	@Click
	void rl_faq() {
		FAQActivity_.intent(this).extra("faqUrl",faqUrl).start();
	}

	@Click
	void rl_toalexa() {
		AlexaLinkAllowActivity_.intent(this).extra("sn",devId).extra("robotName",robotName).start();
	}

	/**
	 * Set from the type-9 entry returned by getOtaInfo and starts at 0, so a click before the
	 * first query returns shows the up-to-date toast.
	 */
	private int upgradeStatus;
	@Click
	void rl_robotupgrade() {
		// Status 0 shows a toast, status 1 asks for confirmation and then starts the OTA, and
		// status 2 does nothing.
		switch (upgradeStatus){
			case 0:
				ToastUtil.showToast(this,getString(R.string.pc_versions_newest));
				break;
			case 1:
				// Kept in a field so that updateError can dismiss it when the update fails.
				selectDialog = new SelectDialog(this);
				selectDialog.show();
				selectDialog.setTltle(getString(R.string.check_new_true));
				selectDialog.onCommit(view -> {
					// The progress dialog is created once and reused, and its progress is reset to
					// 0 before each start.
					if (updateDialog == null) {
						updateDialog = new RobotUpdateDialog(this);
					}
					updateDialog.show();
					updateDialog.setProgressBar(0);
					// Progress reports come back through onProgress in the listener set in
					// initView.
					iTuyaOta.startOta();
				});
				break;
			case 2:

				break;
		}
	}

	/**
	 * Closes the confirmation dialog if one was opened and shows the error text in a new
	 * HintDialog.
	 */
	private void updateError(String errorStr) {
		if (selectDialog != null) {
			selectDialog.dismiss();
		}

		HintDialog hintDialog = new HintDialog(this);
		hintDialog.show();
		hintDialog.setTltle(errorStr);
	}

	@AfterViews
	void initView() {
		// Unregistered in onDestroy.
		EventBusUtils.register(this);
		// Either callback of the first queryRobotInfo call hides this loading dialog.
		showDialog();
		setMarginForLinearLayout(titlebar_setting);
		titlebar_setting.setLeftTitleClickListener(v -> finish());
		// The result arrives later through reultRobotInfo, which sets robotName and the name
		// label.
		presenter.getTuyaDevice(devId);

		iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);// 必填，devId

		iTuyaOta.setOtaListener(new IOtaListener() {
			@Override
			public void onSuccess(int otaType) {
				Constant.bindingLogger.debug("扫地机升级成功  s1 = {}",otaType);
			}

			@Override
			public void onFailure(int otaType, String code, String error) {
				Constant.bindingLogger.debug("扫地机升级失败  s1 = {}",error);
				// updateDialog is dismissed but kept, so the next confirmed start reuses it and
				// resets its progress.
				updateError(error);
				if(updateDialog != null && updateDialog.isShowing()){
					updateDialog.dismiss();
				}
			}

			@Override
			public void onFailureWithText(int otaType, String code, OTAErrorMessageBean otaErrorMessageBean) {

			}

			@Override
			public void onTimeout(int otaType) {

			}

			@Override
			public void onStatusChanged(int otaType, int status) {

			}

			@Override
			public void onProgress(int otaType, int progress) {
				Constant.bindingLogger.debug("扫地机升级进度  progress = {}",progress);
				if(updateDialog != null) {
					updateDialog.setProgressBar(progress);
					// Each report at 99 or above shows the success text and posts the runnable.
					// For example, reports of 99 and then 100 post it twice, and a single
					// removeCallbacks clears both.
					if(progress >= 99){
						updateDialog.setTvHintInfo(getString(R.string.pc_update_success));
						handler.postDelayed(runnable, 5 * 1000);
					}
				}
			}
		});

		// With isCycle false, a status-2 answer opens the progress dialog instead of ending a
		// poll.
		queryRobotInfo(false);

		rl_faq.setVisibility(TextUtils.isEmpty(faqUrl) ? View.GONE : View.VISIBLE);
		// Visibility is decided once here from the current robotName, compared ignoring case.
		rl_toalexa.setVisibility("808c".equalsIgnoreCase(robotName) ? View.VISIBLE : View.GONE);

		// For a shared device the only removal option shown is removing the share; upgrade, share,
		// user management and screen rows are hidden.
		if(isShared){
			rl_robotupgrade.setVisibility(View.GONE);
			rl_share_device.setVisibility(View.GONE);
			rl_remove_share_device.setVisibility(View.VISIBLE);
			rl_remove_device.setVisibility(View.GONE);
			rl_manage_user.setVisibility(View.GONE);
			rl_close_screen.setVisibility(View.GONE);
		}

		switchButton.setChecked(isScreenOn);
		// The new checked value is only logged; tag 1040 is sent without it.
		switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            Logger.d("isChecked === " + isChecked);
			EventBusUtils.sendEventMsg(1040);
		});
	}

	private void queryRobotInfo(boolean isCycle) {
		// Only entries whose getType() is 9 update the version label and upgradeStatus, so if
		// several match, the last one wins.
		iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
			@Override
			public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
				hideDialog();
				for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
					Constant.bindingLogger.debug("查询固件信息成功  getCurrentVersion = {}", upgradeInfoBean.getCurrentVersion());
					Constant.bindingLogger.debug("查询固件信息成功  getDesc = {}", upgradeInfoBean.getDesc());
					Constant.bindingLogger.debug("查询固件信息成功  getFirmwareDeployTime = {}", upgradeInfoBean.getFirmwareDeployTime());
					Constant.bindingLogger.debug("查询固件信息成功  getLastUpgradeTime = {}", upgradeInfoBean.getLastUpgradeTime());
					Constant.bindingLogger.debug("查询固件信息成功  getTimeout = {}", upgradeInfoBean.getTimeout());
					Constant.bindingLogger.debug("查询固件信息成功  getType = {}", upgradeInfoBean.getType());
					Constant.bindingLogger.debug("查询固件信息成功  getTypeDesc = {}", upgradeInfoBean.getTypeDesc());
					Constant.bindingLogger.debug("查询固件信息成功  getUpgradeStatus = {}", upgradeInfoBean.getUpgradeStatus());
					Constant.bindingLogger.debug("查询固件信息成功  getUpgradeType = {}", upgradeInfoBean.getUpgradeType());
					Constant.bindingLogger.debug("查询固件信息成功  getVersion = {}", upgradeInfoBean.getVersion());
					Constant.bindingLogger.debug("----------------------------------------------------------");
					if (upgradeInfoBean.getType() == 9){

						tv_versions_code.setText(getString(R.string.pc_current_version) + upgradeInfoBean.getCurrentVersion());
						upgradeStatus = upgradeInfoBean.getUpgradeStatus();
						// During polling, status 0 dismisses the progress dialog and stops the
						// runnable, but only if the dialog exists. On the first query, status 2
						// with no dialog yet opens one at 0.
						if(isCycle && upgradeStatus == 0){
							if(updateDialog != null) {
								updateDialog.dismiss();
								handler.removeCallbacks(runnable);
							}
						}else if(!isCycle && upgradeStatus == 2 && updateDialog == null){
							updateDialog = new RobotUpdateDialog(HumidifierSettingActivity.this);
							updateDialog.show();
							updateDialog.setProgressBar(0);
						}
					}

				}
			}

			@Override
			public void onFailure(String code, String error) {
				Constant.bindingLogger.info("查询固件信息失败  s1 = {}",error);
				// The loading dialog is hidden on failure too, so it does not stay open.
				hideDialog();
			}
		});
	}

	@Override
	public void getDataFail(String msg) {
		ToastUtils.showShort(msg);
	}

	@Override
	protected HumidifierSettingPresenter createPresenter() {
		// Token and username are read from preferences once, when the presenter is created.
		return new HumidifierSettingPresenter(sharedPreferences.token().get(),sharedPreferences.username().get(),this,this);
	}

	@Override
	public void reultRobotInfo(DeviceBean deviceBean) {
		if (deviceBean != null) {
			// A null bean leaves robotName and the label unchanged.
			robotName = deviceBean.getName();
			tv_tuyaName.setText(deviceBean.getName());
		}
	}

	@Override
	public void alterNameSucceed(String name) {
		tv_tuyaName.setText(name);
		// Sends tag 1028 carrying the new name.
		EventBusUtils.sendEventMsg(1028, name);
	}

	@Override
	public void alterNameFailure() {
		ToastUtil.showToast(this, getString(R.string.pc_name_modify_fail));
	}

	@Override
	public void removeDeviceSucceed() {
		// Sends tag 1046 carrying devId, then closes the screen.
		EventBusUtils.sendEventMsg(1046,devId);
		finish();
	}

	@Override
	public void removeTuyaDeviceFailure() {
		ToastUtil.showToast(this, getString(R.string.pc_unbind_fail));
	}

	@Override
	public void removeDeviceFailure() {
		// Closes the screen without a message, unlike removeTuyaDeviceFailure, which shows a
		// toast.
		finish();
	}

	@Override
	public void removeShareFailure(String msg) {
		ToastUtils.showShort(msg);
	}

	@Override
	public void removeShareSucceed() {
		EventBusUtils.sendEventMsg(1048,devId);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending poll, so the runnable does not query through iTuyaOta after it is
		// released.
		if (handler!=null) {
			handler.removeCallbacks(runnable);
		}
		if (iTuyaOta != null) {
			iTuyaOta.onDestroy();
		}
		EventBusUtils.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusUtils.EventMessage msg) {
		// rename request for this device
		if (msg.getTag() == 1004) {
			Constant.bindingLogger.debug("修改设备名称 TuyaSettingActivity ",msg.getModle());
			presenter.alterName((String) msg.getModle());
		}
		// These tags close the screen only when their payload equals devId ignoring case; messages
		// for other devices are ignored.
		if (msg.getTag() == 1052 ||
				msg.getTag() == 1053 ||
				msg.getTag() == 1051) {
			if(!StringUtils.equalsIgnoreCase((String)msg.getModle(),devId)){
				return;
			}
			finish();
		}
	}
}
