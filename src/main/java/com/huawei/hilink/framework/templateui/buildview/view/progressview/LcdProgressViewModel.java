/*
 * Adapts ProgressViewModel to one layout. It picks a container height from device and screen
 * checks. It moves the seek bar either through an animation controller or directly, keeping the
 * vertical bar in step. bindListeners must run first for the controller to exist, and it is only
 * built for curtain device types; the listener it installs calls back into this model.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.anim.LcdSeekBarProgressAnimController;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

public class LcdProgressViewModel extends ProgressViewModel {

    public static final String TAG = LcdProgressViewModel.class.getSimpleName();

    /**
     * Null until bindListeners runs for a curtain device; while null, setSeekBarProgress sets the
     * bar directly.
     */
    public LcdSeekBarProgressAnimController animController;

    public LcdProgressViewModel(final Context context, final View view) {
        this(context, null, view);
    }

    public LcdProgressViewModel(final Context context, final String name, final View view) {
        super(context, name, view);
    }

    public static String getTag() {
        return TAG;
    }

    public static LcdSeekBarProgressAnimController getAnimController(LcdProgressViewModel model) {
        return model.animController;
    }

    /**
     * Off a car device the height depends only on screen size: 120 for a 4-inch screen, else 138.
     * On a car it is 98 when the bottom text layout is visible, and 76 otherwise, including when
     * that layout is null.
     */
    @Override
    public void updateContainerHeight() {
        int screenHeight;
        if (!BaseDeviceUtil.isCar()) {
            if (DensityUtils.is4InchesScreen(context)) {
                screenHeight = 120;
            } else {
                screenHeight = 138;
            }
        } else if (bottomTextLayout != null && bottomTextLayout.getVisibility() == View.VISIBLE) {
            screenHeight = 98;
        } else {
            screenHeight = 76;
        }

        setContainerHeight(screenHeight);
    }

    @Override
    public void setSeekBarProgress(final int progress) {
        boolean isNeedAnim;
        if (animController != null && baseModel != null) {
            // An empty, missing or non-numeric action leaves actionFlag at its default 2, which
            // means no animation. For example, "1" animates, while "abc" logs an error and the bar
            // jumps directly.
            final String actionMsg = baseModel.getEntityCharacteristicValue("action", "action");
            int actionFlag = 2;
            if (!TextUtils.isEmpty(actionMsg)) {
                try {
                    actionFlag = Integer.parseInt(actionMsg);
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, "setSeekBarProgress parse action error.");
                }
            }
            // Actions 0 and 1 animate the seek bar, any other action moves it directly
            switch (actionFlag) {
                case 0:
                case 1:
                    isNeedAnim = true;
                    break;
                default:
                    isNeedAnim = false;
                    break;
            }
            if (isNeedAnim) {
                animController.animateToProcess(progress, true);
            } else {
                animController.animateToProcess(progress, false);
            }
        } else {
            seekBar.setProgress(progress);
            // If the vertical bar exists but seekBarWidth is still 0, its position is posted to
            // verticalBar's message queue and computed later instead of now.
            if (verticalBar != null && seekBarWidth == 0) {
                verticalBar.post(() -> {
                    postProgress(progress);
                });
            } else {
                updateVerticalBarPosition(progress);
            }
        }
    }

    public final void postProgress(final int progress) {
        updateVerticalBarPosition(progress);
    }

    /**
     * Related to the listener events
     */
    @Override
    public void bindListeners() {
        if (null == seekBar) {
            return;
        }

        // Only curtain device types get an animation controller, wired to the seek bar and the
        // right-hand text view.
        if (BaseDeviceUtil.isCurtain(getDeviceType())) {
            // Init animController
            animController = new LcdSeekBarProgressAnimController();
            animController.setSeekBar(seekBar);
            animController.setDisplayItemViewRight(rightText);
        }

        seekBar.setOnSeekBarChangeListener(new LcdSeekBarChangeListener(this));
    }
}
