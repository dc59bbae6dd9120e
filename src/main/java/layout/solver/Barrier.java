package layout.solver;

/**
 * Helper widget placed on the outermost side of the widgets it references.
 */
public final class Barrier extends HelperWidget {

    /**
     * Index into mListAnchors: 0 left, 1 right, 2 top, 3 bottom. Other values make addToSolver()
     * add no constraints.
     */
    public int mBarrierType = 0;
    /**
     * When false, only children whose allowedInBarrier() returns true are counted.
     */
    public boolean mAllowsGoneWidget = true;
    public int mMargin = 0;
    /**
     * Set by resolveBarrier and cleared in addToSolver() after use, so each pass resolves again.
     */
    public boolean mResolved = false;

    @Override
    public final boolean allowedInBarrier() {
        return true;
    }

    @Override
    public final void addToSolver(LinearSystem system, boolean optimize) {
        // mListAnchors is filled in side order so mBarrierType can index it directly. Every side
        // gets a solver variable even when the type is out of range.
        ConstraintAnchor[] anchors = mListAnchors;
        anchors[0] = mLeft;
        anchors[2] = mTop;
        anchors[1] = mRight;
        anchors[3] = mBottom;
        for (int i = 0; i < anchors.length; i++) {
            ConstraintAnchor anchor = anchors[i];
            anchor.solverVariable = system.createObjectVariable(anchor);
        }
        if (mBarrierType < 0 || mBarrierType >= 4) {
            return;
        }
        ConstraintAnchor value = anchors[mBarrierType];
        if (!mResolved) {
            resolveBarrier();
        }
        // A resolved barrier pins both edges on its axis, to mX horizontally or mY vertically, and
        // adds no child rows.
        if (mResolved) { // fixed position of the resolved barrier
            mResolved = false;
            if (mBarrierType == 0 || mBarrierType == 1) {
                system.addEquality(mLeft.solverVariable, mX);
                system.addEquality(mRight.solverVariable, mX);
            } else if (mBarrierType == 2 || mBarrierType == 3) {
                system.addEquality(mTop.solverVariable, mY);
                system.addEquality(mBottom.solverVariable, mY);
            }
            return;
        }
        // A child that stretches along the barrier's axis with both of its sides connected keeps
        // the strength at 4.
        boolean hasMatchConstraintWidgets = false;
        for (int i = 0; i < mWidgetsCount; i++) { // going through children
            ConstraintWidget child = mWidgets[i];
            if (mAllowsGoneWidget || child.allowedInBarrier()) {
                DimensionBehaviour constraintType = null;
                if (mBarrierType == 0 || mBarrierType == 1) {
                    if (child.mListDimensionBehaviors[0] == DimensionBehaviour.MATCH_CONSTRAINT
                            && child.mLeft.target != null && child.mRight.target != null) {
                        constraintType = DimensionBehaviour.MATCH_CONSTRAINT;
                    }
                } else {
                    if (child.mListDimensionBehaviors[1] == DimensionBehaviour.MATCH_CONSTRAINT
                            && child.mTop.target != null && child.mBottom.target != null) {
                        constraintType = DimensionBehaviour.MATCH_CONSTRAINT;
                    }
                }
                if (constraintType == DimensionBehaviour.MATCH_CONSTRAINT) {
                    hasMatchConstraintWidgets = true;
                    break;
                }
            }
        }
        boolean anchorConnectedToTarget = mLeft.isDependentResolved()
                || mRight.isDependentResolved();
        boolean anchorConnectedToTarget2 = mTop.isDependentResolved()
                || mBottom.isDependentResolved();
        boolean hasWeakConnection = false;
        if (!hasMatchConstraintWidgets) {
            if (mBarrierType == 0 && anchorConnectedToTarget) {
                hasWeakConnection = true;
            } else if (mBarrierType == 2 && anchorConnectedToTarget2) {
                hasWeakConnection = true;
            } else if (mBarrierType == 1 && anchorConnectedToTarget) {
                hasWeakConnection = true;
            } else if (mBarrierType == 3 && anchorConnectedToTarget2) {
                hasWeakConnection = true;
            }
        }
        // Strength is 5 only when no such child exists and a barrier edge on this axis has a
        // dependent whose opposite side is connected.
        int strength = hasWeakConnection ? 5 : 4;
        for (int i = 0; i < mWidgetsCount; i++) { // going through children
            ConstraintWidget child = mWidgets[i];
            if (mAllowsGoneWidget || child.allowedInBarrier()) {
                SolverVariable barrierVarible = system.createObjectVariable(child.mListAnchors[mBarrierType]);
                ConstraintAnchor childAnchor = child.mListAnchors[mBarrierType];
                childAnchor.solverVariable = barrierVarible;
                int margin = 0;
                // A child margin counts only when that child anchor is connected to this barrier
                // itself.
                if (childAnchor.target != null && childAnchor.target.owner == this) {
                    margin = childAnchor.margin + 0;
                }

                // The child margin's sign flips between families. With mMargin 8 and margin 4,
                // left/top rows get 4 and right/bottom rows get 12.
                if (mBarrierType == 0 || mBarrierType == 2) {
                    ArrayRow row = system.createRow();
                    SolverVariable slack = system.createSlackVariable();
                    slack.strength = 0;
                    row.createRowLowerThan(value.solverVariable, barrierVarible,
                            slack,
                            mMargin - margin);
                    system.addConstraint(row);
                } else {
                    ArrayRow row = system.createRow();
                    SolverVariable slack = system.createSlackVariable();
                    slack.strength = 0;
                    row.createRowGreaterThan(value.solverVariable, barrierVarible,
                            slack,
                            mMargin + margin);
                    system.addConstraint(row);
                }
                system.addEquality(value.solverVariable,
                        barrierVarible, mMargin + margin, strength);
            }
        }
        // Holds the barrier's two edges on its axis together at strength 8, and relates it to the
        // edges of mParent at strengths 4 and 0.
        if (mBarrierType == 0) {
            system.addEquality(mRight.solverVariable, mLeft.solverVariable, 0, 8);
            system.addEquality(mLeft.solverVariable, mParent.mRight.solverVariable, 0, 4);
            system.addEquality(mLeft.solverVariable, mParent.mLeft.solverVariable, 0, 0);
        } else if (mBarrierType == 1) {
            system.addEquality(mLeft.solverVariable, mRight.solverVariable, 0, 8);
            system.addEquality(mLeft.solverVariable, mParent.mLeft.solverVariable, 0, 4);
            system.addEquality(mLeft.solverVariable, mParent.mRight.solverVariable, 0, 0);
        } else if (mBarrierType == 2) {
            system.addEquality(mBottom.solverVariable, mTop.solverVariable, 0, 8);
            system.addEquality(mTop.solverVariable, mParent.mBottom.solverVariable, 0, 4);
            system.addEquality(mTop.solverVariable, mParent.mTop.solverVariable, 0, 0);
        } else if (mBarrierType == 3) {
            system.addEquality(mTop.solverVariable, mBottom.solverVariable, 0, 8);
            system.addEquality(mTop.solverVariable, mParent.mTop.solverVariable, 0, 4);
            system.addEquality(mTop.solverVariable, mParent.mBottom.solverVariable, 0, 0);
        }
    }

