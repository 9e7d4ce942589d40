/*
 * Declares the contract a plugin implements to supply a tile backed by a BooleanState. It covers
 * availability, state creation and updates, clicks, the long-click intent, label, listening, icon,
 * key, metrics category and change announcement. The host reaches the plugin through onTileCreate,
 * and getHost hands it back.
 */
package com.android.systemui.plugins.qs;

import android.content.Intent;

import com.android.systemui.plugins.Plugin;
import com.android.systemui.plugins.annotations.Dependencies;
import com.android.systemui.plugins.annotations.DependsOn;
import com.android.systemui.plugins.annotations.ProvidesInterface;
import com.android.systemui.plugins.qs.QSTile.BooleanState;
import com.android.systemui.plugins.qs.QSTile.Icon;

/**
 * The ACTION string and VERSION given here are the values this interface is declared under as a
 * plugin.
 */
@ProvidesInterface(action = QSSimplePlugin.ACTION, version = QSSimplePlugin.VERSION)
@Dependencies({
    // Each listed type is declared as a dependency of this interface.
    @DependsOn(target = QSTile.class),
    @DependsOn(target = QSTile.BooleanState.class),
    @DependsOn(target = HostSimplePlugin.class),
})
public interface QSSimplePlugin extends Plugin {
    public static final String ACTION = "com.android.systemui.action.PLUGIN_QS_SIMPLE";
    public static final int VERSION = 1;

    boolean isAvailable();
    BooleanState newTileState();
    void handleClick(BooleanState state);
    void handleSecondaryClick();
    Intent getLongClickIntent();
    CharSequence getTileLabel();
    void handleUpdateState(BooleanState state, Object arg);
    void handleSetListening(boolean listening);
    Icon getDefaultIcon();
    String getQsKey();
    int getMetricsCategory();
    String composeChangeAnnouncement(BooleanState state);
    HostSimplePlugin getHost();

    // Does nothing by default, so an implementation that needs the host must override this to keep
    // it.
    default void onTileCreate(HostSimplePlugin host) {
    }
}
