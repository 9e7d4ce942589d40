/*
 * Builds a string key for a shape. Fluent setters truncate float sizes to int, and toString joins
 * type, width, enabled as 1 or 0, height and radius with underscores. For example, type 2 with
 * setWidth(12.9f) gives 2_12_1_30_4.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ShapeKey {
    public int type;
    public int width;
    public boolean enabled;
    public int height;
    public int radius;

    public float getWidth() {
        return width;
    }

    public ShapeKey setRadius(float radius) {
        this.radius = (int) radius;
        return this;
    }

    public ShapeKey setType(int type) {
        this.type = type;
        return this;
    }

    public ShapeKey setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ShapeKey setWidth(float width) {
        this.width = (int) width;
        return this;
    }

    public ShapeKey setHeight(float height) {
        this.height = (int) height;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return type + "_" + width + "_" + (enabled ? 1 : 0) + "_" + height + "_" + radius;
    }
}
