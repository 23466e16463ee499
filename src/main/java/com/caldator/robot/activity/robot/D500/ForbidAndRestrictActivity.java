/*
 * Lets the user draw, move, resize, rename and delete rectangles on a robot map, either forbidden
 * zones (action 1) or custom cleaning areas (action 2), and sends them to the robot. On start the
 * icon images are loaded into OpenCV mats, the map is drawn, and the presenter asks for the stored
 * areas, which arrive as an EventBus message and become RectEntity objects. All editing works on
 * rectEntityList, held in map pixels enlarged by zoomFactor, and every change ends in makeMap,
 * which redraws the map bitmap and the label TextViews. Saving turns each rectangle into world
 * coordinates, sends them, waits for a save-success message, then asks whether to start using the
 * areas now.
 */
package com.caldator.robot.activity.robot.D500;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.robot.CheckRobotInfoActivity_;
import com.caldator.robot.activity.robot.Corner;
import com.caldator.robot.bean.CSCleanPackCmd21003Data;
import com.caldator.robot.bean.CSCleanPackCmd21003DataValue;
import com.caldator.robot.bean.RectEntity;
import com.caldator.robot.bean.Type21004Cmd;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.presenter.ForbidAndRestrictPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.uiview.ForbidAndRestrictView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

@EActivity(R.layout.activity_lds_set_forbid_and_restrict_area)
public class ForbidAndRestrictActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {

    //extra
    @Extra
    DrawMapAction drawMapAction;
    /**
     * Robot serial number; every presenter request and the robot-info screen are keyed by it.
     */
    @Extra
    String sn;
    /**
     * Map size in map pixels; multiplied by zoomFactor it gives screenWidth and screenHeight and
     * the drag limits in onTouch.
     */
    @Extra
    int width, height;
    /**
     * Id of the map the areas belong to; sent in both the save and the execute request.
     */
    @Extra
    Integer mapId;
    /**
     * Decides which kind of rectangle is added, hit-tested and counted: 1 means "forbid" entries,
     * any other value means "depth" or "normal" entries.
     */
    @Extra
    int action;//action = 1 新建禁区 action = 2 新建区域
    @Extra
    String clearState, clearArea, elec, cleanTime, robotName_;

    //view
    @ViewById
    TextView tv_robotName, tv_act_clear_state, tv_act_clear_clean_area, tv_act_clear_elec, tv_act_clear_cleanTime, tv_act_draw_add;
    @ViewById
    ImageView img_act_draw, img_restrictType;
    @ViewById
    FrameLayout fl_mapGroup;
    @ViewById
    RelativeLayout ll_act_clear_title;
    @ViewById
    LinearLayout ll_clean_time;
    @ViewById
    PinchImageView photoView;

    /**
     * Every rectangle of both kinds, in drawing order; the last entry is drawn last and so appears
     * on top of the others.
     */
    private List<RectEntity> rectEntityList = new ArrayList<>();
    /**
     * Filled only by btnSaveRectClicked, from rectEntityList, so it reflects the list at the last
     * save.
     */
    private List<RectEntity> forbidList = new ArrayList<>();
    /**
     * Also a snapshot from the last save; the save-success dialog reads it to choose the clean id.
     */
    private List<RectEntity> restrictList = new ArrayList<>();

    /**
     * The map size in zoomed pixels, set in setupView; screenHeight is also used to flip y between
     * the drawing and the robot's coordinates.
     */
    private int screenWidth, screenHeight;
    /**
     * Shared by addRect and setTagname; only one tag dialog is tracked at a time.
     */
    private CustomDialog tagdialog;

    /**
     * With a step of 20 and 3 existing rectangles, a new one is placed 60 px further left and 60
     * px further down than the first.
     */
    private int horizontalSpace = 20;//用于计算多个矩形，自动生成那个矩形的位置偏移
    private int verticalSpace = 20;//用于计算多个矩形，自动生成那个矩形的位置偏移
    private int defaultWidthAndHeight = 200;//默认矩形宽高
    /**
     * Weight of the zone colour in Core.addWeighted; beta gives the map the remaining 0.8, so a
     * zone tints the map rather than hiding it.
     */
    private double alpha = 0.2;//透明度
    private double gamma = 0.0;//伽马参数
    private double beta = 1.0 - alpha; //透明度1

    /**
     * Rebuilt by every makeMap call from drawMapAction's mat; the previous one is released first.
     */
    private Mat currentMat;//地图大图 包含rect的所有信息 会改变
    private Mat kuang, delete_img, edit_img;// 角标图片 框
    private MatOfByte matOfByte;
    /**
     * Null while the rectangle body is being dragged; Corner.right_bottom when the resize handle
     * was touched. ACTION_UP clears it.
     */
    private Corner corner;//当前拖动的角
    /**
     * Full first and alpha channels; bitmapToMat gives RGBA mats, where this is red.
     */
    private final Scalar colorForbidden = new Scalar(255, 0, 0, 255);//禁区颜色
    private final Scalar colorRestrict = new Scalar(0, 255, 0, 255);//约束区颜色
    /**
     * Rectangle count after the stored areas were loaded; ll_exit compares the current count
     * against it to decide whether to offer a save.
     */
    private int rectEntitySize = 0;//初始化的矩形数量

    /**
     * Last touch position in image-relative view pixels; ACTION_MOVE turns the difference into a
     * drag delta.
     */
    private float lastX;
    private float lastY;
    /**
     * Index of the rectangle being dragged, or -1; after ACTION_DOWN selects one it always points
     * at the last list entry.
     */
    private int rectPosition = -1;//拖动的是第几个矩形

    /**
     * Sent to the robot as the clean ids: -2 when restrict areas were saved, -1 otherwise.
     */
    private List<Integer> cleanIds = new ArrayList<>();

    private List<CSCleanPackCmd21003DataValue> allAress;

    /**
     * Map pixels are enlarged 5 times for drawing; e.g. a 200 x 150 map gives screenWidth 1000 and
     * screenHeight 750.
     */
    int zoomFactor = 5;//放大倍数

