package unnamed;

/**
 * The string resources that the CoAP clients read, named as in src/main/res; the ids are aapt's.
 */
public final class CoapResourceIds {
    private CoapResourceIds() {
    }

    public static final class string {
        public static final int default_coap_ip = R.string.default_coap_ip;

        public static final int broadcast_address = R.string.broadcast_address;

        public static final int local_uri_keyword = R.string.local_uri_keyword;

        private string() {
        }
    }
}
