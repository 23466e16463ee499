/*
 * Renders a room label as a textured quad centred on the room's pose. The label holds the room
 * name and, depending on the draw mode, an icon. The constructor copies the icon pixels into int
 * arrays and then recycles the decoded bitmaps, so later drawing uses only those arrays.
 * processPose stores the pose and measures the name. Each draw call then recomputes the quad
 * around that pose, redraws the label bitmap, and uploads it as a new GL texture. hitTest checks
 * against the quad corners written by the latest draw.
 */
package app.areamap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RoomTexture extends GlTexture {

    /**
     * The Alt resources decode the same drawables as the plain ones, but they are kept in their
     * own pixel arrays and widths.
     */
    private static final int moreRes = R.drawable.room_name_more;
    private static final int enabledRes = R.drawable.room_enable;
    private static final int disabledRes = R.drawable.room_disable;
    private static final int enabledAltRes = R.drawable.room_enable;
    private static final int disabledAltRes = R.drawable.room_disable;

    /**
     * Only pose[0] and pose[1] are read; they are the quad's centre x and y.
     */
    private float[] pose;
    private String nameText;

    /**
     * This field is only read through getDrawMode. buildBitmap takes its mode from the attr
     * argument of draw instead.
     */
    private byte drawMode;
    private boolean enabled;
    private boolean selected;
    private boolean textureDirty;
    /**
     * Divides the label's on-map height. The default of 1.6 gives a height of 0.128 / 1.6 = 0.08.
     */
    private float scale = 1.6f;
    private boolean pressed = false;

    /**
     * The name's pixel width as measured by textPaint. bitmapWidth is this plus itemPadding.
     */
    private int nameWidth;
    private int bitmapWidth;

    private int itemHeight;
    private int itemPadding;
    private int unitSize;
    private int textSize;

    protected Bitmap baseBitmap;
    protected Bitmap moreBitmap;
    private int moreWidth;
    private int moreHeight;
    private int[] morePixels;

    protected Bitmap enabledBitmap;
    private int enabledWidth;
    private int[] enabledPixels;

    protected Bitmap disabledBitmap;
    private int[] disabledPixels;

    protected Bitmap enabledAltBitmap;
    private int enabledAltWidth;
    private int[] enabledAltPixels;

    protected Bitmap disabledAltBitmap;
    private int[] disabledAltPixels;

    protected Bitmap roomBitmap;

    private Paint textPaint;
    private Paint fillPaint;
    private Paint strokePaint;

    private boolean hidden;//是否需要隐藏

    public RoomTexture(Context context) {
        super(context);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.room_item_height);
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.room_item_padding);
        unitSize = context.getResources().getDimensionPixelSize(R.dimen.unit);
        // The text is 40% of the item height; for example, an itemHeight of 50 gives a text size
        // of 20.
        textSize = (int) (itemHeight * 0.4f);

        moreBitmap = BitmapFactory.decodeResource(context.getResources(), moreRes, null);
        moreWidth = moreBitmap.getWidth();
        moreHeight = moreBitmap.getHeight();
        morePixels = new int[moreWidth * moreHeight];
        moreBitmap.getPixels(morePixels, 0, moreWidth, 0, 0, moreWidth, moreHeight);

        enabledBitmap = BitmapFactory.decodeResource(context.getResources(), enabledRes, null);
        enabledWidth = enabledBitmap.getWidth();
        // Treats the icon as square, reading a width by width block. The disabled icon below is
        // read with the same size, so it must be at least that large in both dimensions.
        enabledPixels = new int[enabledWidth * enabledWidth];
        enabledBitmap.getPixels(enabledPixels, 0, enabledWidth, 0, 0, enabledWidth, enabledWidth);

        disabledBitmap = BitmapFactory.decodeResource(context.getResources(), disabledRes, null);
        disabledPixels = new int[enabledWidth * enabledWidth];
        disabledBitmap.getPixels(disabledPixels, 0, enabledWidth, 0, 0, enabledWidth, enabledWidth);

        enabledAltBitmap = BitmapFactory.decodeResource(context.getResources(), enabledAltRes, null);
        enabledAltWidth = enabledAltBitmap.getWidth();
        enabledAltPixels = new int[enabledAltWidth * enabledAltWidth];
        enabledAltBitmap.getPixels(enabledAltPixels, 0, enabledAltWidth, 0, 0, enabledAltWidth, enabledAltWidth);

        disabledAltBitmap = BitmapFactory.decodeResource(context.getResources(), disabledAltRes, null);
        disabledAltPixels = new int[enabledAltWidth * enabledAltWidth];
        disabledAltBitmap.getPixels(disabledAltPixels, 0, enabledAltWidth, 0, 0, enabledAltWidth, enabledAltWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFFFFFFF);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        strokePaint.setColor(0xFF999999);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);
        // Runs after every getPixels copy. Only the int arrays are used for icons from here on.
        recycleBitmaps();
    }

    // The pixel data has been copied out, so the source bitmaps are no longer needed
    private void recycleBitmaps() {
        // Each reference is set to null once recycled, so a repeat call skips it.
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (moreBitmap != null && !moreBitmap.isRecycled()) {
            moreBitmap.recycle();
            moreBitmap = null;
        }
        if (enabledBitmap != null && !enabledBitmap.isRecycled()) {
            enabledBitmap.recycle();
            enabledBitmap = null;
        }
        if (disabledBitmap != null && !disabledBitmap.isRecycled()) {
            disabledBitmap.recycle();
            disabledBitmap = null;
        }
        if (enabledAltBitmap != null && !enabledAltBitmap.isRecycled()) {
            enabledAltBitmap.recycle();
            enabledAltBitmap = null;
        }
        if (disabledAltBitmap != null && !disabledAltBitmap.isRecycled()) {
            disabledAltBitmap.recycle();
            disabledAltBitmap = null;
        }
    }

    /**
     * The quad height is 0.128 / scale, and its width keeps the bitmap's aspect ratio. For
     * example, scale 1.6, nameWidth 100, itemPadding 20 and itemHeight 40 give h = 0.08, f = 3 and
     * w = 0.24. The corners are written top-left, bottom-left, top-right, bottom-right, which is
     * the order GL_TRIANGLE_STRIP needs.
     */
    private void updateVertexBuffer() {
        // Until a resolution and a pose exist, the previous vertices are kept unchanged.
        if (resolution == 0) {
            return;
        }
        if (pose == null) {
            return;
        }

        float h = 0.128f / scale;
        float f = (float) (nameWidth + itemPadding) / itemHeight;
        float w = h * f;

        float cx = pose[0];
        float cy = pose[1];

        vertices[2] = vertices[0] = cx - w / 2;
        vertices[5] = vertices[1] = cy + h / 2;
        vertices[7] = vertices[3] = cy - h / 2;
        vertices[6] = vertices[4] = cx + w / 2;

        // The buffer is allocated only once and then overwritten in place on each update.
        if (vertexBuffer == null) {
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            vertexBuffer = vbb.asFloatBuffer();
        }
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
    }

    public void setSelected(boolean val) {
        selected = val;
    }

    public void setPressed(boolean val) {
        pressed = val;
    }

    public void setEnabled(boolean val) {
        enabled = val;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getPressed() {
        return pressed;
    }

    public byte getDrawMode() {
        return drawMode;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setDrawMode(byte val) {
        drawMode = val;
    }


    public void setScale(float val) {
        scale = val;
    }

    @Override
    public void release() {
        if (roomBitmap != null && !roomBitmap.isRecycled()) {
            roomBitmap.recycle();
            roomBitmap = null;
        }
    }

    public void setNameText(String nameText) {
        this.nameText = nameText;
        this.nameWidth = Math.round(textPaint.measureText(nameText));
        Logger2.log("RoomTexture", "setNameText -> mNameText : " + this.nameText + ", mTextWidth : " + this.nameWidth);
    }

    /**
     * When resolution is 0 it returns before storing anything, so the label keeps no pose and
     * updateVertexBuffer keeps skipping. The pose array is kept by reference, so later changes to
     * it by the caller move the label.
     */
    public void processPose(float[] pose, String nameText) {
        if (resolution == 0) {
            Logger2.log("RoomTexture", "processPose mResolution is 0 !");
            return;
        }
        verticesDirty = false;

        this.pose = pose;
        this.nameText = nameText;
        this.nameWidth = Math.round(textPaint.measureText(nameText));
        Logger2.log("RoomTexture", "processPose -> mNameText : " + this.nameText + ", mTextWidth : " + this.nameWidth);
    }

    /**
     * Uses inclusive bounds: left is vertices[0], right is vertices[4], bottom is vertices[3], top
     * is vertices[1]. On a hit it returns the internal vertices array itself, not a copy.
     */
    public float[] hitTest(float mapX, float mapY) {
        if(hidden){
            return null;
        }
        if (mapX >= vertices[0] && mapX <= vertices[4]
                && mapY >= vertices[3] && mapY <= vertices[1]) {
            Logger2.log("RoomTexture", "isInRoom : " + nameText);
            return vertices;
        } else {
            return null;
        }
    }

    /**
     * Every call recycles the previous bitmap, draws a new one sized bitmapWidth by itemHeight,
     * and replaces the GL texture. The mode decides the layout: below 20, an icon then the text;
     * 24, centred text with the more-icon near the right edge; 22, 23, 26 and 28, the alt icon
     * then the text; any other mode, centred text alone.
     */
    private void buildBitmap(int moduleDrawMode) {
        String nameText = this.nameText;

        if (roomBitmap != null && !roomBitmap.isRecycled()) {
            roomBitmap.recycle();
        }

        bitmapWidth = nameWidth + itemPadding;
        roomBitmap = Bitmap.createBitmap(bitmapWidth, itemHeight, Bitmap.Config.ARGB_8888);

        // Places the more-icon 1.3 icon widths in from the right edge. For example, a bitmapWidth
        // of 120 and a moreWidth of 20 give an x of 94.
        int moreX = (int) (bitmapWidth - moreWidth * 1.3f);
        int moreY = (itemHeight - moreHeight) / 2;
        // Centres the icon and the name as one block. For example, (120 − 20 − 100) / 2 = 0, and
        // the text then starts at x = 20.
        int enabledX = (bitmapWidth - enabledWidth - nameWidth) / 2;
        int enabledY = (itemHeight - enabledWidth) / 2;
        // The int cast covers the whole difference before the integer divide by 2.
        int enabledAltX = (int) (bitmapWidth - enabledAltWidth * 1.3f - nameWidth) / 2;
        int enabledAltY = (itemHeight - enabledAltWidth) / 2;

        int textX;
        if (moduleDrawMode < 20) {
            textX = enabledX + enabledWidth;
        } else if (moduleDrawMode == 24) {
            textX = (bitmapWidth - moreWidth - nameWidth) / 2;
        } else if (moduleDrawMode == 22 || moduleDrawMode == 23 || moduleDrawMode == 28 || moduleDrawMode == 26) {
            textX = (bitmapWidth - enabledAltWidth - nameWidth) / 2 + enabledAltWidth;
        } else {
            textX = (bitmapWidth - nameWidth) / 2;
        }
        float bottomGap = 0.12f * textSize;
        // Vertically centres a textSize-high box, then lifts the baseline by 12% of textSize. For
        // example, itemHeight 50 and textSize 20 give 15 + 20 − 2 = 33.
        int textY = (itemHeight - textSize) / 2 + textSize - (int) bottomGap;

        //bitmap相当于画布，canvas相当于画笔，将Canvas的图像绘制在Bitmap上;
        Canvas canvas = new Canvas(roomBitmap);

        RectF rect = new RectF(0, 0, bitmapWidth, itemHeight);
        RectF rectInk = new RectF(1, 1, bitmapWidth - 1, itemHeight - 1);

        if (moduleDrawMode >= 20 && moduleDrawMode != 20 && moduleDrawMode != 22 && moduleDrawMode != 23
                && moduleDrawMode != 28 && moduleDrawMode != 26) {
            if (getEnabled() && (moduleDrawMode == 22 || moduleDrawMode == 23 || moduleDrawMode == 28 || moduleDrawMode == 26)) {
                fillPaint.setColor(0x00FFFFFF);
                textPaint.setColor(0xFF514E4E);
                strokePaint.setColor(0xFF999999);
            } else {
                fillPaint.setColor(0xFFFFFFFF);
                textPaint.setColor(0xFF514E4E);
                strokePaint.setColor(0xFF999999);
            }
            fillPaint.setColor(0xFFFFFFFF);
            textPaint.setColor(0xFF514E4E);
            strokePaint.setColor(0xFF999999);
            // The inner rectangle is inset by 1 pixel with a smaller radius, so the 2-pixel grey
            // stroke sits inside the white filled shape.
            canvas.drawRoundRect(rect, 15, 15, fillPaint);
            canvas.drawRoundRect(rectInk, 10, 10, strokePaint);
        } else {
            // In every other mode no background is drawn; only the paint colors are set for the
            // text.
            fillPaint.setColor(0x00FFFFFF);
            textPaint.setColor(0xFF514E4E);
            strokePaint.setColor(0xFF999999);
        }

        // An empty or null name skips the text but still lets the icon be drawn below.
        if (!TextUtils.isEmpty(nameText)) {
            canvas.drawText(nameText, textX, textY, textPaint);
        }
        canvas.save();
        canvas.restore();
        //setPixels(int[] pixels, int offset, int stride, int x, int y,int width, int height) ：把像素插入到此可变 Bitmap.
        if (moduleDrawMode == 10 || moduleDrawMode == 16 || moduleDrawMode == 17) {
            if (pressed) {
                roomBitmap.setPixels(enabledPixels, 0, enabledWidth, enabledX, enabledY, enabledWidth, enabledWidth);
            } else {
                roomBitmap.setPixels(disabledPixels, 0, enabledWidth, enabledX, enabledY, enabledWidth, enabledWidth);
            }
        } else if (moduleDrawMode == 22 || moduleDrawMode == 23 || moduleDrawMode == 28 || moduleDrawMode == 26) {
            if (getEnabled()) {
                roomBitmap.setPixels(enabledAltPixels, 0, enabledAltWidth, enabledAltX, enabledAltY, enabledAltWidth, enabledAltWidth);
            } else {
                roomBitmap.setPixels(disabledAltPixels, 0, enabledAltWidth, enabledAltX, enabledAltY, enabledAltWidth, enabledAltWidth);
            }
        } else if (moduleDrawMode == 24) {
            roomBitmap.setPixels(morePixels, 0, moreWidth, moreX, moreY, moreWidth, moreHeight);
        }
        textureDirty = true;

        // Deletes the old texture before uploading the new one. Like every GLES20 call, this needs
        // the GL context to be current on the calling thread.
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        texture = createTexture();
    }

    @Override
    public int createTexture() {
        int[] textures = new int[1];

        if (roomBitmap == null || roomBitmap.isRecycled()) {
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
        //加载位图图像扩展至支持opengl纹理功能
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, roomBitmap, 0);
        return textures[0];
    }

    /**
     * Does nothing while hidden. Otherwise every call rebuilds the vertices, the bitmap and the
     * texture, with attr as the mode. Each vertex has two position floats, matching the four x,y
     * pairs that updateVertexBuffer writes.
     */
    public void draw(int shaderHandle, int rectTexcoordOffset, int attr) {
        if(hidden){
            return;
        }

        updateVertexBuffer();
        buildBitmap(attr);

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
