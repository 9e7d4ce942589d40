/*
 * Annotation for fields only; source retention drops it from compiled classes, and RestrictTo
 * limits callers to the same library group prefix.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface FieldMarker2 {}
