package layout.solver;

/**
 * How a widget's dimension is set: fixed, or stretched by its constraints.
 */
public enum e_2 {
    FIXED,
    MATCH_CONSTRAINT
}
