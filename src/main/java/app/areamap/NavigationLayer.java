package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** The point the user sent the robot to (meters); getPose is null while none is set. */
public class NavigationLayer extends RobotLayer {

    public NavigationLayer(Context context) {
        super(context, R.drawable.map_navigation, 0.4f);
    }

    public void clear() {
        reset();
    }
}
