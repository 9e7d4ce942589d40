package unnamed;

import java.lang.reflect.Type;

public final class TypeStrings
{
    /**
     * Формирует строку с указанием определённого типа
     *
     * @param text Исходная строка
     * @param type Наименование типа
     * @return Сформированная строка
     */
    public static String concatType(String text, Type type)
    {
        // A null text throws NullPointerException; a null type appends "null", any other type its
        // toString.
        StringBuilder sb = new StringBuilder(text);
        sb.append(type);

        return sb.toString();
    }
}
