/*
 * Pipeline that adds readInto, taking a ClientId, and available, both returning int.
 */
package unnamed;

public interface RecordReader extends Pipeline {
    int readInto(ClientId ref);

    int available();
}
