/*
 * Builds a fixed list of four consumables (main brush, side brush, filter and mop), each with an
 * icon, name, description and total period, then fills in each item's usage time from the robot's
 * replies. Each time the screen resumes it sends a usage query. The answer arrives either as a
 * push message handled by parseConsumablesResponse or as a JSON network reply handled in
 * NetJsonMessage. Both write usage times by list position and then refresh the adapter on the UI
 * thread. Tapping a row opens the detail screen for that item.
 */
package com.quadanex.cleanrobot.ui.home3.consumables;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.ConsumablesListAdapter;
import com.quadanex.cleanrobot.bean.ConsumablesInfo;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.Robot;

import java.util.ArrayList;

public class ActivityConsumables extends BaseActivity {
	
	private static final String TAG = "ActivityConsumables";
	
	private ListView listView;
	private ConsumablesListAdapter adapter;
	
	/**
	 * Shared by the adapter, both reply handlers and the click handler. Every handler writes usage
	 * times in the index order main brush, side brush, filter, mop.
	 */
	private ArrayList<ConsumablesInfo> consumablesInfos;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_consumables);
		setTitleName(R.string.setting_consumables);
		
		listView = (ListView) findViewById(R.id.consumables_list_view);
		
		initData();
	}
	
	@Override
	protected void setListeners() {
	}
	
	private void initData() {
		// Four parallel arrays are read with the same index: position i gets type values[i], icon
		// resId[i] and period period[i]. For example, the filter at index 2 gets type 3, a period
		// of 150 and the only note.
		int[] resId = new int[]{
				R.drawable.consumables_main_brush,
				R.drawable.consumables_side_brush,
				R.drawable.consumables_filter,
				R.drawable.consumables_mop,
		};
		
		int[] values = new int[]{1, 2, 3, 4};
		int[] period = new int[]{300, 200, 150, 100};

		String name = "";
		String description = "";
		String note = "";
		consumablesInfos = new ArrayList<>();
		
		for (int i = 0; i < values.length; i++) {
			// Reset on each pass so a string from the previous item cannot carry over; without
			// this, the filter's note would also appear on the mop.
			name = "";
			description = "";
			note = "";
			
			switch (i){
				case 0:
					name = getString(R.string.consumables_main_brush);
					description = getString(R.string.consumables_main_brush_description);
					break;

				case 1:
					name = getString(R.string.consumables_side_brush);
					description = getString(R.string.consumables_side_brush_description);
					break;
				
				case 2:
					name = getString(R.string.consumables_filter);
					description = getString(R.string.consumables_filter_description);
					note = getString(R.string.consumables_filter_note);
					break;
				
				case 3:
					name = getString(R.string.consumables_mop);
					description = getString(R.string.consumables_mop_description);
					break;
			}
			
			ConsumablesInfo consumablesInfo = new ConsumablesInfo();
			consumablesInfo.setType(values[i]);
			consumablesInfo.setName(name);
			consumablesInfo.setResId(resId[i]);
			consumablesInfo.setTotalTime(period[i]);
			consumablesInfo.setDescription(description);
			consumablesInfo.setNote(note);
			
			consumablesInfos.add(consumablesInfo);
		}

		adapter = new ConsumablesListAdapter(this, consumablesInfos);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
	
	@Override
	public void onPushMessege(String type, String info) {
		super.onPushMessege(type, info);
		Logger2.info(TAG, "onPushMessege: --->>tag ; " + type + " , " + info);
		
		// A set_consumables push triggers a fresh query so the list reflects the change, while
		// get_consumables carries the data itself.
		if (TextUtils.equals(type, "get_consumables")) {
			parseConsumablesResponse(info);
		} else if (TextUtils.equals(type, "set_consumables")) {
			requestConsumablesInfo();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Querying on every resume also refreshes the list after returning from the detail screen,
		// where a reset may have happened.
		requestConsumablesInfo();
	}

	@Override
	public void NetJsonMessage(int cmd, String msg) {
		super.NetJsonMessage(cmd, msg);
		
		// Only replies with command code 3516 are handled; for any other code the loading dialog
		// is left up.
		if (cmd != 3516) {
			return;
		}
		
		dismissLoadingDialog();
		// A non-zero result returns before the adapter refresh, so the list keeps its previous
		// usage times.
		if (mResponse.getResult() != 0) {
			return;
		}
		
		try {
			JsonObject jsonObject = mResponse.getInfo();

			// All four values are read before any item changes. A missing key makes JsonObject.get
			// return null and getAsInt throw, which leaves every item as it was.
			int mainBrush = jsonObject.get("main_brush_time").getAsInt();
			int sideBrush = jsonObject.get("side_brush_time").getAsInt();
			int filter = jsonObject.get("filter_time").getAsInt();
			int mop = jsonObject.get("dishcloth_time").getAsInt();
			
			int[] usageTimes = new int[]{mainBrush, sideBrush, filter, mop};
			
			// Bounded by both lengths so a shorter list is never indexed past its end; each value
			// goes to the item at the same position.
			for (int i = 0; i < usageTimes.length && i < consumablesInfos.size(); i++) {
				Logger2.debug(TAG, "setUsageTime " + i + " time : " + usageTimes[i]);
				consumablesInfos.get(i).setUsageTime(usageTimes[i]);
			}
		}catch (Exception e){
			Logger2.error(TAG, "syncDeviceList Exception :", e);
		}

		// Runs even after a caught exception, redrawing whatever values the items hold.
		runOnUiThread(() -> refreshAdapterAfterSync());
	}
	
	private void requestConsumablesInfo() {
		showTimeOutLoadingDialog();
		// Shows a loading dialog with a timeout before sending; the reply handlers dismiss it.
		Robot.getMasterRequest().getConsumablesInfo(RobotState.currentRoomId);
	}
	
	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}
	
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is passed as an intent extra under the key ConsumablesInfo, and the detail
		// screen reads it back with the same key.
		ConsumablesInfo info = consumablesInfos.get(position);
		Intent intent = new Intent(mContext, ActivityConsumablesDetail.class);
		intent.putExtra("ConsumablesInfo", info);
		startActivity(intent);
	}
	
	private void parseConsumablesResponse(String info){
		// Dismissed first so the dialog closes even if parsing fails.
		dismissLoadingDialog();
		
		try{
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(info);
			JsonObject jsonObject = element.getAsJsonObject();
			
			// Push payloads use the same keys without the _time suffix used by the network reply,
			// and map to the same list order.
			int mainBrush = jsonObject.get("main_brush").getAsInt();
			int sideBrush = jsonObject.get("side_brush").getAsInt();
			int filter = jsonObject.get("filter").getAsInt();
			int mop = jsonObject.get("dishcloth").getAsInt();
			
			int[] usageTimes = new int[]{mainBrush, sideBrush, filter, mop};
			
			for (int i = 0; i < usageTimes.length && i < consumablesInfos.size(); i++) {
				Logger2.debug(TAG, "setUsageTime " + i + " time : " + usageTimes[i]);
				consumablesInfos.get(i).setUsageTime(usageTimes[i]);
			}
		}catch (Exception e){
			Logger2.error(TAG, "getConsumablesResponseJava Exception :", e);
		}
		runOnUiThread(() -> refreshAdapter());
	}
	
	private void refreshAdapterAfterSync(){
		adapter.notifyDataSetChanged();
	}
}
