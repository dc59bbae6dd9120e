package layout.solver;

/**
 * A guideline: sides may connect to its centre lines.
 */
public class j_2 extends f_2 {
}
