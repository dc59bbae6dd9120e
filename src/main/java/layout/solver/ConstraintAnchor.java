/*
 * Models one side or centre line of a layout widget and its link to an anchor on another widget.
 * connectWithMargin checks the pair with canConnectTo, stores the target and margins, and adds
 * this anchor to the target's dependents set. The target can then find what hangs off it in
 * updateDependents and isDependentResolved, and reset undoes the link. The anchor also carries a
 * resolved position, held in value with hasValue, and a SolverVariable used by solver code such as
 * Barrier.addToSolver.
 */
package layout.solver;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A anchor class for a Widget connection
 * this is one side of the connection, ex: top | left | right | bottom
 */
public final class ConstraintAnchor {
    public final ConstraintWidget owner; // widget owning this anchor
    public final AnchorType type; // type of anchor
    public ConstraintAnchor target; // target of the connection
    /**
     * Anchors whose target is this one; stays null until the first connect and returns to null
     * when reset removes the last entry.
     */
    public HashSet<ConstraintAnchor> dependents = null;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE marks the gone margin as unset.
     */
    public int goneMargin = Integer.MIN_VALUE;
    /**
     * hasValue tells getValue whether value is a resolved position; without it getValue reports 0.
     */
    public boolean hasValue;
    public int value;
    public SolverVariable solverVariable;

    public ConstraintAnchor(ConstraintWidget owner, AnchorType type) {
        this.owner = owner;
        this.type = type;
    }

    /**
     * Returns 0 when the owner's mVisibility is 8. goneMargin applies only when it is set and the
     * target's owner has mVisibility of 8.
     */
    public final int getMargin() {
        if (owner.mVisibility == 8) {
            return 0;
        }
        // Example: margin 16 and goneMargin 4 give 4 while the target's owner is gone and 16
        // otherwise; an unset goneMargin always yields margin.
        if (goneMargin != Integer.MIN_VALUE
                && (target != null && target.owner.mVisibility == 8)) {
            return goneMargin;
        }
        return margin;
    }

    public final boolean isConnected() {
        return target != null;
    }

    public final void connect(ConstraintAnchor to, int margin) {
        // Leaves the gone margin unset and keeps the type check in force.
        connectWithMargin(to, margin, Integer.MIN_VALUE, false);
    }

    public final boolean connectWithMargin(
            ConstraintAnchor target,
            int margin,
            int goneMargin,
            boolean forceConnection) {
        // A null target means disconnect: reset clears the link and the call counts as success.
        if (target == null) {
            reset();
            return true;
        }
        // On rejection nothing is changed; forceConnection skips the type check.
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
            WidgetGroup measurer,
            ArrayList runs) {
        if (dependents == null) {
            return;
        }
        for (ConstraintAnchor anchor : dependents) {
            // Each anchor linked here passes its owning widget to Grouping.findDependents with the
            // same measure, runs and measurer.
            Grouping.findDependents(anchor.owner, measure, runs, measurer);
        }
    }

    public final boolean isDependentResolved() {
        if (dependents == null) {
            return false;
        }
        // True as soon as one linked widget also has its opposite side connected, e.g. a widget
        // whose left side targets this anchor and whose right side targets anything; Barrier uses
        // this to choose equality strength 5 instead of 4.
        for (ConstraintAnchor anchor : dependents) {
            if (anchor.getOpposite().isConnected()) {
                return true;
            }
        }

        return false;
    }

    public final int getValue() {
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
        // Unregisters from the old target first and drops that set once it is empty, so a later
        // connectWithMargin creates a fresh one.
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
        // Reuses the existing variable by calling reset() instead of allocating a new one.
        if (solverVariable == null) {
            solverVariable = new SolverVariable(SolverVariable.UNRESTRICTED);
        } else {
            solverVariable.reset();
        }
    }

    public final ConstraintAnchor getOpposite() {
        // Maps each side to the opposite side of the same owner; centre, baseline and NONE anchors
        // have no opposite and give null.
        switch (type) {
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            case LEFT:
                return owner.mRight;
            case RIGHT:
                return owner.mLeft;
            case TOP:
                return owner.mBottom;
            case BOTTOM:
                return owner.mTop;
        }
        throw new AssertionError(type.name());
    }

    public final boolean canConnectTo(ConstraintAnchor anchor) {
        if (anchor == null) {
            return false;
        }
        AnchorType targetType = anchor.type;
        // Same-type links are always allowed, except baseline, which requires hasBaseline on both
        // owners.
        if (targetType == type) {
            if (type == AnchorType.BASELINE) {
                return anchor.owner.hasBaseline
                        && owner.hasBaseline;
            }
            return true;
        }
        // Cross-type rules: CENTER accepts any target except BASELINE, CENTER_X and CENTER_Y; a
        // side accepts either side of its own axis; BASELINE accepts anything except LEFT and
        // RIGHT; CENTER_X, CENTER_Y and NONE accept only their own type.
        switch (type) {
            case CENTER:
                return targetType != AnchorType.BASELINE
                        && targetType != AnchorType.CENTER_X
                        && targetType != AnchorType.CENTER_Y;
            case LEFT:
            case RIGHT:
                boolean a = targetType == AnchorType.LEFT || targetType == AnchorType.RIGHT;
                // A side can reach a centre line only when the target's owner is a Guideline.
                if (anchor.owner instanceof Guideline) {
                    return a || targetType == AnchorType.CENTER_X;
                } else {
                    return a;
                }
            case TOP:
            case BOTTOM:
                boolean b = targetType == AnchorType.TOP || targetType == AnchorType.BOTTOM;
                if (anchor.owner instanceof Guideline) {
                    return b || targetType == AnchorType.CENTER_Y;
                } else {
                    return b;
                }
            case BASELINE:
                return targetType != AnchorType.LEFT && targetType != AnchorType.RIGHT;
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return false;
        }
        throw new AssertionError(type.name());
    }

    @Override
    public final String toString() {
        // Gives the owner's debug name followed by the type, e.g. ":LEFT".
        return owner.mDebugName + ":" + type.toString();
    }
}
