/*
 * Shows one device fault. initViews reads the faultCode extra and closes the screen if it is
 * missing; otherwise showFault fills an image, a title and a detail text for that code. The code
 * is kept in a field because the OK button depends on it. For 525 and 526 the button sends a
 * consumables reset and waits behind a timeout loading dialog; for every other code it closes the
 * screen. A command 3517 message later dismisses the loading dialog and posts ErrorFinishRunnable
 * to the UI thread.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;

/**
 * 故障说明
 */

public class ActivityError extends BaseActivity {
    private ImageView errorImage;
    private TextView errorTitle;
    private TextView errorDetail;
    private Button okButton;

    /**
     * Set in initViews from the faultCode extra and read again by onClick to choose between
     * resetting consumables and closing.
     */
    private int faultCode;
    /**
     * Picks a drawable, a title and a detail text for the code, then writes all three to the
     * views. Codes without a case, such as 507, 511 or 524, return before any view is touched, so
     * the layout keeps what it already showed.
     */
    private void showFault(int faultCode) {
        int resId;
        String faultTitle = "";
        String faultDetailed = "";
        switch (faultCode) {
            case 500:
                resId = R.drawable.error_500;
                faultTitle = getString(R.string.fault_title_500);
                faultDetailed = getString(R.string.fault_detailed_500);
                break;
            case 501:
                resId = R.drawable.error_501;
                faultTitle = getString(R.string.fault_title_501);
                faultDetailed = getString(R.string.fault_detailed_501);
                break;
            // Codes 502 and 518 share the same image, title and detail text.
            case 502:
                resId = R.drawable.error_502;
                faultTitle = getString(R.string.fault_title_502_518);
                faultDetailed = getString(R.string.fault_detailed_502_518);
                break;
            case 503:
                resId = R.drawable.error_503;
                faultTitle = getString(R.string.fault_title_503);
                faultDetailed = getString(R.string.fault_detailed_503);
                break;
            case 504:
                resId = R.drawable.error_504;
                faultTitle = getString(R.string.fault_title_504);
                faultDetailed = getString(R.string.fault_detailed_504);
                break;
            // Codes 505, 506, 515 and 521 to 523 have no picture of their own and use the generic
            // device icon.
            case 505:
                resId = R.drawable.icon_device;
                faultTitle = getString(R.string.fault_title_505);
                faultDetailed = getString(R.string.fault_detailed_505);
                break;
            case 506:
                resId = R.drawable.icon_device;
                faultTitle = getString(R.string.fault_title_506);
                faultDetailed = getString(R.string.fault_detailed_506);
                break;
            case 508:
                resId = R.drawable.error_508;
                faultTitle = getString(R.string.fault_title_508);
                faultDetailed = getString(R.string.fault_detailed_508);
                break;
            case 509:
                resId = R.drawable.error_509;
                faultTitle = getString(R.string.fault_title_509);
                faultDetailed = getString(R.string.fault_detailed_509);
                break;
            case 510:
                resId = R.drawable.error_510;
                faultTitle = getString(R.string.fault_title_510);
                faultDetailed = getString(R.string.fault_detailed_510);
                break;
            // Codes 513 and 514 show identical content; only the case label differs.
            case 513:
                resId = R.drawable.error_513;
                faultTitle = getString(R.string.fault_title_513_514);
                faultDetailed = getString(R.string.fault_detailed_513_514);
                break;
            case 514:
                resId = R.drawable.error_513;
                faultTitle = getString(R.string.fault_title_513_514);
                faultDetailed = getString(R.string.fault_detailed_513_514);
                break;
            case 515:
                resId = R.drawable.icon_device;
                faultTitle = getString(R.string.fault_title_515);
                faultDetailed = getString(R.string.fault_detailed_515);
                break;
            // Code 516 reaches the view updates with resource id 0 and the empty starting strings,
            // so it gets no drawable of its own and a blank title and detail.
            case 516:
                resId = 0;
                break;
            case 518:
                resId = R.drawable.error_502;
                faultTitle = getString(R.string.fault_title_502_518);
                faultDetailed = getString(R.string.fault_detailed_502_518);
                break;
            case 519:
                resId = R.drawable.error_519;
                faultTitle = getString(R.string.fault_title_519);
                faultDetailed = getString(R.string.fault_detailed_519);
                break;
            case 520:
                resId = R.drawable.error_520;
                faultTitle = getString(R.string.fault_title_520);
                faultDetailed = getString(R.string.fault_detailed_520);
                break;
            case 521:
                resId = R.drawable.icon_device;
                faultTitle = getString(R.string.fault_title_521);
                faultDetailed = getString(R.string.fault_detailed_521);
                break;
            case 522:
                resId = R.drawable.icon_device;
                faultTitle = getString(R.string.fault_title_522);
                faultDetailed = getString(R.string.fault_detailed_522);
                break;
            case 523:
                resId = R.drawable.icon_device;
                faultTitle = getString(R.string.fault_title_523);
                faultDetailed = getString(R.string.fault_detailed_523);
                break;
            case 525:
                resId = R.drawable.error_525;
                faultTitle = getString(R.string.fault_title_525);
                faultDetailed = getString(R.string.fault_detailed_525);
                break;
            case 526:
                resId = R.drawable.error_526;
                faultTitle = getString(R.string.fault_title_526);
                faultDetailed = getString(R.string.fault_detailed_526);
                break;
            default:
                return;
        }

        // Reached only from a matched case, so resId is always assigned here.
        errorImage.setImageResource(resId);
        errorTitle.setText(faultTitle);
        errorDetail.setText(faultDetailed);
    }

    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);
        switch (cmd) {
            // Dismisses a loading dialog, such as the one onClick opens for 525 and 526, then
            // posts ErrorFinishRunnable through runOnUiThread.
            case 3517:
                dismissLoadingDialog();
                runOnUiThread(new ErrorFinishRunnable(this));
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_error);
        setTitleName(R.string.fault_title);

        errorImage = (ImageView) findViewById(R.id.error_image);
        errorTitle = (TextView) findViewById(R.id.error_title_text);
        errorDetail = (TextView) findViewById(R.id.error_detailed_text);
        okButton = (Button) findViewById(R.id.error_ok_button);

        // With no intent, or with no faultCode extra (the -1 default), the screen finishes at once
        // and showFault is never called.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        faultCode = intent.getIntExtra("faultCode", -1);
        if (faultCode == -1) {
            finish();
            return;
        }
        showFault(faultCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_ok_button:
                // For 525 and 526 the screen stays open behind a timeout loading dialog while
                // DeviceResetConsumables is called with 11 or 12. Every other code closes the
                // screen at once.
                if (faultCode == 525) {
                    showTimeOutLoadingDialog();
                    NativeCaller.DeviceResetConsumables(11);
                } else if (faultCode == 526) {
                    showTimeOutLoadingDialog();
                    NativeCaller.DeviceResetConsumables(12);
                } else
                    finish();
                break;
        }
    }

    @Override
    protected void setListeners() {
        // Only the OK button is wired to onClick.
        okButton.setOnClickListener(this);
    }
}
