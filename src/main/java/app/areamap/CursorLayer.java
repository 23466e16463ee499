package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Tiled fill of a no-go area (the area_texture image), drawn while the area is shown. */
public class CursorLayer extends ArrowLayer {

    public CursorLayer(Context context) {
        super(context, R.drawable.area_texture, 16f);
    }
}
