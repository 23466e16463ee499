/*
 * Keeps its own copy of the chain points and draws them as one line strip, scaled from meters to
 * view units by the resolution. Each change to the points or the resolution rebuilds the buffer,
 * and with no resolution the buffer is null and draw skips.
 */
package app.areamap;

import android.content.Context;
import android.opengl.GLES20;

import com.mivevo2.bean.CleanRoomChain;
import com.mivevo2.glview.GlobalView;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/** The planned route through the chosen rooms: chain points (meters) joined by a line. */
public class RouteLayer extends GlTexture {

    private List<CleanRoomChain.ChainPoint> chains = new ArrayList<>();
    private FloatBuffer lineBuffer;

    public RouteLayer(Context context) {
        super(context);
    }

    public void initBuffers() {
        rebuild();
    }

    public void setChains(List<CleanRoomChain.ChainPoint> chains) {
        // Because of the copy, later edits to the caller's list do not reach the drawn route; null
        // becomes an empty route.
        this.chains = chains == null ? new ArrayList<>() : new ArrayList<>(chains);
        rebuild();
    }

    /**
     * Returns the layer's own copy, not the list that was passed in.
     */
    public List<CleanRoomChain.ChainPoint> getChains() {
        return chains;
    }

    public void reset() {
        chains.clear();
        rebuild();
    }

    @Override
    public void setResolution(float resolution) {
        super.setResolution(resolution);
        rebuild();
    }

    private void rebuild() {
        if (resolution == 0f) {
            lineBuffer = null;
            return;
        }
        float k = GlobalView.UNIT_LENGTH / resolution;
        float[] xy = new float[chains.size() * 2];
        for (int i = 0; i < chains.size(); i++) {
            xy[2 * i] = chains.get(i).getX() * k;
            xy[2 * i + 1] = chains.get(i).getY() * k;
        }
        lineBuffer = newBuffer(xy);
    }

    @Override
    public void draw(int positionHandle, int texCoordHandle) {
        // A strip needs at least two points; the width stays 3 whatever the zoom.
        if (lineBuffer == null || chains.size() < 2) {
            return;
        }
        // glVertexAttribPointer reads from the buffer's current position, so the position goes
        // back to 0 first.
        lineBuffer.position(0);
        GLES20.glLineWidth(3f);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, lineBuffer);
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, chains.size());
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}
