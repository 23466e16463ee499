/*
 * Renders a robot's grid map as colored dots grouped by area code and overlays user-editable
 * polygon areas, the robot's track, charger and robot icons, a point marker and a split line; it
 * also turns touches into pan, pinch-zoom and mode-specific edits. drawMap stores the map, works
 * out a cells-to-pixels ratio and centering offsets from the measured size, and builds drawPoints.
 * Every later map/view conversion reuses data20002, screenOrMapRatio, offsetw, offseth and height,
 * so drawMap has to have run before areas, track or charger can be placed. onTouchEvent maps each
 * touch back through the current pan and zoom with countMoveScalePoint, then acts according to the
 * TypeOperate mode: room selection, merge, split-line drawing, area editing or moving the marker.
 * The public getters convert edited shapes back to map coordinates, and MapDataChangeListener
 * supplies the first map after layout and receives area-selection changes.
 */
package com.caldator.robot.view.drawMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.bean.TyTransferDataArea;
import com.caldator.robot.bean.TyTransferDataR21004;
import com.caldator.robot.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description:地图画板
 */
public class MapDrawView extends View {

    /**
     * Used as the log tag for every Log call in this view.
     */
    private String tag = this.getClass().getSimpleName();

    /**
     * drawArea2 draws these in list order and isClickArae tests them in the same order, so the
     * first listed area that contains a touch is the one picked.
     */
    private List<ViewArae> araeList = new ArrayList<>(); //用户编辑的区域集合
    /*绘图的原始数据*/
    private TyTransferData20002 data20002;

    /**
     * Both stay 0 until the runnable posted in init reads the measured size; height is also passed
     * to every map/view coordinate conversion.
     */
    private int width;
    private int height;
    private float screenWidth; // 视图宽高中的较小值
    private Paint paint;
    /**
     * Whole pixels per map cell, never below 1. It also sets the dot stroke width in onDraw and
     * the side of each cell's hit square in selectAutoArea.
     */
    private int screenOrMapRatio = 1; //地图格子与屏幕的比例
    /**
     * Centering margins computed in drawMap and passed, with screenOrMapRatio, to every
     * UnitConversionUtil conversion.
     */
    private int offsetw;
    private int offseth;

    private float downX;// 按下时的xy坐标
    private float downY;// 按下时的xy坐标
    /**
     * upX/upY come from getRawX/getRawY and are used only for pan deltas, while downX/downY are
     * view coordinates used to measure split-stroke distance.
     */
    private float upX;// 上一次的xy坐标
    private float upY;// 上一次的xy坐标

    /**
     * ACTION_DOWN sets 1 and ACTION_POINTER_DOWN sets 2. Lifting fingers does not reset it, so it
     * keeps the value from the last gesture until the next first-finger press.
     */
    private int moveType = 0;// 0 无移动      1 单点移动     2 双点缩放
    /**
     * Accumulated pan in screen pixels. It is added in ACTION_MOVE and cleared only by
     * repositionMap.
     */
    private float transMeasureX;// 移动后的偏移量（类对象）
    private float transMeasureY;// 移动后的偏移量（类对象）

    /**
     * onDraw and toScale2 both clamp this to the range minScale..maxScale.
     */
    private float scale = 1;//放大或者缩小比例默认是1
    /**
     * Finger distance at the last accepted zoom step; toScale2 divides the new distance by it to
     * get the step factor.
     */
    private float spacing;// 双点缩放 两点距离
    private float maxScale = 5;
    private float minScale = 0.5f;
    /**
     * Zoom pivot, set by getMySpacing to the midpoint of the two fingers when the second finger
     * goes down; repositionMap puts it back to the origin.
     */
    private float centerx = 0;
    private float centery = 0;
    /**
     * Side of the square that createNewArea creates, and the x step used when addAreaPointOperate
     * inserts or nudges a vertex.
     */
    private float defaultAraeWidth = 200;//用户编辑时候默认矩形宽度
    /**
     * The marker drawn in APOINT mode occupies a 100x100 rectangle from (ponitleft, ponitTop) in
     * content coordinates. resetPointArea restores 100, 100.
     */
    private int ponitleft = 100;////巡航点的left
    private int ponitTop = 100;////巡航点的top
    private int ponitBitmaoWidth = 100;  //巡航点的宽
    private int ponitBitmaoHeight = 100;//巡航点的高
    /**
     * Half the side of the square into which both the charger icon and the robot icon are scaled,
     * so each icon ends up 50 pixels wide.
     */
    private int chargeBitmaoRadius = 25;//充电点半径
    private int araeBoxPaintLineWidth = 6;
    private int pathPaintLineWidth = 4;
    private int splitPaintLineWidth = 2;

    private float leftMargin_x = 100f;//区域默认距离右边界的偏移量
    private float topMargin_y = 100f;//区域默认距离y边界的偏移量
    /**
     * Each area already in araeList moves a new area this many pixels further left, so new squares
     * do not overlap.
     */
    private float offsetarae = 100f; //多个区域时候偏移量

    private Paint araeBoxPaint;//矩形框画笔
    private Paint areaPaint; //区域画笔
    /**
     * A single Region reused for every area hit test; setPath replaces its contents on each test.
     */
    private Region region = new Region();//判断点是否在区域内容
    private Paint araeBackgroundPaint; //矩形背景颜色

    /**
     * Offset from the touch to the first vertex of the grabbed area, or to the marker's top-left,
     * taken on ACTION_DOWN so the grab point stays under the finger while dragging.
     */
    private float areaOddsetx = 0; //移动点距离矩形左上角的偏移距离x
    private float areaOddsety = 0;

    /**
     * onDraw pairs entry i with the i-th fixed room color. The array is public, so changing an
     * entry changes which area code receives that color.
     */
    public int aeraIdList[] = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Selected area codes. May contain -99 when a touch hits no room in SELECTAREA mode.
     */
    private List<Integer> aeraId = new ArrayList<>();//选择区域ID

    /**
     * Maps each area code to a flat list of view coordinates x0, y0, x1, y1 and so on, one pair
     * per map cell. drawMap replaces the whole map.
     */
    private Map<Integer, ArrayList<Float>> drawPoints = new HashMap(); //根据编码绘制
    /**
     * Current interaction mode. onDraw and onTouchEvent both branch on it, and setOperate changes
     * it.
     */
    private TypeOperate operate = TypeOperate.ONLYSHOW;

    private Paint addButtonPaint; //加号按钮背景
    /**
     * Radius, set to 5dp in init, of the handle circles drawn on the vertices of a selected area.
     */
    private int addButtonRadius; //加号圆半径
    private Paint addTextPaint;//加号中间文字
    private int addLinetextSize; //加号文字大小
    /**
     * Area targeted by edit gestures. It is null until the first press in CUSTOMIZEAREA mode or
     * until operateArea is called. After a press that hits nothing it holds a placeholder whose id
     * is -1.
     */
    private ViewArae arae; //操作区域

    /**
     * Track points in map coordinates. drawRobot treats the last entry as the robot's position,
     * and setPointsAll replaces the list reference.
     */
    private CopyOnWriteArrayList<Integer[]> allPathPoints = new CopyOnWriteArrayList<>(); //轨迹数据
    private Paint pathLinePaint;//轨迹线画笔

    private Paint pointPaint;//巡航点画笔
    /**
     * Rebuilt on every drawPoint call and stays null until the marker has been drawn once.
     * ACTION_DOWN in APOINT mode and getPointAreaCleanData read it.
     */
    private Rect pointRect;
    private boolean isPointAreaMove;
    /**
     * getPointAreaCleanData converts this with worldSizeToViewSizeCoordinate into half the side of
     * the square it reports.
     */
    private int pointAreaCleanRadius = 750;

    /**
     * selectSplitArea sets this on a press made while exactly one room is selected. While it is
     * set, moves record split-line points.
     */
    private boolean isSelectAera;
    /**
     * Split stroke points in content coordinates. splitUp reduces them to the first and last point
     * once the finger lifts.
     */
    private List<Float[]> touchPoints = new ArrayList<>(); //手绘区域分割线的点

    private Paint splitPaint;//分割线
    /**
     * Charger position in map coordinates, expected as two entries, x then y. When the list is
     * empty, no charger icon is drawn.
     */
    private List<Integer> chargeHandlePos = new ArrayList<>();//充电座位置

    public MapDrawView(Context context) {
        // All three constructors end in init, so the paints exist and the post-layout map request
        // is queued however the view is created.
        super(context);
        init();
    }

