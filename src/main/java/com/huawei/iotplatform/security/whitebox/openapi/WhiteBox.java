package com.huawei.iotplatform.security.whitebox.openapi;

import com.huawei.iotplatform.security.whitebox.e.I;

public class WhiteBox {

    private WhiteBox() {
    }

    public static void init() {
        I.init();
    }

    public static byte[] getKo() {
        // No catch here, so a native library that was never loaded surfaces as
        // UnsatisfiedLinkError from getKo.
        byte[] koKey = I.f();
        return I.ra(koKey);
    }

    public static byte[] whiteBoxEncrypt(TypeEnum typeEnum, byte[] keyIv, byte[] rawData) {
        if (typeEnum == null) {
            return new byte[0];
        }

        if (keyIv == null || keyIv.length == 0) {
            return new byte[0];
        }

        if (rawData == null || rawData.length == 0) {
            return new byte[0];
        }

        return whiteBoxEncryptByMode(typeEnum, keyIv, I.db(rawData));
    }

    private static byte[] whiteBoxEncryptByMode(TypeEnum typeEnum, byte[] keyIv, byte[] rawData) {
        // Rechecks the output of I.db, which the public method passes in without checking it.
        if (rawData == null || rawData.length == 0) {
            return new byte[0];
        }

        byte[] encrypt;
        try {
            encrypt = I.b(typeEnum.getCode(), keyIv, rawData);
        } catch (UnsatisfiedLinkError e) {
            return new byte[0];
        }

        if (encrypt == null) {
            return new byte[0];
        }

        return encrypt;
    }

    public static byte[] whiteBoxDecrypt(TypeEnum typeEnum, byte[] keyIv, byte[] secData) {
        if (typeEnum == null) {
            return new byte[0];
        }

        if (keyIv == null || keyIv.length == 0) {
            return new byte[0];
        }

        if (secData == null || secData.length == 0) {
            return new byte[0];
        }

        // Unlike encryption, the result also goes through I.ra, and an empty array from
        // whiteBoxDecryptByMode is still handed to it.
        return I.ra(whiteBoxDecryptByMode(typeEnum, keyIv, I.db(secData)));
    }

    private static byte[] whiteBoxDecryptByMode(TypeEnum typeEnum, byte[] keyIv, byte[] secData) {
        if (secData == null || secData.length == 0) {
            return new byte[0];
        }

        byte[] decrypt;
        try {
            decrypt = I.e(typeEnum.getCode(), keyIv, secData);
        } catch (UnsatisfiedLinkError e) {
            return new byte[0];
        }

        if (decrypt == null) {
            return new byte[0];
        }

        return decrypt;
    }
}
