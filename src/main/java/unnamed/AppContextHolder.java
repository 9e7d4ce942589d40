/*
 * Holds one shared Android Context in a lazily created singleton; the field is plain and public,
 * so getContext returns whatever setContext last stored.
 */
package unnamed;

import android.content.Context;

public final class AppContextHolder {

    public static final class SingletonHolder {
        public static final AppContextHolder INSTANCE = new AppContextHolder(0);
    }

    public Context context;

    public AppContextHolder() {
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public AppContextHolder(int i) {
    }
}
