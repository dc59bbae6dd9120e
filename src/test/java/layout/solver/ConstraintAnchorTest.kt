package layout.solver

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ConstraintAnchorTest {

    private fun canConnect(from: c_2, to: c_2, target: f_2 = f_2()) = f_2().j(from).canConnectTo(target.j(to))

    @Test
    fun connectsOnlyCompatibleAnchors() {
        val a = f_2()
        val b = f_2()
        a.J.connect(b.L, 5)
        assertSame(b.L, a.J.target)
        assertEquals(5, a.J.margin)
        assertEquals(setOf(a.J), b.L.dependents)
        a.K.connect(b.J, 5)
        assertNull(a.K.target)

        val guideline = j_2()
        assertTrue(canConnect(c_2.LEFT, c_2.CENTER_X, guideline))
        assertFalse(canConnect(c_2.LEFT, c_2.CENTER_X))
        assertTrue(canConnect(c_2.BOTTOM, c_2.CENTER_Y, guideline))
        assertFalse(canConnect(c_2.TOP, c_2.LEFT, guideline))
        assertTrue(canConnect(c_2.CENTER, c_2.LEFT))
        assertFalse(canConnect(c_2.CENTER, c_2.BASELINE))
        assertTrue(canConnect(c_2.BASELINE, c_2.TOP))
        assertFalse(canConnect(c_2.BASELINE, c_2.RIGHT))
        assertFalse(canConnect(c_2.CENTER_X, c_2.LEFT))
        assertTrue(canConnect(c_2.CENTER_X, c_2.CENTER_X))
        assertFalse(a.J.canConnectTo(null))

        // Baseline to baseline needs a baseline on both widgets.
        val text = f_2().apply { E = true }
        assertFalse(canConnect(c_2.BASELINE, c_2.BASELINE, text))
        assertTrue(f_2().apply { E = true }.j(c_2.BASELINE).canConnectTo(text.j(c_2.BASELINE)))

        assertTrue(a.K.connectWithMargin(b.J, 2, 7, true))
        assertSame(b.J, a.K.target)
        assertEquals(7, a.K.goneMargin)
        assertTrue(a.K.connectWithMargin(null, 0, 0, false))
        assertNull(a.K.target)
        assertNull(b.J.dependents)
    }

    @Test
    fun marginsFollowGoneWidgets() {
        val a = f_2()
        val b = f_2()
        a.J.connectWithMargin(b.L, 5, 9, false)
        assertEquals(5, a.J.getMargin())
        b.i0 = 8
        assertEquals(9, a.J.getMargin())
        a.J.goneMargin = Int.MIN_VALUE
        assertEquals(5, a.J.getMargin())
        a.i0 = 8
        assertEquals(0, a.J.getMargin())
    }

    @Test
    fun resetDetachesAndForgetsTheValue() {
        val a = f_2()
        val c = f_2()
        val b = f_2()
        a.J.connect(b.L, 5)
        c.J.connect(b.L, 0)
        a.J.setValue(12)
        a.J.reset()
        assertNull(a.J.target)
        assertEquals(0, a.J.margin)
        assertFalse(a.J.hasValue)
        assertEquals(setOf(c.J), b.L.dependents)
        c.J.reset()
        assertNull(b.L.dependents)
    }

    @Test
    fun oppositesAndDependents() {
        val w = f_2()
        assertEquals(listOf(w.L, w.J, w.M, w.K), listOf(w.J, w.L, w.K, w.M).map { it.getOpposite() })
        assertNull(w.baseline.getOpposite())
        assertNull(w.center.getOpposite())

        val anchor = f_2().L
        assertFalse(anchor.isDependentResolved())
        val dependent = f_2()
        dependent.J.connect(anchor, 0)
        assertFalse(anchor.isDependentResolved())
        dependent.L.connect(f_2().J, 0)
        assertTrue(anchor.isDependentResolved())
    }

    @Test
    fun updateDependentsGroupsEveryWidgetThatDependsOnTheAnchor() {
        // b hangs on a, c on b, d on b's top (the other orientation).
        val a = f_2()
        val b = f_2()
        val c = f_2()
        val d = f_2()
        b.J.connect(a.L, 0)
        c.J.connect(b.L, 0)
        d.K.connect(b.M, 0)
        val groups = ArrayList<q.n_2>()
        val group = q.n_2(0)
        a.L.updateDependents(0, group, groups)
        assertEquals(listOf(b, c), group.widgets)
        assertTrue(groups.isEmpty())

        // Without a group, the dependent starts a new one in the list.
        a.L.updateDependents(0, null, groups)
        assertEquals(listOf(b, c), groups.single().widgets)
        f_2().L.updateDependents(0, null, groups)
        assertEquals(1, groups.size)
    }
}
