package unnamed;

import android.util.SizeF;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * An immutable value type for width and height float values.
 */
public final class FloatSize {
    public final float mHeight;
    public final float mWidth;

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    public FloatSize(float f, float f2) {
        this.mWidth = Preconditions4.checkArgument(f, "width");
        this.mHeight = Preconditions4.checkArgument(f2, "height");
    }

    @Override
    public int hashCode() {
        // XOR of both raw bit patterns, so a size and its swapped width and height share a hash.
        return Float.floatToIntBits(this.mWidth) ^ Float.floatToIntBits(this.mHeight);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatSize)) {
            return false;
        }
        FloatSize other = (FloatSize) obj;
        // Uses float ==, so only numerically identical width and height compare equal.
        if (other.mWidth == this.mWidth && other.mHeight == this.mHeight) {
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public String toString() {
        // Formats as width, an x, then height, for example 1.5x2.0.
        return this.mWidth + "x" + this.mHeight;
    }

    /**
     * Convert this FloatSize to a {@link SizeF}.
     *
     * @return a SizeF with the same width and height as this FloatSize.
     */
    @RequiresApi(21)
    @NonNull
    public SizeF toSizeF() {
        return Api21Helper.toSizeF(this);
    }

    /**
     * Create a FloatSize from a {@link SizeF}.
     *
     * @param sizeF the SizeF to convert.
     * @return a FloatSize with the same width and height as the SizeF.
     */
    @RequiresApi(21)
    @NonNull
    public static FloatSize fromSizeF(@NonNull SizeF sizeF) {
        return Api21Helper.fromSizeF(sizeF);
    }

    @RequiresApi(21)
    public static final class Api21Helper {
        @DoNotInline
        @NonNull
        public static SizeF toSizeF(@NonNull FloatSize size) {
            // getClass() throws NullPointerException on a null argument before any field is read.
            size.getClass();
            return new SizeF(size.mWidth, size.mHeight);
        }

        @DoNotInline
        @NonNull
        public static FloatSize fromSizeF(@NonNull SizeF sizeF) {
            // Throws NullPointerException on a null SizeF before conversion.
            sizeF.getClass();
            return new FloatSize(sizeF.getWidth(), sizeF.getHeight());
        }
    }
}
