package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Edit handle: top-right corner of a virtual wall. */
public class SegmentLabel extends CornerMarker {

    public SegmentLabel(Context context) {
        super(context, R.drawable.top_r, 0.2f);
    }
}
