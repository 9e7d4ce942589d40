/*
 * A RatingBar whose measured width is fitted to a row of star tiles supplied by a RatingHelper,
 * which reads the view's attributes during construction.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

/**
 * 定制评分栏
 *
 */
public class CustomRatingBar extends RatingBar {
    /**
     * This supplies the tile bitmap that onMeasure uses. When it is present, the requested width
     * becomes numStars times the tile width, so 5 stars of 24 px ask for 120 px, resolved against
     * the width spec, while the height from super is kept.
     */
    public final RatingHelper ratingHelper;

    public CustomRatingBar(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors funnel into the three-argument one, so the helper is created and
     * loaded whichever entry point is used.
     */
    public CustomRatingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.ratingBarStyle);
    }

    public CustomRatingBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 检查主题组件
        ThemeUtils.checkAppCompatTheme(this, getContext());

        // 定制评分辅助器
        ratingHelper = new RatingHelper(this);

        // 辅助器读取属性
        ratingHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    /**
     * 进行评分测量
     * @param widthMeasureSpec 规格宽
     * @param heightMeasureSpec 规格高
     */
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 调用父类的测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 位图
        Bitmap bitmap = ratingHelper.getTileBitmap();

        // 不为空的话
        if (bitmap != null) {

            // 设置评分栏测量维度
            setMeasuredDimension(
                    View.resolveSizeAndState(getNumStars() * bitmap.getWidth(), widthMeasureSpec, 0),
                    getMeasuredHeight());
        }
    }
}
