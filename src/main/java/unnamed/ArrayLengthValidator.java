/*
 * Checks that a float array's length lies within the inclusive range from a RangeLimit annotation.
 * initialize must run first, because isValid and getMessage read the bounds and message it stores.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class ArrayLengthValidator implements Validator<RangeLimit, float[]> {
    public int minLength;

    public int maxLength;

    public String message;

    /**
     * 参数校验初始化
     *
     * @param fieldName 字段名
     * @param parameter 注解
     * @throws KfsValidationException
     */
    @Override
    public void initialize(String fieldName, RangeLimit parameter) throws KfsValidationException {
        // The annotation is checked before any field is assigned, so a KfsValidationException
        // leaves the bounds and message unchanged.
        RangeValidator.validate(parameter);
        minLength = parameter.min();
        maxLength = parameter.max();
        message = MessageFormatter.formatSizeMessage(parameter, fieldName);
    }

    /**
     * 参数校验
     *
     * @param array 数组类型参数
     * @return 校验结果
     */
    @Override
    public boolean isValid(float[] array) {
        if (array == null) {
            // A null array counts as valid; only the length of an existing array is checked.
            return true;
        }
        int length = array.length;
        // Both bounds are inclusive: with min 2 and max 4, lengths 2 to 4 pass, and lengths 1 or 5
        // fail.
        if (length < minLength || length > maxLength) {
            return false;
        }
        return true;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
