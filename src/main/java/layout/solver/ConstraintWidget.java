/*
 * Models one widget for a layout solver: eight anchors, each created with this widget and its own
 * type, plus parent, visibility, a baseline flag and the final x and y. addToSolver gives solver
 * variables only to the four sides in mListAnchors; the baseline and centre anchors get none
 * there. A widget counts as resolved along an axis once both of its side anchors report a value.
 * The setFinal methods store both sides and copy the leading one into mX or mY.
 */
package layout.solver;

/**
 * A widget: its anchors, dimension behaviours, parent, visibility and resolved position.
 */
public class ConstraintWidget {
    public final ConstraintAnchor mLeft = new ConstraintAnchor(this, AnchorType.LEFT);
    public final ConstraintAnchor mTop = new ConstraintAnchor(this, AnchorType.TOP);
    public final ConstraintAnchor mRight = new ConstraintAnchor(this, AnchorType.RIGHT);
    public final ConstraintAnchor mBottom = new ConstraintAnchor(this, AnchorType.BOTTOM);
    public final ConstraintAnchor mBaseline = new ConstraintAnchor(this, AnchorType.BASELINE);
    public final ConstraintAnchor mCenter = new ConstraintAnchor(this, AnchorType.CENTER);
    public final ConstraintAnchor mCenterX = new ConstraintAnchor(this, AnchorType.CENTER_X);
    public final ConstraintAnchor mCenterY = new ConstraintAnchor(this, AnchorType.CENTER_Y);
    /**
     * The sides: 0 left, 1 right, 2 top, 3 bottom.
     */
    public ConstraintAnchor[] mListAnchors = {mLeft, mRight, mTop, mBottom};
    /**
     * Horizontal and vertical dimension behaviour.
     */
    public DimensionBehaviour[] mListDimensionBehaviors = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public ConstraintWidget mParent;
    public String mDebugName;
    public int mVisibility = 0; // 8 is gone
    public boolean hasBaseline;
    public int mX;
    public int mY;

    /**
     * Whether a barrier counts this widget: not when it is gone.
     */
    public boolean allowedInBarrier() {
        // Any visibility other than 8 counts, so a widget with visibility 0 or 4 stays in the
        // barrier.
        return mVisibility != 8;
    }

    /**
     * Adds the widget's anchors to the system.
     */
    public void addToSolver(LinearSystem system, boolean optimize) {
        for (ConstraintAnchor anchor : mListAnchors) {
            // createObjectVariable makes sure the anchor has a variable and returns it, so this
            // line stores that same variable back on the anchor.
            anchor.solverVariable = system.createObjectVariable(anchor);
        }
    }

    public boolean isResolvedHorizontally() {
        return mLeft.hasValue && mRight.hasValue;
    }

    public boolean isResolvedVertically() {
        return mTop.hasValue && mBottom.hasValue;
    }

    public void setFinalHorizontal(int left, int right) {
        mLeft.setValue(left);
        mRight.setValue(right);
        // Only the left edge becomes mX and no width is stored; for example, (10, 50) gives mX =
        // 10.
        mX = left;
    }

    public void setFinalVertical(int top, int bottom) {
        mTop.setValue(top);
        mBottom.setValue(bottom);
        mY = top;
    }

    public ConstraintAnchor getAnchor(AnchorType type) {
        switch (type) {
            case LEFT:
                return mLeft;
            case TOP:
                return mTop;
            case RIGHT:
                return mRight;
            case BOTTOM:
                return mBottom;
            case BASELINE:
                return mBaseline;
            case CENTER:
                return mCenter;
            case CENTER_X:
                return mCenterX;
            case CENTER_Y:
                return mCenterY;
            // NONE is the only AnchorType not listed above, so it gives null.
            default:
                return null;
        }
    }
}
