/*
 * Collects constraint widgets into a growable array so they can be moved into a layout group
 * together. add appends members, skipping null and the helper itself. applyToWidgets first puts
 * every member into the group, then searches each member's dependents. The copy method n rebuilds
 * the member list from another helper through a map of original to copied widgets.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GroupHelperWidget extends ConstraintWidget implements WidgetHelper {
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override
    public void add(ConstraintWidget constraintWidget) {
        if (constraintWidget != this && constraintWidget != null) {
            int newCount = this.widgetCount + 1;
            ConstraintWidget[] current = this.widgets;
            // The array doubles when full: with 4 slots, adding a fifth widget copies the array
            // into 8 slots.
            if (newCount > current.length) {
                this.widgets = Arrays.copyOf(current, current.length * 2);
            }
            ConstraintWidget[] target = this.widgets;
            int index = this.widgetCount;
            target[index] = constraintWidget;
            this.widgetCount = index + 1;
        }
    }

    @Override
    public void clear() {
        this.widgetCount = 0;
        // Slots are nulled as well as the count reset, so removed widgets are no longer referenced
        // from the array.
        Arrays.fill(this.widgets, null);
    }

    @Override
    public void resetGraph(androidx.constraintlayout.core.widgets.d target) {
    }

    public void applyToWidgets(ArrayList<ConstraintWidgetGroup> groups, int orientation, ConstraintWidgetGroup group) {
        for (int index = 0; index < this.widgetCount; index++) {
            group.addWidget(this.widgets[index]);
        }
        // Dependents are searched in a second pass, only after every member is already in the
        // group.
        for (int index = 0; index < this.widgetCount; index++) {
            WidgetGrouping.findDependents(this.widgets[index], orientation, groups, group);
        }
    }

    /**
     * Scans members in insertion order and returns the first S0 value that is not -1 for
     * orientation 0, or the first such T0 value for orientation 1; returns -1 when none is set,
     * when the list is empty, or for any other orientation.
     */
    public int getFirstAnchor(int orientation) {
        for (int index = 0; index < this.widgetCount; index++) {
            ConstraintWidget widget = this.widgets[index];
            if (orientation == 0) {
                int groupId = widget.S0;
                if (groupId != -1) {
                    return groupId;
                }
            }
            if (orientation == 1) {
                int groupId = widget.T0;
                if (groupId != -1) {
                    return groupId;
                }
            }
        }
        return -1;
    }

    @Override
    public void n(ConstraintWidget constraintWidget, HashMap<ConstraintWidget, ConstraintWidget> hashMap) {
        super.n(constraintWidget, hashMap);
        GroupHelperWidget source = (GroupHelperWidget) constraintWidget;
        // Resetting the count drops earlier members; each source member is then looked up in
        // hashMap and passed through add, so members missing from the map come back null and are
        // skipped.
        this.widgetCount = 0;
        int count = source.widgetCount;
        for (int index = 0; index < count; index++) {
            add(hashMap.get(source.widgets[index]));
        }
    }
}
