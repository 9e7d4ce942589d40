package unnamed;

public final class FiveStringBuilderConcat
{
    /**
     * concat5Str
     *
     * @param str1 str1
     * @param str2 str2
     * @param str3 str3
     * @param str4 str4
     * @param str5 str5
     * @return StringBuilder
     */
    public static StringBuilder concat5Str(String str1, String str2, String str3, String str4, String str5)
    {
        // str1 must be non-null, because StringBuilder(String) throws on null. A null in str2 to
        // str5 appends the text "null".
        return new StringBuilder(str1).append(str2).append(str3).append(str4).append(str5);
    }
}
