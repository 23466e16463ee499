/*
 * Lists the robot's scheduled cleaning plans and lets the user add, edit, toggle and delete them.
 * Each load sends getOrderList, and the answer comes back as a get_order push. Its JSON fills
 * mapInfoList and planList, and the adapter, which holds the same planList, is refreshed on the UI
 * thread. A load also runs on set_order and delete_order pushes, on an OK return from the settings
 * screen and on each onResume. Toggling a plan resends it through setOrder, and a long press picks
 * a plan for deletion behind a confirm dialog.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home3.adapter.PlanListAdapter;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.robotsdk.conn.req.OrderTaskReq;
import com.quadanex.robotsdk.conn.rsp.OrderTaskRsp;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import app.robotmap.RobotMapApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ActivityPlanList extends BaseActivity implements PlanListAdapter.PlanItemListener, RobotMapApi.PlanListener {
    /**
     * The same list instance is given to the adapter in initData, so it is cleared and refilled in
     * place and never reassigned.
     */
    ArrayList<OrderTaskRsp.TaskList> planList;
    /**
     * Maps from the last order list, passed to the settings screen for both new and edited plans.
     */
    ArrayList<OrderTaskRsp.MapInfo> mapInfoList;
    private RobotMapApi planTaskManager;
    private CleanPlanInfo cleanPlanInfo;
    RelativeLayout noPlanLayout;
    private RelativeLayout newPlanLayout;
    ListView planListView;
    PlanListAdapter planAdapter;
    /**
     * Index of the plan long-pressed last; deleteSelectedPlan and deleteSelectedItem both index
     * planList with it.
     */
    private int selectedPosition = 0;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_plan_list2);
        setTitleName(R.string.home_mode_schedule);
        BridgeService.setMessageCallbackInterface(this);
        noPlanLayout = findViewById(R.id.plan_none_layout);
        newPlanLayout = findViewById(R.id.plan_new_schedule_layout);
        planListView = findViewById(R.id.plan_list_view);
        // initData must come first: it creates the lists and the adapter that refreshPlanList and
        // the reply handlers use.
        initData();
        refreshPlanList();
        showTimeOutLoadingDialog();
        reloadPlans();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used both for a new plan and for editing one; only an OK result
        // triggers a reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showTimeOutLoadingDialog();
            reloadPlans();
        }
    }

    @Override
    protected void setListeners() {
        newPlanLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.plan_new_schedule_layout) {
            // New plans are refused once the adapter holds 16 entries.
            if (planAdapter.getCount() >= 16) {
                ToastUtil2.getInstance(this).show(getResources().getString(R.string.plan_limit));
                return;
            }
            Intent intent = new Intent(this, ActivityPlanSetting.class);
            Intent intent1 = getIntent();
            if (intent1 != null) {
                // Map id, plan id and dustBox are forwarded from this screen's own intent, each
                // defaulting to 0 when absent.
                intent.putExtra("MapId", intent1.getIntExtra("MapId", 0));
                intent.putExtra("PlanId", intent1.getIntExtra("PlanId", 0));
                intent.putExtra("dustBox", intent1.getIntExtra("dustBox", 0));
            }
            intent.putExtra("MapInfoList", mapInfoList);
            startActivityForResult(intent, 1);
        }
    }

    private void requestOrderList() {
        Robot.getMasterRequest().getOrderList(RobotState.currentRoomId);
    }

    private void reloadPlans() {
        requestOrderList();
    }

    private void deleteSelectedItem() {
        Logger2.debug("ActivityPlanList", "onItemDelete position = " + selectedPosition);

        // Removes the plan locally by selectedPosition and saves the shortened list under
        // planTimeFile, so the index must still point at the plan chosen by the long press.
        planList.remove(selectedPosition);

        SerializeUtil.serialize(planList, mContext, "planTimeFile");

        refreshPlanList();
    }

    private void refreshPlanList() {
        // Posted to the UI thread so it can be called from the message handlers whatever thread
        // they run on.
        runOnUiThread(new PlanListRefresher(this));
    }

    private void initData() {

        mapInfoList = new ArrayList<>();
        planList = new ArrayList<>();
        planAdapter = new PlanListAdapter(this, planList);
        planAdapter.setListener(this);
        planListView.setAdapter(planAdapter);

        planTaskManager = new RobotMapApi();
        planTaskManager.setPlanListener(this);

        String planInfo = (String) SerializeUtil.deserializeObject(mContext, "planFile");
        Gson gson = new Gson();
        JsonObject jsonContent = gson.fromJson(planInfo, JsonObject.class);
        Logger2.debug("ActivityPlanList", "mPlanList : " + planList.size());

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The plan info from the launching intent is kept only to pass on when a plan is edited;
        // without an intent it stays null.
        cleanPlanInfo = (CleanPlanInfo) intent.getSerializableExtra("CleanPlanInfo");
    }

    @Override
    public void onMemoryMapsParsed(ArrayList<MemoryMap> memoryMapArray) {
    }

    @Override
    public void onRoomPlanUpdated(int isMulti, List<CleanPlanInfo.RoomCleanPlan> roomCleanPlanList) {
    }

    @Override
    public void onRoomEnableChanged(int mapId, int planId, HashSet<Byte> roomEnableRoomIds) {
    }

    @Override
    public void onPlanSwitch(OrderTaskRsp.TaskList taskList) {
        // A switch change resends the whole plan through sendOrder.
        sendOrder(taskList);
    }

    @Override
    public void onPlanClick(int position) {
        OrderTaskRsp.TaskList taskList = planList.get(position);
        Intent intent = new Intent(mContext, ActivityPlanSetting.class);
        intent.putExtra("PlanTimeInfo", taskList);
        intent.putExtra("CleanPlanInfo", cleanPlanInfo);
        intent.putExtra("MapInfoList", mapInfoList);
        // Editing also uses request code 1, so a saved edit reloads the list through
        // onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onPlanLongClick(int position) {
        Logger2.debug("ActivityPlanList", "onItemLongClick position : " + position);
        selectedPosition = position;
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        new InputDialog(this)
                .build()
                .setTitle(getResources().getString(R.string.note))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.plan_sure_delete_plan))
                .setPositiveButton(getResources().getString(R.string.ok), new PlanListCloseListener(this))
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    //接收二进制消息
    @Override
    public void NetBinaryMessage(int cmd, byte[] data, int len) {
        super.NetBinaryMessage(cmd, data, len);
        Logger2.verbose("ActivityPlanList", "NetBinaryMessage -> cmd : " + cmd + ", length : " + len);
        // Command 4022 carries binary data handed to RobotMapApi for parsing; results come back
        // through the PlanListener methods registered in initData.
        if (cmd == 4022) {
            planTaskManager.parseAllGlobalInfo(data);
        }
    }

    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);
        // mResponse is read after the base class has handled the message; without one nothing here
        // runs.
        if (mResponse == null) {
            return;
        }

        switch (cmd) {
            // A successful 3513 reply removes the selected plan locally and reloads from the
            // robot; a failure only closes the loading dialog and leaves the list unchanged.
            case 3513:
                if (mResponse.getResult() == 0) {
                    deleteSelectedItem();
                    reloadPlans();
                } else {
                    dismissLoadingDialog();
                }
                break;
            // A successful 3524 reply passes the info to applyPlanInfo and caches its JSON text
            // under planFile, the key initData reads back.
            case 3524:
                dismissLoadingDialog();
                if (mResponse.getResult() == 0) {
                    JsonObject info = mResponse.getInfo();

                    applyPlanInfo(info);
                    SerializeUtil.serialize(info.toString(), mContext, "planFile");
                }
                break;
            // A successful 3525 reply reloads the list; a failure closes the loading dialog.
            case 3525:
                if (mResponse.getResult() == 0) {
                    reloadPlans();
                } else {
                    dismissLoadingDialog();
                }
                break;
            default:
                break;
        }
    }

    private void applyPlanInfo(JsonObject jo) {
    }

    @Override
    public void onMapListUpdated(List<CleanPlanInfo.MapInfo> mapList) {
    }

    @Override
    public void onCleanPlanCleared() {
    }

    //parse the order list json
    private void parseOrderList(String message) {
        try {
            Gson gson = new Gson();
            OrderTaskRsp orderTaskRsp = gson.fromJson(message, OrderTaskRsp.class);
            // Both lists are cleared and refilled in place so the adapter keeps its reference; any
            // parse or copy failure is only logged and posts no refresh.
            mapInfoList.clear();
            mapInfoList.addAll(orderTaskRsp.getMapinfo());
            planList.clear();
            planList.addAll(orderTaskRsp.getTaskList());
            refreshPlanList();
        } catch (Exception e) {
            Logger2.warn("ActivityPlanList", "getOrderListResponseJava:---->>>  " + e);
        }
    }

    //接收推送的jason
    @Override
    public void onPushMessege(String method, String message) {
        super.onPushMessege(method, message);
        Logger2.warn("ActivityPlanList", "onPushMessege: --->>tag ; " + method + " , " + message);
        // get_order carries the list itself and ends the loading state; set_order and delete_order
        // only signal a change, so the list is fetched again.
        if (TextUtils.equals(method, "get_order")) {
            Logger2.debug("ActivityPlanList", "onPushMessege: ---->> " + "METHOD_GET_ORDER " + " ");
            dismissLoadingDialog();
            parseOrderList(message);
        } else if (TextUtils.equals(method, "set_order")) {
            requestOrderList();
        }else if (TextUtils.equals(method, "delete_order")) {
            requestOrderList();
        }
    }

    public void deleteSelectedPlan() {
        showTimeOutLoadingDialog();
        // Sends the delete for the plan at selectedPosition; local removal waits for a successful
        // 3513 reply in NetJsonMessage.
        OrderTaskRsp.TaskList taskList = planList.get(selectedPosition);
        Robot.getMasterRequest().deleteOrder(taskList.getOrderId());
    }

    private void sendOrder(OrderTaskRsp.TaskList planDetail) {
        if (planDetail == null) {
            return;
        }
        int mapid = planDetail.getMapId();
        int planid = planDetail.getPlanId();
        int orderid = planDetail.getOrderId();
        int day_time = planDetail.getDayTime();
        int weekday = planDetail.getWeekday();
        int cleanmode = planDetail.getCleanMode();
        int windpower = planDetail.getWindPower();
        int waterlevel = planDetail.getWaterLevel();
        int twiceclean = planDetail.getTwiceClean();
        int enable = planDetail.getEnable();
        int repeat = planDetail.getRepeat();
        List<OrderTaskRsp.TaskList.RoomInfo> roomInfos = planDetail.getRoomInfo();

        ArrayList<Byte> room_id_list = new ArrayList<>();
        ArrayList<String> room_name_list = new ArrayList<>();
        // Room ids are narrowed to byte, so ids above 127 wrap around: 200 becomes -56. Ids and
        // names stay paired by index.
        for (int i = 0, size = roomInfos.size(); i < size; i++) {
            OrderTaskRsp.TaskList.RoomInfo roomInfo = roomInfos.get(i);
            byte roomid = (byte) roomInfo.getRoomid();
            String roomname = roomInfo.getRoomname();
            room_id_list.add(roomid);
            room_name_list.add(roomname);
        }
        // Every field of the plan, enable and repeat included, is copied unchanged into the
        // request.
        OrderTaskReq.DataBean dataBean = new OrderTaskReq.DataBean();
        dataBean.setEnable(enable);
        dataBean.setRepeat(repeat);
        dataBean.setOrderid(orderid);
        dataBean.setWeekday(weekday);
        dataBean.setDay_time(day_time);
        dataBean.setMapid(mapid);
        dataBean.setPlanid(planid);
        dataBean.setCleanmode(cleanmode);
        dataBean.setWindpower(windpower);
        dataBean.setWaterlevel(waterlevel);
        dataBean.setTwiceclean(twiceclean);
        dataBean.setRoom_id_list(room_id_list);
        dataBean.setRoom_name_list(room_name_list);
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setOrder(RobotState.currentRoomId, dataBean);
    }

    @Override
    public void onResponse(int command, int code, String origin) {
        super.onResponse(command, code, origin);
        Logger2.debug("ActivityPlanList", "onResponse: cmd: " + command + " , code: " + code + " , " + origin);
        switch (command) {
            case 211:
            {
                // A non-zero code for command 211 triggers a fresh list request so the shown plans
                // match the robot again.
                if (code != 0) {
                    requestOrderList();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is also requested on every resume, so it refreshes after returning from any
        // other screen.
        requestOrderList();
    }
}
