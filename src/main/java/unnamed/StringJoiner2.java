package unnamed;

public final class StringJoiner2
{
    /**
     * Вернет конкатенацию строк
     */
    public static String concat(String str1, String str2, String str3)
    {
        // A null str1 throws NullPointerException; a null str2 or str3 appends "null".
        StringBuilder sb = new StringBuilder(str1);
        sb.append(str2);
        sb.append(str3);

        return sb.toString();
    }
}
