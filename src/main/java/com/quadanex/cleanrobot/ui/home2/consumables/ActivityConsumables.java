/*
 * Lists four consumables (main brush, side brush, filter, mop) with fixed types 1 to 4 and fixed
 * total values, then fills in their usage from the device. Each onResume shows a timeout loading
 * dialog and asks the native layer for consumable parameters. NetJsonMessage handles the reply as
 * request 3516: it copies the four usage times into the list by index and refreshes the adapter on
 * the UI thread. Tapping a row opens the detail screen for that entry.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.ConsumablesListAdapter;
import com.quadanex.cleanrobot.bean.ConsumablesInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;

import java.util.ArrayList;

public class ActivityConsumables extends BaseActivity {

    private ListView listView;
    /**
     * Values from the device are matched to entries by index, not by type, so the order here must
     * match the key order read in NetJsonMessage.
     */
    ArrayList<ConsumablesInfo> consumablesList;
    ConsumablesListAdapter adapter;

    @Override
    protected void onResume(){
        super.onResume();
        requestConsumables();
    }

    private void requestConsumables() {
        showTimeOutLoadingDialog();
        NativeCaller.DeviceGetConsumablesParams(RobotState.currentRoomId);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_consumables);
        setTitleName(R.string.setting_consumables);
        listView = findViewById(R.id.consumables_list_view);
        initData();
    }

    @Override
    protected void setListeners() {
    }

    /**
     * 初始化耗材数据
     */
    private void initData() {
        consumablesList = new ArrayList<>();

        // These parallel arrays must share one length and order. The loop runs to
        // consumablesImages.length, so a shorter companion array would throw
        // ArrayIndexOutOfBoundsException.
        int[] consumablesImages = new int[]{
                R.drawable.consumables_main_brush,
                R.drawable.consumables_side_brush,
                R.drawable.consumables_filter,
                R.drawable.consumables_mop
        };

        int[] consumablesType = new int[]{
                1,
                2,
                3,
                4
        };
        // Total values per item in the same order: main brush 300, side brush 200, filter 150, mop
        // 100.
        int[] totalTime = new int[]{
                300,
                200,
                150,
                100
        };

        String[] consumablesName = new String[]{
                getString(R.string.consumables_main_brush),
                getString(R.string.consumables_side_brush),
                getString(R.string.consumables_filter),
                getString(R.string.consumables_mop)
        };

        String[] consumablesDescription = new String[]{
                getString(R.string.consumables_main_brush_description),
                getString(R.string.consumables_side_brush_description),
                getString(R.string.consumables_filter_description),
                getString(R.string.consumables_mop_description)
        };

        // Only the filter has a note; the empty strings make the detail screen hide its note view.
        String[] consumablesNote = new String[]{
                "",
                "",
                getString(R.string.consumables_filter_note),
                ""
        };

        for (int i = 0; i < consumablesImages.length; i++) {
            ConsumablesInfo info = new ConsumablesInfo();
            info.setType(consumablesType[i]);
            info.setName(consumablesName[i]);
            info.setResId(consumablesImages[i]);
            info.setTotalTime(totalTime[i]);
            info.setDescription(consumablesDescription[i]);
            info.setNote(consumablesNote[i]);
            consumablesList.add(info);
        }

        adapter = new ConsumablesListAdapter(this, consumablesList);
        listView.setAdapter(adapter);
        // The click listener indexes consumablesList by row position, which works because the
        // adapter is built on this same list.
        listView.setOnItemClickListener(new ConsumablesItemClickListener(this));
    }

    @Override
    public void NetJsonMessage(int requestId, String json) {
        super.NetJsonMessage(requestId, json);
        switch (requestId){
            case 3516:
                dismissLoadingDialog();
                // Result 0 means success; any other result keeps the previous values and skips the
                // refresh.
                if (mResponse.getResult() == 0) {
                    // Gson's get returns null for a missing key, so getAsInt throws. Because
                    // values reach the list only after all four are read, such a failure leaves
                    // every entry unchanged.
                    try {
                        JsonObject info = mResponse.getInfo();
                        int[] usageTime = new int[4];
                        usageTime[0] = info.get("main_brush_time").getAsInt();
                        usageTime[1] = info.get("side_brush_time").getAsInt();
                        usageTime[2] = info.get("filter_time").getAsInt();
                        // dishcloth_time fills the mop entry at index 3.
                        usageTime[3] = info.get("dishcloth_time").getAsInt();

                        for (int i = 0; i < usageTime.length; i++) {
                            // Skips indexes beyond the list length.
                            if (i < consumablesList.size()) {
                                Logger2.debug("ActivityConsumables", "setUsageTime " + i + " time : " + usageTime[i]);
                                consumablesList.get(i).setUsageTime(usageTime[i]);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error("ActivityConsumables", "syncDeviceList Exception :", e);
                    }
                    // This runs even after a parse failure. It is posted with runOnUiThread so
                    // notifyDataSetChanged executes on the UI thread.
                    runOnUiThread(new ConsumablesAdapterRefresher(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
