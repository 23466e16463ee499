package app.recorder;

/**
 * Keeps the last map messages received (compressed, as they came) for diagnosis; at most
 * LIMIT are kept, the oldest dropped first.
 */
public class MapDataRecorder {

    public static final int LIMIT = 8;
    private static final java.util.ArrayDeque<byte[]> records = new java.util.ArrayDeque<>();

    public static synchronized void record(byte[] data) {
        if (data == null) {
            return;
        }
        if (records.size() == LIMIT) {
            records.removeFirst();
        }
        records.addLast(data.clone());
    }

    public static synchronized java.util.List<byte[]> getRecords() {
        return new java.util.ArrayList<>(records);
    }
}
