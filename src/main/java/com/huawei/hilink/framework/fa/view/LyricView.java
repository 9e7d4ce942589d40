/*
 * Renders a time-synced lyric list and scrolls it so the current line sits at the vertical centre.
 * Each onDraw asks the timer for the playback time, picks the line whose start/end window contains
 * it, draws that line with the highlight paint and the rest with the normal paint, and sets
 * scrollY to the current line's offset, easing from the previous line's offset over the first 500
 * ms of the line. It then schedules another draw 100 ms later, so the view keeps redrawing while
 * it has lyrics. StaticLayouts are cached by line text, and init clears these caches along with
 * the line indices and scroll before a new track or position is shown.
 */
package com.huawei.hilink.framework.fa.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.entity.LyricLineInfoEntity;
import com.huawei.hilink.framework.fa.utils.CustomTimer;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;

import unnamed.ColorResolver;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义歌词滚动view
 */
public class LyricView extends View {
    public static final float DEFAULT_TEXT_SIZE_SP = 15f;

    public static final float DEFAULT_LINE_SPACING_MULTIPLIER = 2.0f;

    public static final int REFRESH_DELAY_MS = 100;

    public static final int SCROLL_DURATION_MS = 500;

    public static final float SCROLL_DURATION_MS_F = 500f;

    public static final float DEFAULT_LINE_SPACE_DP = 15f;

    public static final float DEFAULT_LINE_SPACING_SCALE = 1f;

    public static final float DEFAULT_LINE_SPACING_EXTRA = 0f;

    public static final int DEFAULT_START_INDEX = 0;
    /**
     * Line the scroll animates from; it catches up to currentLine once the scroll reaches that
     * line's offset.
     */
    public int previousLine;

    public int currentLine;

    public TextPaint normalPaint;

    public TextPaint highlightPaint;

    public int normalColor;

    public int highlightColor;

    public int viewWidth;

    public int viewHeight;

    public float lineSpace;

    public String fontFamily;

    public List<LyricLineInfoEntity> lyricLines;

    /**
     * Source of playback time; when null, the time is treated as 0.
     */
    public CustomTimer timer;

    /**
     * Layouts built with the normal paint and used only to measure line heights, keyed by line
     * text so repeated lines share an entry.
     */
    public HashMap<String, StaticLayout> heightCache = new HashMap<>(10);

    public HashMap<String, StaticLayout> highlightLayoutCache = new HashMap<>(10);

    public HashMap<String, StaticLayout> normalLayoutCache = new HashMap<>(10);

    /**
     * 歌词View
     *
     * @param context 上下文
     */
    public LyricView(Context context) {
        this(context, null);
    }

    /**
     * 歌词View
     *
     * @param context 上下文
     * @param attrs attrs
     */
    public LyricView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 歌词View
     *
     * @param context 上下文
     * @param attrs attr属性
     * @param defStyleAttr defStyleAttr
     */
    public LyricView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * setLyricContent
     *
     * @param lines lines
     */
    public void setLyricContent(List<LyricLineInfoEntity> lines) {
        this.lyricLines = lines;
    }

