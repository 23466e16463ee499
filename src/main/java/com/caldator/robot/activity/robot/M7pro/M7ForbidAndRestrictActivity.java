/*
 * Lets the user place, move, resize, rename and delete rectangular forbidden zones (action 1) or
 * custom cleaning areas (action 2) on a robot map that is drawn at five times its pixel size. On
 * start it loads the icon images, renders the map and asks the presenter for the stored areas. The
 * event handler turns the stored vertices, which are world coordinates scaled by 1000, into
 * zoomed-pixel rectangles in rectEntityList. Each edit goes through modifyRectEntity and then
 * makeMap, which redraws colours, icons and label views. Saving converts the list back into a
 * 21003 payload and passes it to the presenter, either alone or bundled with a 21023 command.
 */
package com.caldator.robot.activity.robot.M7pro;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;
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
import com.caldator.robot.bean.LDTransport3000;
import com.caldator.robot.bean.LDTransportCmds;
import com.caldator.robot.bean.MapDataEntity;
import com.caldator.robot.bean.RectEntity;
import com.caldator.robot.bean.Type21004Cmd;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.presenter.ForbidAndRestrictPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.uiview.ForbidAndRestrictView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/**
 * Description： m7 地图  面板
 */
@EActivity(R.layout.activity_m7_forbid_and_restrict)
public class M7ForbidAndRestrictActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {

    @ViewById(R.id.ll_act_clear_title)
    RelativeLayout ll_act_clear_title;

    @ViewById(R.id.photoView)
    PinchImageView photoView;
    @ViewById(R.id.fl_mapGroup)
    FrameLayout fl_mapGroup;

    @ViewById
    TextView tv_robotName;

    @ViewById(R.id.tv_act_clear_cleanTime)
    TextView tv_act_clear_cleanTime;

    @ViewById(R.id.ll_clean_time)
    LinearLayout ll_clean_time;

    @ViewById
    ImageView img_restrictType;

    @ViewById
    TextView tv_act_clear_state, tv_act_clear_elec, tv_act_clear_clean_area, tv_act_draw_add, tv_act_draw_save, tv_act_draw_save_activate_execute;

    @ViewById
    ImageView img_act_draw, img_act_draw_save;

    @ViewById
    ImageView img_save_activate_execute;

    @ViewById
    RelativeLayout rl_saveAexecuterea,rl_savearea;

    /**
     * action picks the mode: 1 edits forbidden zones and 2 edits depth/normal cleaning areas;
     * setupView, inRect, deleteRect, addArea and the save handlers all branch on it.
     */
    @Extra
    int action, mop;
    @Extra
    String robotName_, sn, subMode, cleanTime, clearState, clearArea, elec;
    /**
     * width and height are the map size in unzoomed pixels; setupView multiplies them by
     * zoomFactor to get screenWidth and screenHeight.
     */
    @Extra
    int width;
    @Extra
    int height;
    /**
     * Supplies the base map Mat, the map origin and resolution used for coordinate conversion, and
     * the existing area list read when activating.
     */
    @Extra
    M7DrawMapAction drawMapAction;
    @Extra
    Integer mapId;

    // 保留画过的rect
    private List<RectEntity> rectEntityList = new ArrayList<>();
    /**
     * Map size after zooming, in the same pixel space as every RectEntity; screenHeight is also
     * the axis used to mirror y when converting to and from world coordinates.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Touch position from the previous event, relative to the image's top-left; each ACTION_MOVE
     * works out its delta against this value.
     */
    private float lastX;
    private float lastY;
    /**
     * Working copy of the map with the rectangles blended in; makeMap releases and rebuilds it on
     * every redraw.
     */
    private Mat currentMat;
    private MatOfByte matOfByte;

    /**
     * kuang is the drag-handle icon drawn in a selected rectangle's bottom-right corner;
     * delete_img and edit_img are drawn in its top-left and top-right corners.
     */
    private Mat kuang;
    private Mat delete_img;
    private Mat edit_img;


    /**
     * Non-null only while a drag that began near the move handle is under way; it switches
     * ACTION_MOVE from moving the rectangle to resizing it.
     */
    private Corner corner;

    private CustomDialog tagdialog;
    private List<CSCleanPackCmd21003DataValue> allAress;
    private List<RectEntity> forbidList = new ArrayList<>();
    private List<RectEntity> restrictList = new ArrayList<>();
    /**
     * Step used to stagger new rectangles so that each added one sits 20 px further left and lower
     * than the one before.
     */
    private int horizontalSpace = 20;
    private int verticalSpace = 20;
    private int defaultWidthAndHeight = 200;
    /**
     * makeMap blends the area colour at weight alpha and the map at beta = 0.8. For example, a map
     * channel of 100 under red 255 becomes 0.2*255 + 0.8*100 = 131.
     */
    private double alpha = 0.2; // 加权相加开始 图片透明度
    private double gamma = 0.0;
    private double beta = 1 - alpha;
    private final Scalar colorForbidden = new Scalar(255, 0, 0, 255); //禁区颜色 ======> 红色
    private final Scalar colorRestrict = new Scalar(0, 255, 0, 255); // 限制颜色 ======> 绿色

