package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import androidx.annotation.NonNull;

/**
 * Common support logic for Fragment Transition implementations.
 */
@SuppressLint("UnknownNullness")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class FragmentTransitionBase {

    /**
     * Sets the epicenter of {@code transition} to {@code rect}.
     */
    public abstract void setEpicenterRect(Object transition, Rect rect);

    public abstract boolean canHandle(Object transition);

    public abstract Object cloneTransition(Object transition);

    public abstract Object wrapWithTransitionSet(Object transition);

    public abstract Object mergeTogether(Object exitTransition, Object sharedElementTransition,
            Object enterTransition);

    public abstract Object mergeInSequence(Object exitTransition, Object sharedElementTransition,
            Object enterTransition);

    /**
     * Gets the bounds of {@code view} in screen coordinates and sets the result to {@code rect}.
     * Does nothing if the view has not been laid out.
     */
    public void getBoundsOnScreen(View view, Rect rect) {
        if (!ViewCompat.isLaidOut(view)) {
            return;
        }
        final RectF bounds = new RectF();
        // Width and height of the view, unscaled/unrotated
        bounds.set(
                0,
                0,
                view.getWidth(),
                view.getHeight());
        // Map the bounds to the parent's coordinates.
        final Matrix matrix = view.getMatrix();
        // Order matters: the view's own matrix applies around its own origin, so it runs before
        // shifting by left and top into parent space.
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            final View parentView = (View) parent;
            // Undo the parent's scroll, then apply its matrix and position.
            bounds.offset(-parentView.getScrollX(), -parentView.getScrollY());
            parentView.getMatrix().mapRect(bounds);
            bounds.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        final int[] rootLocation = new int[2];
        view.getRootView().getLocationOnScreen(rootLocation);
        bounds.offset(rootLocation[0], rootLocation[1]);
        // Each edge is rounded separately, so the width can differ by one from the float width.
        rect.set(Math.round(bounds.left), Math.round(bounds.top),
                Math.round(bounds.right), Math.round(bounds.bottom));
    }

    public abstract void setTargetsForView(Object transition, View targetsFrom, ArrayList<View>
            newTarget);

    /**
     * Adds {@code startView} to {@code views} if it has a transition name, then walks the
     * added views breadth-first and adds their children that have a transition name.
     * Views already in the list before this call are skipped.
     */
    public static void addViewsWithTransitionNames(List<View> views, View startView) {
        // The list doubles as a breadth-first queue: entries from startIndex on are the views
        // found in this call.
        final int startIndex = views.size();
        // Returns early if startView was collected before this call, so its subtree is not walked
        // twice.
        if (isContainedBefore(views, startView, startIndex)) {
            return;
        }
        // A start view without a transition name adds nothing, and its children are then never
        // visited.
        if (ViewCompat.getTransitionName(startView) != null) {
            views.add(startView);
        }
        // views.size() is re-read each pass so children appended below are visited too. A child
        // without a transition name is not added, so its descendants are skipped.
        for (int index = startIndex; index < views.size(); index++) {
            final View view = views.get(index);
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                final int childCount = viewGroup.getChildCount();
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    final View child = viewGroup.getChildAt(childIndex);
                    // Only entries before startIndex are searched; views added in this call are
                    // not compared.
                    if (!isContainedBefore(views, child, startIndex)
                            && ViewCompat.impl.getTransitionName(child) != null) {
                        views.add(child);
                    }
                }
            }
        }
    }

    /**
     * Returns whether {@code view} is among the first {@code maxIndex} entries of {@code views}.
     */
    public static boolean isContainedBefore(List<View> views, View view, int maxIndex) {
        for (int i = 0; i < maxIndex; i++) {
            // Identity comparison, not equals.
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public abstract void replaceTargets(Object transition, ArrayList<View> remove, ArrayList<View>
            add);

    public abstract void scheduleRemoveTargets(Object transitionSet, Object exit,
            ArrayList<View> sharedElementsOut, Object shared, ArrayList<View> sharedElementsIn,
            Object enter, ArrayList<View> enteringViews);

    /**
     * Sets the epicenter of {@code transition} from {@code sharedView}.
     */
    public abstract void setEpicenter(Object transition, View sharedView);


    public abstract void setTransitionTargets(
            Object target,
            ArrayList<View> inChildren,
            ArrayList<View> outChildren);

    /**
     * Adds {@code target} as a target for {@code transition}.
     */
    public abstract void addTarget(Object transition, View target);


    /**
     * Removes {@code target} as a target for {@code transition}.
     */
    public abstract void removeTarget(Object transition, View target);

    public abstract void setTargetView(Object transition, View target, ArrayList<View> views);

    /**
     * Adds all {@code targets} as targets for {@code transition}.
     */
    public abstract void addTargets(Object transition, ArrayList<View> targets);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transition);

    /**
     * Returns the transition names of {@code views} and clears the names on the views.
     */
    public ArrayList<String> getTransitionNames(ArrayList<View> views) {
        // Names are read before being cleared; the list keeps view order and holds null for views
        // without a name.
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0, size = views.size(); i < size; i++) {
            View view = views.get(i);
            names.add(ViewCompat.getTransitionName(view));
            ViewCompat.impl.setTransitionName(view, null);
        }
        return names;
    }

    /**
     * Runs {@code runnable} right away.
     */
    public void waitForTransition(@NonNull Fragment inFragment, @NonNull Object transition,
            @NonNull CancellationHelper cancellationSignal,
            @NonNull Runnable runnable) {
        // The fragment, transition and signal are unused; the runnable runs on the caller's thread
        // before this returns.
        runnable.run();
    }


    /**
     * Moves the transition names of {@code sharedViews} to the matching views in
     * {@code regularViews} (looked up through {@code nameOverrides} and {@code sharedNames}),
     * and schedules the original names to be restored.
     */
    public void swapSharedElements(
            View sceneRoot,
            final ArrayList<View> sharedViews,
            final ArrayList<View> regularViews,
            final ArrayList<String> sharedNames,
            final Map<String, String> nameOverrides
    ) {
        // The count comes from regularViews; sharedViews and sharedNames are indexed by the same
        // positions and need at least as many entries.
        final int numSharedElements = regularViews.size();
        final ArrayList<String> outNames = new ArrayList<>();
        for (int i = 0; i < numSharedElements; i++) {
            View view = sharedViews.get(i);
            String name = ViewCompat.getTransitionName(view);
            // Null names are recorded too, keeping outNames aligned by index for the restore step.
            outNames.add(name);
            if (name != null) {
                ViewCompat.impl.setTransitionName(view, null);
                // nameOverrides needs an entry for every non-null shared name; the looked-up value
                // is dereferenced below.
                String inName = nameOverrides.get(name);
                for (int j = 0; j < numSharedElements; j++) {
                    if (inName.equals(sharedNames.get(j))) {
                        ViewCompat.impl.setTransitionName(regularViews.get(j), name);
                        break;
                    }
                }
            }
        }
        final Runnable setNamesRunnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < numSharedElements; i++) {
                    ViewCompat.setTransitionName(regularViews.get(i), sharedNames.get(i));
                    ViewCompat.impl.setTransitionName(sharedViews.get(i), outNames.get(i));
                }
            }
        };
        // Names stay swapped until the next pre-draw of sceneRoot; then regular views get
        // sharedNames back and shared views their old names.
        PreDrawRunner.runOnPreDraw(sceneRoot, setNamesRunnable);
    }
}