    public MapDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        araeBackgroundPaint = new Paint();
        araeBackgroundPaint.setAntiAlias(true);
        araeBackgroundPaint.setStyle(Paint.Style.FILL);
        araeBackgroundPaint.setStrokeWidth(5);

        araeBoxPaint = new Paint();
        araeBoxPaint.setAntiAlias(true);
        araeBoxPaint.setStyle(Paint.Style.STROKE);
        araeBoxPaint.setColor(Color.BLACK);
        araeBoxPaint.setStrokeWidth(araeBoxPaintLineWidth);

        addButtonPaint = new Paint();
        addButtonPaint.setAntiAlias(true);
        addButtonPaint.setStyle(Paint.Style.FILL);
        addButtonPaint.setColor(Color.YELLOW);
        // dp2px turns 5dp into device pixels, so handle circles keep the same physical size at any
        // density.
        addButtonRadius = SizeUtils.dp2px(5);

        addTextPaint = new Paint();
        addTextPaint.setTextAlign(Paint.Align.CENTER);
        addTextPaint.setAntiAlias(true);
        addTextPaint.setStyle(Paint.Style.FILL);
        addTextPaint.setColor(Color.BLACK);
        addLinetextSize = SizeUtils.dp2px(14);
        addTextPaint.setTextSize(addLinetextSize);

