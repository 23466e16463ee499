/*
 * Sprite for the map_position drawable. A pose equal to the absent-pose marker hides it through
 * Sprite.setHidden; any other pose goes to Sprite.updatePose with 0.2.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class PositionIcon extends Sprite {

    private static final int positionRes = R.drawable.map_position;

    public PositionIcon(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), positionRes, null);
    }

    public void setPose(float[] _pose) {
        // (1100, 1100) marks an absent pose
        if (_pose[0] == 1100.0F && _pose[1] == 1100.0F) {
            this.setHidden();
        } else {
            this.updatePose(_pose, 0.2F);
        }
    }
}
