package app.robotmap.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out positive ids for new clean plans and map areas. Ids stay below 2^24 so they survive
 * the float arrays the area data travels in.
 */
public class IdGenerator {

    private static final int LIMIT = 1 << 24;
    private static final AtomicInteger next = new AtomicInteger(new Random().nextInt(10000) + 1);

    public static int nextId() {
        return next.getAndUpdate(id -> id + 1 >= LIMIT ? 1 : id + 1);
    }

    public static int generateId() {
        return nextId();
    }
}
