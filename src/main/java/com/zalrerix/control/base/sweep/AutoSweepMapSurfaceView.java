package com.zalrerix.control.base.sweep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Draws a robot map (cells of the map grid) into a bitmap for the map list and on screen. */
public class AutoSweepMapSurfaceView extends SurfaceView {
    private final Paint mPaint = new Paint();

    public AutoSweepMapSurfaceView(Context context) {
        this(context, null);
    }

    public AutoSweepMapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The map as a picture: cell value 0 free (inColor), 1 wall (boundColor), others unknown (canvasColor). */
    public Bitmap drawMap(int[][] cells, int canvasColor, int boundColor, int inColor) {
        int h = Math.max(1, cells.length);
        int w = Math.max(1, cells.length == 0 ? 1 : cells[0].length);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(canvasColor);
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[y].length; x++) {
                int c = cells[y][x] == 0 ? inColor : cells[y][x] == 1 ? boundColor : Color.TRANSPARENT;
                if (c != Color.TRANSPARENT) {
                    mPaint.setColor(c);
                    canvas.drawPoint(x, y, mPaint);
                }
            }
        }
        return bitmap;
    }
}
