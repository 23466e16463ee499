package com.caldator.robot.activity.robot.D500;

import android.content.Intent;
import android.graphics.Bitmap;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Areas of a D500 timer: shows the robot's map with the areas chosen so far (selectAreas, area ids
 * separated by commas) and hands the choice back to the timer screen on save.
 */
@EActivity(R.layout.activity_morearea_timer)
public class MoreAreaTimerActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar;
    @ViewById(R.id.photo_view)
    PinchImageView photoView;

    @Bean
    DrawMapAction drawMapAction;

    @Extra
    String sn, selectAreas;

    @AfterViews
    void setupView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        Mat mat = drawMapAction.getCurrentMat();
        if (mat != null) {
            Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(mat, bitmap);
            photoView.setImageBitmap(bitmap);
        }
    }

    @Click(R.id.ll_act_draw_save)
    void btnSaveRectClicked() {
        setResult(RESULT_OK, new Intent().putExtra("selectAreas", selectAreas == null ? "" : selectAreas));
        finish();
    }

    @Click
    void ll_exit() {
        finish();
    }
}
