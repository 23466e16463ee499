/*
 * Builds robot map messages byte by byte and checks how RobotMapApi turns them into MemoryMap
 * objects and bitmaps. mapBody writes one stored map, and message wraps any body behind three
 * header ints and deflates it. parseAllGlobalInfo takes the result, and the plan listener set up
 * in api() collects each parsed map list into the static parsed list. Because api() clears that
 * list, each test calls it before parsing. Malformed input must reach no listener at all.
 * GlViewFeedTest reuses buf and mapBody.
 */
package app.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.areamap.MapLayer;
import app.map.control.ZlibInflater;
import app.robotmap.RobotMapApi;

import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.Deflater;

/** Robot map messages (4022: the robot's stored maps) into the map model and onto a bitmap. */
@RunWith(RobolectricTestRunner.class)
public class MapDataTest {

    /**
     * Static and shared by every test; it gains one entry per onMemoryMapsParsed call and is
     * emptied only by api().
     */
    static final List<ArrayList<MemoryMap>> parsed = new ArrayList<>();

    static RobotMapApi api() {
        parsed.clear();
        RobotMapApi api = new RobotMapApi();
        api.setPlanListener(new RobotMapApi.PlanListener() {
            public void onRoomEnableChanged(int a, int b, HashSet<Byte> c) { }
            public void onRoomPlanUpdated(int a, List<CleanPlanInfo.RoomCleanPlan> b) { }
            public void onMemoryMapsParsed(ArrayList<MemoryMap> list) { parsed.add(list); }
            public void onMapListUpdated(List<CleanPlanInfo.MapInfo> m) { }
            public void onCleanPlanCleared() { }
        });
        return api;
    }

