/*
 * Fragment for the Bluetooth bind-connect step, with no behaviour beyond BaseFragment.
 */
package com.caldator.robot.activity.bind.fragment;

import com.caldator.robot.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class BleBindConnectFragment extends BaseFragment {
}
