/*
 * Shows a charger icon at a pose, with half-side 0.2 before the resolution ratio, or hides it when
 * given the sentinel pose.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class ChargeSprite extends Sprite {

    private static final int bitmapResId = R.drawable.map_charge;

    public ChargeSprite(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId, null);
    }

    public void setPose(float pose[]) {
        // the pose (1100, 1100) hides the charger
        if ((pose[0] == 1100f) && (pose[1] == 1100f)) {
            setHidden();
        } else {
            // This also clears hidden, so a later real pose shows the icon again.
            updatePose(pose, 0.2f);
        }

    }
}
