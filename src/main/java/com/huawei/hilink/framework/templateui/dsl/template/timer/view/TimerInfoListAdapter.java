/*
 * Binds a list of TimerInfo entries into RecyclerView rows. Each row shows a time range, a line
 * with the function and repeat rule, an enable switch and a delete button. The row layout, switch
 * and delete button carry their TimerInfo as a tag and share the adapter as click listener, and
 * onClick routes by view id to the TimerListOperateCallback with the entry's index. The
 * function-and-repeat line is assembled in one StringBuilder shared across rows, then shrunk until
 * it fits a fixed width. When the callback is also an AbsDialogController, it supplies the
 * TimerViewModel used to name the timer's function.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller.AbsDialogController;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.FunctionItem;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerInfo;
import com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 定时列表适配器
 *
 */
public class TimerInfoListAdapter extends RecyclerView.Adapter<TimerInfoListAdapter.ViewHolder>
    implements View.OnClickListener {
    /**
     * Lower bound for shrinkTextToFit, converted from sp to pixels with the view's context on each
     * call.
     */
    public static final float MIN_TEXT_SIZE_SP = 12f;

    public static final String FULLWIDTH_COMMA = "，";

    /**
     * Top margin given to every row except the one at position 0.
     */
    public static final int ITEM_SPACING_PX = DensityUtilsBase.dipToPx(8);

    /**
     * The repeat text is shrunk until its measured width is strictly below this pixel value.
     */
    public static final float MAX_TEXT_WIDTH_PX = DensityUtilsBase.dipToPx(262);

    /**
     * The caller's list reference is stored as is, so changes to it appear on the next bind;
     * nothing here calls notify methods.
     */
    public List<TimerInfo> timerInfoList;

    public TimerListOperateCallback callback;

    /**
     * Set only by setTimerListOperateCallback when the callback is an AbsDialogController; while
     * null, no function text is added.
     */
    public AbsDialogController dialogController;

    /**
     * Shared by all rows and emptied at the start of each bindRepeatText call, so one row's text
     * never leaks into the next.
     */
    public final StringBuilder functionTextBuilder = new StringBuilder(20);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_timer_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Out-of-range positions leave the holder's views untouched.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // The margin is set on every bind because recycled holders keep the margin of the row they
        // last showed.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = position == 0 ? 0 : ITEM_SPACING_PX;
        }
        TimerInfo timerInfo = timerInfoList.get(position);
        View layout = ViewHolder.getItemLayout(holder);
        // These tags are how onClick gets the entry back, since one listener serves every row.
        layout.setTag(timerInfo);
        layout.setOnClickListener(this);
        HwSwitch timerSwitchView = ViewHolder.getSwitchButton(holder);
        timerSwitchView.setChecked(timerInfo.isEnable());
        timerSwitchView.setTag(timerInfo);
        timerSwitchView.setOnClickListener(this);
        View deleteButton = ViewHolder.getDeleteButton(holder);
        deleteButton.setTag(timerInfo);
        deleteButton.setOnClickListener(this);
        TextView timeTextView = ViewHolder.getTimeText(holder);
        int[] startTime = DateFormatUtil.parseTimerInfo(timerInfo.getStartTime());
        int[] endTime = DateFormatUtil.parseTimerInfo(timerInfo.getEndTime());
        String timeText = DateFormatUtil.concatTimeText1(timeTextView.getContext(), startTime, endTime);
        // A null time text is shown as empty rather than passed to setText.
        if (timeText == null) {
            timeText = "";
        }
        timeTextView.setText(timeText);
        TextView repeatTextView = ViewHolder.getRepeatText(holder);
        bindRepeatText(repeatTextView, timerInfo);
    }

    /**
     * Steps the paint size down one pixel at a time until the text measures under
     * MAX_TEXT_WIDTH_PX or the size reaches the minimum. Example: start 48px, minimum 36px (12sp
     * at density 3). If the text fits at 45px, it is set to 45px. If it is still too wide at 37px,
     * the size drops to 36px and the loop ends without measuring again, so the text is set to 36px
     * even if it is wider than the limit.
     */
    public final void shrinkTextToFit(TextView repeatTextView) {
        String text = repeatTextView.getText().toString();
        Paint paint = repeatTextView.getPaint();
        // 结果为像素单位值
        float textSize = repeatTextView.getTextSize();
        // Holders are recycled, so start from the size the view had before it was first shrunk.
        Object initialSize = repeatTextView.getTag();
        // On the first call the tag is empty, so the current size is stored there. Later binds
        // read it back, so each shrink starts from the original size rather than the last shrunk
        // one.
        if (initialSize instanceof Float) {
            textSize = (Float) initialSize;
        } else {
            repeatTextView.setTag(textSize);
        }
        float minTextSize = DensityUtils.spToPx(repeatTextView.getContext(), MIN_TEXT_SIZE_SP);
        // At or below the minimum, or with no paint, the view keeps its current size.
        if (textSize <= minTextSize || paint == null) {
            return;
        }
        // Changing the view's own Paint here only serves to measure; the final size is applied
        // through setTextSize below.
        do {
            paint.setTextSize(textSize);
            if (paint.measureText(text) < MAX_TEXT_WIDTH_PX) {
                break;
            }
            textSize--;
        } while (textSize > minTextSize);
        // 单位为像素
        repeatTextView.setTextSize(0, textSize);
    }

    /**
     * Looks up the FunctionItem for the timer's service, parameter and value. Switch functions add
     * just their name; other functions add a localized mode label, a space and the name. Both end
     * with a full-width comma. If the controller, view model, item or resources is missing,
     * nothing is added.
     */
    public final void appendFunctionText(Context context, TimerInfo timerInfo) {
        if (dialogController == null) {
            return;
        }
        TimerViewModel viewModel = dialogController.getTimerViewModel();
        if (viewModel == null) {
            return;
        }
        FunctionItem functionItem
            = viewModel.findTimerFunction(timerInfo.getServiceId(), timerInfo.getPara(), timerInfo.getParaValue());
        if (functionItem == null) {
            return;
        }
        if (functionItem.isSwitch()) {
            functionTextBuilder.append(functionItem.getName()).append(FULLWIDTH_COMMA);
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        String funcName = resources.getString(R.string.timer_function_mode);
        functionTextBuilder.append(funcName).append(" ").append(functionItem.getName()).append(FULLWIDTH_COMMA);
    }

    /**
     * Builds the line in a fixed order: the buffer is cleared, the function part comes first, then
     * the repeat rule. Only after the text is set can shrinkTextToFit measure it.
     */
    public final void bindRepeatText(TextView repeatTextView, TimerInfo timerInfo) {
        // 初始化文本
        functionTextBuilder.delete(0, functionTextBuilder.length());
        Context context = repeatTextView.getContext();
        appendFunctionText(context, timerInfo);
        String repeatText = DateFormatUtil.getRepeatText(context, timerInfo);
        // A null repeat rule adds nothing, leaving only the function part.
        if (repeatText == null) {
            repeatText = "";
        }
        functionTextBuilder.append(repeatText);
        repeatTextView.setText(functionTextBuilder);
        shrinkTextToFit(repeatTextView);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so RecyclerView binds no rows.
        if (timerInfoList == null) {
            return 0;
        }
        return timerInfoList.size();
    }

    public List<TimerInfo> getTimerInfoList() {
        return timerInfoList;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Dispatches by view id, since the layout, switch and delete button all share this
        // listener.
        int id = view.getId();
        if (R.id.iv_timer_delete == id) {
            Object tag = view.getTag();
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                View parentView = (View) parent;
                // Scrolls the parent back to x = 0. This runs before the tag check, so it also
                // happens when the tag is missing.
                parentView.scrollBy(-parentView.getScrollX(), 0);
            }
            if (!(tag instanceof TimerInfo)) {
                return;
            }
            if (callback != null) {
                TimerInfo timerInfo = (TimerInfo) tag;
                // indexOf uses equals and gives -1 if the entry is no longer in the list; that
                // value is passed to the callback unchanged.
                int pos = timerInfoList.indexOf(timerInfo);
                callback.onDeleteTimerInfo(pos, timerInfo);
            }
        } else if (R.id.timer_switch_button == id) {
            Object tag = view.getTag();
            if (!(tag instanceof TimerInfo)) {
                return;
            }
            if (callback != null) {
                TimerInfo timerInfo = (TimerInfo) tag;
                // The callback gets the switch's checked state as read when this listener runs.
                if (!(view instanceof HwSwitch)) {
                    return;
                }
                HwSwitch timerSwitch = (HwSwitch) view;
                int pos = timerInfoList.indexOf(timerInfo);
                callback.onTimerSwitchClicked(pos, timerInfo, timerSwitch.isChecked());
            }
        } else if (R.id.rl_timer_info == id) {
            Object tag = view.getTag();
            if (!(tag instanceof TimerInfo)) {
                return;
            }
            if (callback != null) {
                TimerInfo timerInfo = (TimerInfo) tag;
                int pos = timerInfoList.indexOf(timerInfo);
                callback.onTimerItemClicked(pos, timerInfo);
            }
        }
    }

    /**
     * Only stores the list; the caller must notify the adapter for rows to refresh.
     */
    public void setTimerInfoList(List<TimerInfo> timerInfoList) {
        this.timerInfoList = timerInfoList;
    }

    public void setTimerListOperateCallback(TimerListOperateCallback callback) {
        this.callback = callback;
        // One object can be both the click callback and the source of the view model used for
        // function names.
        if (callback instanceof AbsDialogController) {
            dialogController = (AbsDialogController) callback;
        }
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding does no view
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;

        public TextView timeText;

        public TextView repeatText;

        public HwSwitch switchButton;

        public View deleteButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_timer_info);
            timeText = itemView.findViewById(R.id.tv_timer_time);
            repeatText = itemView.findViewById(R.id.tv_timer_repeat);
            switchButton = itemView.findViewById(R.id.timer_switch_button);
            deleteButton = itemView.findViewById(R.id.iv_timer_delete);
        }

        public static View getItemLayout(ViewHolder viewHolder) {
            return viewHolder.itemLayout;
        }

        public static HwSwitch getSwitchButton(ViewHolder viewHolder) {
            return viewHolder.switchButton;
        }

        public static View getDeleteButton(ViewHolder viewHolder) {
            return viewHolder.deleteButton;
        }

        public static TextView getTimeText(ViewHolder viewHolder) {
            return viewHolder.timeText;
        }

        public static TextView getRepeatText(ViewHolder viewHolder) {
            return viewHolder.repeatText;
        }
    }

    /**
     * 定时列表操作
     *
     */
    public interface TimerListOperateCallback {
        /**
         * 定时列表项删除时的回调
         *
         * @param pos       定时索引
         * @param timerInfo 定时数据项
         */
        void onDeleteTimerInfo(int pos, TimerInfo timerInfo);

        /**
         * 定时列表项开关状态改变时的回调
         *
         * @param pos       定时索引
         * @param timerInfo 定时数据项
         * @param isChecked 定时开关设置的状态
         */
        void onTimerSwitchClicked(int pos, TimerInfo timerInfo, boolean isChecked);

        /**
         * 点击定时列表项时的回调
         *
         * @param pos       定时索引
         * @param timerInfo 定时数据项
         */
        void onTimerItemClicked(int pos, TimerInfo timerInfo);
    }
}
