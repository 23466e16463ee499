/*
 * Bottom command bar for area editing: it shows one of four button groups chosen by a command type
 * and forwards every button tap to a CmdCallBack set by the host. The host calls setCmdtype before
 * the views exist or setFragmentGoneOrVisible after. It toggles the confirm and undo icons between
 * enabled and disabled looks with the setTv_ methods. The bar keeps no editing state of its own
 * beyond the current type.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;
import com.caldator.robot.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_autoarea_bottom_m7)
public class M7AutoAreaBottomFragment extends BaseFragment {
    @ViewById(R.id.layout_resetcmd)
    LinearLayout layout_resetcmd;//重置+回退一步
    @ViewById(R.id.layout_allcmd)
    LinearLayout layout_allcmd;//回退一步
    @ViewById(R.id.layout_splitcmd)
    LinearLayout layout_splitcmd;//分裂+撤销+确定
    @ViewById(R.id.layout_mergecmd)
    LinearLayout layout_mergecmd;//合并+确定
    @ViewById(R.id.tv_commit_merge)
    TextView tv_commit_merge;//合并确定
    @ViewById(R.id.tv_commit_split)
    TextView tv_commit_split;//分裂确定
    @ViewById(R.id.tv_Undo)
    TextView tv_Undo;//分裂撤销

    public static final int CMD_RESET = 0;//默认重置
    public static final int CMD_ALL = 1;//回退一步
    public static final int CMD_SPLIT = 2;//分裂
    public static final int CMD_MERGE = 3;//合并
    public static final int CMD_CLEAR = 4;

    /**
     * Actions the host performs; each click handler calls exactly one of them with no arguments.
     * clear() is not called from any click here.
     */
    public interface CmdCallBack {
        void backNext();

        void reset();//重置

        void split();

        void merge();

        void commitSplit();

        void commitMerge();

        void clear();

        void onUndo();
    }

    /**
     * Must be set before any button can be tapped, since the handlers call it without a null
     * check.
     */
    private CmdCallBack cmdCallBack;

    /**
     * Defaults to CMD_RESET (0), so without setCmdtype the reset group is shown first.
     */
    private int cmdtype;

    @AfterViews
    void initView() {
        // Both confirm icons start disabled; the undo icon keeps its layout image until setTv_Undo
        // is called.
        setFragmentGoneOrVisible(cmdtype);
        setTv_commit_merge(false);
        setTv_commit_split(false);
    }

    @Click(R.id.tv_reset)
    void tv_reset() {
        cmdCallBack.reset();
    }

    /**
     * Both back buttons share this handler.
     */
    @Click({R.id.tv_back01, R.id.tv_back02})
    void onBck(View view) {
        cmdCallBack.backNext();
    }

    @Click(R.id.tv_split)
    void tv_split() {
        cmdCallBack.split();
    }

    @Click(R.id.tv_Undo)
    void tv_Undo() {
        cmdCallBack.onUndo();
    }

    @Click(R.id.tv_merge)
    void tv_merge() {
        cmdCallBack.merge();
    }

    @Click(R.id.tv_commit_split)
    void tv_commit_split() {
        cmdCallBack.commitSplit();
    }

    @Click(R.id.tv_commit_merge)
    void tv_commit_merge() {
        cmdCallBack.commitMerge();
    }

    /**
     * Only stores the type; use it before the views are bound, since initView applies it.
     */
    public void setCmdtype(int cmdtype) {
        this.cmdtype = cmdtype;
    }

    /**
     * Needs bound views, as it has no null checks. Exactly one group is made visible for the four
     * handled types; any other value, such as CMD_CLEAR, stores the type but leaves visibility as
     * it was.
     */
    public void setFragmentGoneOrVisible(int cmdtype) {
        this.cmdtype = cmdtype;
        switch (cmdtype) {
            case CMD_RESET:
                layout_resetcmd.setVisibility(View.VISIBLE);
                layout_allcmd.setVisibility(View.GONE);
                layout_splitcmd.setVisibility(View.GONE);
                layout_mergecmd.setVisibility(View.GONE);
                break;
            case CMD_ALL:
                layout_resetcmd.setVisibility(View.GONE);
                layout_allcmd.setVisibility(View.VISIBLE);
                layout_splitcmd.setVisibility(View.GONE);
                layout_mergecmd.setVisibility(View.GONE);
                break;
            case CMD_SPLIT:
                layout_resetcmd.setVisibility(View.GONE);
                layout_allcmd.setVisibility(View.GONE);
                layout_splitcmd.setVisibility(View.VISIBLE);
                layout_mergecmd.setVisibility(View.GONE);
                break;
            case CMD_MERGE:
                layout_resetcmd.setVisibility(View.GONE);
                layout_allcmd.setVisibility(View.GONE);
                layout_splitcmd.setVisibility(View.GONE);
                layout_mergecmd.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setCmdCallBack(CmdCallBack cmdCallBack) {
        this.cmdCallBack = cmdCallBack;
    }

    /**
     * Returns without change while the view is not bound. setCompoundDrawables uses the drawable's
     * own bounds, so they are set to its minimum size first or the icon would draw with empty
     * bounds.
     */
    public void setTv_commit_merge(boolean isEnable) {
        if(tv_commit_split==null) return;
        Drawable drawable;
        if(isEnable){
            drawable = ContextCompat.getDrawable(getContext(),R.mipmap.pc_m7pro_confirm_y);
        }else{
            drawable = ContextCompat.getDrawable(getContext(),R.mipmap.pc_m7pro_confirm_h);
        }
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tv_commit_merge.setCompoundDrawables(null,drawable,null,null);
    }

    public void setTv_commit_split(boolean isEnable) {
        if(tv_commit_split==null) return;
        Drawable drawable;
        if(isEnable){
            drawable = ContextCompat.getDrawable(getContext(),R.mipmap.pc_m7pro_confirm_y);
        }else{
            drawable = ContextCompat.getDrawable(getContext(),R.mipmap.pc_m7pro_confirm_h);
        }
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tv_commit_split.setCompoundDrawables(null,drawable,null,null);
    }



    /**
     * Same pattern as the confirm icons, switching between the undo image and its disabled image.
     */
    public void setTv_Undo(boolean isEnable) {
        if(tv_Undo==null) return;
        Drawable drawable;
        if(isEnable){
            drawable = ContextCompat.getDrawable(getContext(),R.mipmap.pc_m7_chexiao);
        }else{
            drawable = ContextCompat.getDrawable(getContext(),R.mipmap.pc_m7_chexiao_no);
        }
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tv_Undo.setCompoundDrawables(null,drawable,null,null);
    }
}
