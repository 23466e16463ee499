/*
 * Lists cleaning history grouped by month and day, with totals for area and clean rate, and lets
 * the user delete records up to three days ago, thirty days ago or now. A query is sent when the
 * screen is built, after each delete reply, and when a detail screen returns RESULT_OK. Replies
 * reach onResponse, which runs dispatchResponse on the UI thread. Code 214 carries the records,
 * which are sorted, given month and day strings, summed and grouped into header and day rows. Code
 * 215 answers a delete, and NetMessage separately handles codes 3005 and 3006.
 */
package com.quadanex.cleanrobot.ui.home3.history;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home3.adapter.SweepHistoryAdapter;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.robotsdk.conn.rsp.SweepInfoRsp;
import com.quadanex.robotsdk.conn.rsp.SweepRecord;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ActivityHistory extends BaseActivity{
	
	private static final String TAG = "Robot/ActivityHistory";
	
	private ImageView titleBackgroundImage;
	private RelativeLayout contentLayout;
	private RelativeLayout noneLayout;
	
	private ImageView deleteImage;
	
	private TextView areaText;
	private TextView timeText;
	
	private ListView listView;
	
	private SweepHistoryAdapter historyAdapter;
	/**
	 * Given to SweepHistoryAdapter at creation and read by position in onItemClick; month header
	 * rows carry flag 1 and day rows flag 0.
	 */
	List<SweepRecord> sweepRecords;
	
	private Dialog deleteDialog;

	/**
	 * Set on the first failed query and never cleared, so a screen instance retries at most once.
	 */
	private boolean sweepInfoRetried = false;
	/**
	 * Filled once, when the delete dialog is first built, in the order three days, thirty days,
	 * all; onDeleteConfirmed checks the buttons in that index order.
	 */
	private ArrayList<RadioButton> dayRadioButtons;
	
	/**
	 * Sum of the clean rate of every record from the last successful query, shown in timeText.
	 */
	private int totalCleanRate;
	private float totalArea;
	
	@Override
	protected void initViews() {
		setStatusBarColor(getResources().getColor(R.color.theme_color));
		setContentView(R.layout.activity_history2);
		setTitleName(R.string.home_mode_records);

		titleBackgroundImage = (ImageView) findViewById(R.id.history_title_background_image);
		
		contentLayout = (RelativeLayout) findViewById(R.id.history_layout);
		noneLayout = (RelativeLayout) findViewById(R.id.history_none_layout);

		deleteImage = (ImageView) findViewById(R.id.history_delete_image);
		
		areaText = (TextView) findViewById(R.id.history_area_text);
		timeText = (TextView) findViewById(R.id.history_time_text);
		
		listView = (ListView) findViewById(R.id.history_list_view);
		
		sweepRecords = new ArrayList<>();
		
		dayRadioButtons = new ArrayList<>();
		
		historyAdapter = new SweepHistoryAdapter(mContext, sweepRecords);
		listView.setAdapter(historyAdapter);

		// The first reply must reach this screen; onResume registers it only after this request.
		Robot.getMasterRequest().setOnConnListener(this);
		requestSweepingInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK re-queries; other results leave the list as it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			requestSweepingInfo();
		}
	}
	
	@Override
	protected void setListeners() {
		deleteImage.setOnClickListener(this);
		listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
	}
	
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger2.debug(TAG, "onItemClick: --->>> " + sweepRecords);
		// Positions past the end of sweepRecords are ignored.
		if (position >= sweepRecords.size()) {
			return;
		}
		
		SweepRecord record = sweepRecords.get(position);
		// Flag 1 marks a month header row built in onQueryResponse, which has no records to open.
		if (record.getFlag() == 1) {
			return;
		}
		
		Logger2.debug(TAG, "onItemClick:222 --->>> " + record);
		Logger2.debug(TAG, "onItemClick:222 --->>> " + record.getInfoList());

		// The day row's infoList holds every record grouped into that day.
		ActivityHistoryDetail.start(this, record.getInfoList(), 1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.history_delete_image:
				showDeleteDialog();
				break;
			default:
				break;
		}
	}

	private void dismissDeleteDialog(View view) {
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	private void onDeleteConfirmed(View v) {
		// 根据选项删除历史记录
		// 0-3天内 1-一个月内 2-全部
		for (int i = 0; i < 3; i++) {
			RadioButton checkBox = dayRadioButtons.get(i);
			if (!checkBox.isChecked()) {
				continue;
			}
			// The break means only the first checked button is acted on. If none is checked,
			// nothing is sent and the dialog still closes.
			if (i == 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				// The end time is three calendar days before now, in milliseconds. Every option
				// uses a start of 0, so the options differ only in end time.
				calendar.add(Calendar.DATE, -3);
				deleteSweepingInfo2(0, 0, calendar.getTime().getTime());
			} else if (i == 1) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				calendar.add(Calendar.DATE, -30);
				deleteSweepingInfo2(0, 0, calendar.getTime().getTime());
			} else if (i == 2) {
				// The all option uses the current time as the end time.
				deleteSweepingInfo2(0, 0, System.currentTimeMillis());
			}
			break;
		}

		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	private void requestSweepingInfo() {
		showTimeOutLoadingDialog();
		Robot.getMasterRequest().getSweepingInfo(RobotState.currentRoomId);
	}

	@Override
	public void NetMessage(int resType, int result, String info, byte[] byteListData, int byteCount) {
		super.NetMessage(resType, result, info, byteListData, byteCount);
		
		// Only codes 3005 and 3006 are handled, and both read mResponse rather than the result and
		// info parameters.
		if (resType != 3005 && resType != 3006) {
			return;
		}
		
		if (resType == 3005) {
			if (mResponse.getResult() == 0) {
				try {
					JsonObject info2 = mResponse.getInfo();
					// On success the reply's info JSON is stored as a string under the key
					// historyMap; a failure is logged and nothing else changes.
					SerializeUtil.serialize(info2.toString(), mContext, "historyMap");
				} catch (Exception e) {
					Logger2.error(TAG, "clean info Exception : ", e);
				}
			}
		} else if (resType == 3006) {
			if (mResponse.getResult() == 0) {
				// A successful 3006 re-queries the list, and a failure posts DeleteFailedTask to
				// the UI thread.
				requestSweepingInfo();
			} else {
				runOnUiThread(new DeleteFailedTask(ActivityHistory.this));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
		if(deleteDialog!=null) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onResponse(int responseType, int result, String info) {
		super.onResponse(responseType, result, info);
		Logger2.info(TAG, "onResponse: cmd: " + responseType + " , result: " + result + ", " + info);
		// Dispatch runs on the UI thread because the handlers close and open loading dialogs and
		// update views.
		runOnUiThread(() -> dispatchResponse(responseType, result, info));
	}
	
	private void showDeleteDialog() {
		// Built once and then reused. Later calls only show it again, keeping the same radio
		// buttons and never adding them to dayRadioButtons a second time.
		if (deleteDialog == null) {
			deleteDialog = new Dialog(this);
			deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			deleteDialog.setContentView(R.layout.dialog_history_delete2);
			deleteDialog.setCanceledOnTouchOutside(false);

			LinearLayout linearLayout = deleteDialog.findViewById(R.id.dialog_history_delete_layout);
			Button positiveBtn = deleteDialog.findViewById(R.id.dialog_positive_button);
			Button negativeBtn = deleteDialog.findViewById(R.id.dialog_negative_button);

			RadioButton radioButton1 = deleteDialog.findViewById(R.id.dialog_checkbox_del_days);
			RadioButton radioButton2 = deleteDialog.findViewById(R.id.dialog_checkbox_del_month);
			RadioButton radioButton3 = deleteDialog.findViewById(R.id.dialog_checkbox_del_all);

			int dialogWidth = getResources().getDimensionPixelOffset(R.dimen.dialog_width);

			// Fixes the content width to the dialog_width dimension while the height wraps its
			// content.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(params);

			dayRadioButtons.add(radioButton1);
			dayRadioButtons.add(radioButton2);
			dayRadioButtons.add(radioButton3);

			positiveBtn.setOnClickListener(v -> onDeleteConfirmed(v));

			negativeBtn.setOnClickListener(v -> dismissDeleteDialog(v));
		}

		deleteDialog.show();
	}
	
	private void showGroupedRecords(List<SweepRecord> results) {
		runOnUiThread(new UpdateViewTask(ActivityHistory.this, results));
	}
	
	/**
	 * Package-visible final methods that switch between the empty layout and the filled layout.
	 */
	final void showNoHistory() {
		Logger2.debug(TAG, "setNoneHistory");
		
		titleBackgroundImage.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		noneLayout.setVisibility(View.VISIBLE);
		
		deleteImage.setVisibility(View.GONE);
	}
	
	final void showHasHistory() {
		titleBackgroundImage.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		noneLayout.setVisibility(View.GONE);
		deleteImage.setVisibility(View.VISIBLE);

		timeText.setText(String.valueOf(totalCleanRate));
		Logger2.debug(TAG, "setHasHistory: " + totalArea + " , " + new DecimalFormat("#0.0").format(totalArea));
		// Formats to one decimal place: for example, 12.34 becomes 12.3 and 0 becomes 0.0.
		areaText.setText(new DecimalFormat("#0.0").format(totalArea));

		historyAdapter.notifyDataSetChanged();
	}
	
	final Date toDate(int timestamp) {
		// Converts seconds to milliseconds, so 90 becomes 90,000. The 1000L keeps the product in
		// long, because an int product overflows for any timestamp above 2,147,483.
		return new Date(timestamp * 1000L);
	}

	private void dispatchResponse(int responseType, int result, String info) {
		switch (responseType) {
			// Other response codes are ignored.
			case 214:
				onQueryResponse(result, info);
				break;
			case 215:
				onDeleteResponse(result, info);
				break;
		}
	}
	
	private void onQueryResponse(int result, String info) {
		// A non-zero result re-sends the query once, and the loading dialog stays up; a further
		// non-zero result closes the dialog.
		if (result == 0) {
			// The dialog is dismissed before parsing, so a null body or null result returns with
			// the dialog closed and the list unchanged.
			dismissLoadingDialog();

			SweepInfoRsp sweep = new Gson().fromJson(info, SweepInfoRsp.class);
			if (sweep == null) return;
			if (sweep.getResult() == null) return;

			ArrayList<SweepRecord> records = sortRecords(sweep.getResult().getData());

			List<SweepRecord> list = new ArrayList<>();
			totalCleanRate = 0;
			totalArea = 0;
			try {
				// The month key includes the year, so the same month in different years gets
				// separate headers; the day key holds only month and day.
				SimpleDateFormat yearMinuteFormat = new SimpleDateFormat("yyyy-MM");
				SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("MM-dd");
				Date tempDate = new Date();
				for (SweepRecord e : records) {
					// Begin and end times are in seconds, so they are scaled by 1000L for Date.
					tempDate.setTime(e.getBeginTime() * 1000L);
					String titleTime = yearMinuteFormat.format(tempDate);
					String dataTime = hourMinuteFormat.format(tempDate);
					e.setTitleTime(titleTime);
					e.setDataTime(dataTime);
					int cleanRate = e.getCleanTime();
					// With no positive clean time, the duration is derived in whole minutes. For
					// example, begin 1000 and end 4600 give 3600 / 60 = 60, and a span of 119
					// seconds gives 1 after integer division.
					if (cleanRate <= 0) {
						cleanRate = (e.getEndTime() - e.getBeginTime()) / 60;
					}
					e.setCleanRate(cleanRate);
					list.add(e);

					totalArea = totalArea + e.getTotalArea();
					totalCleanRate = totalCleanRate + e.getCleanRate();
				}
			} catch (Exception e) {
				Logger2.error(TAG, "query device clean info Exception : ", e);
			}

			List<SweepRecord> records2 = new ArrayList<>();
			String titleTimeOld = "";
			String dataTimeOld = "";
			for (SweepRecord e : list) {
				Logger2.debug(TAG, "parseInfo -> historyInfo : " + e.getTotalArea());
				// A new month adds a header row with flag 1 and clears dataTimeOld, so the same
				// month-day in another year still starts a new day row.
				if (!TextUtils.equals(titleTimeOld, e.getTitleTime())) {
					titleTimeOld = e.getTitleTime();
					dataTimeOld = "";
					// 同一个月份数据
					SweepRecord m = new SweepRecord();
					m.setTitleTime(titleTimeOld);
					m.setFlag(1);
					records2.add(m);
				}

				// Records of one day are merged only when adjacent, so this relies on the sorted
				// order. For example, two records on one day and one on the next, all in one
				// month, give a header, a day row with two records and a day row with one: four
				// rows.
				if (!TextUtils.equals(dataTimeOld, e.getDataTime())) {
					dataTimeOld = e.getDataTime();
					// 同一天数据
					SweepRecord d = new SweepRecord();

					ArrayList<SweepRecord> items = new ArrayList<>();
					items.add(e);

					d.setInfoList(items);
					// The day row's area and clean rate start from its first record; later records
					// of that day are added in the else branch.
					d.setItemTotalArea(d.getTotalArea() + e.getTotalArea());
					d.setCleanRate(d.getCleanRate() + e.getCleanRate());
					d.setDataTime(dataTimeOld);
					d.setFlag(0);

					records2.add(d);
				} else {
					// 同一天数据
					SweepRecord d = records2.get(records2.size() - 1);
					d.getInfoList().add(e);

					d.setItemTotalArea(d.getItemTotalArea() + e.getTotalArea());
					d.setCleanRate(d.getCleanRate() + e.getCleanRate());
				}
			}

			Logger2.debug(TAG, "getHistoryInfoResponseJava: " + records2);
			showGroupedRecords(records2);
		}else if (!sweepInfoRetried) {
			sweepInfoRetried = true;
			requestSweepingInfo();
		}else{
			dismissLoadingDialog();
		}
	}

	private ArrayList<SweepRecord> sortRecords(ArrayList<SweepRecord> data) {
		// Sorts the received list in place with SweepRecordComparator and returns the same list.
		Collections.sort(data, new SweepRecordComparator(this));
		return data;
	}

	private void onDeleteResponse(int result, String info) {
		Logger2.debug(TAG, "deleteHistoryInfoResponseJava: -->>> ");
		try {
			// Any delete reply, success or not, closes the dialog and re-queries, and the re-query
			// opens a new loading dialog.
			dismissLoadingDialog();
			requestSweepingInfo();
		}catch (Exception e){
			Logger2.info(TAG, "deleteHistoryInfoResponseJava: --->>>" + e);
		}
	}

	private void deleteSweepingInfo2(int flag, long startTime, long endTime){
		// Every caller passes flag 0 and start time 0; only the end time varies.
		showTimeOutLoadingDialog();
		Robot.getMasterRequest().deleteSweepingInfo(RobotState.currentRoomId, flag, startTime, endTime);
	}
}
