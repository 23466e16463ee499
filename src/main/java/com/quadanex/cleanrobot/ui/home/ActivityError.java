/*
 * Shows a fault screen for a numeric code passed in the launching intent under the key faultCode.
 * initViews binds the views, checks the extra, and hands the code to showFault, which picks an
 * image, a title and a detail text. The OK button only closes the screen, and a missing intent or
 * extra closes it at once.
 */
package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;

/**
 * 故障页面
 */

public class ActivityError extends BaseActivity {

    private ImageView imageView;
    private TextView  titleText;
    private TextView  detailedText;
    private Button    okButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_error);

        setTitleName(R.string.fault_title);

        imageView = findViewById(R.id.error_image);
        titleText = findViewById(R.id.error_title_text);
        detailedText = findViewById(R.id.error_detailed_text);
        okButton = findViewById(R.id.error_ok_button);

        Intent intent = getIntent();
        // Without an intent or a faultCode extra there is nothing to show, so the screen closes.
        // The default of -1 is what marks the extra as absent.
        if (intent == null) {
            finish();
            return;
        }
        int faultCode = intent.getIntExtra("faultCode", -1);
        if (faultCode == -1) {
            finish();
            return;
        }

        showFault(faultCode);
    }

    /**
     * Maps the code to one drawable and two strings, then sets all three views together. Codes
     * that share a case, such as 502 and 518 or 513 and 514, get the same content. A code with no
     * case, such as 507 or 511, returns at default before any setter runs, so the layout keeps its
     * own content.
     */
    private void showFault(int faultCode) {
        String title = "";
        String detail = "";
        // These start values are what case 516 passes to the setters, because it breaks out
        // without assigning anything: image 0 and two empty strings.
        int image = 0;
        switch (faultCode) {
            case 500:
                image = R.drawable.error_500;
                title = getString(R.string.fault_title_500);
                detail = getString(R.string.fault_detailed_500);
                break;
            case 501:
                image = R.drawable.error_501;
                title = getString(R.string.fault_title_501);
                detail = getString(R.string.fault_detailed_501);
                break;
            case 502:
            case 518:
                image = R.drawable.error_502;
                title = getString(R.string.fault_title_502_518);
                detail = getString(R.string.fault_detailed_502_518);
                break;
            case 503:
                image = R.drawable.error_503;
                title = getString(R.string.fault_title_503);
                detail = getString(R.string.fault_detailed_503);
                break;
            case 504:
                image = R.drawable.error_504;
                title = getString(R.string.fault_title_504);
                detail = getString(R.string.fault_detailed_504);
                break;
            case 505:
                // Codes 505, 506, 515 and 521 to 523 use the generic device icon instead of a
                // picture of their own.
                image = R.drawable.icon_device;
                title = getString(R.string.fault_title_505);
                detail = getString(R.string.fault_detailed_505);
                break;
            case 506:
                image = R.drawable.icon_device;
                title = getString(R.string.fault_title_506);
                detail = getString(R.string.fault_detailed_506);
                break;
            case 508:
                image = R.drawable.error_508;
                title = getString(R.string.fault_title_508);
                detail = getString(R.string.fault_detailed_508);
                break;
            case 509:
                image = R.drawable.error_509;
                title = getString(R.string.fault_title_509);
                detail = getString(R.string.fault_detailed_509);
                break;
            case 510:
                image = R.drawable.error_510;
                title = getString(R.string.fault_title_510);
                detail = getString(R.string.fault_detailed_510);
                break;
            case 513:
            case 514:
                image = R.drawable.error_513;
                title = getString(R.string.fault_title_513_514);
                detail = getString(R.string.fault_detailed_513_514);
                break;
            case 515:
                image = R.drawable.icon_device;
                title = getString(R.string.fault_title_515);
                detail = getString(R.string.fault_detailed_515);
                break;
            case 516:
                break;
            case 519:
                image = R.drawable.error_519;
                title = getString(R.string.fault_title_519);
                detail = getString(R.string.fault_detailed_519);
                break;
            case 520:
                image = R.drawable.error_520;
                title = getString(R.string.fault_title_520);
                detail = getString(R.string.fault_detailed_520);
                break;
            case 521:
                image = R.drawable.icon_device;
                title = getString(R.string.fault_title_521);
                detail = getString(R.string.fault_detailed_521);
                break;
            case 522:
                image = R.drawable.icon_device;
                title = getString(R.string.fault_title_522);
                detail = getString(R.string.fault_detailed_522);
                break;
            case 523:
                image = R.drawable.icon_device;
                title = getString(R.string.fault_title_523);
                detail = getString(R.string.fault_detailed_523);
                break;
            default:
                return;
        }

        imageView.setImageResource(image);
        titleText.setText(title);
        detailedText.setText(detail);
    }

    @Override
    protected void setListeners() {
        // The activity itself is the click listener, and onClick tells the views apart by id.
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.error_ok_button:
                finish();
                break;
        }
    }
}
