/*
 * Compares two objects field by field through reflection and collects the differences in a
 * DiffAccumulator built with both objects and the chosen style. build returns at once when the
 * objects are equal. Otherwise it walks the fields of the left object's runtime class, keeps those
 * that pass isIncludedField, and passes each kept field's name and its two values to the
 * accumulator before producing the report. Any exclusions must be set with setExcludeFields before
 * build runs.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Builds a field-by-field diff of two objects by reflection, skipping synthetic, transient,
 * static, excluded and DiffExclude-annotated fields.
 */
public class ObjectDiffBuilder<T> implements ObjectFactory<DiffReport<T>> {

	public final DiffAccumulator<T> accumulator;
	public final T left;
	public final T right;
	public String[] excludeFields;

	public ObjectDiffBuilder(T left, T right, ToStringStyle style) {
		this.left = left;
		this.right = right;
		accumulator = new DiffAccumulator<T>(left, right, style, true);
	}

	/**
	 * The checks run in order and the first match drops the field, so a field is compared only if
	 * it passes all five.
	 */
	private boolean isIncludedField(Field field) {
		// 排除掉当类内部对外部类的引用 ，例如：内部类
		if (field.getName().indexOf('$') != -1) {
			return false;
		}
		// 排除掉transient修饰的属性
		if (Modifier.isTransient(field.getModifiers())) {
			return false;
		}
		// 排除掉static
		if (Modifier.isStatic(field.getModifiers())) {
			return false;
		}
		// 排除掉配置的排除字段
		if (excludeFields != null && Arrays.binarySearch(excludeFields, field.getName()) >= 0) {
			return false;
		}
		// 带有该注解的字段在比较时不做比较
		if(field.isAnnotationPresent(DiffExclude.class)){
			return false;
		}
		return true;
	}

	public final void appendFields(Class<?> clazz) {
		Field[] fields = ReflectionUtil.getAllFields(clazz);
		for (Field field : fields) {
			if (isIncludedField(field)) {
				try {
					accumulator.append(field.getName(),
							ReflectionUtil.readField(field, left, true),
							ReflectionUtil.readField(field, right, true));
				} catch (IllegalAccessException e) {
					// The checked exception is rethrown unchecked, so neither appendFields nor
					// build has to declare it.
					throw new IllegalArgumentException(
							"Unexpected IllegalAccessException: " + e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DiffReport<T> build() {
		// When the objects are equal, nothing is appended, so the report comes from an empty
		// accumulator.
		if (left.equals(right)) {
			// Equal objects: no fields to compare
			return accumulator.build();
		}

		// The fields come from the left object's runtime class, and the same Field objects are
		// read from the right object.
		Class<?> clazz = left.getClass();

		appendFields(clazz);
		
		return accumulator.build();
	}

	/**
	 * @return 排除字段
	 */
	public String[] getExcludeFields() {
		return excludeFields.clone();
	}

	/**
	 * 设置排除的字段
	 * 
	 * @param excludeFieldArray
	 *            the excludeFields to set
	 */
	public ObjectDiffBuilder<T> setExcludeFields(String... excludeFieldArray) {
		// A null argument stores an empty array rather than null; otherwise the copy is sorted,
		// e.g. {"b","a"} is stored as {"a","b"}, as the binarySearch in isIncludedField requires.
		if (excludeFieldArray == null) {
			excludeFields = ArrayConstants.EMPTY_STRING_ARRAY;
		} else {
			String[] fields = StringArrayUtil.copyOf(excludeFieldArray);
			Arrays.sort(fields);
			excludeFields = fields;
		}
		return this;
	}
}
