package layout.solver;

import java.util.LinkedHashMap;

/**
 * A row of the linear system: the sum of coefficient times variable equals constant.
 */
public final class ArrayRow {
    /**
     * Strength of a row that must hold.
     */
    public static final int REQUIRED = -1;

    public final LinkedHashMap<SolverVariable, Float> terms = new LinkedHashMap<>();
    public float constant;
    public int strength = REQUIRED;

    /**
     * a >= b + margin, as a - b - slack = margin.
     */
    public final ArrayRow createRowGreaterThan(SolverVariable a, SolverVariable b, SolverVariable slack, int margin) {
        return relate(a, b, slack, -1f, margin);
    }

    /**
     * a <= b + margin, as a - b + slack = margin.
     */
    public final ArrayRow createRowLowerThan(SolverVariable a, SolverVariable b, SolverVariable slack, int margin) {
        return relate(a, b, slack, 1f, margin);
    }

    final ArrayRow relate(SolverVariable a, SolverVariable b, SolverVariable slack, float slackCoefficient, int margin) {
        add(a, 1f);
        add(b, -1f);
        if (slack != null) {
            add(slack, slackCoefficient);
        }
        constant = margin;
        return this;
    }

    final void add(SolverVariable variable, float coefficient) {
        terms.merge(variable, coefficient, Float::sum);
    }
}
