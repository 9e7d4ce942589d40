package com.huawei.iotplatform.security.e2esecurity.local.keystore;

/**
 * The single checked failure type for every KeyStoreManager operation, including use before init.
 */
public class IotKeyStoreException extends Exception
{
    private static final long serialVersionUID = 2339333331170200499L;

    /**
     * constructor with message.
     *
     * @param message message to show
     */
    public IotKeyStoreException(String message)
    {
        super(message);
    }

}
