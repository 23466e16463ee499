/*
 * Shows a device fault screen for the integer passed in the launching intent under "faultCode".
 * initViews binds the views and reads the code, closing at once when there is no intent or the
 * code is -1; otherwise showFault maps the code to an image, a title and a detail text. The OK
 * button closes the screen, except for codes 525 and 526. For those it opens a timed loading
 * dialog and asks NativeCaller to reset consumables, and a later JSON message with command 3517
 * dismisses the dialog and posts a FinishErrorTask to the UI thread.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;

public class ActivityError extends BaseActivity {

    private ImageView errorImage;
    private TextView titleText;
    private TextView detailText;

    private Button okButton;

    /**
     * Code read from the intent extra; -1 means the extra was absent. onClick reads it to decide
     * between a consumable reset and closing.
     */
    private int faultCode;

    @Override
    public void NetJsonMessage(int cmd, String jsonMessage) {
        super.NetJsonMessage(cmd, jsonMessage);
        if (cmd == 3517) {
            dismissLoadingDialog();
            runOnUiThread(new FinishErrorTask(this));
        }
    }

    /**
     * Some codes share resources. 502 and 518 use the same image and texts, 513 and 514 use the
     * 513 image and shared texts, and 505, 506, 515 and 521 to 523 show the generic icon_device
     * image. A code with no case, such as 507, 511, 517 or 524, returns before any view is
     * touched, so the layout's own contents stay visible.
     */
    private void showFault(int fault) {
        int imageRes = 0;
        String title = "";
        String detailed = "";
        switch (fault) {
            case 500:
                imageRes = R.drawable.error_500;
                title = getString(R.string.fault_title_500);
                detailed = getString(R.string.fault_detailed_500);
                break;
            case 501:
                imageRes = R.drawable.error_501;
                title = getString(R.string.fault_title_501);
                detailed = getString(R.string.fault_detailed_501);
                break;
            case 502:
                imageRes = R.drawable.error_502;
                title = getString(R.string.fault_title_502_518);
                detailed = getString(R.string.fault_detailed_502_518);
                break;
            case 503:
                imageRes = R.drawable.error_503;
                title = getString(R.string.fault_title_503);
                detailed = getString(R.string.fault_detailed_503);
                break;
            case 504:
                imageRes = R.drawable.error_504;
                title = getString(R.string.fault_title_504);
                detailed = getString(R.string.fault_detailed_504);
                break;
            case 505:
                imageRes = R.drawable.icon_device;
                title = getString(R.string.fault_title_505);
                detailed = getString(R.string.fault_detailed_505);
                break;
            case 506:
                imageRes = R.drawable.icon_device;
                title = getString(R.string.fault_title_506);
                detailed = getString(R.string.fault_detailed_506);
                break;
            case 508:
                imageRes = R.drawable.error_508;
                title = getString(R.string.fault_title_508);
                detailed = getString(R.string.fault_detailed_508);
                break;
            case 509:
                imageRes = R.drawable.error_509;
                title = getString(R.string.fault_title_509);
                detailed = getString(R.string.fault_detailed_509);
                break;
            case 510:
                imageRes = R.drawable.error_510;
                title = getString(R.string.fault_title_510);
                detailed = getString(R.string.fault_detailed_510);
                break;
            case 513:
                imageRes = R.drawable.error_513;
                title = getString(R.string.fault_title_513_514);
                detailed = getString(R.string.fault_detailed_513_514);
                break;
            case 514:
                imageRes = R.drawable.error_513;
                title = getString(R.string.fault_title_513_514);
                detailed = getString(R.string.fault_detailed_513_514);
                break;
            case 515:
                imageRes = R.drawable.icon_device;
                title = getString(R.string.fault_title_515);
                detailed = getString(R.string.fault_detailed_515);
                break;
            case 516:
                // clears the image and texts
                break;
            case 518:
                imageRes = R.drawable.error_502;
                title = getString(R.string.fault_title_502_518);
                detailed = getString(R.string.fault_detailed_502_518);
                break;
            case 519:
                imageRes = R.drawable.error_519;
                title = getString(R.string.fault_title_519);
                detailed = getString(R.string.fault_detailed_519);
                break;
            case 520:
                imageRes = R.drawable.error_520;
                title = getString(R.string.fault_title_520);
                detailed = getString(R.string.fault_detailed_520);
                break;
            case 521:
                imageRes = R.drawable.icon_device;
                title = getString(R.string.fault_title_521);
                detailed = getString(R.string.fault_detailed_521);
                break;
            case 522:
                imageRes = R.drawable.icon_device;
                title = getString(R.string.fault_title_522);
                detailed = getString(R.string.fault_detailed_522);
                break;
            case 523:
                imageRes = R.drawable.icon_device;
                title = getString(R.string.fault_title_523);
                detailed = getString(R.string.fault_detailed_523);
                break;
            case 525:
                imageRes = R.drawable.error_525;
                title = getString(R.string.fault_title_525);
                detailed = getString(R.string.fault_detailed_525);
                break;
            case 526:
                imageRes = R.drawable.error_526;
                title = getString(R.string.fault_title_526);
                detailed = getString(R.string.fault_detailed_526);
                break;
            default:
                return;
        }
        // Reached only for a listed code. For 516, imageRes is still 0 and both strings are empty
        // here.
        errorImage.setImageResource(imageRes);

        titleText.setText(title);
        detailText.setText(detailed);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_error);
        // set title name
        setTitleName(R.string.fault_title);

        // The views are looked up before the intent checks, so okButton is assigned even when the
        // screen closes early.
        errorImage = (ImageView) findViewById(R.id.error_image);
        titleText = (TextView) findViewById(R.id.error_title_text);
        detailText = (TextView) findViewById(R.id.error_detailed_text);

        okButton = (Button) findViewById(R.id.error_ok_button);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The -1 default turns a missing extra into an early finish. A caller that explicitly
        // passes -1 gets the same result.
        faultCode = intent.getIntExtra("faultCode", -1);
        if (faultCode == -1) {
            finish();
            return;
        }
        showFault(faultCode);
    }

    @Override
    protected void setListeners() {
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For 525 and 526 the click sends a reset with argument 11 or 12 and returns without
        // finishing. The screen then waits for the 3517 reply handled in NetJsonMessage.
        if (v.getId() == R.id.error_ok_button) {
            if (faultCode == 525) {
                showTimeOutLoadingDialog();
                NativeCaller.DeviceResetConsumables(11);
                return;
            }
            if (faultCode == 526) {
                showTimeOutLoadingDialog();
                NativeCaller.DeviceResetConsumables(12);
                return;
            }
            // Every other fault code simply closes the screen on OK.
            finish();
        }
    }
}
