package com.caldator.robot.activity.robot.D500;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.bean.MapDataEntity;

import org.androidannotations.annotations.EBean;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.io.Serializable;

/**
 * The robot's grid map as the zone and timer screens draw it: origin and resolution (metres per
 * cell) and one byte per cell (0 unknown, 1 free, 2 wall). It travels between screens as an extra,
 * so it keeps plain values; the OpenCV image (RGBA, white floor, dark walls, grey unknown) is made
 * from them on demand. The frame and delete icons of the zone screens are kept beside it.
 */
@EBean
public class DrawMapAction implements Serializable {

    public static final byte UNKNOWN = 0;
    public static final byte FREE = 1;
    public static final byte WALL = 2;

    private double resolution;
    private double xMin;
    private double yMin;
    private int width;
    private int height;
    private byte[] cells;

    private transient Mat currentMat;
    private transient Mat kuang;
    private transient Mat delete_img;

    /** A new map: its frame and cells (row by row, width * height values). */
    public void setMap(MapDataEntity entity, byte[] cells) {
        this.resolution = entity.getResolution();
        this.xMin = entity.getX_min();
        this.yMin = entity.getY_min();
        this.width = entity.getWidth();
        this.height = entity.getHeight();
        this.cells = cells;
        this.currentMat = null;
    }

    /**
     * The robot's map answer (RobotLink's "device_map"): its frame and its cells, one digit a cell
     * row by row; gives the map's id.
     */
    public Integer setMap(JSONObject map) {
        MapDataEntity entity = new MapDataEntity();
        entity.setResolution(map.getDoubleValue("resolution"));
        entity.setX_min(map.getDoubleValue("x_min"));
        entity.setY_min(map.getDoubleValue("y_min"));
        entity.setWidth(map.getIntValue("width"));
        entity.setHeight(map.getIntValue("height"));
        String text = map.getString("cells");
        byte[] cells = new byte[text.length()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = (byte) (text.charAt(i) - '0');
        }
        setMap(entity, cells);
        return map.getInteger("mapId");
    }

    public boolean hasMap() {
        return cells != null && width > 0 && height > 0 && cells.length >= width * height;
    }

    public MapDataEntity getMapDataEntity() {
        MapDataEntity entity = new MapDataEntity();
        entity.setResolution(resolution);
        entity.setX_min(xMin);
        entity.setY_min(yMin);
        entity.setWidth(width);
        entity.setHeight(height);
        return entity;
    }

    /** Pixels per cell of the image: the zone screens' zoomFactor, which their coordinates divide by. */
    public static final int ZOOM = 5;

    /** The map as an RGBA image of ZOOM pixels a cell, or null while there is no map. */
    public Mat getCurrentMat() {
        if (!hasMap()) {
            return null;
        }
        if (currentMat == null) {
            Mat mat = new Mat(height, width, CvType.CV_8UC4);
            byte[] rgba = new byte[width * height * 4];
            for (int i = 0; i < width * height; i++) {
                int v = cells[i] == FREE ? 255 : cells[i] == WALL ? 60 : 200;
                rgba[i * 4] = (byte) v;
                rgba[i * 4 + 1] = (byte) v;
                rgba[i * 4 + 2] = (byte) (cells[i] == WALL ? 90 : v);
                rgba[i * 4 + 3] = (byte) 255;
            }
            mat.put(0, 0, rgba);
            currentMat = new Mat();
            Imgproc.resize(mat, currentMat, new Size(width * ZOOM, height * ZOOM), 0, 0, Imgproc.INTER_NEAREST);
        }
        return currentMat;
    }

    /** The map as the screens show it, y growing upwards (the zone screens flip it the same way), or null. */
    public Bitmap getBitmap() {
        OpenCVLoader.initDebug();
        Mat mat = getCurrentMat();
        if (mat == null) {
            return null;
        }
        Mat upright = new Mat();
        Core.flip(mat, upright, 0);
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(upright, bitmap);
        upright.release();
        return bitmap;
    }

    public Mat getKuang() {
        return kuang;
    }

    public void setKuang(Mat kuang) {
        this.kuang = kuang;
    }

    public Mat getDelete_img() {
        return delete_img;
    }

    public void setDelete_img(Mat delete_img) {
        this.delete_img = delete_img;
    }
}
