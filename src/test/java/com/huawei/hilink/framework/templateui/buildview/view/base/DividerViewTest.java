/*
 * Builds a template's base views directly on the Robolectric application context and checks their
 * view tree or drawable state. The divider must inflate its split line as a single LinearLayout
 * child. The app bar's onScroll must set a background drawable's alpha from how far the page has
 * scrolled.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A template's base views: the divider inflates its layout from the app's resources, and the app
 * bar fades its background in as the page scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerViewTest {
    @Test
    public void inflatesTheSplitLine() {
        DividerView divider = new DividerView(RuntimeEnvironment.getApplication());
        assertEquals(1, divider.getChildCount());
        assertTrue(divider.getChildAt(0) instanceof LinearLayout);
    }

    @Test
    public void appBarBackgroundFadesInWithTheScroll() {
        HwAppBar bar = new HwAppBar(RuntimeEnvironment.getApplication());
        // Lays the bar out at 720 by 168 so it has a real size before onScroll is called.
        bar.layout(0, 0, 720, 168);
        GradientDrawable background = new GradientDrawable();

        bar.onScroll(100, 25, background);
        // 25 against 100 is a quarter, and a quarter of 255 is 63.75, which the expected alpha of
        // 64 rounds up.
        assertEquals(64, background.getAlpha());
        bar.onScroll(100, 150, background);
        // A scroll of 150, past 100, must clamp to full opacity, 255, rather than go beyond it.
        assertEquals(255, background.getAlpha());
    }
}
