/*
 * Sets whether an SQLiteCursor fills its window forward only, by routing the call through a nested
 * class marked as requiring API 28; the outer method does no version check of its own.
 */
package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.database.sqlite.SQLiteCursor;

public final class CursorCompat {
    public static void setFillWindowForwardOnly(@NonNull SQLiteCursor cursor, boolean fillWindowForwardOnly) {
        Api28Impl.setFillWindowForwardOnly(cursor, fillWindowForwardOnly);
    }

    @RequiresApi(28)
    public static class Api28Impl {
        /**
         * DoNotInline keeps this API-28 call in its own method instead of letting it be inlined
         * into callers.
         */
        @DoNotInline
        public static void setFillWindowForwardOnly(SQLiteCursor cursor, boolean fillWindowForwardOnly) {
            cursor.setFillWindowForwardOnly(fillWindowForwardOnly);
        }
    }
}
