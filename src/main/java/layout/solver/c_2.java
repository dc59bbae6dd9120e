package layout.solver;

/**
 * The type of an anchor.
 */
public enum c_2 {
    NONE,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    BASELINE,
    CENTER,
    CENTER_X,
    CENTER_Y
}
