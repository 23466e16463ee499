/*
 * Draws a blue (or highlighted orange) text label giving a rectangle's size in metres. It shows
 * "width m X height m", or only the area when the scaled width is under 2.2. processPose stores
 * the rectangle's pose and computes both texts. Each draw call then positions a quad whose
 * top-left corner is at pose[2], pose[3], draws whichever text applies into a new bitmap, and
 * uploads it as a new GL texture. Both the bitmap and the quad pick their text with the same 2.2
 * threshold, so their lengths agree.
 */
package app.areamap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.glview.GlobalView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;

public class SizeTexture extends GlTexture {

    private String sizeText;
    private String areaText;
    protected Bitmap sizeBitmap;

    /**
     * Formats with one decimal and at least one integer digit, so 3.456 becomes "3.5".
     */
    private DecimalFormat formatter;
    private float[] pose;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    private boolean textureDirty = false;

    private float scale = 1.6f;
    private float widthMeters;

    public SizeTexture(Context context) {
        super(context);
        textPaint.setTextSize(40);
        textPaint.setColor(0xFF1D59C2);

        formatter = new DecimalFormat("#0.0");
    }

    private void buildBitmap() {
        int fontPad = 8;
        int fontWidth = 40;
        int fontHeight = 40;
        // The stored width is adjusted for zoom; at the default scale of 1.6 it is unchanged. For
        // example, a width of 2.0 at scale 1.6 stays 2.0, which is under 2.2, so the area text is
        // shown.
        float widthMeters = this.widthMeters * scale / 1.6f;

        String text = null;
        if (widthMeters < 2.2f) {//长度小于2.2m则显示面积
            text = areaText;
        } else {
            text = sizeText;
        }

        // With no text the previous bitmap and texture are left in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        int orderLen = text.length();
        if (sizeBitmap != null && !sizeBitmap.isRecycled()) {
            sizeBitmap.recycle();
        }

        Logger2.log("SizeTexture", "createBitmap");

        // Estimates half the font size per character plus three pads. For example, "3.0m X 2.0m"
        // has 11 characters, giving 11 × 20 + 24 = 244 pixels wide by 40 high.
        sizeBitmap = Bitmap.createBitmap(Math.round(orderLen * fontWidth / 2.0f + fontPad * 3), fontHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(sizeBitmap);
        canvas.drawText(text, fontPad, fontHeight - fontPad / 2, textPaint);
        canvas.save();
        canvas.restore();
        textureDirty = true;
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        texture = createTexture();
        Logger2.log("SizeTexture", "mTextureId : " + texture);
    }

    private void updateTexts() {
        if (pose == null) {
            return;
        }
        float scale;
        // This local scale turns pose units into metres and hides the zoom field of the same name.
        // For example, a factor of 0.5 with spans of 6 and 4 gives "3.0m X 2.0m" and "6.0m²".
        scale = resolution / GlobalView.UNIT_LENGTH;
        float width = Math.abs(pose[4] - pose[0]) * scale;
        float height = Math.abs(pose[3] - pose[1]) * scale;
        this.widthMeters = width;
        this.areaText = formatter.format(width * height) + "m²";
        this.sizeText = formatter.format(width) + "m X " + formatter.format(height) + "m";
        Logger2.log("SizeTexture", "mAreaText : " + areaText + "mSizeText : " + sizeText);
    }

    private void updateVertexBuffer() {
        if (resolution == 0) {
            return;
        }
        if (pose == null) {
            return;
        }
        // The quad height is 0.4 map pixels, adjusted for zoom, and its width is h × len / 2. That
        // matches the bitmap's ratio of about len × 20 to 40, ignoring padding.
        float pixelSize = GlobalView.UNIT_LENGTH / resolution;

        float cx = pose[2];
        float cy = pose[3];

        float flatWidth = 0.4f;
        float h = flatWidth * pixelSize * 1.6f / scale;

        Logger2.log("SizeTexture", "mWidth" + " : " + widthMeters);

        float v = widthMeters * scale / 1.6f;
        int len = 0;

        // The texts cannot be null here, because the pose check above passes only after
        // processPose has run updateTexts.
        if (v < 2.2f) {
            len = areaText.length();
        } else {
            len = sizeText.length();
        }

        vertices[0] = cx;
        vertices[1] = cy;
        vertices[2] = cx;
        vertices[3] = cy - h;
        vertices[4] = cx + h * len / 2;
        vertices[5] = cy;
        vertices[6] = cx + h * len / 2;
        vertices[7] = cy - h;

        if (vertexBuffer == null) {
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            vertexBuffer = vbb.asFloatBuffer();
        }
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
    }

    /**
     * The new color shows from the next draw call, since draw rebuilds the bitmap on every call.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            textPaint.setColor(0xFFFFB957);
        } else {
            textPaint.setColor(0xFF1D59C2);
        }
    }

    public void setScale(float val) {
        scale = val;
    }

    @Override
    public void release() {
        if (sizeBitmap != null && !sizeBitmap.isRecycled()) {
            sizeBitmap.recycle();
            sizeBitmap = null;
        }
    }

    public void processPose(float[] pose) {
        if (resolution == 0) {
            Logger2.log("SizeTexture", "processPose mResolution is 0 !");
            return;
        }
        // When resolution is 0 it returns early, leaving the pose and the texts from the previous
        // call.
        verticesDirty = false;
        this.pose = pose;
        updateTexts();
    }

    @Override
    public int createTexture() {

        int[] textures = new int[1];

        if (sizeBitmap == null || sizeBitmap.isRecycled()) {
            return 0;
        }

        // Generate texture
        GLES20.glGenTextures(1, textures, 0);

        // Bind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        // Set filtering
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_NEAREST);

        // Set wrapping mode
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Load the bitmap into the bound texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, sizeBitmap, 0);
        return textures[0];
    }

    @Override
    public void draw(int shaderHandle, int rectTexcoordOffset) {
        updateVertexBuffer();
        buildBitmap();

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(shaderHandle);
        GLES20.glEnableVertexAttribArray(rectTexcoordOffset);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glVertexAttribPointer(shaderHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(rectTexcoordOffset, 2, GLES20.GL_FLOAT, false, 0,
                texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(shaderHandle);
        GLES20.glDisableVertexAttribArray(rectTexcoordOffset);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
