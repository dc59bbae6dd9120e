package layout.solver;

import java.util.ArrayList;

/**
 * A group of widgets that depend on each other along one orientation.
 */
public final class WidgetGroup {
    public final int orientation;
    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();

    public WidgetGroup(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Adds the widget; false when it is already in the group.
     */
    public final boolean add(ConstraintWidget widget) {
        if (widgets.contains(widget)) {
            return false;
        }
        return widgets.add(widget);
    }
}
