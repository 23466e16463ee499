package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/**
 * The robot's icon at its pose (x, y in meters, heading). The pose (1100, 1100) means the robot
 * is not on the map and hides it.
 */
public class RobotLayer extends CornerMarker {

    private float[] pose;

    public RobotLayer(Context context) {
        this(context, R.drawable.map_position, 0.2f);
    }

    protected RobotLayer(Context context, int drawableRes, float halfEdge) {
        super(context, drawableRes, halfEdge);
    }

    /** Makes the texture on the GL thread. */
    public void init() {
        texture = createTexture();
    }

    public void setPose(float[] pose) {
        if (pose[0] == 1100f && pose[1] == 1100f) {
            reset();
            return;
        }
        this.pose = pose;
        setPosition(pose);
    }

    public float[] getPose() {
        return pose;
    }

    public void reset() {
        pose = null;
        hidden = true;
    }
}
