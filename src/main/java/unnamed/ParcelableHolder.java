/*
 * Stores and returns a single Parcelable, both marked non-null.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.os.Parcelable;

public interface ParcelableHolder {
    void setParcelable(@NonNull Parcelable parcelable);

    @NonNull
    Parcelable getParcelable();
}
