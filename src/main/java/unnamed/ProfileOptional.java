/*
 * Wraps a value that may be null: isPresent reports whether it is set, orElse gives a fallback,
 * and getValue returns it, logging a warning when it is null.
 */
package unnamed;

import android.util.Log;

public class ProfileOptional<T> {
  public static final String TAG="ProfileOptional";
  public final T value;
  public ProfileOptional(T value){
    this.value=value;
  }

  public static <T> ProfileOptional<T> of(T value) {
    return new ProfileOptional<>(value);
  }

  public T getValue() {
    if (value==null){
      Log.w(TAG, "value is null");
      return null;
    }
    return value;
  }

  public boolean isPresent() {
    return value != null;
  }

  public T orElse(T other) {
    return value!=null?value:other;
  }
}
