/*
 * Reaches hidden or optional View methods by reflection, silently doing nothing when they are
 * missing or fail, and reports right-to-left layout direction.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ViewUtils {

  public static final String TAG = "ViewUtils";

  /** Whether {@link View#computeFitSystemWindows(Rect, Rect)} is supported. */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @ChecksSdkIntAtLeast(api = 27)
  public static final boolean IS_FIT_SYSTEM_WINDOWS_SUPPORTED = true;

  public static Method computeFitSystemWindowsMethod;

  static {
    try {
      // The lookup runs once at class load; if View declares no such method the field stays null
      // and computeFitSystemWindows becomes a no-op.
      computeFitSystemWindowsMethod = View.class.getDeclaredMethod(
          "computeFitSystemWindows", Rect.class, Rect.class);
      if (!computeFitSystemWindowsMethod.isAccessible()) {
        computeFitSystemWindowsMethod.setAccessible(true);
      }
    } catch (NoSuchMethodException ignored) {
      // Method not available; leave it unset.
    }
  }

  /**
   * Invokes the hidden computeFitSystemWindows of the view through reflection, if it was found.
   */
  public static void computeFitSystemWindows(View view, Rect inoutInsets, Rect outLocalInsets) {
    if (computeFitSystemWindowsMethod != null) {
      try {
        // Any exception from the call is swallowed, so callers get no signal that the insets were
        // left untouched.
        computeFitSystemWindowsMethod.invoke(view, inoutInsets, outLocalInsets);
      } catch (Exception e) {
        // Ignore, non-critical
      }
    }
  }

  public static boolean isLayoutRtl(View view) {
    // 1 is the value of View.LAYOUT_DIRECTION_RTL.
    return ViewCompat.getLayoutDirection(view) == 1;
  }

  public static void makeOptionalFitsSystemWindows(View view) {
    try {
      // getMethod finds only public methods, including inherited ones, on the runtime class,
      // unlike the declared-method lookup on View above.
      Method method = view.getClass().getMethod("makeOptionalFitsSystemWindows");
      if (!method.isAccessible()) {
        method.setAccessible(true);
      }
      method.invoke(view);
    } catch (NoSuchMethodException
        | InvocationTargetException
        | IllegalAccessException e) {
      // Ignore, non-critical
    }
  }
}
