package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Edit handle: bottom-left corner of a virtual wall. */
public class LineMarker extends CornerMarker {

    public LineMarker(Context context) {
        super(context, R.drawable.bottom_l, 0.2f);
    }
}
