/*
 * Hosts two child fragments in one container and switches between them from the header tabs.
 * initData first looks for children that the child FragmentManager already holds, such as after
 * recreation, and adds a new device fragment only if none is found. Each tab click builds one
 * transaction that hides one child and shows the other, then commits it. The selected tab is
 * marked by disabling it.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.iot.ilop.demo.R;
import com.zalrerix.control.base.BaseFragment;

/**
 * Message centre. The device tab shows the child MesssageDeviceFragment, the share tab the child
 * MessageShareFragment (added on first use). The system tab is hidden.
 */
public class MessageCenterFragment extends BaseFragment {
    /**
     * Set in initViews and released in onDestroyView.
     */
    Unbinder unbinder;

    private FragmentManager mChildFragmentManager;
    private MesssageDeviceFragment mDeviceFragment;
    private MessageShareFragment mShareFragment;

    /**
     * Begun anew in every onClick and committed at its end, so it is only meaningful within one
     * call.
     */
    private FragmentTransaction mFt;

    @BindView(R.id.msg_device_tv)
    TextView msgDeviceTv;

    @BindView(R.id.msg_sys_tv)
    TextView msgSysTv;

    @BindView(R.id.msg_share_tv)
    TextView msgShareTv;

    @BindView(R.id.fragment_container_fl)
    FrameLayout fragmentContainer;


    @Override
    public void initViews(View parentView, Bundle savedInstanceState) {
        setContentLayoutRes(R.layout.fragment_message);

        unbinder = ButterKnife.bind(this, parentView);

    }

    @Override
    public void initData(View parentView, Bundle savedInstanceState) {

        mChildFragmentManager = getChildFragmentManager();
        // Reset before scanning, so stale references from an earlier view are not reused.
        mDeviceFragment = null;
        mShareFragment = null;
        // Reusing restored children keeps a second device fragment from being stacked in the same
        // container.
        for (Fragment fragment : mChildFragmentManager.getFragments()) {
            if (fragment instanceof MesssageDeviceFragment) {
                mDeviceFragment = (MesssageDeviceFragment) fragment;
            } else if (fragment instanceof MessageShareFragment) {
                mShareFragment = (MessageShareFragment) fragment;
            }
        }
        if (mDeviceFragment == null) {
            mDeviceFragment = new MesssageDeviceFragment();
            mFt = mChildFragmentManager.beginTransaction();
            mFt.add(R.id.fragment_container_fl, mDeviceFragment);
            mFt.commit();
        }

        msgDeviceTv.setVisibility(View.VISIBLE);
        msgShareTv.setVisibility(View.VISIBLE);
        msgSysTv.setVisibility(View.GONE);
    }

    public void getDatas() {

    }

    /**
     * Passes the message index to the device fragment; the device tab passes 0.
     */
    private void changeMsg(int index) {
        mDeviceFragment.setMsgIndex(index);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != unbinder) {
            unbinder.unbind();
        }
    }


    @OnClick({R.id.msg_device_tv, R.id.msg_sys_tv, R.id.msg_share_tv})
    @Override
    public void onClick(View view) {
        // Begun before the switch, so a click matching no case, such as on the hidden system tab,
        // commits an empty transaction.
        mFt = mChildFragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.msg_device_tv:
                // A disabled view gets no clicks, so the current tab cannot be tapped again until
                // the other one is chosen.
                msgDeviceTv.setEnabled(false);
                msgShareTv.setEnabled(true);
                // The share fragment is null until the share tab is first opened, so hiding it is
                // skipped until then.
                if (mShareFragment != null) {
                    mFt.hide(mShareFragment);
                }
                mFt.show(mDeviceFragment);
                changeMsg(0);
                break;
            case R.id.msg_share_tv:
                msgDeviceTv.setEnabled(true);
                msgShareTv.setEnabled(false);
                // On the first share click, the fragment is added, hidden-swapped and shown within
                // this one transaction.
                if (mShareFragment == null) {
                    mShareFragment = new MessageShareFragment();
                    mFt.add(R.id.fragment_container_fl, mShareFragment);
                }
                mFt.hide(mDeviceFragment).show(mShareFragment);
                break;
        }
        mFt.commit();
    }
}
