package app.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.mivevo2.glview.GlobalView;

import map.render.MapRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/** Editing walls and no-go areas through the newer map renderer, and its screen conversions. */
@RunWith(RobolectricTestRunner.class)
public class AreaEditTest {

    MapRenderer renderer;

    @Before
    public void setUp() {
        GlobalView.UNIT_LENGTH = 0.01f;
        renderer = new MapRenderer(RuntimeEnvironment.getApplication());
        renderer.loadMap(4, 4, 1f, 1f, -1f, -1f, 0.05f, new byte[16]);
        renderer.surfaceWidth = 1000;
        renderer.surfaceHeight = 1000;
        renderer.squareSize = 1000;
        renderer.setViewMode(4);
    }

    @Test
    public void addMoveResizeDeleteArea() {
        renderer.addAreaRect(false, 1);
        assertEquals(1, renderer.countAreas(false));
        float[] area = renderer.getAreaPoints().get(0);
        // id, clean type, 4 corners in meters: 2 m by 2 m from the view centre (0, 0); the centre
        // equals the blink base (0, 0), so the area steps 0.05 units (0.25 m) off it
        assertEquals(11, area.length);
        assertArrayEquals(new float[]{.25f, .25f, .25f, -1.75f, 2.25f, -1.75f, 2.25f, .25f},
                java.util.Arrays.copyOfRange(area, 3, 11), 1e-4f);

        // move: press inside, drag by 1 m right (0.2 view units at 0.01 / 0.05)
        assertTrue(renderer.detectPress(0.1f, -0.1f));
        renderer.applyToPressed(new float[]{0.1f, -0.1f}, new float[]{0.3f, -0.1f});
        area = renderer.getAreaPoints().get(0);
        assertEquals(1.25f, area[3], 1e-4f);
        assertEquals(3.25f, area[7], 1e-4f);

        // resize: grab the bottom-right corner (view 0.65, -0.35) and pull it 1 m further out
        assertEquals(2, renderer.pressAreaItem(0.65f, -0.35f));
        renderer.applyToPressed(new float[]{0.65f, -0.35f}, new float[]{0.85f, -0.55f});
        area = renderer.getAreaPoints().get(0);
        assertEquals(4.25f, area[7], 1e-4f);
        assertEquals(-2.75f, area[8], 1e-4f);

        // a corner can't be pulled past the opposite side: the area keeps 1 m
        renderer.applyToPressed(new float[]{0.85f, -0.55f}, new float[]{-0.8f, 0.6f});
        area = renderer.getAreaPoints().get(0);
        assertEquals(1f, area[7] - area[3], 1e-4f);

        // delete: the handle sits 8 units above the top edge centre
        area = renderer.getAreaPoints().get(0);
        float cx = (area[3] + area[7]) / 2 * 0.2f;
        float top = area[4] * 0.2f + 0.08f;
        assertEquals(4, renderer.pressAreaItem(cx, top));
        assertEquals(0, renderer.countAreas(false));
    }

    @Test
    public void serverAreasFillSlotsAndEditsRestore() {
        Vector<Integer> ids = new Vector<>();
        Vector<Integer> types = new Vector<>();
        Vector<float[]> points = new Vector<>();
        for (int i = 0; i < 12; i++) {
            ids.add(i + 1);
            types.add(0);
            points.add(new float[]{0f, 0f, 0f, -1f, 1f, -1f, 1f, 0f});
        }
        renderer.updateAreaData(false, ids.size(), ids, types, points);
        // ten slots: the last two are dropped
        assertEquals(10, renderer.countAreas(false));
        assertEquals(11, renderer.getAreaPoints().get(0).length);

        renderer.setAreaEdit(true);
        renderer.updateAreaData(false, 0, null, null, null);
        assertEquals(10, renderer.countAreas(false));
        renderer.setAreaEdit(false);
        renderer.restoreArea();
        assertEquals(10, renderer.countAreas(false));
        renderer.clearAreaPool();
        assertEquals(0, renderer.countAreas(false));
    }

    @Test
    public void screenAndMapPointsConvertBothWays() {
        float[] screen = renderer.toViewPoint(1f, 0.5f);
        float[] meters = renderer.screenToMapMeters(screen[0], screen[1]);
        assertEquals(1f, meters[0], 1e-3f);
        assertEquals(0.5f, meters[1], 1e-3f);
        // the view centre is the map origin
        assertArrayEquals(new float[]{500f, 500f}, renderer.toViewPoint(0f, 0f), 1e-3f);
        renderer.setZoom(2f);
        renderer.setTranslateX(10f);
        renderer.updateModelMatrix();
        meters = renderer.screenToMapMeters(renderer.toViewPoint(1f, 0.5f)[0], renderer.toViewPoint(1f, 0.5f)[1]);
        assertEquals(1f, meters[0], 1e-3f);
        assertFalse(renderer.isAreaEdit());
    }
}
