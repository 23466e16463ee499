/*
 * Shows one consumable passed in from the list screen: its icon, description, optional note and
 * usage figures. A reset button asks for confirmation and then sends a reset for that consumable's
 * type. A reset reported by push message or by a successful network reply sets usage to 0 hours
 * and 100 percent locally. On the push path, ConsumablesDetailRunnable then closes the loading
 * dialog, shows a reset dialog and redraws the usage views.
 */
package com.quadanex.cleanrobot.ui.home3.consumables;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.bean.ConsumablesInfo;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Robot;

public class ActivityConsumablesDetail extends BaseActivity {
	
	private ConsumablesInfo consumablesInfo;
	
	private String consumablesName;
	
	private ImageView imageView;
	
	private TextView workedText;
	private TextView remainingText;
	private TextView descriptionText;
	private TextView noteText;
	private Button buyNowButton;
	private Button resetButton;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_consumables_detail);
		setTitleName(R.string.setting_consumables);
		
		imageView = (ImageView) findViewById(R.id.consumables_detail_image);
		workedText = (TextView) findViewById(R.id.consumables_worked_text);
		remainingText = (TextView) findViewById(R.id.consumables_remaining_text);
		descriptionText = (TextView) findViewById(R.id.consumables_description_text);
		noteText = (TextView) findViewById(R.id.consumables_note_text);
		
		buyNowButton = (Button) findViewById(R.id.consumables_buy_now_button);
		resetButton = (Button) findViewById(R.id.consumables_reset_button);
		
		Intent intent = getIntent();
		// With no intent or no ConsumablesInfo extra the screen closes at once, and the return
		// keeps the code below from using a null consumablesInfo.
		if (intent == null) {
			finish();
			return;
		}
		
		consumablesInfo = (ConsumablesInfo) intent.getSerializableExtra("ConsumablesInfo");
		if (consumablesInfo == null) {
			finish();
			return;
		}
		
		consumablesName = consumablesInfo.getName();
		setTitleName(consumablesName);
		resetButton.setText(consumablesName + " " + getString(R.string.consumables_reset));
		
		imageView.setImageResource(consumablesInfo.getResId());
		descriptionText.setText(consumablesInfo.getDescription());
		String note = consumablesInfo.getNote();
		// GONE rather than INVISIBLE, so an empty note takes no space; in the list screen's data
		// only the filter has a note.
		if(TextUtils.isEmpty(note)){
			noteText.setVisibility(View.GONE);
		}else{
			noteText.setVisibility(View.VISIBLE);
			noteText.setText(note);
		}
		
		refreshUsageViews();
	}
	
	@Override
	protected void setListeners() {
		buyNowButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The buy button only shows a coming-soon toast.
			case R.id.consumables_reset_button:
				showResetDialog();
				break;
			case R.id.consumables_buy_now_button:
				Toast.makeText(mContext, getString(R.string.consumables_coming_soon), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onPushMessege(String type, String info) {
		super.onPushMessege(type, info);
		
		if (TextUtils.equals(type, "get_consumables")) {
			onConsumablesResponse(info);
		} else if (TextUtils.equals(type, "set_consumables")) {
			// The local model is updated before the runnable is posted, because the runnable reads
			// it through refreshUsageViews.
			consumablesInfo.setUsageTime(0);
			consumablesInfo.setPercentage(100);
			runOnUiThread(new ConsumablesDetailRunnable(this));
		}
	}
	
	private void onConsumablesResponse(String info) {
		dismissLoadingDialog();
	}
	
	/**
	 * 显示重置Dialog
	 */
	private void showResetDialog() {
		new InputDialog(this).build()
				   .setTitle(getString(R.string.note))
				   .setMessage(getString(R.string.consumables_reset_title, consumablesName) + "\n" + getString(R.string.consumables_reset_summery, consumablesName))
				   .centerMessage()
				   .setPositiveButton(getString(R.string.ok), v -> {
					   // Only the positive button sends the reset; the negative button is given no
					   // listener.
					   onResetConfirmed(v);
				   })
				   .setNegativeButton(getString(R.string.cancel), null)
				   .show();
	}
	
	private void onResetConfirmed(View v) {
		showTimeOutLoadingDialog();
		// The type is the 1 to 4 value assigned in the list screen's initData.
		Robot.getMasterRequest().resetConsumable(consumablesInfo.getType());
	}
	
	/**
	 * Package-visible so ConsumablesDetailRunnable can call it. For example, a usage time of 120
	 * and a percentage of 40 show as 120h and 40%.
	 */
	final void refreshUsageViews() {
		workedText.setText(consumablesInfo.getUsageTime() + "h");
		remainingText.setText(consumablesInfo.getPercentage() + "%");
	}
	
	@Override
	public void NetJsonMessage(int cmd, String msg) {
		super.NetJsonMessage(cmd, msg);
		// Only command code 3517 is handled, and a non-zero result leaves the usage values
		// unchanged.
		if (cmd != 3517) {
			return;
		}
		
		dismissLoadingDialog();
		if (mResponse.getResult() != 0) {
			return;
		}
		
		consumablesInfo.setUsageTime(0);
		consumablesInfo.setPercentage(100);
		
		runOnUiThread(() -> {
		});
	}
}
