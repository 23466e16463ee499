/*
 * Shows share messages from MessagePresenter in a swipe-menu list with pull-to-refresh. initData
 * wires the recycler view, the delete swipe menu, the refresh header and the presenter, then
 * starts the first load. onSuccess keeps the share list and passes it to the adapter on the UI
 * thread. A right-swipe delete sends that item's message id to the presenter, and onDelSuccess
 * reloads the whole list. shareDeviceBeanList is shared state: it is both the adapter's data and
 * the list the swipe position indexes into.
 */
package com.aliyun.iot.ilop.demo.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.adapter.ShareAdapter;
import com.aliyun.iot.ilop.demo.main.messagepackage.messageinterface.MessageInterface;
import com.aliyun.iot.ilop.demo.main.messagepackage.presenter.MessagePresenter;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenu;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuBridge;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuCreator;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuItem;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuItemClickListener;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.zalrerix.control.base.BaseFragment;
import com.zalrerix.control.javabean.MsgDeviceBean;
import com.zalrerix.control.javabean.ShareBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import xpopup.util.XPopupUtils;

public class MessageShareFragment extends BaseFragment implements MessageInterface.MessageListener, SwipeMenuCreator, SwipeMenuItemClickListener {

    @BindView(R.id.image_iv)
    ImageView imageIv;
    @BindView(R.id.no_date_ll)
    LinearLayout noDateLL;
    @BindView(R.id.share_tv)
    TextView shareTv;
    @BindView(R.id.share_line)
    View shareLine;
    @BindView(R.id.receiver_tv)
    TextView receiverTv;
    @BindView(R.id.receiver_line)
    View receiverLine;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.app_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    private ShareAdapter mAdapter;

    private Unbinder mBind;
    /**
     * Latest share list from onSuccess, null until the first success. onItemClick indexes it by
     * adapter position, so it has to match what the adapter shows.
     */
    private List<MsgDeviceBean> shareDeviceBeanList;

    private MessagePresenter messagePresenter;
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setContentLayoutRes(R.layout.fragment_msg_share);
        mBind = ButterKnife.bind(this, view);
    }

    @Override
    public void initData(View parentView, Bundle savedInstanceState) {

        mRecyclerView.setBottomMagin(0);
        mRecyclerView.setSwipeMenuItemClickListener(this);
        mRecyclerView.setSwipeMenuCreator(this);

        // A vertical list in normal order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new ShareAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mSmartRefreshLayout.setRefreshHeader(new MyClassicsHeader(getActivity()));
        // Only pull-to-refresh is active, so the empty onLoadMore is never reached.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                getShareList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
            }
        });

        // The presenter reports success, delete and error back to this fragment's listener
        // methods.
        messagePresenter = new MessagePresenter();
        messagePresenter.setMessageListener(this);

        // The first load comes after the presenter is assigned, because getShareList dereferences
        // it.
        getShareList();
    }


    private int pageNo = 1;

    private static final int SHARE_TYPE = 0;
    private static final int RECEIVER_TYPE = 1;

    private int curType = SHARE_TYPE;

    private ArrayList<ShareBean.DataBean> mDatas;


    private ArrayList<ShareBean.DataBean> mShareBeans;
    private ArrayList<ShareBean.DataBean> mReceiverBeans;

    /**
     * getAllMessage returns both system and share lists; onSuccess uses only the share list.
     */
    private void getShareList() {
        messagePresenter.getAllMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBind) {
            mBind.unbind();
        }
    }

    @Override
    public void onSuccess(int pageNum, List<MsgDeviceBean> allSysBeanList, List<MsgDeviceBean> shareDeviceBeanList) {
        this.shareDeviceBeanList = shareDeviceBeanList;
        // The field is updated even when the fragment has no activity, but the UI is not touched.
        final Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The UI updates are posted to the UI thread, since this callback does not guarantee
        // which thread it runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This reads the field when the runnable runs, not the parameter, so a newer
                // onSuccess wins. With three items the toast reads "刷新成功=3".
                Toast.makeText(activity, "刷新成功=" + MessageShareFragment.this.shareDeviceBeanList.size(), Toast.LENGTH_SHORT).show();
                mAdapter.setDatas(MessageShareFragment.this.shareDeviceBeanList);
                mAdapter.notifyDataSetChanged();
                // This also runs after the initial load, when no pull was in progress.
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDelSuccess() {
        if (null == getActivity()) {
            return;
        }
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        // After a delete, the full list is fetched again rather than removing the row locally.
        messagePresenter.getAllMessage();
    }

    @Override
    public void onError(String code, String pageMsg) {
        if (null == getActivity()) {
            return;
        }
        Toast.makeText(getActivity(), code + "--" + pageMsg, Toast.LENGTH_SHORT).show();
        // Ends the refresh animation so that a failed pull does not spin forever.
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        if (null != getActivity()) {
            // 88 dp converted to pixels; for example, at density 2.0 this is 176 px.
            int width = XPopupUtils.dp2px(getActivity(), 88f);

            SwipeMenuItem deleteMenu = new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.recylerview_delete_shape)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the right menu gets an item, so a click can only come from that side.
            rightMenu.addMenuItem(deleteMenu);
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // The menu is closed before the delete is sent.
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        int adapterPosition = menuBridge.getAdapterPosition();

        // -1: the right-side (delete) menu was clicked
        if (-1 == direction) {
            // adapterPosition is used as an index into shareDeviceBeanList, which relies on the
            // adapter holding exactly that list.
            messagePresenter.deleteMessage(shareDeviceBeanList.get(adapterPosition).getMessageId());
        }
    }
}
