/*
 * Shows one consumable received in the intent under the key ConsumablesInfo: its image,
 * description, optional note, worked time and remaining percentage. The reset button opens a
 * confirmation dialog, and its OK button sends a reset for the item's type. A successful reply to
 * request 3517 sets usage to 0 and percentage to 100, then shows a reset dialog and redraws the
 * usage texts on the UI thread. Buy now only shows a coming-soon toast.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.ConsumablesInfo;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;

public class ActivityConsumablesDetail extends BaseActivity {

    private ImageView imageView;
    private TextView workedText;
    private TextView remainingText;
    private TextView descriptionText;
    private TextView noteText;
    private Button buyNowButton;
    private Button resetButton;

    private String consumableName;
    /**
     * Package-visible so ConsumablesResetClickListener can read the type and ResetResultRunnable's
     * refresh can read usage and percentage.
     */
    ConsumablesInfo consumableInfo;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_consumables_detail);
        // Setting the generic title first gives the screen a title even if it finishes below for
        // lack of data; it is replaced by the item name once the info is read.
        setTitleName(R.string.setting_consumables);

        imageView = findViewById(R.id.consumables_detail_image);
        workedText = findViewById(R.id.consumables_worked_text);
        remainingText = findViewById(R.id.consumables_remaining_text);
        descriptionText = findViewById(R.id.consumables_description_text);
        noteText = findViewById(R.id.consumables_note_text);
        buyNowButton = findViewById(R.id.consumables_buy_now_button);
        resetButton = findViewById(R.id.consumables_reset_button);

        // 获取传递的耗材信息
        Intent intent = getIntent();
        // Returns before consumableInfo is used, so nothing below runs when the intent or its
        // extra is missing.
        if (intent == null) {
            finish(); // 如果未传递信息，关闭页面
            return;
        }

        consumableInfo = (ConsumablesInfo) intent.getSerializableExtra("ConsumablesInfo");
        if (consumableInfo == null) {
            finish(); // 如果未传递信息，关闭页面
            return;
        }

        consumableName = consumableInfo.getName();
        setTitleName(consumableName);
        // For a name such as Filter, the button reads "Filter " followed by the reset string.
        resetButton.setText(consumableName + " " + getString(R.string.consumables_reset));

        imageView.setImageResource(consumableInfo.getResId());
        descriptionText.setText(consumableInfo.getDescription());

        String note = consumableInfo.getNote();
        // A null or empty note hides the view, so only items with a note, such as the filter
        // entry, show it.
        if (TextUtils.isEmpty(note)) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(note);
        }

        refreshUsage();
    }

    @Override
    protected void setListeners() {
        buyNowButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * For usage 12 and percentage 80, this shows "12h" and "80%".
     */
    void refreshUsage() {
        workedText.setText(consumableInfo.getUsageTime() + "h");
        remainingText.setText(consumableInfo.getPercentage() + "%");
    }

    /**
     * The title and summary strings both take the item name as their format argument. Cancel has
     * no listener, so only OK leads to a reset request.
     */
    private void showResetDialog() {
        new InputDialog(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.consumables_reset_title, consumableName) + "\n" +getString(R.string.consumables_reset_summery, consumableName))
                .centerMessage()
                .setPositiveButton(getString(R.string.ok), new ConsumablesResetClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.consumables_reset_button) {
            showResetDialog();
        } else if(id == R.id.consumables_buy_now_button) {
            Toast.makeText(mContext, getString(R.string.consumables_coming_soon), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void NetJsonMessage(int requestId, String json) {
        super.NetJsonMessage(requestId, json);
        switch (requestId){
            case 3517:
                dismissLoadingDialog();
                // On result 0, the local info is set to zero usage and 100 percent before the
                // runnable is posted, so refreshUsage reads the new values.
                if (mResponse.getResult() == 0) {
                    consumableInfo.setUsageTime(0);
                    consumableInfo.setPercentage(100);
                    runOnUiThread(new ResetResultRunnable(this));
                }
                break;
            default:
                break;
        }
    }
}
