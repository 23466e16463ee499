/*
 * Builds and draws a robot's travelled path as a thick triangle-strip ribbon plus a dot at each
 * pose, in its own shader program. Poses arrive one at a time through setPose or as a full list
 * through updateHistory. Both paths scale map coordinates and append to the boxed lists dots and
 * lineVertices, where each vertex is x, y and an opacity. After that, both lists are copied into
 * direct FloatBuffers that draw hands to GL. initShaders must run on the GL thread before draw,
 * and setHidden empties everything.
 */
package app.map.draw;

import android.content.Context;
import android.opengl.GLES20;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo.glview.GlobalView;

import app.map.info.HistoryPointInfo;
import app.map.render.MapRenderer;
import app.util.ShaderLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class PathRenderer extends Sprite {
    private static final String TAG = "m";
    private static final int vertexShaderRes = R.raw.map_vertex;
    private static final int fragmentShaderRes = R.raw.point_fragment;
    /**
     * Tracks whether the last live pose had a nonzero flag, so the first flagged pose after a
     * flag-0 pose is emphasised once.
     */
    private boolean hasLast = false;
    private float lastX;
    private float lastY;
    private int program;
    private int pointSizeUniform;
    private int matrixUniform;
    private int positionAttrib;
    private float[] matrix = new float[16];
    private ArrayList dots = new ArrayList();
    private ArrayList lineVertices = new ArrayList();
    private FloatBuffer dotBuffer;
    private FloatBuffer lineBuffer;

    public PathRenderer(Context context) {
        super(context);
    }

    /**
     * Converts a pose to drawing units by multiplying by GlobalView.mapResolution and dividing by
     * resolution. For example, x = 2 with mapResolution 1 and resolution 0.05 gives 40. The pose's
     * third value acts as a flag: 0 draws at opacity 0.6 and resets hasLast. A nonzero value draws
     * a faint dot (0.2) and segment (0.4). On the first nonzero pose after a reset, an extra dot
     * and segment at 0.6 are added first.
     */
    private void updatePose(float[] cur) {
        Logger2.log(TAG, "pose x : " + cur[0] + ", y : " + cur[1] + ", z : " + cur[2]);
        float cor_x = cur[0] * GlobalView.mapResolution / this.resolution;
        float cor_y = cur[1] * GlobalView.mapResolution / this.resolution;
        float opacity_dot;
        float opacity_line;
        boolean link_last;
        if (cur[2] == 0.0F) {
            this.hasLast = false;
            opacity_dot = 0.6F;
            opacity_line = 0.6F;
            link_last = false;
        } else {
            opacity_dot = 0.2F;
            opacity_line = 0.4F;
            link_last = !this.hasLast;
            this.hasLast = true;
        }

        if (link_last) {
            this.addDot(cor_x, cor_y, 0.6F);
            this.addSegment(cor_x, cor_y, 0.6F);
        }

        this.addDot(cor_x, cor_y, opacity_dot);
        this.addSegment(cor_x, cor_y, opacity_line);
    }

    /**
     * Unboxes the dot list into a direct, native-order buffer and rewinds it, because
     * glVertexAttribPointer reads from the current position.
     */
    private void rebuildDotBuffer() {
        float[] dot_arr = new float[this.dots.size()];

        for(int i = 0; i < this.dots.size(); ++i) {
            dot_arr[i] = (Float)this.dots.get(i);
        }

        ByteBuffer dot_buf = ByteBuffer.allocateDirect(dot_arr.length * 4);
        dot_buf.order(ByteOrder.nativeOrder());
        this.dotBuffer = dot_buf.asFloatBuffer();
        this.dotBuffer.put(dot_arr);
        this.dotBuffer.position(0);
    }

    /**
     * Each dot takes three list entries, so the dot count is dots.size() / 3.
     */
    private void addDot(float x, float y, float opacity) {
        this.dots.add(x);
        this.dots.add(y);
        this.dots.add(opacity);
    }

    /**
     * Replaces the whole path: setHidden clears the old data first, then each point follows the
     * same flag rules as updatePose, with a local hasLast. An empty list leaves the empty buffers
     * that setHidden built.
     */
    public void updateHistory(List<HistoryPointInfo> list) {
        Logger2.log(TAG, "updateHistoryPath -> list.size() : " + list.size());
        this.setHidden();
        if (list.size() != 0) {
            boolean hasLast = false;
            boolean link_last = false;

            for (HistoryPointInfo item : list) {
                float opacity_dot;
                float opacity_line;
                if (item.getFlag() == 0) {
                    hasLast = false;
                    link_last = false;
                    opacity_dot = 0.6F;
                    opacity_line = 0.6F;
                } else {
                    opacity_dot = 0.2F;
                    opacity_line = 0.4F;
                    link_last = !hasLast;
                    hasLast = true;
                }

                float cor_x = item.getPoseX() * GlobalView.mapResolution / this.resolution;
                float cor_y = item.getPoseY() * GlobalView.mapResolution / this.resolution;
                if (link_last) {
                    this.addDot(cor_x, cor_y, 0.6F);
                    this.addSegment(cor_x, cor_y, 0.6F);
                }

                this.addDot(cor_x, cor_y, opacity_dot);
                this.addSegment(cor_x, cor_y, opacity_line);
            }

            this.rebuildDotBuffer();
            this.rebuildLineBuffer();
        }
    }

    @Override
    public void setHidden() {
        // Clears the point data but not lastX/lastY, so the next first segment still takes its
        // direction from the previously stored point.
        this.dots.clear();
        this.lineVertices.clear();
        this.rebuildDotBuffer();
        this.rebuildLineBuffer();
    }

    /**
     * Needs a current GL context; draw relies on the program and the three handles set here.
     */
    public void initShaders() {
        this.program = ShaderLoader.loadProgram(this.context.getResources(), vertexShaderRes, fragmentShaderRes);
        this.positionAttrib = GLES20.glGetAttribLocation(this.program, "aPosition");
        this.pointSizeUniform = GLES20.glGetUniformLocation(this.program, "aPointSize");
        this.matrixUniform = GLES20.glGetUniformLocation(this.program, "aMatrix");
    }

    // Appends vertex pairs offset perpendicular to the direction of travel, forming a triangle strip.
    private void addSegment(float cur_x, float cur_y, float opacity) {
        // dx,dy become the unit direction from the stored last point to this one. If the two
        // points are equal, they stay 0 and both ribbon vertices collapse onto the point, so there
        // is no division by zero.
        float dx = 0.0F;
        float dy = 0.0F;
        if (cur_x != this.lastX || cur_y != this.lastY) {
            float distance = (float)Math.sqrt(Math.pow((double)(cur_x - this.lastX), 2.0D) + Math.pow((double)(cur_y - this.lastY), 2.0D));
            dx = (cur_x - this.lastX) / distance;
            dy = (cur_y - this.lastY) / distance;
        }

        // (dxr, dyr) is that direction turned 90 degrees and scaled to half-width r. For example,
        // from (0,0) to (3,4) with r = 1: dx = 0.6 and dy = 0.8, so the vertices are (2.2, 4.6)
        // and (3.8, 3.4).
        float r = GlobalView.mapResolution * 0.575F;
        float dxr = r * dy;
        float dyr = r * dx;
        // After the first segment, the previous point is emitted again with the new direction, so
        // each step gets its own quad in the strip.
        if (this.lineVertices.size() > 0) {
            this.lineVertices.add(this.lastX - dxr);
            this.lineVertices.add(this.lastY + dyr);
            this.lineVertices.add(opacity);
            this.lineVertices.add(this.lastX + dxr);
            this.lineVertices.add(this.lastY - dyr);
            this.lineVertices.add(opacity);
        }

        this.lineVertices.add(cur_x - dxr);
        this.lineVertices.add(cur_y + dyr);
        this.lineVertices.add(opacity);
        this.lineVertices.add(cur_x + dxr);
        this.lineVertices.add(cur_y - dyr);
        this.lineVertices.add(opacity);
        this.lastX = cur_x;
        this.lastY = cur_y;
    }

    /**
     * Same unboxing as rebuildDotBuffer, but for the ribbon vertices.
     */
    public void rebuildLineBuffer() {
        float[] line_arr = new float[this.lineVertices.size()];

        for(int i = 0; i < this.lineVertices.size(); ++i) {
            line_arr[i] = (Float)this.lineVertices.get(i);
        }

        ByteBuffer line_buf = ByteBuffer.allocateDirect(line_arr.length * 4);
        line_buf.order(ByteOrder.nativeOrder());
        this.lineBuffer = line_buf.asFloatBuffer();
        this.lineBuffer.put(line_arr);
        this.lineBuffer.position(0);
    }

    /**
     * Adds one live pose and rebuilds both buffers, so each call reallocates them at the full path
     * size.
     */
    public void setPose(float[] newest) {
        this.updatePose(newest);
        this.rebuildDotBuffer();
        this.rebuildLineBuffer();
    }

    /**
     * Skips drawing until at least two ribbon vertices exist. Each frame copies
     * MapRenderer.viewMatrix into a private array, then draws the ribbon and the dots with the
     * same position attribute.
     */
    public void draw(int mScreenWidth, int mScreenHeight, float scale) {
        if (this.lineVertices.size() / 3 <= 1) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        System.arraycopy(MapRenderer.viewMatrix, 0, this.matrix, 0, this.matrix.length);
        GLES20.glUseProgram(this.program);
        GLES20.glUniformMatrix4fv(this.matrixUniform, 1, false, this.matrix, 0);
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        GLES20.glVertexAttribPointer(this.positionAttrib, 3, GLES20.GL_FLOAT, false, 0, this.lineBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.lineVertices.size() / 3);
        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        GLES20.glVertexAttribPointer(this.positionAttrib, 3, GLES20.GL_FLOAT, false, 0, this.dotBuffer);
        // Point size is resolution / mapResolution × scale × 0.2; for example, a ratio of 2 at
        // scale 10 gives 4.
        GLES20.glUniform1f(this.pointSizeUniform, this.resolution / GlobalView.mapResolution * scale * 0.5F * 0.4F);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, this.dots.size() / 3);
        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
