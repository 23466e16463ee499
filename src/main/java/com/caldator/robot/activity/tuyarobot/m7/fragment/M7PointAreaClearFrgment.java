/*
 * Bottom panel offering mop or clean for a point or area, plus a back button, each forwarded to
 * OnSelectAreaClearCallBack. The mop button is hidden when mopAndClear is 0, and its icon shows
 * whether a mop is installed.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;
import com.caldator.robot.base.BaseFragment;

public class M7PointAreaClearFrgment extends BaseFragment {
    //0:清扫模式 1：清扫拖地模式
    private int mopAndClear = 0;
    private boolean mop_installed;
    private OnSelectAreaClearCallBack clearCallBack;

    public void setMop_installed(boolean mop_installed) {
        this.mop_installed = mop_installed;
        // Refreshes the icon at once if the view is already bound.
        setMopDrawable();
    }

    TextView tv_gomop;
    TextView tv_goclear;
    void initView() {
        // mopAndClear is read only here, so setMopAndClear must be called before the view is
        // created to take effect.
        tv_gomop.setVisibility(mopAndClear == 0 ? View.GONE : View.VISIBLE);
        setMopDrawable();
    }

    public void setMopDrawable() {
        // Skipped before the view is bound; initView applies the icon later.
        if (tv_gomop==null){
            return;
        }
        // Bounds use the drawable's minimum size, which setCompoundDrawables needs in order to
        // draw it.
        Drawable topDrawable = ContextCompat.getDrawable(getContext(), mop_installed ? R.drawable.ic_pc_m7_gomop_y : R.drawable.ic_pc_m7_gomop_n);
        //设置drawable
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                topDrawable.getMinimumHeight());
        tv_gomop.setCompoundDrawables(null, topDrawable, null, null);
    }

    public void setMopAndClear(int mopAndClear) {
        this.mopAndClear = mopAndClear;
    }

    /**
     * This and the other click handlers assume setClearCallBack has been called.
     */
    void tv_back(){
        clearCallBack.cancel();
    }

    void tv_goclear(){
        clearCallBack.goClear();
    }
    void tv_gomop(){
        clearCallBack.goMop();
    }


    public void setClearCallBack(OnSelectAreaClearCallBack clearCallBack) {
        this.clearCallBack = clearCallBack;
    }

    public interface OnSelectAreaClearCallBack{
        void goMop();
        void goClear();
        void cancel();
    }
}