    /**
     * setTimer
     *
     * @param timer timer
     */
    public void setTimer(CustomTimer timer) {
        this.timer = timer;
    }

    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LyricView);
        // Colours fall back to resource values when the attribute is absent, and lineSpace falls
        // back to 15 dp converted to pixels.
        normalColor = ta.getColor(R.styleable.LyricView_normalColor,
            ColorResolver.getColor(context, R.color.lyric_normal_color));
        highlightColor = ta.getColor(R.styleable.LyricView_highlightColor,
            ColorResolver.getColor(context, R.color.lyric_highlight_color));
        lineSpace = ta.getDimension(R.styleable.LyricView_lineSpace,
            DensityUtils.dipToPx(context, DEFAULT_LINE_SPACE_DP));
        fontFamily = ta.getString(R.styleable.LyricView_fontFamily);
        ta.recycle();

        initPaints(context);
    }

    public final void initPaints(Context context) {
        normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Centre alignment makes each line draw around the x it is translated to, which drawLyrics
        // sets to the view's horizontal middle.
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(DensityUtils.spToPx(context, DEFAULT_TEXT_SIZE_SP));
        normalPaint.setColor(normalColor);

        highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setTextSize(DensityUtils.spToPx(context, DEFAULT_TEXT_SIZE_SP));
        highlightPaint.setColor(highlightColor);
        // Only the highlight paint gets the configured font family, in bold; a null family gives
        // the default bold typeface.
        highlightPaint.setTypeface(Typeface.create(fontFamily, Typeface.BOLD));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        // Size is read lazily on the first draw that sees a non-zero size and kept afterwards.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }
        if (lyricLines == null || lyricLines.isEmpty()) {
            return;
        }
        getCurrentLinePosition();
        drawLyrics(canvas);
        // 当前行已播放的时长，用于计算滚动动画进度
        long duration = (timer != null ? timer.getCurrentTime() : 0) - getLineStartTime(lyricLines, currentLine);
        // Within the first 500 ms the scroll moves linearly from the previous line's offset; e.g.
        // previous offset 0, a 60 px gap and 250 ms elapsed give 0 + 250 / 500 * 60 = 30.
        int offset = duration > SCROLL_DURATION_MS ? getLineOffset(currentLine) : (int)(
            getLineOffset(previousLine) + duration / SCROLL_DURATION_MS_F * getHeightBetween(previousLine,
                currentLine));
        setScrollY(offset);
        // Once the scroll lands on the current line, that line becomes the start point for the
        // next transition.
        if (getScrollY() == getLineOffset(currentLine)) {
            previousLine = currentLine;
        }
        // Keeps the view repainting every 100 ms while lyrics are set, which is what advances the
        // highlight and the scroll.
        postInvalidateDelayed(REFRESH_DELAY_MS);
    }

    private void getCurrentLinePosition() {
        long currentTime = timer != null ? timer.getCurrentTime() : 0;
        // Before the first line starts, the first line is current; after the last line starts, the
        // last one is.
        if (currentTime < getLineStartTime(lyricLines, 0)) {
            currentLine = 0;
            return;
        }
        if (currentTime > getLineStartTime(lyricLines, lyricLines.size() - 1)) {
            currentLine = lyricLines.size() - 1;
            return;
        }
        // A time that falls in a gap between one line's end and the next line's start matches
        // nothing, so currentLine keeps its previous value.
        for (int i = 0; i < lyricLines.size(); i++) {
            if (currentTime >= getLineStartTime(lyricLines, i) && currentTime < getLineEndTime(lyricLines, i)) {
                currentLine = i;
                break;
            }
        }
    }

    /**
     * 初始化
     *
     * @param isPlaying 是否正在播放
     * @param currentPosition 播放进度
     */
    public void init(boolean isPlaying, long currentPosition) {
        currentLine = DEFAULT_START_INDEX;
        previousLine = DEFAULT_START_INDEX;
        // Layouts depend on text and width, so all three caches are cleared along with the indices
        // and scroll.
        highlightLayoutCache.clear();
        normalLayoutCache.clear();
        heightCache.clear();
        setScrollY(0);
        if (timer != null) {
            // The timer is set to the given position and then started or paused to match the
            // playback state.
            timer.setFixTime(currentPosition);
            timer.startOrPause(isPlaying);
        }
        invalidate();
    }

    public final void drawLyrics(Canvas canvas) {
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        for (int i = 0; i < lyricLines.size(); i++) {
            if (i > 0) {
                // Steps from the previous line's centre to this one's: half of each height plus
                // the line space, the same step getLineOffset sums.
                centerY += getLineHeight(i - 1) / 2f + getLineHeight(i) / 2f + lineSpace;
            }
            StaticLayout layout;
            String lineContent = getLineContent(lyricLines, i);
            if (i == currentLine) {
                layout = highlightLayoutCache.get(lineContent);
                if (layout == null) {
                    layout = buildLayout(lineContent, highlightPaint, viewWidth);
                    highlightLayoutCache.put(lineContent, layout);
                }
            } else {
                layout = normalLayoutCache.get(lineContent);
                if (layout == null) {
                    layout = buildLayout(lineContent, normalPaint, viewWidth);
                    normalLayoutCache.put(lineContent, layout);
                }
            }
            canvas.save();
            // Shifts up by half the layout height so the line's centre lands on centerY.
            canvas.translate(centerX, centerY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    public final int getLineOffset(int lineIndex) {
        int offset = 0;
        for (int i = 1; i <= lineIndex; i++) {
            offset += getLineHeight(i - 1) / 2f + getLineHeight(i) / 2f + lineSpace;
        }
        return offset;
    }

    /**
     * Same step as getLineOffset, summed from one line to a later one; returns 0 when from is not
     * below to.
     */
    public final float getHeightBetween(int from, int to) {
        float height = 0;
        for (int i = from; i < to; i++) {
            height += (getLineHeight(i) / 2f + getLineHeight(i + 1) / 2f + lineSpace);
        }
        return height;
    }

    /**
     * Heights always come from normal-paint layouts, even for the highlighted line.
     */
    public final int getLineHeight(int index) {
        String lineContent = getLineContent(lyricLines, index);
        StaticLayout layout = heightCache.get(lineContent);
        if (layout == null) {
            layout = buildLayout(lineContent, normalPaint, viewWidth);
            heightCache.put(lineContent, layout);
        }
        return layout.getHeight();
    }

    public final StaticLayout buildLayout(CharSequence content, TextPaint paint, int width) {
        if (content == null || paint == null) {
            return null;
        }
        return StaticLayout.Builder.obtain(content, 0, content.length(), paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(DEFAULT_LINE_SPACING_EXTRA, DEFAULT_LINE_SPACING_SCALE)
            .setIncludePad(false)
            .build();
    }

    public final LyricLineInfoEntity getLineEntity(List<LyricLineInfoEntity> lyricLines, int index) {
        if (lyricLines == null || lyricLines.isEmpty()) {
            return null;
        }
        // Out-of-range indices give null, which the getters below turn into time 0 and empty text.
        if (index < 0 || index >= lyricLines.size()) {
            return null;
        }
        return lyricLines.get(index);
    }

    public final long getLineStartTime(List<LyricLineInfoEntity> lyricLines, int index) {
        LyricLineInfoEntity line = getLineEntity(lyricLines, index);
        return line == null ? 0 : line.getStartTime();
    }

    public final long getLineEndTime(List<LyricLineInfoEntity> lyricLines, int index) {
        LyricLineInfoEntity line = getLineEntity(lyricLines, index);
        return line == null ? 0 : line.getEndTime();
    }

    public final String getLineContent(List<LyricLineInfoEntity> lyricLines, int index) {
        LyricLineInfoEntity line = getLineEntity(lyricLines, index);
        return line == null ? "" : line.getLyricContent();
    }
}
