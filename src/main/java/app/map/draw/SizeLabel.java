/*
 * Draws a text label at a rectangle's corner giving its measured size. setPose stores the pose and
 * formats both an area string and a width-by-height string. Each draw then positions the quad,
 * picks the string by width and text scale, redraws it into a fresh bitmap and uploads it as a new
 * texture. setPose must have run with a nonzero resolution before the first draw, because
 * rebuildTexture reads the formatted text.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo.glview.GlobalView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;

/**
 * Label showing either the area or width × height of a rectangle from pose. The text is drawn into
 * labelBitmap and uploaded as a texture.
 */
public class SizeLabel extends Sprite {
    private String areaText;
    private String sizeText;
    /**
     * Set to true after each rebuild, but nothing in this class reads it.
     */
    private boolean textDirty = false;
    /**
     * Ratios of width × textScale / 1.6 are compared against 2.2, so the default of 1.6 compares
     * the plain width.
     */
    private float textScale = 1.6F;
    private float width;
    private Paint paint = new Paint(257);
    private DecimalFormat decimalFormat;
    protected Bitmap labelBitmap;
    private float[] pose;

    public SizeLabel(Context context) {
        super(context);
        this.paint.setTextSize(40.0F);
        this.paint.setColor(-1);
        this.decimalFormat = new DecimalFormat("#0.0");
    }

    private void rebuildTexture() {
        String curText;
        // A narrow rectangle shows only its area. For example, at the default scale a width of 3
        // (≥ 2.2) picks "3.0m X 2.0m", while a width of 2 picks the area string.
        if (this.width * this.textScale / 1.6F < 2.2F) {
            curText = this.areaText;
        } else {
            curText = this.sizeText;
        }

        int length = curText.length();
        if (this.labelBitmap != null && !this.labelBitmap.isRecycled()) {
            this.labelBitmap.recycle();
        }
        Logger2.log("SizeTexture", "createBitmap");
        // Bitmap is 40 px tall and 20 px per character plus 24 wide; for example, 11 characters
        // give 244 px.
        this.labelBitmap = Bitmap.createBitmap(Math.round((float)(length * 40) / 2.0F + 24.0F), 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.labelBitmap);

        // Text starts 8 px in with its baseline at 36, in the 40 px white paint set in the
        // constructor.
        canvas.drawText(curText, 8.0F, 36.0F, this.paint);
        canvas.save();
        canvas.restore();
        this.textDirty = true;
        // The old texture is deleted before loading, so each rebuild replaces the label's only
        // texture.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.textureId = this.loadTexture();
        Logger2.log("SizeTexture", "mTextureId : " + this.textureId);
    }

    /**
     * Width is the span between pose[0] and pose[4], and height the span between pose[1] and
     * pose[3], both scaled by resolution / mapResolution. For example, a width of 3 and a height
     * of 2 give "6.0m²" and "3.0m X 2.0m".
     */
    private void updateLabelText() {
        if (this.pose != null) {
            float resScale = this.resolution / GlobalView.mapResolution;
            float mWidth = resScale * Math.abs(this.pose[4] - this.pose[0]);
            float mHeight = resScale * Math.abs(this.pose[3] - this.pose[1]);
            this.width = mWidth;
            this.areaText = this.decimalFormat.format((double)(mHeight * mWidth)) + "m²";
            this.sizeText = this.decimalFormat.format((double)mWidth) + "m X " + this.decimalFormat.format((double)mHeight) + "m";
            Logger2.log("SizeTexture", "mAreaText : " + this.areaText + "mSizeText : " + this.sizeText);
        }
    }

    /**
     * Keeps the previous quad when resolution is 0 or no pose is set.
     */
    private void updateVertices() {
        if (this.resolution != 0.0F && this.pose != null) {
            float resScale = GlobalView.mapResolution / this.resolution;
            float offset = resScale * 0.4F;
            float minX = this.pose[2];
            float minY = this.pose[3];
            // Quad height is 0.4 × mapResolution / resolution, shrunk as textScale rises above
            // 1.6. Width is that height × length / 2, matching the bitmap's 20 px per 40 px-tall
            // character.
            float newOffset = 1.6F * offset / this.textScale;
            float curWidth = this.width * this.textScale / 1.6F;
            Logger2.log("SizeTexture", "mWidth : " + this.width);
            int length;
            if (curWidth < 2.2F) {
                length = this.areaText.length();
            } else {
                length = this.sizeText.length();
            }

            // Corner order for the 4-vertex strip: the anchor at (pose[2], pose[3]), below it, to
            // its right, then diagonally opposite.
            this.positions[0] = minX;
            this.positions[1] = minY;
            this.positions[2] = minX;
            this.positions[3] = minY - newOffset;
            this.positions[4] = minX + newOffset * (float)length / 2.0F;
            this.positions[5] = minY;
            this.positions[6] = this.positions[4];
            this.positions[7] = this.positions[3];
            // The buffer is allocated once and then overwritten in place on later frames.
            if (this.positionBuffer == null) {
                ByteBuffer bb = ByteBuffer.allocateDirect(this.positions.length * 4);
                bb.order(ByteOrder.nativeOrder());
                this.positionBuffer = bb.asFloatBuffer();
            }

            this.positionBuffer.put(this.positions);
            this.positionBuffer.position(0);
        }
    }

    /**
     * With resolution 0, the pose is ignored and the label keeps its hidden state.
     */
    public void setPose(float[] _pose) {
        if (this.resolution == 0.0F) {
            Logger2.log("SizeTexture", "processPose mResolution is 0 !");
        } else {
            this.hidden = false;
            this.pose = _pose;
            this.updateLabelText();
        }
    }

    public void setTextScale(float scale) {
        this.textScale = scale;
    }

    @Override
    public void recycleBitmap() {
        if (this.labelBitmap != null) {
            if (!this.labelBitmap.isRecycled()) {
                this.labelBitmap.recycle();
                this.labelBitmap = null;
            }
        }
    }

    /**
     * Returns 0 when there is no usable bitmap; otherwise it makes a nearest-filtered,
     * edge-clamped texture from labelBitmap.
     */
    @Override
    public int loadTexture() {
        int[] textures = new int[1];
        if (this.labelBitmap != null) {
            if (!this.labelBitmap.isRecycled()) {
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.labelBitmap, 0);
                return textures[0];
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Rebuilds the vertices and the texture on every call, so changes to textScale or pose appear
     * on the next frame.
     */
    @Override
    public void draw(int mPositionHandle, int mTexCoordHandle) {
        this.updateVertices();
        this.rebuildTexture();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
