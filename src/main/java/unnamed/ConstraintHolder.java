/*
 * Pairs a field name and its constraint annotation with a Validator, looked up from
 * ValidatorRegistry by annotation type and field type, and then checks values against it.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.annotation.Annotation;

public class ConstraintHolder
{
    public final Annotation annotation;
    public final Validator constraint;
    public final String fieldName;

    public ConstraintHolder(String fieldName, Annotation annotation, Class<?> type)
        throws KfsValidationException
    {
        try
        {
            this.fieldName = fieldName;
            this.annotation = annotation;
            // Creates the validator through its no-argument constructor. Reflection failures
            // become a KfsValidationException that names the field and carries the cause message.
            this.constraint = ((Validator)
                ValidatorRegistry.getValidatorClass(annotation.annotationType(), type)
                    .newInstance());
            return;
        }
        catch (IllegalAccessException | InstantiationException e)
        {
            throw new KfsValidationException(
                ErrorMessageBuilder.concat("create constraint meta data for field:", fieldName, " failed, ")
                    .append(e.getMessage())
                    .toString());
        }
    }

    public Validator getConstraint()
    {
        return constraint;
    }

    public <T> void validate(T target)
        throws KfsValidationException
    {
        // With a null constraint, validation does nothing and passes.
        if (constraint == null) {
            return;
        }
        // Initialises the validator again with the field name and annotation on every call, before
        // the value is tested.
        constraint.init(fieldName, annotation);
        // A failed check throws with the validator's own message instead of returning false.
        if (!constraint.isValid(target)) {
            throw new KfsValidationException(constraint.getMessage());
        }
    }
}
