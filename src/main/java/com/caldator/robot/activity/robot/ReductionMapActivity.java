/*
 * Shows a robot's backed-up maps in two swipeable tabs, all maps and tagged maps, pages each list
 * through the presenter, and lets the user recover or delete a map. One SmartRefreshLayout serves
 * both tabs. The `tagged` flag, set when a ViewPager page is selected, decides which page counter
 * and list a refresh or load-more uses, and resuitMapList sends each result back to the matching
 * fragment. Recovering a map starts a Handler-driven progress countdown, and its outcome is read
 * from restoreOk, which the presenter callback or an EventBus message sets. EventBus events can
 * also close the screen or mark both lists for reload.
 */
package com.caldator.robot.activity.robot;

import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.robot.fragment.ReductionAllMapFragment;
import com.caldator.robot.activity.robot.fragment.ReductionAllMapFragment_;
import com.caldator.robot.activity.robot.fragment.ReductionTagMapFragment;
import com.caldator.robot.activity.robot.fragment.ReductionTagMapFragment_;
import com.caldator.robot.adapter.FragmentAdapter;
import com.caldator.robot.bean.ReductionMapEntity;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.presenter.ReductionMapPersenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.RateProgressDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.ReductionMapView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_reduction_mian_map)
public class ReductionMapActivity extends MvpActivity<ReductionMapPersenter> implements ReductionMapView<ReductionMapEntity> {
    @ViewById(R.id.titlebar_act_reduction_map)
    Titlebar titlebar;

    @ViewById
    TextView tv_mapAll;

    @ViewById
    TextView tv_mapTag;

    @ViewById
    ViewPager vp_map;

    @ViewById
    SmartRefreshLayout refreshLayout;
    @ViewById
    BallPulseFooter ballpulsefooter;
    @ViewById
    MaterialHeader materialheader;

    @Extra
    String sn;

    @Extra
    int compileVer;

    @Extra
    String robot_type;

    /**
     * Compared with robotMapId in ReductionMap; equal values show a toast and send no request.
     */
    @Extra
    int mapId;

    private ReductionAllMapFragment allMapFragment;
    private ReductionTagMapFragment tagMapFragment;
    /**
     * Page counters start at 1, and a refresh sets the visible tab's counter back to 1, which
     * makes resuitMapList clear that list before appending.
     */
    private int pageAll = 1;
    private int pageTag = 1;
    private int size = 10;
    /**
     * False while tab 0 (all maps) is shown and true for tab 1 (tagged maps); it selects the
     * counter, list and fragment in every load path.
     */
    private boolean tagged;
    private String username;
    private List<ReductionMapEntity.ContentBean> mapEntityList = new ArrayList<>();
    private List<ReductionMapEntity.ContentBean> tagMapList = new ArrayList<>();
    private RateProgressDialog dialog;
    /**
     * Number of mapRun ticks since the current recovery started; ReductionMap resets it to 0.
     */
    private int progress;
    private boolean restoreOk;
    private Handler handler = new Handler();

