/*
 * Shows a list of Timer entries as rows, each with a time range, a repeat line optionally prefixed
 * by a function name, an enable switch and a delete icon. Rows are bound by list position. Taps on
 * the row and on the delete icon both go to this adapter's onClick, which reads the position back
 * from the view tag and passes it, with a type string, to the callback set through
 * setOnItemClickListener. Switch taps write the new enabled state into the Timer and pass that
 * Timer to the TimerDelayDialogManager singleton, whose TimerViewModel also supplies the function
 * names. refreshTimerData swaps in a new list and redraws every row.
 */
package com.huawei.hilink.framework.dsl.template.timer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.command.Timer;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.timer.callback.TimerListClickCallback;
import com.huawei.hilink.framework.dsl.template.timer.model.FunctionItemModel;
import com.huawei.hilink.framework.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * time list data adapter
 *
 */
public class TimerListAdapter extends RecyclerView.Adapter<TimerListAdapter.TimerViewHolder>  implements View.OnClickListener {
    /**
     * view type of default
     */
    public static final int DEFAULT_VIEW_TYPE = 0;

    /**
     * type of item
     */
    public static final String ITEM_TYPE = "item";

    /**
     * type of sub image
     */
    public static final String ITEM_SUB_IMAGE_TYPE = "subImage";
    public static final String TAG = "TimerListAdapter";

    /**
     * Null until setOnItemClickListener is called; onClick drops every tap while it is null.
     */
    public TimerListClickCallback itemClickCallback;

    /**
     * The list passed in is stored by reference, not copied, so the caller shares it; a null list
     * is allowed and shows zero rows.
     */
    public List<Timer> timers;

    public Context context;

    public TimerListAdapter(Context context, List<Timer> timers) {
        this.context = context;
        this.timers = timers;
    }


    /**
     * Looks up each row's child views once, so binding a recycled row does not search the view
     * tree again.
     */
    public static class TimerViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;

        public TextView repeatText;

        public View divider;

        public HwSwitch enableSwitch;

        public RelativeLayout itemLayout;

        public HwImageView deleteButton;

