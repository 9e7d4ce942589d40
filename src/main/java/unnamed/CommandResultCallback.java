package unnamed;

/**
 * Reports a command outcome either as result bytes or as an integer error code.
 */
public interface CommandResultCallback
{
    /**
     *  on command execute success
     * @param value exec success detail
     */
    void onSuccess(byte[] value);

    /**
     * on command execute failed
     * @param error error code
     */
    void onFailed(int error);
}
