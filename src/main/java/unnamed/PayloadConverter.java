/*
 * A NamedNode that maps one Payload to another through convert.
 */
package unnamed;

public interface PayloadConverter extends NamedNode {

    Payload convert(Payload payload);
}
