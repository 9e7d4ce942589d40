/*
 * Runs a ContentResolver query that can be cancelled, taking the platform CancellationSignal from
 * the given helper. A cancelled query is reported as the androidx OperationCanceledException
 * instead of the platform one.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

public final class CursorQuery
{

    @Nullable
    public static Cursor query(@NonNull ContentResolver contentresolver, @NonNull Uri uri, @Nullable String as[], @Nullable String s, @Nullable String as1[], @Nullable String s1, @Nullable CancellationHelper cancellationhelper)
    {
        try
        {
            // A null helper passes a null signal, so that query cannot be cancelled.
            return CursorQueryApi16.query(contentresolver, uri, as, s, as1, s1, (CancellationSignal)(cancellationhelper != null ? cancellationhelper.getSignal() : null));
        }
        catch(Exception exception)
        {
            // the platform cancellation is reported as the androidx one
            if(exception instanceof OperationCanceledException)
                throw new androidx.core.os.OperationCanceledException();
            // Other exceptions pass through unchanged. The try block throws no checked exceptions,
            // so rethrowing the caught Exception needs no throws clause.
            throw exception;
        }
    }

    /**
     * The query overload that takes a CancellationSignal exists from API 16, which is why this
     * class is marked as requiring that level.
     */
    @RequiresApi(16)
    public static class CursorQueryApi16
    {

        @DoNotInline
        public static Cursor query(ContentResolver contentresolver, Uri uri, String as[], String s, String as1[], String s1, CancellationSignal cancellationsignal)
        {
            return contentresolver.query(uri, as, s, as1, s1, cancellationsignal);
        }
    }

}
