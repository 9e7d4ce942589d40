/*
 * Draws one image layer of an animation. The bitmap comes from the first non-null source in this
 * order: an IMAGE value callback, the drawable's bitmap lookup keyed by the layer model's n()
 * value, and the image asset resolved at construction. Drawing and bounds both scale sizes by
 * ScaleUtils.dpScale(). The parent alpha and an optional COLOR_FILTER callback are applied to a
 * reused paint. addValueCallback installs or clears the two callbacks that drawLayer and
 * loadBitmap consult.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.Layer;

public class ImageLayer extends BaseLayer {

    /**
     * The paint, srcRect and dstRect are reused on every draw to avoid allocations, so drawLayer
     * overwrites their state each time.
     */
    public final Paint paint = new XfermodePaint(3, 0);
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();

    @Nullable
    public final ImageRequest imageAsset;
    @Nullable
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    @Nullable
    public BaseKeyframeAnimation<Bitmap, Bitmap> bitmapAnimation;

    public ImageLayer(LottieDrawable lottieDrawable, Layer layer) {
        super(lottieDrawable, layer);
        imageAsset = lottieDrawable.getImageAsset(layer.n());
    }

    @Nullable
    public final Bitmap loadBitmap() {
        // A callback that returns null falls through to the drawable lookup and then to the asset,
        // rather than suppressing the image.
        if (bitmapAnimation != null) {
            final Bitmap bitmap = bitmapAnimation.getValue();
            if (bitmap != null) {
                return bitmap;
            }
        }

        final String filePath = layerModel.n();
        final Bitmap bitmap = lottieDrawable.getBitmapForId(filePath);
        if (bitmap != null) {
            return bitmap;
        }

        return imageAsset != null ? imageAsset.getBitmap() : null;
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        // When an asset exists, the bounds from super are replaced. For example, a 100x50 asset
        // with scale 2 gives 0,0,200,100 before mapping through o.
        if (imageAsset != null) {
            float scale = ScaleUtils.dpScale();
            outBounds.set(0, 0, imageAsset.getWidth() * scale, imageAsset.getHeight() * scale);
            o.mapRect(outBounds);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void addValueCallback(T property, @Nullable PropertyValueHolder<T> callback) {
        super.addValueCallback(property, callback);
        if (property == LottieProperty.COLOR_FILTER) {
            // A null callback clears the matching animation, so drawing reverts to the normal
            // bitmap sources.
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new ValueCallbackAnimation<>(callback, null);
            }
        } else if (property == LottieProperty.IMAGE) {
            if (callback == null) {
                bitmapAnimation = null;
            } else {
                bitmapAnimation = new ValueCallbackAnimation<>(callback, null);
            }
        }
    }

    @Override
    public void drawLayer(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        final Bitmap bitmap = loadBitmap();
        // The asset is required even when a bitmap came from a callback, because its size may set
        // the destination rectangle.
        if (bitmap == null || bitmap.isRecycled() || imageAsset == null) {
            return;
        }

        float scale = ScaleUtils.dpScale();

        paint.setAlpha(parentAlpha);

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        // save and restore keep the parentMatrix concat from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(parentMatrix);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap is stretched to dstRect. For an asset of 33x20 at scale 1.5, dstRect is
        // 49x30, since the int cast truncates 49.5. Otherwise the bitmap's own pixel size is
        // scaled.
        if (lottieDrawable.isMaintainOriginalImageBounds()) {
            dstRect.set(0, 0, (int) (imageAsset.getWidth() * scale), (int) (imageAsset.getHeight() * scale));
        } else {
            dstRect.set(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
        }

        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        canvas.restore();
    }
}