    /**
     * Opens the tag dialog first; the rectangle is only created after a non-empty name is
     * confirmed.
     */
    @Click
    void btnAddRectClicked() {
        addRect();
    }

    /**
     * Rebuilds the whole area list from rectEntityList and sends it, so the robot gets every
     * rectangle of both kinds, not just changes.
     */
    @Click
    void btnSaveRectClicked() {

        // Cleared first so repeated saves don't add entries twice.
        forbidList.clear();
        restrictList.clear();
        //更新rectEntity
        for (RectEntity rectEntity : rectEntityList) {
            // After a save no rectangle counts as freshly added.
            rectEntity.justAdded = false;
            // Any active value other than "forbid", including "depth" and "normal", goes to the
            // restrict list.
            if (rectEntity.getActive().equals("forbid")) {
                forbidList.add(rectEntity);
            } else {
                restrictList.add(rectEntity);
            }
        }

        // Ids are numbered afresh on each save: restrict areas first, then forbid areas, e.g. two
        // restrict and one forbid give 1000, 1001 and 1002.
        allAress = new ArrayList<>();
        int id = 1000;//id从1000开始
        //类型，约束
        if (!Utils.isListEmpty(restrictList)) {// {{{
            for (RectEntity rectEntity : restrictList) {
                CSCleanPackCmd21003DataValue typeValue = new CSCleanPackCmd21003DataValue();
                typeValue.setId(id++);
                // Every restrict area gets the same active value from the shared defaultType
                // toggle, not from its own entity: 1 gives "normal", 2 or anything else gives
                // "depth".
                if (defaultType == 2) {
                    typeValue.setActive("depth");
                } else if (defaultType == 1){
                    typeValue.setActive("normal");
                } else {
                    typeValue.setActive("depth");
                }
                typeValue.setMode("default");
                typeValue.setName("扫地机");
                typeValue.setTag(rectEntity.getTag());

                // Fills in the four vertices in world units from the rectangle's corners.
                makeRect(rectEntity, typeValue);

                allAress.add(typeValue);
            }
        }// }}}

        //禁区类型
        if (!Utils.isListEmpty(forbidList)) {// {{{
            // Forbid areas continue the id count where the restrict areas stopped.
            for (RectEntity rectEntity : forbidList) {
                CSCleanPackCmd21003DataValue typeValue = new CSCleanPackCmd21003DataValue();
                typeValue.setActive("forbid");
                typeValue.setId(id++);
                typeValue.setMode("default");
                typeValue.setName("扫地机禁区");
                typeValue.setTag(rectEntity.getTag());

                makeRect(rectEntity, typeValue);

                allAress.add(typeValue);
            }
        }// }}}
        Log.d(TAG, "btnSaveRectClicked: allAress.size() = " + allAress.size());

        //生成发送的对象
        CSCleanPackCmd21003Data cSCleanPackCmd21003Data =
                new CSCleanPackCmd21003Data();
        cSCleanPackCmd21003Data.setMapId(mapId);
        cSCleanPackCmd21003Data.setValue(allAress);
        // On success the presenter calls resultSucceedSaveForbidAndRestritArea, which shows
        // loading until the "save_forbid_area_success" message arrives.
        presenter.saveForbidAndRestritArea(sn, cSCleanPackCmd21003Data);

    }

    //生成的矩形
    private void makeRect(RectEntity rectEntity, CSCleanPackCmd21003DataValue typeValue) {
        //生成矩形
        Point left_top = rectEntity.getLeft_top();
        // Corners are taken in clockwise order from top-left; the 21004 handler reads vertex 0 as
        // top-left, 1 as top-right and 2 as bottom-right.
        Point right_top = rectEntity.getRight_top();
        Point right_bottom = rectEntity.getRight_bottom();
        Point left_bottom = rectEntity.getLeft_bottom();
        // Each y is flipped with screenHeight minus y because the drawing has y downward while the
        // map's y runs the other way; the load path flips it back.
        List<Integer[]> poitList = new ArrayList<>();
        poitList.add(
                changePointCoordinate(left_top.x, screenHeight - left_top.y));
        poitList.add(
                changePointCoordinate(right_top.x, screenHeight - right_top.y));
        poitList.add(changePointCoordinate(
                right_bottom.x, screenHeight - right_bottom.y));
        poitList.add(changePointCoordinate(
                left_bottom.x, screenHeight - left_bottom.y));

        // Replaces any vertices already on typeValue.
        typeValue.setVertexs(poitList);
    }

    /**
     * Turns a zoomed map pixel into map units times 1000 (from resolution and the map origin); the
     * 21004 handler does the reverse conversion.
     */
    private Integer[] changePointCoordinate(double x, double y) {
        //像素值 * 实际单位像素点 * 1000 + 原点坐标*1000
        double resolution = drawMapAction.getMapDataEntity().getResolution();
        double x_min = drawMapAction.getMapDataEntity().getX_min();
        double y_min = drawMapAction.getMapDataEntity().getY_min();
        // Example with zoomFactor 5, resolution 0.05 and x_min -10: x 500 becomes 100 map pixels,
        // 5 units, then -5 after the origin, and -5000 after times 1000.
        double x_new = (( x / zoomFactor * resolution) + x_min ) * 1000;
        double y_new = ((y / zoomFactor  * resolution) + y_min) * 1000;
        // Values are truncated toward zero, not rounded.
        return new Integer[]{(int) x_new, (int) y_new};
    }

    @Click
    void btnBackClicked() {
        // Sends event 1054 on the bus before closing, so a listener can react to leaving this
        // screen.
        EventBusUtils.sendEventMsg(1054);
        finish();
    }