    /**
     * Cleaning intensity applied to every non-forbidden area when the payload is built: 2 means
     * "depth" and 1 means "normal".
     */
    private int defaultType = 2; // 默认深度清洁
    /**
     * Index in rectEntityList of the rectangle being dragged, or -1 when no drag is active;
     * ACTION_UP resets it.
     */
    private int rectPosition = -1;
    int zoomFactor = 5; // 放大5倍
    /**
     * Number of rectangles right after the server areas load; ll_exit compares only this count to
     * decide whether to ask about saving.
     */
    private int rectEntitySize = 0;
    /**
     * Area ids sent with the 21023 command; activating fills it, and the other paths clear it.
     */
    private List<Integer> cleanIds = new ArrayList<>();

    /**
     * Handles touches on the map image. x and y are measured from the displayed image's top-left
     * in view pixels, while rectangles are stored in zoomed-map pixels, so hit tests multiply
     * rectangles by currentScale and drag deltas are divided by it.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            RectF imageBound = photoView.getImageBound(null);

            float x = event.getX() - imageBound.left;
            float y = event.getY() - imageBound.top;

            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}", imageBound.left, imageBound.top);

            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}", x, y);

            int inRect;

            float currentScale = photoView.getCurrentScale();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The delete and edit icons are checked before the body. They act only on the
                    // already selected rectangle, so tapping a rectangle first selects it, and a
                    // second tap on its icon deletes or renames it.
                    inRect = inDeleteRect(x, y);
                    if (inRect != -1 && rectEntityList.get(inRect).isSelected()) {
                        deleteRect(inRect);
                        return true;
                    }

                    inRect = inEditRect(x, y);
                    if (inRect != -1) {
                        RectEntity rectEntity = rectEntityList.get(inRect);
                        if (rectEntity.isSelected()) {
                            setTagname(rectEntity);
                            return true;
                        }
                    }
                    // inRect returns only rectangles of the kind being edited in this mode, so
                    // areas of the other kind cannot be selected or dragged.
                    rectPosition = inRect(x, y);
                    if (rectPosition != -1) {
                        for (int i = 0; i < rectEntityList.size(); i++) {
                            rectEntityList.get(i).setSelected(false);
                        }


                        RectEntity rectEntity = rectEntityList.get(rectPosition);

                        rectEntity.setSelected(true);

                        // Moving the selected rectangle to the end of the list makes makeMap draw
                        // it last, on top of the others; rectPosition is then pointed at its new
                        // index.
                        rectEntityList.remove(rectPosition);
                        rectEntityList.add(rectEntity);

                        rectPosition = rectEntityList.size() - 1;

                        makeMap();

                        Rect moveRect = rectEntity.getMoveRect();

                        Log.d(TAG, "x = " + x + ", y = " + y);
                        Log.d(TAG, "moveRect = " + moveRect);
                        Log.d(TAG, "currentScale = " + currentScale);

                        // Builds a touch zone around the bottom-right move handle, widened by 1.5
                        // handle sizes and scaled to the screen. A press inside it turns the drag
                        // into a resize.
                        int minX = (int) ((moveRect.x - kuang.width() * 1.5) * currentScale);
                        int minY = (int) ((moveRect.y - kuang.height() * 1.5) * currentScale);
                        int maxX = (int) ((moveRect.width + kuang.width() * 1.5) * currentScale);
                        int maxY = (int) ((moveRect.height + kuang.height() * 1.5) * currentScale);

                        Rect rect1 = new Rect(minX, minY, maxX, maxY);

                        if (rect1.contains(new Point(x, y))) {
                            corner = Corner.right_bottom;
                        }
                    }

                    // The start point is stored even when nothing was hit, so a later move always
                    // has a valid reference.
                    lastX = x;
                    lastY = y;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (rectPosition != -1) {

                        float dx = (x - lastX);
                        float dy = (y - lastY);

                        RectEntity rectEntity = rectEntityList.get(rectPosition);

                        int xx = 0, yy = 0, rectWidth = 0, rectHeight = 0;

                        // Plain move: the top-left corner shifts by the delta converted back to
                        // map pixels, and the size stays the same.
                        if (corner == null) {
                            xx = (int) ((rectEntity.getLeft_top().x + dx / currentScale));
                            yy = (int) (rectEntity.getLeft_top().y + dy / currentScale);

                            rectWidth = rectEntity.getCurrentRect().width;
                            rectHeight = rectEntity.getCurrentRect().height;

                            // 判断不能超出边界
                            if (xx < delete_img.width()) {
                                xx = delete_img.width();
                            }
                            int maxX = width * zoomFactor - rectWidth - 10;
                            if (xx > maxX) {
                                xx = maxX;
                            }
                            if (yy < delete_img.height()) {
                                yy = delete_img.height();
                            }
                            int maxY = height * zoomFactor - rectHeight - 10;
                            if (yy > maxY) {
                                yy = maxY;
                            }
                        } else {
                            Log.d(TAG, "拖动 ： " + corner.toString());
                            Point left_top = rectEntity.getLeft_top();

                            // Resize keeps the top-left fixed and moves only the bottom-right
                            // corner, which is held between a minimum size based on the handle and
                            // the map edge less 10 px.
                            switch (corner) {
                                case right_bottom:
                                    xx = (int) left_top.x;
                                    yy = (int) left_top.y;

                                    double right_bottom_point_x = (rectEntity.getRight_bottom().x + dx / currentScale);
                                    double right_bottom_point_y = (rectEntity.getRight_bottom().y + dy / currentScale);

                                    double min_x = xx + (kuang.width() * currentScale) - 10;
                                    if (right_bottom_point_x < min_x) {
                                        right_bottom_point_x = min_x;
                                    }

                                    double min_y = yy + (kuang.height() * currentScale) - 10;
                                    if (right_bottom_point_y < min_y) {
                                        right_bottom_point_y = min_y;
                                    }

                                    double max_x = width * zoomFactor - 10;
                                    if (right_bottom_point_x > max_x) {
                                        right_bottom_point_x = max_x;
                                    }

                                    double max_y = height * zoomFactor - 10;
                                    if (right_bottom_point_y > max_y) {
                                        right_bottom_point_y = max_y;
                                    }

                                    // The new width and height are the distances from the fixed
                                    // top-left to the clamped bottom-right corner.
                                    int abs_x = Math.abs((int) (right_bottom_point_x - xx));
                                    int abs_y = Math.abs((int) (right_bottom_point_y - yy));

                                    rectWidth = abs_x;
                                    rectHeight = abs_y;

                                    break;
                            }

                        }
                        // Rebuilds the corners and icon rectangles from the new geometry, then
                        // redraws. lastX and lastY advance so that the next delta is measured from
                        // this event.
                        modifyRectEntity(xx, yy, rectWidth, rectHeight, rectEntity);

                        makeMap();

                        lastX = x;
                        lastY = y;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Constant.bindingLogger.debug("手指抬起----------------------------");
                    // Ending the gesture clears both the drag target and the resize mode, so the
                    // next touch starts fresh.
                    rectPosition = -1;
                    corner = null;
                    break;
            }
            return true;
        }
    };

    @Click(R.id.tv_act_draw_add)
    void btnAddRectClicked() {
        addRect();
    }

    /**
     * Receives presenter results on the main thread. The first tag falls through into
     * device_Mappath, so a save success and a map-path message both close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        switch (msg.getTag()) {
            case "save_forbid_area_success":
                // 保存禁区地图成功
            case "device_Mappath":
                hideLoading();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case "meeting_room_forbidden_area":
                // 禁区回调
                hideLoading();
                String data = msg.getData();

                Log.d(TAG, "21004 data === " + data);

                // This branch loads the stored areas after setupView's request. It hides the
                // loading indicator that setupView showed, and appends one RectEntity for each
                // returned area.
                cleanIds.clear();

                if (!TextUtils.isEmpty(data)) {
                    Type21004Cmd type21004Cmd = JSON.parseObject(data, Type21004Cmd.class);

                    if (Utils.isListEmpty(type21004Cmd.getValue())) {
                        // 说明禁区 为空
                    } else {
                        // The map origin and resolution are multiplied by 1000 to match the vertex
                        // units. For example, vertex -5000 with x_min -10 and resolution 0.05
                        // gives (-5000 + 10000) / 50 = 100 cells, which is 500 zoomed pixels.
                        double x_min = drawMapAction.getMapDataEntity().getX_min() * 1000;
                        double y_min = drawMapAction.getMapDataEntity().getY_min() * 1000;
                        double resolution = drawMapAction.getMapDataEntity().getResolution() * 1000;


                        for (Type21004Cmd.ValueBean valueBean : type21004Cmd.getValue()) {

                            List<Point> pointList = new ArrayList<>(4);

                            for (Integer[] vertex : valueBean.getVertexs()) {

                                int x = (int) ((vertex[0] - x_min) / resolution);
                                int y = (int) ((vertex[1] - y_min) / resolution);

                                pointList.add(new Point(x * zoomFactor, y * zoomFactor));
                            }

                            // The width is taken from the x of vertex 0 and vertex 1, and the
                            // height from the y of vertex 0 and vertex 2. Each area therefore
                            // needs at least three vertices, in the same corner order that
                            // makeRect writes.
                            int x1 = (int) (pointList.get(0).x);
                            int y1 = (int) (pointList.get(0).y);

                            int x2 = (int) (pointList.get(1).x);
                            int y2 = (int) (pointList.get(2).y);

                            int abs_x = Math.abs((x1 - x2));
                            int abs_y = Math.abs((y1 - y2));

                            RectEntity rectEntity = new RectEntity();
                            // The image y axis runs opposite to the stored one, so y is mirrored
                            // against screenHeight before the rectangle is built.
                            modifyRectEntity(x1, screenHeight - y1, abs_x, abs_y, rectEntity);
                            Constant.bindingLogger.debug("21004 获取禁区  rectEntity = {}", rectEntity);
                            // modifyRectEntity marks every rectangle as selected, so loaded areas
                            // are explicitly deselected and flagged as not newly added.
                            rectEntity.justAdded = false;
                            rectEntity.setActive(valueBean.getActive());
                            rectEntity.setSelected(false);
                            rectEntity.setTag(valueBean.getTag());

                            rectEntityList.add(rectEntity);

                            // defaultType follows whichever loaded area was processed last, and
                            // the intensity icon is switched to match.
                            if (valueBean.getActive().equals("depth")) {
                                defaultType = 2;
                                img_restrictType.setImageResource(R.mipmap.icon_x2);
                            } else
                            if (valueBean.getActive().equals("normal")) {
                                defaultType = 1;
                                img_restrictType.setImageResource(R.mipmap.icon_x1);
                            }
                        }
                    }
                }

                // Snapshot of the count after loading, which ll_exit uses to detect whether areas
                // were added or removed.
                rectEntitySize = rectEntityList.size();

                makeMap();

                break;
        }
    }

    /**
     * 将rectEntityList 转换为实体json
     */
    private CSCleanPackCmd21003Data setCmd21003Data() {

        forbidList.clear();
        restrictList.clear();

        for (RectEntity rectEntity : rectEntityList) {
            rectEntity.justAdded = false;
            if (rectEntity.getActive().equals("forbid")) {
                forbidList.add(rectEntity);
            } else {
                restrictList.add(rectEntity);
            }
        }

        int id = 1000;

        allAress = new ArrayList<>();

        if (!Utils.isListEmpty(restrictList))
            for (RectEntity rectEntity : restrictList) {
                CSCleanPackCmd21003DataValue cs = new CSCleanPackCmd21003DataValue();
                cs.setId(id++);

                // Value 2 or any unknown value maps to "depth", and only 1 maps to "normal".
                if (defaultType == 2) {
                    cs.setActive("depth");
                } else if (defaultType == 1) {
                    cs.setActive("normal");
                } else {
                    cs.setActive("depth");
                }

                cs.setMode("default");

                cs.setName("扫地机");
                cs.setTag(rectEntity.getTag());

                makeRect(rectEntity, cs);

                allAress.add(cs);
            }

        if (!Utils.isListEmpty(forbidList))
            for (RectEntity rectEntity : forbidList) {
                CSCleanPackCmd21003DataValue cs = new CSCleanPackCmd21003DataValue();
                cs.setActive("forbid");
                cs.setId(id++);
                cs.setMode("default");
                cs.setName("扫地机禁区");
                cs.setTag(rectEntity.getTag());
                makeRect(rectEntity, cs);
                allAress.add(cs);
            }

        Log.d(TAG, "btnSaveRectClicked: allAress.size() = " + allAress.size());

        CSCleanPackCmd21003Data cleanPackCmd21003Data = new CSCleanPackCmd21003Data();

        cleanPackCmd21003Data.setMapId(mapId);
        cleanPackCmd21003Data.setValue(allAress);

        return cleanPackCmd21003Data;
    }

