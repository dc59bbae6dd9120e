package layout.solver;

/**
 * A variable of the linear system.
 */
public final class SolverVariable {
    public static final int UNRESTRICTED = 1;
    public static final int SLACK = 2;

    public final int type;
    public int strength;

    public SolverVariable(int type) {
        this.type = type;
    }

    /**
     * Resets the variable for reuse in a new system.
     */
    public final void reset() {
        strength = 0;
    }
}
