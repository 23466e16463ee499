/*
 * Holds the robot's current settings (fan, water, state, mop, sweep mode) and mirrors them into an
 * operate bar, turning the bar's commands and the pop-up menu's choices into command strings for
 * the robot. Setters store a value and, once the bar exists, forward it at once. initView pushes
 * the stored values when the bar is bound, so values set before the view exists still reach it.
 * Most actions go out through presenter.sendCommand. The dust action is posted as event 1003, and
 * the appointment and multi-area actions are handed to the OperateCallBack owner.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.m7.M7ControlModeActivity_;
import com.caldator.robot.activity.tuyarobot.m7.M7Utlis;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.presenter.M7MainPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.M7TyMorePopupWindow;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.m7.M7maxOperateBar;

/**
 * Acts as the pop-up menu's MoreCallback, so each menu choice lands in one of the overridden
 * methods below.
 */
public class M7OperateFragment extends BaseFragment implements M7TyMorePopupWindow.MoreCallback {





    //设备类型
    private String deviceType="";
    //风力
    private String fan_mode="";
    //拖把湿度
    private String water_mode="";
    //状态
    private String robot_state="";
    //工作模式
    private String sweepMode="";

    /**
     * Stored by setDevId; nothing in this class reads it.
     */
    private String devId;

    private String jump;
    M7maxOperateBar operaterBar;
    private M7MainPresenter presenter;

    /**
     * Runs once operaterBar has been looked up from the layout, so the bar is non-null here but
     * may be null before and after the view's lifetime.
     */
    void initView() {
        operaterBar.setCommandCallBack(new M7maxOperateBar.SendCommandCallBack() {
            @Override
            public void onCommand(String command, Object o) {
                // The bar supplies a command code and its value, and M7Utlis combines them into
                // the string the presenter sends.
                String commandStr = M7Utlis.getCommandStr(command, o);
                LogUtils.i("sendcmd",commandStr);
                presenter.sendCommand(commandStr);
            }

            @Override
            public void manual() {
                // A new pop-up is built on every manual() call; its flag is true only when
                // workstationType equals 102.
                morePopupWindow = new M7TyMorePopupWindow(getContext(),workstationType==102);
                morePopupWindow.show(getContext(), operaterBar);
                // Registering this fragment routes the menu's choices back into the MoreCallback
                // methods of this class.
                morePopupWindow.setCallback(M7OperateFragment.this);
            }
        });
        // Replays values that setters stored before the bar existed; setDeviceType never forwards,
        // so the device type reaches the bar only here.
        operaterBar.setDeviceType(deviceType);
        operaterBar.setFan_mode(fan_mode);
        operaterBar.setWater_mode(water_mode);
        operaterBar.setRobot_state(robot_state);
        operaterBar.setMop_installed(mop_installed);
        operaterBar.setSweepMode(sweepMode);
    }
    /**
     * Only checked for null, in moreAreaclean, as a gate.
     */
    private TyTransferData20002 data20002;

    private boolean islight;
    private boolean isDustollection;
    private boolean isShared;
    private int volume;
    private boolean disturbSwitch;
    private boolean sound_off;
    private int workstationType;

    private boolean mop_installed;

    /**
     * Holds only the latest pop-up, and dismissPopupWindow closes that one.
     */
    private M7TyMorePopupWindow morePopupWindow;

    @Override
    public void controlMode(){
        // Passes the current robot_state as the "state" extra.
        M7ControlModeActivity_.intent(this).extra("state",robot_state).start();

    }

    @Override
    public void onLocation() {
        String commandStr = M7Utlis.getCommandStr("112",true);
        LogUtils.i("sendcmd",commandStr);
        presenter.sendCommand(commandStr);
    }
    @Override
    public void onAreaClean() {
        String commandStr="";
        // The command depends on the state: "curpointing" sends code 102 with true, "pause" sends
        // 102 with false, and any other state sends 104 with "curpointing".
        if(robot_state.equals("curpointing")){
            commandStr=M7Utlis.getCommandStr("102",true);
        }else if(robot_state.equals("pause")){
            commandStr=M7Utlis.getCommandStr("102",false);

        }else {
            commandStr=M7Utlis.getCommandStr("104","curpointing");
        }
        presenter.sendCommand(commandStr);

    }
    @Override
    public void onAppointClean() {
        // Closes the pop-up before handing the action to the owner.
        morePopupWindow.dismiss();
        operateCallBack.onAppointClean();
    }

