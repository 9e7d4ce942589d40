/*
 * A runtime-visible field annotation carrying an int range, with min 0 and max Integer.MAX_VALUE
 * by default, plus a message.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SelfAnnotated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RangeLimit {
    String message() default "";

    int min() default 0;

    int max() default Integer.MAX_VALUE;
}
