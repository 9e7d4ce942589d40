/*
 * Lays out one axis of a ConstraintWidget in a dependency graph; each run owns start, end and
 * dimension nodes and links them to nodes of other runs. resolveDimensionMode turns the size mode
 * and an available size into a resolved dimension. resolveBetweenAnchors then places start and end
 * between two resolved anchor targets. Orientation 0 selects horizontal data throughout and any
 * other value vertical; subclasses supply how dependencies are created, updated and applied.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public abstract class WidgetRun implements Dependency {

    public static enum AnchorPosition {
        NONE(0),
        START(0),
        END(0),
        CENTER(0);

        AnchorPosition() {
        }

        AnchorPosition(int code) {
        }
    }

    public DimensionNode dimension;
    public ConstraintWidget.DimensionBehaviour dimensionBehaviour;
    public boolean dimensionResolved;
    public int dimensionOffset;
    public DependencyNode end;
    public RunGroup runGroup;
    public AnchorPosition position;
    /**
     * Chooses the branch in resolveDimensionMode: 0 uses the available size, 1 the wrap value, 2 a
     * percentage of the parent, 3 the dimension ratio; other values resolve nothing.
     */
    public int sizeMode;
    public DependencyNode start;
    public ConstraintWidget widget;

    public WidgetRun(ConstraintWidget constraintWidget) {
        this.dimension = new DimensionNode(this);
        this.dimensionOffset = 0;
        this.dimensionResolved = false;
        this.start = new DependencyNode(this);
        this.end = new DependencyNode(this);
        this.position = AnchorPosition.NONE;
        this.widget = constraintWidget;
    }

    @Override
    public void updateFromRun(Dependency dependency) {
    }

    /**
     * Records the edge on both sides: node lists target as something it waits for, and target
     * lists node as a dependent. A later call replaces the node's margin.
     */
    public final void connect(DependencyNode node, DependencyNode target, int margin) {
        node.targets.add(target);
        node.margin = margin;
        target.dependencies.add(node);
    }

    /**
     * Like connect, but the node also lists this run's dimension node as a target and registers as
     * a dependent of marginDependency; no fixed margin is set.
     */
    public final void connectWithDimension(DependencyNode node, DependencyNode target, int marginFactor, DimensionNode marginDependency) {
        node.targets.add(target);
        node.targets.add(this.dimension);
        node.marginFactor = marginFactor;
        node.marginDependency = marginDependency;
        target.dependencies.add(node);
        marginDependency.dependencies.add(node);
    }

    public abstract void createDependencies();

    public abstract void updateDependencies();

    public abstract void applyRun();

    /**
     * Orientation 0 uses width limits, any other value height limits. With min 50 and max 0, 30
     * becomes 50; with min 50 and max 100, 130 becomes 100 while 30 stays 30.
     */
    public final int clampDimension(int dimension, int orientation) {
        int value;
        if (orientation == 0) {
            int max = this.widget.mMatchConstraintMaxWidth;
            value = Math.max(this.widget.mMatchConstraintMinWidth, dimension);
            // a positive maximum takes precedence over the minimum
            if (max > 0) {
                value = Math.min(max, dimension);
            }
        } else {
            int max = this.widget.mMatchConstraintMaxHeight;
            value = Math.max(this.widget.mMatchConstraintMinHeight, dimension);
            if (max > 0) {
                value = Math.min(max, dimension);
            }
        }
        return value;
    }

    /**
     * Maps the target anchor's type to a node of the target widget regardless of axis. LEFT and
     * RIGHT use its horizontal run; TOP, BOTTOM and BASELINE use the vertical run. Any other type
     * or an unconnected anchor gives null.
     */
    public final DependencyNode getTargetNode(ConstraintAnchor anchor) {
        ConstraintAnchor target = anchor.mTarget;
        if (target == null) {
            return null;
        }

        ConstraintWidget owner = target.mOwner;
        ConstraintAnchor.Type type = target.mType;
        switch (type) {
            case LEFT: {
                return owner.horizontalRun.start;
            }
            case RIGHT: {
                return owner.horizontalRun.end;
            }
            case TOP: {
                return owner.verticalRun.start;
            }
            case BASELINE: {
                return owner.verticalRun.baseline;
            }
            case BOTTOM: {
                return owner.verticalRun.end;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Picks the run by orientation first, so a LEFT target with orientation 1 yields the vertical
     * run's start; BASELINE and other types give null.
     */
    public final DependencyNode getTargetNodeOriented(ConstraintAnchor anchor, int orientation) {
        WidgetRun run;
        ConstraintAnchor target = anchor.mTarget;
        if (target == null) {
            return null;
        }

        ConstraintWidget owner = target.mOwner;
        if (orientation == 0) {
            run = owner.horizontalRun;
        } else {
            run = owner.verticalRun;
        }

        ConstraintAnchor.Type type = target.mType;
        switch (type) {
            case LEFT:
            case TOP: {
                return run.start;
            }
            case RIGHT:
            case BOTTOM: {
                return run.end;
            }
            default: {
                return null;
            }
        }
    }

    public long getResolvedPosition() {
        return this.dimension.resolved ? ((long) this.dimension.value) : 0L;
    }

    /**
     * Counts start and end targets owned by other runs. Two or more in total, such as start tied
     * to the parent's start and end to its end, counts as centered.
     */
    public boolean isCenteredConnection() {
        int count = 0;
        int startSize = this.start.targets.size();
        for (int i = 0; i < startSize; i++) {
            if (this.start.targets.get(i).run != this) {
                count++;
            }
        }

        int endSize = this.end.targets.size();
        for (int i = 0; i < endSize; i++) {
            if (this.end.targets.get(i).run != this) {
                count++;
            }
        }

        return count >= 2;
    }

    public boolean isDimensionResolved() {
        return this.dimension.resolved;
    }

    public boolean isDimensionChanged() {
        return this.dimensionResolved;
    }

    public abstract void updateEnds();

    /**
     * size is the space available on this axis; a case missing an input, such as an unresolved
     * parent or other axis, returns without resolving.
     */
    public final void resolveDimensionMode(int orientation, int size) {
        int value;
        switch (this.sizeMode) {
            case 0: {
                this.dimension.resolve(this.clampDimension(size, orientation));
                return;
            }
            // The wrap value is clamped, then capped by the available size: wrap 120 in a space of
            // 100 resolves to 100.
            case 1: {
                value = this.clampDimension(this.dimension.wrapValue, orientation);
                this.dimension.resolve(Math.min(value, size));
                return;
            }
            case 2: {
                // percentage of the parent's dimension
                ConstraintWidget parent = this.widget.getParent();
                if (parent != null) {
                    DimensionNode parentDimension = (orientation == 0 ? parent.horizontalRun : parent.verticalRun).dimension;
                    if (parentDimension.resolved) {
                        ConstraintWidget constraintWidget = this.widget;
                        float percent = orientation == 0 ? constraintWidget.mMatchConstraintPercentWidth : constraintWidget.mMatchConstraintPercentHeight;
                        // Rounds half up: parent 301 at 0.5 gives 150.5 + 0.5, so 151, before
                        // clamping.
                        value = (int) (parentDimension.value * percent + 0.5f);
                        this.dimension.resolve(this.clampDimension(value, orientation));
                    }
                }
                return;
            }
            case 3: {
                // derived from the other axis through the dimension ratio
                ConstraintWidget constraintWidget = this.widget;
                WidgetRun run = constraintWidget.horizontalRun;
                ConstraintWidget.DimensionBehaviour matchConstraint = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                // When both axes use ratio mode under match-constraint, neither axis is derived
                // from the other and the dimension stays unresolved.
                if (run.dimensionBehaviour == matchConstraint && run.sizeMode == 3) {
                    WidgetRun verticalRun = constraintWidget.verticalRun;
                    if (verticalRun.dimensionBehaviour == matchConstraint && verticalRun.sizeMode == 3) {
                        return;
                    }
                }
                if (orientation == 0) {
                    run = constraintWidget.verticalRun;
                }
                if (run.dimension.resolved) {
                    float ratio = constraintWidget.getDimensionRatio();
                    if (orientation == 1) {
                        // Each axis reads the opposite run: height is width divided by the ratio
                        // and width is ratio times height, rounded and not clamped. Ratio 2 with
                        // width 300 gives height 150.
                        value = (int) (run.dimension.value / ratio + 0.5f);
                    } else {
                        value = (int) (ratio * run.dimension.value + 0.5f);
                    }

                    this.dimension.resolve(value);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    public abstract boolean isResolved();

    /**
     * Does nothing until both anchor targets are resolved. Margins move the ends inward: targets 0
     * and 200 with margins 10 give positions 10 and 190, distance 180.
     */
    public void resolveBetweenAnchors(Dependency dependency, ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int orientation) {
        DependencyNode startTarget = this.getTargetNode(startAnchor);
        DependencyNode endTarget = this.getTargetNode(endAnchor);
        if (startTarget.resolved && endTarget.resolved) {
            int startPosition = startAnchor.getMargin() + startTarget.value;
            int endPosition = endTarget.value - endAnchor.getMargin();
            int distance = endPosition - startPosition;
            // Only a match-constraint dimension is computed from the distance here; any other must
            // already be resolved or the method returns.
            if (!this.dimension.resolved && this.dimensionBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                this.resolveDimensionMode(orientation, distance);
            }

            if (!this.dimension.resolved) {
                return;
            }

            if (this.dimension.value == distance) {
                this.start.resolve(startPosition);
                this.end.resolve(endPosition);
                return;
            }

            ConstraintWidget constraintWidget = this.widget;
            float bias = orientation == 0 ? constraintWidget.getHorizontalBiasPercent() : constraintWidget.getVerticalBiasPercent();
            // With both anchors on the same node, margins are dropped and bias becomes 0.5. Target
            // 100 with dimension 40 gives free -40, start 80 and end 120.
            if (startTarget == endTarget) {
                startPosition = startTarget.value;
                endPosition = endTarget.value;
                bias = 0.5f;
            }

            // Free space is split by bias: positions 10 and 190, dimension 100 and bias 0.5 give
            // free 80, start 50 and end 150.
            int freeSpace = endPosition - startPosition - this.dimension.value;
            this.start.resolve((int) (freeSpace * bias + (startPosition + 0.5f)));
            this.end.resolve(this.start.value + this.dimension.value);
        }
    }

    public void onBeforeSolve(Dependency dependency) {
    }

    public void onAfterSolve(Dependency dependency) {
    }

    /**
     * A centered run adds the start margin and subtracts the end margin; otherwise orientation 0
     * adds the start margin and any other subtracts the end margin. Value 100 with margins 8 and 4
     * gives 104 centered, and 0 while unresolved.
     */
    public long getResolvedOffset(int orientation) {
        if (this.dimension.resolved) {
            long value = ((long) this.dimension.value);
            return this.isCenteredConnection() ? value + (((long) (this.start.margin - this.end.margin))) : (orientation == 0 ? value + (((long) this.start.margin)) : value - (((long) this.end.margin)));
        }

        return 0L;
    }
}
