package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Edit handle: delete handle above an area. */
public class DoorMarker extends CornerMarker {

    public DoorMarker(Context context) {
        super(context, R.drawable.map_delete, 0.25f);
    }
}
