package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

import java.util.ArrayList;
import java.util.List;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/** Wraps a {@link DisplayCutout} and exposes its safe insets, bounding rects and waterfall insets. */
public final class DisplayCutoutCompat {
  /**
   * May be null when built through the public constructor; equals and hashCode accept that.
   */
  public final DisplayCutout displayCutout;

  /**
   * Creates an instance from the given safe insets and bounding rects.
   *
   * @param safeInsets safe insets of the cutouts.
   * @param boundingRects list of bounding rects of the cutouts.
   */
  public DisplayCutoutCompat(@Nullable Rect safeInsets, @Nullable List<Rect> boundingRects) {
    // Requires API 28, since the platform DisplayCutout constructor is called directly.
    this(Api28Impl.createDisplayCutout(safeInsets, boundingRects));
  }

  /**
   * Creates an instance from the given safe insets, the bounding rects of each side and the
   * waterfall insets.
   *
   * @param safeInsets the safe insets of the cutout.
   * @param boundLeft the bounding rectangle on the left side, or {@code null}.
   * @param boundTop the bounding rectangle on the top side, or {@code null}.
   * @param boundRight the bounding rectangle on the right side, or {@code null}.
   * @param boundBottom the bounding rectangle on the bottom side, or {@code null}.
   * @param waterfallInsets the waterfall insets of the cutout.
   */
  public DisplayCutoutCompat(
      @NonNull InsetsCompat safeInsets,
      @Nullable Rect boundLeft,
      @Nullable Rect boundTop,
      @Nullable Rect boundRight,
      @Nullable Rect boundBottom,
      @NonNull InsetsCompat waterfallInsets) {
    this(
        createDisplayCutout(
            safeInsets, boundLeft, boundTop, boundRight, boundBottom, waterfallInsets));
  }

  public DisplayCutoutCompat(DisplayCutout displayCutout) {
    this.displayCutout = displayCutout;
  }

  /**
   * Picks the richest platform constructor for the running API level. Below 30 the waterfall
   * insets are dropped, and below 29 only safe insets and rects are kept.
   */
  public static DisplayCutout createDisplayCutout(
      @NonNull InsetsCompat safeInsets,
      @Nullable Rect boundLeft,
      @Nullable Rect boundTop,
      @Nullable Rect boundRight,
      @Nullable Rect boundBottom,
      @NonNull InsetsCompat waterfallInsets) {
    if (Build.VERSION.SDK_INT >= 30) {
      return Api30Impl.createDisplayCutout(
          safeInsets.toPlatformInsets(),
          boundLeft,
          boundTop,
          boundRight,
          boundBottom,
          waterfallInsets.toPlatformInsets());
    } else if (Build.VERSION.SDK_INT >= 29) {
      return Api29Impl.createDisplayCutout(
          safeInsets.toPlatformInsets(), boundLeft, boundTop, boundRight, boundBottom);
    } else {
      // Below API 29 the platform takes a Rect, so the four inset values are copied into one.
      Rect cutoutSafeInsetRect =
          new Rect(
              safeInsets.left,
              safeInsets.top,
              safeInsets.right,
              safeInsets.bottom);
      // Rects are added in left, top, right, bottom order, and null sides are skipped. With all
      // four null the list is empty.
      List<Rect> cutoutRects = new ArrayList<>();
      if (boundLeft != null) {
        cutoutRects.add(boundLeft);
      }
      if (boundTop != null) {
        cutoutRects.add(boundTop);
      }
      if (boundRight != null) {
        cutoutRects.add(boundRight);
      }
      if (boundBottom != null) {
        cutoutRects.add(boundBottom);
      }
      return Api28Impl.createDisplayCutout(cutoutSafeInsetRect, cutoutRects);
    }
  }

  /** Wraps the cutout, or returns null for a null cutout. */
  public static DisplayCutoutCompat wrap(DisplayCutout displayCutout) {
    // Returns null for a null cutout, so callers must handle a null wrapper.
    return displayCutout == null ? null : new DisplayCutoutCompat(displayCutout);
  }

