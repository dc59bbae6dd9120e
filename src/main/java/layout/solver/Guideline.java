package layout.solver;

/**
 * A guideline: sides may connect to its centre lines.
 */
public class Guideline extends ConstraintWidget {
}
