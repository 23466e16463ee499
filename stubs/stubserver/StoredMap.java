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

    /**
     * Where a line (map metres) cuts room 5 or 6 of the map: {1 along x / 0 along y, the first cell of the part
     * split off (room 7)}, or null when the line doesn't cross the room between its walls.
     */
    public static int[] split(int roomId, float x1, float y1, float x2, float y2) {
        boolean alongX = Math.abs(x2 - x1) < Math.abs(y2 - y1);
        int at = Math.round(alongX ? ((x1 + x2) / 2 + 0.2f) / 0.05f : ((y1 + y2) / 2 + 0.15f) / 0.05f);
        int low = alongX ? (roomId == 5 ? 1 : 4) : 1;
        if ((roomId != 5 && roomId != 6) || at <= low || at > low + (alongX ? 2 : 3)) {
            return null;
        }
        return new int[]{alongX ? 1 : 0, at};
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

    /**
     * A map body (from body) as a PNG picture, 10 pixels a cell: walls dark grey, each room its own colour.
     * The robots send it as a clean record's map.
     */
    public static byte[] picture(byte[] body) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int[] colours = {0x4a90d9, 0xf5a623, 0x7ed321, 0xbd10e0};
        for (int i = 0; i < 48; i++) {
            int room = body[44 + i];
            int rgb = room == 1 ? 0x333333 : colours[Math.floorMod(room - 5, colours.length)];
            for (int p = 0; p < 100; p++) {
                image.setRGB(i % 8 * 10 + p % 10, i / 8 * 10 + p / 10, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return png.toByteArray();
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
