package unnamed;

import androidx.annotation.NonNull;
import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

/** Provides a method to check view hierarchies for layout transitions */
public final class LayoutIntegrityChecker {

  public LinearLayoutManager layoutManager;

  /** Applies empty margins to child views that don't have them */
  public static final ViewGroup.MarginLayoutParams zeroMargins =
      new ViewGroup.MarginLayoutParams(-1, -1); // width/height are unused

  static {
    // One shared instance; isContiguous only reads it, so changing it would affect every check.
    zeroMargins.setMargins(0, 0, 0, 0);
  }

  public LayoutIntegrityChecker(@NonNull LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  /**
   * Returns whether the view hierarchy rooted at {@code viewRoot} is in a state where the child
   * layout is in flux due to an animation.
   *
   * @param viewRoot The view to check
   * @return Whether the view hierarchy is changing layout bounds
   */
  public static boolean isChangingLayout(View viewRoot) {
    // Depth-first search that stops at the first group whose transition is changing layout.
    // Non-groups, including null, give false.
    if (!(viewRoot instanceof ViewGroup)) {
      return false;
    }

    ViewGroup viewGroup = (ViewGroup) viewRoot;

    LayoutTransition transition = viewGroup.getLayoutTransition();
    if (transition != null && transition.isChangingLayout()) {
      return true;
    }

    int childCount = viewGroup.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View child = viewGroup.getChildAt(i);
      if (isChangingLayout(child)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Each child spans from its leading edge minus its margin to its trailing edge plus its margin,
   * along the orientation. Example: spans [0,100] and [100,250] are contiguous, with totalLen 100
   * and 250 >= 100; spans [0,100] and [110,250] are not.
   */
  public final boolean isContiguous() {
    int childCount = layoutManager.getChildCount();

    // Zero children is vacuously contiguous
    if (childCount == 0) {
      return true;
    }

    boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;

    // Collect the bounds of each child
    int[][] boundsArray = new int[childCount][2];
    for (int i = 0; i < childCount; ++i) {
      View child = layoutManager.getChildAt(i);

      if (child == null) {
        throw new IllegalStateException("null view contained in the view hierarchy");
      }

      // Extract layout params
      ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
      ViewGroup.MarginLayoutParams marginLayoutParams;
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
      } else {
        marginLayoutParams = zeroMargins;
      }

      boundsArray[i][0] =
          horizontal ? child.getLeft() - marginLayoutParams.leftMargin
              : child.getTop() - marginLayoutParams.topMargin;

      boundsArray[i][1] =
          horizontal ? child.getRight() + marginLayoutParams.rightMargin
              : child.getBottom() + marginLayoutParams.bottomMargin;
    }

    // Sort the bounds array
    Arrays.sort(boundsArray, new Comparator<int[]>() {
      @Override
      public int compare(int[] o1, int[] o2) {
        return o1[0] - o2[0];
      }
    });

    // Check for contiguity
    for (int i = 1; i < childCount; ++i) {
      // Exact equality is required, so any gap or overlap between neighbours fails.
      if (boundsArray[i - 1][1] != boundsArray[i][0]) {
        return false;
      }
    }

    // Require that the first child starts at or before 0
    if (boundsArray[0][0] > 0) {
      return false;
    }

    // Get the length of the first child
    int totalLen = boundsArray[0][1] - boundsArray[0][0];

    // Require that the last child ends at or after that length
    return boundsArray[childCount - 1][1] >= totalLen;
  }

  /** Gets whether the child of the layout manager is currently animating changes. */
  public final boolean hasChangingChild() {
    int childCount = layoutManager.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View child = layoutManager.getChildAt(i);
      if (isChangingLayout(child)) {
        return true;
      }
    }

    return false;
  }

  public boolean isLayoutBlocked() {
    // True only while some child is animating and the children are gapped, overlapping, or at most
    // one. Zero children gives false.
    return (!isContiguous() || layoutManager.getChildCount() <= 1) && hasChangingChild();
  }
}
