package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Edit handle: top-left corner of a virtual wall. */
public class WallMarker extends CornerMarker {

    public WallMarker(Context context) {
        super(context, R.drawable.top_l, 0.2f);
    }
}