    /**
     * Runs on the main thread because both branches touch views and dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(final EventMsg msg) {

        switch (msg.getTag()) {

            // Stored areas for this robot, answering presenter.getForbidAndRestrictArea from
            // setupView.
            case "meeting_room_forbidden_area":
                // 收到21004的时候
                Log.d(TAG, "收到21004指令");
                String data = msg.getData();
                Log.d(TAG, "21004 data === " + data);

                Type21004Cmd type21004Cmd =
                        JSON.parseObject(data, Type21004Cmd.class);
                // Reset when areas are loaded; the execute dialog fills it again.
                cleanIds.clear();

                // An empty or missing value list adds nothing, but the count baseline is still set
                // and the map redrawn below.
                if (!Utils.isListEmpty(type21004Cmd.getValue())) {

                    //设置了禁区

                    for (Type21004Cmd.ValueBean valueBean : type21004Cmd.getValue()) {

                        // 根据传递过来的vertexs生成点
                        List<Point> points = new ArrayList<>(4);// 0, 1, 2, 3

                        // Origin and resolution are multiplied by 1000 to match the vertex units
                        // that changePointCoordinate produces.
                        double x_min = drawMapAction.getMapDataEntity().getX_min() * 1000;
                        double y_min = drawMapAction.getMapDataEntity().getY_min() * 1000;
                        double resolution = drawMapAction.getMapDataEntity().getResolution() * 1000;

                        // Only vertices 0, 1 and 2 are read afterwards; fewer than three vertices
                        // would make points.get throw.
                        for (Integer[] pointArray : valueBean.getVertexs()) {
                            int cx = pointArray[0];
                            int cy = pointArray[1];

                            // Inverse of changePointCoordinate: -5000 minus -10000 is 5000,
                            // divided by 50 gives 100, times 5 gives 500. The int cast comes
                            // before the zoom, so results are multiples of zoomFactor.
                            int xx = ((int) ((cx - x_min) / resolution )) * zoomFactor;
                            int yy = ((int) ((cy - y_min) / resolution )) * zoomFactor;

                            points.add(new Point(xx, yy));
                        }

                        // 需要在设计的地图上画一个矩形
                        int x = (int) points.get(0).x;
                        // This y is still flipped; modifyRectEntity gets screenHeight minus y,
                        // giving back the on-screen top edge that makeRect sent.
                        int y = (int) points.get(0).y;
                        // Width comes from vertex 0 to 1 and height from vertex 0 to 2, matching
                        // the clockwise order that makeRect writes.
                        int width = Math.abs((int) (points.get(0).x - points.get(1).x));
                        int height = Math.abs((int) (points.get(0).y - points.get(2).y));

                        RectEntity rectEntity = new RectEntity();
                        //生成矩形数据
                        modifyRectEntity(x, screenHeight - y, width, height, rectEntity);

                        Constant.bindingLogger.debug(
                                "21004 获取禁区  rectEntity = {}", rectEntity);

                        //做标记 不是新加的矩形
                        rectEntity.justAdded = false;
                        // Keeps the robot's active value, so restrict areas may be "depth" or
                        // "normal" here.
                        rectEntity.setActive(valueBean.getActive());
                        rectEntity.setSelected(false);//初始化的时候全部设置为没有选中
                        rectEntity.setTag(valueBean.getTag());

                        // Added after modifyRectEntity, which marked it selected; the lines above
                        // clear that.
                        rectEntityList.add(rectEntity);

                        // When several restrict areas differ, the last one processed decides the
                        // shared defaultType and its icon.
                        if (valueBean.getActive().equals("depth")) {
                            defaultType = 2;
                            img_restrictType.setImageResource(R.mipmap.icon_x2);
                        } else {
                            if (valueBean.getActive().equals("normal")) {
                                defaultType = 1;
                                img_restrictType.setImageResource(R.mipmap.icon_x1);
                            }
                        }

                    }
                }

                // Becomes the baseline for ll_exit; adding or deleting rectangles after this makes
                // leaving ask about saving.
                rectEntitySize = rectEntityList.size();
                // Draws the loaded rectangles; all are unselected, so no icons show until one is
                // tapped.
                makeMap();
                break;
            // Confirms the save that btnSaveRectClicked started.
            case "save_forbid_area_success":

                //收到21003 保存成功
                hideLoading();
                //清空
                rectEntityList.clear();
                Log.d(TAG, "收到21003指令");

                Log.d(TAG, "21003 data === " + msg.getData());

                // Confirm asks the robot to start using the saved areas; cancel just closes the
                // screen.
                SelectDialog.show(ForbidAndRestrictActivity.this,
                        getResources().getString(R.string.tip),
                        action == 1 ?
                                getResources().getString(R.string.pc_lds_use_forbid_area_now) :
                                getResources().getString(R.string.pc_lds_use_custom_area_now),
                        getResources().getString(R.string.pc_connect_sure), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cleanIds.clear();

                                // Looks at restrictList from the last save, not at rectEntityList,
                                // which was cleared above.
                                if (!Utils.isListEmpty(restrictList)) {
                                    //添加约束模式
                                    cleanIds.add(-2);
                                } else {
                                    cleanIds.add(-1);
                                }

                                // resultSucceedExecuteForbidAndRestrictArea closes the screen once
                                // the robot accepts.
                                presenter.executeForbidAndRestrictArea(
                                        sn, mapId, cleanIds);
                            }
                        }, getResources().getString(R.string.pc_connect_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Closes without running the areas; they stay saved.
                                finish();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                            }
                        }).setCanCancel(true);

                break;
        }
    }

    /**
     * Returns the index of the first rectangle whose edit icon contains the touch point, or -1.
     * Rectangles of both kinds are checked; onTouch acts only if the hit one is selected.
     */
    private int inEditRect(float x, float y) {

        //z这里获取的点是地图上实际的像素点，要会用到矩形上面去，需要自己乘上一个比值
        for (int i = 0; i < rectEntityList.size(); i++) {
            Rect deleteRect = rectEntityList.get(i).getEditRect();
            if (deleteRect != null) {
                // Icon boxes are in zoomed map pixels while x and y are view pixels relative to
                // the image, so each value is scaled by the current pinch scale.
                float currentScale = photoView.getCurrentScale();
                Rect rect = new Rect((int) (deleteRect.x * currentScale), (int) (deleteRect.y * currentScale), (int) (deleteRect.width * currentScale),
                        (int) (deleteRect.height * currentScale));
                // Point takes doubles, so the float touch position is compared without rounding.
                if (rect.contains(new Point(x, y))) {
                    //在矩形内
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same as inEditRect but for the delete icon at each rectangle's top-left corner.
     */
    private int inDeleteRect(float x, float y) {

        //z这里获取的点是地图上实际的像素点，要会用到矩形上面去，需要自己乘上一个比值
        for (int i = 0; i < rectEntityList.size(); i++) {
            Rect deleteRect = rectEntityList.get(i).getDeleteRect();
            if (deleteRect != null) {
                float currentScale = photoView.getCurrentScale();
                Rect rect = new Rect((int) (deleteRect.x * currentScale), (int) (deleteRect.y * currentScale), (int) (deleteRect.width * currentScale),
                        (int) (deleteRect.height * currentScale));
                if (rect.contains(new Point(x, y))) {
                    //如果该删除角标被触摸了
                    //在矩形内
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes the rectangle at index i, selects another of the current kind, and redraws.
     */
    private void deleteRect(int i) {
        RectEntity rectEntity = rectEntityList.get(i);
        // The label view must leave the frame first; once the entity is gone nothing else would
        // remove it.
        fl_mapGroup.removeView(rectEntity.getTextView());

        rectEntityList.remove(i);
        Constant.bindingLogger.debug("--禁区被删除--------------------------------");
        int lastIndex = -1;
        for (int j = 0; j < rectEntityList.size(); j++) {
            RectEntity r = rectEntityList.get(j);
            if (action == 1) {
                if (r.getActive().equals("forbid")) {
                    lastIndex = j;
                }
            } else {
                if (action == 2) {
                    if (r.getActive().equals("depth") || r.getActive().equals("normal")) {
                        lastIndex = j;
                    }
                }
            }
        }
        // Selects the last remaining rectangle of the current kind. Nothing is selected when no
        // rectangle of that kind remains.
        if (lastIndex >= 0) {
            rectEntityList.get(lastIndex).setSelected(true);
        }
        // Redraws so the removed zone's tint and icons vanish from the bitmap.
        makeMap();
    }

    /**
     * Finds the first rectangle of the kind being edited that contains the point; the other kind
     * is shown but can't be picked or dragged here.
     */
    private int inRect(float x, float y) {
        // 判断该点是否在矩形框中

        //z这里获取的点是地图上实际的像素点，要会用到矩形上面去，需要自己乘上一个比值

        for (int i = 0; i < rectEntityList.size(); i++) {

            RectEntity rectEntity = rectEntityList.get(i);

            // Scale read each loop so the test matches the zoom the image has now.
            float currentScale = photoView.getCurrentScale();//拿到当前的缩放倍数

            if (action == 1) {

                if (rectEntity.getActive().equals("forbid")) {
                    // getCurrentRect is in zoomed map pixels; it is scaled into view pixels before
                    // testing.
                    Rect rect = rectEntity.getCurrentRect();
                    rect = new Rect((int) (rect.x * currentScale), (int) (rect.y * currentScale), (int) (rect.width * currentScale),
                            (int) (rect.height * currentScale));
                    if (rect.contains(new Point(x, y))) {
                        //在矩形内
                        return i;
                    }
                }

            } else {

                if (rectEntity.getActive().equals("depth") ||
                        rectEntity.getActive().equals("normal")) {

                    Rect rect = rectEntity.getCurrentRect();

                    rect = new Rect((int) (rect.x * currentScale), (int) (rect.y * currentScale), (int) (rect.width * currentScale),
                            (int) (rect.height * currentScale));
                    if (rect.contains(new Point(x, y))) {
                        //在矩形内
                        return i;
                    }
                }

            }

        }

        return -1;
    }

    /**
     * Handles every touch on the map: delete, rename, select and drag or resize, in that order of
     * priority on ACTION_DOWN.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            //因为这张图片是经过了拉伸的，所以获取到的触摸点是不影响应屏幕的像素点  因此需要将
            // 触摸的点相呼应回大地图上去  1，找出大地图和屏幕的像素点的换算关系 2，换算

            RectF rectF = photoView.getImageBound(null);//当前的图片的矩形

            //处理触摸位置 pX = -left pY = -top
            float x = event.getX() - rectF.left;
            // Subtracting the image bound's top-left gives a position relative to the shown image,
            // which together with currentScale matches the rectangle coordinates.
            float y = event.getY() - rectF.top;

            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}", rectF.left, rectF.top);
            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}", x, y);

            float currentScale = photoView.getCurrentScale();
            switch (event.getAction()) {
                // Order matters: icons are checked before the rectangle body, so a tap on a
                // selected rectangle's icon never starts a drag.
                case MotionEvent.ACTION_DOWN:
                    //按下时，检验是否在禁区内
                    int i = inDeleteRect(x, y);//x, y是屏幕上的像素点
                    if (i != -1) {
                        // Only a selected rectangle's delete icon acts; on an unselected one the
                        // tap falls through to selection.
                        if (rectEntityList.get(i).isSelected()) {
                            deleteRect(i);
                            return true;
                        }
                    }

                    int inEditRect = inEditRect(x, y);
                    if (inEditRect != -1) {
                        RectEntity rectEntity = rectEntityList.get(inEditRect);
                        // Edit icon on a selected rectangle opens the rename dialog; no drag
                        // starts.
                        if (rectEntity.isSelected()) {
                            setTagname(rectEntity);
                            return true;
                        }
                    }

                    // Stays -1 when nothing is hit, so following ACTION_MOVE events do nothing.
                    rectPosition = inRect(x, y);
                    if (rectPosition != -1) {

                        //先取消选中状态
                        for (int j = 0; j < rectEntityList.size(); j++) {
                            // Only one rectangle stays selected after a tap.
                            rectEntityList.get(j).setSelected(false);
                        }

                        //选中该矩形并移到列表最后
                        RectEntity rectEntity = rectEntityList.get(rectPosition);
                        rectEntity.setSelected(true);
                        // Moving the entity to the end makes makeMap draw it last, on top, and
                        // keeps rectPosition valid while dragging.
                        rectEntityList.remove(rectPosition);
                        rectEntityList.add(rectEntity);
                        rectPosition = rectEntityList.size() - 1;

                        // Redrawn now so the selection icons appear at once.
                        makeMap();

                        Rect rect = rectEntity.getMoveRect();
                        Log.d(TAG, "x = " + x + ", y = " + y);
                        Log.d(TAG, "moveRect = " + rect);
                        Log.d(TAG, "currentScale = " + currentScale);
                        // The handle area is widened by 1.5 icon sizes on top and left and 1.5
                        // icon sizes on width and height, then scaled into view pixels, so the
                        // small resize icon is easy to hit.
                        double amplification = 1.5;//放大
                        rect = new Rect((int) ((rect.x - kuang.width() * amplification) * currentScale),
                                (int) ((rect.y - kuang.height() * amplification) * currentScale),
                                (int) ((rect.width + kuang.width() * amplification) * currentScale),
                                (int) ((rect.height + kuang.height() * amplification) * currentScale));

                        if (rect.contains(new Point(x, y))) {
                            // Without a handle hit, corner stays null and the move drags the whole
                            // rectangle.
                            corner = Corner.right_bottom;
                        }
                    }
                    // Stored even when nothing was hit, so the first move after a later hit
                    // doesn't jump.
                    lastX = x;
                    lastY = y;
                    break;
                // Each move applies only the change since the last event, divided by currentScale
                // to turn view pixels into zoomed map pixels.
                case MotionEvent.ACTION_MOVE:
                    if (rectPosition != -1) {
                        float dx = x - lastX;
                        float dy = y - lastY;

                        int new_x, new_y, new_width, new_height;
                        RectEntity rectEntity = rectEntityList.get(rectPosition);
                        //拖动中心
                        if (corner == null) {
                            // Moving the body keeps the size and shifts the top-left corner.
                            new_x = (int) (rectEntity.getLeft_top().x + dx / currentScale);
                            new_y = (int) (rectEntity.getLeft_top().y + dy / currentScale);
                            new_width = rectEntity.getCurrentRect().width;
                            new_height = rectEntity.getCurrentRect().height;
                            // The left and top edges stay at least one delete icon size from the
                            // map edge.
                            if (new_x < delete_img.width()) {
                                new_x = delete_img.width();//因为每一个矩形内部还有一个删除角标
                            }

                            // Keeps the right edge 10 px inside the map: with a 1000 px map and a
                            // 200 px rectangle, new_x is at most 790.
                            if (new_x > (width * zoomFactor - new_width - 10)) {
                                new_x = (width * zoomFactor - new_width - 10);
                            }
                            if (new_y < delete_img.height()) {
                                new_y = delete_img.height();//因为每一个矩形内部有一个删除角标
                            }
                            if (new_y > (height * zoomFactor - new_height - 10)) {
                                new_y = (height * zoomFactor - new_height - 10);
                            }
                        } else {
                            //拖动右下角
                            Log.d(TAG, "拖动 ： " + corner.toString());
                            // Resizing keeps the top-left corner fixed and moves only the
                            // bottom-right corner.
                            Point left_top = rectEntity.getLeft_top();
                            new_x = (int) left_top.x;
                            new_y = (int) left_top.y;
                            double new_right_bottom_x = rectEntity.getRight_bottom().x + dx / currentScale;
                            double new_right_bottom_y = rectEntity.getRight_bottom().y + dy / currentScale;

                            //不能移动到小于左上角的位置
                            if (new_right_bottom_x < left_top.x + (kuang.width() * currentScale) - 10) {
                                // Keeps the rectangle at least about one handle icon wide so it
                                // can't shrink past its top-left corner.
                                new_right_bottom_x = left_top.x + (kuang.width() * currentScale) - 10;
                            }
                            if (new_right_bottom_y < left_top.y + (kuang.height() * currentScale) - 10) {
                                new_right_bottom_y = left_top.y + (kuang.height() * currentScale) - 10;
                            }
                            // Bottom-right corner stays 10 px inside the zoomed map.
                            if (new_right_bottom_x > (width * zoomFactor - 10)) {
                                new_right_bottom_x = (width * zoomFactor - 10);
                            }
                            if (new_right_bottom_y > (height * zoomFactor - 10)) {
                                new_right_bottom_y = (height * zoomFactor - 10);
                            }

                            new_width = Math.abs((int) (new_right_bottom_x - new_x));
                            new_height = Math.abs((int) (new_right_bottom_y - new_y));
                        }

                        // Rebuilds all corners and icon boxes from the new position and size, then
                        // redraws.
                        modifyRectEntity(new_x, new_y, new_width, new_height, rectEntity);
                        makeMap();
                        lastX = x;
                        lastY = y;
                        // Returns early so the position is saved only when a rectangle is being
                        // dragged.
                        return true;
                    }
                    break;
                // Ends any drag; the next move needs a new ACTION_DOWN hit.
                case MotionEvent.ACTION_UP:
                    Constant.bindingLogger.debug("手指抬起----------------------------");
                    rectPosition = -1;
                    corner = null;
                    break;
                default:
                    break;
            }

            // Always consumed, so the view's own touch handling does not also react to these
            // events.
            return true;
        }
    };

    /**
     * Called from onResume; on success it only logs, other statuses go to the OpenCV base class.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("OpenCV", "OpenCV loaded successfully");
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    //img_checkInfo
    @Click
    void img_checkInfo(){
        // Opens the robot info screen for the same serial number.
        CheckRobotInfoActivity_.intent(this).extra("sn", sn).start();
    }

    //ll_exit
    @Click
    void ll_exit(){
        //矩形数量没有变化，直接退出
        if (rectEntitySize == rectEntityList.size()){
            // Only the count is compared, so moving, resizing or renaming without adding or
            // deleting closes without asking.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                action == 1 ?
                        getString(R.string.pc_lds_save_forbide) :
                        getString(R.string.pc_lds_save_custom_area),
                getResources().getString(R.string.pc_connect_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the same save flow as the save button; the screen closes after
                        // the later execute step or its cancel.
                        btnSaveRectClicked();
                    }
                }, getResources().getString(R.string.pc_connect_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }).setCanCancel(true);
    }

    //约束范围
    private int defaultType = 2;

    //img_restrictType
    @Click
    void img_restrictType() {

        // Switches the restrict mode between 2 and 1 and shows the matching icon;
        // btnSaveRectClicked applies it to every restrict area.
        switch (defaultType) {
            case 2:
                defaultType = 1;
                img_restrictType.setImageResource(R.mipmap.icon_x1);
                break;
            case 1:
                defaultType = 2;
                img_restrictType.setImageResource(R.mipmap.icon_x2);
                break;
            default:
                defaultType = 2;
                img_restrictType.setImageResource(R.mipmap.icon_x2);
                break;
        }

    }

    @Override
    protected void onDestroy() {

        // Unregistered before super so no late message reaches the closing activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs after injection; loads the icons before anything that builds rectangles, since
     * modifyRectEntity reads their sizes.
     */
    @AfterViews
    void setupView() {

        // Registered before asking for stored areas so their reply is not missed.
        EventBusUtils.register(this);

        DialogSettings.type = 1;
        setMarginForRelativeLayout(ll_act_clear_title);

        tv_robotName.setText(robotName_);

        // These are the sizes that all drawn rectangles, limits and coordinate changes use.
        screenWidth = width * zoomFactor;//将其获取到的大地图放大n倍
        screenHeight = height * zoomFactor;

        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);

        // Any action other than 1 or 2 keeps the layout's default title, icon and clean-time row.
        switch (action) {
            case 1:
                tv_act_draw_add.setText(R.string.add_restricted_zone);
                img_act_draw.setImageResource(R.mipmap.icon_jinqu);
                ll_clean_time.setVisibility(View.GONE);
                break;
            case 2:
                tv_act_draw_add.setText(R.string.pc_custom_area);
                img_act_draw.setImageResource(R.mipmap.icon_zidingyi);
                ll_clean_time.setVisibility(View.VISIBLE);
                break;
        }

        tv_act_clear_state.setText(clearState);
        tv_act_clear_clean_area.setText(clearArea);
        tv_act_clear_elec.setText(elec);
        tv_act_clear_cleanTime.setText(cleanTime);

        // Touches are handled on the zoomable image, giving coordinates relative to its shown
        // bounds.
        photoView.setOnTouchListener(onTouchListener);

        //加载角标图片
        try {
            kuang = new Mat();
            delete_img = new Mat();
            edit_img = new Mat();
            //通过这个AssetManager来访问Assets中的文件
            AssetManager am = getAssets();
            //open方法来打开指定儿目录下面的资产文件，并返回个InputStream对象
            InputStream kuang_ = null, delete_ = null, edit_ = null;
            Bitmap b_kuang, b_delete, b_edit;
            try {
                // Streams are closed in finally even if one open fails.
                kuang_ = am.open("icon/kuang.png");
                delete_ = am.open("icon/delete.png");
                edit_ = am.open("icon/edit.png");

                b_kuang = BitmapFactory.decodeStream(kuang_);
                b_delete = BitmapFactory.decodeStream(delete_);
                b_edit = BitmapFactory.decodeStream(edit_);
            } finally {
                CloseUtils.closeIO(kuang_, delete_, edit_);
            }

            // bitmapToMat fills the mats as RGBA, so the icon sizes used for hit boxes come from
            // these images.
            org.opencv.android.Utils.bitmapToMat(b_kuang, kuang);
            org.opencv.android.Utils.bitmapToMat(b_delete, delete_img);
            org.opencv.android.Utils.bitmapToMat(b_edit, edit_img);

            // Passes the handle and delete icons to drawMapAction as well.
            drawMapAction.setKuang(kuang);
            drawMapAction.setDelete_img(this.delete_img);

            // First draw shows the plain map, since no rectangles exist yet.
            makeMap();

        } catch (IOException e) {
            // If an icon fails to load, the error is logged and setup continues to the area
            // request.
            Log.e(TAG, e.getMessage(), e);
        }

        Log.d(TAG, "setupView: 初始化完毕");

        // The reply arrives as the "meeting_room_forbidden_area" message in onMessageSocket.
        presenter.getForbidAndRestrictArea(sn);

    }

    /**
     * 添加矩形，左上角起一个位置，右下角大概为长宽都是一个值 1. 初始化  *
     * 首先要确定矩形在地图比例中的位置  2. 将矩形的点转换为实际中的位置 3. 保存矩形的 各种点 4. 生成位置固定，大小固定的矩形 5.
     * 制造出动态移动矩形中心的方法 6. 制造出动态移动右下角的方法
     */
    private void addRect() {

        // Opens the tag dialog; cancel closes it, confirm with text creates the rectangle.
        tagdialog = CustomDialog.show(this, R.layout.dialog_lds_input_tagname, new CustomDialog.BindView() {
            @Override
            public void onBind(View v) {

                final EditText et_tagName = (EditText) v.findViewById(R.id.et_tagName);

                v.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        tagdialog.doDismiss();
                    }
                });
                v.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty name shows a toast and keeps the dialog open.
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                            return;
                        }

                        tagdialog.doDismiss();
                        // Done after dismiss so the new rectangle is drawn with the dialog closed.
                        addArea(Utils.strFromView(et_tagName));
                    }
                });
            }
        });

    }

