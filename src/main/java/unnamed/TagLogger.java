/*
 * A logging contract with one method per level, each taking a tag and a message.
 */
package unnamed;

public interface TagLogger {
    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