        pathLinePaint = new Paint();
        pathLinePaint.setAntiAlias(true);
        pathLinePaint.setStyle(Paint.Style.STROKE);// 空心效果
        pathLinePaint.setColor(Color.WHITE);
        pathLinePaint.setStrokeWidth(pathPaintLineWidth);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);

        splitPaint = new Paint();
        splitPaint.setAntiAlias(true);
        splitPaint.setStyle(Paint.Style.STROKE); //空心效果
        splitPaint.setColor(Color.RED);
        splitPaint.setStrokeWidth(splitPaintLineWidth);

        // The runnable runs after layout, when the measured size is known. The listener therefore
        // has to be set before then for the first map to arrive without an explicit drawMap call.
        post(new Runnable() {
            @Override
            public void run() {
                width = getMeasuredWidth();
                height = getMeasuredHeight();
                // The map is fitted to the shorter side; a 1080x1920 view gives 1080.
                screenWidth = width < height ? width : height;
                if (addMapData != null) {
                    TyTransferData20002 newData = addMapData.setData20002();
                    if (newData != null) {
                        drawMap(newData);
                    }
                }
            }
        });
    }

    private MapDataChangeListener addMapData;

    public void setAddMapData(MapDataChangeListener listener) {
        this.addMapData = listener;
    }

    /**
     * 绘制地图数据
     *
     * @param data20002
     */
    public void drawMap(TyTransferData20002 data20002) {
        // Kept for every later coordinate conversion, including createOldArea, drawCharePos,
        // drawRobot and the getters.
        this.data20002 = data20002;
        int mapWidth = data20002.getWidth();
        int mapHeight = data20002.getHeight();

        // Integer division truncates. A 1080x1920 view and a 400-cell-wide map give 1080 / 400 =
        // 2.7, so 2 pixels per cell. If the view is not measured yet or mapWidth is larger than
        // screenWidth, the ratio is held at 1 so the next two divisions stay valid.
        screenOrMapRatio = Math.max(1, (int) (screenWidth / mapWidth));

        // Half of the spare pixels, expressed in map cells. Example: width 1080, mapWidth 400,
        // ratio 2 gives (1080 - 800) / 4 = 70. If the map is wider than the view while the ratio
        // is held at 1, the result is negative.
        offsetw = (width - mapWidth * screenOrMapRatio) / (screenOrMapRatio * 2);
        offseth = (height - mapHeight * screenOrMapRatio) / (screenOrMapRatio * 2);

        Log.i(tag, "mapWidth :" + mapWidth + "|| mapHeight ：" + mapHeight);
        Log.i(tag, "offsetw :" + offsetw + "|| offseth ：" + offseth);
        Log.i(tag, "width :" + width + "|| height ：" + height);

        // Rebuilds the whole dot map from the new data with the new ratio and offsets, so dots
        // drawn for an earlier map disappear.
        drawPoints = UnitConversionUtil.transferData(data20002, offsetw, offseth, screenOrMapRatio);
        Log.i(tag, "screenWidth :" + screenWidth + "|| screenOrMapRatio ：" + screenOrMapRatio);

        //加载充电座位置
        if ("find".equals(data20002.getChargeHandleState())) {
            // The values are copied into the existing list rather than assigning the asList view,
            // so chargeHandlePos stays the same growable list.
            List<Integer> temp = Arrays.asList(data20002.getChargeHandlePos());
            chargeHandlePos.clear();
            chargeHandlePos.addAll(temp);
        } else {
            chargeHandlePos.clear();
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dot size follows the ratio, so each cell dot spans about one cell at the current
        // zoom-free scale.
        paint.setStrokeWidth(screenOrMapRatio);

        // Both branches give the same mapping, screen = scale * (p - center) + center + trans.
        // Translating by trans/scale after scaling equals translating by trans before it, and
        // countMoveScalePoint inverts this formula.
        if (moveType == 1) {
            canvas.scale(scale, scale, centerx, centery);
            canvas.translate(transMeasureX / scale, transMeasureY / scale);
        } else if (moveType == 2) {
            // An out-of-range scale is clamped here before any map content is drawn.
            if (scale < minScale) {
                scale = minScale;
            }
            if (scale > maxScale) {
                scale = maxScale;
            }
            canvas.translate(transMeasureX, transMeasureY);//平移
            canvas.scale(scale, scale, centerx, centery);
        }

        //按区域编码绘制地图散点，选中的区域以蓝色显示
        drawRendering(canvas, 0, 66, 134, 200, aeraId);
        // Code 127 is drawn with alpha 0, which makes it transparent unless its code is in aeraId
        // and it is painted opaque blue. Later calls paint over earlier ones, so room colors lie
        // on top of these three layers.
        drawRendering(canvas, 127, 0, 255, 255, 255, aeraId);
        drawRendering(canvas, -1, 160, 194, 236, aeraId);
        //房间区域 aeraIdList[0-9]
        drawRendering(canvas, aeraIdList[0], 145, 213, 255, aeraId);
        drawRendering(canvas, aeraIdList[1], 173, 198, 255, aeraId);
        drawRendering(canvas, aeraIdList[2], 183, 235, 143, aeraId);
        drawRendering(canvas, aeraIdList[3], 188, 204, 114, aeraId);
        drawRendering(canvas, aeraIdList[4], 255, 213, 145, aeraId);
        drawRendering(canvas, aeraIdList[5], 255, 173, 210, aeraId);
        drawRendering(canvas, aeraIdList[6], 135, 232, 222, aeraId);
        drawRendering(canvas, aeraIdList[7], 255, 187, 150, aeraId);
        drawRendering(canvas, aeraIdList[8], 255, 163, 158, aeraId);
        drawRendering(canvas, aeraIdList[9], 211, 173, 247, aeraId);

        //绘制自定义清扫区域
        if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
            drawPathLien(canvas);
            drawArea2(canvas);
        } else {
            drawArea2(canvas);
            drawPathLien(canvas);
        }

        // pointRect is refreshed only here, so it keeps its last position while another mode is
        // active.
        if (operate == TypeOperate.APOINT) {//绘制指定点清扫

            drawPoint(canvas);
        }

        if (operate == TypeOperate.SPLIT) {
            drawSplitLine(canvas);
        }

        if (!chargeHandlePos.isEmpty()) {//绘制充电座坐标
            drawCharePos(canvas);
        }

        //绘制机器人
        if (!allPathPoints.isEmpty()) {
            drawRobot(canvas);
        }
    }

    private void drawSplitLine(Canvas canvas) {
        // Nothing to draw until a split stroke has at least one point.
        if (touchPoints.isEmpty()) {
            return;
        }

        // The path is never closed after its points are added, so the stroke stays an open
        // polyline. After splitUp it is a single straight segment between the stroke's endpoints.
        Path pathLine = new Path();//手绘线路
        pathLine.close();
        for (int j = 0; j < touchPoints.size(); j++) {
            if (j == 0) {
                pathLine.moveTo(touchPoints.get(j)[0], touchPoints.get(j)[1]);
            } else {
                pathLine.lineTo(touchPoints.get(j)[0], touchPoints.get(j)[1]);
            }
        }

        canvas.drawPath(pathLine, splitPaint);
    }

    //地图自动区域
    private synchronized void selectAutoArea(Float[] xy, boolean canSelectMore) { //canSelectMore 是否能选多个区域
        // Toggles the hit code: a hit already in aeraId is removed, otherwise it is added, after
        // clearing aeraId first if canSelectMore is false. The only caller passes true. Example:
        // [2] with a tap in 2 gives [], a tap in 4 gives [2, 4].
        int selectAreaId = selectAutoArea(xy);
        Iterator<Integer> iterator = aeraId.iterator();
        if (aeraId.contains(selectAreaId)) {//如果存在就去除
            while (iterator.hasNext()) {
                // The Integer is unboxed and compared with the int, so this compares values, not
                // references.
                if (iterator.next() == selectAreaId) {
                    iterator.remove();
                }
            }
        } else {//不存在就加入
            if (!canSelectMore) {
                aeraId.clear();
            }
            aeraId.add(selectAreaId);
        }
    }

    /**
     * 合并区域选择，最多保留两个区域
     */
    private synchronized void selectMergeArea(Float[] xy) {
        // Keeps at most two ids and drops the oldest: [3, 5] followed by a tap on 7 gives [5, 7].
        // A touch that hits no room changes nothing.
        int selectAreaId = selectAutoArea(xy);
        if (selectAreaId == -99) {
            return;
        }
        Iterator<Integer> iterator = aeraId.iterator();
        if (aeraId.contains(selectAreaId)) {//如果存在就去除
            while (iterator.hasNext()) {
                if (iterator.next() == selectAreaId) {
                    iterator.remove();
                }
            }
        } else {//不存在就加入
            if (aeraId.size() >= 2) {
                // remove(0) uses the int-index overload, so it drops the oldest entry, not the
                // value 0.
                aeraId.remove(0);
            }
            aeraId.add(selectAreaId);
        }
    }

    /**
     * 区域分割选择
     *
     * @param xy
     */
    private synchronized void selectSplitArea(Float[] xy) {
        // The first press picks the room under the finger, or nothing on a miss. A later press
        // while exactly one room is selected only arms line drawing. Example: [] and a tap in 3
        // gives [3] unarmed; the next press anywhere arms with [3] kept.
        if (aeraId.size() == 1) {
            isSelectAera = true;
        } else {
            aeraId.clear();
            int selectAreaId = selectAutoArea(xy);
            if (selectAreaId != -99) {
                aeraId.add(selectAreaId);
            }
            isSelectAera = false;
        }
    }

    /**
     * 区域分割移动
     */
    private void splitMove(float touchMoveStartX, float touchMoveStartY, Float[] xy) {
        // Points are recorded only while exactly one room is selected.
        if (aeraId.size() != 1) {
            return;
        }

        // Ignores jitter: a point is kept only once the finger is more than 20 view pixels from
        // the press point on either axis.
        if (touchMoveStartX > 20 || touchMoveStartY > 20) {
            touchPoints.add(xy);
        }
    }

    /**
     * @param touchMoveStartX
     * @param touchMoveStartY
     * @param xy
     */
    private synchronized void splitUp(float touchMoveStartX, float touchMoveStartY, Float[] xy) {
        //获取首位数据
        LogUtils.i("splitUp :" + touchPoints.size());
        // A stroke of three or more points is reduced to its first and last point, so the split is
        // sent as a straight cut. A two-point stroke is left as it is.
        if (touchPoints.size() > 2) {
            Float[] first = touchPoints.get(0);
            Float[] last = touchPoints.get(touchPoints.size() - 1);
            touchPoints.clear();
            touchPoints.add(first);
            touchPoints.add(last);
        }

        // A lift within 20 pixels of the press counts as a tap: it erases the line, and a tap on
        // the selected room itself also deselects it and disarms drawing. splitUp runs only while
        // isSelectAera is set, which selectSplitArea sets when aeraId holds one id.
        if (!(touchMoveStartX > 20 || touchMoveStartY > 20)) {//清空触摸点的数据
            touchPoints.clear();
            int selectAreaId = selectAutoArea(xy);
            if (selectAreaId == aeraId.get(0)) {
                isSelectAera = false;
                aeraId.clear();
            }
        }
    }

    /**
     * 选择区域
     *
     * @param xy
     * @return
     */
    private int selectAutoArea(Float[] xy) {
        // -99 means no room was hit; selectMergeArea and selectSplitArea test for it, while
        // selectAutoArea(xy, true) stores it.
        int selectAreaId = -99;

        Set<Integer> set = drawPoints.keySet();
        Iterator<Integer> it = set.iterator();
        while (it.hasNext()) {
            int next = it.next();
            // Codes 127, 0 and -1 are never returned, so those layers can never be selected by
            // touch.
            if (next == 127 || next == 0 || next == -1) {
                continue;
            }
            ArrayList<Float> floats = drawPoints.get(next);
            // 包含选中区域则被选中
            for (int i = 0; i < floats.size(); i += 2) {
                Float floatX = floats.get(i);
                Float floatY = floats.get(i + 1);
                RectF rect = new RectF(floatX, floatY, floatX + screenOrMapRatio, floatY + screenOrMapRatio);
                if (rect.contains(xy[0], xy[1])) {
                    selectAreaId = next;
                    return selectAreaId;
                }
            }
        }
        return selectAreaId;
    }

    private void drawRendering(Canvas canvas, int areaId, int a, int r, int green, int b, List<Integer> aeraIds) {
        // Codes missing from drawPoints are skipped, so unused room slots in aeraIdList draw
        // nothing.
        if (drawPoints.containsKey(areaId)) {
            if (aeraIds.contains(areaId)) {
                paint.setARGB(255, 0, 0, 255);
            } else {
                paint.setARGB(a, r, green, b);
            }

            ArrayList<Float> floats = drawPoints.get(areaId);
            // Canvas.drawPoints needs a primitive float array, so the boxed list is unboxed
            // element by element; consecutive values are read as x, y pairs.
            Float[] ponits = floats.toArray(new Float[floats.size()]);
            float[] ponit = new float[ponits.length];
            for (int i = 0; i < ponits.length; i++) {
                ponit[i] = ponits[i];
            }

            canvas.drawPoints(ponit, paint);
        }
    }

    private void drawRendering(Canvas canvas, int areaId, int r, int green, int b, List<Integer> aeraIds) {
        // Same as the overload above but always fully opaque; the shared paint color is set on
        // every call because all layers reuse it.
        if (drawPoints.containsKey(areaId)) {
            if (aeraIds.contains(areaId)) {
                paint.setARGB(255, 0, 0, 255);

            } else {
                paint.setARGB(255, r, green, b);
            }

            ArrayList<Float> floats = drawPoints.get(areaId);
            Float[] ponits = floats.toArray(new Float[floats.size()]);
            float[] ponit = new float[ponits.length];
            for (int i = 0; i < ponits.length; i++) {
                ponit[i] = ponits[i];
            }

            canvas.drawPoints(ponit, paint);
        }
    }

    /**
     * 用户新增区域
     */
    public void createNewArea(String areaName) {
        // New squares are placed from the right edge and stepped left for each existing area.
        // Width 1080 with no areas gives x 780 to 980 and y 100 to 300; with two areas x starts at
        // 580. These are content coordinates, before pan and zoom.
        float realAraeOffsetx = width - leftMargin_x - defaultAraeWidth - araeList.size() * offsetarae; //第一个边界x
        float realAraeOffsety = topMargin_y;  //第一个点y

        //设置一个正方形
        ViewArae viewArae = new ViewArae();
        List<Float[]> filtedVertexs = new ArrayList<>(); //坐标数据
        filtedVertexs.add(new Float[]{realAraeOffsetx, realAraeOffsety});
        filtedVertexs.add(new Float[]{realAraeOffsetx + defaultAraeWidth, realAraeOffsety});
        filtedVertexs.add(new Float[]{realAraeOffsetx + defaultAraeWidth, realAraeOffsety + defaultAraeWidth});
        filtedVertexs.add(new Float[]{realAraeOffsetx, realAraeOffsety + defaultAraeWidth});

        viewArae.setPoints(filtedVertexs);
        // The id starts from the current list size and skips ids already in use; the tag comes
        // from the current list size.
        int newAreaId = 1000 + araeList.size();
        while (isAreaIdUsed(newAreaId)) {
            // Example: ids 1000 and 1002 with size 2 start at 1002, which is taken, so the id
            // becomes 1003 and the tag "3".
            newAreaId++;
        }
        viewArae.setAreaId(newAreaId);
        // New areas always start as plain areas; the fill color in drawArea2 follows this value.
        viewArae.setActive(ViewArae.AreaActive.NORMAL);
        viewArae.setRoomName(areaName);
        viewArae.setTag(String.valueOf(araeList.size() + 1));

        araeList.add(viewArae);

        invalidate();
    }

    private boolean isAreaIdUsed(int id) {
        for (ViewArae item : araeList) {
            if (item.getAreaId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建已经存在的区域
     *
     * @param serverAraes
     */
    public void createOldArea(TyTransferDataR21004 serverAraes) {
        // All current areas are replaced by the server list. Vertices go from map to view
        // coordinates, so drawMap must already have set data20002.
        araeList.clear();

        List<TyTransferDataArea> value = serverAraes.getValue();
        for (TyTransferDataArea transferDataArea : value) {
            ViewArae viewArae = new ViewArae();
            List<Integer[]> vertexs = transferDataArea.getVertexs();
            List<Float[]> filtedVertexs = new ArrayList<>(); //坐标数据
            for (Integer[] integers : vertexs) {
                Float[] floats = UnitConversionUtil.worldToViewCoordinate(integers, height,
                        data20002.getX_min(), data20002.getY_min(), data20002.getResolution(),
                        screenOrMapRatio, offsetw,
                        offseth);
                filtedVertexs.add(floats);
            }
            viewArae.setPoints(filtedVertexs);
            viewArae.setAreaId(transferDataArea.getId());

            String activeStr = transferDataArea.getActive();
            // Any active string other than "forbid", "normal" or "depth" leaves setActive
            // uncalled. The string must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (activeStr) {
                case "forbid": //禁区
                    viewArae.setActive(ViewArae.AreaActive.FORBID);
                    break;
                case "normal": //普通区域
                    viewArae.setActive(ViewArae.AreaActive.NORMAL);
                    break;
                case "depth": //重点清扫
                    viewArae.setActive(ViewArae.AreaActive.DEPTH);
                    break;
            }

            viewArae.setRoomName(transferDataArea.getName());
            viewArae.setTag(transferDataArea.getTag());

            araeList.add(viewArae);
        }

        invalidate();
    }

    public void createOldArea(List<TyTransferDataArea> selectServerAraes) {
        araeList.clear();
        // An empty selection list still clears the areas and redraws, so the map shows none.
        if (Utils.isListEmpty(selectServerAraes)) {
            invalidate();
            return;
        }

        for (TyTransferDataArea transferDataArea : selectServerAraes) {
            ViewArae viewArae = new ViewArae();
            List<Integer[]> vertexs = transferDataArea.getVertexs();
            List<Float[]> filtedVertexs = new ArrayList<>(); //坐标数据
            for (Integer[] integers : vertexs) {
                Float[] floats = UnitConversionUtil.worldToViewCoordinate(integers, height,
                        data20002.getX_min(), data20002.getY_min(), data20002.getResolution(),
                        screenOrMapRatio, offsetw,
                        offseth);
                filtedVertexs.add(floats);
            }
            viewArae.setPoints(filtedVertexs);
            viewArae.setAreaId(transferDataArea.getId());

            String activeStr = transferDataArea.getActive();
            switch (activeStr) {
                case "forbid": //禁区
                    viewArae.setActive(ViewArae.AreaActive.FORBID);
                    break;
                case "normal": //普通区域
                    viewArae.setActive(ViewArae.AreaActive.NORMAL);
                    break;
                case "depth": //重点清扫
                    viewArae.setActive(ViewArae.AreaActive.DEPTH);
                    break;
            }

            viewArae.setRoomName(transferDataArea.getName());
            viewArae.setTag(transferDataArea.getTag());
            // Only in SELECTCUSTOMIZEAREA mode do areas flagged with selectStuta start selected
            // and show the check mark.
            if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
                if (transferDataArea.selectStuta) {
                    viewArae.setSelectedState(true);
                }
            }

            araeList.add(viewArae);
        }

        invalidate();
    }

    /**
     * 删除区域
     *
     * @param delArae
     */
    public void deleteArea(ViewArae delArae) {
        // Membership uses ViewArae's equals. An area that is not in the list leaves it unchanged
        // and shows a toast.
        boolean removeStatu = araeList.contains(delArae);
        if (removeStatu) {
            araeList.remove(delArae);

            invalidate();
        } else {
            ToastUtils.showShort(R.string.pc_m7_delete_area_not);
        }
    }

    /**
     * 轨迹线路
     */
    public void setPointsAll(CopyOnWriteArrayList<Integer[]> pointsAll) {
        // The caller's list itself is kept, so later additions to it show up on the next redraw.
        // drawPathLien and drawRobot read it.
        this.allPathPoints = pointsAll;

        LogUtils.i(tag, "allPathPoints  size:" + allPathPoints.size());

        invalidate();
    }

    /**
     * 巡航点
     *
     * @param canvas
     */
    private void drawPoint(Canvas canvas) {
        // The bitmap is decoded on every draw and the whole image is scaled into the 100x100
        // marker rectangle, which is saved as pointRect for touch tests.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pc_point_ico);
        int bitmaowH = bitmap.getHeight();
        int bitmaowW = bitmap.getWidth();
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmaowW, bitmaowH), pointRect = new Rect(ponitleft, ponitTop,
                ponitleft + ponitBitmaoWidth,
                ponitTop + ponitBitmaoHeight), pointPaint);
    }

    /**
     * 充电座位置
     *
     * @param canvas
     */
    private void drawCharePos(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pc_charge);
        int bitmaowH = bitmap.getHeight();
        int bitmaowW = bitmap.getWidth();

        // The two entries are converted to view coordinates and the icon is centered there: view
        // (300, 400) gives the rectangle 275, 375 to 325, 425.
        Float[] floats = UnitConversionUtil.worldToViewCoordinate(chargeHandlePos.toArray(new Integer[2]), height,
                data20002.getX_min(), data20002.getY_min(), data20002.getResolution(),
                screenOrMapRatio, offsetw,
                offseth);
        Rect rect = new Rect(floats[0].intValue() - chargeBitmaoRadius, floats[1].intValue() - chargeBitmaoRadius,
                floats[0].intValue() + chargeBitmaoRadius,
                floats[1].intValue() + chargeBitmaoRadius);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmaowW, bitmaowH), rect, pointPaint);
    }

    /**
     * 绘制机器人位置
     *
     * @param canvas
     */
    private void drawRobot(Canvas canvas) {
        if (data20002 == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pc_robot);
        int bitmaowH = bitmap.getHeight();
        int bitmaowW = bitmap.getWidth();

        // The last track point is the robot position. It uses the same 25-pixel half size as the
        // charger icon.
        Float[] floats = UnitConversionUtil.worldToViewCoordinate(allPathPoints.get(allPathPoints.size() - 1), height,
                data20002.getX_min(), data20002.getY_min(), data20002.getResolution(),
                screenOrMapRatio, offsetw,
                offseth);
        Rect rect = new Rect(floats[0].intValue() - chargeBitmaoRadius, floats[1].intValue() - chargeBitmaoRadius,
                floats[0].intValue() + chargeBitmaoRadius,
                floats[1].intValue() + chargeBitmaoRadius);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmaowW, bitmaowH), rect, pointPaint);
    }

    /**
     * 画区域
     *
     * @param canvas
     */
    private void drawArea2(Canvas canvas) {
        for (ViewArae viewArae : araeList) {
            // Fill alpha separates the types: forbidden areas are red at 170, plain areas blue at
            // 100, and deep areas blue at 150.
            if (viewArae.getActive() == ViewArae.AreaActive.FORBID) {
                araeBackgroundPaint.setARGB(170, 255, 0, 0);
            }
            if (viewArae.getActive() == ViewArae.AreaActive.NORMAL) {
                araeBackgroundPaint.setARGB(100, 0, 0, 255);
            }
            if (viewArae.getActive() == ViewArae.AreaActive.DEPTH) {
                araeBackgroundPaint.setARGB(150, 0, 0, 255);
            }

            List<Float[]> points = viewArae.getPoints();
            Path areaPath = new Path();
            for (int j = 0; j < points.size(); j++) {
                if (j == 0) {
                    areaPath.moveTo(points.get(j)[0], points.get(j)[1]);
                } else {
                    areaPath.lineTo(points.get(j)[0], points.get(j)[1]);
                }
            }
            areaPath.close();
            // The built path is saved on the area because isClickArae hit-tests this stored path,
            // so hit tests use the shape from the last draw.
            viewArae.setPath(areaPath);
            canvas.drawPath(areaPath, araeBackgroundPaint);
            canvas.drawPath(areaPath, araeBoxPaint);

            //绘制自定义区域操作点
            if (operate == TypeOperate.CUSTOMIZEAREA && viewArae.isSelectedState()) {
                for (int j = 0; j < points.size(); j++) {
                    //绘制圆圈
                    canvas.drawCircle(points.get(j)[0], points.get(j)[1], addButtonRadius, addButtonPaint);
                    Paint.FontMetrics fm = addTextPaint.getFontMetrics();
                    // (bottom - top) / 2 - bottom moves the baseline so the glyph is centered
                    // vertically on the vertex. The extra araeBoxPaintLineWidth / 2 is integer
                    // division, giving 3 pixels.
                    float baseline = (fm.bottom - fm.top) / 2 - fm.bottom;

                    if (viewArae.getEventType() == ViewArae.TypeOperate.ADD) {
                        //绘制文字
                        if (j == points.size() - 1) {
                            canvas.drawText("+", points.get(j)[0], points.get(j)[1] + baseline - araeBoxPaintLineWidth / 2, addTextPaint);
                        }
                    } else if (viewArae.getEventType() == ViewArae.TypeOperate.MINUS) {
                        canvas.drawText("-", points.get(j)[0], points.get(j)[1] + baseline - araeBoxPaintLineWidth / 2, addTextPaint);
                    }
                }
            }

            //绘制自定义选择区域操作点
            if (operate == TypeOperate.SELECTCUSTOMIZEAREA && viewArae.isSelectedState()) {
                for (int j = 0; j < points.size(); j++) {
                    // A selected custom area shows a single check mark, on its first vertex.
                    if (j == 0) {
                        //绘制圆圈
                        canvas.drawCircle(points.get(j)[0], points.get(j)[1], addButtonRadius, addButtonPaint);
                        Paint.FontMetrics fm = addTextPaint.getFontMetrics();
                        float baseline = (fm.bottom - fm.top) / 2 - fm.bottom;
                        //绘制文字
                        canvas.drawText("√", points.get(j)[0], points.get(j)[1] + baseline - araeBoxPaintLineWidth / 2, addTextPaint);
                    }
                }
            }
        }
    }

    /**
     * 轨迹路线
     *
     * @param canvas
     */
    private void drawPathLien(Canvas canvas) {
        if (data20002 == null) {
            return;
        }

        // The conversion returns the track as a list of runs. Each run is drawn as its own
        // polyline, so separate runs are not joined.
        List<List<Float[]>> array = UnitConversionUtil.countWorldToViewCoordinatePath(allPathPoints,
                height, data20002.getX_min(), data20002.getY_min(), data20002.getResolution(), screenOrMapRatio, offsetw, offseth, true);

        for (int i = 0; i < array.size(); i++) {
            Path pathLine = new Path();//路线
            pathLine.close();
            List<Float[]> floats = array.get(i);
            for (int j = 0; j < floats.size(); j++) {
                if (j == 0) {
                    pathLine.moveTo(floats.get(j)[0], floats.get(j)[1]);
                } else {
                    pathLine.lineTo(floats.get(j)[0], floats.get(j)[1]);
                }
            }
            canvas.drawPath(pathLine, pathLinePaint);
        }
    }

    /**
     * 获取描绘的多边形区域在地图的坐标
     *
     * @param viewArae
     * @return
     */
    public List<Integer[]> getWorldMapAreaPoints(ViewArae viewArae) {
        List<Integer[]> list = new ArrayList<>();
        // Without a map there is nothing to convert against, so the list is empty.
        if (data20002 == null) {
            return list;
        }

        List<Float[]> array = viewArae.getPoints();
        for (Float[] item : array) {
            float[] floats = UnitConversionUtil.viewToWorldViewCoordinate(item, height,
                    data20002.getX_min(),
                    data20002.getY_min(), data20002.getResolution(), screenOrMapRatio,
                    offsetw, offseth);
            // Only indexes 0 and 1 are filled, and fractional map coordinates are truncated toward
            // zero by the int cast.
            Integer[] items = new Integer[floats.length];
            items[0] = (int) floats[0];
            items[1] = (int) floats[1];
            list.add(items);
        }

        return list;
    }

    /**
     * 获取区域分割的地图坐标点
     *
     * @return
     */
    public List<Integer[]> getWorldMapSplitPoints() {
        List<Integer[]> list = new ArrayList<>();
        if (data20002 == null) {
            return list;
        }

        // At least two stroke points are needed; after splitUp these are the first and last points
        // of the drawn line.
        if (touchPoints.size() < 2) {
            return list;
        } else {
            Float[] first = touchPoints.get(0);
            Float[] last = touchPoints.get(touchPoints.size() - 1);

            float[] firstfloats = UnitConversionUtil.viewToWorldViewCoordinate(first, height,
                    data20002.getX_min(), data20002.getY_min(), data20002.getResolution(),
                    screenOrMapRatio, offsetw, offseth);
            float[] lastfloats = UnitConversionUtil.viewToWorldViewCoordinate(last, height,
                    data20002.getX_min(),
                    data20002.getY_min(), data20002.getResolution(), screenOrMapRatio,
                    offsetw, offseth);

            Integer[] firstitems = new Integer[]{(int) firstfloats[0], (int) firstfloats[1]}; //地图坐标
            Integer[] lastitems = new Integer[]{(int) lastfloats[0], (int) lastfloats[1]};

            list.add(firstitems);
            list.add(lastitems);
        }

        return list;
    }

    /**
     * 获取区域分割或合并的ID
     *
     * @return
     */
    public List<Integer> getSplitOrMergeAreaId() {
        // Returns the live list, so caller edits change the selection. In SELECTAREA mode it can
        // contain -99.
        return aeraId;
    }

    /**
     * 获取指定清扫区域的数据
     *
     * @return
     */
    public TyTransferDataArea getPointAreaCleanData() {
        if (data20002 == null) {
            return null;
        }

        if (pointRect == null) {
            return null;
        }

        // The anchor is the bottom center of the marker: a marker at (100, 100) of size 100 gives
        // (150, 200). The reported square extends distance pixels from it in each direction.
        int length = pointRect.height();
        float offsetx = pointRect.centerX();//巡航点图标底部中心x
        float offsety = pointRect.top + length;//巡航点图标底部y
        //计算清扫半径在视图上的距离

        float distance = UnitConversionUtil.worldSizeToViewSizeCoordinate(pointAreaCleanRadius, data20002.getResolution(), screenOrMapRatio);
        LogUtils.i("getPointAreaCleanData :" + distance);
        TyTransferDataArea tyTransferDataArea = new TyTransferDataArea();
        // The area is reported with the fixed id 999, mode "point", and name and tag from the same
        // string resource.
        tyTransferDataArea.setId(999);
        tyTransferDataArea.setName(CaldatorApplication.getContext().getString(R.string.pc_appoint_clean));
        tyTransferDataArea.setActive("normal");
        tyTransferDataArea.setTag(CaldatorApplication.getContext().getString(R.string.pc_appoint_clean));
        tyTransferDataArea.setMode("point");

        List<Integer[]> vertexs = new ArrayList<>();
        Float[] left = new Float[]{offsetx - distance, offsety - distance};
        Float[] right = new Float[]{offsetx + distance, offsety - distance};
        Float[] right_down = new Float[]{offsetx + distance, offsety + distance};
        Float[] left_down = new Float[]{offsetx - distance, offsety + distance};

        // The corners go top-left, top-right, bottom-right, bottom-left in view space, and each is
        // converted to map coordinates and truncated to int.
        float[] leftfloats = UnitConversionUtil.viewToWorldViewCoordinate(left, height, data20002.getX_min(),
                data20002.getY_min(), data20002.getResolution(), screenOrMapRatio,
                offsetw, offseth);
        float[] rightfloats = UnitConversionUtil.viewToWorldViewCoordinate(right, height, data20002.getX_min(),
                data20002.getY_min(), data20002.getResolution(), screenOrMapRatio,
                offsetw, offseth);
        float[] right_downfloats = UnitConversionUtil.viewToWorldViewCoordinate(right_down, height, data20002.getX_min(),
                data20002.getY_min(), data20002.getResolution(), screenOrMapRatio,
                offsetw, offseth);
        float[] left_downfloats = UnitConversionUtil.viewToWorldViewCoordinate(left_down, height, data20002.getX_min(),
                data20002.getY_min(), data20002.getResolution(), screenOrMapRatio,
                offsetw, offseth);

        Integer[] left_items = new Integer[]{(int) leftfloats[0], (int) leftfloats[1]};
        Integer[] right_items = new Integer[]{(int) rightfloats[0], (int) rightfloats[1]};
        Integer[] right_down_items = new Integer[]{(int) right_downfloats[0], (int) right_downfloats[1]};
        Integer[] left_down_items = new Integer[]{(int) left_downfloats[0], (int) left_downfloats[1]};

        vertexs.add(left_items);
        vertexs.add(right_items);
        vertexs.add(right_down_items);
        vertexs.add(left_down_items);

        tyTransferDataArea.setVertexs(vertexs);

        return tyTransferDataArea;
    }

    /**
     * 计算平移后多点坐标
     *
     * @param viewX //点的view坐标x
     * @param viewY
     * @return
     */
    private Float[] countMoveScalePoint(float viewX, float viewY) {
        // Inverts the draw transform. With scale 2, center (100, 100) and pan (50, 0), screen x
        // 250 gives (250 - 100) / 2 + 100 - 25 = 150, the content x that onDraw draws at 250.
        float floatX = (viewX - centerx) / scale + centerx;
        float floatX1 = floatX - transMeasureX / scale;
        float floatY = (viewY - centery) / scale + centery;
        float floatY1 = floatY - transMeasureY / scale;
        return new Float[]{floatX1, floatY1};
    }

    private ViewArae isClickArae(Float[] xy) {
        // The placeholder with id -1 signals a miss, and it is also returned in every mode other
        // than CUSTOMIZEAREA and SELECTCUSTOMIZEAREA.
        ViewArae operateArae = new ViewArae();
        operateArae.setAreaId(-1);
        if (operate != TypeOperate.CUSTOMIZEAREA && operate != TypeOperate.SELECTCUSTOMIZEAREA) {
            return operateArae;
        }

        for (int j = 0; j < araeList.size(); j++) {
            ViewArae arae = araeList.get(j);

            //判断点击是否在指定点区域上面
            List<RectF> rectsp = arae.getRectsPoints();
            for (int i = 0; i < rectsp.size(); i++) {
                RectF rect = rectsp.get(i);
                boolean contains = rect.contains(xy[0].intValue(), xy[1].intValue());
                Log.i(tag, "--判断点是否则范围内  拉升点----：" + i + "   contains :" + contains);
                if (contains) {
                    if (operate == TypeOperate.CUSTOMIZEAREA) {
                        arae.setSelectedState(true);
                        arae.setAreaPointId(i);
                    }
                    if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
                        arae.setSelectedState(!arae.isSelectedState());
                    }
                    return arae;
                }
            }

            //判断点击是否在指定区域上面
            Path path = arae.getPath();//获取到原始的path
            RectF boundsRectF = new RectF();
            path.computeBounds(boundsRectF, true);  //path限制的最大区域
            // The path is turned into a Region clipped to its bounds, with the bounds truncated to
            // ints, so containment follows the polygon's real outline rather than its bounding
            // box.
            region.setPath(path, new Region((int) boundsRectF.left, (int) boundsRectF.top, (int) boundsRectF.right,
                    (int) boundsRectF.bottom));

            boolean contains1 = region.contains(xy[0].intValue(), xy[1].intValue());
            Log.i(tag, "--判断点是否则范围内----" + contains1 + "   第 " + j + " 区域");
            if (contains1) {

                // A press on the body sets the point index to -1 and the event type to EXTENSION,
                // so a drag then moves the whole area.
                if (operate == TypeOperate.CUSTOMIZEAREA) {
                    arae.setSelectedState(true);
                    arae.setAreaPointId(-1);
                    arae.setEventType(ViewArae.TypeOperate.EXTENSION);
                } else if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
                    arae.setSelectedState(!arae.isSelectedState());
                }
                return arae;
            }
        }

        return operateArae;
    }

    /**
     * 重置未点击的区域
     */
    private void resetOtherArea() {
        // Compares by id with the field arae, so it has to run after arae is assigned; a miss
        // placeholder with id -1 deselects every area whose id differs.
        for (ViewArae arae2 : araeList) {
            Log.i(tag, "resetOtherAreae 选择的 arae:" + arae.getAreaId() + "集合里的   arae:" + arae2.getAreaId());
            if (arae.getAreaId() != arae2.getAreaId()) {
                arae2.setSelectedState(false);
                arae2.setAreaPointId(-1);
                arae2.setEventType(ViewArae.TypeOperate.EXTENSION);
            }
        }
    }

    /**
     * 计算移动后的区域坐标
     *
     * @param xy
     */
    private void moveNormalArae(Float[] xy) {
        // Shifts every vertex by the same delta so the first vertex ends at the touch minus the
        // grab offset. Example: first vertex (100, 100), offset (20, 30), touch (150, 180) gives a
        // shift of (30, 50).
        List<Float[]> points = arae.getPoints();  //原始的坐标集合
        float touchx_start = xy[0]; //移动后的开始x
        float touchy_start = xy[1]; //移动后的开始y

        float arae_startx = points.get(0)[0]; //矩形原来的开始x
        float arae_starty = points.get(0)[1]; //矩形原来的开始y

        float xoffset_moved = touchx_start - arae_startx;
        float yoffset_moved = touchy_start - arae_starty;
        //清除矩形特殊区域
        arae.clearRectsPoints();

        // Vertex arrays are changed in place, so the Float arrays held in the area's point list
        // move, and each handle rectangle is rebuilt from the new position.
        for (Float[] pointcord : points) {//矩形原始坐标集合
            pointcord[0] = pointcord[0] + (xoffset_moved - areaOddsetx);
            pointcord[1] = pointcord[1] + (yoffset_moved - areaOddsety);

            arae.countRectsPoints(pointcord);
        }
    }

    /**
     * 巡航点
     *
     * @param xy
     */
    private void movePointArae(Float[] xy) {
        // Overall ponitleft becomes touch x minus the grab offset: touch 180 with offset 30 gives
        // 150. The compound assignment casts back to int, which drops fractions.
        float xoffset_moved = xy[0] - ponitleft;
        float yoffset_moved = xy[1] - ponitTop;

        this.ponitleft += xoffset_moved - areaOddsetx;
        this.ponitTop += yoffset_moved - areaOddsety;
    }

    /**
     * 绘制分割线
     *
     * @param xy
     * @param startx
     * @param starty
     * @return
     */
    private Float[] moveSplitPoint(Float[] xy, float startx, float starty) {
        // startx cancels out, so the result holds the same coordinates as xy in a new array.
        float xoffset_moved = xy[0] - startx;
        float yoffset_moved = xy[1] - starty;

        Float[] cord = new Float[]{startx + xoffset_moved, starty + yoffset_moved};

        return cord;
    }

    /**
     * 重置巡航区域
     */
    public void resetPointArea() {
        // Back to the default 100, 100 position; pan and zoom are not touched.
        this.ponitleft = 100;
        this.ponitTop = 100;

        invalidate();
    }


    /**
     * 用户拉伸矩形区域
     *
     * @param xy
     */
    private void extensionArea(Float[] xy) {
        try {
            // The chosen vertex moves exactly to the touch point and its handle rectangle is
            // updated. An index outside the vertex list is logged and ignored.
            List<Float[]> points = arae.getPoints(); //原始的坐标集合
            int movePoint = arae.getAreaPointId(); //移动的点id
            Float[] finalpointcord = points.get(movePoint);
            float touchx_start = xy[0]; //移动后的开始x
            float touchy_start = xy[1]; //移动后的开始y
            float arae_startx = finalpointcord[0]; //矩形原来的开始x
            float arae_starty = finalpointcord[1]; //矩形原来的开始y
            float xoffset_moved = touchx_start - arae_startx;
            float yoffset_moved = touchy_start - arae_starty;

            float arae_x = finalpointcord[0] + xoffset_moved;
            float arae_y = finalpointcord[1] + yoffset_moved;

            finalpointcord[0] = arae_x;
            finalpointcord[1] = arae_y;
            arae.countMoveRectsPoints(movePoint, finalpointcord);
        } catch (IndexOutOfBoundsException e) {
            Log.e(tag, "extensionArea:" + e.getMessage());
        }
    }

    /**
     * 添加一个点
     */
    private synchronized void addAreaPointOperate() {
        List<Float[]> points = arae.getPoints(); //原始的坐标集合
        int clickPointIndex = arae.getAreaPointId(); //当前点击点的位置
        // Only a press on the last vertex adds one, matching the "+" drawn in drawArea2.
        if (clickPointIndex != points.size() - 1) { //不为最后一个，返回
            return;
        }

        // Polygons hold at most six vertices.
        if (points.size() >= 6) { //最多6个点
            ToastUtils.showShort(R.string.pc_m7_add_areapoint_max);
            return;
        } else {
            Float[] finalpointcord = points.get(clickPointIndex);
            // The new vertex goes one default width left of the last. Square (780, 100), (980,
            // 100), (980, 300), (780, 300) with the last vertex tapped gains (580, 300).
            Float[] finalpointcord2 = new Float[]{finalpointcord[0] - defaultAraeWidth, finalpointcord[1]};
            points.add(clickPointIndex + 1, finalpointcord2);
        }

        //--矫正添加点
        for (int j = 0; j < points.size(); j++) {
            for (int i = points.size() - 1; i > j; i--) {
                if (points.get(j)[0].intValue() == points.get(i)[0].intValue()
                        && points.get(j)[1].intValue() == points.get(i)[1].intValue()) {
                    points.get(i)[0] = points.get(i)[0] + defaultAraeWidth;
                }
            }
        }

        arae.notifyDataSetChanged();
    }


    /**
     * 去除一个点
     */
    private synchronized void minusAreaPointOperate() {
        List<Float[]> points = arae.getPoints(); //原始的坐标集合
        // Polygons keep at least three vertices; below that a toast is shown and nothing is
        // removed.
        if (points.size() <= 3) {
            ToastUtils.showShort(R.string.pc_m7_add_areapoint_small);
            return;
        } else {
            int clickPointIndex = arae.getAreaPointId(); //当前点击点的位置
            // The index is checked against the list so a stale handle index removes nothing.
            if (clickPointIndex >= points.size()) {
                return;
            }
            points.remove(clickPointIndex);
        }

        arae.notifyDataSetChanged();
    }

    /**
     * ACTION_DOWN ACTION_POINTER_DOWN 仅手指的id为前两个，id只比较这两个手指
     * ACTION_DOWN 第一个手指按下的事件
     * POINTER_DOWN 第二个手指按下的事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates drive pan deltas, while view coordinates, after
        // countMoveScalePoint, drive hit tests and edits.
        float touchX = event.getRawX();// 屏幕坐标
        float touchY = event.getRawY();// 屏幕坐标
        float viewX = event.getX();//初始坐标（相对视图左上角）
        float viewY = event.getY();//初始坐标（相对视图左上角）

        // Masking removes the pointer-index bits, so presses and lifts of the second finger match
        // the POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //第一个手指按下
                moveType = 1;

                // The press is converted into content coordinates once and reused by every mode
                // below.
                Float[] moveDownScalePoint = countMoveScalePoint(viewX, viewY);

                if (operate == TypeOperate.CUSTOMIZEAREA) {  //自定义清扫区域
                    ViewArae showArae = isClickArae(moveDownScalePoint);
                    // onAreaStatu fires only when the target switches between an area and nothing,
                    // or between two areas. The very first press reports the hit's selection
                    // state. These calls need addMapData to be set.
                    if (arae != null) {
                        if (showArae.getAreaId() == -1) {
                            if (showArae.getAreaId() != arae.getAreaId()) {
                                addMapData.onAreaStatu(false);
                                LogUtils.i("clickArae.getAreaId() == -1");
                            } else {
                                LogUtils.i("clickArae.getAreaId() != -1");
                            }
                        } else {
                            if (showArae.getAreaId() != arae.getAreaId()) {
                                addMapData.onAreaStatu(true);
                                LogUtils.i("clickArae.getAreaId() != arae.getAreaId()");
                            } else {
                                LogUtils.i("clickArae.getAreaId() == arae.getAreaId()");
                            }
                        }
                    } else {
                        addMapData.onAreaStatu(showArae.isSelectedState());
                    }
                    // The target is replaced even on a miss, with the id -1 placeholder; the
                    // listener is told, then every other area is deselected.
                    arae = showArae;
                    addMapData.onChangeArea(showArae);
                    resetOtherArea();

                    // Adding and removing vertices happen on the press itself, so each tap on a
                    // handle adds or removes one vertex.
                    if (arae.isSelectedState()) {//选择状态且点击的是点
                        if (arae.getAreaPointId() != -1) {
                            if (arae.getEventType() == ViewArae.TypeOperate.ADD) { //增加一个点
                                addAreaPointOperate();
                            } else if (arae.getEventType() == ViewArae.TypeOperate.MINUS) { //减少一个点
                                minusAreaPointOperate();
                            }
                        }
                    }

                    // Stores where the body was grabbed relative to its first vertex so
                    // moveNormalArae keeps that spot under the finger.
                    if (arae.isSelectedState() && arae.getAreaPointId() == -1) {//选择状态且点击的是区域
                        //计算偏移量
                        areaOddsetx = moveDownScalePoint[0] - arae.getPoints().get(0)[0];
                        areaOddsety = moveDownScalePoint[1] - arae.getPoints().get(0)[1];
                        Log.i(tag, "onTouchEvent areaOddsetx:" + areaOddsetx + "   areaOddsety:" + areaOddsety);
                    }
                }

                if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
                    isClickArae(moveDownScalePoint);
                }

                if (operate == TypeOperate.APOINT) {
                    //判断选择点是否在巡航点区域内容
                    isPointAreaMove = pointRect.contains(moveDownScalePoint[0].intValue(),
                            moveDownScalePoint[1].intValue());

                    //移动巡航点，计算偏移量
                    areaOddsetx = moveDownScalePoint[0] - ponitleft;
                    areaOddsety = moveDownScalePoint[1] - ponitTop;
                }

                if (operate == TypeOperate.SELECTAREA) {
                    selectAutoArea(moveDownScalePoint, true);
                }

                if (operate == TypeOperate.MERGE) {
                    selectMergeArea(moveDownScalePoint);
                }

                if (operate == TypeOperate.SPLIT) {
                    // A new press in split mode always erases the previous stroke before deciding
                    // what the press does.
                    touchPoints.clear();
                    selectSplitArea(moveDownScalePoint);
                }

                upX = touchX;
                upY = touchY;
                downX = viewX;
                downY = viewY;
                break;
            // A second finger switches to zoom and captures the pivot and starting distance that
            // toScale2 measures against.
            case MotionEvent.ACTION_POINTER_DOWN://第二个手指按下
                moveType = 2;

                getMySpacing(event);
                spacing = getSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveType == 1) {//无缩放
                    if (operate == TypeOperate.CUSTOMIZEAREA) {
                        //如果用户没有选择矩形框和点,则移动地图
                        if (!arae.isSelectedState()) {
                            transMeasureX += touchX - upX;
                            transMeasureY += touchY - upY;
                        } else {
                            //计算平移后坐标点
                            Float[] moveScalePoint = countMoveScalePoint(viewX, viewY);
                            if (arae.getAreaPointId() == -1) {//移动区域
                                moveNormalArae(moveScalePoint);
                            } else {//用户拉伸区域
                                if (arae.getEventType() == ViewArae.TypeOperate.EXTENSION) {
                                    extensionArea(moveScalePoint);
                                }
                            }
                        }
                    }
                    if (operate == TypeOperate.APOINT) {
                        if (isPointAreaMove) {
                            Float[] pointMoveScalePoint = countMoveScalePoint(viewX, viewY);
                            movePointArae(pointMoveScalePoint);
                        } else {
                            transMeasureX += touchX - upX;
                            transMeasureY += touchY - upY;
                        }
                    }
                    // These modes only pan on drag; their selections happen on the press.
                    if (operate == TypeOperate.SELECTAREA || operate == TypeOperate.ONLYSHOW
                            || operate == TypeOperate.SELECTCUSTOMIZEAREA
                            || operate == TypeOperate.MERGE) {
                        transMeasureX += touchX - upX;
                        transMeasureY += touchY - upY;
                    }
                    // A stroke is recorded only when armed, and the map pans only when no room is
                    // selected. With a room selected but drawing not armed, dragging does nothing.
                    if (operate == TypeOperate.SPLIT) {
                        if (isSelectAera) {
                            Float[] pointMoveScalePoint = countMoveScalePoint(viewX, viewY);
                            Float[] moveScalePoint = moveSplitPoint(pointMoveScalePoint, viewX, viewY);

                            float touchMoveStartX = Math.abs(downX - viewX);
                            float touchMoveStartY = Math.abs(downY - viewY);
                            splitMove(touchMoveStartX, touchMoveStartY, moveScalePoint);
                        }
                        if (aeraId.size() == 0) {
                            transMeasureX += touchX - upX;
                            transMeasureY += touchY - upY;
                        }
                    }
                    // The last raw point is updated after each move, so every pan step adds only
                    // the delta since the previous event.
                    invalidate();

                    upX = touchX;
                    upY = touchY;
                } else if (moveType == 2) { // 双点缩放
                    toScale2(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a second finger also ends here, while moveType stays 2 until the next
                // first-finger press.
                if (operate == TypeOperate.SPLIT) {
                    if (isSelectAera) {
                        Float[] moveUpScalePoint = countMoveScalePoint(viewX, viewY);
                        float touchMoveStartX = Math.abs(downX - viewX);
                        float touchMoveStartY = Math.abs(downY - viewY);
                        splitUp(touchMoveStartX, touchMoveStartY, moveUpScalePoint);
                        invalidate();
                    }
                }
                break;
        }
        // All events are consumed, so this view receives the whole gesture sequence.
        return true;
    }

    /**
     * 地图重置
     */
    public void repositionMap() {
        // Clears zoom, pan and pivot, leaving areas, selection and marker as they are.
        scale = 1;
        transMeasureX = 0;
        transMeasureY = 0;
        centerx = 0;
        centery = 0;

        invalidate();
    }

    /**
     * 缩放
     */
    private void toScale2(MotionEvent event) {
        // Each accepted step multiplies scale by the distance ratio: a spacing of 200 that grows
        // to 220 gives a factor of 1.1.
        if (scale >= minScale && scale <= maxScale) {
            // 双点缩放
            float newDist = getSpacing(event);
            if (Math.abs(spacing - newDist) > 300) { // 两点距离变化过大时忽略
                return;
            } else { // 计算缩放
                float tempScale = newDist / spacing;
                // Factors below 0.1 are dropped as spurious.
                if (tempScale < 0.1) {
                    return;
                }
                scale *= tempScale;
            }
            // The reference distance advances only on accepted steps, so ignored jumps are
            // measured again from the last good distance.
            spacing = newDist;

        } else {
            if (scale > maxScale) {
                scale = maxScale;
            } else {
                if (scale < minScale) {
                    scale = minScale;
                }
            }
        }

        Log.i(tag, "scale :" + scale);
        // At or past a bound there is no redraw from here; onDraw clamps scale the next time it
        // runs.
        if (scale <= minScale || scale >= maxScale) {
            return;
        } else {
            invalidate();
        }
    }

    /**
     * 双点计算中心点
     *
     * @param event
     */
    private void getMySpacing(MotionEvent event) {
        try {
            float offx;
            float offy;

            float x0 = event.getX(0);
            float y0 = event.getY(0);
            float x1 = event.getX(1);
            float y1 = event.getY(1);
            Log.i(tag, "scale center point touchX1 :" + x0 + "  touchX2:" + x1);
            Log.i(tag, "scale center point touchY1 :" + y0 + "  touchY2:" + y1);


            // Both branches give the midpoint (x0 + x1) / 2: x0 100 and x1 300 give 200. If
            // reading the second pointer throws IllegalArgumentException, the previous center is
            // kept.
            if (x0 < x1) {
                offx = (Math.abs(x0 - x1)) / 2;
                centerx = x0 + offx;
            } else {
                offx = (Math.abs(x0 - x1)) / 2;
                centerx = x0 - offx;
            }

            if (y0 < y1) {
                offy = (Math.abs(y0 - y1)) / 2;
                centery = y0 + offy;
            } else {
                offy = (Math.abs(y0 - y1)) / 2;
                centery = y0 - offy;
            }
        } catch (IllegalArgumentException ex) {

        }

        Log.i(tag, "scale center point centerx :" + centerx + "  centery:" + centery);
        Log.i(tag, "scale center----------------------------------------------------------------");
    }

    // 触碰两点间距离
    private float getSpacing(MotionEvent event) {
        // If reading a pointer throws, x and y keep 1 and the distance comes out as about 1.414
        // rather than failing.
        float x = 1;
        float y = 1;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException ex) {

        }
        float spacing = (float) Math.sqrt(x * x + y * y);
        Log.i(tag, "spacing :" + spacing);
        return spacing;
    }

    /**
     * 设置当前选中区域的操作类型
     *
     * @param eventType
     */
    public void setEventType(ViewArae.TypeOperate eventType) {
        // The type changes only on a selected target; otherwise a toast is shown and drawArea2
        // keeps its old handles.
        if (arae != null) {
            if (!arae.isSelectedState()) {
                ToastUtils.showShort(R.string.pc_m7_delete_area_not);
                return;
            }
            arae.setEventType(eventType);
            invalidate();
        } else {
            ToastUtils.showShort(R.string.pc_m7_delete_area_not);
        }
    }

    //两指连线角度
    private float getDegree(MotionEvent event) {
        // atan2 of the finger deltas, converted to degrees in the range -180 to 180.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    public TypeOperate getOperate() {
        return operate;
    }

    public void setOperate(TypeOperate operate) {
        // Leaving CUSTOMIZEAREA clears the current target's handle index, selection and event
        // type, so no edit handles stay drawn in other modes.
        this.operate = operate;

        if (arae != null) {
            if (operate != TypeOperate.CUSTOMIZEAREA) {
                arae.setAreaPointId(-1);
                arae.setSelectedState(false);
                arae.setEventType(ViewArae.TypeOperate.EXTENSION);
            }
        }

        invalidate();
    }

    public void operateArea(ViewArae arae) {
        // Lets the caller choose the edit target directly; setEventType and the touch handlers
        // then act on it.
        this.arae = arae;

        invalidate();
    }

    public List<ViewArae> getAraeList() {
        // Returns the live list, so caller changes affect drawing and hit testing.
        return araeList;
    }

    public void setAraeList(List<ViewArae> araeList) {
        // Replaces the list without invalidate, so the change appears only at the next redraw.
        this.araeList = araeList;
    }

    public Map<Integer, ArrayList<Float>> getDrawPoints() {
        return drawPoints;
    }

    public Set<Integer> getMapPointsId() {
        // A live key view of drawPoints; it stays valid only until drawMap replaces the map.
        return drawPoints.keySet();
    }

    /**
     * ordinal() matches the numbers in the comment below, from ONLYSHOW at 0 to MERGE at 6.
     */
    public enum TypeOperate {
        /**
         * 0 仅展示地图
         * 1 选择区域
         * 2 用户自定义区域
         * 3 选择自定义区域
         * 4 指定点清扫
         * 5 区域分割
         * 6 区域合并
         */
        ONLYSHOW,
        SELECTAREA,
        CUSTOMIZEAREA,
        SELECTCUSTOMIZEAREA,
        APOINT,
        SPLIT,
        MERGE,
    }

    /**
     * 清除触摸点
     */
    public void clearTouchPoints() {
        // Erases the split stroke but keeps the selected room, so drawing can resume at once.
        touchPoints.clear();
        invalidate();
    }

    /**
     * 清除触摸点和已选中的区域id
     */
    public void clearData() {
        // Erases the stroke and every selected code, ending any split or merge selection.
        touchPoints.clear();
        aeraId.clear();
        invalidate();
    }

    public void clearAera() {
        // Clears selected room codes only; an existing split stroke stays drawn.
        aeraId.clear();
        invalidate();
    }

    /**
     * setData20002 is asked for the first map by the runnable posted in init; onAreaStatu and
     * onChangeArea are called on first-finger presses in CUSTOMIZEAREA mode.
     */
    public interface MapDataChangeListener {
        TyTransferData20002 setData20002();

        void onAreaStatu(boolean statu);

        void onChangeArea(ViewArae arae);
    }
}
