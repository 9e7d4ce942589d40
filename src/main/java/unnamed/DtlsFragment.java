/*
 * Contract for a DTLS fragment: content type, byte form, size and indented text.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.ContentType;

@org.eclipse.californium.elements.util.NoPublicAPI
public interface DtlsFragment {

	ContentType getContentType();

	byte[] toByteArray();

	int size();

	String toString(int indent);

}
