package j2;

import java.util.ArrayList;

import layout.solver.f_2;
import q.n_2;

public final class a_2 {

    /**
     * Puts the widget into the group, a new one added to the list when there is none. A widget
     * newly added brings in the widgets that depend on its two sides of that orientation.
     */
    public static n_2 x(f_2 widget, int orientation, ArrayList<n_2> groups, n_2 group) {
        if (group == null) {
            group = new n_2(orientation);
            groups.add(group);
        }
        if (group.add(widget)) {
            widget.R[2 * orientation].updateDependents(orientation, group, groups);
            widget.R[2 * orientation + 1].updateDependents(orientation, group, groups);
        }
        return group;
    }
}
