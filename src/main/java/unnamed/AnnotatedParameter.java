/*
 * Holds one immutable AnnotationSet together with an offset, and reports its byte length as that
 * offset plus 6. For example, an annotationOffset of 10 gives a byteLength of 16.
 */
package unnamed;

import com.android.dx.util.MutabilityException;

public abstract class AnnotatedParameter extends Attribute2
{
    public final AnnotationSet parameterAnnotations;
    public final int annotationOffset;
    
    public final AnnotationSet getParameterAnnotations() {
        return this.parameterAnnotations;
    }
    
    @Override
    public final int byteLength() {
        return this.annotationOffset + 6;
    }
    
    public AnnotatedParameter(final String s, final AnnotationSet parameterAnnotations, final int annotationOffset) {
        super(s);
        // Reading mutable on a null set throws NullPointerException, which is caught and rethrown
        // with a clearer message. A mutable set is refused before any field is assigned.
        try {
            if (parameterAnnotations.mutable) {
                throw new MutabilityException("parameterAnnotations.isMutable()");
            }
        }
        catch (final NullPointerException ex) {
            throw new NullPointerException("parameterAnnotations == null");
        }
        this.parameterAnnotations = parameterAnnotations;
        this.annotationOffset = annotationOffset;
    }
}
