/*
 * Holds one eagerly created shared instance, reached only through getInstance.
 */
package com.android.systemui.plugins.qs;

public class AddonUtils {
    private static final AddonUtils INSTANCE = new AddonUtils();

    private AddonUtils() {
    }

    public static AddonUtils getInstance() {
        return INSTANCE;
    }

    public void collapsePanels() {

    }
}
