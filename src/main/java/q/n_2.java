package q;

import java.util.ArrayList;

import layout.solver.f_2;

/**
 * A group of widgets that depend on each other along one orientation.
 */
public final class n_2 {
    public final int orientation;
    public final ArrayList<f_2> widgets = new ArrayList<>();

    public n_2(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Adds the widget; false when it is already in the group.
     */
    public final boolean add(f_2 widget) {
        if (widgets.contains(widget)) {
            return false;
        }
        return widgets.add(widget);
    }
}
