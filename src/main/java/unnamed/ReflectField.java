/*
 * Wraps a java.lang.reflect.Field, rejecting null at construction, and exposes its annotations,
 * type, generic type, declaring class, name and modifiers by delegating to it.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;

public final class ReflectField {
    public final Field field;

    public ReflectField(Field field) {
        if (field == null) {
            throw new NullPointerException();
        }
        this.field = field;
    }

    public <T extends Annotation> T getAnnotation(Class<T> annotation) {
        return field.getAnnotation(annotation);
    }

    public Collection<Annotation> getAnnotations() {
        return Arrays.asList(field.getAnnotations());
    }

    public Class<?> getType() {
        return field.getType();
    }

    public Type getGenericType() {
        return field.getGenericType();
    }

    public Class<?> getDeclaringClass() {
        return field.getDeclaringClass();
    }

    public String getName() {
        return field.getName();
    }

    /**
     * True if any bit of the mask is set. For example, Modifier.STATIC | Modifier.FINAL matches a
     * field that is only static.
     */
    public boolean hasModifier(int modifier) {
        return (field.getModifiers() & modifier) != 0;
    }

    @Override
    public String toString() {
        return field.toString();
    }
}
