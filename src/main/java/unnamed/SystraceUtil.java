/*
 * Thin wrappers over android.os.Trace; every beginSection must be closed by endSection on the same
 * thread.
 */
package unnamed;

import android.os.Trace;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(18)
public final class SystraceUtil {
  public static void beginSection(@NonNull String sectionName) {
    Trace.beginSection(sectionName);
  }

  public static void endSection() {
    Trace.endSection();
  }
}
