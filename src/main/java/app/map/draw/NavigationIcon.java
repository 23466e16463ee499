/*
 * Sprite for the map_navigation drawable that draws only while it holds a pose. setPose either
 * stores the pose and forwards it to Sprite.updatePose, or drops it on the absent-pose marker;
 * clearPose also drops it, and draw skips rendering while none is held.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

public class NavigationIcon extends Sprite {
    private static final int navigationRes = R.drawable.map_navigation;
    private float[] pose;

    public NavigationIcon(Context context) {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), navigationRes, null);
    }

    public void setPose(float[] _pose) {
        // (1100, 1100) marks an absent pose
        if (_pose[0] == 1100.0F && _pose[1] == 1100.0F) {
            this.pose = null;
        } else {
            this.pose = _pose;
            // Valid poses go to Sprite.updatePose with 0.4, not the 0.2 the corner and position
            // icons pass.
            updatePose(_pose, 0.4F);
        }
    }

    public void clearPose() {
        this.pose = null;
    }

    /**
     * Returns the same array that was passed to setPose, or null after the marker or clearPose.
     */
    public float[] getPose() {
        return this.pose;
    }

    @Override
    public void draw(int mScreenWidth, int mScreenHeight) {
        if (this.pose == null) {
            return;
        }
        super.draw(mScreenWidth, mScreenHeight);
    }
}
