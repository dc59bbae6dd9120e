package layout.solver;

import java.util.ArrayList;

/**
 * A linear system: the rows that the widgets add. It records them; nothing here solves them.
 */
public final class LinearSystem {
    public final ArrayList<ArrayRow> rows = new ArrayList<>();

    /**
     * The anchor's variable, made ready for this system.
     */
    public final SolverVariable createObjectVariable(ConstraintAnchor anchor) {
        anchor.ensureSolverVariable();
        return anchor.solverVariable;
    }

    public final ArrayRow createRow() {
        return new ArrayRow();
    }

    public final SolverVariable createSlackVariable() {
        return new SolverVariable(SolverVariable.SLACK);
    }

    public final void addConstraint(ArrayRow row) {
        rows.add(row);
    }

    /**
     * variable = value, required.
     */
    public final void addEquality(SolverVariable variable, int value) {
        ArrayRow row = new ArrayRow();
        row.add(variable, 1f);
        row.constant = value;
        addConstraint(row);
    }

    /**
     * a = b + margin, held at the given strength.
     */
    public final ArrayRow addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = new ArrayRow().relate(a, b, null, 0f, margin);
        row.strength = strength;
        addConstraint(row);
        return row;
    }
}
