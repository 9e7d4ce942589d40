/*
 * Parameter annotation kept only in source, dropped from class files, with two size constants: 200
 * and 100.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface SizeLimit {
    public static final int LARGE_SIZE = 200;
    public static final int SMALL_SIZE = 100;
}
