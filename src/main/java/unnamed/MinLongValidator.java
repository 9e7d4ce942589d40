/*
 * Checks that a Long is at least the inclusive minimum from a FieldRange annotation. initialize
 * must be called first to set the minimum and the message, and a null value is treated as valid.
 */
package unnamed;

public class MinLongValidator implements Validator<FieldRange, Long> {
    public long minimum;
    public String message;

    /**
     * 参数校验初始化
     *
     * @param fieldName 字段名
     * @param parameter 注解
     */
    @Override
    public void initialize(String fieldName, FieldRange parameter) {
        message = MessageFormatter.formatMinMessage(parameter, fieldName);
        minimum = parameter.value();
    }

    /**
     * 参数校验
     *
     * @param value {@link Long}
     * @return boolean
     */
    @Override
    public boolean isValid(Long value) {
        if (value == null) {
            return true;
        }
        // Inclusive comparison: with a minimum of 5, the value 5 gives compareTo 0 and passes,
        // while 4 fails.
        return value.compareTo(minimum) >= 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
