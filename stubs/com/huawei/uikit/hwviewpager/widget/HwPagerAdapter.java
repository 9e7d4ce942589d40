// Stand-in for the EMUI UI kit's HwPagerAdapter (outside widget library): a plain PagerAdapter.
package com.huawei.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