    /**
     * After confirmation, sends the current areas to the presenter together with mop, a mode
     * chosen by whether subMode is the literal text "null", and the action code. cleanIds is
     * cleared first, so an empty id list goes with the request.
     */
    private void setActivateOrExecuteAction(int act, String title, String message) {
        SelectPromptDialog.show(this, title, message, () -> {
            Map<String, Object> map = new HashMap<>();
            map.put("mop", mop);
            map.put("mode", "null".equals(subMode) ? "reAppointClean" : "appointClean");
            map.put("data21003", setCmd21003Data());

            cleanIds.clear();

            map.put("cleanIds", cleanIds);
            map.put("action", act);
            presenter.executeM7ForbidAndRestrictArea(sn, mapId, map);
        });

    }

    @Click(R.id.tv_act_draw_save)
    void btnSaveRectClicked() {
        // In forbidden-zone mode, saving also activates: the ids of every depth or normal area
        // from drawMapAction, plus -3, are sent as a 21023 command in the same 30000 batch as the
        // 21003 area data. The 21003 command is added to the list first.
        if (action == 1) {
            SelectPromptDialog.show(this, getString(R.string.pc_m7pro_activatearea_tip), getString(R.string.pc_m7pro_activatearea_title), () -> {
                // 通过 30000 下发 21003 和 21023 指令
                cleanIds.clear();

                for (MapDataEntity.Area area : drawMapAction.getAreas()) {
                    if ("normal".equals(area.getActive())
                            || "depth".equals(area.getActive())) {
                        cleanIds.add(area.getId());
                    }
                }

                cleanIds.add(-3);

                List<LDTransportCmds> ldTransportCmdsList = new ArrayList<>();
                LDTransportCmds<CSCleanPackCmd21003Data> ldTransportCmds21003 = new LDTransportCmds<>();
                ldTransportCmds21003.setInfoType(21003);
                ldTransportCmds21003.setData(setCmd21003Data());

                LDTransportCmds<Map> ldTransportCmds21023 = new LDTransportCmds<>();
                ldTransportCmds21023.setInfoType(21023);
                Map<String, Object> map = new HashMap<>();

                map.put("mapId", mapId);
                map.put("cleanId", cleanIds);
                ldTransportCmds21023.setData(map);

                ldTransportCmdsList.add(ldTransportCmds21003);
                ldTransportCmdsList.add(ldTransportCmds21023);

                presenter.startDustCenterCmd30000(sn, LDTransport3000.creatCmds3000(ldTransportCmdsList));
            });
        }

        // In custom-area mode, only the area data is saved; the screen then closes when the
        // success event arrives in onMessageSocket.
        if (action == 2) {
            SelectPromptDialog.show(this, getString(R.string.pc_m7pro_surearea), getString(R.string.pc_m7pro_saveareahint), () -> {
                presenter.saveForbidAndRestritArea(sn,setCmd21003Data());
            });
        }
    }

