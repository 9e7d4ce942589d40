package unnamed;

import org.eclipse.californium.core.coap.CoAP;

/**
 * Simple class holding CoAP message information.
 */
public class CoapMessageInfo {

    public final int messageId;

    public final CoAP.Type type;

    /**
     * Holds the blockOption constructor argument, not a general option set.
     */
    public final ByteToken options;

    public final int blockNumber;

    public final int blockSize;

    public final int bodyLength;

    /**
     * bodyLength may be negative to mean "not available". getBodyLength then throws, but the
     * public field still exposes the raw value.
     */
    public CoapMessageInfo(final int messageId,
                           final CoAP.Type messageType,
                           final ByteToken blockOption,
                           final int blockNumber,
                           final int blockSize,
                           final int bodyLength
    ) {
        this.messageId = messageId;
        type = messageType;
        options = blockOption;
        // Block number and size are stored as given, without range checks.
        this.blockNumber = blockNumber;
        this.blockSize = blockSize;
        this.bodyLength = bodyLength;
    }

    /**
     * Returns the body length of the message.
     *
     * @return the body length of the message.
     * @throws IllegalStateException if the body length is negative,
     *                               i.e. not available.
     */
    public int getBodyLength() {
        if (bodyLength < 0) {
            throw new IllegalStateException("body length not available!");
        }
        return bodyLength;
    }

    /** Returns the block number of the message. */
    public int getBlockNumber() {
        return blockNumber;
    }

    /** Returns the block size of the message. */
    public int getBlockSize() {
        return blockSize;
    }

    /** Returns the message options. */
    public ByteToken getOptions() {
        return options;
    }

    /** Returns the message's CoAP type. */
    public CoAP.Type getType() {
        return type;
    }

    /** Returns the message's id. */
    public int getMessageId() {
        return messageId;
    }
}
