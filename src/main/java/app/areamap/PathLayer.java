/*
 * Turns path points into pairs of segment ends and draws them with GL_LINES. Setters replace the
 * points and rebuild the buffer, and setResolution rebuilds too because the meter-to-view scale
 * depends on it. Until a resolution is set there is no buffer and draw does nothing.
 */
package app.areamap;

import android.content.Context;
import android.opengl.GLES20;

import com.mivevo2.bean.PathPoint;
import com.mivevo2.glview.GlobalView;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The robot's travelled path: points in meters, drawn as line segments in view units. A point
 * whose flag is 0 starts a new run.
 */
public class PathLayer extends GlTexture {

    private final List<float[]> points = new ArrayList<>();
    private FloatBuffer lineBuffer;
    private int vertexCount;

    public PathLayer(Context context) {
        super(context);
    }

    public void initBuffers() {
        rebuild();
    }

    /** x, y, flag triples in meters. */
    public void setPoints(float[] xyFlag) {
        points.clear();
        // Only whole triples are read; one or two trailing values are dropped.
        for (int i = 0; i + 2 < xyFlag.length; i += 3) {
            points.add(new float[]{xyFlag[i], xyFlag[i + 1], xyFlag[i + 2]});
        }
        rebuild();
    }

    public void setPathList(List<PathPoint> pathList) {
        points.clear();
        if (pathList != null) {
            for (PathPoint p : pathList) {
                points.add(new float[]{p.getX(), p.getY(), p.getFlag()});
            }
        }
        rebuild();
    }

    /**
     * This is the live list: changes made through it are not drawn until the next set, reset or
     * resolution change.
     */
    public List<float[]> getPoints() {
        return points;
    }

    public void reset() {
        points.clear();
        rebuild();
    }

    private void rebuild() {
        if (resolution == 0f) {
            lineBuffer = null;
            return;
        }
        float k = GlobalView.UNIT_LENGTH / resolution;
        int segments = 0;
        // A point with a nonzero flag joins the point before it, and the first point's flag is
        // never read. Flags 0, 1, 1, 0, 1 give segments ending at points 1, 2 and 4: three
        // segments, 12 floats and 6 vertices.
        for (int i = 1; i < points.size(); i++) {
            if (points.get(i)[2] != 0f) {
                segments++;
            }
        }
        float[] xy = new float[segments * 4];
        int n = 0;
        for (int i = 1; i < points.size(); i++) {
            if (points.get(i)[2] == 0f) {
                continue;
            }
            xy[n++] = points.get(i - 1)[0] * k;
            xy[n++] = points.get(i - 1)[1] * k;
            xy[n++] = points.get(i)[0] * k;
            xy[n++] = points.get(i)[1] * k;
        }
        vertexCount = n / 2;
        lineBuffer = newBuffer(xy);
    }

    @Override
    public void setResolution(float resolution) {
        super.setResolution(resolution);
        rebuild();
    }

    public void draw(float[] matrix, int positionHandle, int pointSizeHandle, float zoom) {
        // Fewer than two vertices means there is no segment to draw.
        if (lineBuffer == null || vertexCount < 2) {
            return;
        }
        ((Buffer) lineBuffer).position(0);
        // Point size and line width both scale with zoom; zoom 1.5 gives a width of 3.
        GLES20.glUniform1f(pointSizeHandle, 2f * zoom);
        GLES20.glLineWidth(2f * zoom);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, lineBuffer);
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}
