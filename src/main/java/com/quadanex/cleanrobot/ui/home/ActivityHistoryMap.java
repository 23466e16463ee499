/*
 * Shows a list of past clean tasks, each with a map image, and opens the clean-plan screen when
 * the robot sends the matching binary reply. initViews wires the ListView to a HistoryMapAdapter
 * that shares historyList and mapCache, shows the last stored history, then sends request 3005. A
 * successful 3005 reply is parsed into HistoryInfo items and stored again for the next launch.
 * JSON-plus-binary replies put decoded images into mapCache and ask for a refresh. A 4016 binary
 * reply hands its bytes to ActivityCleanPlan and closes this screen.
 */
package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HistoryMapAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapBitmapCache;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryMap extends BaseActivity{
    private RelativeLayout historyLayout;
    private RelativeLayout emptyLayout;
    private ListView historyListView;

    HistoryMapAdapter adapter;

    /**
     * The adapter is given this same list object in initViews, and setHasHistory only calls
     * notifyDataSetChanged, so rows appear only for entries held in this list.
     */
    ArrayList<HistoryInfo> historyList;

    /**
     * Created in initViews and shared with the adapter, filled by NetJsonBinaryMessage, and
     * released in onDestroy.
     */
    private MapBitmapCache mapCache;

    @Override
    public void NetBinaryMessage(int cmdId, byte[] data, int length){
        super.NetBinaryMessage(cmdId, data, length);

        Logger2.debug("ActivityHistoryMap", "NetBinaryMessage -> cmd : "+cmdId+", length : "+length);
        // The full binary payload is forwarded untouched as the clean-plan screen's global_data
        // extra.
        if(cmdId == 4016) {
            dismissLoadingDialog();
            // An empty map name and a null plan make startCleanPlanActivity send plan_name "" and
            // plan_id -1.
            startCleanPlanActivity("", null, data);
            // Finishing here means pressing back from the clean-plan screen skips this list.
            finish();
        }
    }

    @Override
    public void NetJsonBinaryMessage(int cmdId, String json, byte[] data, int length){
        super.NetJsonBinaryMessage(cmdId, json, data, length);
        // cmdId is not checked, so every JSON-plus-binary message is treated as a history map
        // image; a missing "taskid" or info object only gets logged.
        try {
            Response response = new Gson().fromJson(json, Response.class);
            JsonObject info = response.getInfo();
            // Read as an int and widened to long for the cache key, so a value beyond int range
            // cannot be read here.
            long taskId = info.get("taskid").getAsInt();
            // BitmapFactory returns null when the bytes are not a decodable image, and that null
            // is what gets cached.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);

            Logger2.info("ActivityHistoryMap", "NetJsonBinaryMessage -> taskId : "+taskId+", length : "+length);
            // Images are keyed by the current room and the task id, so the same task id in another
            // room gets its own entry.
            mapCache.putBitmap(RobotState.currentRoomId, taskId, bitmap);
            // Network callbacks may arrive off the main thread, so the refresh is posted to the UI
            // thread.
            runOnUiThread(new HistoryMapRefreshTask(this)); //刷新地图
        } catch (Exception e) {
            Logger2.error("ActivityHistoryMap", "get Map Exception", e);
        }
    }

    @Override
    public void NetMessage(int cmd, int action, String json, byte[] data, int length){
        super.NetMessage(cmd, action, json, data, length);
        switch(cmd){
            case 3005:
                // Any nonzero result leaves the list as it is, including entries shown from the
                // stored copy.
                if(mResponse.getResult() == 0){
                    try {
                        JsonObject info = mResponse.getInfo();
                        parseCleanInfo(info);
                        // The raw info string is stored under "historyMap" only after parsing, and
                        // loadCachedHistory reads it back on the next launch.
                        SerializeUtil.serialize(info.toString(), mContext, "historyMap");
                    } catch (Exception e) {
                        Logger2.error("ActivityHistoryMap", "clean info Exception : ", e);
                    }
                }
                break;
            case 3507:
                mResponse.getResult();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_history_map);
        setTitleName(R.string.history_map_title);

        historyLayout = (RelativeLayout) findViewById(R.id.history_map_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.history_map_none_layout);
        historyListView = (ListView) findViewById(R.id.history_map_list_view);

        mapCache = new MapBitmapCache(mContext);

        historyList = new ArrayList<>();
        // The adapter holds the list and cache by reference, so both must exist before it is
        // built.
        adapter = new HistoryMapAdapter(this, historyList, mapCache);
        historyListView.setAdapter(adapter);

        adapter.setListener(new HistoryMapSelectListener(this));

        // Stored history is shown first so the screen is not blank while the 3005 reply is
        // pending; that reply then rebuilds the list.
        loadCachedHistory();

        requestHistoryInfo();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onDestroy() {
        // The cache is released before the base class tears down the activity.
        mapCache.release();
        super.onDestroy();
    }

    /**
     * Turns the "cleantask" array into HistoryInfo beans and passes them to showHistoryList, which
     * is called even when the list ends up empty.
     */
    private void parseCleanInfo(JsonObject info){
        if(info == null){
            Logger2.warn("ActivityHistoryMap", "parseInfo info is null !");
            return;
        }

        List<HistoryInfo> list = new ArrayList<>();
        try {
            // Gson returns null for a missing member, so a reply without "cleantask" throws while
            // iterating, which is caught and leaves an empty list.
            JsonArray array = info.getAsJsonArray("cleantask");
            for(JsonElement jsonElement : array) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                HistoryInfo cleanInfoBean = new Gson().fromJson(jsonObject, HistoryInfo.class);
                // Tasks with map id 0 have no map and are skipped; for map ids 5, 0 and 7, two
                // rows are kept.
                if(cleanInfoBean.getMapId() == 0) continue;
                list.add(cleanInfoBean);
            }
        } catch (Exception e){
            Logger2.error("ActivityHistoryMap", "query device clean info Exception : ", e);
        }

        showHistoryList(list);
    }

    private void requestHistoryInfo() {
        NativeCallerManager.getInstance().sendCommand(this, 3005, null);
    }

    private void loadCachedHistory(){
        Logger2.info("ActivityHistoryMap", "initDataFromCache");
        try {
            // When nothing has been stored yet, parsing fails; the error is only logged and the
            // 3005 reply fills the list.
            String json = (String) SerializeUtil.deserializeObject(mContext, "historyMap");
            parseCleanInfo(new JsonParser().parse(json).getAsJsonObject());
        } catch (Exception e){
            Logger2.error("ActivityHistoryMap", "initDataFromCache Exception : ", e);
        }
    }

    /**
     * Besides swapping the layouts, this notifies the adapter so rows redraw from historyList.
     */
    final void setHasHistory() {
        Logger2.info("ActivityHistoryMap", "setHasHistory");
        historyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    final void setNoneHistory(){
        Logger2.info("ActivityHistoryMap", "setNoneHistory");
        historyLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showHistoryList(List<HistoryInfo> list){
        // Parsing runs from network callbacks as well as initViews, so the view update is posted
        // to the UI thread.
        runOnUiThread(new HistoryListUpdateTask(this, list));
    }

    /**
     * plan_id is -1 whenever no plan is given, so the receiving screen can tell there is no saved
     * plan.
     */
    private void startCleanPlanActivity(String mapName, CleanPlanInfo.RoomCleanPlan plan, byte[] data){
        Logger2.info("ActivityHistoryMap", "startCleanPlanActivity");

        Intent intent = new Intent(mContext, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName);

        if(plan != null) {
            intent.putExtra("plan_name", plan.getPlanName());
            intent.putExtra("plan_id", plan.getRoomCleanPlanId());
        } else {
            intent.putExtra("plan_name", "");
            intent.putExtra("plan_id", -1);
        }

        intent.putExtra("global_data", data);
        startActivity(intent);
    }

}
