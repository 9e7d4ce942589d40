/*
 * Keeps a gradient as two parallel arrays, stop positions and int colours, and finds the colour at
 * any progress by binary search on the positions and a blend of the two stops around it.
 * createSampled builds a new gradient by calling colorAt at each given position. interpolateFrom
 * and copyFrom overwrite this gradient's own arrays in place from other gradients and allocate no
 * new arrays.
 */
package unnamed;

import java.util.Arrays;

public class ColorGradient {
    /**
     * Parallel to positions: colors[i] is the colour of the stop at positions[i], and size() is
     * this array's length.
     */
    public final int[] colors;
    public final float[] positions;

    /**
     * Stores both arrays without copying them, so later writes by interpolateFrom or copyFrom also
     * change the caller's arrays.
     */
    public ColorGradient(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    public int size() {
        return this.colors.length;
    }

    public int[] getColors() {
        return this.colors;
    }

    public float[] getPositions() {
        return this.positions;
    }

    /**
     * The new gradient shares the passed positions array. Each colour comes from colorAt, so this
     * gradient's positions must be sorted ascending.
     */
    public ColorGradient createSampled(float[] positions) {
        int[] colors = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            colors[i] = colorAt(positions[i]);
        }
        return new ColorGradient(positions, colors);
    }

    /**
     * The endpoint checks come before the length check, so equal gradients or a progress outside
     * (0, 1) copy an endpoint even when the lengths differ. This gradient's arrays must be at
     * least as long as from's.
     */
    public void interpolateFrom(ColorGradient from, ColorGradient to, float progress) {
        if (from.equals(to)) {
            copyFrom(from);
        } else if (progress <= 0.0f) {
            copyFrom(from);
        } else if (progress >= 1.0f) {
            copyFrom(to);
        } else if (from.colors.length != to.colors.length) {
            throw new IllegalArgumentException(NumberSuffixAppender.appendPair(new StringBuilder("Cannot interpolate between gradients. Lengths vary (").append(from.colors.length).append(" vs "), to.colors.length, ")"));
        } else {
            int i = 0;
            while (true) {
                int[] fromColors = from.colors;
                if (i >= fromColors.length) {
                    break;
                }
                // Each stop position moves linearly: positions 0.2 and 0.6 at progress 0.5 give
                // 0.4.
                this.positions[i] = ColorMath.lerp(from.positions[i], to.positions[i], progress);
                this.colors[i] = ColorUtils.blendColors(progress, from.colors[i], to.colors[i]);
                i++;
            }
            // Fill any remaining stops with the last interpolated stop.
            int colorsLen = from.colors.length;
            while (true) {
                float[] stopPositions = this.positions;
                if (colorsLen < stopPositions.length) {
                    stopPositions[colorsLen] = stopPositions[from.colors.length - 1];
                    this.colors[colorsLen] = this.colors[from.colors.length - 1];
                    colorsLen++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Copies as many stops as the source has. This gradient's arrays must be at least that long,
     * or an ArrayIndexOutOfBoundsException is thrown; any extra stops keep their old values.
     */
    public final void copyFrom(ColorGradient gradient) {
        int i = 0;
        while (true) {
            int[] sourceColors = gradient.colors;
            if (i < sourceColors.length) {
                this.positions[i] = gradient.positions[i];
                this.colors[i] = sourceColors[i];
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * positions must be sorted ascending for binarySearch. Example: positions {0, 0.5, 1} and
     * progress 0.25 give index -2, so insertionPoint is 1 and the fraction is 0.25 / 0.5 = 0.5.
     */
    public final int colorAt(float progress) {
        int index = Arrays.binarySearch(this.positions, progress);
        if (index >= 0) {
            return this.colors[index];
        }
        // Not an exact stop: blend between the neighbouring stops at the insertion point.
        int insertionPoint = -(index + 1);
        // A progress before the first stop gets the first colour without blending.
        if (insertionPoint == 0) {
            return this.colors[0];
        }
        int[] stopColors = this.colors;
        // An insertion point beyond the last index returns the last colour.
        if (insertionPoint >= stopColors.length) {
            return stopColors[stopColors.length - 1];
        }
        float[] stopPositions = this.positions;
        int lowerIndex = insertionPoint - 1;
        float start = stopPositions[lowerIndex];
        // The first argument is the fraction of the way from the lower stop to the upper one, in 0
        // to 1, used as the blend weight.
        return ColorUtils.blendColors((progress - start) / (stopPositions[insertionPoint] - start), this.colors[lowerIndex], stopColors[insertionPoint]);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ColorGradient that = (ColorGradient) obj;
        if (Arrays.equals(this.positions, that.positions) && Arrays.equals(this.colors, that.colors)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two arrays that equals compares, so equal gradients give equal
        // hashes.
        return (Arrays.hashCode(this.positions) * 31) + Arrays.hashCode(this.colors);
    }
}
