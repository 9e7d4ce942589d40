/*
 * A LinearLayout placed in the car quick-settings panel as either a loading placeholder or an
 * empty-state page, chosen by the constructor flag; showEmptyView can later switch it to the empty
 * state. The constructor stores the SystemUI context and the plugin context, then initView
 * inflates the layout from the plugin context and wires two inputs. A click on the "more" row
 * opens a guide page as the current user and then asks SystemUI, through a content-provider call,
 * to hide the car panel. A touch on the click area scales this whole view down on press and back
 * on release along a spring curve. The background is a resource bitmap clipped to rounded corners,
 * and the text is reloaded on configuration change according to isEmptyState and the account
 * region.
 */
package com.huawei.hilink.framework.plugin.car;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.CustUtil;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.SpringInterpolator;
import androidx.core.content.ContextCompat;

public class CarEmptyView extends LinearLayout {

    public static final String LOG_TAG = "IoTCEV";

    /**
     * A press shrinks the view to 95% of its size. A pivot of 0.5 relative to itself on both axes
     * makes the scaling happen about the view's center.
     */
    public static final float PRESSED_SCALE = 0.95f;
    public static final float NORMAL_SCALE = 1.0f;
    public static final float PIVOT_CENTER = 0.5f;
    /**
     * These spring parameters go into SpringInterpolator, which also supplies the animation
     * duration in applySpringAnimation.
     */
    public static final float SPRING_STIFFNESS = 240.0f;
    public static final float SPRING_DAMPING = 28.0f;
    public static final float SPRING_SETTLE_THRESHOLD = 0.3f;

    /**
     * Target of the ContentResolver.call made in hideCarPanel.
     */
    public final Uri systemUiRemoteUri = Uri.parse("content://com.android.systemui.remote");

    /**
     * Parsed into an ACTION_VIEW intent when the "more" row is clicked.
     */
    public final String mGuideUrl = "tips://guide.example/detail?"
            + "funNum=SF-04006012_f7500&type=5";

    /**
     * Because inflate is given this view as root, it attaches the layout and returns the root, so
     * contentView is this view itself.
     */
    public View contentView;
    public Context pluginContext;
    /**
     * systemUiContext is also passed to super; it supplies the content resolver and is the context
     * used to start the guide activity. pluginContext is used for inflation, R resources, colors
     * and density conversion.
     */
    public Context systemUiContext;

    public ImageView emptyIcon;

    public RelativeLayout emptyLayout;

    public RelativeLayout loadingLayout;

    public TextView emptyText;

    public TextView loadingText;

    public HwProgressBar loadingBar;

    public RelativeLayout clickView;

    /**
     * Set to true once the empty page is shown. It decides which text onConfigurationChanged
     * reloads.
     */
    public boolean isEmptyState;

    public LinearLayout moreLayout;

    public CarEmptyView(Context context, Context pluginContext, boolean isEmptyState) {
        super(context);
        this.systemUiContext = context;
        this.pluginContext = pluginContext;
        this.isEmptyState = isEmptyState;
        initView(isEmptyState);
    }

