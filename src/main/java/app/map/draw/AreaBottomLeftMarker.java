/*
 * Sprite for a rectangle corner marker. Its bitmap is decoded from a drawable when it is built,
 * and updateLayout passes a pose to the inherited updatePose with a fixed 0.2 argument.
 * EditableArea places non-wall bottom-left corners with it.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class AreaBottomLeftMarker extends Sprite {
    private static final int resId = R.drawable.area_bottom_left;

    public AreaBottomLeftMarker(Context c) {
        super(c);
        this.bitmap = BitmapFactory.decodeResource(c.getResources(), resId, null);
    }

    public void updateLayout(float[] pose) {
        updatePose(pose, 0.2f);
    }
}
