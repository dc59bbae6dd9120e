package layout.solver;

/**
 * How a widget's dimension is set: fixed, or stretched by its constraints.
 */
public enum DimensionBehaviour {
    FIXED,
    MATCH_CONSTRAINT
}
