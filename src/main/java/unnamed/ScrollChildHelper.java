/*
 * Lets a view pass nested scroll and fling events to one ancestor that agreed to take them.
 * startNestedScroll walks up the parent chain until NestedScrollParents.onStartNestedScroll
 * accepts, then stores that ancestor in the slot for type 0 or type 1. The dispatch methods
 * forward to the stored ancestor, and stopNestedScroll notifies it and empties the slot. Each
 * dispatch returns false without acting unless scrolling is enabled and its type's slot holds a
 * parent. A given offsetInWindow receives how far the view moved in its window while the parent
 * handled the event.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.View;
import android.view.ViewParent;

public class ScrollChildHelper {
   /**
    * Slot for type 0, while parentNonTouch holds type 1; any other type has no slot.
    */
   public ViewParent parentTouch;
   public ViewParent parentNonTouch;
   public boolean nestedScrollingEnabled;
   /**
    * A two-element scratch array, created on first use, that stands in for consumed when callers
    * pass null; both scroll dispatches share it.
    */
   public int[] windowOffset;
   public final View view;

   public ScrollChildHelper(@NonNull View view) {
      this.view = view;
   }

   /**
    * Flings always go to the type 0 parent; with no parent or with scrolling disabled the result
    * is false.
    */
   public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
      if (this.isNestedScrollingEnabled()) {
         ViewParent parent = getParentForType(0);
         if (parent != null) {
            return NestedScrollParents.onNestedFling(parent, this.view, velocityX, velocityY, consumed);
         }
      }

      return false;
   }

   public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
      if (this.isNestedScrollingEnabled()) {
         ViewParent parent = getParentForType(0);
         if (parent != null) {
            return NestedScrollParents.onNestedPreFling(parent, this.view, velocityX, velocityY);
         }
      }

      return false;
   }

   public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
      return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
   }

   public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
      if (!this.isNestedScrollingEnabled()) {
         return false;
      } else {
         ViewParent parent = getParentForType(type);
         if (parent == null) {
            return false;
         } else if (dx == 0 && dy == 0) {
            if (offsetInWindow != null) {
               offsetInWindow[0] = 0;
               offsetInWindow[1] = 0;
            }

            return false;
         } else {
            int startX = 0;
            int startY = 0;
            if (offsetInWindow != null) {
               // The location is taken before and after the parent call, and the difference is
               // kept. Example: a view at y 300 before and 260 after leaves offsetInWindow[1] =
               // -40.
               this.view.getLocationInWindow(offsetInWindow);
               startX = offsetInWindow[0];
               startY = offsetInWindow[1];
            }

            if (consumed == null) {
               consumed = this.ensureWindowOffset();
            }

            // Cleared before the call so the result reflects only what this parent consumed; it is
            // true when the parent consumed anything on either axis.
            consumed[0] = 0;
            consumed[1] = 0;
            NestedScrollParents.onNestedPreScroll(parent, this.view, dx, dy, consumed, type);
            if (offsetInWindow != null) {
               this.view.getLocationInWindow(offsetInWindow);
               offsetInWindow[0] -= startX;
               offsetInWindow[1] -= startY;
            }

            return consumed[0] != 0 || consumed[1] != 0;
         }
      }
   }

   /**
    * Works like the boolean overloads but passes the caller's consumed array on and drops the
    * result.
    */
   public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @Nullable int[] consumed) {
      dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
   }

   public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
      return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0, null);
   }

   public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
      return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, null);
   }

   public final boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @Nullable int[] consumed) {
      if (!this.isNestedScrollingEnabled()) {
         return false;
      } else {
         ViewParent parent = getParentForType(type);
         if (parent == null) {
            return false;
         } else if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
            if (offsetInWindow != null) {
               offsetInWindow[0] = 0;
               offsetInWindow[1] = 0;
            }

            return false;
         } else {
            int startX = 0;
            int startY = 0;
            if (offsetInWindow != null) {
               this.view.getLocationInWindow(offsetInWindow);
               startX = offsetInWindow[0];
               startY = offsetInWindow[1];
            }

            int[] outConsumed;
            // A caller's consumed array is passed on without being cleared; only the scratch array
            // is zeroed.
            if (consumed == null) {
               outConsumed = this.ensureWindowOffset();
               outConsumed[0] = 0;
               outConsumed[1] = 0;
            } else {
               outConsumed = consumed;
            }

            NestedScrollParents.onNestedScroll(parent, this.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, outConsumed);
            if (offsetInWindow != null) {
               this.view.getLocationInWindow(offsetInWindow);
               offsetInWindow[0] -= startX;
               offsetInWindow[1] -= startY;
            }

            // True whenever the parent was called, whether or not it consumed anything.
            return true;
         }
      }
   }

   public final ViewParent getParentForType(int type) {
      switch (type) {
         case 0:
            return parentTouch;
         case 1:
            return parentNonTouch;
         default:
            return null;
      }
   }

   public final int[] ensureWindowOffset() {
      if (windowOffset == null) {
         windowOffset = new int[2];
      }

      return windowOffset;
   }

   public boolean hasNestedScrollingParent() {
      return hasNestedScrollingParent(0);
   }

   public boolean hasNestedScrollingParent(int type) {
      return getParentForType(type) != null;
   }

   public boolean isNestedScrollingEnabled() {
      return nestedScrollingEnabled;
   }

   /**
    * This and onViewRemoved both hand this.view to zi9.G2; onViewRemoved ignores its own argument.
    */
   public void onDetachedFromWindow() {
      zi9.G2(this.view);
   }

   public void onViewRemoved(@NonNull View view) {
      zi9.G2(this.view);
   }

   public void setNestedScrollingEnabled(boolean enabled) {
      // zi9.G2 runs only when scrolling was enabled before this call, whatever the new value is.
      if (nestedScrollingEnabled) {
         zi9.G2(this.view);
      }

      nestedScrollingEnabled = enabled;
   }

   public final void setParentForType(int type, ViewParent parent) {
      switch (type) {
         case 0:
            parentTouch = parent;
            break;
         case 1:
            parentNonTouch = parent;
      }

   }

   public boolean startNestedScroll(int axes) {
      return startNestedScroll(axes, 0);
   }

   public boolean startNestedScroll(int axes, int type) {
      // A parent already stored for this type is kept, and no ancestor is asked again.
      if (hasNestedScrollingParent(type)) {
         return true;
      } else if (isNestedScrollingEnabled()) {
         ViewParent parent = this.view.getParent();
         View child = this.view;

         // child is the view on the path just below parent and is passed to both callbacks; an
         // ancestor that is not a View leaves child unchanged. The first ancestor that accepts is
         // stored and then told through onNestedScrollAccepted. If none accepts, the result is
         // false.
         for (; parent != null; parent = parent.getParent()) {
            if (NestedScrollParents.onStartNestedScroll(parent, child, this.view, axes, type)) {
               setParentForType(type, parent);
               NestedScrollParents.onNestedScrollAccepted(parent, child, this.view, axes, type);
               return true;
            }

            if (parent instanceof View) {
               child = (View) parent;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public void stopNestedScroll() {
      stopNestedScroll(0);
   }

   /**
    * With no parent stored this does nothing. Otherwise the parent is notified and the slot
    * cleared, so later dispatches of this type return false until the next start.
    */
   public void stopNestedScroll(int type) {
      ViewParent parent = getParentForType(type);
      if (parent != null) {
         NestedScrollParents.onStopNestedScroll(parent, this.view, type);
         setParentForType(type, null);
      }

   }
}