    /**
     * Adds a new 200 x 200 rectangle with the given tag unless 5 of the current kind already
     * exist.
     */
    private void addArea(String tagName) {

        //当前为禁区时，最多只能添加5个禁区；如果当前编辑为约束区域，最多添加5个约束区域
        int count = 0;
        // When action is not 1, both "depth" and "normal" entries count toward the limit of 5.
        for (RectEntity rectEntity : rectEntityList) {
            // Only rectangles of the kind being edited count, so 5 forbid zones don't block adding
            // custom areas.
            if (action == 1) {
                if (rectEntity.getActive().equals("forbid")) {
                    count++;
                }
            } else if (rectEntity.getActive().equals("depth") || rectEntity.getActive().equals("normal")) {
                count++;
            }
        }
        if (action == 1) {
            if (count >= 5) {
                ToastUtil.showToast(this, getString(R.string.pc_lds_forbid));
                return;
            }
        } else {
            if (count >= 5) {
                ToastUtil.showToast(this, getString(R.string.pc_lds_depth));
                return;
            }
        }

        //计算新矩形左上角的位置，多个矩形错开叠加
        int currentIndex = rectEntityList.size();
        // Placed from the top-right, moving left and down by 20 px per existing rectangle; e.g.
        // screenWidth 1000 with 3 rectangles gives x 640 and y 160.
        int new_x = screenWidth - currentIndex * horizontalSpace - defaultWidthAndHeight - 100;
        int new_y = currentIndex * verticalSpace + 100;

        // Keeps the left edge on the map when many rectangles exist.
        if (new_x <= 0) {
            new_x = 0;
        }
        // Keeps the bottom edge inside the map height.
        if (new_y + defaultWidthAndHeight >= screenHeight) {
            new_y = screenHeight - defaultWidthAndHeight;
        }

        RectEntity rectEntity = new RectEntity();
        // New custom areas always start as "depth"; the saved value comes from defaultType later.
        rectEntity.setActive(action == 1 ? "forbid" : "depth");
        // Marks it as new; btnSaveRectClicked clears this on every entity.
        rectEntity.justAdded = true;//标记为新建的矩形
        modifyRectEntity(new_x, new_y, defaultWidthAndHeight, defaultWidthAndHeight,
                rectEntity);//根据这四个参数 new_x, new_y, new_width, new_height生成4个顶点

        rectEntity.setTag(tagName);

        // Appended last, so it is drawn on top.
        rectEntityList.add(rectEntity);

        Log.d(TAG, "addRect: added rectEntity = " + rectEntityList.get(rectEntityList.size() -
                1));

        // Redraw shows its tint, icons and label.
        makeMap();

    }

