/*
 * Declares a tree of object identifier constants: one root identifier, one base branch beneath it,
 * and further arcs derived with branch from the base or from an intermediate arc. Interface fields
 * are implicitly static and are initialized in textual order, so each constant must be declared
 * after the one it branches from.
 */
package unnamed;

/**
 * 全局对象标识符常量
 */
public interface RosstandartOids {
    ObjectIdentifier rootOid = new ObjectIdentifier("1.2.643.7");
    ObjectIdentifier baseOid = rootOid.branch("1");
    ObjectIdentifier arc122 = baseOid.branch("1.2.2");
    ObjectIdentifier arc123 = baseOid.branch("1.2.3");
    ObjectIdentifier arc141 = baseOid.branch("1.4.1");
    ObjectIdentifier arc142 = baseOid.branch("1.4.2");
    ObjectIdentifier arc111 = baseOid.branch("1.1.1");
    ObjectIdentifier arc112 = baseOid.branch("1.1.2");
    ObjectIdentifier arc132 = baseOid.branch("1.3.2");
    ObjectIdentifier arc133 = baseOid.branch("1.3.3");
    ObjectIdentifier arc16 = baseOid.branch("1.6");
    ObjectIdentifier arc161 = arc16.branch("1");
    ObjectIdentifier arc162 = arc16.branch("2");
    ObjectIdentifier arc211 = baseOid.branch("2.1.1");
    ObjectIdentifier arc2111 = arc211.branch("1");
    ObjectIdentifier arc2112 = arc211.branch("2");
    ObjectIdentifier arc2113 = arc211.branch("3");
    ObjectIdentifier arc2114 = arc211.branch("4");
    ObjectIdentifier arc212 = baseOid.branch("2.1.2");
    ObjectIdentifier arc2121 = arc212.branch("1");
    ObjectIdentifier arc2122 = arc212.branch("2");
    ObjectIdentifier arc2123 = arc212.branch("3");
    ObjectIdentifier arc25112 = baseOid.branch("2.5.1.1");
}
