package com.android.systemui.plugins.carqs;

/**
 * Used to describe which type of panel
 */
public enum CarPanelType {
    // indicate the control grids related panel
    CONTROL_PANEL,
    // indicate the grids edit panel
    EDIT_PANEL;
}
