/*
 * Describes an expected DTLS record by content type and, for handshake records, by handshake
 * message type, and tests incoming DtlsFragment objects against it. Constructors that take only a
 * HandshakeType fix the content type to HANDSHAKE. describe and describeType produce the same
 * CONTENT or CONTENT/HANDSHAKE text for fragments as toString does for matchers. The boolean flag
 * is stored and exposed but is not consulted by matches.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.ContentType;
import org.eclipse.californium.scandium.dtls.HandshakeMessage;
import org.eclipse.californium.scandium.dtls.HandshakeType;

public class RecordMatcher
{
    public final ContentType contentType;
    public final HandshakeType handshakeType;
    public final boolean flag;

    public RecordMatcher(ContentType contentType)
    {
        this(contentType, null, false);
    }

    public RecordMatcher(HandshakeType handshakeType)
    {
        this(ContentType.HANDSHAKE, handshakeType, false);
    }

    public RecordMatcher(HandshakeType handshakeType, boolean flag)
    {
        this(ContentType.HANDSHAKE, handshakeType, flag);
    }

    public RecordMatcher(ContentType contentType, HandshakeType handshakeType, boolean flag)
    {
        this.contentType = contentType;
        this.handshakeType = handshakeType;
        this.flag = flag;
    }

    public static String describe(DtlsFragment dtlsFragment)
    {
        if (dtlsFragment instanceof HandshakeMessage)
        {
            HandshakeMessage hs = (HandshakeMessage)dtlsFragment;
            return describeType(dtlsFragment.getContentType(), hs.getMessageType());
        }
        else
        {
            return describeType(dtlsFragment.getContentType(), null);
        }
    }

    public static String describeType(ContentType contentType, HandshakeType handshakeType)
    {
        if (handshakeType != null)
        {
            // For example, HANDSHAKE and CLIENT_HELLO yield "HANDSHAKE/CLIENT_HELLO", while a null
            // handshake type yields just "HANDSHAKE".
            return contentType.name()
                + "/"
                + handshakeType.name();
        }
        return contentType.name();
    }

    public boolean matches(DtlsFragment dtlsFragment)
    {
        // The content type must match first. A HandshakeMessage then also needs an identical
        // message type, while any other fragment with that content type matches. For example, a
        // HANDSHAKE/FINISHED matcher rejects a HANDSHAKE/CLIENT_HELLO fragment.
        if (dtlsFragment.getContentType() != contentType)
        {
            return false;
        }
        else if (dtlsFragment instanceof HandshakeMessage)
        {
            HandshakeMessage hs = (HandshakeMessage)dtlsFragment;
            return hs.getMessageType() == handshakeType;
        }
        else
        {
            return true;
        }
    }

    public ContentType getContentType()
    {
        return contentType;
    }


    public HandshakeType getHandshakeType()
    {
        return handshakeType;
    }


    public boolean isFlag()
    {
        return flag;
    }

    @Override
    public String toString()
    {
        return describeType(contentType, handshakeType);
    }
}