  /** Returns the bounding rects of the cutout. */
  @NonNull
  public List<Rect> getBoundingRects() {
    return Api28Impl.getBoundingRects(displayCutout);
  }

  /** Returns the safe inset from the bottom of the screen. */
  public int getSafeInsetBottom() {
    return Api28Impl.getSafeInsetBottom(displayCutout);
  }

  /** Returns the safe inset from the left of the screen. */
  public int getSafeInsetLeft() {
    return Api28Impl.getSafeInsetLeft(displayCutout);
  }

  /** Returns the safe inset from the right of the screen. */
  public int getSafeInsetRight() {
    return Api28Impl.getSafeInsetRight(displayCutout);
  }

  /** Returns the safe inset from the top of the screen. */
  public int getSafeInsetTop() {
    return Api28Impl.getSafeInsetTop(displayCutout);
  }

  /** Returns the waterfall insets of the cutout, or {@link InsetsCompat#NONE} below API 30. */
  @NonNull
  public InsetsCompat getWaterfallInsets() {
    if (Build.VERSION.SDK_INT >= 30) {
      return InsetsCompat.from(Api30Impl.getWaterfallInsets(displayCutout));
    } else {
      return InsetsCompat.NONE;
    }
  }

  @RequiresApi(28)
  public DisplayCutout getDisplayCutout() {
    return displayCutout;
  }

  @Override
  public int hashCode() {
    // Returns 0 for a null cutout, so it agrees with equals, which treats two null cutouts as
    // equal.
    return displayCutout == null ? 0 : displayCutout.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Instances are equal only when of the exact same class; subclasses never match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DisplayCutoutCompat that = (DisplayCutoutCompat) o;
    // Null-safe comparison of the wrapped cutouts.
    return ObjectsCompat.Api19Impl.equals(displayCutout, that.displayCutout);
  }

  @NonNull
  @Override
  public String toString() {
    return "DisplayCutoutCompat{" + displayCutout + "}";
  }

  @RequiresApi(28)
  public static class Api28Impl {
    @DoNotInline
    public static DisplayCutout createDisplayCutout(Rect safeInsetRect, List<Rect> boundingRects) {
      return new DisplayCutout(safeInsetRect, boundingRects);
    }

    @DoNotInline
    public static List<Rect> getBoundingRects(DisplayCutout displayCutout) {
      return displayCutout.getBoundingRects();
    }

    @DoNotInline
    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
      return displayCutout.getSafeInsetBottom();
    }

    @DoNotInline
    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
      return displayCutout.getSafeInsetLeft();
    }

    @DoNotInline
    public static int getSafeInsetRight(DisplayCutout displayCutout) {
      return displayCutout.getSafeInsetRight();
    }

    @DoNotInline
    public static int getSafeInsetTop(DisplayCutout displayCutout) {
      return displayCutout.getSafeInsetTop();
    }
  }

  /**
   * The five-argument constructor here has no waterfall insets; those need API 30.
   */
  @RequiresApi(29)
  public static class Api29Impl {
    @DoNotInline
    public static DisplayCutout createDisplayCutout(
        Insets safeInsets, Rect boundLeft, Rect boundTop, Rect boundRight, Rect boundBottom) {
      return new DisplayCutout(safeInsets, boundLeft, boundTop, boundRight, boundBottom);
    }
  }

  @RequiresApi(30)
  public static class Api30Impl {
    @DoNotInline
    public static DisplayCutout createDisplayCutout(
        Insets safeInsets,
        Rect boundLeft,
        Rect boundTop,
        Rect boundRight,
        Rect boundBottom,
        Insets waterfallInsets) {
      return new DisplayCutout(
          safeInsets, boundLeft, boundTop, boundRight, boundBottom, waterfallInsets);
    }

    @DoNotInline
    public static Insets getWaterfallInsets(DisplayCutout displayCutout) {
      return displayCutout.getWaterfallInsets();
    }
  }
}
