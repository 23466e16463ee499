package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** The charging base's icon at its pose (meters). */
public class PoseLayer extends RobotLayer {

    public PoseLayer(Context context) {
        super(context, R.drawable.map_charge, 0.2f);
    }
}
