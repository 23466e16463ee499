package com.quadanex.robotsdk.conn.network;

/**
 * Kind of a binary pack from the socket (first entry) and whether it is the last part (second).
 */
public enum BinaryDataType {
    OTHER,
    PACK_TYPE_ROBOT_LOCATION_DATA,
    PACK_TYPE_MAP_DATA,
    PACK_TYPE_MAP_DATA_PLAN_EDIT,
    PACK_TYPE_MAP_DATA_PLAN_ALL,
    PACK_DATA_TRANSMISSION_COMPLETED,
    PACK_DATA_TRANSMISSION_ING
}
