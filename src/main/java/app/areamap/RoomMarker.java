package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Edit handle: bottom-right corner of a no-go area. */
public class RoomMarker extends CornerMarker {

    public RoomMarker(Context context) {
        super(context, R.drawable.area_bottom_right, 0.2f);
    }
}
