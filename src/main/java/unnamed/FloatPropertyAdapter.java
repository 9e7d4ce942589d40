/*
 * Adapts float property access to an abstract getter and setter pair that carries a name.
 * fromFloatProperty wraps an Android FloatProperty, which needs API 24, reusing its name and
 * delegating both operations to it.
 */
package unnamed;

import android.util.FloatProperty;

/**
 * Reads and writes a named float value of an object.
 *
 */
public abstract class FloatPropertyAdapter<T> {
    public final String name;

    public FloatPropertyAdapter(String name) {
        this.name = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);

    @androidx.annotation.RequiresApi(24)
    public static <T> FloatPropertyAdapter<T> fromFloatProperty(final FloatProperty<T> property) {
        return new FloatPropertyAdapter<T>(property.getName()) {
            @Override
            public float getValue(T object) {
                return property.get(object);
            }

            @Override
            public void setValue(T object, float value) {
                property.setValue(object, value);
            }
        };
    }
}
