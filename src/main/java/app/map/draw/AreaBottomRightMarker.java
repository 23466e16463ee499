/*
 * Sprite for the matching bottom-right corner marker, built the same way. EditableArea places it
 * at corner 2 of non-wall rectangles through updateLayout, which calls updatePose with 0.2.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class AreaBottomRightMarker extends Sprite {
    private static final int resId = R.drawable.area_bottom_right;

    public AreaBottomRightMarker(Context context) {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), resId, null);
    }

    public void updateLayout(float[] pose) {
        updatePose(pose, 0.2f);
    }
}
