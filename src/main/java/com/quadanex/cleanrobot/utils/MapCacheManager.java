package com.quadanex.cleanrobot.utils;

import android.content.Context;

import app.robotmap.RobotMapApi;

import com.mivevo2.bean.MemoryMap;
import com.quadanex.cleanrobot.bean.MemoryMapListCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The robot's saved maps (memory maps) of the current device, cached in a file per device
 * (SerializeUtil) together with whether they changed since the robot last sent them. The
 * screens read it to show the map list at once and to know whether to ask the robot again.
 * The several names are the forms the three screen sets call.
 */
public class MapCacheManager {

    private static final MapCacheManager INSTANCE = new MapCacheManager();

    public static MapCacheManager getInstance() {
        return INSTANCE;
    }

    private static String fileName() {
        return "memory_map_" + RobotState.currentRoomId;
    }

    /** The cached list of this device; an empty one marked as changed when there is none. */
    public MemoryMapListCache loadCache(Context context) {
        Object cached = SerializeUtil.deserializeObject(context, fileName());
        if (cached instanceof MemoryMapListCache) {
            return (MemoryMapListCache) cached;
        }
        return new MemoryMapListCache(new ArrayList<>(), MemoryMapListCache.MapStatus.MapChange);
    }

    public MemoryMapListCache getCache(Context context, RobotMapApi mapApi) {
        return loadCache(context);
    }

    public MemoryMapListCache loadMapListCache(Context context, RobotMapApi mapApi) {
        return loadCache(context);
    }

    public MemoryMapListCache getMemoryMapCache(Context context, RobotMapApi mapApi) {
        return loadCache(context);
    }

    public void saveCache(Context context, MemoryMapListCache cache) {
        SerializeUtil.serialize(cache, context, fileName());
    }

    public void save(Context context, MemoryMapListCache cache) {
        saveCache(context, cache);
    }

    public void saveMapCache(Context context, MemoryMapListCache cache) {
        saveCache(context, cache);
    }

    public void saveMapListCache(Context context, MemoryMapListCache cache) {
        saveCache(context, cache);
    }

    public void saveMemoryMaps(Context context, MemoryMapListCache cache) {
        saveCache(context, cache);
    }

    /** Stores a list the robot just sent, keeping the cached change mark. */
    public void saveMapList(Context context, List<MemoryMap> list, RobotMapApi mapApi) {
        MemoryMapListCache cache = loadCache(context);
        cache.setList(new ArrayList<>(list));
        saveCache(context, cache);
    }

    public void updateMapList(Context context, List<MemoryMap> list, RobotMapApi mapApi) {
        saveMapList(context, list, mapApi);
    }

    public List<MemoryMap> getMemoryMapList(Context context) {
        List<MemoryMap> list = loadCache(context).getList();
        return list == null ? new ArrayList<>() : list;
    }

    public List<MemoryMap> loadMemoryMaps(Context context) {
        return getMemoryMapList(context);
    }
}
