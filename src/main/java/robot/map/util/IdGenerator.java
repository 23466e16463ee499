package robot.map.util;

/** Clean plan id source of the first robot home; the same generator as app.robotmap.util.IdGenerator. */
public class IdGenerator extends app.robotmap.util.IdGenerator {
}
