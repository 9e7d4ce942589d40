/*
 * Base64 codec variant that uses '-' and '_' for the last two symbols and '.' as padding.
 */
package unnamed;

public class UrlSafeBase64Alphabet extends Base64Codec {

    public UrlSafeBase64Alphabet() {
        encodingTable[encodingTable.length - 2] = '-';
        encodingTable[encodingTable.length - 1] = '_';

        padding = '.';

        // Rebuilt after the table edits so decoding accepts the replaced characters.
        initDecodingTable();
    }
}
