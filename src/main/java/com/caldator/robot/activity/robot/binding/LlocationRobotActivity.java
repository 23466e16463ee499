/*
 * Screen that names a robot and picks its room while binding it, backed by a
 * RobotInfoSettingPresnter. initView seeds a four-column grid of room choices and shows the device
 * name with an icon chosen from the device's jump value. The name row opens an edit dialog, and
 * the commit button sends the name and room through the presenter. On a successful update the
 * screen posts two event codes, opens the main screen that matches the device type and closes
 * itself. The title bar and the back key return to the main activity instead.
 */
package com.caldator.robot.activity.robot.binding;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.caldator.robot.R;
import com.caldator.robot.activity.MainActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.robot.D500.RobotMainActivity_;
import com.caldator.robot.activity.robot.M7pro.M7proRobotMainActivity_;
import com.caldator.robot.adapter.RobotSiteAdapter;
import com.caldator.robot.adapter.rcvadapter.SpaceItemDecoration;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.bean.RobotSite;
import com.caldator.robot.presenter.RobotInfoSettingPresnter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.AddRobotSiteDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.RobotSettingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LlocationRobotActivity extends MvpActivity <RobotInfoSettingPresnter <RobotSettingView>> implements RobotSettingView<RoborInfo> {
    TextView tv_robotName;
    RecyclerView rcv_addsite;
    Titlebar mTitleBar;
    ImageView img_devico;

    RobotSiteAdapter adapter;

    /**
     * Device being set up, read for its serial, name and jump value; it must be set before
     * initView and bt_commit run.
     */
    DeviceListInfo.ContentBean psBean;

    /**
     * Currently chosen room; it starts as the preselected first entry and is replaced by the
     * adapter callback.
     */
    private RobotSite robotSite;

    void bt_commit() {
        // An empty name stops here with a toast, and no request is sent.
        if (Utils.isViewEmpty(tv_robotName)) {
            ToastUtil.showShort(this, R.string.pc_please_add_name);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sn", psBean.getSn());
        map.put("username", sharedPreferences.username().get());
        map.put("bindingname", Utils.strFromView(tv_robotName));
        // roomname is sent only when a room is held; after initView this is the preselected entry
        // unless the callback stored null.
        if (robotSite != null) {
            map.put("roomname", robotSite.getSiteName());
        }
        presenter.updateRobotInfo(sharedPreferences.token().get(), map);
    }

    void rl_updateName() {
        // The dialog callback writes the edited text straight into the name view; the name is only
        // sent later, by bt_commit.
        AddRobotSiteDialog dialog = new AddRobotSiteDialog(this, str -> tv_robotName.setText(str));
        dialog.show();
        dialog.setTile(getString(R.string.pc_modify_naem));
        dialog.setHint(getString(R.string.pc_modify_name_hint), 20);
        dialog.setRobotName(Utils.strFromView(tv_robotName));

    }


    void initView() {
        setStatusBar();
        mTitleBar.setLeftTitleClickListener(view -> exit());
        List<RobotSite> itemList=new ArrayList<>();
        // The first entry is checked and stored in robotSite, so a commit without any tap still
        // sends its name as the room; the five entries carry 1, 2, 3, 6 and -1.
        RobotSite site = new RobotSite(getString(R.string.pc_living_room), 1);
        robotSite = site;
        site.setChecked(true);
        itemList.add(site);
        itemList.add(new RobotSite(getString(R.string.pc_bedroom), 2));
        itemList.add(new RobotSite(getString(R.string.pc_deputy_bedroom), 3));
        itemList.add(new RobotSite(getString(R.string.pc_office), 6));
        itemList.add(new RobotSite(getString(R.string.pc_add_), -1));
        // Four columns laid out vertically, so the five entries fill one row and wrap one entry
        // onto a second.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rcv_addsite.setLayoutManager(manager);
        adapter.setItemM(itemList);

        adapter.setCallBack(robotSite -> {
            LlocationRobotActivity.this.robotSite = robotSite;

        });
        rcv_addsite.setAdapter(adapter);

        rcv_addsite.addItemDecoration(new SpaceItemDecoration(10));
        Constant.ldsBindLogger.debug("进入房间、修改名称页面  device_name = {}",psBean.getName());
        tv_robotName.setText(psBean.getName());

        // Comparing from the literal lets a null jump fall through to the default icon; for
        // example, M7_PRO selects the black variant.
        if ("M7_MAX_2".equals(psBean.getJump())) {
            img_devico.setImageResource(R.mipmap.pc_m7pro_logoico);
        }else if ("M7_PRO".equals(psBean.getJump())){
            img_devico.setImageResource(R.mipmap.pc_m7pro_logoico_black);
        }else {
            img_devico.setImageResource(R.mipmap.lds_robot_real);
        }

    }

    private void exit() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing main activity in the
        // task, which includes this screen when it sits above it.
        MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit and super is skipped for this key, so the base back handling in
        // onKeyDown does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void queryRoborInfoSuccess(int code, String msg, RoborInfo bean) {
    }

    @Override
    public void updateRobotInfoSuccess(int code, String msg) {
        EventBusUtils.sendEventMsg(1047);
        EventBusUtils.sendEventMsg(1050);
        // equalsIgnoreCase on the literal makes both lds and LDS open RobotMainActivity_, while
        // any other value, null included, opens the M7pro screen; the device bean is passed on
        // under device_ps.
        if ("LDS".equalsIgnoreCase(psBean.getJump())) {
            RobotMainActivity_.intent(this).extra("device_ps", psBean).start();
        }else {
            M7proRobotMainActivity_.intent(this).extra("device_ps",psBean).start();
        }
        // finish removes this screen, so back from the robot screen does not return here.
        finish();
    }

    @Override
    public void getDataFail(String message) {
        ToastUtil.showShort(this, message);
    }

    @Override
    protected RobotInfoSettingPresnter<RobotSettingView> createPresenter() {
        return new RobotInfoSettingPresnter<>(this, this);
    }
}
