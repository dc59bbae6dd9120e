package layout.solver;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A anchor class for a Widget connection
 * this is one side of the connection, ex: top | left | right | bottom
 */
public final class ConstraintAnchor {
    public final f_2 owner; // widget owning this anchor
    public final c_2 type; // type of anchor
    public ConstraintAnchor target; // target of the connection
    public HashSet<ConstraintAnchor> dependents = null;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE means no gone margin is set.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public boolean hasValue;
    public int value;
    public n.i_2 solverVariable;

    public ConstraintAnchor(f_2 owner, c_2 type) {
        this.owner = owner;
        this.type = type;
    }

    /**
     * Returns 0 when the owner's i0 is 8. goneMargin applies only when it is set and the target's
     * owner has i0 of 8.
     */
    public final int getMargin() {
        if (owner.i0 == 8) {
            return 0;
        }
        if (goneMargin != Integer.MIN_VALUE
                && (target != null && target.owner.i0 == 8)) {
            return goneMargin;
        }
        return margin;
    }

    public final boolean isConnected() {
        return target != null;
    }

    public final void connect(ConstraintAnchor to, int margin) {
        // The boolean result is discarded, so an incompatible target leaves this anchor unchanged.
        connectWithMargin(to, margin, Integer.MIN_VALUE, false);
    }

    public final boolean connectWithMargin(
            ConstraintAnchor target,
            int margin,
            int goneMargin,
            boolean forceConnection) {
        // A null target disconnects through reset() and counts as success.
        if (target == null) {
            reset();
            return true;
        }
        // forceConnection skips the compatibility rules in canConnectTo.
        if (!forceConnection && !canConnectTo(target)) {
            return false;
        }
        this.target = target;
        if (this.target.dependents == null) {
            this.target.dependents = new HashSet<>();
        }
        HashSet<ConstraintAnchor> dependents = this.target.dependents;
        if (dependents != null) {
            dependents.add(this);
        }

        this.margin = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    public final void updateDependents(
            int measure,
            q.n_2 measurer,
            ArrayList runs) {
        if (dependents == null) {
            return;
        }
        for (ConstraintAnchor anchor : dependents) {
            j2.a_2.x(anchor.owner, measure, runs, measurer);
        }
    }

    /**
     * True only if some anchor attached here also has its opposite side connected. It is false
     * when nothing is attached.
     */
    public final boolean isDependentResolved() {
        if (dependents == null) {
            return false;
        }
        for (ConstraintAnchor anchor : dependents) {
            if (anchor.getOpposite().isConnected()) {
                return true;
            }
        }

        return false;
    }

    public final int getValue() {
        // An unset value reads as 0, so only hasValue tells unset apart from an actual 0.
        if (!hasValue) {
            return 0;
        }
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
        hasValue = true;
    }

    public final void reset() {
        // Detaches from the target and sets an emptied dependents set to null, keeping null as the
        // "no dependents" form.
        if (target != null && target.dependents != null) {
            target.dependents.remove(this);
            if (target.dependents.size() == 0) {
                target.dependents = null;
            }
        }
        dependents = null;
        target = null;
        margin = 0;
        goneMargin = Integer.MIN_VALUE;
        hasValue = false;
        value = 0;
    }

    public final void ensureSolverVariable() {
        // Reuses the existing variable by calling c() instead of allocating a new one.
        if (solverVariable == null) {
            solverVariable = new n.i_2(1);
        } else {
            solverVariable.c();
        }
    }

    public final ConstraintAnchor getOpposite() {
        // Only the four sides have an opposite. Centers, baseline and NONE return null.
        switch (type) {
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            case LEFT:
                return owner.L;
            case RIGHT:
                return owner.J;
            case TOP:
                return owner.M;
            case BOTTOM:
                return owner.K;
        }
        throw new AssertionError(type.name());
    }

    public final boolean canConnectTo(ConstraintAnchor anchor) {
        if (anchor == null) {
            return false;
        }
        c_2 targetType = anchor.type;
        // Same-type links are always allowed, except baseline, which requires E on both owners.
        if (targetType == type) {
            if (type == c_2.BASELINE) {
                return anchor.owner.E
                        && owner.E;
            }
            return true;
        }
        switch (type) {
            case CENTER:
                return targetType != c_2.BASELINE
                        && targetType != c_2.CENTER_X
                        && targetType != c_2.CENTER_Y;
            case LEFT:
            case RIGHT:
                boolean a = targetType == c_2.LEFT || targetType == c_2.RIGHT;
                // A side can reach a centre line only when the target's owner is a j_2.
                if (anchor.owner instanceof j_2) {
                    return a || targetType == c_2.CENTER_X;
                } else {
                    return a;
                }
            case TOP:
            case BOTTOM:
                boolean b = targetType == c_2.TOP || targetType == c_2.BOTTOM;
                if (anchor.owner instanceof j_2) {
                    return b || targetType == c_2.CENTER_Y;
                } else {
                    return b;
                }
            case BASELINE:
                return targetType != c_2.LEFT && targetType != c_2.RIGHT;
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return false;
        }
        throw new AssertionError(type.name());
    }

    @Override
    public final String toString() {
        return owner.k0 + ":" + type.toString();
    }
}
