package layout.solver;

import java.util.Arrays;

/**
 * A helper widget that refers to other widgets, its children mWidgets[0 .. mWidgetsCount).
 */
public class HelperWidget extends ConstraintWidget {
    public ConstraintWidget[] mWidgets = new ConstraintWidget[4];
    public int mWidgetsCount = 0;

    public final void add(ConstraintWidget widget) {
        if (mWidgetsCount == mWidgets.length) {
            mWidgets = Arrays.copyOf(mWidgets, mWidgetsCount * 2);
        }
        mWidgets[mWidgetsCount++] = widget;
    }
}
