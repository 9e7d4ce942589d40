package unnamed;

/**
 * Produces ClientId instances, either new or read from a ByteReader.
 */
public interface Pipeline {
    ClientId create();
    ClientId createWith(ByteReader reader);
    boolean isReady();
}
