package layout.solver

import n.d_2
import n.i_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BarrierTest {

    private fun widget(name: String) = f_2().apply { k0 = name }

    private fun barrier(type: Int, margin: Int, vararg children: f_2) = Barrier().apply {
        k0 = "barrier"
        mBarrierType = type
        mMargin = margin
        children.forEach(::add)
    }

    /** Left/right edges 10..50 and 30..80, top/bottom edges 5..20 and 15..40. */
    private fun resolvedChildren() = arrayOf(
        widget("a").apply { I(10, 50); J(5, 20) },
        widget("b").apply { I(30, 80); J(15, 40) }
    )

    @Test
    fun resolvesToTheOutermostChildEdgePlusMargin() {
        val expected = mapOf(0 to 18, 1 to 88, 2 to 13, 3 to 48)
        for ((type, position) in expected) {
            val barrier = barrier(type, 8, *resolvedChildren())
            assertTrue(barrier.resolveBarrier())
            val edges = if (type < 2) listOf(barrier.J, barrier.L) else listOf(barrier.K, barrier.M)
            assertEquals(listOf(position, position), edges.map { it.getValue() })
            assertTrue(if (type < 2) barrier.A() else barrier.B())
        }
        assertEquals(listOf(0, 0, 1, 1, -1), (0..4).map { barrier(it, 0).getOrientationSign() })
        assertEquals("[Barrier] barrier {a, b}", barrier(0, 0, *resolvedChildren()).toString())
    }

    @Test
    fun staysUnresolvedWithAnUnresolvedChildOrNone() {
        val pending = barrier(0, 8, *resolvedChildren(), widget("c"))
        assertFalse(pending.resolveBarrier())
        assertFalse(pending.A())
        assertFalse(pending.J.hasValue)
        assertFalse(barrier(0, 8).resolveBarrier())
    }

    @Test
    fun goneChildrenCountOnlyWhenAllowed() {
        val gone = widget("gone").apply { i0 = 8; I(0, 5) }
        val counted = barrier(0, 0, *resolvedChildren(), gone)
        assertTrue(counted.resolveBarrier())
        assertEquals(0, counted.J.getValue())

        val skipped = barrier(0, 0, *resolvedChildren(), gone).apply { mAllowsGoneWidget = false }
        assertTrue(skipped.resolveBarrier())
        assertEquals(10, skipped.J.getValue())
        // An unresolved gone child does not hold the barrier back either.
        val unresolvedGone = barrier(0, 0, *resolvedChildren(), widget("x").apply { i0 = 8 })
        unresolvedGone.mAllowsGoneWidget = false
        assertTrue(unresolvedGone.resolveBarrier())
    }

    @Test
    fun aResolvedBarrierPinsBothEdges() {
        val system = d_2()
        val barrier = barrier(2, 3, *resolvedChildren())
        barrier.c(system, false)
        assertEquals(2, system.rows.size)
        assertEquals(mapOf(barrier.K.solverVariable to 1f), system.rows[0].terms)
        assertEquals(mapOf(barrier.M.solverVariable to 1f), system.rows[1].terms)
        assertEquals(listOf(8f, 8f), system.rows.map { it.constant })
        assertFalse(barrier.mResolved)
    }

    /** A left or right barrier over two unresolved children; a's side on the barrier's edge is connected to it with margin 4. */
    private fun rowsOf(type: Int, stretchA: Boolean): Triple<d_2, Barrier, Array<f_2>> {
        val parent = widget("parent")
        val a = widget("a")
        val b = widget("b")
        val barrier = barrier(type, 8, a, b).apply { V = parent }
        a.R[type].connect(barrier.R[type], 4)
        a.R[1 - type].connect(parent.R[1 - type], 0)
        if (stretchA) a.U[0] = e_2.MATCH_CONSTRAINT
        val system = d_2()
        parent.c(system, false)
        barrier.c(system, false)
        return Triple(system, barrier, arrayOf(parent, a, b))
    }

    @Test
    fun addsARowPerChildAndHoldsItsEdges() {
        for (type in 0..1) {
            val (system, barrier, widgets) = rowsOf(type, stretchA = false)
            val (parent, a, b) = widgets
            val edge = barrier.R[type].solverVariable
            val slackA = system.rows[0].terms.keys.single { it.type == i_2.SLACK }
            val slackB = system.rows[2].terms.keys.single { it.type == i_2.SLACK }
            // Left: edge <= child + (8 - 4); right: edge >= child + (8 + 4).
            val sign = if (type == 0) 1f else -1f
            val (marginA, marginB) = if (type == 0) 4f to 8f else 12f to 8f
            assertEquals(mapOf(edge to 1f, a.R[type].solverVariable to -1f, slackA to sign), system.rows[0].terms)
            assertEquals(marginA, system.rows[0].constant)
            assertEquals(mapOf(edge to 1f, b.R[type].solverVariable to -1f, slackB to sign), system.rows[2].terms)
            assertEquals(marginB, system.rows[2].constant)
            // a's far side is connected, so the child equalities are held at 5.
            assertEquals(listOf(12f, 8f), listOf(system.rows[1].constant, system.rows[3].constant))
            assertEquals(listOf(5, 5), listOf(system.rows[1].strength, system.rows[3].strength))

            val near = if (type == 0) barrier.L else barrier.J
            val (first, second) = if (type == 0) parent.L to parent.J else parent.J to parent.L
            val edges = listOf(
                mapOf(near.solverVariable to 1f, barrier.R[type].solverVariable to -1f),
                mapOf(barrier.J.solverVariable to 1f, first.solverVariable to -1f),
                mapOf(barrier.J.solverVariable to 1f, second.solverVariable to -1f)
            )
            assertEquals(edges, system.rows.drop(4).map { it.terms })
            assertEquals(listOf(8, 4, 0), system.rows.drop(4).map { it.strength })
        }
        // A child stretched between connected sides keeps the strength at 4.
        val (system, _, _) = rowsOf(0, stretchA = true)
        assertEquals(listOf(4, 4), listOf(system.rows[1].strength, system.rows[3].strength))
    }
}
