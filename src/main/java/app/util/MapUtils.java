package app.util;

import app.robotmap.util.IdGenerator;

/**
 * Map drawing switches shared by the home screen and the renderer. ready: coverage is painted into
 * the grid (newer robots) instead of drawn as a path; isReadyClean: the grid holds the cleaned
 * value 2 as its own colour.
 */
public class MapUtils {

    public static boolean ready;
    public static boolean isReadyClean;

    public static int getRandomId() {
        return IdGenerator.nextId();
    }
}
