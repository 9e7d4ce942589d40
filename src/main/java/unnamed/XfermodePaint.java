package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;
import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

public class XfermodePaint extends Paint {
  /**
   * Preserve inherited constructors.
   */
  public XfermodePaint() {
    super();
  }

  /**
   * Preserve inherited constructors.
   */
  public XfermodePaint(int flags) {
    super(flags);
  }

  /**
   * Create an XfermodePaint object with the specified Xfermode mode.
   *
   * @param mode The PorterDuff.Mode used for the Xfermode.
   */
  public XfermodePaint(PorterDuff.Mode mode) {
    super();
    setXfermode(new PorterDuffXfermode(mode));
  }

  /**
   * Create an XfermodePaint object with the specified flags and Xfermode mode.
   *
   * @param flags The initial flags (see addFlags(int)).
   * @param mode The PorterDuff.Mode used for the Xfermode.
   */
  public XfermodePaint(int flags, PorterDuff.Mode mode) {
    super(flags);
    setXfermode(new PorterDuffXfermode(mode));
  }
  /**
   * Below API level 30 the clamped alpha is written directly into the top byte of the
   * paint's color.
   */
  @Override
  public void setAlpha(int alpha) {
    // Both branches clamp first, so out-of-range input never reaches the color bits.
    if (Build.VERSION.SDK_INT >=30) {
      super.setAlpha(MathUtils.clamp(alpha, 0, 255));
    } else {
      int color = getColor();
      // The clamped alpha replaces bits 24 to 31 and RGB is kept. For example, alpha 300 clamps to
      // 255, turning color 0x80123456 into 0xFF123456.
      setColor((MathUtils.clamp(alpha, 0, 255) << 24) | (color & 0x00ffffff));
    }
  }
  @Override
  public void setTextLocales(@NonNull LocaleList locales) {
  }

  /**
   * reserved is not used; only flags reach Paint.
   */
  public XfermodePaint(int flags, int reserved) {
    super(flags);
  }

  /**
   * All three arguments are ignored and the default Paint constructor runs.
   */
  public XfermodePaint(int first, int second, int third) {
  }
}
