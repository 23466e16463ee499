/*
 * Shows two map-history pages in a ViewPager, one built from M7ReductionAllMapFragment and one
 * from M7ReductionTagMapFragment, and gives both the robot serial `sn` from the launching intent.
 * setupView runs once views are bound. It registers with EventBus, styles the status bar and title
 * bar, builds both fragments and links page changes to the two tab labels, so the highlighted
 * label follows the visible page. The title bar's right action asks for confirmation and then
 * clears history through the all-maps fragment. The EventBus registration made in setupView is
 * undone in onDestroy.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7ReductionAllMapFragment;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7ReductionAllMapFragment_;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7ReductionTagMapFragment;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7ReductionTagMapFragment_;
import com.caldator.robot.adapter.FragmentAdapter;
import com.caldator.robot.bean.ReductionMapEntity;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_reduction_mian_map_m7)
public class M7ReductionMapActivity extends BaseActivity{
    @Extra
    String sn;
    @ViewById(R.id.titlebar_act_reduction_map)
    Titlebar titlebar;
    @ViewById(R.id.vp_map)
    ViewPager vp_map;
    @ViewById(R.id.tv_mapAll)
    TextView tv_mapAll;
    @ViewById(R.id.tv_mapTag)
    TextView tv_mapTag;
    /**
     * Kept as a field because the delete-all confirmation callback reaches it after setup. It is
     * assigned in setupView before the title bar can be clicked.
     */
    M7ReductionAllMapFragment allMapFragment;
    @SuppressLint("CheckResult")
    @AfterViews
    void setupView(){
        // EventBus refuses to register an object that has no @Subscribe method, and
        // onEventMainThreadFinish is what satisfies that here; onDestroy undoes this registration.
        EventBus.getDefault().register(M7ReductionMapActivity.this);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> {
            SelectPromptDialog.show(M7ReductionMapActivity.this, getString(R.string.tip),getString(R.string.pc_lds_delete_all_logs),new SelectPromptDialog.OnDialogListener(){
                @Override
                public void onClick() {
                    allMapFragment.deleteAllHistory();
                }
            });
        });

        List<Fragment> fragments = new ArrayList<>();
        // The fragment manager and a new instance go through FragmentAdapter.restored, and setSn
        // is called on whatever instance it returns, so that instance is the one that holds the
        // serial.
        allMapFragment = FragmentAdapter.restored(getSupportFragmentManager(), M7ReductionAllMapFragment_.builder().build());
        allMapFragment.setSn(sn);
        tagMapFragment = FragmentAdapter.restored(getSupportFragmentManager(), M7ReductionTagMapFragment_.builder().build());
        tagMapFragment.setSn(sn);
        // The order of this list fixes the page indices: 0 is the all-maps page and 1 the tagged
        // page, matching setCutTexrView and the two label click handlers.
        fragments.add(allMapFragment);
        fragments.add(tagMapFragment);
        vp_map.setAdapter(new FragmentAdapter<>(getSupportFragmentManager() , fragments));
        vp_map.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the labels in step when the user swipes instead of tapping a label.
                setCutTexrView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is styled and selected explicitly so the labels match the pager before any page
        // change is reported.
        setCutTexrView(0);
        vp_map.setCurrentItem(0);
    }
    private M7ReductionTagMapFragment tagMapFragment;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void showDeleteDialog(final ReductionMapEntity.ContentBean item) {
        SelectDialog dialog = SelectDialog.show(M7ReductionMapActivity.this,
                getResources().getString(R.string.tip),
                getString(R.string.pc_confirm_delete),
                getResources().getString(R.string.pc_connect_sure), (dialog1, which) -> {
                    int[] id = new int[1];
                    id[0] = item.getId();
                },

                getResources().getString(R.string.pc_connect_cancel), (dialog12, which) -> {
        });
        dialog.setCanCancel(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadFinish(EventBusUtils.EventMessage eventMessage) {

    }
    /**
     * Swaps text colour and background between the two labels: the label for the given page gets
     * white text on a blue background and the other gets blue text on white. Positions other than
     * 0 and 1 leave both labels as they are.
     */
    private void setCutTexrView(int position){
        switch (position){
            case 0:
                tv_mapAll.setTextColor(getResources().getColor(R.color.white));
                tv_mapAll.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_blue_left_bg));
                tv_mapTag.setTextColor(getResources().getColor(R.color.blue_0862B5));
                tv_mapTag.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_white_rigth_bg));
                break;
            case 1:
                tv_mapAll.setTextColor(getResources().getColor(R.color.blue_0862B5));
                tv_mapAll.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_white_left_bg));
                tv_mapTag.setTextColor(getResources().getColor(R.color.white));
                tv_mapTag.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_blue_rigth_bg));
                break;
        }
    }
    /**
     * Tapping a label restyles both labels and moves the pager; if the page actually changes,
     * onPageSelected repeats the same styling for the same index.
     */
    @Click
    void tv_mapAll(){
        setCutTexrView(0);
        vp_map.setCurrentItem(0);
    }
    @Click
    void tv_mapTag(){
        setCutTexrView(1);
        vp_map.setCurrentItem(1);
    }
}
