/*
 * Gives per-Context access to the displays known to the system DisplayManager. getInstance keeps
 * one helper per Context in a shared WeakHashMap. Each query looks up the display service again
 * and goes through Api17Impl.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.WeakHashMap;

public final class DisplayHelper {
    public static final WeakHashMap<Context, DisplayHelper> INSTANCES = new WeakHashMap<>();

    public final Context context;
    public static final String CATEGORY_PRESENTATION = "android.hardware.display.category.PRESENTATION";

    @RequiresSdk(17)
    public static class Api17Impl {
        @NoInline
        public static Display getDisplay(DisplayManager displayManager, int displayId) {
            return displayManager.getDisplay(displayId);
        }

        @NoInline
        public static Display[] getDisplays(DisplayManager displayManager) {
            return displayManager.getDisplays();
        }
    }

    public DisplayHelper(Context context) {
        this.context = context;
    }

    @NotNull
    public static DisplayHelper getInstance(@NotNull Context context) {
        DisplayHelper displayHelper;
        WeakHashMap<Context, DisplayHelper> weakHashMap = INSTANCES;
        // Lookup and insertion share one lock, so concurrent callers for the same Context receive
        // the same helper.
        synchronized (weakHashMap) {
            displayHelper = weakHashMap.get(context);
            if (displayHelper == null) {
                displayHelper = new DisplayHelper(context);
                weakHashMap.put(context, displayHelper);
            }
        }
        return displayHelper;
    }

    @MaybeNull
    public Display getDisplay(int i) {
        // Returns null when no display has this id.
        return Api17Impl.getDisplay((DisplayManager) this.context.getSystemService("display"), i);
    }

    @NotNull
    public Display[] getDisplays() {
        return Api17Impl.getDisplays((DisplayManager) this.context.getSystemService("display"));
    }

    @NotNull
    public Display[] getDisplaysByCategory(@MaybeNull String str) {
        return Api17Impl.getDisplays((DisplayManager) this.context.getSystemService("display"));
    }
}
