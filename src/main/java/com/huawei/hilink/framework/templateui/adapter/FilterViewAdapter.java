/*
 * Shows one card per filter element in a RecyclerView, with the remaining percent on a progress
 * view, the remaining time in days, a tips line when the percent is low, and a reset button that
 * asks for confirmation before writing a property to the device. onCreateViewHolder records the
 * context and picks a single-element or multi-element layout from the list size. setDeviceEntity
 * must have been called before binding, or onBindViewHolder returns early. Binding stores the
 * current element and holder in adapter fields and calls updateLayout, which runs the update
 * methods in a fixed order. The holder's bindResetClick and updateProgressData then run on that
 * element.
 */
package com.huawei.hilink.framework.templateui.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterElementContent;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.text.ReportText;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ColorResolver;
import androidx.annotation.NonNull;

/**
 * Title replace filter prompt view <br>
 */
public class FilterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TAG flag
     */
    public static final String TAG = FilterViewAdapter.class.getSimpleName();

    /**
     * max process left time
     */
    public static final int MAX_LEFT_TIME = 2400;

    /**
     * The size of the element is 1
     */
    public static final int SINGLE_ELEMENT_COUNT = 1;

    /**
     * max percent value of process percent
     */
    public static final int MAX_PERCENT = 100;

    /**
     * percent limit for tips
     */
    public static final int TIPS_PERCENT_LIMIT = 10;

    /**
     * The number of hours converted to days by default
     */
    public static final float DEFAULT_UNIT = 24;

    /**
     * percent symbol
     */
    public static final String PERCENT_SYMBOL = "%";

    public List<FilterElementContent> mFilterElementContentEntityList;

    public Context mContext;

    /**
     * Written by updatePercentText and read by updateNameAndTime and updateTipsText, so the
     * percent update must run before those two in each bind.
     */
    public int mProgressPercent;

    public String mDeviceName;

    public String mElementName;

    public String mLeftTimePath;

    public String mLeftPercentPath;

    public HiLinkDeviceEntity mDeviceEntity;

    /**
     * Holder currently being bound, set in onBindViewHolder just before updateLayout; every update
     * method writes to this holder, so they are only meaningful inside a bind.
     */
    public FilterViewHolder mFilterViewHolder;

    public NormalCommand mResetNormalCommand;

    /**
     * Starts at the single-element width on every updateLayout call and is widened when the list
     * holds more than one element.
     */
    public int mProgressWidth;

    /**
     * Element for the position currently being bound; each update method reads its paths, unit,
     * tips and reset command from it.
     */
    public FilterElementContent mFilterElementContentEntity;

    /**
     * The list is kept as given, not copied; a null list gives zero items, and create and bind
     * both return early.
     */
    public FilterViewAdapter(List<FilterElementContent> filterElementContentEntityList) {
        this.mFilterElementContentEntityList = filterElementContentEntityList;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Implementing color text
     *
     * @param context  context
     * @param text     Text to be highlighted
     * @param subText  Substrings in text
     * @param colorRes color resource
     * @param sizeDimen text size in pixels
     */
    public static void highlightText(Context context, SpannableString text, String subText, int colorRes,
                                     int sizeDimen) {
        applyHighlightSpans(context, text, subText, colorRes, sizeDimen);
    }

    /**
     * Finds only the first occurrence of subText and applies a medium font, the resolved color and
     * an absolute pixel size over exactly that range. If subText is absent, indexOf gives -1 and
     * the text is left unchanged. For example, "45%" with "%" gives index 2, and the spans cover 2
     * to 3. EXCLUSIVE_EXCLUSIVE keeps characters inserted at either edge out of the spans.
     */
    public static void applyHighlightSpans(Context context, SpannableString text, String subText, int colorRes,
                                           int sizeDimen) {
        int subTextBeginIndex = text.toString().indexOf(subText);
        if ((subTextBeginIndex >= 0) && (subTextBeginIndex < text.length())) {
            // Settings font
            TypefaceSpan typefaceSpan = new TypefaceSpan(context.getString(R.string.emui_text_font_family_medium));
            text.setSpan(typefaceSpan, subTextBeginIndex, subTextBeginIndex + subText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Setting text color
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorResolver.getColor(context, colorRes));
            text.setSpan(colorSpan, subTextBeginIndex, subTextBeginIndex + subText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Settings font size
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sizeDimen);
            text.setSpan(sizeSpan, subTextBeginIndex, subTextBeginIndex + subText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Shows or hides the reset button depending on the reset command
     */
    public final void updateResetButton() {
        // Treats the reset command as usable only when it exists and both its service id and
        // character id are non-empty.
        mResetNormalCommand = mFilterElementContentEntity.getReset();
        FilterViewHolder.getResetButton(mFilterViewHolder).setText(R.string.filter_dialog_reset);
        if (mResetNormalCommand == null || mResetNormalCommand.getServiceId() == null ||
                mResetNormalCommand.getCharacterId() == null || TextUtils.isEmpty(mResetNormalCommand.getServiceId())
                || TextUtils.isEmpty(mResetNormalCommand.getCharacterId())) {
            // A single card removes the button with GONE and adjusts the top margin to fill the
            // space. With several cards, INVISIBLE keeps the button's layout space.
            if (mFilterElementContentEntityList.size() == SINGLE_ELEMENT_COUNT) {
                adjustLayoutMargin();
                mFilterViewHolder.resetButton.setVisibility(View.GONE);
            } else {
                mFilterViewHolder.resetButton.setVisibility(View.INVISIBLE);
            }
        } else {
            mFilterViewHolder.resetButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts the remaining time read from the device by path into whole days. The unit falls
     * back to 24 when it is zero, negative or NaN, since NaN also fails unit > 0. For example, a
     * time of 50 with unit 24 gives 2.08, truncated to 2, and that count also picks the plural
     * form.
     */
    public final void updateNameAndTime() {
        mElementName = mFilterElementContentEntity.getName();
        FilterViewHolder.getDeviceNameText(mFilterViewHolder).setText(mElementName);
        mLeftTimePath = mFilterElementContentEntity.getLeftTime();
        int timeLeft = ModelParser.getValueIntByPath(mLeftTimePath, mDeviceEntity);
        float unit = mFilterElementContentEntity.getUnit();
        if (!(unit > 0)) {
            unit = DEFAULT_UNIT;
        }
        int timeInDays = (int) (timeLeft / unit);
        mFilterViewHolder.timeText
                .setText(mContext.getResources()
                        .getQuantityString(R.plurals.filter_element_time, timeInDays, timeInDays));
        // Hides the time when the percent is 0 or below, or when the time is 0. mProgressPercent
        // must already be current from updatePercentText.
        if (mProgressPercent > 0 && timeLeft != 0) {
            mFilterViewHolder.timeText.setVisibility(View.VISIBLE);
        } else {
            mFilterViewHolder.timeText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (mFilterElementContentEntityList == null) ? 0 : mFilterElementContentEntityList.size();
    }

    /**
     * Changes the margin only when the content layout sits in a RelativeLayout; other parameter
     * types leave the layout untouched.
     */
    public final void adjustLayoutMargin() {
        ViewGroup.LayoutParams layoutParams = FilterViewHolder.
                getContentLayout(mFilterViewHolder).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.topMargin = (int) DensityUtils.getDimension(mContext,
                    R.dimen.lcd_filter_layout_margin);
            mFilterViewHolder.contentLayout.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * Sizes the card from the element count. More than one element shows the device name, a wider
     * progress bar and a fixed button height. More than two elements also get a fixed card width
     * and button width. The four updates then run with the percent first, because the time and
     * tips visibility depend on it.
     */
    public final void updateLayout() {
        mProgressWidth = (int) DensityUtils.getDimension(mContext, R.dimen.lcd_process_width);
        if (mFilterElementContentEntityList.size() > 1) {
            mDeviceName = BaseDeviceUtil.getDeviceName(mDeviceEntity);
            FilterViewHolder.getName(mFilterViewHolder).setText(mDeviceName);
            // Getting the width of your process
            mProgressWidth = (int) DensityUtils.getDimension(mContext, R.dimen.lcd_process_more_width);
            mFilterViewHolder.resetButton
                    .setHeight((int) DensityUtils.getDimension(mContext, R.dimen.lcd_filter_button_height));
        }
        FilterViewHolder.getProgressView(mFilterViewHolder).setProgressWidth(mProgressWidth);
        if (mFilterElementContentEntityList.size() > 2) {
            // Set the width for more than two elements
            ViewGroup.LayoutParams layoutParams = mFilterViewHolder.layout.getLayoutParams();
            layoutParams.width = (int) DensityUtils.getDimension(mContext, R.dimen.lcd_filter_layout_width);
            mFilterViewHolder.layout.setLayoutParams(layoutParams);
            mFilterViewHolder.resetButton
                    .setWidth((int) DensityUtils.getDimension(mContext, R.dimen.lcd_filter_button_width));
        }
        updatePercentText();
        updateNameAndTime();
        updateTipsText();
        updateResetButton();
    }

    /**
     * Reads the tips as JSON into a ReportText. Falls back to the default string when parsing
     * gives null or the value is empty.
     */
    public final void updateTipsText() {
        String text = this.mContext.getString(R.string.filter_element_text);
        ReportText reportText = JsonUtil.parseObject(mFilterElementContentEntity.getTips(),
                ReportText.class);
        if (reportText != null) {
            text = reportText.getValue();
        }
        if (TextUtils.isEmpty(text)) {
            text = this.mContext.getString(R.string.filter_element_text);
        }
        FilterViewHolder.getStateText(mFilterViewHolder).setText(text);
        // The tip shows at 10 percent or below, including 0 and negative values read from the
        // device, and is hidden above 10.
        if (mProgressPercent <= TIPS_PERCENT_LIMIT) {
            mFilterViewHolder.stateText.setVisibility(View.VISIBLE);
        } else {
            mFilterViewHolder.stateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the percent by path and stores it for the later updates. It formats the number and "%"
     * into the label, then enlarges and greys only the percent sign, at a size chosen by whether
     * one element or several are shown. For example, 45 becomes a label containing "45" with the
     * span on the "%" only.
     */
    public final void updatePercentText() {
        mLeftPercentPath = mFilterElementContentEntity.getLeftPercent();
        mProgressPercent = ModelParser.getValueIntByPath(mLeftPercentPath, mDeviceEntity);
        FilterViewHolder.getProgressView(mFilterViewHolder).setProgress(mProgressPercent);
        String text = mContext.getString(R.string.filter_element_text_text, mProgressPercent + "", PERCENT_SYMBOL);
        SpannableString spannableString = new SpannableString(text);
        if (mFilterElementContentEntityList.size() == SINGLE_ELEMENT_COUNT) {
            applyHighlightSpans(mContext, spannableString, PERCENT_SYMBOL, R.color.record_text_gray, (int) DensityUtils
                    .getDimension(mContext, R.dimen.lcd_filter_flag_size));
        } else {
            applyHighlightSpans(mContext, spannableString, PERCENT_SYMBOL, R.color.record_text_gray, (int) DensityUtils
                    .getDimension(mContext, R.dimen.lcd_filter_flag_more_size));
        }
        mFilterViewHolder.filterProgressText.setText(spannableString);
        mFilterViewHolder.filterProgressNameText.setText(R.string.filter_element_progress);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Log.warn(true, TAG, "holder is null");
            return;
        }
        if (!(holder instanceof FilterViewHolder)) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (mFilterElementContentEntityList == null) {
            return;
        }
        if (position < 0 || position >= mFilterElementContentEntityList.size()) {
            return;
        }

        mFilterElementContentEntity = mFilterElementContentEntityList.get(position);
        if (mFilterElementContentEntity == null) {
            Log.warn(true, TAG, "mFilterElementContentEntity is null");
            return;
        }
        if (mDeviceEntity == null) {
            Log.warn(true, TAG, "mDeviceEntity is null");
            return;
        }
        mFilterViewHolder = (FilterViewHolder) holder;
        updateLayout();
        // Runs after updateLayout: the click listener is rebound to this position's element, and
        // updateProgressData writes the percent text and time again, so its values are the ones
        // left on screen.
        mFilterViewHolder.bindResetClick(mContext, mDeviceEntity, mFilterElementContentEntityList.get(position));
        mFilterViewHolder.updateProgressData(mContext, mDeviceEntity, mFilterElementContentEntityList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (parent == null) {
            return null;
        }
        mContext = parent.getContext();
        if (mContext == null) {
            return null;
        }
        if (mFilterElementContentEntityList == null) {
            return null;
        }
        View view;
        if (mFilterElementContentEntityList.size() == SINGLE_ELEMENT_COUNT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.filter_view, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.filter_view_more, parent, false);
        }
        return new FilterViewHolder(view);
    }

    /**
     * A null device is ignored and the previously set device stays in use.
     */
    public void setDeviceEntity(HiLinkDeviceEntity device) {
        if (device == null) {
            return;
        }
        mDeviceEntity = device;
    }

    /**
     * Filter data view root class
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;

        public TextView nameText;

        public RateView filterElementContentProgressView;

        public TextView filterProgressText;

        public TextView filterProgressNameText;

        public TextView deviceNameText;

        public TextView timeText;

        public TextView stateText;

        public Button resetButton;

        public RelativeLayout contentLayout;

        /**
         * Looks up every view by id. An id missing from the inflated layout leaves its field null,
         * and updateProgressData checks only the progress view and time text for that.
         */
        private FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.filter_layout);
            nameText = itemView.findViewById(R.id.filter_name);
            filterElementContentProgressView = itemView.findViewById(R.id.filter_element_content_view);
            filterProgressText = itemView.findViewById(R.id.filter_progress);
            filterProgressNameText = itemView.findViewById(R.id.filter_progress_name);
            deviceNameText = itemView.findViewById(R.id.device_name);
            timeText = itemView.findViewById(R.id.filter_time);
            stateText = itemView.findViewById(R.id.filter_state);
            resetButton = itemView.findViewById(R.id.reset);
            contentLayout = itemView.findViewById(R.id.filter_content_layout);
        }

        public static boolean onKeyDismiss(DialogInterface dialog, int keyCode, KeyEvent event) {
            return handleKeyDismiss(dialog, keyCode, event);
        }

        public static void onNegativeClick(DialogInterface dialog, int which) {
            dismissDialog(dialog, which);
        }

        public static TextView getName(FilterViewHolder filterViewHolder) {
            return filterViewHolder.nameText;
        }

        public static RelativeLayout getContentLayout(FilterViewHolder filterViewHolder) {
            return filterViewHolder.contentLayout;
        }

        public static Button getResetButton(FilterViewHolder filterViewHolder) {
            return filterViewHolder.resetButton;
        }

        public static RateView getProgressView(FilterViewHolder filterViewHolder) {
            return filterViewHolder.filterElementContentProgressView;
        }

        public static LinearLayout getLayout(FilterViewHolder filterViewHolder) {
            return filterViewHolder.layout;
        }

        public static TextView getProgressText(FilterViewHolder filterViewHolder) {
            return filterViewHolder.filterProgressText;
        }

        public static TextView getProgressNameText(FilterViewHolder filterViewHolder) {
            return filterViewHolder.filterProgressNameText;
        }

        public static TextView getDeviceNameText(FilterViewHolder filterViewHolder) {
            return filterViewHolder.deviceNameText;
        }

        public static TextView getTimeText(FilterViewHolder filterViewHolder) {
            return filterViewHolder.timeText;
        }

        public static TextView getStateText(FilterViewHolder filterViewHolder) {
            return filterViewHolder.stateText;
        }

        /**
         * A null dialog is logged and nothing else happens.
         */
        public static void dismissDialog(DialogInterface dialog, int which) {
            if (dialog == null) {
                Log.error(true, getTag(), "negative dialog is null");
                return;
            }
            dialog.dismiss();
        }

        /**
         * Dismisses on HOME or BACK but returns false, so the key is not consumed and the dialog's
         * default key handling still runs.
         */
        public static boolean handleKeyDismiss(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_BACK)) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return false;
        }

        public final void onResetClick(Context context, HiLinkDeviceEntity deviceEntity,
                                       FilterElementContent filterElementContentEntity, View v) {
            showResetDialog(context, deviceEntity, filterElementContentEntity);
        }

        /**
         * Resolves a dialog theme by name at runtime and wraps the context with it. The dialog can
         * be cancelled by the back key or an outside touch. Confirming runs onResetConfirm with
         * the element bound when the button was clicked, and cancelling only dismisses.
         */
        public final void showResetDialog(Context context, HiLinkDeviceEntity deviceEntity,
                                          FilterElementContent filterElementContentEntity) {
            int style = context.getResources()
                    .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
            Context mContext = new ContextThemeWrapper(context, style);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.filter_dialog_reset,
                    (dialog, which) -> onResetConfirm(deviceEntity, filterElementContentEntity, dialog, which));
            builder.setNegativeButton(R.string.alert_cancel_button,
                    (dialog, which) -> onNegativeClick(dialog, which));
            builder.setOnKeyListener((dialog, keyCode, event) -> onKeyDismiss(dialog, keyCode, event));
            View view = View.inflate(context, R.layout.filter_reset_dialog, null);
            builder.setView(view);
            builder.setTitle(R.string.filter_dialog_text);
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        /**
         * Dismisses before sending, so the dialog closes whether or not the device write goes out.
         */
        public final void onResetConfirm(HiLinkDeviceEntity deviceEntity,
                                         FilterElementContent filterElementContentEntity, DialogInterface dialog,
                                         int which) {
            if (dialog == null) {
                Log.error(true, getTag(), "positive dialog is null");
                return;
            }
            dialog.dismiss();
            resetFilter(deviceEntity, filterElementContentEntity);
        }

        /**
         * Sends nothing when no control adapter is registered with DeviceTemplateMgr, and the
         * callback is then never invoked.
         */
        public final void sendDeviceProperty(String deviceId, String serviceId, Map<String, Integer> dataMap,
                                             BaseCallback<ControlResponse> callback) {
            BaseControlAdapter mBaseControlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
            if (mBaseControlAdapter == null) {
                return;
            }

            mBaseControlAdapter.modifyDeviceProperty(deviceId, serviceId, dataMap, callback);
        }

        /**
         * Builds a single-entry map from the reset command's character id to its value and sends
         * it to the command's service on this device. Unlike updateResetButton, it does not check
         * the ids for emptiness. The result code is only logged.
         */
        public final void resetFilter(HiLinkDeviceEntity deviceEntity,
                                      FilterElementContent filterElementContentEntity) {

            if (deviceEntity == null || filterElementContentEntity == null) {
                Log.warn(true, getTag(), "resetFilter filterElementContentEntity is null");
                return;
            }
            NormalCommand normalCommand = filterElementContentEntity.getReset();
            if (normalCommand == null) {
                Log.warn(true, getTag(), "resetFilter normalCommand is null");
                return;
            }

            String deviceId = deviceEntity.getDeviceId();
            // Despite its name, this holds the command's service id and is passed as the service
            // for the property write.
            String wdeviceId = normalCommand.getServiceId();
            String characterId = normalCommand.getCharacterId();
            int value = normalCommand.getValue();
            Map<String, Integer> dataMap = new HashMap<>(1);
            dataMap.put(characterId, value);
            sendDeviceProperty(deviceId, wdeviceId, dataMap, new BaseCallback<ControlResponse>() {
                @Override
                public void onResult(int resultCode, String msg, ControlResponse data) {
                    Log.info(true, getTag(), "modifyDeviceProperty errorCode:", resultCode);
                }
            });
        }

        /**
         * Captures the context, device and element at bind time; a later bind replaces the
         * listener, so a recycled holder resets the element it was last bound to.
         */
        public void bindResetClick(final Context context, final HiLinkDeviceEntity deviceEntity,
                                   final FilterElementContent filterElementContentEntity) {
            FilterViewHolder.getResetButton(this)
                    .setOnClickListener(
                            v -> onResetClick(context, deviceEntity, filterElementContentEntity,
                                    v));
        }

        /**
         * Recomputes the percent and time from the given element, using the same path reads and 24
         * default unit as the adapter's updates. The percent-sign size is always the multi-element
         * one, even for a single card. It does not update the adapter's mProgressPercent, so the
         * tips visibility still follows the adapter's own read.
         */
        public void updateProgressData(Context context, HiLinkDeviceEntity mDeviceEntity,
                                       FilterElementContent filterElementContentEntity) {
            Log.info(true, getTag(), "updateProgressData");
            if (context == null || mDeviceEntity == null || filterElementContentEntity == null) {
                Log.warn(true, TAG, "updateProgressData filterElementContentEntity is null");
                return;
            }
            if (filterElementContentProgressView == null || timeText == null) {
                Log.warn(true, TAG, "updateProgressData mFilterViewHolder is null");
                return;
            }
            String leftPercentPath = filterElementContentEntity.getLeftPercent();
            int progressPercent = ModelParser.getValueIntByPath(leftPercentPath, mDeviceEntity);
            filterElementContentProgressView.setProgress(progressPercent);
            String text = context
                    .getString(R.string.filter_element_text_text, progressPercent + "", PERCENT_SYMBOL);
            SpannableString spannableString = new SpannableString(text);
            FilterViewAdapter.applyHighlightSpans(context, spannableString, PERCENT_SYMBOL, R.color.record_text_gray,
                    (int) DensityUtils.getDimension(context, R.dimen.lcd_filter_flag_more_size));
            filterProgressText.setText(spannableString);
            String leftTimePath = filterElementContentEntity.getLeftTime();
            int timeLeft = ModelParser.getValueIntByPath(leftTimePath, mDeviceEntity);
            float unit = filterElementContentEntity.getUnit();
            if (!(unit > 0)) {
                unit = DEFAULT_UNIT;
            }
            int timeInDays = (int) (timeLeft / unit);
            timeText.setText(context.getResources()
                    .getQuantityString(R.plurals.filter_element_time, timeInDays, timeInDays));

            if (progressPercent > 0 && timeLeft != 0) {
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.INVISIBLE);
            }
        }
    }
}
