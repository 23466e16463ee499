/*
 * Sprite that shows the bottom_l drawable, decoded once in the constructor; each pose is passed to
 * Sprite.updatePose with 0.2 as the second argument.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class BottomLeftIcon extends Sprite {

    private static final int bottomLeftRes = R.drawable.bottom_l;

    public BottomLeftIcon(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), bottomLeftRes, null);
    }

    public void setPose(float[] _pose) {
        this.updatePose(_pose, 0.2F);
    }
}