        public TimerViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timer_time);
            repeatText = itemView.findViewById(R.id.timer_repeat);
            divider = itemView.findViewById(R.id.time_item_divider);
            enableSwitch = itemView.findViewById(R.id.timer_switch_button);
            itemLayout = itemView.findViewById(R.id.time_list_layout);
            deleteButton = itemView.findViewById(R.id.timer_delete);
        }
    }

    @NonNull
    @Override
    public TimerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to resolve layout params.
        return new TimerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.time_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimerViewHolder holder, int position) {

        // Stops an out-of-range or null-list bind before getFunctionName, which does no bounds
        // check of its own.
        if (position < 0 || timers == null || position >= timers.size()) {
            return;
        }

        Timer timer = timers.get(position);
        //get string of time
        holder.timeText.setText(getTimeRangeText(timers.get(position)));

        //get string of value of week
        String repeat = DateFormatUtil.getRepeatText(context, timers.get(position));
        // An empty function name leaves the repeat text as it is; a name "Power" with repeat text
        // "R" gives "Power,R".
        if (!TextUtils.equals(getFunctionName(position), "")) {
            repeat = getFunctionName(position) + "," + repeat;
        }
        holder.repeatText.setText(repeat);

        //set switch button
        holder.enableSwitch.setChecked(isTimerEnabled(timers.get(position)));

        // set click callback for the whole layout
        holder.itemLayout.setOnClickListener(this);
        // set click callback for delete icon
        holder.deleteButton.setOnClickListener(this);

        // Recycled holders get new tags on every bind, so onClick always reads the position this
        // row was last bound to.
        holder.itemLayout.setTag(position);
        holder.deleteButton.setTag(position);

        // if it's the last item, hide the line.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // Resets any scroll offset a recycled row view may still carry.
        holder.itemView.scrollTo(0,0);
        //set switch listener
        holder.enableSwitch.setOnClickListener((view)-> onSwitchClick(holder, position,view));
    }

    //get function name of sid, para, paraValue
    public final String getFunctionName(int position) {
        // The caller must pass a valid position, since there is no bounds check here.
        Timer timer = timers.get(position);
        if (null == timer) {
            return "";
        }
        String sid = timer.getSid();
        String para = timer.getPara();
        int paraValue = timer.getParaValue();
        // An empty name is returned when the manager holds no view model or no function matches
        // the timer's sid, para and paraValue.
        TimerViewModel timerViewModel = TimerDelayDialogManager.getInstance().getTimerViewModel();
        if (null == timerViewModel) {
            return "";
        }
        FunctionItemModel itemModel = timerViewModel.findTimerFunction(sid, para, paraValue);
        return null != itemModel ? itemModel.getName() : "";
    }

    public final String getTimeRangeText(Timer time) {
        if (time == null) {
            Log.warn(true, TAG, "time == null");
            return "";
        }
        String start = time.getStart();
        String end = time.getEnd();
        // Both strings are parsed into int arrays, and the pair is formatted as a single range
        // text for the row.
        int[] startTimerInfo = DateFormatUtil.parseTimerInfo(start);
        int[] endTimerInfo = DateFormatUtil.parseTimerInfo(end);
        return DateFormatUtil.resetTimeText(context, startTimerInfo, endTimerInfo);
    }

    public final void onSwitchClick(TimerViewHolder holder, int position, View view) {
        // Reads the switch's state at the moment of the click rather than the timer's stored flag.
        boolean isChecked = holder.enableSwitch.isChecked();
        updateTimerEnabled(isChecked, position);
    }

    public final void updateTimerEnabled(boolean isChecked, int position) {
        // An out-of-range position yields null, so the update is skipped and the manager is not
        // called.
        Timer timer = getItem(position);
        if (timer == null) {
            return;
        }
        // Changes the Timer object in the shared list before the manager is told about it.
        timer.setIsEnable(isChecked);
        TimerDelayDialogManager.getInstance().onTimerUpdate(timer);
    }

    public Timer getItem(int position) {
        if (timers != null && !timers.isEmpty() && position >= 0 && position < timers.size()) {
            return timers.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return timers == null ? 0 : timers.size();
    }

    public final boolean isTimerEnabled(Timer timer) {
        if (timer == null) {
            Log.warn(true, TAG, "timeEntity == null");
            return false;
        }
        return timer.getIsEnable();
    }

    @Override
    public void onClick(View v) {
        if (itemClickCallback == null) {
            return;
        }
        // If the tag is not an integer, parseInt will throw an error.
        int position;
        try {
            // The tag holds a boxed int from onBindViewHolder; a null tag becomes the text "null",
            // which fails to parse and is logged.
            position = Integer.parseInt(String.valueOf(v.getTag()));
        } catch (NumberFormatException e) {
            Log.warn(true, TAG, "parseInt fail");
            return;
        }
        // Report whether the delete icon or the item itself was clicked.
        if (v.getId() == R.id.timer_delete) {
            itemClickCallback.onItemClick(v, ITEM_SUB_IMAGE_TYPE, position);
        } else {
            itemClickCallback.onItemClick(v, ITEM_TYPE, position);
        }
    }

    public void refreshTimerData(List<Timer> timers) {
        // The old list is cleared in place before the swap, unless it is the list passed in here.
        if (this.timers != null && this.timers != timers && !this.timers.isEmpty()) {
            // A caller still holding the old list sees it emptied.
            this.timers.clear();
        }
        this.timers = timers;
        // Rebinds every visible row, because no finer change information is kept.
        notifyDataSetChanged();
    }

    /**
     * set item click listener
     * @param clickCallback callback interface
     */
    public void setOnItemClickListener(TimerListClickCallback clickCallback) {
        // Replaces any earlier callback; passing null turns click reporting off.
        this.itemClickCallback = clickCallback;
    }
}
