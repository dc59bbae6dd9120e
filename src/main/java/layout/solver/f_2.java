package layout.solver;

/**
 * A widget: its anchors, dimension behaviours, parent, visibility and resolved position.
 */
public class f_2 {
    public final ConstraintAnchor J = new ConstraintAnchor(this, c_2.LEFT);
    public final ConstraintAnchor K = new ConstraintAnchor(this, c_2.TOP);
    public final ConstraintAnchor L = new ConstraintAnchor(this, c_2.RIGHT);
    public final ConstraintAnchor M = new ConstraintAnchor(this, c_2.BOTTOM);
    public final ConstraintAnchor baseline = new ConstraintAnchor(this, c_2.BASELINE);
    public final ConstraintAnchor center = new ConstraintAnchor(this, c_2.CENTER);
    public final ConstraintAnchor centerX = new ConstraintAnchor(this, c_2.CENTER_X);
    public final ConstraintAnchor centerY = new ConstraintAnchor(this, c_2.CENTER_Y);
    /**
     * The sides: 0 left, 1 right, 2 top, 3 bottom.
     */
    public ConstraintAnchor[] R = {J, L, K, M};
    /**
     * Horizontal and vertical dimension behaviour.
     */
    public e_2[] U = {e_2.FIXED, e_2.FIXED};
    public f_2 V; // parent
    public String k0; // debug name
    public int i0 = 0; // visibility, 8 is gone
    public boolean E; // has a baseline
    public int a0; // x
    public int b0; // y

    /**
     * Whether a barrier counts this widget: not when it is gone.
     */
    public boolean d() {
        return i0 != 8;
    }

    /**
     * Adds the widget's anchors to the system.
     */
    public void c(n.d_2 system, boolean optimize) {
        for (ConstraintAnchor anchor : R) {
            anchor.solverVariable = system.l(anchor);
        }
    }

    public boolean A() {
        return J.hasValue && L.hasValue;
    }

    public boolean B() {
        return K.hasValue && M.hasValue;
    }

    public void I(int left, int right) {
        J.setValue(left);
        L.setValue(right);
        a0 = left;
    }

    public void J(int top, int bottom) {
        K.setValue(top);
        M.setValue(bottom);
        b0 = top;
    }

    public ConstraintAnchor j(c_2 type) {
        switch (type) {
            case LEFT:
                return J;
            case TOP:
                return K;
            case RIGHT:
                return L;
            case BOTTOM:
                return M;
            case BASELINE:
                return baseline;
            case CENTER:
                return center;
            case CENTER_X:
                return centerX;
            case CENTER_Y:
                return centerY;
            default:
                return null;
        }
    }
}
