/*
 * Collects the validations declared on one field by reflection and runs them against an instance.
 * The constructor scans the field's annotations. Each annotation whose type is itself marked with
 * Constraint becomes a ConstraintHolder, except ValidateNested, which sets up a NestedValidator
 * for the field's declared type instead. validate reads the field value once, passes it to every
 * holder in annotation order, and then passes it to the nested validator if there is one.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FieldValidator {
    public final Field field;
    public NestedValidator nestedValidator;
    public final String path;
    public final List<ConstraintHolder> validators = new ArrayList();

    public FieldValidator(String parentPath, Field field) throws KfsValidationException {
        this.path = parentPath;
        this.field = field;
        // Lets field.get in validate read private fields; without it those reads would throw
        // IllegalAccessException.
        field.setAccessible(true);
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            // Annotations whose type lacks the Constraint meta-annotation get null here and are
            // ignored.
            Constraint constraint = (Constraint) annotation.annotationType().getAnnotation(Constraint.class);
            if (constraint != null) {
                // ValidateNested asks for nested validation of the field's type; it gets getPath(),
                // as ConstraintHolders do.
                if (annotation.annotationType() != ValidateNested.class) {
                    this.validators.add(new ConstraintHolder(getPath(), annotation, field.getType()));
                } else {
                    this.nestedValidator = new NestedValidator<>(getPath(), field.getType());
                }
            }
        }
    }

    public final String getPath() {
        // For example, parentPath "user" and field "name" give "user.name".
        return this.path + "." + this.field.getName();
    }

    public boolean hasValidation() {
        // False when no annotation on the field carried Constraint, so the field needs no validate
        // call.
        return this.validators.size() > 0 || this.nestedValidator != null;
    }

    public <T> void validate(T value) throws KfsValidationException {
        try {
            Object validatedValue = this.field.get(value);
            for (ConstraintHolder constraintHolder : this.validators) {
                constraintHolder.validate(validatedValue);
            }
            NestedValidator nestedValidator = this.nestedValidator;
            if (nestedValidator != null) {
                nestedValidator.validate(validatedValue);
            }
        } catch (IllegalAccessException e) {
            // Reflection access errors become KfsValidationException, so callers handle one
            // exception type.
            throw new KfsValidationException(MessageBuilder.of("field validate failed:").append(e.getMessage()).toString());
        }
    }
}
