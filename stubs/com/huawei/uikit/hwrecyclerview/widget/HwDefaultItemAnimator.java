// Stand-in for the EMUI UI kit's HwDefaultItemAnimator (outside widget library): AndroidX's default item animator.
package com.huawei.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class HwDefaultItemAnimator extends DefaultItemAnimator {
}
