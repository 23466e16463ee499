/*
 * Takes numbered commands with byte payloads, queues them onto the GlobalView through ParseTask,
 * and applies the decoded results to that view. Commands 4015 and 4016 carry a zlib frame whose
 * leading short is a bit mask. The parse methods read the flagged sections in a fixed order from
 * one shared buffer, each into an info object, and drop any section whose map head id differs from
 * the one stored by the last map head section. attachView must run first: most methods do nothing,
 * or return 0 or false, while no view exists, and a few call the view directly. Status records
 * also go to the registered MapDataListener.
 */
package app.map.control;

import app.map.info.AreaListInfo2;
import app.map.info.AreaListInfo2.AreaDataInfo;
import app.map.info.HistoryHeadInfo;
import app.map.info.HistoryPointInfo;
import app.map.info.MapHeadInfo2;
import app.map.info.RobotChargeInfo;
import app.map.info.RobotPoseInfo;
import app.map.info.SpotInfo;
import app.map.info.StatusInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo.glview.GlobalView;
import com.mivevo.glview.MapDataParseListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Vector;

public class MapController {

    private static final String TAG = "b";
    private MapEventListener eventListener;
    private MapDataListener dataListener;
    private StatusInfo statusInfo;
    /**
     * Id from the most recent map head section; starts at -1 and is compared against the history,
     * charge, wall list, area list, spot and pose sections before they are applied.
     */
    private int mapHeadId = -1;
    /**
     * Last payload handed to parseGlobalInfo, kept in its compressed form once inflation returned
     * without running out of memory.
     */
    private byte[] rawBytes;
    /**
     * Package-private so ParseTask can read it when it runs; created only by attachView.
     */
    GlobalView view;
    /**
     * Pose id taken from the last history section whose map head id matched.
     */
    private int historyPoseId;
    /**
     * Set by pauseUpdates and cleared by command 4015; while set, standalone pose packets from
     * command 4017 are ignored.
     */
    private boolean paused;

    public MapController() {
    }

    public int getAreaCount(boolean isWallList) {
        return view != null ? view.getAreaCount(isWallList) : 0;
    }

    public void setAreaEdit(boolean areaEdit) {
        if (view != null) {
            view.setAreaEdit(areaEdit);
        }
    }

    public void setShowArea(boolean showArea) {
        if (view != null) {
            view.setShowArea(showArea);
        }
    }

    /**
     * Needs an attached view, as there is no null check here.
     */
    public int getEventMode() {
        return view.getEventMode();
    }

