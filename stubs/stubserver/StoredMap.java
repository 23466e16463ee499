/*
 * Part of the stand-ins (not the robots' firmware): the one stored map that the robot stand-ins (the robot
 * link's NativeCaller and RobotCloudHandler) send, in the byte layout the project's map code reads.
 */
package stubserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.Deflater;

public final class StoredMap {
    private StoredMap() {
    }

    /**
     * The map as the robot keeps it (device byte order; sent zlib-packed): int mask, the map head (id 1, an 8 x 6
     * grid of 5 cm cells: walls 1 round rooms 5 and 6; a split room's cells from splitCell on, along x or y, are
     * room 7), the charge base when the mask has bit 8, and the clean plan (CleanPlanInfo's layout: the map, its
     * rooms, one plan cleaning them). Rooms without a name in roomNames are "Room n".
     */
    public static byte[] body(int mask, String mapName, Map<Byte, String> roomNames, byte splitRoom, boolean splitAlongX, int splitCell) {
        return body(mask, mapName, roomNames, splitRoom, splitAlongX, splitCell, Map.of());
    }

    /**
     * The same map after merges: each room in joined has its cells under the room it was joined into. The
     * clean plan comes with its room links (mask 0x1000): a rooms x rooms byte table, 1 where two rooms touch.
     */
    public static byte[] body(int mask, String mapName, Map<Byte, String> roomNames, byte splitRoom, boolean splitAlongX,
                              int splitCell, Map<Byte, Byte> joined) {
        ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.nativeOrder());
        b.putInt((mask & 0x800) != 0 ? mask | 0x1000 : mask);
        b.putInt(1).putInt(1).putInt(0).putInt(8).putInt(6);
        b.putFloat(-0.2f).putFloat(-0.15f).putFloat(0.2f).putFloat(0.15f).putFloat(0.05f);
        byte[] cells = new byte[48];
        TreeSet<Byte> rooms = new TreeSet<>();
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                byte room = (byte) (x == 0 || y == 0 || x == 7 || y == 5 ? 1 : x < 4 ? 5 : 6);
                room = room == splitRoom && (splitAlongX ? x : y) >= splitCell ? 7 : room; // split off: room 7
                cells[y * 8 + x] = joined.getOrDefault(room, room);
                if (cells[y * 8 + x] != 1) {
                    rooms.add(cells[y * 8 + x]);
                }
            }
        }
        b.put(cells);
        if ((mask & 8) != 0) {
            b.putInt(1).putFloat(-0.15f).putFloat(0f).putFloat(0f); // the charge base, by room 5's left wall
        }
        b.putInt(1).putInt(1);
        b.putInt(1).putInt(1).putInt(0);
        name(b, mapName);
        b.putInt(rooms.size());
        for (byte room : rooms) {
            b.put(room).put((byte) 0).put((byte) 1);
            name(b, roomNames.getOrDefault(room, "Room " + (room - 4)));
            b.putFloat(room == 5 ? -0.1f : 0.1f).putFloat(0f);
        }
        b.putInt(1).putInt(1);
        name(b, mapName);
        b.putInt(rooms.size());
        for (byte room : rooms) {
            b.put(room).put((byte) 1);
        }
        if ((mask & 0x800) != 0) {
            for (byte room : rooms) {
                for (byte other : rooms) {
                    b.put((byte) (room != other && touch(cells, room, other) ? 1 : 0));
                }
            }
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    /** Whether a cell of room a lies next to (left, right, above, below) a cell of room c. */
    private static boolean touch(byte[] cells, byte a, byte c) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == a && ((i % 8 < 7 && cells[i + 1] == c) || (i % 8 > 0 && cells[i - 1] == c)
                    || (i >= 8 && cells[i - 8] == c) || (i < 40 && cells[i + 8] == c))) {
                return true;
            }
        }
        return false;
    }

    public static byte[] zip(byte[] raw) {
        Deflater zip = new Deflater();
        zip.setInput(raw);
        zip.finish();
        byte[] out = new byte[raw.length + 64];
        return Arrays.copyOf(out, zip.deflate(out));
    }

    private static void name(ByteBuffer b, String name) {
        byte[] raw = new byte[32];
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(text, 0, raw, 0, Math.min(32, text.length));
        b.put(raw);
    }
}
