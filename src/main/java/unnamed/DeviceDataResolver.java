/*
 * Declares eight operations over j2 and xu9 values, including parsing text into an n87 array.
 */
package unnamed;

public interface DeviceDataResolver {

    s1 findService(j2 oid, String value);

    n87[] parseRules(String text);

    j2 loadRecord(String name);

    int countItems(xu9 name);

    String describe(j2 oid);

    String labelOf(xu9 name);

    boolean isSameAs(xu9 first, xu9 second);

    String[] listKeys(j2 oid);
}
