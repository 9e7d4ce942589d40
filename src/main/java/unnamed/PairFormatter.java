/*
 * Joins a string, an int, a string and an int in order. For example, ("a", 1, "b", 2) gives
 * "a1b2".
 */
package unnamed;

public final class PairFormatter {

	/**
	* 按顺序拼接四个参数
	*
	* @return 拼接后的字符串
	*/
	public static String concatPair(String key, int i, String value, int j) {
		// A null first argument throws NullPointerException from the StringBuilder constructor,
		// whereas a null third argument is appended as "null".
		StringBuilder b = new StringBuilder(key).append(i).append(value).append(j);

		return b.toString();
	}
}
