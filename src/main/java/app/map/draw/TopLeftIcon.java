/*
 * Sprite that shows the top_l drawable, decoded once in the constructor; each pose is passed to
 * Sprite.updatePose with 0.2 as the second argument.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class TopLeftIcon extends Sprite {

    private static final int topLeftRes = R.drawable.top_l;

    public TopLeftIcon(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), topLeftRes, null);
    }

    public void setPose(float[] _pose) {
        this.updatePose(_pose, 0.2F);
    }
}
