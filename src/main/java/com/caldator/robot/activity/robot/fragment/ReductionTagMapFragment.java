package com.caldator.robot.activity.robot.fragment;

import com.caldator.robot.R;

import org.androidannotations.annotations.EFragment;

/**
 * The D500's saved maps that carry a tag (name): the same rows as the list of all maps.
 */
@EFragment(R.layout.fragment_reduction_map)
public class ReductionTagMapFragment extends ReductionAllMapFragment {
}
