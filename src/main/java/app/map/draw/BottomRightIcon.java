/*
 * Sprite that shows the bottom_r drawable, decoded once in the constructor; each pose is passed on
 * to Sprite.updatePose with 0.2 as the second argument.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class BottomRightIcon extends Sprite {

    private static final int bottomRightRes = R.drawable.bottom_r;

    public BottomRightIcon(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), bottomRightRes, null);
    }

    public void setPose(float[] _pose) {
        this.updatePose(_pose, 0.2F);
    }
}
