/*
 * Models an AnnotationDefault attribute whose body is one element value: length, byte output and
 * visiting all pass to that value. The static DEFAULT_NAME entry is shared by every instance and
 * is listed first among the sub-attributes. setDefaultName must run before any construction,
 * because the constructor hands the current static entry to the base class.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Pack200AnnotationDefaultAttribute extends AttributeBase {

    /**
     * Shared by all instances. Replacing it changes what later constructors pass to the base
     * class, and what getSubAttributes returns on existing objects.
     */
    public static ConstantPoolEntry DEFAULT_NAME;

    public final AttributeValue elementValue;

    public Pack200AnnotationDefaultAttribute(AttributeValue pElementValue) {
        super(DEFAULT_NAME, 0);
        this.elementValue = pElementValue;
    }

    public static void setDefaultName(ConstantPoolEntry pDefaultName) {
        DEFAULT_NAME = pDefaultName;
    }

    @Override
    public Asn1Object[] getSubAttributes() {
        List<Asn1Object> atts = new ArrayList<>();
        atts.add(DEFAULT_NAME);
        atts.addAll(elementValue.getSubAttributes());

        Asn1Object[] result = new Asn1Object[atts.size()];
        for (int i = 0; i < atts.size(); i++) {
            result[i] = atts.get(i);
        }
        return result;
    }

    @Override
    public void visit(AttributeVisitor pVisitor) {
        super.visit(pVisitor);
        elementValue.visit(pVisitor);
    }

    @Override
    public boolean equals(Object pObject) {
        return this == pObject;
    }

    @Override
    public int getLength() {
        return elementValue.getLength();
    }

    @Override
    public void write(DataOutputStream pDataOutputStream) throws IOException {
        elementValue.write(pDataOutputStream);
    }

    @Override
    public String toString() {
        return "AnnotationDefault: " + elementValue;
    }

}
