package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Container that gathers linked widgets in a particular orientation
 */
public class ConstraintWidgetGroup {
    public static final boolean DEBUG = false;
    /**
     * This counter is static and shared by all groups. Each new group takes the next value as its
     * id, and mergedGroupId and the widgets' group fields refer to these ids.
     */
    public static int idCounter = 0;
    public ArrayList<ConstraintWidget> widgets = new ArrayList<>();

    public boolean optimized = false;
    public ArrayList<WidgetSnapshot> results = null;
    /**
     * -1 means not merged. transferTo sets it to the target group's id.
     */
    public int mergedGroupId = -1;

    public int id = idCounter++;
    public int orientation;

    public ConstraintWidgetGroup(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Add a widget at the end of the group
     *
     * @param widget Widget to add
     * @return true if inserted, false if already there
     */
    public boolean addWidget(ConstraintWidget widget) {
        // contains is a linear scan. It keeps the list free of duplicates, but adding n widgets
        // costs O(n²) comparisons.
        if (this.widgets.contains(widget)) {
            return false;
        }
        this.widgets.add(widget);
        return true;
    }

    /**
     * Returns the numerical id of this group
     *
     * @return id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Applies the solver results to the contained widgets; no-op unless optimized
     */
    public void applyResults() {
        // results exist only after measureWidgets has run, and they are applied only once the
        // group is marked optimized.
        if (this.results == null) {
            return;
        }
        if (!this.optimized) {
            return;
        }
        for (int j = 0; j < this.results.size(); j++) {
            WidgetSnapshot snapshot = this.results.get(j);
            snapshot.applyToWidget();
        }
    }

    /**
     * resolve Chunks Indexes
     */
    public void resolveMerge(ArrayList<ConstraintWidgetGroup> groups) {
        int size = this.widgets.size();
        // Copies this group's widgets into every group in the list whose id equals mergedGroupId.
        // The size is read before any transfer.
        if (this.mergedGroupId != -1 && size > 0) {
            for (int i = 0; i < groups.size(); i++) {
                ConstraintWidgetGroup group = groups.get(i);
                if (this.mergedGroupId == group.id) {
                    this.transferTo(this.orientation, group);
                }
            }
        }
        // An empty group removes itself from the list that was passed in. A caller looping over
        // that list by index must allow for it shrinking.
        if (size == 0) {
            groups.remove(this);
        }
    }

    /**
     * Empty the widgets in this group
     */
    public void clearWidgets() {
        this.widgets.clear();
    }

    /**
     * Returns true if contains it
     *
     * @param widget Widget to check if it's part of the group
     * @return true if it is
     */
    public final boolean containsWidget(ConstraintWidget widget) {
        return this.widgets.contains(widget);
    }

    /**
     * Returns the orientation of this group
     *
     * @return orientation
     */
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Returns a string representation of the orientation
     *
     * @return the orientation name
     */
    public final String getOrientationName() {
        // Orientation codes used here: 0 is horizontal, 1 vertical and 2 both. Any other value
        // prints as Unknown.
        if (orientation == 0) {
            return "Horizontal";
        }
        if (orientation == 1) {
            return "Vertical";
        }
        if (orientation == 2) {
            return "Both";
        }
        return "Unknown";
    }

    /**
     * Check whether this group is linked to another through widget commonalities
     *
     * @param widgetGroup group to compare with
     * @return true if the two groups have at least one in common
     */
    public boolean intersects(ConstraintWidgetGroup widgetGroup) {
        // Each widget is looked up by a linear scan of the other group, so the cost is the product
        // of the two sizes.
        for (int i = 0; i < this.widgets.size(); i++) {
            ConstraintWidget widget = this.widgets.get(i);
            if (widgetGroup.containsWidget(widget)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if the group is fully resolved
     *
     * @return true if optimized
     */
    public boolean isOptimized() {
        return this.optimized;
    }

    /**
     * Snapshot of a widget geometry state after resolution
     */
    public class WidgetSnapshot {
        /**
         * The weak reference lets a widget be collected while a snapshot still exists.
         * applyToWidget then silently skips it.
         */
        public WeakReference<ConstraintWidget> widgetRef;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int baseline;
        public int orientation;

        /**
         * The values are read at construction time. measureWidgets creates snapshots only after
         * container.T() has run.
         */
        public WidgetSnapshot(ConstraintWidget widget, androidx.constraintlayout.core.d linearSystem,
                              int orientationOfGroup) {
            widgetRef = new WeakReference<ConstraintWidget>(widget);
            left = linearSystem.O(widget.Q);
            top = linearSystem.O(widget.R);
            right = linearSystem.O(widget.S);
            bottom = linearSystem.O(widget.T);
            baseline = linearSystem.O(widget.U);
            orientation = orientationOfGroup;
        }

        public void applyToWidget() {
            ConstraintWidget widget = widgetRef.get();
            if (widget != null) {
                widget.p1(left, top, right, bottom, baseline, orientation);
            }
        }
    }

    /**
     * Only the wrap, match-parent and fixed behaviours give a size: m0() for dimension 0, and D()
     * for any other dimension. Every other behaviour returns -1.
     */
    public final int getWrapDimension(int dimension, ConstraintWidget widget) {
        ConstraintWidget.DimensionBehaviour behaviour = widget.z(dimension);
        if (behaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                || behaviour == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
                || behaviour == ConstraintWidget.DimensionBehaviour.FIXED) {
            if (dimension == 0) {
                return widget.m0();
            } else {
                return widget.D();
            }
        }
        return -1;
    }

    /**
     * Measure the size of the group depending on the orientation
     *
     * @param linearSystem Systems of equations
     * @param orientation  Orientation to measure
     * @return the size of the widgets together.
     */
    public int measure(androidx.constraintlayout.core.d linearSystem, int orientation) {
        // measureWidgets takes the parent from the first widget, so an empty group has to return
        // before that call.
        if (widgets.size() == 0) {
            return 0;
        }
        return measureWidgets(linearSystem, widgets, orientation);
    }

    /**
     * transfer widgets in this group to another
     *
     * @param orientation Orientation to transfer
     * @param targetGroup group to transfer to
     */
    public void transferTo(int orientation, ConstraintWidgetGroup targetGroup) {
        // Widgets are added to the target but not removed from this group, and addWidget skips any
        // the target already has. Orientation 0 updates each widget's S0. Any other value updates
        // T0.
        for (ConstraintWidget widget : widgets) {
            targetGroup.addWidget(widget);
            if (orientation == 0) {
                widget.S0 = targetGroup.getId();
            } else {
                widget.T0 = targetGroup.getId();
            }
        }
        this.mergedGroupId = targetGroup.id;
    }

    /**
     * Set if the group has been optimized or not
     *
     * @param optimized optimization state to set
     */
    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    /**
     * Set the orientation of the group
     *
     * @param orientation Orientation of the group
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Returns the number of widgets
     *
     * @return Number of widgets in the group
     */
    public int size() {
        return this.widgets.size();
    }

    /**
     * Measure widgets sizes
     *
     * @param container    Systems of equations
     * @param widgets      list of widgets
     * @param orientation  Orientation to be measured
     * @return the measured size of the widgets
     */
    public final int measureWidgets(androidx.constraintlayout.core.d container, ArrayList<ConstraintWidget> widgets,
                               int orientation) {
        // The parent of the first widget is used for the whole list. If it is not a d, the cast
        // throws ClassCastException.
        androidx.constraintlayout.core.widgets.d parent = (androidx.constraintlayout.core.widgets.d) widgets.get(0).U();
        container.Y();
        parent.g(container, false);

        for (int i = 0; i < widgets.size(); i++) {
            ConstraintWidget widget = widgets.get(i);
            widget.g(container, false);
        }

        if (orientation == 0 && parent.M1 > 0) {
            androidx.constraintlayout.core.widgets.b.b(parent, container, widgets, 0);
        }
        if (orientation == 1 && parent.N1 > 0) {
            androidx.constraintlayout.core.widgets.b.b(parent, container, widgets, 1);
        }

        // An exception from T() is printed and swallowed. Snapshots are still taken afterwards
        // from whatever state remains.
        try {
            container.T();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaced on every measurement, so applyResults always applies the most recent one.
        results = new ArrayList<WidgetSnapshot>();
        for (int i = 0; i < widgets.size(); i++) {
            ConstraintWidget widget = widgets.get(i);
            WidgetSnapshot snapshot = new WidgetSnapshot(widget, container, orientation);
            results.add(snapshot);
        }
        // The size is the parent's end value minus its start value, read before Y() is called
        // again. For example, a start of 0 and an end of 320 give 320. Orientation 0 reads Q and
        // S, and any other value reads R and T.
        if (orientation == 0) {
            int startLeft = container.O(parent.Q);
            int startRight = container.O(parent.S);
            container.Y();
            return startRight - startLeft;
        } else {
            int startTop = container.O(parent.R);
            int startBottom = container.O(parent.T);
            container.Y();
            return startBottom - startTop;
        }
    }

    @Override
    public String toString() {
        // Output is the orientation name, the id in brackets, then each widget's y() value between
        // angle brackets.
        String output = StringBuilderUtil.appendAndFinish(
                new StringBuilder().append(getOrientationName()).append(" ["), id, "] <");
        for (ConstraintWidget widget : widgets) {
            output = StringBuilderFactory.of(output, " ").append(widget.y()).toString();
        }
        return StringConcat.concat(output, " >");
    }

}
