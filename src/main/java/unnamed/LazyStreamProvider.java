/*
 * Opens an input stream from the stored Context on first request, using the subclass's openStream,
 * and caches it until closeStream closes it quietly.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

@Deprecated
public abstract class LazyStreamProvider {
    public final Context context;
    public InputStream stream;

    public LazyStreamProvider(Context context) {
        this.context = context;
    }

    public abstract InputStream openStream(Context context);

    public final void closeStream() {
        IOUtils.closeQuietly(stream);
    }

    public InputStream getStream() {
        // closeStream leaves this reference non-null, so calls after closing return the closed
        // stream.
        if (stream == null) {
            stream = openStream(context);
        }
        return stream;
    }
}
