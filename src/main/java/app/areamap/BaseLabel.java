package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Edit handle: top-right corner of a no-go area. */
public class BaseLabel extends CornerMarker {

    public BaseLabel(Context context) {
        super(context, R.drawable.area_top_right, 0.2f);
    }
}
