/*
 * Renders a progress card for semi-modal display. initView inflates the layout and caches the
 * container, display item, seek bar and scale row. updateLayout sizes the display item to a fifth
 * of the container width, then takes scale labels from a ProgressModel and applies them to the
 * scale row and seek bar. adjustLayout moves the seek bar below the display item; it reads both
 * views without null checks, so it must run after initView.
 */
package com.huawei.hilink.framework.dsl.template.progress.view.semimodal;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.progress.model.ProgressModel;
import com.huawei.hilink.framework.dsl.template.progress.view.ScaleSeekBar;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.Arrays;

/**
 * 半模态下进度条View视图
 *
 */
public class SemiProgressView extends CardView {
    public static final String TAG = "SemiProgressView";

    /**
     * Share of the container width given to the display item; a 500 px container gives (int)(500 *
     * 0.2) = 100 px.
     */
    public static final float DISPLAY_WIDTH_RATIO = 0.2f;

    /**
     * Fixed display height in dp, converted to pixels in adjustLayout.
     */
    public static final int DISPLAY_HEIGHT_DP = 24;

    public ScaleSeekBar seekBar;

    public LinearLayout scaleLayout;

    public ViewGroup container;

    public DisplayItemView displayItemView;


    public SemiProgressView(Context context) {
        super(context);
    }

    /**
     * Any other Card type, null included since instanceof is false for null, yields an empty
     * array, which setSeekBarScale then ignores.
     */
    private String[] extractScaleArray(Card component) {
        if (!(component instanceof ProgressModel)) {
            Log.warn(true, TAG, "not instanceof ProgressModel");
            return new String[0];
        }
        return ((ProgressModel) component).getScaleArray();
    }

    @Override
    public void initView() {
        // Attaching to this view lets the findViewById calls below resolve the children; all four
        // view fields stay null until this runs.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_progress, this, true);
        container = findViewById(R.id.template_progress_container);
        displayItemView = findViewById(R.id.template_progress_display);
        seekBar = findViewById(R.id.template_progress_bar);
        scaleLayout = findViewById(R.id.template_progress_scale_layout);
    }

    /**
     * 更新最大值
     *
     * @param maxValue 最大值
     */
    public void updateMax(int maxValue) {
        Log.info(true, TAG, " updateMaxMinStep max = ", maxValue);
        if (seekBar == null) {
            Log.warn(true, TAG, "updateMaxMinStep mSeekBar == null");
            return;
        }
        seekBar.setMax(maxValue);
    }

    public void updateItemWidth() {
        if (container == null || displayItemView == null) {
            Log.warn(true, TAG, "mContainer == null || mDisplayItemView == null");
            return;
        }

        // Width of one span of the PROGRESS item; a result of zero or less leaves the display
        // width as inflated.
        final int containerWidth =
                RenderUtils.getContainerItemWidthBySpan(context, "PROGRESS", 1f);
        if (containerWidth > 0) {
            ViewGroup.LayoutParams layoutParams = displayItemView.getLayoutParams();
            // The cast truncates, so 333 px gives (int)66.6 = 66 px.
            layoutParams.width = (int) (containerWidth * DISPLAY_WIDTH_RATIO);
            displayItemView.setLayoutParams(layoutParams);
        }
    }

    public void adjustLayout() {
        // 调整display区域：取消垂直居中，固定高度
        ViewGroup.LayoutParams displayParams = displayItemView.getLayoutParams();
        // Changes apply only when the parent is a RelativeLayout; otherwise the display keeps its
        // inflated layout.
        if (displayParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) displayParams;
            // The display stops centring against its row and gets a fixed height; setGravity then
            // centres its own content within that height.
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
            params.height = DensityUtilsBase.dipToPx(context, DISPLAY_HEIGHT_DP);
            displayItemView.setLayoutParams(params);
            displayItemView.setGravity(Gravity.CENTER_VERTICAL);
        }

        // 调整SeekBar的位置，置于display区域下方
        ViewGroup.LayoutParams params = seekBar.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams seekLayoutParams = (RelativeLayout.LayoutParams) params;
            // Dropping END_OF and adding BELOW moves the seek bar from beside the display item to
            // the line under it.
            seekLayoutParams.removeRule(RelativeLayout.END_OF);
            seekLayoutParams.addRule(RelativeLayout.BELOW, R.id.template_progress_display);
            seekLayoutParams.bottomMargin = 0;
            seekBar.setLayoutParams(seekLayoutParams);
        }
    }

    public void setSeekBarScale(String[] scaleArray) {
        if (scaleLayout == null || seekBar == null) {
            Log.warn(true, TAG, "mScaleLayout == null || mSeekBar == null");
            return;
        }

        if (scaleArray == null || scaleArray.length == 0) {
            Log.warn(true, TAG, "scaleArray.length == 0");
            return;
        }
        Log.info(true, TAG, " scaleArray = ", Arrays.toString(scaleArray));
        RenderUtils.updateScaleLayout(scaleLayout, scaleArray);
        // The count is the label count minus two, so five labels give 3; a single label gives -1,
        // passed on unchanged.
        seekBar.setScaleCount(scaleArray.length - 2);
    }

    /**
     * 布局调整
     *
     * @param component 数据模型
     */
    @Override
    public void updateLayout(Card component) {
        // The width update runs even when the component is not a ProgressModel; only the scale
        // step is then skipped.
        updateItemWidth();
        String[] scaleArray = extractScaleArray(component);
        setSeekBarScale(scaleArray);
    }
}
