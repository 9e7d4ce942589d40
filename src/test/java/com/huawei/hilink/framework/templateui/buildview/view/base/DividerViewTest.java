/*
 * Builds a DividerView from only a Context and checks its view tree at once, so inflation must
 * happen in the constructor. The divider must have exactly one child, and that child must be a
 * LinearLayout.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A template's divider inflates its layout from the app's resources.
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
}
