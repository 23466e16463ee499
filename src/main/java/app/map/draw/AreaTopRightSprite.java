/*
 * Draws a corner marker image as a square of half-side 0.2, scaled by the map-resolution ratio,
 * turned and centred on a pose.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class AreaTopRightSprite extends Sprite {

    private static final int bitmapResId = R.drawable.area_top_right;

    public AreaTopRightSprite(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId, null);
    }


    public void setPose(float pose[]) {
        updatePose(pose, 0.2f);
    }


}
