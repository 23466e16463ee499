/*
 * Shows the current room's scheduled plans, drawing first on a local copy kept in "planTimeFile"
 * and then on the server's reply to request 3022, which replaces it. Callbacks from the adapter
 * drive the other requests: a toggle resends the plan with 3018, a long press stores
 * selectedPosition and opens a confirm dialog whose OK sends 3020, and a click opens
 * ActivityPlanSetting with the plan. NetJsonMessage applies each successful reply: 3018 queries
 * again, 3020 removes the stored row and rewrites the file, and 3022 parses, sorts and saves.
 * planList is the same object the adapter and PlanListRefresher read, so it is changed in place,
 * and each change ends in refreshViews.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.PlanListAdapter;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home.CommonDialog;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>计划列表</p>
 */
public class ActivityPlanList extends BaseActivity implements PlanListAdapter.PlanChangeListener {

    ListView planListView;
    RelativeLayout noPlanLayout;
    private ImageView addImage;

    PlanListAdapter adapter;

    /**
     * The adapter holds this exact list object, so updates must clear and refill it rather than
     * assign a new list, or the adapter would keep showing the old one.
     */
    ArrayList<PlanTimeInfo> planList;

    /**
     * Written by onPlanLongClick and read twice later: by sendDeletePlan to pick the orderId, and
     * by removePlan once the 3020 reply succeeds. It stays 0 until the first long press.
     */
    private int selectedPosition = 0;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_plan_list);
        setTitleName(R.string.plan_title);

        noPlanLayout = (RelativeLayout) findViewById(R.id.plan_none_layout);
        addImage = (ImageView) findViewById(R.id.plan_add_image);
        planListView = (ListView) findViewById(R.id.plan_list_view);

        // Returns null when nothing has been saved yet, and the empty list fallback keeps the
        // adapter and PlanListRefresher from seeing null.
        planList = SerializeUtil.deserializeList( mContext,  "planTimeFile");
        if(planList == null) {
            planList = new ArrayList<>();
        }
        Logger2.debug("ActivityPlanList", "mPlanList : " + planList.size());

        adapter = new PlanListAdapter(this, planList);
        adapter.setPlanChangeListener(this);
        planListView.setAdapter(adapter);

        // The cached or empty state is drawn at once, before the 3022 reply arrives and replaces
        // it.
        refreshViews();

        queryPlanList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.plan_add_image) {
            // At most 16 plans are allowed, and the limit is checked against the adapter's row
            // count.
            if (adapter.getCount() >= 16) {
                ToastUtil2.getInstance(this)
                        .show(getResources().getString(R.string.plan_limit));
                return;
            }

            Intent planIntent = new Intent(ActivityPlanList.this,
                    ActivityPlanSetting.class);
            // Request code 1 is shared with editing in onPlanClick, so either path leads to a
            // fresh query when the setting screen returns RESULT_OK.
            startActivityForResult(planIntent, 1);
        }
    }

    @Override
    protected void setListeners() {
       addImage.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            queryPlanList();
        }
    }

    /**
     * 查询计划列表 <br>
     * 请求 3022 <br>
     */
    private void queryPlanList() {
        List<String> columns = NativeCallerManager.getInstance().createParamList();
        columns.add(RobotState.currentRoomId + "");
        NativeCallerManager.getInstance().sendRequest(this, 3022, columns);
    }

    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);

        // mResponse is inherited and is checked after the base handler runs, so no case below
        // reads a null response.
        if (mResponse == null) return;
        switch (cmd) {
            case 3018:
                if (mResponse.getResult() == 0) {
                    // After a successful save the list is reloaded from the server instead of
                    // being patched locally.
                    queryPlanList();
                }
                break;
            case 3020:
                if (mResponse.getResult() == 0) {
                    removePlan();
                }
                break;
            case 3022:
                if (mResponse.getResult() == 0) {
                    handlePlanListResponse();
                }
                break;
        }
    }

    /**
     * 删除计划
     */
    private void removePlan() {
        Logger2.debug("ActivityPlanList", "onItemDelete position = " + selectedPosition);
        // The row removed is the one stored at the long press, and the file is rewritten so the
        // cached copy matches the screen.
        planList.remove(selectedPosition);
        SerializeUtil.serialize(planList, mContext,  "planTimeFile");
        refreshViews();
    }


    private void showDeleteDialog() {
        CommonDialog dialog = new CommonDialog(this).build();
        dialog.setTitle(getString(R.string.note)).setCancelable(false).setMessage(getString(R.string.plan_sure_delete_plan))
                .setPositiveButton(getString(R.string.ok), new DeletePlanClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void handlePlanListResponse() {
        // Results collect in a separate list, so an empty reply or a parse failure returns before
        // planList or the file is touched.
        ArrayList<PlanTimeInfo> tmpList = new ArrayList<>();

        try {
            if (mResponse.getInfo() == null) {
                return;
            }
            // The expected reply is info.devinfo, an array of objects that each hold a taskList
            // array. Tasks from every devinfo entry are merged into one list.
            JsonArray devinfo = mResponse.getInfo().get("devinfo").getAsJsonArray();
            // An empty devinfo array returns here, so the list and the file keep their previous
            // contents.
            if (devinfo.size() <= 0) {
                return;
            }
            for (JsonElement item : devinfo) {
                JsonObject resJson = item.getAsJsonObject();
                JsonArray taskList = resJson.get("taskList").getAsJsonArray();
                Logger2.debug("ActivityPlanList", "get device global info : " + devinfo.toString());

                for (JsonElement task : taskList) {
                    JsonObject task_json = task.getAsJsonObject();
                    // Gson maps each task object onto PlanTimeInfo by field name.
                    PlanTimeInfo info = new Gson().fromJson(task_json, PlanTimeInfo.class);
                    tmpList.add(info);
                }
            }
            Logger2.debug("ActivityPlanList", "mPlanTimes : " + planList);
        } catch (Exception e) {
            // A missing key or a value of the wrong JSON type throws, ends up here, and leaves the
            // state unchanged.
            Logger2.error("ActivityPlanList", "parseData Exception", e);
            return;
        }

        // Sorts plans by time of day in ascending order, so a plan at 480 (08:00) comes before one
        // at 1230 (20:30).
        Collections.sort(tmpList, new PlanTimeComparator());
        SerializeUtil.serialize(tmpList, mContext, "planTimeFile");


        planList.clear();
        planList.addAll(tmpList);
        refreshViews();
    }

    private void refreshViews() {
        // View changes are posted with runOnUiThread, so they run on the UI thread whichever
        // thread calls this.
        runOnUiThread(new PlanListRefresher(this));
    }

    @Override
    public void onPlanToggled(PlanTimeInfo plan) {
        // A toggle sends the whole plan again with 3018, and the success reply triggers a
        // re-query.
        sendSavePlan(plan);
    }

    @Override
    public void onPlanClick(int position) {
        PlanTimeInfo plan = planList.get(position);

        Intent planIntent = new Intent(mContext, ActivityPlanSetting.class);
        // ActivityPlanSetting reads this extra to enter edit mode and keep the plan's orderId.
        planIntent.putExtra("PlanTimeInfo", plan);
        startActivityForResult(planIntent, 1);
    }

    @Override
    public void onPlanLongClick(int position) {
        Logger2.debug("ActivityPlanList", "onItemLongClick position : " + position);
        selectedPosition = position;
        showDeleteDialog();
    }

    /**
     * 保存计划 <br>
     * 功能:配置时间表 <br>
     * 请求 3018 <br>
     */
    private void sendSavePlan(PlanTimeInfo plan) {
        Logger2.debug("ActivityPlanList", "savePlan PlanTimeInfo : " + plan);
        // Returns without sending when the plan is null.
        if (plan == null) return;

        List<String> columns = NativeCallerManager.getInstance().createParamList();
        columns.add(RobotState.currentRoomId + "");     // 房间ID
        columns.add(plan.getOrderId() + "");            // 任务id
        // The int flags (1 or 0) are sent as the strings "true" or "false".
        columns.add((plan.getEnable() == 1) + "");      // 是否使能
        columns.add((plan.getRepeat() == 1) + "");      // 是否重复
        // Minutes since midnight, for example 510 for 08:30.
        columns.add("" + plan.getDayTime());            // 任务时刻，单位为分钟
        // Bitmask with bit0 for Sunday through bit6 for Saturday, so Monday plus Friday is 2|32 =
        // 34.
        columns.add("" + plan.getWeekday());            // 星期位，bit0：周日
        NativeCallerManager.getInstance().sendRequest(this, 3018, columns);
    }

    /**
     * 删除当前选中的计划 <br>
     * 请求 3020 <br>
     */
    public void sendDeletePlan() {
        // This is public because DeletePlanClickListener calls it. Only the request is sent here,
        // and the local row is removed later in removePlan when the reply reports success.
        PlanTimeInfo plantime = planList.get(selectedPosition);
        List<String> columns = NativeCallerManager.getInstance().createParamList();
        columns.add(RobotState.currentRoomId + "");
        columns.add(plantime.getOrderId() + "");
        NativeCallerManager.getInstance().sendRequest(this, 3020, columns);
    }

    public class PlanTimeComparator implements Comparator<PlanTimeInfo> {

        @Override
        public int compare(PlanTimeInfo o1, PlanTimeInfo o2) {
            // The plain difference works because dayTime values are minutes within one day.
            return o1.getDayTime() - o2.getDayTime();
        }

    }
}