    @Override
    public void moreAreaclean() {
        // Nothing happens until setData20002 has supplied a non-null value.
        if(data20002==null){
            return;
        }
        operateCallBack.moreAreaclean();
    }



    @Override
    public void depthTotalClean() {
        // Builds a 21005 payload whose last part is "sweepMop" when a mop is installed and
        // "sweepOnly" otherwise, then wraps it in command 127.
        String s = M7Utlis.sendTransferData21005("depthTotalClean", "normal", mop_installed?"sweepMop":"sweepOnly");
        presenter.sendCommand(M7Utlis.getCommandStr("127",s));
    }

    @Override
    public void YMop2() {
        String s = M7Utlis.sendTransferData21005("smartClean", "y_word", "mopOnly");
        presenter.sendCommand(M7Utlis.getCommandStr("127",s));
    }

    @Override
    public void startDustCenter() {
        // With a mop installed the user is asked first, and the 1003 event is posted from the
        // dialog's callback; without a mop it is posted at once.
        if (mop_installed) {
            SelectPromptDialog.show(getContext(), getString(R.string.pc_m7pro_dust_tip), getString(R.string.pc_m7pro_dust_title), getString(R.string.pc_m7pro_dust_sure), getString(R.string.pc_m7pro_cance), () -> EventBusUtils.sendEventMsg(1003, M7Utlis.getCommandStr("135", true)));
        } else {
            EventBusUtils.sendEventMsg(1003, M7Utlis.getCommandStr("135", true));
        }
    }


    public void dismissPopupWindow() {
        if (morePopupWindow!=null){
            morePopupWindow.dismiss();
        }
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * This and the other forwarding setters always store the value but push it to the bar only
     * while the bar exists.
     */
    public void setFan_mode(String fan_mode) {
        this.fan_mode = fan_mode;
        if (operaterBar!=null){
            operaterBar.setFan_mode(fan_mode);
        }
    }

    public void setWater_mode(String water_mode) {
        this.water_mode = water_mode;
        if (operaterBar!=null){
            operaterBar.setWater_mode(water_mode);
        }
    }

    public void setRobot_state(String robot_state) {
        this.robot_state = robot_state;
        if (operaterBar!=null){
            operaterBar.setRobot_state(robot_state);
        }

    }



    public void setSn(String sn) {
        this.sn = sn;
    }

    private String sn;
    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setPresenter(M7MainPresenter presenter) {
        this.presenter = presenter;
    }

    public void setData20002(TyTransferData20002 data20002) {
        this.data20002 = data20002;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    private OperateCallBack operateCallBack;



    public OperateCallBack getOperateCallBack() {
        return operateCallBack;
    }

    public void setOperateCallBack(OperateCallBack operateCallBack) {
        this.operateCallBack = operateCallBack;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setIslight(boolean islight) {
        this.islight = islight;
    }

    public void setDustollection(boolean dustollection) {
        isDustollection = dustollection;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setDisturbSwitch(boolean disturbSwitch) {
        this.disturbSwitch = disturbSwitch;
    }

    public void setSound_off(boolean sound_off) {
        this.sound_off = sound_off;
    }

    public void setWorkstationType(int workstationType) {
        this.workstationType = workstationType;
    }

    public void setMop_installed(boolean mop_installed) {
        this.mop_installed = mop_installed;
        if (operaterBar!=null){
            operaterBar.setMop_installed(mop_installed);
        }
    }

    /**
     * Stores into sweepMode, the field initView replays.
     */
    public void setSweepOrMode(String flag){
        this.sweepMode=flag;
        if (operaterBar!=null){
            operaterBar.setSweepMode(flag);
        }
    }
    /**
     * Implemented by the owner to take over actions this fragment does not send itself.
     */
    public interface OperateCallBack {

        void onAppointClean();

        void moreAreaclean();
    }


}
