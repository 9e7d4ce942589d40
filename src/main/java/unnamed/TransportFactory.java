package unnamed;

/**
 * Picks the transport that carries a SPEKE negotiation's messages to the device, by the kind of
 * request.
 */
public enum TransportFactory {
    INSTANCE;

    private final SenderFactory senderFactory = new SenderFactory();

    public SenderFactory getSenderFactory() {
        return senderFactory;
    }

    public static class SenderFactory {
        /**
         * A BLE request goes through the BLE SPEKE handshake, written into the given writer (a new
         * SpekeRequest when null), a device reached over IP gets CoAP requests. Other requests have
         * no transport here: null.
         */
        public RequestSender createSender(BaseEntity request, Utf8Writer transferLayer) {
            if (request instanceof BleSpekeRequest) {
                return new SpekeRequestSender((BleSpekeRequest) request, transferLayer);
            }
            if (request instanceof NetworkEndpoint) {
                return new CoapSpekeSender((NetworkEndpoint) request);
            }
            return null;
        }
    }
}
