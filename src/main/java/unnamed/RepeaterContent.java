/*
 * Repeats the sibling contents that come before it in a list, drawing each copy through a
 * transform evaluated at its copy index plus an offset. process must run before the methods that
 * read contents: it moves every earlier node out of the caller's list into a private ContentGroup.
 * The copies and offset animations are added to the layer and report changes here, and
 * onValueChanged then invalidates the drawable.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class RepeaterContent implements OverlayLayer, HasPath, ListItemVisitor, BaseKeyframeAnimation.AnimationListener, KeyPathElement2 {

    /**
     * Null until process runs; getPath, drawContent, applyBounds, collectRelations and
     * resolveKeyPath read it with no null check.
     */
    public ContentGroup contents;

    public final Matrix matrix = new Matrix();

    public final Path path = new Path();

    public final LottieDrawable lottieDrawable;

    public final com.airbnb.lottie.model.layer.BaseLayer layer;

    public final String name;

    public final boolean hidden;

    public final BaseKeyframeAnimation<Float, Float> copies;

    public final BaseKeyframeAnimation<Float, Float> offset;

    public final TransformKeyframeAnimation transform;

    public RepeaterContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.BaseLayer baseLayer, ij7 model) {
        this.lottieDrawable = drawable;
        this.layer = baseLayer;
        this.name = model.c();
        this.hidden = model.f();
        this.copies = model.b().a();
        // Each animation is registered with the layer and reports back to this object, so a value
        // change reaches onValueChanged.
        baseLayer.addAnimation(this.copies);
        this.copies.a(this);
        this.offset = model.d().a();
        baseLayer.addAnimation(this.offset);
        this.offset.a(this);
        this.transform = model.e().b();
        this.transform.a(baseLayer);
        this.transform.b(this);
    }

    @Override
    public void onValueChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void collectRelations(List<NamedNode> linkedNodeList, List<NamedNode> singleNodeList) {
        this.contents.collectRelations(linkedNodeList, singleNodeList);
    }

    @Override
    public void applyBounds(RectF rectF, Matrix matrix, boolean z) {
        this.contents.applyBounds(rectF, matrix, z);
    }

    @Override
    public void process(ListIterator<NamedNode> listIterator2) {
        // Only the first call builds the group; later calls return without touching the list.
        if (this.contents != null) {
            return;
        }
        // Steps back until this node has been passed, or to the start if it is absent, so only
        // nodes before it are gathered.
        while (listIterator2.hasPrevious() && listIterator2.previous() != this) {
        }
        ArrayList<NamedNode> arrayList = new ArrayList<>();
        while (listIterator2.hasPrevious()) {
            arrayList.add(listIterator2.previous());
            // Removing each gathered node takes it out of the caller's list, so it now lives only
            // inside this group.
            listIterator2.remove();
        }
        // Nodes were read backwards, so reversing restores list order: a list [A, B, R] yields B,
        // A and becomes [A, B].
        Collections.reverse(arrayList);
        this.contents = new ContentGroup(this.lottieDrawable, this.layer, "Repeater", this.hidden, arrayList, null);
    }

    @Override
    public <T> void addValueCallback(T t, @Nullable PropertyValueHolder<T> propertyValueHolder) {
        BaseKeyframeAnimation<Float, Float> animation;
        // The transform gets the property first; only if it returns false are the copies and
        // offset properties matched, and any other property is ignored.
        if (!this.transform.c(t, propertyValueHolder)) {
            if (t == LottieProperty.REPEATER_COPIES) {
                animation = this.copies;
            } else if (t != LottieProperty.REPEATER_OFFSET) {
                return;
            } else {
                animation = this.offset;
            }
            animation.o((PropertyValueHolder<Float>) propertyValueHolder);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.m(keyPath, depth, accumulator, currentPartialKeyPath, this);
        for (int index = 0; index < this.contents.getContents().size(); index++) {
            NamedNode content = this.contents.getContents().get(index);
            if (content instanceof KeyPathElement2) {
                MiscUtils.m(keyPath, depth, accumulator, currentPartialKeyPath, (KeyPathElement2) content);
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        Path path2 = this.contents.getPath();
        this.path.reset();
        float floatValue = this.copies.h().floatValue();
        float floatValue2 = this.offset.h().floatValue();
        // The copy count is truncated to int: with 3.7 copies and offset 0.5 the child path is
        // added under transforms for 2.5, 1.5 and 0.5, and a count below 1 leaves the path empty.
        for (int i = ((int) floatValue) - 1; i >= 0; i--) {
            this.matrix.set(this.transform.g(((float) i) + floatValue2));
            this.path.addPath(path2, this.matrix);
        }
        return this.path;
    }

    @Override
    public void drawContent(Canvas canvas, Matrix matrix, int i) {
        float floatValue = this.copies.h().floatValue();
        float floatValue2 = this.offset.h().floatValue();
        // Both opacities are divided by 100 to give fractions for the blend below.
        float startOpacity = (Float) this.transform.i().h() / 100.0f;
        float endOpacity = (Float) this.transform.e().h() / 100.0f;
        for (int copy = ((int) floatValue) - 1; copy >= 0; copy--) {
            // Resetting to the parent matrix on each pass stops copy transforms from stacking;
            // preConcat applies the copy transform before the parent one.
            this.matrix.set(matrix);
            float copyIndex = copy;
            this.matrix.preConcat(this.transform.g(copyIndex + floatValue2));
            // Alpha fades from the start to the end opacity across the copies
            float alpha = MiscUtils.k(startOpacity, endOpacity, copyIndex / floatValue) * i;
            // The blend fraction is copyIndex / copies, for example 0.75, 0.5, 0.25 and 0 for four
            // copies drawn from index 3 down, and the product with i is truncated to int.
            this.contents.drawContent(canvas, this.matrix, (int) alpha);
        }
    }
}
