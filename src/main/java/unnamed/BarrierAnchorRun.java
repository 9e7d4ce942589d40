/*
 * Resolves a barrier widget's single position node in a constraint dependency graph.
 * createDependencies links start to one node of each counted child, picked by the barrier type 0
 * to 3 (tagged LEFT, RIGHT, TOP and BOTTOM), and makes two of the barrier's own nodes depend on
 * start. updateFromRun then resolves start from the lowest or highest child value plus q2(), and
 * updateDependencies passes that value to the widget through f2 or g2. isResolved always returns
 * false.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.Barrier;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public class BarrierAnchorRun extends WidgetRun {
    @Override
    public void applyRun() {
        this.runGroup = null;
        this.start.clear();
    }

    /**
     * Only the resolved flag is reset; the old value stays until updateFromRun resolves start
     * again.
     */
    @Override
    public void updateEnds() {
        this.start.resolved = false;
    }

    public BarrierAnchorRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    /**
     * This is the reverse of the child links: node records start as a target and start records
     * node as a dependent.
     */
    private void addTargetDependency(DependencyNode node) {
        this.start.dependencies.add(node);
        node.targets.add(this.start);
    }

    /**
     * Scans the child nodes gathered by createDependencies for their lowest and highest value. For
     * example, values 40, 10 and 25 give min 10 and max 40, so types 1 and 3 resolve to q2() + 40
     * and types 0 and 2 to q2() + 10. With no targets, min stays -1 and max stays 0.
     */
    @Override
    public void updateFromRun(Dependency dependency) {
        Barrier barrier = (Barrier) this.widget;
        int barrierType = barrier.p2();
        int max = 0;
        int min = -1;
        for (DependencyNode node : this.start.targets) {
            int value = node.value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // left and top barriers follow the smallest position, the others the largest
        if (barrierType != 0 && barrierType != 2) {
            this.start.resolve(barrier.q2() + max);
        } else {
            this.start.resolve(barrier.q2() + min);
        }
    }

    @Override
    public boolean isResolved() {
        return false;
    }

    /**
     * Acts only on a Barrier. Of the first B1 entries of A1, a child whose l0() is 8 is skipped
     * unless o2() is true. Types 0 and 2 link the child's h node, types 1 and 3 its i node, and
     * any other type links nothing.
     */
    @Override
    public void createDependencies() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            this.start.delegateToWidgetRun = true;
            Barrier barrier = (Barrier) constraintWidget;
            int barrierType = barrier.p2();
            boolean allowsGoneWidget = barrier.o2();
            int i = 0;
            if (barrierType == 0) {
                this.start.type = DependencyNode.Type.LEFT;
                while (i < barrier.B1) {
                    ConstraintWidget child = barrier.A1[i];
                    if (allowsGoneWidget || child.l0() != 8) {
                        DependencyNode node = child.e_3.h;
                        node.dependencies.add(this.start);
                        this.start.targets.add(node);
                    }
                    i++;
                }
                // The barrier's own h and i nodes in e_3, the same run used for the children, then
                // take start as a target.
                addTargetDependency(this.widget.e_3.h);
                addTargetDependency(this.widget.e_3.i);
            } else if (barrierType == 1) {
                this.start.type = DependencyNode.Type.RIGHT;
                while (i < barrier.B1) {
                    ConstraintWidget child = barrier.A1[i];
                    if (allowsGoneWidget || child.l0() != 8) {
                        DependencyNode node = child.e_3.i;
                        node.dependencies.add(this.start);
                        this.start.targets.add(node);
                    }
                    i++;
                }
                addTargetDependency(this.widget.e_3.h);
                addTargetDependency(this.widget.e_3.i);
            } else if (barrierType == 2) {
                this.start.type = DependencyNode.Type.TOP;
                while (i < barrier.B1) {
                    ConstraintWidget child = barrier.A1[i];
                    if (allowsGoneWidget || child.l0() != 8) {
                        DependencyNode node = child.f_2.h;
                        node.dependencies.add(this.start);
                        this.start.targets.add(node);
                    }
                    i++;
                }
                addTargetDependency(this.widget.f_2.h);
                addTargetDependency(this.widget.f_2.i);
            } else if (barrierType == 3) {
                this.start.type = DependencyNode.Type.BOTTOM;
                while (i < barrier.B1) {
                    ConstraintWidget child = barrier.A1[i];
                    if (allowsGoneWidget || child.l0() != 8) {
                        DependencyNode node = child.f_2.i;
                        node.dependencies.add(this.start);
                        this.start.targets.add(node);
                    }
                    i++;
                }
                addTargetDependency(this.widget.f_2.h);
                addTargetDependency(this.widget.f_2.i);
            }
        }
    }

    /**
     * The types are split differently from updateFromRun: 0 and 1 go to f2, while 2, 3 and any
     * other value go to g2.
     */
    @Override
    public void updateDependencies() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            int barrierType = ((Barrier) constraintWidget).p2();
            if (barrierType != 0 && barrierType != 1) {
                this.widget.g2(this.start.value);
            } else {
                this.widget.f2(this.start.value);
            }
        }
    }
}
