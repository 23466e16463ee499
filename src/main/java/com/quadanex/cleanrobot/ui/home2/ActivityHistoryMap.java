/*
 * Lists past cleaning tasks that have a map, together with their map images. initViews builds an
 * adapter over a bitmap cache and first fills it from history JSON serialized under historyMap. It
 * then sends command 3005 for fresh data; a successful reply is parsed the same way and written
 * back to that store. parseHistoryInfo hands each non-null result to the UI thread through
 * HistoryMapLoadRunnable. Map images arrive as JSON plus bytes; they are decoded, cached under the
 * current room and task id, and trigger HistoryMapRefreshRunnable. A 4016 binary message opens the
 * clean plan screen with the received bytes and closes this one.
 */
package com.quadanex.cleanrobot.ui.home2;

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
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapBitmapCache;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryMap extends BaseActivity {

    private RelativeLayout mapLayout;
    private RelativeLayout noneLayout;

    private ListView historyListView;
    private MapBitmapCache mapCache;

    HistoryMapAdapter adapter;

    ArrayList<HistoryInfo> historyList;

    /**
     * Swaps the map list for the empty-history layout. It is package-private, unlike the private
     * helpers, so other classes in this package can call it.
     */
    final void showNoHistory() {
        Logger2.info("ActivityHistoryMap", "setNoneHistory");
        mapLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void NetBinaryMessage(int cmd, byte[] bytes, int len) {
        super.NetBinaryMessage(cmd, bytes, len);
        Logger2.debug("ActivityHistoryMap", "NetBinaryMessage -> cmd : " + cmd
                + ", length : " + len);
        switch (cmd) {
            // The 4016 payload goes unchanged into global_data, with an empty map name and no
            // plan, so the plan screen receives plan_id -1. This screen then finishes, so back
            // does not return here.
            case 4016:
                dismissLoadingDialog();
                startCleanPlanActivity("", null, bytes);
                finish();
                break;
        }
    }

    @Override
    public void NetJsonBinaryMessage(int cmd, String response, byte[] bytes, int len) {
        super.NetJsonBinaryMessage(cmd, response, bytes, len);
        try {
            // taskid is read as an int and widened to long for the cache key. Any failure here,
            // such as bad JSON or a missing info or taskid, is caught and logged, and the refresh
            // runnable is not posted.
            Response resp = new Gson().fromJson(response, Response.class);
            long taskId = resp.getInfo().get("taskid").getAsInt();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, len);
            Logger2.info("ActivityHistoryMap", "NetJsonBinaryMessage -> taskId : " + taskId
                    + ", length : " + len);
            // Keyed by RobotState.currentRoomId as it is when the image arrives, not as it was
            // when the list was requested.
            mapCache.put(RobotState.currentRoomId, taskId, bitmap);
            runOnUiThread(new HistoryMapRefreshRunnable(this));
        } catch (Exception ex) {
            Logger2.error("ActivityHistoryMap", "get Map Exception", ex);
        }
    }

    @Override
    public void NetMessage(int cmd, int statusCode, String response, byte[] bytes, int len) {
        super.NetMessage(cmd, statusCode, response, bytes, len);
        switch (cmd) {
            case 3005:
                // Only a zero result updates the list and the stored copy. A failed reply leaves
                // the cached list on screen and the stored copy untouched.
                if (mResponse.getResult() == 0) {
                    try {
                        JsonObject info = mResponse.getInfo();

                        parseHistoryInfo(info);
                        // The whole info object is stored as a string, the form loadCachedHistory
                        // parses back on a later launch.
                        SerializeUtil.serialize(info.toString(), mContext, "historyMap");
                    } catch (Exception ex) {
                        Logger2.error("ActivityHistoryMap", "clean info Exception : ", ex);
                    }
                }
                break;
            case 3507:
                mResponse.getResult();
                break;
        }
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_history_map);
        setTitleName(R.string.history_map_title);
        mapLayout = (RelativeLayout) findViewById(R.id.history_map_layout);
        noneLayout = (RelativeLayout) findViewById(R.id.history_map_none_layout);

        historyListView = (ListView) findViewById(R.id.history_map_list_view);

        // The cache is created here, handed to the adapter for images, and released in onDestroy.
        mapCache = new MapBitmapCache(mContext);
        historyList = new ArrayList<HistoryInfo>();
        adapter = new HistoryMapAdapter(this, historyList, mapCache);
        historyListView.setAdapter(adapter);

        adapter.setListener(new HistoryMapItemClickListener(this));

        // Cached history is parsed before the 3005 request goes out, so earlier data can be posted
        // while the reply is pending.
        loadCachedHistory();
        requestHistoryInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases the bitmap cache before the base class tears down.
        mapCache.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setListeners() {

    }

    private void requestHistoryInfo() {
        NativeCallerManager.getInstance().sendCommand(this, 3005, null);
    }

    private void loadCachedHistory() {
        Logger2.info("ActivityHistoryMap", "initDataFromCache");
        try {
            // Any failure in reading or parsing the stored string is logged and leaves the list as
            // it is.
            String historyJson = (String) SerializeUtil.deserializeObject(mContext, "historyMap");
            JsonElement element = new JsonParser().parse(historyJson);
            JsonObject info = element.getAsJsonObject();

            parseHistoryInfo(info);
        } catch (Exception ex) {
            Logger2.error("ActivityHistoryMap", "initDataFromCache Exception : ", ex);
        }
    }

    final void showHistory() {
        Logger2.info("ActivityHistoryMap", "setHasHistory");
        mapLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void parseHistoryInfo(JsonObject info) {
        if (info == null) {
            Logger2.warn("ActivityHistoryMap", "parseInfo info is null !");
            return ;
        }
        // This local list shadows the historyList field. It is what gets posted, not the list the
        // adapter was built on.
        List<HistoryInfo> historyList = new ArrayList<>();
        try {
            // A missing cleantask array makes the loop throw. The catch then lets whatever was
            // collected, possibly nothing, still go to updateHistoryList.
            JsonArray array = info.getAsJsonArray("cleantask");
            for (JsonElement element : array) {
                JsonObject jsonObject = element.getAsJsonObject();
                Gson gson = new Gson();

                HistoryInfo historyInfo = gson.fromJson(jsonObject, HistoryInfo.class);
                // Tasks with map id 0 are skipped, so only tasks that have a map are listed.
                if (historyInfo.getMapId() == 0) {
                    continue;
                }
                historyList.add(historyInfo);
            }
        } catch (Exception ex) {
            Logger2.error("ActivityHistoryMap", "query device clean info Exception : ", ex);
        }

        updateHistoryList(historyList);
    }

    private void updateHistoryList(List<HistoryInfo> histories) {
        // Posts the list through runOnUiThread, so callers on any thread can use this method.
        runOnUiThread(new HistoryMapLoadRunnable(this, histories));
    }

    /**
     * Starts ActivityCleanPlan with map_name, plan_name, plan_id and global_data extras. A null
     * plan gives an empty plan name and id -1.
     */
    private void startCleanPlanActivity(String mapName, CleanPlanInfo.RoomCleanPlan cleanPlan, byte[] mapBuf) {
        Logger2.info("ActivityHistoryMap", "startCleanPlanActivity");
        Intent intent = new Intent(mContext, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName);
        if (cleanPlan != null) {
            intent.putExtra("plan_name", cleanPlan.getPlanName());
            intent.putExtra("plan_id", cleanPlan.getRoomCleanPlanId());
        } else {
            intent.putExtra("plan_name", "");
            intent.putExtra("plan_id", -1);
        }
        intent.putExtra("global_data", mapBuf);
        startActivity(intent);
    }
}
