/*
 * Builds a settings panel from an inflated layout with an app bar, an "about" row and a reboot
 * row, and forwards taps on them to a ButtonClickCallback supplied by the host. The three-argument
 * constructor stores the context and calls initViews, which inflates the layout into this view,
 * wires the row click listeners and attaches hot-word lists through the visible adapter when one
 * is registered. setClickCallback must be called after construction because it also installs the
 * app bar's left-icon listener that calls close. An open animation plays each time the view is
 * attached to a window.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机设置界面
 */
public class CameraSettingView extends LinearLayout implements View.OnClickListener
{
    /**
     * Tag passed to setHotWord for every hot-word list this view registers.
     */
    public static final String TAG_CAMERA_SETTING = "CameraSettingView";

    public static final String logTag = CameraSettingView.class.getSimpleName();

    public Context context;

    /**
     * Receiver of next, showResetDialog and close; null until setClickCallback runs, and every
     * call site checks for null, so earlier taps are ignored.
     */
    public ButtonClickCallback clickCallback;

    public View layoutView;

    /**
     * Kept so showRestartLayout can change the reboot row's visibility later.
     */
    public View restartLayout;

    public HwAppBar appBar;

    /**
     * 按钮点击监听
     */
    public interface ButtonClickCallback
    {
        /**
         * 弹出确认重启对话框
         */
        void showResetDialog();

        /**
         * 点击关于时进入下一页面
         */
        void next();

        /**
         * 关闭View
         */
        void close();
    }

    /**
     * 相机对话框view
     *
     * @param context 上下文
     */
    public CameraSettingView(Context context)
    {
        this(context, null);
    }

    /**
     * 相机对话框view
     *
     * @param context 上下文
     * @param attrs 属性集合
     */
    public CameraSettingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 相机对话框view
     *
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式
     */
    public CameraSettingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews runs inside the constructor, so getLayoutId is called before any subclass
        // fields are initialised; an override must not depend on them.
        initViews();
    }

    /**
     * get layout id
     *
     * @return id of layout
     */
    public int getLayoutId()
    {
        // Overriding this swaps the inflated layout, but the new layout must still contain
        // activity_app_bar, setting_about_layout and setting_reboot_layout, because initViews
        // dereferences each lookup without a null check.
        return R.layout.view_camera_setting_dialog;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Loaded afresh on each attach, so the open animation replays whenever the view is
        // re-added to a window.
        Animation loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_open_enter);
        startAnimation(loadAnimation);
    }

    public final void initViews()
    {
        // Passing this as the root attaches the inflated layout as children, and inflate then
        // returns the root, so layoutView is this same view.
        this.layoutView = LayoutInflater.from(this.context).inflate(getLayoutId(), this);
        // init appbar
        appBar = findViewById(R.id.activity_app_bar);
        appBar.setTitle(context.getString(R.string.device_camera_setting_about));
        this.layoutView.findViewById(R.id.setting_about_layout).setOnClickListener(this);
        restartLayout = this.layoutView.findViewById(R.id.setting_reboot_layout);
        restartLayout.setOnClickListener(this);
        // Each row gets its own hot-word list from a string array; the title text gets a one-item
        // list holding the same title string set on the app bar above.
        applyHotWord(restartLayout, BaseVisibleAdapter.getArrays(context,
                R.array.hotword_camera_restart_strings));
        applyHotWord(this.layoutView.findViewById(R.id.setting_about_layout),
                BaseVisibleAdapter.getArrays(context, R.array.hotword_camera_about_strings));
        List<String> arrays = new ArrayList<>();
        arrays.add(context.getString(R.string.device_camera_setting_about));
        applyHotWord(appBar.getTitleTextView(), arrays);
    }

    public final void applyHotWord(View view, List<String> mArrays)
    {
        BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
        // Without a registered visible adapter, hot words are skipped and the views still respond
        // to touch.
        if (adapter == null)
        {
            return;
        }
        adapter.setHotWord(TAG_CAMERA_SETTING, view, "page", mArrays);
    }

    @Override
    public void onClick(View view)
    {
        if (view == null)
        {
            return;
        }
        // Dispatches by view id; other ids are ignored, and the app bar's left icon is handled by
        // the listener installed in setClickCallback instead.
        int viewId = view.getId();
        if (viewId == R.id.setting_about_layout)
        {
            if (clickCallback != null)
            {
                clickCallback.next();
            }
        }
        else if (viewId == R.id.setting_reboot_layout)
        {
            if (clickCallback != null)
            {
                clickCallback.showResetDialog();
            }
        }
    }

    /**
     * 注册对话框按钮点击监听
     *
     * @param clickCallback 点击回调
     */
    public void setClickCallback(ButtonClickCallback clickCallback)
    {
        this.clickCallback = clickCallback;
        Log.info(true, logTag, "setClickCallback");
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener()
        {
            @Override
            public void onLeftIconClick()
            {
                // Reads the field at click time, so a later setClickCallback call changes which
                // callback close reaches.
                if (CameraSettingView.this.clickCallback != null)
                {
                    CameraSettingView.this.clickCallback.close();
                }
            }
        });
        // The back hot words join a plain string array with a formatted array that takes the page
        // title as its argument, and are attached to the left icon.
        List<String> arrays = new ArrayList<>();
        arrays.addAll(BaseVisibleAdapter.getArrays(context, R.array.hotword_dsl_back));
        arrays.addAll(BaseVisibleAdapter.getFormatArrays(appBar.getLeftImage(), R.array.hotword_dsl_back_strings,
                context.getString(R.string.device_camera_setting_about)));
        applyHotWord(appBar.getLeftImage(), arrays);
    }

    /**
     * 显示restart layout
     */
    public void showRestartLayout()
    {
        Log.info(true, logTag, "showRestartLayout");
        // Only changes visibility; the row already has its click listener from initViews.
        restartLayout.setVisibility(View.VISIBLE);
    }
}
