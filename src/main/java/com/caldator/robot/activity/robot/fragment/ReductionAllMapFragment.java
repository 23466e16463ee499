/*
 * Shows a list of saved robot maps in a RecyclerView, with the tv_no_map label visible while the
 * list is empty. The owner pushes data in through resuitMapList. The fragment keeps its own copy
 * in maps, which the adapter reads by position. A tap on a row hands that entry and its id to
 * ReductionMap on the host activity. Data can arrive before or after the views exist, because
 * showList does nothing until the views are injected and initView shows whatever has been stored
 * by then.
 */
package com.caldator.robot.activity.robot.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.activity.robot.ReductionMapActivity;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.bean.ReductionMapEntity;
import com.caldator.robot.presenter.ReductionMapPersenter;
import com.caldator.robot.util.TimeTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The D500's saved maps (all of them): one row each with its name or tag and time; a tap restores
 * that map on the robot through the map screen (ReductionMapActivity.ReductionMap).
 */
@EFragment(R.layout.fragment_reduction_map)
public class ReductionAllMapFragment extends BaseFragment {

    @ViewById
    RecyclerView rcv_map;
    @ViewById
    TextView tv_no_map;

    protected String sn;
    protected int mapId;
    protected int compileVer;
    protected String robot_type;
    protected ReductionMapPersenter persenter;
    /**
     * The reference never changes; only its contents are replaced, so the adapter built in
     * initView keeps reading the current data.
     */
    protected final List<ReductionMapEntity.ContentBean> maps = new ArrayList<>();

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setCompileVer(int compileVer) {
        this.compileVer = compileVer;
    }

    public void setRobot_type(String robot_type) {
        this.robot_type = robot_type;
    }

    public void setPersenter(ReductionMapPersenter persenter) {
        this.persenter = persenter;
    }

    @AfterViews
    void initView() {
        rcv_map.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_map.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                // setPadding takes raw pixels, so the spacing is the same pixel count on every
                // screen density.
                tv.setPadding(32, 24, 32, 24);
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ReductionMapEntity.ContentBean bean = maps.get(position);
                // Uses the tag name when it is neither null nor empty, else the map file name; for
                // example, with a null tag and file name map_3, the row reads map_3 and then the
                // date. The start time is in seconds, and multiplying by 1000L does the arithmetic
                // in long, so a value like 1700000000 does not overflow int.
                String name = bean.getTagName() != null && !bean.getTagName().isEmpty() ? bean.getTagName() : bean.getMapFileName();
                ((TextView) holder.itemView).setText(name + "  " + TimeTool.getStringDate(bean.getStartTime() * 1000L));
                // Casts the host to ReductionMapActivity, so hosting this fragment in any other
                // activity makes a tap throw ClassCastException.
                holder.itemView.setOnClickListener(v -> ((ReductionMapActivity) getActivity()).ReductionMap(bean, bean.getId()));
            }

            @Override
            public int getItemCount() {
                return maps.size();
            }
        });
        // Shows data that resuitMapList stored before the views existed.
        showList();
    }

    /** The maps of the list, after a refresh or a further page. */
    public void resuitMapList(List<ReductionMapEntity.ContentBean> list) {
        // Clears first, so a null or empty list empties the rows and brings up the no-map label.
        maps.clear();
        if (list != null) {
            maps.addAll(list);
        }
        showList();
    }

    private void showList() {
        // rcv_map is null before view injection and again after onDestroyView; the data waits in
        // maps for initView.
        if (rcv_map == null) {
            return;
        }
        rcv_map.getAdapter().notifyDataSetChanged();
        tv_no_map.setVisibility(maps.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
