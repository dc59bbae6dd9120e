/*
 * Unit tests pin down how anchors of a ConstraintWidget link to each other: which anchor-type
 * pairs may connect, how a connection records target, margin and the target's dependents, and how
 * reset or a null connect undoes both sides. Each test builds fresh widgets, so no state carries
 * between tests. Margins are checked against the visibility of either widget. updateDependents is
 * checked for gathering a horizontal chain into one WidgetGroup.
 */
package layout.solver

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ConstraintAnchorTest {

    /**
     * Builds a fresh source widget on each call and asks whether its anchor of type from may
     * connect to the anchor of type to on target. Target defaults to a plain widget; a Guideline
     * can be passed instead to compare the two.
     */
    private fun canConnect(from: AnchorType, to: AnchorType, target: ConstraintWidget = ConstraintWidget()) = ConstraintWidget().getAnchor(from).canConnectTo(target.getAnchor(to))

    @Test
    fun connectsOnlyCompatibleAnchors() {
        val a = ConstraintWidget()
        val b = ConstraintWidget()
        a.mLeft.connect(b.mRight, 5)
        assertSame(b.mRight, a.mLeft.target)
        assertEquals(5, a.mLeft.margin)
        assertEquals(setOf(a.mLeft), b.mRight.dependents)
        // Top to left is not an allowed pair, so connect leaves the anchor unlinked without
        // throwing.
        a.mTop.connect(b.mLeft, 5)
        assertNull(a.mTop.target)

        val guideline = Guideline()
        assertTrue(canConnect(AnchorType.LEFT, AnchorType.CENTER_X, guideline))
        assertFalse(canConnect(AnchorType.LEFT, AnchorType.CENTER_X))
        assertTrue(canConnect(AnchorType.BOTTOM, AnchorType.CENTER_Y, guideline))
        assertFalse(canConnect(AnchorType.TOP, AnchorType.LEFT, guideline))
        assertTrue(canConnect(AnchorType.CENTER, AnchorType.LEFT))
        assertFalse(canConnect(AnchorType.CENTER, AnchorType.BASELINE))
        assertTrue(canConnect(AnchorType.BASELINE, AnchorType.TOP))
        assertFalse(canConnect(AnchorType.BASELINE, AnchorType.RIGHT))
        // Center-x accepts only another center-x here, while left reaches center-x only on a
        // guideline.
        assertFalse(canConnect(AnchorType.CENTER_X, AnchorType.LEFT))
        assertTrue(canConnect(AnchorType.CENTER_X, AnchorType.CENTER_X))
        assertFalse(a.mLeft.canConnectTo(null))

        // Baseline to baseline needs a baseline on both widgets.
        val text = ConstraintWidget().apply { hasBaseline = true }
        // Only the target has a baseline, so the fresh source widget's baseline refuses.
        assertFalse(canConnect(AnchorType.BASELINE, AnchorType.BASELINE, text))
        assertTrue(ConstraintWidget().apply { hasBaseline = true }.getAnchor(AnchorType.BASELINE).canConnectTo(text.getAnchor(AnchorType.BASELINE)))

        // With its last flag true, connectWithMargin links the top-to-left pair that connect
        // refused, and it stores gone margin 7.
        assertTrue(a.mTop.connectWithMargin(b.mLeft, 2, 7, true))
        assertSame(b.mLeft, a.mTop.target)
        assertEquals(7, a.mTop.goneMargin)
        // Connecting to null detaches the anchor and sets the former target's dependents back to
        // null, not to an empty set.
        assertTrue(a.mTop.connectWithMargin(null, 0, 0, false))
        assertNull(a.mTop.target)
        assertNull(b.mLeft.dependents)
    }

    @Test
    fun marginsFollowGoneWidgets() {
        val a = ConstraintWidget()
        val b = ConstraintWidget()
        a.mLeft.connectWithMargin(b.mRight, 5, 9, false)
        assertEquals(5, a.mLeft.getMargin())
        // With b's visibility set to 8, the gone margin 9 applies; setting the gone margin to
        // Int.MIN_VALUE restores the plain margin 5.
        b.mVisibility = 8
        assertEquals(9, a.mLeft.getMargin())
        a.mLeft.goneMargin = Int.MIN_VALUE
        assertEquals(5, a.mLeft.getMargin())
        // Once the anchor's own widget has visibility 8, the margin is 0 whatever the target's
        // state.
        a.mVisibility = 8
        assertEquals(0, a.mLeft.getMargin())
    }

    @Test
    fun resetDetachesAndForgetsTheValue() {
        val a = ConstraintWidget()
        val c = ConstraintWidget()
        val b = ConstraintWidget()
        a.mLeft.connect(b.mRight, 5)
        c.mLeft.connect(b.mRight, 0)
        a.mLeft.setValue(12)
        // reset clears target, margin and value, and removes only a's anchor from b.mRight's
        // dependents.
        a.mLeft.reset()
        assertNull(a.mLeft.target)
        assertEquals(0, a.mLeft.margin)
        assertFalse(a.mLeft.hasValue)
        assertEquals(setOf(c.mLeft), b.mRight.dependents)
        c.mLeft.reset()
        assertNull(b.mRight.dependents)
    }

    @Test
    fun oppositesAndDependents() {
        val w = ConstraintWidget()
        assertEquals(listOf(w.mRight, w.mLeft, w.mBottom, w.mTop), listOf(w.mLeft, w.mRight, w.mTop, w.mBottom).map { it.getOpposite() })
        assertNull(w.mBaseline.getOpposite())
        assertNull(w.mCenter.getOpposite())

        val anchor = ConstraintWidget().mRight
        assertFalse(anchor.isDependentResolved())
        val dependent = ConstraintWidget()
        dependent.mLeft.connect(anchor, 0)
        // isDependentResolved stays false while the dependent's opposite anchor is unconnected.
        assertFalse(anchor.isDependentResolved())
        dependent.mRight.connect(ConstraintWidget().mLeft, 0)
        assertTrue(anchor.isDependentResolved())
    }

    @Test
    fun updateDependentsGroupsEveryWidgetThatDependsOnTheAnchor() {
        // b hangs on a, c on b, d on b's top (the other orientation).
        val a = ConstraintWidget()
        val b = ConstraintWidget()
        val c = ConstraintWidget()
        val d = ConstraintWidget()
        b.mLeft.connect(a.mRight, 0)
        c.mLeft.connect(b.mRight, 0)
        d.mTop.connect(b.mBottom, 0)
        val groups = ArrayList<WidgetGroup>()
        val group = WidgetGroup(0)
        // The walk reaches b, then c through b.mRight, in that order. It skips d, which hangs on
        // b's bottom. When a group is given, the groups list is left untouched.
        a.mRight.updateDependents(0, group, groups)
        assertEquals(listOf(b, c), group.widgets)
        assertTrue(groups.isEmpty())

        // Without a group, the dependent starts a new one in the list.
        a.mRight.updateDependents(0, null, groups)
        assertEquals(listOf(b, c), groups.single().widgets)
        // An anchor with no dependents adds no group.
        ConstraintWidget().mRight.updateDependents(0, null, groups)
        assertEquals(1, groups.size)
    }
}
