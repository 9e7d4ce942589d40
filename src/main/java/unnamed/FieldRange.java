package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field range annotation
 */
@Constraint
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldRange {
    /**
     * Field range limit
     *
     * @return the limit
     */
    long value();

    /**
     * error message
     *
     * @return the error message
     */
    String message() default "";
}
