/*
 * Groups object identifiers under the 1.3.14 arc as shared constants. Each one is built once from
 * its dotted string when the interface is initialized.
 */
package unnamed;

public interface OiwOids
{
    /**
     * Interface fields are implicitly public, static and final, so these are referenced directly,
     * for example OiwOids.OIW_3_2_26.
     */
    ObjectIdentifier OIW_3_2_2 = new ObjectIdentifier("1.3.14.3.2.2");
    ObjectIdentifier OIW_3_2_3 = new ObjectIdentifier("1.3.14.3.2.3");
    ObjectIdentifier OIW_3_2_4 = new ObjectIdentifier("1.3.14.3.2.4");
    ObjectIdentifier OIW_3_2_6 = new ObjectIdentifier("1.3.14.3.2.6");
    ObjectIdentifier OIW_3_2_7 = new ObjectIdentifier("1.3.14.3.2.7");
    ObjectIdentifier OIW_3_2_8 = new ObjectIdentifier("1.3.14.3.2.8");
    ObjectIdentifier OIW_3_2_9 = new ObjectIdentifier("1.3.14.3.2.9");
    ObjectIdentifier OIW_3_2_17 = new ObjectIdentifier("1.3.14.3.2.17");
    ObjectIdentifier OIW_3_2_26 = new ObjectIdentifier("1.3.14.3.2.26");
    ObjectIdentifier OIW_3_2_27 = new ObjectIdentifier("1.3.14.3.2.27");
    ObjectIdentifier OIW_3_2_29 = new ObjectIdentifier("1.3.14.3.2.29");
    ObjectIdentifier OIW_7_2_1_1 = new ObjectIdentifier("1.3.14.7.2.1.1");
}
