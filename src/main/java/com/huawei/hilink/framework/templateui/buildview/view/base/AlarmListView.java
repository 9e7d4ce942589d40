/*
 * Shows a dialog-sized panel with an app bar title and a vertical list of alarm entries, and
 * registers voice hot words for the title and the back icon. Construction inflates the layout and
 * looks up the list and app bar. initData then stores the device, sets the title and calls
 * setupList, which creates the adapter. The bottom-spacing decoration reads the adapter field, so
 * it relies on setupList having run before the list lays out. Measuring caps the panel's height at
 * 90% of the screen height.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.activity.BaseActivity;
import com.huawei.hilink.framework.templateui.buildview.entity.AlarmEntity;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import androidx.annotation.NonNull;

public class AlarmListView extends LinearLayout {
    public static final String TAG = "AlarmListView";
    public static final int BOTTOM_MARGIN_DP = 12;

    public static final String TAG_CAMERA_ALARM = "CameraAlarmList";

    public Context context;
    public View rootView;
    public HwAppBar appBar;
    public HwRecyclerView recyclerView;
    /**
     * Adds a 12 dp bottom offset only under the last adapter item, so the final alarm row is not
     * flush with the panel edge.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == adapter.getItemCount() - 1) {
                outRect.bottom = DensityUtilsBase.dipToPx(context, BOTTOM_MARGIN_DP);
            }
        }
    };
    public HiLinkDeviceEntity device;
    public AlarmListAdapter adapter;

    public AlarmListView(Context context) {
        this(context, null);
    }

    public AlarmListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before initViews because inflation and every later resource lookup
        // read this field.
        this.context = context;
        initViews();
    }

    /**
     * 获取告警时间对应的星期文本
     */
    public final String getWeekDayText(AlarmEntity alarmEntity) {
        if (alarmEntity == null) {
            return "";
        }

        return getWeekDayName(getWeekDayIndex(alarmEntity.getTime()));
    }

    public final int getWeekDayIndex(long alarmTime) {
        Date today = new Date(alarmTime);
        Calendar c = Calendar.getInstance();
        c.setTime(today);

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives
        // indexes 0 to 6. For example, a Wednesday gives 4 - 1 = 3. The day is taken in the
        // default time zone of Calendar.getInstance.
        int weekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDay < 0 ? 0 : weekDay;
    }

    public final String getWeekDayName(int index) {
        String[] weekDayName = context.getResources().getStringArray(R.array.dst_7days_array);
        // An index outside the resource array gives an empty string instead of throwing, so a
        // shorter array degrades to blank text.
        return index >= 0 && index < weekDayName.length ? weekDayName[index] : "";
    }

    public final void setupList(List<AlarmEntity> alarmList, BaseActivity activity) {
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // A new adapter replaces any earlier one each time this runs, bound to the device stored
        // by initData.
        adapter = new AlarmListAdapter(context, alarmList, device, activity);
        recyclerView.setAdapter(adapter);
        // Removing before adding keeps repeated setupList calls from registering the decoration
        // twice, which would apply the bottom offset twice.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
    }

    public final void initViews() {
        // Inflating with this view as root attaches the layout's children here and returns this
        // view itself, so rootView and this are the same object.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        appBar = findViewById(R.id.activity_app_bar);
    }

    public int getLayoutId() {
        return R.layout.camera_alarm_dialog;
    }

    public final void setHotWords(View relateView, List<String> words) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        // When no visible adapter is registered, hot words are silently skipped.
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.setHotWord(TAG_CAMERA_ALARM, relateView, "page", words);
    }

    /**
     * 设置报警列表参数开始显示数据
     *
     * @param alarmList 展示数据
     * @param device 设备类
     * @param activity 活动指导
     */
    public void initData(List<AlarmEntity> alarmList, HiLinkDeviceEntity device, BaseActivity activity) {
        // A null or empty list leaves the view unchanged: no title, no stored device and no
        // adapter.
        if (alarmList == null || alarmList.isEmpty()) {
            return;
        }
        // The displayed title gets three trailing spaces, while the hot word below uses the title
        // without them.
        String spaceCN = "   ";
        if (appBar != null) {
            appBar.setCenterTitle(context.getString(R.string.camera_dsl_defense_record) + spaceCN);
            ArrayList<String> centerWords = new ArrayList<>();
            centerWords.add(context.getString(R.string.camera_dsl_defense_record));
            setHotWords(appBar.getTitleTextView(), centerWords);
        }
        this.device = device;
        setupList(alarmList, activity);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_open_enter);
        // The open animation plays on every attach to a window.
        startAnimation(animation);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dialogRate = 0.9F;
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // On a 2340 px tall screen this gives round(2106.0) = 2106. AT_MOST lets the content be
        // shorter but never taller, and the parent's own height spec is discarded.
        int autoHeight = Math.round(outMetrics.heightPixels * dialogRate);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(autoHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置点击事件
     */
    public void setClickCallback(final BaseCallback<Object> callback) {
        // Only the left icon click is forwarded, as result code 0 with two empty strings. A null
        // callback makes the click a no-op. appBar is used without a null check, so it must have
        // been found in the inflated layout.
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                if (callback == null) {
                    return;
                }
                callback.onResult(0, "", "");
            }
        });
        ArrayList<String> backWords = new ArrayList<>();
        // Back hot words combine a plain string array with strings formatted using the
        // defense-record title, and they are bound to the left icon.
        backWords.addAll(BaseVisibleAdapter.getArrays(context, R.array.hotword_dsl_back));
        backWords.addAll(BaseVisibleAdapter.getFormatArrays(appBar.getLeftImage(), R.array.hotword_dsl_back_strings,
            context.getString(R.string.camera_dsl_defense_record)));
        setHotWords(appBar.getLeftImage(), backWords);
    }
}
