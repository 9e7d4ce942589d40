package com.huawei.uikit.watch.hwunifiedinteract.widget;

/**
 * Watch rotary converter (interface for rotary event handling).
 */
public interface HwRotaryConverter extends com.huawei.uikit.hwunifiedinteract.widget.HwRotaryConverter {
}