    public GlobalView getView() {
        return view;
    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    /**
     * Answers from view.isMapReady(); false while no view is attached.
     */
    public boolean isAreaEdit() {
        return view != null ? view.isMapReady() : false;
    }

    /**
     * Answers from view.isLocalized(); parseMapHead uses this to decide whether to switch area
     * display on after a new map.
     */
    public boolean isShowArea() {
        return view != null ? view.isLocalized() : false;
    }

    public void release() {
    }

    /**
     * Calls view.release() but keeps the view reference, so later calls still reach the same view.
     */
    public void resetArea() {
        if (view != null) {
            view.release();
        }
    }

    /**
     * Only blocks 4017 pose refreshes; the next 4015 command lifts the pause, while 4016 leaves it
     * in place.
     */
    public void pauseUpdates() {
        paused = true;
    }

    /** Deselects the area being edited. */
    public void clearSelection() {
        if (view != null) {
            view.clearSelection();
        }
    }

    /**
     * Calls view.relocate() and needs an attached view.
     */
    public void clearOverlay() {
        view.relocate();
    }

    public void resetMap() {
        Logger2.debug(TAG, "resetMap");
        if (view != null) {
            view.resetMap();
        }
    }

    public void updateView() {
        if (view != null) {
            view.refresh();
        }
    }

    /**
     * Reads the navigation pose held by the view; needs an attached view.
     */
    public float[] getNavigationPose() {
        return view.getSettingNavigationPose();
    }

    public Vector<float[]> getAreaData() {
        return view.getAreaData();
    }

    /**
     * Returns the payload as received, not the inflated bytes.
     */
    public byte[] getRawBytes() {
        return rawBytes;
    }

    public void setEventListener(MapEventListener mapEventListener) {
        eventListener = mapEventListener;
    }

    public void applyMode(boolean isWallList, int mode) {
        if (view != null) {
            view.setAreaState(isWallList, mode);
        }
    }

    public void setDataListener(MapDataListener mapDataListener) {
        dataListener = mapDataListener;
    }

    public void setRobotPoseDetectListener(GlobalView.RobotPoseDetectListener listener) {
        if (view != null) {
            view.setRobotPoseDetectListener(listener);
        }
    }

    public void pauseView() {
        if (view != null) {
            view.clearEditedAreas();
        }
    }

    public void setSpotDetectListener(GlobalView.SpotDetectListener listener) {
        if (view != null) {
            view.setSpotDetectListener(listener);
        }
    }

    public void setMapDataParseListener(MapDataParseListener listener) {
        if (view != null) {
            view.setMapDataParseListener(listener);
        }
    }

    /**
     * Creates the view only on the first call and reuses it afterwards; the layout is emptied
     * first, so the view ends up as its only child.
     */
    public void attachView(Context context, FrameLayout layout) {
        if (view == null) {
            view = new GlobalView(context);
        }

        if (layout.getChildCount() != 0) {
            layout.removeAllViews();
        }
        layout.addView(view);
    }

    /**
     * Parsing is deferred: the task goes to view.queueEvent and dispatchCommand runs later
     * wherever the view runs queued events. Commands are dropped while no view exists.
     */
    public void queueCommand(int cmd, byte[] bytes) {
        if (view == null) {
            return;
        }
        view.queueEvent(new ParseTask(this, cmd, bytes));
    }

    public void setBackground(Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public void setDisplayFlag(int displayFlag, boolean isAreaEdit) {
        if (view != null) {
            view.setCleanModeAndEdit(displayFlag, isAreaEdit);
        }
    }

    public void startView() {
        if (view != null) {
            view.clearMap();
        }
    }

    public void updateAreas(boolean isWallList, int count, Vector<Integer> ids, Vector<Integer> types, Vector<float[]> points) {
        if (view != null) {
            view.setAreaData(isWallList, count, ids, types, points);
        }
    }

    /**
     * With fewer than 10 areas of the chosen kind, sets that list to state 1 and turns area
     * editing on; the count is returned either way, and 0 with no view. Example: 3 areas gives
     * applyMode(areaEdit, 1), setAreaEdit(true) and returns 3; 10 areas changes nothing.
     */
    public int checkAreaCount(boolean areaEdit) {
        if (view == null) {
            return 0;
        }

        int count = view.getAreaCount(areaEdit);

        if (count < 10) {
            applyMode(areaEdit, 1);
            setAreaEdit(true);
        }
        return count;
    }

    /**
     * Works like checkAreaCount, but applies the caller's state instead of 1.
     */
    public int checkAreaCountWithMode(boolean areaEdit, int mode) {
        if (view == null) {
            return 0;
        }
        int count = view.getAreaCount(areaEdit);
        if (count < 10) {
            applyMode(areaEdit, mode);
            setAreaEdit(true);
        }
        return count;
    }

    /**
     * Receives each decoded status section, on the thread that runs dispatchCommand.
     */
    public interface MapDataListener {
        void onStatusListener(StatusInfo statusInfo);
    }

    final void dispatchCommand(int cmd, byte[] bytes, GlobalView view) {
        Logger2.info(TAG, "parseCMDMsg: cmd = " + cmd + "   , bytes.length = " + bytes.length);
        switch (cmd) {
            // 4015 lifts a pause set by pauseUpdates and then parses like 4016.
            case 4015:
                paused = false;
                // falls through
            case 4016:
                try {
                    parseGlobalInfo(bytes);
                    return;
                } catch (OutOfMemoryError e) {
                    Logger2.warn(TAG, "parseGlobalInfo : " + e);
                    return;
                }
            case 4017:
                // Standalone pose packets apply only when the view is localized and not paused;
                // unlike the pose section of a global frame, no map head id check is made.
                if (view.isLocalized() && !paused) {
                    // Copies the uncompressed payload into a native-order buffer at position 0, so
                    // RobotPoseInfo reads its 21 bytes from the start.
                    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
                    ((Buffer) buffer.put(bytes)).position(0);
                    view.refreshRobotPose(new RobotPoseInfo(buffer));
                    return;
                }
                return;
            case 4019:
                // Map bytes are forwarded raw only once the view is localized; otherwise they are
                // dropped, as are unknown commands.
                if (view.isLocalized()) {
                    view.updateMapBytes(bytes);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Inflates one frame and applies its sections to the view. If inflation fails by exception,
     * ZlibInflater hands back the input, which is then parsed as if uncompressed; only an
     * OutOfMemoryError stops before anything is stored.
     */
    public void parseGlobalInfo(byte[] data) {

        byte[] bytes = null;
        try {
            bytes = ZlibInflater.inflate(data);
        } catch (OutOfMemoryError e) {
            Logger2.error(TAG, "parseGlobalInfo OutOfMemoryError", e);
        }

        if (bytes == null)
            return;

        rawBytes = data;

        Logger2.debug(TAG, "parseGlobalInfo bytes.length = " + bytes.length);

        // Every multi-byte field below is read in the device's native byte order.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        ((Buffer) buffer.put(bytes)).position(0);

        // Mask bits select sections: 1 status, 2 map head, 4 history, 8 charge, 16 wall list, 32
        // area list, 64 spot, 128 robot pose. Example: mask 0x0B reads status, then map head, then
        // charge info.
        short mask = buffer.getShort();
        Logger2.info(TAG, "parseGlobalInfo mask : " + mask);
        try {
            // The order must match the stream, because sections sit back to back and each parser
            // consumes bytes only when its bit is set. Map head comes before the sections that
            // compare against its id, so one frame can carry a new map together with its own
            // overlays.
            parseStatus(mask, buffer);
            parseMapHead(mask, buffer);
            parseHistoryHead(mask, buffer);
            parseChargeInfo(mask, buffer);
            parseWallList(mask, buffer);
            parseAreaList(mask, buffer);
            parseSpot(mask, buffer);
            parseRobotPose(mask, buffer);
        } catch (Exception e) {
            Logger2.error(TAG, "parseGlobalInfo Exception", e);
        }
        // Rendering is requested even after a failed parse.
        view.requestRender();
    }

    private void parseAreaList(int mask, ByteBuffer buffer) {
        if ((mask & 0x20) > 0) {
            AreaListInfo2 info = new AreaListInfo2(buffer);
            Logger2.debug(TAG, "AreaListInfo -> " + info);
            // The section was already read in full, so rejecting it here still leaves the buffer
            // aligned for the spot and pose sections after it.
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            dispatchAreaList(false, info);
        }
    }

    /**
     * Flattens each area into one array of alternating coordinates and passes ids, types and point
     * arrays to the view as parallel vectors with matching indexes. Example: count 2 with points
     * (1,5) and (3,7) becomes [1, 5, 3, 7].
     */
    private void dispatchAreaList(boolean isWallList, AreaListInfo2 info) {
        // The header count is passed on as is; it equals the list size whenever it is not
        // negative, since the constructor builds exactly that many entries.
        int areaCount = info.getAreaCount();
        List<AreaDataInfo> areaList = info.getAreaInfoList();
        Vector<Integer> ids = new Vector();
        Vector<Integer> types = new Vector();
        Vector<float[]> points = new Vector();
        for (AreaDataInfo area : areaList) {
            int id = area.getId();
            int type = area.getType();
            int count = area.getCount();
            float[] xs = area.getXs();
            float[] ys = area.getYs();
            float[] ps = new float[(count * 2)];
            for (int j = 0; j < count; j++) {
                ps[j * 2] = xs[j];
                ps[(j * 2) + 1] = ys[j];
            }
            ids.add(Integer.valueOf(id));
            types.add(Integer.valueOf(type));
            points.add(ps);
        }
        updateAreas(isWallList, areaCount, ids, types, points);
    }

    private void parseHistoryHead(int mask, ByteBuffer buffer) {
        // History points from a matching section go to the view's virtual wall setter, and their
        // pose id is kept.
        if ((mask & 4) > 0) {
            HistoryHeadInfo info = new HistoryHeadInfo(buffer);
            Logger2.debug(TAG, "HistoryHeadInfo -> " + info);
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            List<HistoryPointInfo> points = info.getPoints();
            view.setVirtualWalls(points);
            historyPoseId = info.getPoseId();
        }
    }

    /**
     * Stores the new map head id before anything else, so later sections in the same frame are
     * checked against it; this section itself is never rejected.
     */
    private void parseMapHead(int mask, ByteBuffer buffer) {
        if ((mask & 2) > 0) {
            MapHeadInfo2 info = new MapHeadInfo2(buffer);
            Logger2.debug(TAG, "MapHeadInfo -> " + info);
            mapHeadId = info.getMapHeadId();
            int sizeX = info.getSizeX();
            int sizeY = info.getSizeY();
            float maxX = info.getMaxX();
            float maxY = info.getMaxY();
            float minX = info.getMinX();
            float minY = info.getMinY();
            float resolution = info.getResolution();
            byte[] mapDataBytes = info.getData();
            view.setMapData(sizeX, sizeY, maxX, maxY, minX, minY, resolution, mapDataBytes);
            // If the view reports itself localized, area display is switched on again for the new
            // map.
            if (isShowArea()) {
                setShowArea(true);
            }
        }
    }

    private void parseChargeInfo(int mask, ByteBuffer buffer) {
        if ((mask & 8) > 0) {
            RobotChargeInfo info = new RobotChargeInfo(buffer);
            Logger2.debug(TAG, "RobotChargeInfo -> " + info);
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            view.updateChargePosition(info);
        }
    }

    private void parseRobotPose(int mask, ByteBuffer buffer) {
        // A pose in a global frame is applied even while paused, unlike a 4017 packet.
        if ((mask & 128) > 0) {
            RobotPoseInfo info = new RobotPoseInfo(buffer);
            Logger2.debug(TAG, "RobotPoseInfo -> " + info);
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            view.updateRobotPosition(info);
        }
    }

    private void parseSpot(int mask, ByteBuffer buffer) {
        if ((mask & 64) > 0) {
            SpotInfo info = new SpotInfo(buffer);
            Logger2.debug(TAG, "SpotInfo -> " + info);
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            view.setNavigationPose(info);
        }
    }

    /**
     * Unlike the other parsers, this one also acts when its bit is clear: statusInfo becomes null,
     * so it only holds a status from the latest frame that carried one. The status map head id is
     * never compared.
     */
    private void parseStatus(int mask, ByteBuffer buffer) {
        if ((mask & 1) > 0) {
            StatusInfo info = new StatusInfo(buffer);
            Logger2.debug(TAG, "StatusInfo -> " + info);
            statusInfo = info;
            if (dataListener != null) {
                dataListener.onStatusListener(info);
            }
            return;
        }
        statusInfo = null;
    }

    /**
     * Same layout as the area list section, but read before it and sent to the view with
     * isWallList true.
     */
    private void parseWallList(int mask, ByteBuffer buffer) {
        if ((mask & 16) > 0) {
            AreaListInfo2 info = new AreaListInfo2(buffer);
            Logger2.debug(TAG, "WallListInfo -> " + info);
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            dispatchAreaList(true, info);
        }
    }

    public interface MapEventListener {
        void onMapListener(int cmd);
    }
}
