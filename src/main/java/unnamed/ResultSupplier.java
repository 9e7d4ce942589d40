package unnamed;

/**
 * Supplies a ResultStatus result on request.
 */
public interface ResultSupplier {
    ResultStatus getResult();
}
