package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Edit handle: top-left corner of a no-go area. */
public class BaseMarker extends CornerMarker {

    public BaseMarker(Context context) {
        super(context, R.drawable.area_top_left, 0.2f);
    }
}
