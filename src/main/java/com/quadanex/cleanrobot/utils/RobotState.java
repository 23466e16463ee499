/*
 * Global static store of the connected robot, its map and path data, the user session and server
 * settings, read and written directly by other code. resetState clears robot identity, map, room,
 * control version, device list and last error, but leaves connection, login, battery, mode, path
 * and server fields untouched.
 */
package com.quadanex.cleanrobot.utils;

import com.quadanex.cleanrobot.bean.DeviceStore;

import java.util.ArrayList;
import java.util.Vector;

public class RobotState {

    /**
     * Each Vector method is synchronized; pathPointCount is a separate field, and resetState
     * touches none of these three.
     */
    public static Vector<float[]> pathPoints = new Vector();

    public static Vector<Integer> pathPointIds = new Vector();

    public static int pathPointCount = 0;

    public static boolean connected = false;

    public static int currentMapId = -1;

    public static String currentMapName = "";

    public static int currentRoomId = -1;

    public static int batteryLevel = 0;

    public static int cleanMode = 0;

    public static int fanLevel = 0;

    public static String robotSn = "";

    public static String robotMac = "";

    public static String robotModel = "";

    public static String robotVersion = "";

    public static String robotAlias = "";

    public static ArrayList<DeviceStore.DeviceDetail> deviceDetails = new ArrayList<>();

    /**
     * Kept separately from deviceDetails.size(); resetState zeroes both together.
     */
    public static int deviceCount = 0;

    public static String lastError = "";

    public static String statusText = "";

    public static int workState = 0;

    public static String userId = "";

    public static String controlVersion = "";

    public static String serverUrl = "";

    public static String faqUrl = "";

    public static boolean loggedIn = false;

    /** Robot model number, update server and whether the robot talks over the cloud's web socket (set by network setup). */
    public static int deviceType = 0;

    public static String updateDataServer = "";

    public static boolean useWebSocket = false;

    /** Same as resetState(). */
    public static void reset() {
        resetState();
    }

    public static void resetState() {

        currentMapId = -1;

        controlVersion = "";

        currentMapName = "";

        currentRoomId = -1;

        robotSn = "";

        robotMac = "";

        ArrayList<DeviceStore.DeviceDetail> arrayList = deviceDetails;

        // deviceDetails is public and non-final, so it may have been set to null; in that case the
        // check skips clearing.
        if (arrayList != null) {

            arrayList.clear();
        }

        deviceCount = 0;

        lastError = "";
    }
}
