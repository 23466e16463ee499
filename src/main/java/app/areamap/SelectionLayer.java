package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.R;

/** Tiled backdrop over the whole map bounds, shown while rooms or areas are chosen. */
public class SelectionLayer extends ArrowLayer {

    public SelectionLayer(Context context) {
        super(context, R.drawable.area, 24f);
    }

    public void init() {
        super.clear();
    }

    /** Four corners in outline order, view units. */
    public void setBounds(float[] bounds) {
        setVertices(bounds);
    }
}
