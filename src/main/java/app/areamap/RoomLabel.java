package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Edit handle: bottom-left corner of a no-go area. */
public class RoomLabel extends CornerMarker {

    public RoomLabel(Context context) {
        super(context, R.drawable.area_bottom_left, 0.2f);
    }
}
