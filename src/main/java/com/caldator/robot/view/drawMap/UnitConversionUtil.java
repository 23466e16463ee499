package com.caldator.robot.view.drawMap;

import android.util.Base64;

import com.caldator.robot.bean.TyTransferData20002;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions between the robot's map (report 20002) and MapDrawView's drawing coordinates.
 * <p>
 * The map string is Base64 of run-length pairs (count 1..255, cell code as a signed byte), cells in
 * rows of {@code width}, first row at the top of the map (largest y). Cell codes: 127 unknown, 0
 * floor, -1 wall, 1..10 rooms. A cell (column c, row r) is drawn at ((c + offsetw) * ratio,
 * (r + offseth) * ratio). World positions are in the units of x_min/y_min; a cell spans
 * {@code resolution} of them; view y grows downwards, so world y is flipped against the view
 * height.
 */
public class UnitConversionUtil {

    /** Consecutive path points further apart than this many cells start a new line. */
    private static final double PATH_JUMP_CELLS = 10;

    /** Decodes the map into drawing points per cell code: x,y pairs in map-drawing coordinates. */
    public static Map<Integer, ArrayList<Float>> transferData(TyTransferData20002 data, int offsetw, int offseth, int ratio) {
        Map<Integer, ArrayList<Float>> points = new HashMap<>();
        if (data == null || data.getMap() == null || data.getWidth() <= 0) {
            return points;
        }
        byte[] rle = Base64.decode(data.getMap(), Base64.DEFAULT);
        int width = data.getWidth();
        int cell = 0;
        for (int i = 0; i + 1 < rle.length; i += 2) {
            int count = rle[i] & 0xff;
            int code = rle[i + 1];
            ArrayList<Float> list = points.get(code);
            if (list == null) {
                list = new ArrayList<>();
                points.put(code, list);
            }
            for (int k = 0; k < count; k++, cell++) {
                int c = cell % width;
                int r = cell / width;
                list.add((float) (c + offsetw) * ratio);
                list.add((float) (r + offseth) * ratio);
            }
        }
        return points;
    }

    /** World position (x, y) to map-drawing coordinates. */
    public static Float[] worldToViewCoordinate(Integer[] world, int viewHeight, double xMin, double yMin,
                                                double resolution, int ratio, int offsetw, int offseth) {
        double cx = (world[0] - xMin) / resolution;
        double cy = (world[1] - yMin) / resolution;
        float x = (float) ((cx + offsetw) * ratio);
        float y = (float) (viewHeight - (cy + offseth) * ratio);
        return new Float[]{x, y};
    }

    /** Map-drawing coordinates back to a world position. */
    public static float[] viewToWorldViewCoordinate(Float[] view, int viewHeight, double xMin, double yMin,
                                                    double resolution, int ratio, int offsetw, int offseth) {
        double cx = view[0] / ratio - offsetw;
        double cy = (viewHeight - view[1]) / ratio - offseth;
        return new float[]{(float) (cx * resolution + xMin), (float) (cy * resolution + yMin)};
    }

    /** A length in world units as pixels. */
    public static float worldSizeToViewSizeCoordinate(int size, double resolution, int ratio) {
        return (float) (size / resolution * ratio);
    }

    /**
     * The path in map-drawing coordinates, as one line, or (breakOnJump) as several lines split
     * where the robot jumped (relocated) between two points.
     */
    public static List<List<Float[]>> countWorldToViewCoordinatePath(List<Integer[]> path, int viewHeight, double xMin,
                                                                     double yMin, double resolution, int ratio,
                                                                     int offsetw, int offseth, boolean breakOnJump) {
        List<List<Float[]>> lines = new ArrayList<>();
        List<Float[]> line = new ArrayList<>();
        Integer[] last = null;
        for (Integer[] p : path) {
            if (p == null || p.length < 2) {
                continue;
            }
            if (breakOnJump && last != null
                    && Math.hypot(p[0] - last[0], p[1] - last[1]) / resolution > PATH_JUMP_CELLS && !line.isEmpty()) {
                lines.add(line);
                line = new ArrayList<>();
            }
            line.add(worldToViewCoordinate(p, viewHeight, xMin, yMin, resolution, ratio, offsetw, offseth));
            last = p;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }
}