    @Click(R.id.tv_act_draw_save_activate_execute)
    void ll_act_draw_save_activate_execute() {
        // Forwards the current action as the act code passed to setActivateOrExecuteAction.
        setActivateOrExecuteAction(action, getString(R.string.pc_m7pro_surearea), getString(R.string.pc_m7pro_activatearea_tip));
    }

    // to data json
    private void makeRect(RectEntity rectEntity, CSCleanPackCmd21003DataValue cs) {

        Point left_top = rectEntity.getLeft_top();
        Point rt = rectEntity.getRight_top();
        Point right_bottom = rectEntity.getRight_bottom();
        Point lb = rectEntity.getLeft_bottom();

        List<Integer[]> vertexs = new ArrayList<>();

        vertexs.add(changePointCoordinate(left_top.x, screenHeight - left_top.y));
        vertexs.add(changePointCoordinate(rt.x, screenHeight - rt.y));
        vertexs.add(changePointCoordinate(right_bottom.x, screenHeight - right_bottom.y));
        vertexs.add(changePointCoordinate(lb.x, screenHeight - lb.y));

        cs.setVertexs(vertexs);
    }

    // to cur json
    private Integer[] changePointCoordinate(double x, double y) {
        double resolution = drawMapAction.getMapDataEntity().getResolution();

        double x_min = drawMapAction.getMapDataEntity().getX_min();
        double y_min = drawMapAction.getMapDataEntity().getY_min();

        Integer[] action_x_y = new Integer[2];

        action_x_y[0] = (int) (((x / zoomFactor) * resolution + x_min) * 1000);
        action_x_y[1] = (int) (((y / zoomFactor) * resolution + y_min) * 1000);

        return action_x_y;
    }

