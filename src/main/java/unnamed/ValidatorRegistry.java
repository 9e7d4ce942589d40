/*
 * Maps each constraint annotation type to a resolver that picks a validator class for a given
 * element class. The map is filled in the static initializer when the class loads.
 * getValidatorClass then looks up the annotation's resolver, asks it about the element class, and
 * turns a null answer into a KfsValidationException.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ValidatorRegistry {
    /**
     * Public and concurrent, so other code can read it or add entries after initialization; every
     * entry put below is a TypeConverterRegistry built from candidate validator classes.
     */
    public static final Map<Class<? extends Annotation>, AnnotationProcessorResolver<?>> VALIDATORS = new ConcurrentHashMap<>();

    static {
        VALIDATORS.put(NullCheck.class, new TypeConverterRegistry<>(NullCheckValidator.class));
        // The resolver receives all candidate classes for the annotation; choosing among them for
        // an element class is left to getProcessorClass.
        VALIDATORS.put(ErrorContext.class,
                new TypeConverterRegistry<>(NonEmptyValidator.class, CollectionValidator.class, MapValidator.class,
                        BooleanArrayValidator.class, DoubleArrayValidator.class, CharArrayValidator.class,
                        DecimalValidator.class, FloatArrayValidator.class, IntArrayValidator.class,
                        LongArrayValidator.class, AssertFalseValidator.class, AssertTrueValidator.class));

        VALIDATORS.put(InArray.class,
                new TypeConverterRegistry<>(FieldMarker4.class, ValidateNested.class, InArrayValidator.class, DiffExclude.class));
        VALIDATORS.put(RangeLimit.class,
                new TypeConverterRegistry<>(LengthConstraintValidator.class, SizeValidator.class, SizeValidator3.class,
                        BooleanArrayLengthValidator.class, KfsStringValidator.class, CharArrayLengthValidator.class,
                        LengthValidator.class, ArrayLengthValidator.class, ArrayLengthValidator2.class,
                        ArrayLengthValidator3.class, ShortArrayLengthValidator.class, ObjectArrayLengthValidator.class));
        VALIDATORS.put(FieldRange3.class, new TypeConverterRegistry<>(FieldRange4.class));
        VALIDATORS.put(FieldRange.class, new TypeConverterRegistry<>(MinValueValidator.class, MinLongValidator.class));
        VALIDATORS.put(FieldMeta.class, new TypeConverterRegistry<>(MaxValueValidator.class, MaxLongValidator.class));

        VALIDATORS.put(FieldMeta2.class, new TypeConverterRegistry<>(FieldMeta3.class));
        VALIDATORS.put(ValueRange.class, new TypeConverterRegistry<>(ValueRange2.class));
        VALIDATORS.put(StringLength.class, new TypeConverterRegistry<>(StringLengthValidator.class));
        VALIDATORS.put(FieldRegex2.class, new TypeConverterRegistry<>(RegexValidator2.class));
        VALIDATORS.put(FieldRegex.class, new TypeConverterRegistry<>(RegexValidator.class));
    }

    /**
     * annotationClass must be a key of VALIDATORS, since the lookup result is used without a null
     * check, and the resolver's answer is cast unchecked to the validator type.
     */
    public static <A extends Annotation> Class<? extends Validator<A, ?>> getValidatorClass(Class<A> annotationClass, Class<?> elementClass) throws KfsValidationException {
        Class<? extends Validator<A, ?>> validatorClass = (Class<? extends Validator<A, ?>>) VALIDATORS.get(annotationClass).getProcessorClass(elementClass);
        if (validatorClass != null) {
            return validatorClass;
        }
        // For elementClass String and annotation RangeLimit, the message reads "unsupported target
        // class:String for constraint:RangeLimit".
        throw new KfsValidationException(MessageBuilder.newBuilder("unsupported target class:").append(elementClass.getSimpleName()).append(" for constraint:").append(annotationClass.getSimpleName()).toString());
    }
}
