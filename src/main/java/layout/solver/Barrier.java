package layout.solver;

/**
 * Helper widget placed on the outermost side of the widgets it references.
 */
public final class Barrier extends l_2 {

    /**
     * Index into R: 0 left, 1 right, 2 top, 3 bottom. Other values make c() add no constraints.
     */
    public int mBarrierType = 0;
    /**
     * When false, only children whose d() returns true are counted.
     */
    public boolean mAllowsGoneWidget = true;
    public int mMargin = 0;
    /**
     * Set by resolveBarrier and cleared in c() after use, so each pass resolves again.
     */
    public boolean mResolved = false;

    @Override
    public final boolean d() {
        return true;
    }

    @Override
    public final void c(n.d_2 system, boolean optimize) {
        // R is filled in side order so mBarrierType can index it directly. Every side gets a
        // solver variable even when the type is out of range.
        ConstraintAnchor[] anchors = R;
        anchors[0] = J;
        anchors[2] = K;
        anchors[1] = L;
        anchors[3] = M;
        for (int i = 0; i < anchors.length; i++) {
            ConstraintAnchor anchor = anchors[i];
            anchor.solverVariable = system.l(anchor);
        }
        if (mBarrierType < 0 || mBarrierType >= 4) {
            return;
        }
        ConstraintAnchor value = anchors[mBarrierType];
        if (!mResolved) {
            resolveBarrier();
        }
        // A resolved barrier pins both edges on its axis, to a0 horizontally or b0 vertically, and
        // adds no child rows.
        if (mResolved) { // fixed position of the resolved barrier
            mResolved = false;
            if (mBarrierType == 0 || mBarrierType == 1) {
                system.d(J.solverVariable, a0);
                system.d(L.solverVariable, a0);
            } else if (mBarrierType == 2 || mBarrierType == 3) {
                system.d(K.solverVariable, b0);
                system.d(M.solverVariable, b0);
            }
            return;
        }
        // A child that stretches along the barrier's axis with both of its sides connected keeps
        // the strength at 4.
        boolean hasMatchConstraintWidgets = false;
        for (int i = 0; i < u0; i++) { // going through children
            f_2 child = t0[i];
            if (mAllowsGoneWidget || child.d()) {
                e_2 constraintType = null;
                if (mBarrierType == 0 || mBarrierType == 1) {
                    if (child.U[0] == e_2.MATCH_CONSTRAINT
                            && child.J.target != null && child.L.target != null) {
                        constraintType = e_2.MATCH_CONSTRAINT;
                    }
                } else {
                    if (child.U[1] == e_2.MATCH_CONSTRAINT
                            && child.K.target != null && child.M.target != null) {
                        constraintType = e_2.MATCH_CONSTRAINT;
                    }
                }
                if (constraintType == e_2.MATCH_CONSTRAINT) {
                    hasMatchConstraintWidgets = true;
                    break;
                }
            }
        }
        boolean anchorConnectedToTarget = J.isDependentResolved()
                || L.isDependentResolved();
        boolean anchorConnectedToTarget2 = K.isDependentResolved()
                || M.isDependentResolved();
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
        for (int i = 0; i < u0; i++) { // going through children
            f_2 child = t0[i];
            if (mAllowsGoneWidget || child.d()) {
                n.i_2 barrierVarible = system.l(child.R[mBarrierType]);
                ConstraintAnchor childAnchor = child.R[mBarrierType];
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
                    n.c_2 row = system.m();
                    n.i_2 slack = system.n();
                    slack.o = 0;
                    row.c(value.solverVariable, barrierVarible,
                            slack,
                            mMargin - margin);
                    system.c(row);
                } else {
                    n.c_2 row = system.m();
                    n.i_2 slack = system.n();
                    slack.o = 0;
                    row.b(value.solverVariable, barrierVarible,
                            slack,
                            mMargin + margin);
                    system.c(row);
                }
                system.e(value.solverVariable,
                        barrierVarible, mMargin + margin, strength);
            }
        }
        // Holds the barrier's two edges on its axis together at strength 8, and relates it to the
        // parent V's edges at strengths 4 and 0.
        if (mBarrierType == 0) {
            system.e(L.solverVariable, J.solverVariable, 0, 8);
            system.e(J.solverVariable, V.L.solverVariable, 0, 4);
            system.e(J.solverVariable, V.J.solverVariable, 0, 0);
        } else if (mBarrierType == 1) {
            system.e(J.solverVariable, L.solverVariable, 0, 8);
            system.e(J.solverVariable, V.J.solverVariable, 0, 4);
            system.e(J.solverVariable, V.L.solverVariable, 0, 0);
        } else if (mBarrierType == 2) {
            system.e(M.solverVariable, K.solverVariable, 0, 8);
            system.e(K.solverVariable, V.M.solverVariable, 0, 4);
            system.e(K.solverVariable, V.K.solverVariable, 0, 0);
        } else if (mBarrierType == 3) {
            system.e(K.solverVariable, M.solverVariable, 0, 8);
            system.e(K.solverVariable, V.K.solverVariable, 0, 4);
            system.e(K.solverVariable, V.M.solverVariable, 0, 0);
        }
    }

    @Override
    public final String toString() {
        String result = "[Barrier] " + k0 + " {";
        for (int i = 0; i < u0; i++) {
            f_2 child = t0[i];
            if (i > 0) {
                result += ", ";
            }
            result += "" + child.k0;
        }
        result += "}";
        return result;
    }

    @Override
    public final boolean A() {
        return mResolved;
    }

    @Override
    public final boolean B() {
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
        for (int i = 0; i < u0; i++) {
            f_2 child = t0[i];
            if ((mAllowsGoneWidget || child.d())) { // considered if gone widgets are allowed
                // or if the child passes its own check
                switch (mBarrierType) {
                    case 0:
                    case 1:
                        if (!child.A()) {
                            childNone = false;
                        }
                        break;
                    case 2:
                    case 3:
                        if (!child.B()) {
                            childNone = false;
                        }
                        break;
                }
            }
        }
        // Returns false, without moving the barrier, when any child is unresolved or there are no
        // children.
        if (!childNone || u0 <= 0) {
            return false;
        }

        int position = 0;
        boolean first = true;
        for (int i = 0; i < u0; i++) {
            f_2 child = t0[i];
            if ((mAllowsGoneWidget || child.d())) { // considered if gone widgets are allowed
                // or if the child passes its own check
                c_2 mainAnchor;
                c_2 oppositeAnchor;
                if (mBarrierType == 0 || mBarrierType == 1) {
                    mainAnchor = c_2.LEFT;
                    oppositeAnchor = c_2.RIGHT;
                } else {
                    mainAnchor = c_2.TOP;
                    oppositeAnchor = c_2.BOTTOM;
                }
                ConstraintAnchor anchor;
                // The first considered child seeds the position so the min/max is not biased by
                // the initial 0.
                if (first) {
                    switch (mBarrierType) {
                        case 0:
                        case 2:
                            anchor = child.j(mainAnchor);
                            position = anchor.getValue();
                            break;
                        case 1:
                        case 3:
                            anchor = child.j(oppositeAnchor);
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
                        anchor = child.j(mainAnchor);
                        position = Math.min(position, anchor.getValue());
                        break;
                    case 1:
                    case 3:
                        anchor = child.j(oppositeAnchor);
                        position = Math.max(position, anchor.getValue());
                        break;
                }
            }
        }

        // Example: position 10 with mMargin 8 places both edges at 18.
        int margin = position + mMargin;
        if (mBarrierType == 0 || mBarrierType == 1) {
            I(margin, margin);
        } else {
            J(margin, margin);
        }
        mResolved = true;
        return true;
    }
}