    /**
     * Posts event 1054 before closing the screen.
     */
    void btnBackClicked() {
        EventBusUtils.sendEventMsg(1054);
        finish();
    }

    @Click(R.id.img_checkInfo)
    void img_checkInfo() {
        CheckRobotInfoActivity_.intent(this).extra("sn", sn).start();
    }

    @Click(R.id.ll_act_clear_title)
    void ll_exit() {
        // Only the number of rectangles is compared, so moving, resizing or renaming an area
        // without adding or removing one exits without a prompt. Otherwise the user can save
        // through btnSaveRectClicked or leave.
        if (rectEntitySize == rectEntityList.size()) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            SelectDialog.show(this, getResources().getString(R.string.tip),
                    getString(action == 1 ? R.string.pc_lds_save_forbide : R.string.pc_lds_save_custom_area),
                    getResources().getString(R.string.pc_connect_sure), (dialog, which) -> btnSaveRectClicked(),
                    getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }).setCanCancel(true);
        }
    }

    @Click(R.id.ll_clean_time)
    void ll_clean_time() {
        // Toggles between depth (2) and normal (1); any other value resets to depth. The choice
        // applies to every cleaning area when the payload is next built.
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
        // Unregisters from the bus registered in setupView, so that events stop reaching a
        // destroyed activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @AfterViews
    void setupView() {
        EventBusUtils.register(this);
        // Screen sizes must be set before makeMap or any rectangle math, because bounds clamping,
        // y mirroring and label sizing all depend on them.
        DialogSettings.type = 1;
        setMarginForRelativeLayout(ll_act_clear_title);
        tv_robotName.setText(robotName_);

        // 放大后的地图尺寸
        screenWidth = width * zoomFactor;
        screenHeight = height * zoomFactor;

        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);

        switch (action) {
            case 1:
                tv_act_draw_add.setText(R.string.add_restricted_zone);
                img_act_draw.setImageResource(R.mipmap.pc_m7pro_forbid);
                ll_clean_time.setVisibility(View.GONE);
                tv_act_draw_save.setText(getString(R.string.pc_m7pro_activate_area));
                img_act_draw_save.setImageResource(R.mipmap.pc_m7pro_forbid_excuct);
                break;
            case 2:
                tv_act_draw_add.setText(getString(R.string.pc_custom_area));
                img_act_draw.setImageResource(R.mipmap.pc_m7pro_addarea);
                ll_clean_time.setVisibility(View.VISIBLE);
                break;
        }

        tv_act_clear_state.setText(clearState);
        tv_act_clear_clean_area.setText(clearArea);
        tv_act_clear_elec.setText(elec);
        tv_act_clear_cleanTime.setText(cleanTime);

        // The icon Mats are created before the assets are read. If reading throws, they still
        // exist but stay empty, and makeMap is skipped for this call.
        photoView.setOnTouchListener(onTouchListener);

        try {
            kuang = new Mat();
            delete_img = new Mat();
            edit_img = new Mat();

            AssetManager assets = getAssets();

            // 从 assets 中读取框框的图片
            InputStream kuang_is = assets.open("icon/kuang.png");
            Bitmap kuang_is_bitmap = BitmapFactory.decodeStream(kuang_is);
            kuang_is.close();

            // 从 assets 中读取删除框框的图片
            InputStream delete_img_is = assets.open("icon/delete.png");
            Bitmap delete_img_bitmap = BitmapFactory.decodeStream(delete_img_is);
            delete_img_is.close();

            // 从 assets 中读取编辑框框的图片
            InputStream edit_img_is = assets.open("icon/edit.png");
            Bitmap edit_img_bitmap = BitmapFactory.decodeStream(edit_img_is);
            edit_img_is.close();

            org.opencv.android.Utils.bitmapToMat(kuang_is_bitmap, kuang);

            org.opencv.android.Utils.bitmapToMat(delete_img_bitmap, delete_img);

            org.opencv.android.Utils.bitmapToMat(edit_img_bitmap, edit_img);

            // drawMapAction receives the handle and delete icons as well; what it does with them
            // is up to that class.
            drawMapAction.setKuang(kuang);
            drawMapAction.setDelete_img(delete_img);

            makeMap();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        Log.d(TAG, "setupView: 初始化完毕");

        // 获取禁区的坐标
        presenter.getForbidAndRestrictArea(sn);
        // The loading indicator stays up until the forbidden-area event arrives and hides it.
        showLoading();
    }


    /**
     * Returns the first index, in list order, whose rectangle scaled by currentScale contains the
     * touch point and whose kind matches the current action. It returns -1 if there is no match.
     */
    private int inRect(float x, float y) {
        // 如果在 某个矩形框里，那么就返回 该矩形框的 下标，并且将需要将改矩形框进行拖拽了
        int exist = -1;

        float currentScale = photoView.getCurrentScale();

        for (int i = 0; i < rectEntityList.size(); i++) {

            RectEntity rectEntity = rectEntityList.get(i);

            if (action == 1) {
                if (rectEntity.getActive().equals("forbid")) {
                    Rect rect = rectEntity.getCurrentRect();
                    Rect rect1 = new Rect(
                            (int) (rect.x * currentScale),
                            (int) (rect.y * currentScale),
                            (int) (rect.width * currentScale),
                            (int) (rect.height * currentScale));

                    if (rect1.contains(new Point(x, y))) {
                        exist = i;
                        break;
                    }
                }
            } else {
                if (rectEntity.getActive().equals("depth") || rectEntity.getActive().equals("normal")) {
                    Rect rect = rectEntity.getCurrentRect();
                    Rect rect1 = new Rect(
                            (int) (rect.x * currentScale),
                            (int) (rect.y * currentScale),
                            (int) (rect.width * currentScale),
                            (int) (rect.height * currentScale));

                    if (rect1.contains(new Point(x, y))) {
                        exist = i;
                        break;
                    }
                }
            }
        }
        return exist;
    }

    /**
     * Removes the label view from the overlay as well as the entity, so that no stale text
     * remains. Then it selects the last remaining rectangle of the current kind, if one exists,
     * and redraws.
     */
    private void deleteRect(int position) {
        RectEntity rectEntity = rectEntityList.get(position);

        View textView = rectEntity.getTextView();
        fl_mapGroup.removeView(textView);
        rectEntityList.remove(position);
        Constant.bindingLogger.debug("--禁区被删除--------------------------------");

        int selected_position = -1;
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity tempRect = rectEntityList.get(i);

            switch (action) {
                case 1:
                    if (tempRect.getActive().equals("forbid")) {
                        selected_position = i;
                    }
                    break;
                case 2:
                    if (tempRect.getActive().equals("depth") || tempRect.getActive().equals("normal")) {
                        selected_position = i;
                    }
                    break;
            }

        }
        if (selected_position >= 0) {
            rectEntityList.get(selected_position).setSelected(true);
        }

        makeMap();
    }

    /**
     * Checks every rectangle's delete icon area, scaled to the screen, and returns the first hit.
     * Entities whose delete area is null are skipped. The caller then requires that entity to be
     * selected.
     */
    private int inDeleteRect(float x, float y) {
        for (int i = 0; i < rectEntityList.size(); i++) {

            Rect deleteRect = rectEntityList.get(i).getDeleteRect();

            if (deleteRect == null) {
                continue;
            }

            float currentScale = photoView.getCurrentScale();

            Rect rect = new Rect((int) (deleteRect.x * currentScale),
                    (int) (deleteRect.y * currentScale),
                    (int) (deleteRect.width * currentScale),
                    (int) (deleteRect.height * currentScale));

            if (rect.contains(new Point(x, y))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Works the same way as inDeleteRect, but against the edit icon area in each rectangle's
     * top-right corner.
     */
    private int inEditRect(float x, float y) {
        for (int i = 0; i < rectEntityList.size(); i++) {

            Rect editRect = rectEntityList.get(i).getEditRect();

            if (editRect == null) {
                continue;
            }

            float currentScale = photoView.getCurrentScale();

            Rect rect = new Rect((int) (editRect.x * currentScale),
                    (int) (editRect.y * currentScale),
                    (int) (editRect.width * currentScale),
                    (int) (editRect.height * currentScale));

            if (rect.contains(new Point(x, y))) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Only logs when the loader reports success; other statuses go to the base callback.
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

    @Override
    public void onResume() {
        super.onResume();
        // Uses the OpenCV build bundled in the package if it is present; otherwise it falls back
        // to asynchronous loading through the OpenCV Manager.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    // 画地图
    private void makeMap() {
        try {
            // 地图 ++++++++++++
            Mat mapSrc = drawMapAction.getCurrentMat();

            if (mapSrc == null) return;

            if (currentMat != null) {
                currentMat.release();
            }
            currentMat = new Mat(mapSrc.width(), mapSrc.height(), mapSrc.type());

            mapSrc.copyTo(currentMat);

            for (int i = 0; i < rectEntityList.size(); i++) {
                RectEntity rectEntity = rectEntityList.get(i);

                Log.d(TAG, "makeMap: 重新绘制原来的第" + i + "个矩形 : " + rectEntity);

                try {
                    // The submat shares memory with currentMat, so addWeighted writes the tinted
                    // colour straight into the map copy. Releasing the submat frees only the
                    // header, not the shared pixels.
                    Mat submat = new Mat(currentMat, new Rect(rectEntity.getLeft_top(), rectEntity.getRight_bottom()));

                    Mat colorRoi;
                    if ("forbid".equals(rectEntity.getActive())) {
                        colorRoi = new Mat(submat.size(), submat.type(), colorForbidden);
                    } else {
                        colorRoi = new Mat(submat.size(), submat.type(), colorRestrict);
                    }
                    Core.addWeighted(colorRoi, alpha, submat, beta, gamma, submat);
                    colorRoi.release();
                    submat.release();

                    // Each rectangle owns one TextView in fl_mapGroup, created on first draw and
                    // reused afterwards, which shows its tag over the image.
                    TextView textView = rectEntity.getTextView();
                    if (textView == null) {
                        textView = new TextView(this);
                        fl_mapGroup.addView(textView);
                        rectEntity.setTextView(textView);
                    }
                    // 放大缩小 光标移动改变 每次都会got 到最新的ImageBound坐标 && 缩放
                    RectF imageBound = photoView.getImageBound(null);

                    // Label size is the rectangle size times the ratio of the displayed image size
                    // to the zoomed map size. Its position is the rectangle origin times
                    // currentScale, offset by the image's top-left, so the label follows zoom and
                    // pan.
                    float margin_sp_w = imageBound.right - imageBound.left;
                    float margin_sp_h = imageBound.bottom - imageBound.top;

                    double w_dt = margin_sp_w / screenWidth;
                    double h_dt = margin_sp_h / screenHeight;

                    int dt_width = (int) (rectEntity.getCurrentRect().width * w_dt);
                    int dt_height = (int) (rectEntity.getCurrentRect().height * h_dt);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dt_width, dt_height);


                    float currentScale = photoView.getCurrentScale();
                    int leftMargin = (int) ((rectEntity.getCurrentRect().x * currentScale) + imageBound.left);
                    int topMargin = (int) ((rectEntity.getCurrentRect().y * currentScale) + imageBound.top);

                    params.leftMargin = leftMargin;
                    params.topMargin = topMargin;

                    textView.setLayoutParams(params);
                    textView.setText(rectEntity.getTag());
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

                    // 判断是否是被选中的矩形，如果是被选中的，那么打上 拖动的图标 tit  ---->
                    // 左上角的左标是需要动态更新的，所以需要进行动态更新

                    if (rectEntity.isSelected()) {
                        // Icons are copied straight over the map pixels inside the rectangle. A
                        // copy that falls outside the image throws, and the per-rectangle catch
                        // below skips the rest of that rectangle while the others still draw.
                        Mat moveMat = currentMat.submat(rectEntity.getMoveRect());

                        kuang.copyTo(moveMat);
                        moveMat.release();

                        // 在左上角画删除 图标
                        Mat deleteMat = currentMat.submat(rectEntity.getDeleteRect());
                        delete_img.copyTo(deleteMat);
                        deleteMat.release();

                        // 在右上角画编辑 图标
                        Mat editMat = currentMat.submat(rectEntity.getEditRect());
                        edit_img.copyTo(editMat);
                        editMat.release();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "makeMap: 重新绘制每一个矩形  报异常了-------- ");
                }
            }
            fl_mapGroup.invalidate();

            Log.d(TAG, "makeMap: openGC 画图 的个数-------- rectEntityList = " + rectEntityList.size());

            // The bitmap takes the size of currentMat and uses ARGB_8888, the format that
            // matToBitmap writes into. If the conversion fails, the previous image stays on
            // screen.
            Bitmap bitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);

            try {
                org.opencv.android.Utils.matToBitmap(currentMat, bitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }
            Log.d(TAG, "makeMap: after drawmap");

            photoView.setTop(0);
            photoView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }
    }

    /**
     * Opens the tag dialog filled with the current tag. An empty entry shows a toast and keeps the
     * dialog open; otherwise the tag is replaced and makeMap redraws the label.
     */
    private void setTagname(RectEntity rectEntity) {
        tagdialog = CustomDialog.show(this, R.layout.dialog_lds_input_tagname, new CustomDialog.BindView() {

            @Override
            public void onBind(View v) {
                EditText et_tagName = v.findViewById(R.id.et_tagName);
                et_tagName.setText(rectEntity.getTag());
                v.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tagdialog.doDismiss();
                    }
                });

                v.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                            return;
                        }
                        tagdialog.doDismiss();
                        rectEntity.setTag(Utils.strFromView(et_tagName));

                        makeMap();
                    }
                });
            }
        });
    }

    /**
     * Asks for a tag first; the rectangle is created only after a non-empty name is confirmed.
     */
    private void addRect() {
        tagdialog = CustomDialog.show(this, R.layout.dialog_lds_input_tagname, new CustomDialog.BindView() {
            @Override
            public void onBind(View v) {
                EditText et_tagName = v.findViewById(R.id.et_tagName);
                v.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tagdialog.doDismiss();
                    }
                });

                v.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                            return;
                        }
                        tagdialog.doDismiss();
                        addArea(Utils.strFromView(et_tagName));
                    }
                });
            }
        });
    }

    /**
     * Refuses to add a sixth area. In forbidden mode it counts forbidden zones, and otherwise it
     * counts only "depth" areas.
     */
    private void addArea(final String tag_name) {

        int areaSize = 0;

        for (RectEntity rectEntity : rectEntityList) {
            if (action == 1) {
                if (rectEntity.getActive().equals("forbid")) {
                    areaSize++;
                }
            } else {
                if (rectEntity.getActive().equals("depth")) {
                    areaSize++;
                }
            }
        }

        if (action == 1) {
            if (areaSize >= 5) {
                ToastUtil.showToast(this, getString(R.string.pc_lds_forbid));
                return;
            }
        } else {
            if (areaSize >= 5) {
                ToastUtil.showToast(this, getString(R.string.pc_lds_depth));
                return;
            }
        }

        int position = rectEntityList.size();

        // New squares are staggered from the top-right corner. For example, with screenWidth 1000
        // and three existing rectangles, x = 1000 - 60 - 200 - 100 = 640 and y = 60 + 100 = 160. x
        // is clamped at 0, and y is clamped so the square fits above the bottom edge.
        int x = screenWidth - position * horizontalSpace - defaultWidthAndHeight - 100;
        int y = position * verticalSpace + 100;

        if (x <= 0) {
            x = 0;
        }

        if (y + defaultWidthAndHeight >= screenHeight) {
            y = screenHeight - defaultWidthAndHeight;
        }

        RectEntity rectEntity = new RectEntity();
        rectEntity.setActive(action == 1 ? "forbid" : "depth");
        rectEntity.justAdded = true;
        modifyRectEntity(x, y, defaultWidthAndHeight, defaultWidthAndHeight, rectEntity);
        rectEntity.setTag(tag_name);
        rectEntityList.add(rectEntity);

        Log.d(TAG, "addRect: added rectEntity = " + rectEntityList.get(rectEntityList.size() - 1));

        makeMap();
    }

    // 根据左上角坐标和宽高更新矩形的四个顶点，以及删除、拖动、编辑图标所在的区域
    private void modifyRectEntity(int x, int y, int rect_width, int rect_height, RectEntity rectEntity) {
        Point left_top = new Point(x, y);
        Point right_top = new Point(x + rect_width, y);
        Point right_bottom = new Point(x + rect_width, y + rect_height);
        Point left_bottom = new Point(x, y + rect_height);

        List<MatOfPoint> parms = new ArrayList<>();

        MatOfPoint mat = new MatOfPoint();
        List<Point> points = new ArrayList<>();
        points.add(left_top);
        points.add(right_top);
        points.add(right_bottom);
        points.add(left_bottom);
        mat.fromList(points);

        parms.add(mat);
        rectEntity.setRects(parms);

        rectEntity.setLeft_top(left_top);
        rectEntity.setRight_top(right_top);
        rectEntity.setRight_bottom(right_bottom);
        rectEntity.setLeft_bottom(left_bottom);

        rectEntity.setSelected(true);

        rectEntity.setCurrentRect(new Rect(left_top, right_bottom));

        int r_x = x;
        int r_y = y;
        int r_width = delete_img.width();
        int r_height = delete_img.height();

        // The delete area is the delete icon's size, placed inside the rectangle's top-left
        // corner.
        Rect deleteRect = new Rect(r_x, r_y, r_width, r_height);
        rectEntity.setDeleteRect(deleteRect);

        int m_width = kuang.width();
        int m_height = kuang.height();

        // The move handle is placed inside the rectangle's bottom-right corner, and the touch
        // listener hit-tests this area to start a resize.
        int m_x = (int) right_bottom.x - m_width;
        int m_y = (int) right_bottom.y - m_height;

        Rect moveRect = new Rect(m_x, m_y, m_width, m_height);
        rectEntity.setMoveRect(moveRect);

        int e_width = edit_img.width();
        int e_height = edit_img.height();

        // The edit area is placed inside the top-right corner, aligned to the rectangle's top
        // edge.
        int e_x = (int) (right_top.x - e_width);
        int e_y = (int) right_top.y;

        Rect editRect = new Rect(e_x, e_y, e_width, e_height);
        rectEntity.setEditRect(editRect);
    }


    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        // The activity serves as both the context and the view callback for the presenter.
        return new ForbidAndRestrictPresenter(this, this);
    }

    @Override
    public void resultSucceedSaveForbidAndRestritArea() {

    }

    @Override
    public void getDataFail(String err) {

    }

    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {

    }
}
