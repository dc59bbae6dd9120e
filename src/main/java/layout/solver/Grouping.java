package layout.solver;

import java.util.ArrayList;

public final class Grouping {

    /**
     * Puts the widget into the group, a new one added to the list when there is none. A widget
     * newly added brings in the widgets that depend on its two sides of that orientation.
     */
    public static WidgetGroup findDependents(ConstraintWidget widget, int orientation, ArrayList<WidgetGroup> groups, WidgetGroup group) {
        if (group == null) {
            group = new WidgetGroup(orientation);
            groups.add(group);
        }
        if (group.add(widget)) {
            widget.mListAnchors[2 * orientation].updateDependents(orientation, group, groups);
            widget.mListAnchors[2 * orientation + 1].updateDependents(orientation, group, groups);
        }
        return group;
    }
}
