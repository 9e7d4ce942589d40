package unnamed;

import java.lang.reflect.Field;

/**
 * 字段名称处理接口，用于处理校验时显示的字段名称
 *
 */
public interface FieldNameResolver {
    /**
     * 处理字段的名称，用于在校验中显示
     *
     * @param field 校验中的字段
     * @return 字段显示在校验消息中的名称
     */
    String resolveName(Field field);
}
