/*
 * Exposes the data source behind a value, of any element type.
 */
package unnamed;

@SinceVersion(version = "1.4")
public interface ValueSource {
    DataSource<?> getSource();
}