    /**
     * 主要是用来当拖动矩形的时候做的一些数据维护，在碰撞检测的时候用的 绿色小方块，这里的x,y,width,height,单位是这些小边框
     */
    private void modifyRectEntity(int new_x,
                                  int new_y, int new_width, int new_height,
                                  RectEntity rectEntity) {

        // Rebuilds every derived box from top-left plus size, so corners, hit boxes and icons
        // always agree; e.g. (640, 160, 200, 200) gives bottom-right (840, 360).
        Point p_left_top = new Point(new_x, new_y);
        Point p_right_top = new Point(new_x + new_width, new_y);
        Point p_right_bottom = new Point(new_x + new_width, new_y + new_height);
        Point p_left_bottom = new Point(new_x, new_y + new_height);// 矩形的四个角的坐标，这些点用来体现矩形的移动

        List<MatOfPoint> outerList = new ArrayList<>();
        MatOfPoint innerList = new MatOfPoint();
        List<Point> list = new ArrayList<>();
        list.add(p_left_top);
        list.add(p_right_top);
        list.add(p_right_bottom);
        list.add(p_left_bottom);
        // Corners go in clockwise order as a polygon list.
        innerList.fromList(list);
        outerList.add(innerList);

        //记录矩形的四个点坐标
        rectEntity.setRects(outerList);//单独的rect

        //四个顶点坐标
        rectEntity.setLeft_top(p_left_top);
        rectEntity.setRight_top(p_right_top);
        rectEntity.setRight_bottom(p_right_bottom);
        rectEntity.setLeft_bottom(p_left_bottom);

        // Any change selects the rectangle; the load path clears this afterwards.
        rectEntity.setSelected(true);//默认选中

        // Built from two corners; inRect tests it and makeMap uses it to size and place the label.
        rectEntity.setCurrentRect(new Rect(p_left_top, p_right_bottom));//记录当前的矩形位置，给文字去添加偏移

        //内部的删除角标
        int deleteWidth = delete_img.width();
        int deleteHeight = delete_img.height();

        // Delete icon sits inside the top-left corner.
        rectEntity.setDeleteRect(new Rect(new_x, new_y, deleteWidth, deleteHeight));

        //内部的移动角标
        int moveWidth = kuang.width();
        int moveHeight = kuang.height();
        // Handle icon sits inside the bottom-right corner; onTouch uses this box for resizing.
        rectEntity.setMoveRect(new Rect((int) p_right_bottom.x - moveWidth, (int) p_right_bottom.y - moveHeight, moveWidth, moveHeight));

        //内部的编辑角标
        int editWidth = edit_img.width();
        int editHeight = edit_img.height();
        // Edit icon sits inside the top-right corner.
        rectEntity.setEditRect(new Rect((int) p_right_top.x - editWidth, (int) p_right_top.y, editWidth, editHeight));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tries the OpenCV library bundled with the app first and falls back to the async loader.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for " +
                    "initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            // Takes the success path directly when the bundled library is found.
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        // MvpActivity calls this to create the presenter that the save, execute and load requests
        // go through.
        return new ForbidAndRestrictPresenter(this, this);
    }

