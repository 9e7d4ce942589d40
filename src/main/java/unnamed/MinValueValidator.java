package unnamed;

public class MinValueValidator implements Validator<FieldRange, Integer> {
    // 最小值校验信息
    public String message;

    // 最小值
    public long minValue;

    @Override
    public void initialize(String fieldName, FieldRange annotation) {
        // initialize must run before isValid, since it sets the message and the minimum that
        // isValid reads.
        message = MessageFormatter.format(annotation, fieldName);
        minValue = annotation.value();
    }

    // 判断校验值是否正确
    @Override
    public boolean isValid(Integer value) {
        // A null value passes.
        if (value == null) {
            return true;
        }

        // 最小值大于int最大值，返回false
        if (minValue > Integer.MAX_VALUE) {
            return false;
        }

        // 校验值小于最小值，则校验不通过
        Long min = minValue;
        // Compares as longs, so a value equal to the minimum passes; with minimum 10, value 5
        // fails.
        return Long.valueOf(value).compareTo(min) >= 0;
    }

    /**
     * 获取校验信息
     */
    @Override
    public String getMessage() {
        return message;
    }
}