    /**
     * Hands the provider call to ThreadPoolUtil instead of running it on the calling thread. The
     * bundle flag asks SystemUI to hide the panel with animation. An IllegalArgumentException,
     * such as an unknown provider, or a SecurityException is only logged, so a failed hide leaves
     * the panel open without crashing.
     */
    public final void hideCarPanel() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("carPanelWithAnimate", true);
                    systemUiContext.getContentResolver()
                            .call(systemUiRemoteUri, "hideCarControlPanel", null,
                                    bundle);
                } catch (IllegalArgumentException | SecurityException e) {
                    LogUtil.error(LOG_TAG, "hideCarControlPanel IllegalArgumentException "
                            + "| SecurityException");
                }
            }
        });
    }

    /**
     * Takes its duration from the interpolator, so the animation lasts exactly as long as the
     * spring takes to settle. setFillAfter keeps the final scale after the animation ends, so a
     * pressed view stays at 0.95 until the release animation starts from there.
     */
    public final Animation applySpringAnimation(Animation animation) {
        SpringInterpolator springInterpolator = new SpringInterpolator(SPRING_STIFFNESS,
                SPRING_DAMPING, 1.0f, SPRING_SETTLE_THRESHOLD);
        animation.setDuration((long) springInterpolator.getDuration());
        animation.setFillAfter(true);
        animation.setInterpolator(springInterpolator);
        return animation;
    }

    /**
     * Always returns false, so the listener never consumes the event and clickView's own touch and
     * click handling still runs. A null event does nothing. Move and other actions start no
     * animation, so the view keeps whatever scale was last filled after.
     */
    public final boolean handleTouch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        Animation scaleAnimation = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scaleAnimation =
                        applySpringAnimation(
                                new ScaleAnimation(
                                        NORMAL_SCALE, PRESSED_SCALE, NORMAL_SCALE, PRESSED_SCALE,
                                        Animation.RELATIVE_TO_SELF, PIVOT_CENTER,
                                        Animation.RELATIVE_TO_SELF, PIVOT_CENTER));
                break;
            // UP and CANCEL both scale back from 0.95 to 1.0. A gesture cancelled by a parent
            // therefore does not leave the view shrunk.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaleAnimation =
                        applySpringAnimation(
                                new ScaleAnimation(
                                        PRESSED_SCALE, NORMAL_SCALE, PRESSED_SCALE, NORMAL_SCALE,
                                        Animation.RELATIVE_TO_SELF, PIVOT_CENTER,
                                        Animation.RELATIVE_TO_SELF, PIVOT_CENTER));
                break;
            default:
                break;
        }
        if (scaleAnimation != null) {
            startAnimation(scaleAnimation);
        }
        return false;
    }

    /**
     * All views are looked up before any listener is bound, because bindTouchListener and the
     * empty/loading switch dereference clickView, emptyLayout and loadingLayout.
     */
    public final void initView(boolean isEmptyState) {
        // 填充布局
        contentView = LayoutInflater.from(pluginContext)
                .inflate(R.layout.empty_page_on_car, this);
        emptyIcon = contentView.findViewById(R.id.empty_page_icon);
        loadingBar = contentView.findViewById(R.id.car_waiting_bar);

        loadingLayout = contentView.findViewById(R.id.car_loading_layout);
        emptyLayout = contentView.findViewById(R.id.car_empty_layout);

        loadingText = contentView.findViewById(R.id.car_loading_text);
        emptyText = contentView.findViewById(R.id.empty_page_text);

        clickView = contentView.findViewById(R.id.click_view);

        moreLayout = contentView.findViewById(R.id.ll_car_more);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri parse = Uri.parse(mGuideUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    // NEW_TASK is required because the activity is started from a non-Activity
                    // context. The activity is started for the current user through ContextEx.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ContextEx.startActivityAsUser(systemUiContext, intent,
                            null, UserHandleEx.CURRENT);

                    // Runs only after startActivityAsUser returns. If no activity handles the
                    // intent, ActivityNotFoundException skips this line, and the panel stays open
                    // with only a log entry.
                    hideCarPanel();

                } catch (ActivityNotFoundException e) {
                    LogUtil.error(LOG_TAG, "onCreateView is failed");
                }
            }
        });

        bindTouchListener();

        if (isEmptyState) {
            // 初始化空页面
            showEmptyView();
        } else {
            // The loading branch shows the loading layout instead of the empty layout. It applies
            // the rounded background itself, because in the empty branch showEmptyView does that.
            LogUtil.info(LOG_TAG, "onCreateView mEmptyLayout GONE");
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);

            // 圆角处理背景图
            applyRoundedBackground();
        }
    }

    /**
     * Draws an opaque rounded rectangle, then draws the source bitmap with SRC_IN, which keeps
     * source pixels only where the rectangle left alpha. The corners outside the 32dp radius
     * therefore stay transparent. The result is a new bitmap the size of the decoded resource.
     */
    public final void applyRoundedBackground() {
        Bitmap srcBmp = BitmapFactory.decodeResource(pluginContext.getResources(),
                R.drawable.car_emprty_card_bg);

        // ARGB_8888 gives the target an alpha channel; without one the clipped corners could not
        // be transparent.
        Bitmap dstBmp = Bitmap.createBitmap(
                srcBmp.getWidth(), srcBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, srcBmp.getWidth(), srcBmp.getHeight());
        RectF rectF = new RectF(rect);
        // 指定圆角半径
        float roundPx = DensityUtils.dipToPx(pluginContext, 32f);

        paint.setAntiAlias(true);
        // 指定4个角全部成园弧形
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBmp, rect, rect, paint);

        // The rounded bitmap becomes the background of this view, since contentView is the inflate
        // root.
        contentView.setBackground(new BitmapDrawable(dstBmp));
    }

    public final void bindTouchListener() {
        clickView.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    /**
     * Re-sets the text by resource id, so it resolves again under the new configuration, for
     * example after a language change. In the empty state, the text also follows
     * CustUtil.isCnAccount, the same choice showEmptyView makes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isEmptyState) {
            if (CustUtil.isCnAccount()) {
                LogUtil.info(LOG_TAG, "onConfigurationChanged isCnAccount");
                emptyText.setText(R.string.hiplay_car_emtpy_text);
            } else {
                LogUtil.info(LOG_TAG, "onConfigurationChanged not isCnAccount");
                emptyText.setText(R.string.hiplay_car_oversea_tip);
            }
        } else {
            LogUtil.info(LOG_TAG, "onConfigurationChanged loading");
            loadingText.setText(R.string.hiplay_car_loading_text);
        }
    }

    /**
     * Switches the view from loading to empty. It tints the icon drawable with color_lm_text and
     * re-applies the rounded background. isEmptyState is set last, so any later configuration
     * change reloads the empty-page text rather than the loading text.
     */
    public void showEmptyView() {
        LogUtil.info(LOG_TAG, "showEmptyView mEmptyLayout VISIBLE");
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        emptyIcon.getDrawable().setTint(ContextCompat.getColor(pluginContext,
                R.color.color_lm_text));

        applyRoundedBackground();

        if (CustUtil.isCnAccount()) {
            emptyText.setText(R.string.hiplay_car_emtpy_text);
        } else {
            emptyText.setText(R.string.hiplay_car_oversea_tip);
        }
        isEmptyState = true;
    }
}