    /**
     * Redraws the whole map from drawMapAction's mat: flips it, tints each rectangle, places its
     * label, stamps icons on selected ones, then shows the bitmap.
     */
    private void makeMap() {

        try {
            // Without a map from drawMapAction nothing is drawn and the old bitmap and labels
            // stay.
            Mat mat = this.drawMapAction.getCurrentMat();
            // Returns without touching the old currentMat or labels.
            if (mat == null) {
                return;
            }

            // Release frees the native memory before the field is replaced.
            if (this.currentMat != null) {
                this.currentMat.release();
            }
            this.currentMat = new Mat(mat.width(), mat.height(), mat.type());

            // Copying keeps drawMapAction's mat unchanged; only currentMat gets tints and icons.
            mat.copyTo(currentMat);//这里获取到的currentMat，要乘上比列，才能到达获取点

            // Flip code 0 mirrors top to bottom, the orientation the rectangle coordinates are in.
            Core.flip(currentMat, currentMat, 0);//垂直翻转，否则机器人的位置是倒着的 z

            // List order is draw order, so later rectangles cover earlier ones where they overlap.
            for (int i = 0; i < rectEntityList.size(); i++) {

                final RectEntity rectEntity = rectEntityList.get(i);
                Log.d(TAG, "makeMap: 重新绘制原来的第" + i + "个矩形 : " + rectEntity);

                // Each rectangle has its own try, so one that lies outside the map is logged and
                // skipped while the rest still draw.
                try {
                    // 开始绘制我们的方框
                    //现在需要生成的mat是rectEntity这个范围的mat
                    Mat mat_does_mat_contain_rect = new Mat(currentMat, new Rect
                            (rectEntity.getLeft_top(), rectEntity.getRight_bottom()));

                    //新建一个和当前矩阵同样大小的蒙版
                    Mat colorRoi;
                    // Any active value other than "forbid" gets the restrict colour.
                    if ("forbid".equals(rectEntity.getActive())) {
                        //创建禁区蒙版
                        colorRoi = new Mat(mat_does_mat_contain_rect.size(),
                                mat_does_mat_contain_rect.type(), colorForbidden);
                    } else {
                        //创建约束区蒙版
                        colorRoi = new Mat(mat_does_mat_contain_rect.size(),
                                mat_does_mat_contain_rect.type(), colorRestrict);
                    }

                    //计算
                    Core.addWeighted(colorRoi, alpha, mat_does_mat_contain_rect, beta, gamma,
                            mat_does_mat_contain_rect);
                    // The region shares currentMat's data, so the blend stays in currentMat after
                    // both are released.
                    colorRoi.release();
                    mat_does_mat_contain_rect.release();

                    // A label view is made once per entity and reused on later redraws.
                    TextView textView = rectEntity.getTextView();
                    if (textView == null) {
                        textView = new TextView(this);
                        fl_mapGroup.addView(textView);
                        rectEntity.setTextView(textView);
                    }
                    // Label placement follows the image's current position and zoom.
                    RectF rectF = photoView.getImageBound(null);
                    float imgWidth = rectF.right - rectF.left;
                    float imgHeight = rectF.bottom - rectF.top;
                    //ratioX = imgWidth / screenWidth
                    double ratioX = imgWidth / screenWidth;
                    // Converts zoomed map pixels to view pixels for the label size.
                    double ratioY = imgHeight / screenHeight;

                    int textViewWidth = (int) (rectEntity.getCurrentRect().width *
                            ratioX);
                    int textViewHeight = (int) (rectEntity.getCurrentRect().height * ratioY);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textViewWidth,
                            textViewHeight);

                    float currentScale = photoView.getCurrentScale();

                    // Label offset uses currentScale while its size uses ratioX and ratioY.
                    params.leftMargin = ((int) (rectEntity.getCurrentRect().x * currentScale +
                            rectF.left));
                    params.topMargin = ((int) (rectEntity.getCurrentRect().y * currentScale +
                            rectF.top));
                    textView.setLayoutParams(params);
                    textView.setText(rectEntity.getTag());
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine();//文字超出控件部分以点点点显示

                    // Only selected rectangles show the handle, delete and edit icons, which
                    // matches the taps that onTouch accepts.
                    if (rectEntity.isSelected()) {
                        //获取宽高 小方块
                        Mat movePoint = this.currentMat.submat(rectEntity.getMoveRect());
                        // Copies the icon pixels into currentMat in place; the box has to fit
                        // inside the map.
                        kuang.copyTo(movePoint);
                        movePoint.release();

                        //获取宽高 删除
                        Mat deletePoint = this.currentMat.submat(rectEntity.getDeleteRect());
                        delete_img.copyTo(deletePoint);
                        deletePoint.release();

                        //获取宽高 编辑
                        Mat editPoint = this.currentMat.submat(rectEntity.getEditRect());
                        edit_img.copyTo(editPoint);
                        editPoint.release();
                    }

                } catch (Exception e) {
                    Log.d(TAG, "makeMap: 重新绘制每一个矩形  报异常了-------- ");
                }

            }

            // Redraws the frame so the repositioned label views show.
            this.fl_mapGroup.invalidate();
            Log.d(TAG, "makeMap: openGC 画图 的个数-------- rectEntityList = " + rectEntityList.size());

            // ARGB_8888 is the format matToBitmap needs for a four-channel mat.
            Bitmap bmp = Bitmap.createBitmap(currentMat.width(), currentMat.height(),
                    Bitmap.Config.ARGB_8888);
            try {
                org.opencv.android.Utils.matToBitmap(currentMat, bmp);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                // If conversion fails the old image stays shown.
                return;
            }
            Log.d(TAG, "makeMap: after drawmap");
            this.photoView.setTop(0);
            // Showing the new bitmap replaces the previous map picture.
            this.photoView.setImageBitmap(bmp);
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }

    }

    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {
        // Called once the robot accepts the execute request; closes this screen.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void resultSucceedSaveForbidAndRestritArea() {
        // Save was sent; loading stays until the success message hides it.
        showLoading();
    }

    /**
     * Opens the tag dialog filled with the current tag; confirm with text renames the rectangle
     * and redraws.
     */
    private void setTagname(final RectEntity rectEntity) {

        tagdialog = CustomDialog.show(this, R.layout.dialog_lds_input_tagname, new CustomDialog.BindView() {
            @Override
            public void onBind(View v) {

                final EditText et_tagName = (EditText) v.findViewById(R.id.et_tagName);
                // Prefilled so the user edits the current name.
                et_tagName.setText(rectEntity.getTag());
                v.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tagdialog.doDismiss();
                    }
                });
                v.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                            return;
                        }
                        tagdialog.doDismiss();
                        // Only the tag changes; the robot gets it at the next save.
                        rectEntity.setTag(Utils.strFromView(et_tagName));
                        makeMap();
                    }
                });
            }
        });

    }

    /**
     * Errors from the presenter are ignored here, so a failed save leaves the screen as it was.
     */
    @Override
    public void getDataFail(String errorMsg) {

    }
}
