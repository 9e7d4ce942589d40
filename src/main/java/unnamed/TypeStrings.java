package unnamed;

import java.lang.reflect.Type;

public final class TypeStrings
{
    /**
     * Формирует строку с указанием определённого типа
     *
     * @param str Исходная строка
     * @param obj Наименование типа
     * @return Сформированная строка
     */
    public static String concatType(String str, Type obj)
    {
        // A null str throws NullPointerException; a null obj appends "null", any other obj its
        // toString.
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);

        return sb.toString();
    }
}