    @Override
    public final String toString() {
        String result = "[Barrier] " + mDebugName + " {";
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget child = mWidgets[i];
            if (i > 0) {
                result += ", ";
            }
            result += "" + child.mDebugName;
        }
        result += "}";
        return result;
    }

    @Override
    public final boolean isResolvedHorizontally() {
        return mResolved;
    }

    @Override
    public final boolean isResolvedVertically() {
        return mResolved;
    }

    /**
     * Returns the orientation of the barrier based on its anchor type
     *
     * @return 0 for a left or right barrier, 1 for a top or bottom barrier, -1 otherwise
     */
    public final int getOrientationSign() {
        if (mBarrierType == 0 || mBarrierType == 1) {
            return 0;
        } else if (mBarrierType == 2 || mBarrierType == 3) {
            return 1;
        }
        return -1;
    }

    /**
     * Loop through the chidren widget to find the most "extreme" position of
     * type we are trying to get the barrier to, then assign this position
     * as the barrier position.
     */
    public final boolean resolveBarrier() {
        // Stays true only if every considered child is resolved on the barrier's axis.
        boolean childNone = true;
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget child = mWidgets[i];
            if ((mAllowsGoneWidget || child.allowedInBarrier())) { // considered if gone widgets are allowed
                // or if the child passes its own check
                switch (mBarrierType) {
                    case 0:
                    case 1:
                        if (!child.isResolvedHorizontally()) {
                            childNone = false;
                        }
                        break;
                    case 2:
                    case 3:
                        if (!child.isResolvedVertically()) {
                            childNone = false;
                        }
                        break;
                }
            }
        }
        // Returns false, without moving the barrier, when any child is unresolved or there are no
        // children.
        if (!childNone || mWidgetsCount <= 0) {
            return false;
        }

        int position = 0;
        boolean first = true;
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget child = mWidgets[i];
            if ((mAllowsGoneWidget || child.allowedInBarrier())) { // considered if gone widgets are allowed
                // or if the child passes its own check
                AnchorType mainAnchor;
                AnchorType oppositeAnchor;
                if (mBarrierType == 0 || mBarrierType == 1) {
                    mainAnchor = AnchorType.LEFT;
                    oppositeAnchor = AnchorType.RIGHT;
                } else {
                    mainAnchor = AnchorType.TOP;
                    oppositeAnchor = AnchorType.BOTTOM;
                }
                ConstraintAnchor anchor;
                // The first considered child seeds the position so the min/max is not biased by
                // the initial 0.
                if (first) {
                    switch (mBarrierType) {
                        case 0:
                        case 2:
                            anchor = child.getAnchor(mainAnchor);
                            position = anchor.getValue();
                            break;
                        case 1:
                        case 3:
                            anchor = child.getAnchor(oppositeAnchor);
                            position = anchor.getValue();
                            break;
                    }
                    first = false;
                }

                // Left and top take the minimum leading edge; right and bottom take the maximum
                // trailing edge. Example: left edges 10 and 30 give 10.
                switch (mBarrierType) {
                    case 0:
                    case 2:
                        anchor = child.getAnchor(mainAnchor);
                        position = Math.min(position, anchor.getValue());
                        break;
                    case 1:
                    case 3:
                        anchor = child.getAnchor(oppositeAnchor);
                        position = Math.max(position, anchor.getValue());
                        break;
                }
            }
        }

        // Example: position 10 with mMargin 8 places both edges at 18.
        int margin = position + mMargin;
        if (mBarrierType == 0 || mBarrierType == 1) {
            setFinalHorizontal(margin, margin);
        } else {
            setFinalVertical(margin, margin);
        }
        mResolved = true;
        return true;
    }
}
