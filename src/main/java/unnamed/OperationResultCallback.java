package unnamed;

/**
 * 回调接口
 *
 */
public interface OperationResultCallback {
    /**
     * 执行回调函数
     *
     * @param result   回调函数的返回值
     * @param resIdent 结果标识
     */
    void onResult(int result, String resIdent);
}
