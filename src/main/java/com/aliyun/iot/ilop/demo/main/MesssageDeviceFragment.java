/*
 * Shows one of two message lists in a RecyclerView. MessagePresenter loads both lists in one
 * request, and setMsgIndex picks which of them the shared ShareAdapter displays, with a
 * no-messages text when that list is empty. initData creates the adapter and starts the first
 * load. Until then show returns at once, so an earlier setMsgIndex only stores the index, and the
 * later onSuccess shows the matching list. A successful delete reloads everything.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.adapter.ShareAdapter;
import com.aliyun.iot.ilop.demo.main.messagepackage.messageinterface.MessageInterface;
import com.aliyun.iot.ilop.demo.main.messagepackage.presenter.MessagePresenter;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.zalrerix.control.base.BaseFragment;
import com.zalrerix.control.javabean.MsgDeviceBean;

import java.util.ArrayList;
import java.util.List;

/** The message list of the message center: device messages (index 0) or share messages (index 1). */
public class MesssageDeviceFragment extends BaseFragment implements MessageInterface.MessageListener {
    private RecyclerView mRecyclerView;
    private TextView mNoMsgTv;
    private ShareAdapter mAdapter;
    private MessagePresenter mPresenter;
    private int mIndex;
    /**
     * Both lists start empty, so show can run before the first answer arrives and after an error.
     */
    private List<MsgDeviceBean> mSysList = new ArrayList<>();
    private List<MsgDeviceBean> mShareList = new ArrayList<>();

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        addContentLayout(R.layout.fragment_msg_device);
        mRecyclerView = view.findViewById(R.id.msg_list_rv);
        mNoMsgTv = view.findViewById(R.id.no_msg_tv);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        mAdapter = new ShareAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new MessagePresenter();
        mPresenter.setMessageListener(this);
        mPresenter.getAllMessage();
    }

    public void setMsgIndex(int index) {
        mIndex = index;
        show();
    }

    private void show() {
        if (mAdapter == null) {
            return;
        }
        // Index 0 shows device messages, and any other value shows share messages.
        List<MsgDeviceBean> list = mIndex == 0 ? mSysList : mShareList;
        mAdapter.setDatas(list);
        mAdapter.notifyDataSetChanged();
        mNoMsgTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(int pageNum, List<MsgDeviceBean> allSysBeanList, List<MsgDeviceBean> shareDeviceBeanList) {
        // MessagePresenter replaces missing lists with empty ones, so show's isEmpty check never
        // meets null here.
        mSysList = allSysBeanList;
        mShareList = shareDeviceBeanList;
        show();
    }

    @Override
    public void onDelSuccess() {
        // Reloads both lists from the server instead of removing the row locally.
        mPresenter.getAllMessage();
    }

    @Override
    public void onError(String code, String pageMsg) {
        if ("10050".equals(code)) { // sign in again: the module's login, as BaseActivity's requests do
            Logout.exit2Login(getActivity(), false);
            return;
        }
        // Other errors keep the lists from the last successful answer and redraw them.
        show();
    }
}
