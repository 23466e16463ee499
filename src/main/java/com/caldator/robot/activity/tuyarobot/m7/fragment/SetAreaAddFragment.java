/*
 * Drives a panel for editing one map area: the user picks an edit mode (extension, add point,
 * minus point), an area kind (forbid, normal, depth) and a room name, and each change goes to an
 * OnAreaOperateListener. setViewArae loads the selected ViewArae into the fields and refreshes
 * both indicator groups. Each click handler then updates a field, redraws the indicators, writes
 * the value back to that ViewArae and calls onAreaOperate. Without a ViewArae, edit clicks only
 * show a toast. initView must run before isVisibleAreaAttributes, because it creates the shared
 * AnimatorSet and measures the panel height.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.m7.M7Utlis;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.util.AnimationUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.drawMap.ViewArae;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.fragment_setarea_add)
public class SetAreaAddFragment extends BaseFragment{
    @ViewById LinearLayout ll_operat; //编辑属性
    @ViewById
    ImageButton imgbt_add_point,imgbt_minus_point; //编辑模式 延伸与加点
    @ViewById TextView tv_areaTiype; //区域类型 禁区 普扫
    @ViewById TextView tv_roomName;  //选择房间
    @ViewById TextView tv_area_forbid;
    @ViewById TextView tv_area_normal;
    @ViewById TextView tv_area_depth;
    @ViewById TextView bt_add_area;

    /**
     * Right-side markers for the three area-kind rows, with dwRightNull on unselected rows;
     * setCompoundDrawables uses the bounds as given, so initView sets each to its drawable's
     * minimum size.
     */
    private  Drawable dwRightForbid,dwRightNormal,dwRightDepth,dwRightNull;
    /**
     * Measured height of ll_operat, passed to both show and hide animations; it stays 0 until the
     * read posted in initView has run.
     */
    private int height;
    /**
     * Target visibility of ll_operat, applied by the AnimatorSet end listener rather than when the
     * animation starts.
     */
    private boolean isVisible;
    /**
     * One AnimatorSet is shared by the show and hide animations, so starting either one can end
     * the one still running.
     */
    private AnimatorSet animatorSet;
    private OnAreaOperateListener createNewArea;
    private ViewArae viewArae;
    private ViewArae.TypeOperate operate = ViewArae.TypeOperate.EXTENSION; //编辑类型  延伸，加点 减点
    private ViewArae.AreaActive areaType; //区域类型 禁区 普扫 定点扫
    /**
     * Room name of the current area; it also picks the preselected entry when the rl_areaname
     * popup opens.
     */
    private String roomName="";
    /**
     * Kept in a field so the dialog's own buttons can dismiss it from inside their listeners.
     */
    private CustomDialog customDialog;
    @AfterViews
    void initView(){

        animatorSet=new AnimatorSet();
        // Whichever animation finished last, this applies the stored target, so a hide leaves the
        // panel GONE and a show leaves it VISIBLE.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ll_operat.setVisibility(isVisible?View.VISIBLE:View.GONE);
            }
        });
        // The height is 0 before layout, so it is read in a posted runnable; the panel is then
        // hidden with a third argument of 0, where isVisibleAreaAttributes passes 500, and
        // isVisible still false makes the end listener set GONE.
        ll_operat.post(new Runnable() {
            @Override
            public void run() {
                height=ll_operat.getHeight();
                AnimationUtil.unVisibleAnimationsetStart(ll_operat ,height,0,animatorSet);
            }
        });
        // Shows the default EXTENSION mode; areaType is set to FORBID next, and setAreaTypeUI
        // waits until all four drawables are loaded.
        setAraeOperateUI();
        areaType=ViewArae.AreaActive.FORBID;

        dwRightForbid = getResources().getDrawable(R.drawable.backgrounstyle31);
        dwRightForbid.setBounds(0, 0, dwRightForbid.getMinimumWidth(), dwRightForbid.getMinimumHeight());

        dwRightDepth = getResources().getDrawable(R.drawable.backgrounstyle34);
        dwRightDepth.setBounds(0, 0, dwRightDepth.getMinimumWidth(), dwRightDepth.getMinimumHeight());

        dwRightNormal = getResources().getDrawable(R.drawable.backgrounstyle33);
        dwRightNormal.setBounds(0, 0, dwRightNormal.getMinimumWidth(), dwRightNormal.getMinimumHeight());

        dwRightNull = getResources().getDrawable(R.drawable.backgrounstyle35);
        dwRightNull.setBounds(0, 0, dwRightNull.getMinimumWidth(), dwRightNull.getMinimumHeight());
        setAreaTypeUI();
    }

    /**
     * EXTENSION gives both buttons their _n background, ADD switches only the add button to _y,
     * and MINUS switches only the minus button to _y.
     */
    private void setAraeOperateUI() {
        switch (operate){
            case EXTENSION:
                imgbt_add_point.setBackgroundResource(R.drawable.ic_pc_addpoint_n);
                imgbt_minus_point.setBackgroundResource(R.drawable.ic_pc_minuspoint_n);
                break;
            case ADD:
                imgbt_add_point.setBackgroundResource(R.drawable.ic_pc_addpoint_y);
                imgbt_minus_point.setBackgroundResource(R.drawable.ic_pc_minuspoint_n);
                break;
            case MINUS:
                imgbt_add_point.setBackgroundResource(R.drawable.ic_pc_addpoint_n);
                imgbt_minus_point.setBackgroundResource(R.drawable.ic_pc_minuspoint_y);
                break;
        }
    }
    /**
     * Exactly one row gets its coloured marker while the other two get dwRightNull, and
     * tv_areaTiype shows the matching label and colour; any other areaType leaves the views
     * unchanged.
     */
    private void setAreaTypeUI(){
        if (areaType==ViewArae.AreaActive.FORBID){
            tv_area_forbid.setCompoundDrawables(null,null,dwRightForbid,null);
            tv_area_normal.setCompoundDrawables(null,null,dwRightNull,null);
            tv_area_depth.setCompoundDrawables(null,null,dwRightNull,null);
            tv_areaTiype.setText(R.string.pc_m7_areatype_forbid);
            tv_areaTiype.setTextColor(getResources().getColor(R.color.app_red));
        }
        if (areaType==ViewArae.AreaActive.NORMAL){
            tv_area_forbid.setCompoundDrawables(null,null,dwRightNull,null);
            tv_area_normal.setCompoundDrawables(null,null,dwRightNormal,null);
            tv_area_depth.setCompoundDrawables(null,null,dwRightNull,null);
            tv_areaTiype.setText(R.string.pc_m7_areatype_normal);
            tv_areaTiype.setTextColor(getResources().getColor(R.color.pc_m7pro_blue_50));
        }
        if (areaType==ViewArae.AreaActive.DEPTH){
            tv_area_forbid.setCompoundDrawables(null,null,dwRightNull,null);
            tv_area_normal.setCompoundDrawables(null,null,dwRightNull,null);
            tv_area_depth.setCompoundDrawables(null,null,dwRightDepth,null);
            tv_areaTiype.setText(R.string.pc_m7_areatype_depth);
            tv_areaTiype.setTextColor(getResources().getColor(R.color.pc_m7pro_blue));
        }
    }
    /**
     * Switches to add-point mode: the mode is written to the current area and the listener
     * receives that area; setCreateNewArea must have been called first.
     */
    @Click
    void imgbt_add_point(){
        if (viewArae==null){
            ToastUtils.showShort(getString(R.string.pc_m7_delete_area_not));
           return;
        }
        operate=ViewArae.TypeOperate.ADD;
        setAraeOperateUI();
        viewArae.setEventType(operate);
        createNewArea.onAreaOperate(viewArae);
    }
    /**
     * Same order as imgbt_add_point, with MINUS as the mode.
     */
    @Click
    void imgbt_minus_point(){
        if (viewArae==null){
            ToastUtils.showShort(getString(R.string.pc_m7_delete_area_not));
           return;
        }
        operate=ViewArae.TypeOperate.MINUS;
        setAraeOperateUI();
        viewArae.setEventType(operate);
        createNewArea.onAreaOperate(viewArae);
    }

    /**
     * Each area-kind handler follows one order: set areaType, refresh the indicators, write the
     * kind to the area, then notify the listener.
     */
    @Click
    void tv_area_forbid(){
        if (viewArae==null){
            ToastUtils.showShort(getString(R.string.pc_m7_delete_area_not));
            return;
        }
        areaType=ViewArae.AreaActive.FORBID;
        setAreaTypeUI();
        viewArae.setActive(areaType);
        createNewArea.onAreaOperate( viewArae);
    }
    @Click
    void tv_area_normal(){
        if (viewArae==null){
            ToastUtils.showShort(getString(R.string.pc_m7_delete_area_not));
            return;
        }
        areaType=ViewArae.AreaActive.NORMAL;
        setAreaTypeUI();
        viewArae.setActive(areaType);
        createNewArea.onAreaOperate( viewArae);
    }
    @Click
    void tv_area_depth(){
        if (viewArae==null){
            ToastUtils.showShort(getString(R.string.pc_m7_delete_area_not));
            return;
        }
        areaType=ViewArae.AreaActive.DEPTH;
        setAreaTypeUI();
        viewArae.setActive(areaType);
        createNewArea.onAreaOperate( viewArae);
    }
    /**
     * Hides the panel before handing the area to delete; viewArae is kept, so later edit clicks
     * still reach that area.
     */
    @Click
    void bt_delete_area(){
       if (viewArae==null){
           ToastUtils.showShort(getString(R.string.pc_m7_delete_area_not));
           return;
       }
       isVisibleAreaAttributes(false);
       createNewArea.delete(viewArae);
    }
    /**
     * Opens the room list preselected at roomName; choosing the last entry opens the name dialog
     * in rename mode instead of using the entry as a name.
     */
    @Click
    void rl_areaname(){

        List<String> rooms = M7Utlis.createRooms();
        int selected = M7Utlis.countRoomsSelectPiont(rooms, roomName);
        ModePopupWindow mPopWindow = new ModePopupWindow(getContext(), rooms, selected, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String name) {
                // the last entry lets the user type a custom name
                if (name.equals(rooms.get(rooms.size()-1))){
                    showNameDialog(false);
                    return;
                }
                roomName=name;
                // With no current area the choice is only stored in roomName, and tv_roomName is
                // left as it was.
                if (viewArae==null){
                    return;
                }
                viewArae.setRoomName(roomName);
                createNewArea.onAreaOperate( viewArae);
                tv_roomName.setText(roomName);
            }
        });
        mPopWindow.setStyle(R.color.pc_m7pro_blue,R.color.line1,R.color.gray_9,12,14);
        mPopWindow.setButColor(R.color.pc_m7pro_blue);

    }

    /**
     * With add true the typed name goes to newArea; with false it renames the current area. The
     * field starts from roomName, and an empty entry shows a toast and keeps the dialog open.
     */
    private void showNameDialog(boolean add) {
        customDialog = CustomDialog.show(getContext(), R.layout.dialog_lds_input_tagname, view -> {
            EditText et_tagName = view.findViewById(R.id.et_tagName);
            et_tagName.setText(roomName);
            view.findViewById(R.id.bt_cance).setOnClickListener(v1 -> customDialog.doDismiss());
            view.findViewById(R.id.bt_confirm).setOnClickListener(v1 -> {
                if (Utils.isViewEmpty(et_tagName)) {
                    ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                    return;
                }
                customDialog.doDismiss();
                // roomName is updated before branching, so both the add and rename paths keep the
                // typed name.
                roomName=Utils.strFromView(et_tagName);
                if (add){
                    createNewArea.newArea(roomName);
                    return;
                }

                if (viewArae==null){
                    return;
                }
                viewArae.setRoomName(roomName);
                createNewArea.onAreaOperate(viewArae);
                tv_roomName.setText(roomName);
            });
        });
    }


    /**
     * Shows the same room list as rl_areaname, but preselected for an empty name; a plain entry
     * creates an area at once through newArea, while the last entry first asks for a custom name.
     */
    @Click
    void bt_add_area(){
        List<String> rooms = M7Utlis.createRooms();
        int selected = M7Utlis.countRoomsSelectPiont(rooms, "");
        ModePopupWindow mPopWindow = new ModePopupWindow(getContext(), rooms, selected, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String name) {
                if (name.equals(rooms.get(rooms.size()-1))){
                    showNameDialog(true);
                    return;
                }
                roomName=name;
                createNewArea.newArea(roomName);
            }
        });
        mPopWindow.setStyle(R.color.pc_m7pro_blue,R.color.line1,R.color.gray_9,12,14);
        mPopWindow.setButColor(R.color.pc_m7pro_blue);
    }

    /**
     * The target is stored first because ending a running animation fires onAnimationEnd, which
     * then already applies the new value. Showing sets VISIBLE before animating, so the panel is
     * visible while it grows.
     */
    public void isVisibleAreaAttributes(boolean isVisible) {
        this.isVisible=isVisible;
        if(animatorSet.isRunning()){
            animatorSet.end();
        }
        if (isVisible){
            ll_operat.setVisibility(View.VISIBLE);
            AnimationUtil.visibleAnimationsetStart(ll_operat,height,animatorSet);
        }else {
            AnimationUtil.unVisibleAnimationsetStart(ll_operat,height, 500,animatorSet);
        }
    }

    /**
     * Must be set before any click handler runs, because the handlers call the listener without a
     * null check.
     */
    public void setCreateNewArea(OnAreaOperateListener createNewArea) {
        this.createNewArea = createNewArea;
    }

    /**
     * Copies mode, kind and name from the area so the panel mirrors it; the argument is
     * dereferenced at once, so null throws, and tv_roomName must already be bound by initView.
     */
    public void setViewArae(ViewArae viewArae) {
        this.viewArae = viewArae;
        this.operate = viewArae.getEventType();
        this.areaType=this.viewArae.getActive();
        this.roomName=this.viewArae.getRoomName();
        tv_roomName.setText(roomName);
        setAraeOperateUI();
        setAreaTypeUI();

    }

    /**
     * newArea receives a chosen room name, onAreaOperate receives the area after each edit, and
     * delete receives the area to remove.
     */
    public interface  OnAreaOperateListener{
        void newArea(String room); //添加划分区域
        void onAreaOperate(ViewArae viewArae); // 编辑区域
        void delete(ViewArae viewArae); // 删除区域
    }
}
