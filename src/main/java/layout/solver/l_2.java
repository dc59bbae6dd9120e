package layout.solver;

import java.util.Arrays;

/**
 * A helper widget that refers to other widgets, its children t0[0 .. u0).
 */
public class l_2 extends f_2 {
    public f_2[] t0 = new f_2[4];
    public int u0 = 0;

    public final void add(f_2 widget) {
        if (u0 == t0.length) {
            t0 = Arrays.copyOf(t0, u0 * 2);
        }
        t0[u0++] = widget;
    }
}
