/*
 * Receives token refresh results; by default it ignores failures and reports itself throwaway.
 */
package com.huawei.hiscenario.common.base;

public interface TokenRefreshListener<T> {
    void onSuccess(T v);

    default void onFailure() {
        // Empty impl as default.
    }

    default boolean isThrowaway() {
        return true;
    }
}
