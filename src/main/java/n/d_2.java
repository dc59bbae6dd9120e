package n;

import java.util.ArrayList;

import layout.solver.ConstraintAnchor;

/**
 * A linear system: the rows that the widgets add. It records them; nothing here solves them.
 */
public final class d_2 {
    public final ArrayList<c_2> rows = new ArrayList<>();

    /**
     * The anchor's variable, made ready for this system.
     */
    public final i_2 l(ConstraintAnchor anchor) {
        anchor.ensureSolverVariable();
        return anchor.solverVariable;
    }

    public final c_2 m() {
        return new c_2();
    }

    public final i_2 n() {
        return new i_2(i_2.SLACK);
    }

    public final void c(c_2 row) {
        rows.add(row);
    }

    /**
     * variable = value, required.
     */
    public final void d(i_2 variable, int value) {
        c_2 row = new c_2();
        row.add(variable, 1f);
        row.constant = value;
        c(row);
    }

    /**
     * a = b + margin, held at the given strength.
     */
    public final c_2 e(i_2 a, i_2 b, int margin, int strength) {
        c_2 row = new c_2().relate(a, b, null, 0f, margin);
        row.strength = strength;
        c(row);
        return row;
    }
}
