/*
 * Tests Barrier from the layout solver. It covers resolving directly from children's final edges,
 * the effect of unresolved and gone children, and the rows added to a LinearSystem. Helpers build
 * named widgets and barriers of a given type and margin with preset children. Types 0 to 3 act on
 * the left, right, top and bottom edges, as the expected positions show.
 */
package layout.solver

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BarrierTest {

    private fun widget(name: String) = ConstraintWidget().apply { mDebugName = name }

    /**
     * Builds a barrier of the given type and margin over the given children, named "barrier" for
     * toString.
     */
    private fun barrier(type: Int, margin: Int, vararg children: ConstraintWidget) = Barrier().apply {
        mDebugName = "barrier"
        mBarrierType = type
        mMargin = margin
        children.forEach(::add)
    }

    /** Left/right edges 10..50 and 30..80, top/bottom edges 5..20 and 15..40. */
    private fun resolvedChildren() = arrayOf(
        widget("a").apply { setFinalHorizontal(10, 50); setFinalVertical(5, 20) },
        widget("b").apply { setFinalHorizontal(30, 80); setFinalVertical(15, 40) }
    )

    @Test
    fun resolvesToTheOutermostChildEdgePlusMargin() {
        // Each position is the outermost child edge plus margin 8. For type 0 the lefts are 10 and
        // 30, and min 10 + 8 = 18. For type 1 it is max right 80 + 8 = 88, top 5 + 8 = 13 and
        // bottom 40 + 8 = 48.
        val expected = mapOf(0 to 18, 1 to 88, 2 to 13, 3 to 48)
        for ((type, position) in expected) {
            val barrier = barrier(type, 8, *resolvedChildren())
            assertTrue(barrier.resolveBarrier())
            val edges = if (type < 2) listOf(barrier.mLeft, barrier.mRight) else listOf(barrier.mTop, barrier.mBottom)
            // Once resolved, both edges of the barrier's axis hold the same position.
            assertEquals(listOf(position, position), edges.map { it.getValue() })
            assertTrue(if (type < 2) barrier.isResolvedHorizontally() else barrier.isResolvedVertically())
        }
        // Types 0 and 1 give 0, types 2 and 3 give 1, and type 4 gives -1.
        assertEquals(listOf(0, 0, 1, 1, -1), (0..4).map { barrier(it, 0).getOrientationSign() })
        assertEquals("[Barrier] barrier {a, b}", barrier(0, 0, *resolvedChildren()).toString())
    }

    @Test
    fun staysUnresolvedWithAnUnresolvedChildOrNone() {
        // Child c has no final edges, so the barrier cannot resolve; a barrier with no children
        // does not resolve either.
        val pending = barrier(0, 8, *resolvedChildren(), widget("c"))
        assertFalse(pending.resolveBarrier())
        assertFalse(pending.isResolvedHorizontally())
        assertFalse(pending.mLeft.hasValue)
        assertFalse(barrier(0, 8).resolveBarrier())
    }

    @Test
    fun goneChildrenCountOnlyWhenAllowed() {
        // Visibility 8 is gone. Its left edge at 0 becomes the minimum while gone widgets are
        // allowed.
        val gone = widget("gone").apply { mVisibility = 8; setFinalHorizontal(0, 5) }
        val counted = barrier(0, 0, *resolvedChildren(), gone)
        assertTrue(counted.resolveBarrier())
        assertEquals(0, counted.mLeft.getValue())

        val skipped = barrier(0, 0, *resolvedChildren(), gone).apply { mAllowsGoneWidget = false }
        // With gone widgets excluded, the minimum left falls back to a's 10.
        assertTrue(skipped.resolveBarrier())
        assertEquals(10, skipped.mLeft.getValue())
        // An unresolved gone child does not hold the barrier back either.
        val unresolvedGone = barrier(0, 0, *resolvedChildren(), widget("x").apply { mVisibility = 8 })
        unresolvedGone.mAllowsGoneWidget = false
        assertTrue(unresolvedGone.resolveBarrier())
    }

    @Test
    fun aResolvedBarrierPinsBothEdges() {
        val system = LinearSystem()
        val barrier = barrier(2, 3, *resolvedChildren())
        // The barrier's children are resolved, so it adds only two rows, pinning top and bottom to
        // 5 + margin 3 = 8.
        barrier.addToSolver(system, false)
        assertEquals(2, system.rows.size)
        assertEquals(mapOf(barrier.mTop.solverVariable to 1f), system.rows[0].terms)
        assertEquals(mapOf(barrier.mBottom.solverVariable to 1f), system.rows[1].terms)
        assertEquals(listOf(8f, 8f), system.rows.map { it.constant })
        assertFalse(barrier.mResolved)
    }

    /** A left or right barrier over two unresolved children; a's side on the barrier's edge is connected to it with margin 4. */
    private fun rowsOf(type: Int, stretchA: Boolean): Triple<LinearSystem, Barrier, Array<ConstraintWidget>> {
        val parent = widget("parent")
        val a = widget("a")
        val b = widget("b")
        val barrier = barrier(type, 8, a, b).apply { mParent = parent }
        // type indexes the anchor list, so 0 connects a's left to the barrier's left and 1
        // connects the rights; 1 - type picks the opposite side.
        a.mListAnchors[type].connect(barrier.mListAnchors[type], 4)
        a.mListAnchors[1 - type].connect(parent.mListAnchors[1 - type], 0)
        if (stretchA) a.mListDimensionBehaviors[0] = DimensionBehaviour.MATCH_CONSTRAINT
        val system = LinearSystem()
        // The parent is added first so its variables exist before the barrier refers to them.
        parent.addToSolver(system, false)
        barrier.addToSolver(system, false)
        return Triple(system, barrier, arrayOf(parent, a, b))
    }

    @Test
    fun addsARowPerChildAndHoldsItsEdges() {
        for (type in 0..1) {
            val (system, barrier, widgets) = rowsOf(type, stretchA = false)
            val (parent, a, b) = widgets
            val edge = barrier.mListAnchors[type].solverVariable
            // Each child's inequality row has exactly one slack variable, found by type since it
            // has no other handle.
            val slackA = system.rows[0].terms.keys.single { it.type == SolverVariable.SLACK }
            val slackB = system.rows[2].terms.keys.single { it.type == SolverVariable.SLACK }
            // Left: edge <= child + (8 - 4); right: edge >= child + (8 + 4).
            val sign = if (type == 0) 1f else -1f
            val (marginA, marginB) = if (type == 0) 4f to 8f else 12f to 8f
            assertEquals(mapOf(edge to 1f, a.mListAnchors[type].solverVariable to -1f, slackA to sign), system.rows[0].terms)
            assertEquals(marginA, system.rows[0].constant)
            assertEquals(mapOf(edge to 1f, b.mListAnchors[type].solverVariable to -1f, slackB to sign), system.rows[2].terms)
            assertEquals(marginB, system.rows[2].constant)
            // a's far side is connected, so the child equalities are held at 5.
            assertEquals(listOf(12f, 8f), listOf(system.rows[1].constant, system.rows[3].constant))
            assertEquals(listOf(5, 5), listOf(system.rows[1].strength, system.rows[3].strength))

            val near = if (type == 0) barrier.mRight else barrier.mLeft
            val (first, second) = if (type == 0) parent.mRight to parent.mLeft else parent.mLeft to parent.mRight
            // The last three rows tie the barrier's other edge to its own edge, then tie its left
            // edge to the parent's two edges in turn.
            val edges = listOf(
                mapOf(near.solverVariable to 1f, barrier.mListAnchors[type].solverVariable to -1f),
                mapOf(barrier.mLeft.solverVariable to 1f, first.solverVariable to -1f),
                mapOf(barrier.mLeft.solverVariable to 1f, second.solverVariable to -1f)
            )
            assertEquals(edges, system.rows.drop(4).map { it.terms })
            // These ties weaken from strength 8 to 4 to 0, so the parent ties give way first.
            assertEquals(listOf(8, 4, 0), system.rows.drop(4).map { it.strength })
        }
        // A child stretched between connected sides keeps the strength at 4.
        val (system, _, _) = rowsOf(0, stretchA = true)
        assertEquals(listOf(4, 4), listOf(system.rows[1].strength, system.rows[3].strength))
    }
}
