/*
 * An ASN.1 output stream that encodes every element straight into itself. getSubStream returns
 * this same instance, so nested content goes to the same underlying stream. Each write method
 * first converts to encoding form before encoding.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ElementStreamWriter extends Asn1OutputStream {
    public ElementStreamWriter(OutputStream outputStream) {
        super(outputStream);
    }

    // int 参数未使用
    public ElementStreamWriter(OutputStream outputStream, int i) {
        super(outputStream);
    }

    @Override
    public ElementStreamWriter getSubStream() {
        // No separate buffer is created; callers asking for a sub-stream keep writing here.
        return this;
    }

    @Override
    public void writeElements(Asn1Encodable[] elements) throws IOException {
        for (Asn1Encodable element : elements) {
            // Encodables are turned into primitives, then into encoding form, and always written
            // with their tag.
            Asn1Primitive primitive = element.toPrimitive().toEncodingForm();
            primitive.encode(this, true);
        }
    }

    @Override
    public void writePrimitives(Asn1Primitive[] primitives) throws IOException {
        for (Asn1Primitive primitive : primitives) {
            primitive.toEncodingForm().encode(this, true);
        }
    }

    @Override
    public void writePrimitive(Asn1Primitive primitive, boolean withTag) throws IOException {
        // Unlike the array writers, the caller decides whether the tag is written.
        primitive.toEncodingForm().encode(this, withTag);
    }
}
