/*
 * Loads the device's saved map records by device id and keeps them newest first in one list shared
 * with the adapter. The list is reloaded on first open, on pull-down and after each deletion. Taps
 * on an item arrive in onItemClick keyed by the tapped view's id: the background marks one record
 * selected, while the delete and use actions send requests whose responses return through onData.
 * A successful use closes the screen.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.adapter.MapManagerAdapter;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.MapApiManager;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.IRvItemListener;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.javabean.SweepRecord;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the robot's saved maps from the Ld server with per-item select, delete, use and star
 * actions; a picked map offers use and delete. Pull-to-refresh is on and load-more is off.
 */
public class MapManagerActivity extends BaseActivity implements IRvItemListener {
    /**
     * This list object is handed to the adapter at setup, so it is refilled in place instead of
     * being replaced.
     */
    private ArrayList<SweepRecord> mSweepRecordArrayList = new ArrayList<SweepRecord>();

    private UserData mUserData;

    @BindView(R.id.no_data_iv)
    ImageView noDataIv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private MapManagerAdapter mAdapter;


    private int mTaskIdAsInt;

    @Override
    public void initViews(Bundle bundle) {
        setTitleRes(R.string.more_func_map_manager);
        addContentLayout(R.layout.activity_map_manager_new);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle bundle) {
        mUserData = MyApplication.getMyApplication().getUserData();

        mAdapter = new MapManagerAdapter(mSweepRecordArrayList, this);
        mAdapter.setHasStableIds(true);
        mAdapter.setIRvItemListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Change animations are set to zero length, so the full redraws after a selection or a
        // reload do not cross-fade items.
        if (recyclerView != null && recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        // Only this first load shows the progress indicator; pull-to-refresh reloads rely on the
        // header instead.
        showLoadingProgress();
        sendRequest(MapApiManager.getMapList(mUserData.getDevId()));
        refresh.setEnableLoadMore(false);
        MyClassicsHeader header = new MyClassicsHeader(this);
        refresh.setRefreshHeader(header);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                sendRequest(MapApiManager.getMapList(mUserData.getDevId()));
            }
        });
    }

    /**
     * Orders records by start time, largest first, parsing each time as a decimal int, so a
     * non-numeric start time throws. For example, start times "100" and "200" compare as 200 - 100
     * = 100, which places the 200 record first.
     */
    private void sortByStartTime(ArrayList<SweepRecord> dataArrayList) {
        if (dataArrayList == null || dataArrayList.size() <= 0) {
            return;
        }
        Collections.sort(dataArrayList, new Comparator<SweepRecord>() {
            @Override
            public int compare(SweepRecord o1, SweepRecord o2) {
                return Integer.parseInt(o2.getStartTime()) - Integer.parseInt(o1.getStartTime());
            }
        });
    }

    /**
     * Counts the records by walking the list and returns true for ten or fewer, including an empty
     * list. It returns false for eleven or more, or when the list is null.
     */
    private boolean canRestore() {
        if (mSweepRecordArrayList != null) {
            int count = 0;
            for (SweepRecord streamInfo : mSweepRecordArrayList) {
                count++;
            }
            if (count <= 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * 使用当前地图
     *
     * @param record 地图
     */
    private void backMap(SweepRecord record) {
        showLoadingProgress();
        sendRequest(MapApiManager.useMap(mUserData.getDevId(), record.getFileName()));
    }

    /**
     * 删除地图
     *
     * @param record 地图
     */
    private void deleteMap(SweepRecord record) {
        showLoadingProgress();
        sendRequest(MapApiManager.deleteMap(mUserData.getDevId(), record.getFileName()));
    }

    @Override
    protected <T> void onData(T data, String identify) {
        super.onData(data, identify);
        switch (identify) {
            case MapApiManager.GET_MAP_LIST:
                // Ends the refresh header for both pulled and first loads. The reply is then cast
                // to a list of records and sorted, and the empty image and text are shown only
                // when no record came back.
                refresh.finishRefresh();
                mSweepRecordArrayList.clear();
                mSweepRecordArrayList.addAll((ArrayList<SweepRecord>) data);
                sortByStartTime(mSweepRecordArrayList);
                mAdapter.notifyDataSetChanged();
                noDataIv.setVisibility(mSweepRecordArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                findViewById(R.id.no_data_tv).setVisibility(noDataIv.getVisibility());
                break;
            case MapApiManager.USE_MAP:
                finish();
                break;
            case MapApiManager.DELETE_MAP:
                // After a delete, the list is fetched again so the removed map disappears from the
                // screen.
                sendRequest(MapApiManager.getMapList(mUserData.getDevId()));
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, Object data) {
        // For the background tap, data is the item position, not a record, and every record except
        // that position is set unselected. For example, a tap at position 1 of three leaves only
        // index 1 selected.
        if (itemView.getId() == R.id.item_bg_cb) {
            if (mSweepRecordArrayList != null) {
                int position = (int) data;
                for (int i = 0; i < mSweepRecordArrayList.size(); i++) {
                    SweepRecord record = mSweepRecordArrayList.get(i);
                    record.setSelect(i == position);
                }
                mAdapter.notifyDataSetChanged();

            }
        } else if (itemView.getId() == R.id.delect_map_tv) {
            if (data instanceof SweepRecord) {
                SweepRecord record = (SweepRecord) data;
                deleteMap(record);
            }
        } else if (itemView.getId() == R.id.use_map_tv) {
            if (data instanceof SweepRecord) {
                SweepRecord record = (SweepRecord) data;
                backMap(record);
            }
        } else if (itemView.getId() == R.id.star_cb) {
            boolean isRecord = data instanceof SweepRecord;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSweepRecordArrayList = null;
    }
}