    /**
     * 还原地图结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        String tagMsg = msg.getTag();
        switch (tagMsg){
            // The "setReductionmap" tag is accepted but changes no state.
            case "setReductionmap":
                break;
            case "setReductionmapSucceed"://还原地图成功
                restoreOk = true;
                break;
        }
    }

    /**
     * Set by event 1071 so that each tab refreshes the next time it is selected, even when its
     * list already has items; onPageSelected clears each flag once used.
     */
    private boolean isTaggedChangAll, isTaggedChangTag;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadFinish(EventBusUtils.EventMessage message) {
        switch (message.getTag()){
            // 1057 closes the screen. 1071 resets both counters, marks both tabs stale and
            // refreshes the visible tab at once.
            case 1057:
                finish();
                break;
            case 1071:
                pageAll = 1;
                pageTag = 1;
                isTaggedChangAll = true;
                isTaggedChangTag = true;
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending mapRun so that it cannot run against the dialog or finish() after the
        // activity is gone.
        handler.removeCallbacks(mapRun);
        if (dialog != null){
            dialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void setupView() {
        // Paired with the unregister in onDestroy; both subscriber methods of this class receive
        // events only while registered.
        EventBus.getDefault().register(ReductionMapActivity.this);
        // DialogSettings.type is a static setting of the dialog library, so it applies to later
        // dialogs outside this screen as well.
        DialogSettings.type = 1;

        username = sharedPreferences.username().get();
        setStatusBar(R.color.blue_0862B5);
        titlebar.setLeftTitleClickListener(v -> finish());

        // The right title button asks for confirmation first. A completed delete comes back
        // through deleteAllRobotLogSucceed, which reloads the list.
        titlebar.setRightTitleClickListener(v -> {
            SelectDialog.show(ReductionMapActivity.this, getResources().getString(R.string.tip)
                    , getResources().getString(R.string.pc_lds_delete_all_logs)
                    , getResources().getString(R.string.pc_connect_sure)
                    , (dialog, which) -> {
                        (presenter).deleteAllRobotLogs(sn);
                    }
                    , getResources().getString(R.string.pc_connect_cancel)
                    , (dialog, which) -> {
                    }).setCanCancel(true);
        });

        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances only the counter of the tab now shown, so the other tab's
                // paging is untouched.
                if (tagged){
                    pageTag++;
                }else {
                    pageAll++;
                }
                loadData(tagged);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (tagged){
                    pageTag = 1;
                }else {
                    pageAll = 1;
                }
                loadData(tagged);
            }
        });

        // First load, for tab 0 because tagged starts false.
        refreshLayout.autoRefresh();

        List<Fragment> fragments = new ArrayList<>();
        // Both fragments get the same sn, mapId, compileVer, robot_type and presenter, and they
        // differ only in which list they are later given.
        allMapFragment = FragmentAdapter.restored(getSupportFragmentManager(), ReductionAllMapFragment_.builder().build());
        allMapFragment.setSn(sn);
        allMapFragment.setMapId(mapId);
        allMapFragment.setCompileVer(compileVer);
        allMapFragment.setRobot_type(robot_type);
        allMapFragment.setPersenter(presenter);
        tagMapFragment = FragmentAdapter.restored(getSupportFragmentManager(), ReductionTagMapFragment_.builder().build());
        tagMapFragment.setSn(sn);
        tagMapFragment.setMapId(mapId);
        tagMapFragment.setCompileVer(compileVer);
        tagMapFragment.setPersenter(presenter);
        tagMapFragment.setRobot_type(robot_type);
        fragments.add(allMapFragment);
        fragments.add(tagMapFragment);

        FragmentAdapter<Fragment> adapter = new FragmentAdapter<>(getSupportFragmentManager(), fragments);
        vp_map.setAdapter(adapter);
        vp_map.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                setCutTexrView(position);
                tagged = position != 0;
                // The layout is shared by both tabs, so the end-of-list state of the previous tab
                // must not block load-more on this one.
                refreshLayout.setNoMoreData(false);
                // Because && binds before ||, the stale flag alone is enough to trigger the
                // refresh. Otherwise a refresh happens only when the selected tab's list is empty.
                if (position == 0 && mapEntityList.isEmpty() || isTaggedChangAll){
                    isTaggedChangAll = false;
                    refreshLayout.autoRefresh();
                }
                if (position == 1 && tagMapList.isEmpty() || isTaggedChangTag){
                    isTaggedChangTag = false;
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setCutTexrView(0);
    }

    /**
     * 加载地图数据
     */
    private void loadData(boolean tagged) {
        // Page and size are sent as strings and tagged as a Boolean. For example, the third
        // load-more on tab 1 sends page "4" with tagged true.
        Map<String,Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("username", username);
        map.put("tagged", tagged);
        map.put("page", String.valueOf(tagged?pageTag:pageAll));
        map.put("size", String.valueOf(size));
        presenter.getMapList(map, tagged);
    }

    /**
     * Runs once per second from progress 0 to 15, setting the bar to progress*6 (0, 6, … 90). On
     * the next run, about 16 s after start, it closes the dialog, shows a success or failure toast
     * based on restoreOk, and finishes the activity only on success.
     */
    Runnable mapRun = new Runnable() {
        @Override
        public void run() {
            if (progress <= 15){
                dialog.setProgressBar(progress * 6);
                handler.postDelayed(this, 1000);
            }else {
                dialog.dismiss();
                if (!restoreOk){
                    ToastUtil.showShort(ReductionMapActivity.this, R.string.pc_use_map);
                }else {
                    ToastUtil.showShort(ReductionMapActivity.this, R.string.user_map_succed);
                    finish();
                }
                handler.removeCallbacks(this);
            }
            progress++;
        }
    };

    /**
     * 还原地图
     */
    public void ReductionMap(ReductionMapEntity.ContentBean contentBean, int robotMapId) {
        // Picking the map id that equals mapId shows a toast and stops before any dialog or
        // request.
        if(mapId==robotMapId){
            ToastUtils.showShort(getString(R.string.pc_m7pro_remap));
            return;
        }

        // The request carries the chosen entry's id plus its backup file name and MD5.
        Map<String,String> params = new HashMap<>();
        params.put("sn", sn);
        params.put("username", username);
        params.put("id", contentBean.getId()+"");
        params.put("backupFileName", contentBean.getBackupFileName());
        params.put("backupFileMD5", contentBean.getBackupFileMD5());
        // The counter is reset and a new dialog is created for each recovery. The postDelayed with
        // 0 delay starts the first tick on the next loop of the main thread.
        progress = 0;
        dialog = new RateProgressDialog(ReductionMapActivity.this);
        dialog.show();
        dialog.setProgressBar(progress);
        (presenter).recoverMap(params);
        restoreOk = false;
        handler.postDelayed(mapRun, 0);
    }

    @Override
    public void resuitMapList(int code,String msg, ReductionMapEntity entity, boolean tagged) {
        // Both are finished because a result can answer either a refresh or a load-more.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (tagged){
            // A page-1 result replaces the tab's list, and any later page is appended to it.
            if (pageTag == 1){
                tagMapList.clear();
            }
        }else {
            if (pageAll == 1){
                mapEntityList.clear();
            }
        }
        // An empty page turns off load-more. onPageSelected turns it back on with
        // setNoMoreData(false) when the tab changes.
        if (Utils.isListEmpty(entity.getContent())){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (tagged){
            tagMapList.addAll(entity.getContent());
            // The fragment always receives the whole accumulated list, not just the new page.
            tagMapFragment.resuitMapList(tagMapList);
        }else {
            mapEntityList.addAll(entity.getContent());
            allMapFragment.resuitMapList(mapEntityList);
        }
    }

    @Override
    public void employError(String msgCode) {
        ToastUtil.showShort(ReductionMapActivity.this,msgCode);
    }

    @Override
    public void employSuccess() {
        // mapRun reads this flag when its countdown ends.
        restoreOk = true; // the cloud took the restore
    }

    /**
     * 清除地图
     */
    @Override
    public void deleteRobotLogSucceed(int code,String msg,Object o) {
        // Reloads the tab now shown, starting again from page 1 through onRefresh.
        refreshLayout.autoRefresh();
    }

    /**
     * 清除所有
     */
    @Override
    public void deleteAllRobotLogSucceed(int code,String msg,Object o) {
        refreshLayout.autoRefresh();
    }


    @Override
    public void getDataFail(String msg) {
       ToastUtil.showToast(this,msg);
    }

    @Override
    protected ReductionMapPersenter createPresenter() {
        return new ReductionMapPersenter(ReductionMapActivity.this, this);
    }
    /**
     * 确认后删除地图
     */
    public void showDeleteDialog(ReductionMapEntity.ContentBean contentBean) {
        SelectDialog.show(this, getResources().getString(R.string.tip)
                , getString(R.string.pc_confirm_delete)
                , getResources().getString(R.string.pc_connect_sure)
                , (dialog, which) -> {
                    // The selected entry's id is sent as a one-element array. The presenter's
                    // result triggers deleteRobotLogSucceed.
                    int[] mapId = {contentBean.getId()};
                    presenter.deleteRobotLogOrMap(sn, 1, mapId);
                }
                , getResources().getString(R.string.pc_connect_cancel)
                , (dialog, which) -> {
                }).setCanCancel(true);
    }

    @Override
    public void tagMapSuccess(boolean bool) {

    }

    @Override
    public void tagMapError() {

    }

    @Override
    public void removeAllHandlerCallbacks() {

    }

    /**
     * Styles the chosen label as selected and the other as unselected. Positions other than 0 and
     * 1 change nothing.
     */
    private void setCutTexrView(int position) {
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
     * Sets the label style and then the page. If the page changes, onPageSelected styles the
     * labels again and may refresh.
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
