/*
 * Contract for a source of tokens of type T that can be refreshed and that tells registered
 * TokenRefreshListener instances about new tokens.
 */
package com.huawei.hiscenario.common.base;

public interface TokenProvider<T> {
    void refresh(final TokenRefreshListener<T> listener);

    T getLatestToken();

    void register(TokenRefreshListener<T> listener);

    void setLatestToken(T v);

    void unregister(TokenRefreshListener<T> listener);
}
