package n;

import java.util.LinkedHashMap;

/**
 * A row of the linear system: the sum of coefficient times variable equals constant.
 */
public final class c_2 {
    /**
     * Strength of a row that must hold.
     */
    public static final int REQUIRED = -1;

    public final LinkedHashMap<i_2, Float> terms = new LinkedHashMap<>();
    public float constant;
    public int strength = REQUIRED;

    /**
     * a >= b + margin, as a - b - slack = margin.
     */
    public final c_2 b(i_2 a, i_2 b, i_2 slack, int margin) {
        return relate(a, b, slack, -1f, margin);
    }

    /**
     * a <= b + margin, as a - b + slack = margin.
     */
    public final c_2 c(i_2 a, i_2 b, i_2 slack, int margin) {
        return relate(a, b, slack, 1f, margin);
    }

    final c_2 relate(i_2 a, i_2 b, i_2 slack, float slackCoefficient, int margin) {
        add(a, 1f);
        add(b, -1f);
        if (slack != null) {
            add(slack, slackCoefficient);
        }
        constant = margin;
        return this;
    }

    final void add(i_2 variable, float coefficient) {
        terms.merge(variable, coefficient, Float::sum);
    }
}
