/*
 * Turns the locale list of an Android Configuration into a LocaleListCompat.
 */
package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.content.res.Configuration;
import android.os.LocaleList;
import androidx.core.os.LocaleListCompat;

public final class ConfigurationCompat {
  @NonNull
  public static LocaleListCompat toLocaleListCompat(@NonNull Configuration configuration) {
    return LocaleListCompat.wrap(Api24Impl.getLocales(configuration));
  }

  /**
   * toLocaleListCompat calls this helper with no version check, so the caller must run on API
   * level 24 or above, where Configuration.getLocales exists.
   */
  @RequiresApi(24)
  public static class Api24Impl {
    @DoNotInline
    public static LocaleList getLocales(Configuration configuration) {
      return configuration.getLocales();
    }
  }
}
