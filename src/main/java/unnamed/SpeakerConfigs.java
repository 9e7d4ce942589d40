package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The CoAP discovery packets that the HiLink local scan multicasts: a non-confirmable GET of
 * /.well-known/core, filtered by st=homeMusic for speaker hosts or st=localControl2 for devices
 * that can be controlled locally, with the phone account id in option 2056, as the discovery
 * builders send it.
 */
public final class SpeakerConfigs {
    public static final String SPEAKER_HOST_QUERY = "st=homeMusic";

    public static final String DEFAULT_QUERY = "st=localControl2";

    private static final int URI_QUERY_DELTA = 4;

    /**
     * Option 2056 follows the Uri-Query option (15), so its delta is 2041.
     */
    private static final int ACCOUNT_OPTION_DELTA = 2041;

    private SpeakerConfigs() {
    }

    public static byte[] buildSpeakerHostExtra(String accountId) {
        return buildDiscoverPacket(SPEAKER_HOST_QUERY, accountId);
    }

    public static byte[] buildDefaultExtra(String accountId) {
        return buildDiscoverPacket(DEFAULT_QUERY, accountId);
    }

    private static byte[] buildDiscoverPacket(String query, String accountId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // version 1, type NON, token length 4; code 0.01 (GET)
        out.write(RecordEncoder.HEADER_BYTE);
        out.write(RecordEncoder.CODE);
        out.write(CryptoUtil.generateRandomBytes(RecordEncoder.MESSAGE_ID_LENGTH), 0, RecordEncoder.MESSAGE_ID_LENGTH);
        out.write(CryptoUtil.generateRandomBytes(RecordEncoder.TOKEN_LENGTH), 0, RecordEncoder.TOKEN_LENGTH);
        // Uri-Path ".well-known" and "core"
        out.write(RecordEncoder.RANDOM_LENGTH_BYTES, 0, RecordEncoder.RANDOM_LENGTH_BYTES.length);
        out.write(RecordEncoder.ID_STR_PREFIX, 0, RecordEncoder.ID_STR_PREFIX.length);
        byte[] queryOption = CoapUtil.encodeStringOption(query, URI_QUERY_DELTA);
        out.write(queryOption, 0, queryOption.length);
        byte[] accountOption = CoapUtil.encodeStringOption(accountId, ACCOUNT_OPTION_DELTA);
        if (accountOption != null) {
            out.write(accountOption, 0, accountOption.length);
        }
        return out.toByteArray();
    }
}
