package app.areamap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

/**
 * Handle drawn on one corner of an edited area (this one: bottom-right corner of a virtual wall).
 * The other corner markers and the delete handle differ only in their image and size.
 */
public class CornerMarker extends GlTexture {

    private final float halfEdge;
    protected Bitmap bitmap;

    public CornerMarker(Context context) {
        this(context, R.drawable.bottom_r, 0.2f);
    }

    protected CornerMarker(Context context, int drawableRes, float halfEdge) {
        super(context);
        this.halfEdge = halfEdge;
        this.hidden = true;
        bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes, null);
    }

    /** The map resolution the positions are given in. */
    public void setScale(float scale) {
        setResolution(scale);
    }

    /** position is (x, y, heading) in map units. */
    public void setPosition(float[] position) {
        placeQuad(position, halfEdge);
    }

    /** The bitmap stays, so the texture can be made again after a lost context. */
    @Override
    public int createTexture() {
        return loadTexture(bitmap);
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
