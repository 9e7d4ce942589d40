/*
 * Groups a list of child nodes under one optional animated transform and runs drawing, bounds,
 * path building and key-path matching across them. The constructor builds the children, passes the
 * layer and this group to the transform, then lets every ListItemVisitor child walk the list.
 * Drawing, bounds and path building visit children from last to first and reuse the shared matrix,
 * path and rectangle fields as scratch space, so each call overwrites what the previous one left
 * there. When several drawable children share a translucent alpha, they can be drawn into one
 * offscreen layer so that alpha is applied once to the whole group.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import androidx.annotation.Nullable;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements OverlayLayer, HasPath, KeyframeAnimation.AnimationListener, KeyPathElement {
    /**
     * Children in model order; rendering walks them backwards, so index 0 is drawn last.
     */
    public final List<NamedNode> contents;
    /**
     * Lazily filled by getPathContents and never rebuilt, so later changes to contents are not
     * reflected.
     */
    @Nullable
    public List<HasPath> pathContents;
    /**
     * Scratch matrix shared by applyBounds, getPath, drawContent and getMatrix; each one resets or
     * overwrites it before use.
     */
    public final Matrix matrix;
    public final String name;
    public final Paint fillPaint;
    public final LottieDrawable drawable;
    public final boolean hidden;
    /**
     * Area passed to saveLayer when drawing offscreen; recomputed on every such draw.
     */
    public final RectF bounds;
    /**
     * Receives each child's bounds before they are unioned into the caller's rectangle.
     */
    public final RectF groupBounds;
    /**
     * Reused result of getPath; callers get the same object each time, and the next call clears
     * it.
     */
    public final Path path;
    @Nullable
    public TransformKeyframeAnimation transform;

    public ContentGroup(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer, Shape shapeGroup, LottieComposition composition) {
        // Builds the children from the shape's items and takes the first matching item as the
        // transform, or none.
        this(lottieDrawable, layer, shapeGroup.getName(), shapeGroup.isHidden(), createContents(lottieDrawable, composition, layer, shapeGroup.getItems()), findTransform(shapeGroup.getItems()));
    }

    /**
     * Keeps item order; items whose createLayer returns null are dropped, so the result may be
     * shorter than shapes.
     */
    public static List<NamedNode> createContents(LottieDrawable lottieDrawable, LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layer, List<LayerFactory> shapes) {
        List<NamedNode> contents = new ArrayList<>(shapes.size());

        for(int i = 0; i < shapes.size(); ++i) {
            NamedNode content = ((LayerFactory)shapes.get(i)).createLayer(lottieDrawable, composition, layer);
            if (content != null) {
                contents.add(content);
            }
        }

        return contents;
    }

    @Nullable
    public static AnimatableFloat findTransform(List<LayerFactory> contentModels) {
        for(int i = 0; i < contentModels.size(); ++i) {
            LayerFactory cm = (LayerFactory)contentModels.get(i);
            if (cm instanceof AnimatableFloat) {
                return (AnimatableFloat)cm;
            }
        }

        return null;
    }

    public ContentGroup(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer, String name, boolean hidden, List<NamedNode> contents, @Nullable AnimatableFloat transform) {
        this.fillPaint = new XfermodePaint(0, 0, 0);
        this.bounds = new RectF();
        this.matrix = new Matrix();
        this.path = new Path();
        this.groupBounds = new RectF();
        this.name = name;
        this.drawable = lottieDrawable;
        this.hidden = hidden;
        this.contents = contents;
        if (transform != null) {
            this.transform = transform.createAnimation();
            this.transform.a(layer);
            this.transform.b(this);
        }

        // Visitors are gathered from last to first and then run from the end of that list, so they
        // run in content order; for [V1, X, V2], V1 runs before V2.
        List<ListItemVisitor> listItemVisitors = new ArrayList<>();

        for(int i = contents.size() - 1; i >= 0; --i) {
            NamedNode content = (NamedNode)contents.get(i);
            if (content instanceof ListItemVisitor) {
                listItemVisitors.add((ListItemVisitor)content);
            }
        }

        for(int i = listItemVisitors.size() - 1; i >= 0; --i) {
            ((ListItemVisitor)listItemVisitors.get(i)).process(contents.listIterator(contents.size()));
        }

    }

    @Override
    public void invalidate() {
        this.drawable.invalidateSelf();
    }

    @Override
    public void collectRelations(List<NamedNode> startList, List<NamedNode> endList) {
        // Each child sees the outer start list plus every sibling after it, and the siblings
        // before it as its end list. For [A, B, C]: C gets (start, [A, B]), B gets (start + C,
        // [A]), A gets (start + C + B, []).
        int siblingStartListSize = startList.size();
        List<NamedNode> siblingUpdateStartList = new ArrayList<>(siblingStartListSize + this.contents.size());

        siblingUpdateStartList.addAll(startList);

        for(int i = this.contents.size() - 1; i >= 0; --i) {
            NamedNode content = (NamedNode)this.contents.get(i);
            content.collectRelations(siblingUpdateStartList, this.contents.subList(0, i));
            siblingUpdateStartList.add(content);
        }

    }

    @Override
    public void applyBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        // The group matrix is the parent matrix followed by the transform, so child bounds come
        // out in the parent's space.
        this.matrix.set(parentMatrix);
        if (this.transform != null) {
            this.matrix.preConcat(this.transform.f());
        }

        this.groupBounds.set(0.0F, 0.0F, 0.0F, 0.0F);

        for(int i = this.contents.size() - 1; i >= 0; --i) {
            NamedNode content = (NamedNode)this.contents.get(i);
            if (content instanceof OverlayLayer) {
                ((OverlayLayer)content).applyBounds(this.groupBounds, this.matrix, applyParents);
                // Bounds only grow; callers must clear the rectangle first, as drawContent does.
                bounds.union(this.groupBounds);
            }
        }

    }

    @Override
    public <T> void addValueCallback(T property, @Nullable PropertyValueHolder<T> callback) {
        if (this.transform != null) {
            this.transform.c(property, callback);
        }

    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // The node named __container always passes and is left out of the partial path, so its
        // children are matched at the same depth as if it were absent.
        if (keyPath.h(this.getName(), depth) || "__container".equals(this.getName())) {
            if (!"__container".equals(this.getName())) {
                currentPartialKeyPath = currentPartialKeyPath.a(this.getName());
                if (keyPath.c(this.getName(), depth)) {
                    accumulator.add(currentPartialKeyPath.j(this));
                }
            }

            if (keyPath.i(this.getName(), depth)) {
                // Depth moves on by the amount keyPath.e reports before the children are searched.
                depth += keyPath.e(this.getName(), depth);

                for(int i = 0; i < this.contents.size(); ++i) {
                    NamedNode content = (NamedNode)this.contents.get(i);
                    if (content instanceof KeyPathElement) {
                        ((KeyPathElement)content).resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
                    }
                }
            }

        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        // Unlike drawing, the path uses only the group transform, with no parent matrix; without a
        // transform it is the identity.
        this.matrix.reset();
        if (this.transform != null) {
            this.matrix.set(this.transform.f());
        }

        this.path.reset();
        // A hidden group yields an empty path rather than null.
        if (this.hidden) {
            return this.path;
        } else {
            for(int i = this.contents.size() - 1; i >= 0; --i) {
                NamedNode content = (NamedNode)this.contents.get(i);
                if (content instanceof HasPath) {
                    this.path.addPath(((HasPath)content).getPath(), this.matrix);
                }
            }

            return this.path;
        }
    }

    @Override
    public void drawContent(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (!this.hidden) {
            this.matrix.set(parentMatrix);
            if (this.transform != null) {
                this.matrix.preConcat(this.transform.f());
                // With no opacity value the group counts as 100 percent. Opacity 50 with
                // parentAlpha 200 gives roughly 100, and the int cast truncates any fraction.
                int transformOpacity = this.transform.h() == null ? 100 : ((Integer)this.transform.h().h()).intValue();
                parentAlpha = (int) (transformOpacity / 100.0F * parentAlpha / 255.0F * 255.0F);
            }

            // Offscreen only when drawable.s0() holds, at least two children draw, and the alpha
            // is not fully opaque; children then draw at 255 and the layer paint applies the alpha
            // once, so overlaps do not darken.
            boolean isRenderingWithOffScreen = this.drawable.s0() && this.hasMultipleDrawableContents() && parentAlpha != 255;
            if (isRenderingWithOffScreen) {
                this.bounds.set(0.0F, 0.0F, 0.0F, 0.0F);
                // Bounds are measured with the already-combined matrix so the saved layer covers
                // exactly the children's area.
                this.applyBounds(this.bounds, this.matrix, true);
                this.fillPaint.setAlpha(parentAlpha);
                CanvasUtils.saveLayer(canvas, this.bounds, this.fillPaint);
            }

            int childAlpha = isRenderingWithOffScreen ? 255 : parentAlpha;

            for(int i = this.contents.size() - 1; i >= 0; --i) {
                Object child = this.contents.get(i);
                if (child instanceof OverlayLayer) {
                    ((OverlayLayer)child).drawContent(canvas, this.matrix, childAlpha);
                }
            }

            if (isRenderingWithOffScreen) {
                // Pairs with the saveLayer above; skipping it would leave the canvas save stack
                // unbalanced.
                canvas.restore();
            }

        }
    }

    public final boolean hasMultipleDrawableContents() {
        // Stops counting at the second OverlayLayer child.
        int count = 0;

        for(int i = 0; i < this.contents.size(); ++i) {
            if (this.contents.get(i) instanceof OverlayLayer) {
                ++count;
                if (count >= 2) {
                    return true;
                }
            }
        }

        return false;
    }

    public List<NamedNode> getContents() {
        return this.contents;
    }

    public List<HasPath> getPathContents() {
        if (this.pathContents == null) {
            this.pathContents = new ArrayList<>();

            for(int i = 0; i < this.contents.size(); ++i) {
                NamedNode content = (NamedNode)this.contents.get(i);
                if (content instanceof HasPath) {
                    this.pathContents.add((HasPath)content);
                }
            }
        }

        return this.pathContents;
    }

    public Matrix getMatrix() {
        if (this.transform != null) {
            return this.transform.f();
        } else {
            // Without a transform this returns the shared scratch matrix reset to identity;
            // callers that change it alter the same object drawing uses.
            this.matrix.reset();
            return this.matrix;
        }
    }
}