    /**
     * Every builder here writes in native order, and GlViewFeedTest wraps mapBody in the same
     * order when it overwrites the mask.
     */
    static ByteBuffer buf(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    /**
     * Writes a zero-padded field of exactly NAME_BYTES. A UTF-8 name longer than that makes
     * arraycopy throw.
     */
    static void name(ByteBuffer b, String s) {
        byte[] raw = new byte[CleanPlanInfo.NAME_BYTES];
        byte[] t = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(t, 0, raw, 0, t.length);
        b.put(raw);
    }

    /** One map: 4x3 grid (wall row, floor + room 5, room 5), two rooms, one room plan. */
    static byte[] mapBody() {
        ByteBuffer b = buf(1024);
        // Mask 0x800, without the map-head bit 2 that a live 4016 carries.
        b.putInt(0x800);
        // A 4 by 3 grid; getSizeX reads back the 4.
        b.putInt(7).putInt(1).putInt(0).putInt(4).putInt(3);
        // The fifth float is the 0.05 resolution that getResolution returns.
        b.putFloat(-0.1f).putFloat(-0.075f).putFloat(0.1f).putFloat(0.075f).putFloat(0.05f);
        // Twelve cells, four per row, giving rows 0 to 2. The draw test reads row 0 at bitmap y 2,
        // so cell 0 lands on pixel (0, 2) and cell 8 on pixel (0, 0).
        b.put(new byte[]{1, 1, 1, 1, -1, -1, 5, 5, 0, 6, 5, 5});
        b.putInt(7).putInt(3);
        b.putInt(1).putInt(7).putInt(0);
        name(b, "Home");
        // Room count 2, read back by getCleanRoomNumber.
        b.putInt(2);
        // Each room is an id byte, two flag bytes, a name and two floats. Kitchen's third byte is
        // 1, and the test asserts its getEnable is true.
        b.put((byte) 5).put((byte) 0).put((byte) 1);
        name(b, "Kitchen");
        b.putFloat(0.05f).putFloat(0f);
        b.put((byte) 6).put((byte) 0).put((byte) 0);
        name(b, "Hall");
        b.putFloat(-0.05f).putFloat(0f);
        // One room plan, with id 3 (getRoomCleanPlanId).
        b.putInt(1).putInt(3);
        name(b, "Daily");
        // One entry in that plan: room 5 with clean type 1.
        b.putInt(1).put((byte) 5).put((byte) 1);
        // Copies out just the written bytes, so the length the caller passes to message matches
        // the real body.
        byte[] out = new byte[b.position()];
        b.flip();
        b.get(out);
        return out;
    }

    /**
     * Three header ints, the third being the length the body claims. Deflating in 256-byte chunks
     * until finished() fits any body size.
     */
    static byte[] message(byte[] body, int declaredLength) {
        ByteBuffer b = buf(12 + body.length);
        b.putInt(1).putInt(0).putInt(declaredLength).put(body);
        Deflater d = new Deflater();
        d.setInput(b.array());
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[256];
        while (!d.finished()) {
            out.write(chunk, 0, d.deflate(chunk));
        }
        return out.toByteArray();
    }

    @Test
    public void storedMapParsesIntoHeadRoomsAndPlans() {
        RobotMapApi api = api();
        byte[] body = mapBody();
        api.parseAllGlobalInfo(message(body, body.length));

        assertEquals(1, parsed.size());
        MemoryMap map = parsed.get(0).get(0);
        assertEquals(7, map.getmMapId());
        assertEquals("Home", map.getMapName());
        assertEquals(4, map.getMapHeadInfo().getSizeX());
        assertEquals(0.05f, map.getMapHeadInfo().getResolution(), 1e-6);
        CleanPlanInfo plan = map.getCleanPlanInfo();
        assertEquals(2, plan.getCleanRoomNumber());
        assertEquals("Kitchen", plan.getCleanRoomList().get(0).getCleanName());
        assertTrue(plan.getCleanRoomList().get(0).getEnable());
        assertEquals(3, plan.getRoomCleanPlanList().get(0).getRoomCleanPlanId());
        assertEquals(1, plan.getRoomCleanPlanList().get(0).getCleanRoomList().get(0).getCleanType());
        // The valid area is given as grid bounds for this 4 by 3 head.
        assertArrayEquals(new int[]{1, 1, 3, 2}, api.getValidArea(map.getMapHeadInfo()));
    }

    @Test
    public void storedMapDrawsWallsFloorAndRooms() {
        byte[] body = mapBody();
        api().parseAllGlobalInfo(message(body, body.length));
        Bitmap bm = parsed.get(0).get(0).getBitmap();

        assertEquals(4, bm.getWidth());
        // grid row 0 (walls) is the lowest y, so the bottom bitmap row
        assertEquals(MapLayer.COLOR_WALL, bm.getPixel(0, 2));
        assertEquals(MapLayer.COLOR_FLOOR, bm.getPixel(0, 1));
        assertEquals(MapLayer.roomColor(5), bm.getPixel(2, 1));
        assertEquals(MapLayer.roomColor(6), bm.getPixel(1, 0));
        assertEquals(0, bm.getPixel(0, 0));
    }

    @Test
    public void badTablesAndShortBodiesAreDropped() {
        RobotMapApi api = api();
        byte[] body = mapBody();
        // declared length runs past the data: no listener call
        api.parseAllGlobalInfo(message(body, body.length + 50));
        // a map count that cannot fit
        ByteBuffer b = buf(8).putInt(1000).putInt(0);
        // Not deflated: as inflaterHandsBackUncompressedInput shows, ZlibInflater returns such
        // bytes unchanged, so the parser sees a map count of 1000 with nothing behind it.
        api.parseAllGlobalInfo(b.array());
        assertTrue(parsed.isEmpty());
    }

    @Test
    public void inflaterHandsBackUncompressedInput() {
        byte[] raw = {1, 2, 3};
        assertArrayEquals(raw, ZlibInflater.inflate(raw));
        // A MemoryMap built directly, before any parse, holds no bitmap.
        assertNull(new MemoryMap(0, 0).getBitmap());
        assertNotNull(new MapLayer(null).getMapBuffer());
    }
}
