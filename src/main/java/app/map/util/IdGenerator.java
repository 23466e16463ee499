package app.map.util;

/** The area id source of the area map; the same generator as app.robotmap.util.IdGenerator. */
public class IdGenerator extends app.robotmap.util.IdGenerator {
}
